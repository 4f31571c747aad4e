// Stand-in for the Baidu Map SDK (renderer): one camera change, applied by BaiduMap; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Opaque to the app; made by {@link MapStatusUpdateFactory}. */
public final class MapStatusUpdate {

    static final int NEW_STATUS = 1;
    static final int NEW_LATLNG = 2;
    static final int NEW_LATLNG_ZOOM = 3;
    static final int ZOOM_TO = 4;
    static final int ZOOM_BY = 5;
    static final int NEW_BOUNDS = 6;

    final int kind;
    MapStatus status;
    LatLng target;
    float zoom;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate(int kind) {
        this.kind = kind;
    }

    /** Works out the status after this update, starting from current. */
    MapStatus applyTo(MapStatus current, BaiduMap map) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        float newRotate = current.rotate;
        float newOverlook = current.overlook;
        switch (kind) {
            case NEW_STATUS:
                if (status.target != null) {
                    newTarget = status.target;
                }
                if (!Float.isNaN(status.zoom)) {
                    newZoom = status.zoom;
                }
                newRotate = status.rotate;
                newOverlook = status.overlook;
                break;
            case NEW_LATLNG:
                newTarget = target;
                break;
            case NEW_LATLNG_ZOOM:
                newTarget = target;
                newZoom = zoom;
                break;
            case ZOOM_TO:
                newZoom = zoom;
                break;
            case ZOOM_BY:
                newZoom = current.zoom + zoom;
                break;
            case NEW_BOUNDS:
                newTarget = bounds.getCenter();
                newZoom = map.zoomToFit(bounds, width, height);
                break;
            default:
                break;
        }
        return map.makeStatus(newRotate, newTarget, newOverlook, newZoom);
    }
}
