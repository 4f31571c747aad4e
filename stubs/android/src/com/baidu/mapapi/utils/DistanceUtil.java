// Stand-in for the Baidu Map SDK (utils): real great-circle distance; only what the app calls.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    private static final double EARTH_RADIUS_M = 6378137.0;

    /**
     * Great-circle (haversine) distance in metres on a sphere of radius 6378137 m; -1 if either
     * point is null.
     */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        double lat1 = Math.toRadians(p1.latitude);
        double lat2 = Math.toRadians(p2.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(p2.longitude - p1.longitude);
        double sinLat = Math.sin(dLat / 2);
        double sinLng = Math.sin(dLng / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        a = Math.min(1.0, Math.max(0.0, a));
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
