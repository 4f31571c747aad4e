// Stand-in for the Baidu Map SDK (renderer): the description of an overlay to add; only what the app calls.
package com.baidu.mapapi.map;

/** Base of MarkerOptions and PolylineOptions. */
public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Builds the overlay this describes; checks that required fields are set. */
    abstract Overlay createOverlay();
}
