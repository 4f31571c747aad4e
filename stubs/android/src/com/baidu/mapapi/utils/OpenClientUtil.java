// Stand-in for the Baidu Map SDK (utils): answers as on a device without the Baidu Map app; only what the app calls.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

    private static volatile int latestAppRequests;

    /**
     * The SDK opens the Baidu Map download page; the stand-in opens nothing and only counts the
     * request (see {@link #getLatestBaiduMapAppRequestCount()}).
     */
    public static void getLatestBaiduMapApp(Context context) {
        latestAppRequests++;
    }

    /** Stand-in getter: how many times getLatestBaiduMapApp was called in this process. */
    public static int getLatestBaiduMapAppRequestCount() {
        return latestAppRequests;
    }
}
