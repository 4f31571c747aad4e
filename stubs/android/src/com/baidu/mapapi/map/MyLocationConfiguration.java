// Stand-in for the Baidu Map SDK (renderer): how the my-location layer is drawn; only what the app calls.
package com.baidu.mapapi.map;

/** The stand-in draws no my-location layer, so it keeps none of this. */
public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
