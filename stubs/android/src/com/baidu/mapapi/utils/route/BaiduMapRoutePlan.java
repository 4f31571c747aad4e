// Stand-in for the Baidu Map SDK (route plan): nothing to release without the Baidu Map app; only what the app calls.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    /** Releases what route-plan calls held; the stand-in holds nothing. */
    public static void finish(Context context) {
    }
}
