// Stand-in for the Baidu Map SDK (renderer): builds camera changes; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null) {
            return null;
        }
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_STATUS);
        u.status = status;
        return u;
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG);
        u.target = latLng;
        return u;
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            return null;
        }
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG_ZOOM);
        u.target = latLng;
        u.zoom = zoom;
        return u;
    }

    /** Centres on the rectangle and picks the largest zoom at which it fits the map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0);
    }

    /** As {@link #newLatLngBounds(LatLngBounds)}, fitting into width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        if (bounds == null) {
            return null;
        }
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_BOUNDS);
        u.bounds = bounds;
        u.width = width;
        u.height = height;
        return u;
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_TO);
        u.zoom = zoom;
        return u;
    }

    public static MapStatusUpdate zoomBy(float amount) {
        MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_BY);
        u.zoom = amount;
        return u;
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1f);
    }
}
