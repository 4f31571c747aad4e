// Stand-in for the Baidu Map SDK (core): remembers the coordinate type; only what the app calls.
package com.baidu.mapapi;

/** Holds the SDK-wide settings. Nothing is checked against a server. */
public class SDKInitializer {

    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The current type; BD09LL until changed. */
    public static CoordType getCoordType() {
        return coordType;
    }
}
