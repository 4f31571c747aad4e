// Stand-in for the Baidu Map SDK (renderer): one camera change, applied by BaiduMap; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** Opaque to the app; made by {@link MapStatusUpdateFactory}. */
public final class MapStatusUpdate {

    static final int ZOOM_TO = 4;
    static final int NEW_BOUNDS = 6;

    final int kind;
    float zoom;
    LatLngBounds bounds;

    MapStatusUpdate(int kind) {
        this.kind = kind;
    }

    /** Works out the status after this update, starting from current. */
    MapStatus applyTo(MapStatus current, BaiduMap map) {
        float newZoom = current.zoom;
        switch (kind) {
            case ZOOM_TO:
                newZoom = zoom;
                break;
            case NEW_BOUNDS:
                newZoom = map.zoomToFit(bounds);
                break;
            default:
                break;
        }
        return map.makeStatus(newZoom);
    }
}
