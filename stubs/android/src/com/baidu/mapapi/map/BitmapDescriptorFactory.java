// Stand-in for the Baidu Map SDK (renderer): makes icon handles; only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A new descriptor on every call, keeping the resource id (see BitmapDescriptor.getResourceId()). */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /** A new descriptor keeping the view (nothing is drawn from it). */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        return new BitmapDescriptor(0, view);
    }
}
