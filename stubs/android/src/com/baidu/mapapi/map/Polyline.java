// Stand-in for the Baidu Map SDK (renderer): a polyline on the map; only what the app calls.
package com.baidu.mapapi.map;

/** Named by the app's polyline click listener; the app adds no polylines. */
public final class Polyline extends Overlay {
}
