// Stand-in for the Baidu Map SDK (renderer): builds camera changes; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Picks the largest zoom at which the rectangle fits the map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_BOUNDS);
        u.bounds = bounds;
        return u;
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_TO);
        u.zoom = zoom;
        return u;
    }
}
