// Stand-in for the Baidu Location SDK (a device): the request settings, kept as given; only what the app calls.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            openGps = other.openGps;
            coorType = other.coorType;
            scanSpan = other.scanSpan;
        }
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** "gcj02" (default), "bd09" or "bd09ll". The stand-in reports its fixed point as given, whatever the type. */
    public void setCoorType(String coorType) {
        if (coorType != null) {
            this.coorType = coorType.toLowerCase(java.util.Locale.ROOT);
        }
    }

    public String getCoorType() {
        return coorType;
    }

    /** Milliseconds between fixes; below 1000 means a single fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
