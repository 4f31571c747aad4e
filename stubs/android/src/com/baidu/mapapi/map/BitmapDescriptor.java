// Stand-in for the Baidu Map SDK (renderer): an icon handle that remembers where it came from; only what the app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An icon for markers and info windows. Each factory call gives a new instance, so the app can tell
 * icons apart by reference; tests can also read the source through the stand-in getters.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final String assetName;
    private final View sourceView;
    private Bitmap bitmap;
    private boolean recycled;

    BitmapDescriptor(int resourceId, String assetName, View sourceView, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.assetName = assetName;
        this.sourceView = sourceView;
        this.bitmap = bitmap;
    }

    /** The bitmap, when one was given or drawn from a view; null for resource/asset icons or after recycle(). */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        recycled = true;
        bitmap = null;
    }

    /** Stand-in getter: the drawable/mipmap id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in getter: the asset name given to fromAsset, or null. */
    public String getAssetName() {
        return assetName;
    }

    /** Stand-in getter: the view given to fromView, or null. */
    public View getSourceView() {
        return sourceView;
    }

    /** Stand-in getter: whether recycle() was called. */
    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public String toString() {
        if (resourceId != 0) {
            return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
        }
        if (assetName != null) {
            return "BitmapDescriptor{asset=" + assetName + "}";
        }
        if (sourceView != null) {
            return "BitmapDescriptor{view=" + sourceView.getClass().getSimpleName() + "}";
        }
        return "BitmapDescriptor{bitmap}";
    }
}
