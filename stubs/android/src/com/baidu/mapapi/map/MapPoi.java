// Stand-in for the Baidu Map SDK (renderer): a point of interest label on the base map; only what the app calls.
package com.baidu.mapapi.map;

/** A base-map POI, the type OnMapClickListener.onMapPoiClick names; no test taps one. */
public final class MapPoi {
}
