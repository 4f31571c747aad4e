// Stand-in for the Baidu Map SDK (renderer): an icon handle that remembers where it came from; only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * An icon for markers and info windows. Each factory call gives a new instance, so the app can tell
 * icons apart by reference; tests can also read the resource id through the stand-in getter.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final View sourceView;

    BitmapDescriptor(int resourceId, View sourceView) {
        this.resourceId = resourceId;
        this.sourceView = sourceView;
    }

    /** Nothing to free: the stand-in draws no bitmap. */
    public void recycle() {
    }

    /** Stand-in getter: the drawable/mipmap id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        if (resourceId != 0) {
            return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
        }
        if (sourceView != null) {
            return "BitmapDescriptor{view=" + sourceView.getClass().getSimpleName() + "}";
        }
        return "BitmapDescriptor{}";
    }
}
