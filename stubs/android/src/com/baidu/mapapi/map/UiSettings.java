// Stand-in for the Baidu Map SDK (renderer): gesture and compass switches; only what the app calls.
package com.baidu.mapapi.map;

/** The stand-in has no gestures or compass to switch: the setters change nothing. */
public final class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
