// Stand-in for the Baidu Map SDK (renderer): a pop-up window anchored at a map point; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A window made from an icon; the stand-in draws nothing, so it keeps none of its content. */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
    }

    public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        if (bd == null) {
            throw new IllegalArgumentException("bitmap descriptor can not be null");
        }
        if (position == null) {
            throw new IllegalArgumentException("position can not be null");
        }
    }
}
