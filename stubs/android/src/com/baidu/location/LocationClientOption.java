// Stand-in for the Baidu Location SDK (a device): the request settings; only what the app calls.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            scanSpan = other.scanSpan;
        }
    }

    /** The stand-in's device has no GPS to switch: nothing changes. */
    public void setOpenGps(boolean openGps) {
    }

    /** "gcj02" (default), "bd09" or "bd09ll". The stand-in reports its fixed point as given, whatever the type. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 means a single fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
