// Stand-in for the Baidu Map SDK (renderer): makes icon handles; only what the app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A new descriptor on every call, keeping the resource id (see BitmapDescriptor.getResourceId()). */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, null, null);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(0, assetName, null, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(0, null, null, bitmap);
    }

    /**
     * Snapshots the view as it is now: it is measured at its wrapped size, laid out and drawn into a
     * bitmap (null if it has no size). The view itself is kept too.
     */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        return new BitmapDescriptor(0, null, view, snapshot(view));
    }

    private static Bitmap snapshot(View view) {
        try {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            view.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
