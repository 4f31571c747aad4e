// Stand-in for the Baidu Map SDK (navigation): nothing to release without the Baidu Map app; only what the app calls.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    /** Releases what navigation calls held; the stand-in holds nothing. */
    public static void finish(Context context) {
    }
}
