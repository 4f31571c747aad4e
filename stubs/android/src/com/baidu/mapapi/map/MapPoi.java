// Stand-in for the Baidu Map SDK (renderer): a point of interest label on the base map; only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A base-map POI, as passed to OnMapClickListener.onMapPoiClick. Tests may build one directly. */
public final class MapPoi {

    private final String name;
    private final LatLng position;
    private final String uid;

    public MapPoi(String name, LatLng position) {
        this(name, position, null);
    }

    public MapPoi(String name, LatLng position, String uid) {
        this.name = name;
        this.position = position;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "MapPoi{name=" + name + ", position=" + position + "}";
    }
}
