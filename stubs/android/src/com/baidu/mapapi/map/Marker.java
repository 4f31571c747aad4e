// Stand-in for the Baidu Map SDK (renderer): a marker on the map, keeping what its options gave; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A point marker. It keeps the icon, position and extra-info Bundle (the same instance) of the
 * MarkerOptions it was made from; changing the options afterwards does not change it.
 */
public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    /** The icon as drawn now; BitmapDescriptor.getResourceId() tells which resource it came from. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", icon=" + icon
                + (isRemoved() ? ", removed" : "") + "}";
    }
}
