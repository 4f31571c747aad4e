// Stand-in for the Baidu Map SDK (renderer): the camera state the map reports; only what the app calls.
package com.baidu.mapapi.map;

/** How far the map is zoomed in. */
public final class MapStatus {

    public final float zoom;

    MapStatus(float zoom) {
        this.zoom = zoom;
    }
}
