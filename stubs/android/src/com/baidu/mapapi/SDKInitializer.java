// Stand-in for the Baidu Map SDK (core): remembers initialisation and the coordinate type; only what the app calls.
package com.baidu.mapapi;

import android.content.Context;

/** Holds the SDK-wide settings. Nothing is checked against a server. */
public class SDKInitializer {

    private static volatile Context appContext;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The current type; BD09LL until changed. */
    public static CoordType getCoordType() {
        return coordType;
    }

    /** Stand-in helper: whether {@link #initialize(Context)} has been called. */
    public static boolean isInitialized() {
        return appContext != null;
    }
}
