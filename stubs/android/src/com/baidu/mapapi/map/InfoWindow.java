// Stand-in for the Baidu Map SDK (renderer): a pop-up window anchored at a map point; only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Holds its content (a view or an icon), its position, y offset and click listener. */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View view;
    private final BitmapDescriptor bitmapDescriptor;
    private LatLng position;
    private int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null) {
            throw new IllegalArgumentException("view can not be null");
        }
        if (position == null) {
            throw new IllegalArgumentException("position can not be null");
        }
        this.view = view;
        this.bitmapDescriptor = null;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = null;
    }

    public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        if (bd == null) {
            throw new IllegalArgumentException("bitmap descriptor can not be null");
        }
        if (position == null) {
            throw new IllegalArgumentException("position can not be null");
        }
        this.view = null;
        this.bitmapDescriptor = bd;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** The content view, or null when made from a BitmapDescriptor. */
    public View getView() {
        return view;
    }

    /** The content icon, or null when made from a view. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position can not be null");
        }
        this.position = position;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /** Stand-in getter: the listener given to the constructor (may be null). */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return listener;
    }
}
