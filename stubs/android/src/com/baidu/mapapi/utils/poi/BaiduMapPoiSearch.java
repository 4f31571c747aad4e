// Stand-in for the Baidu Map SDK (POI search): nothing to release without the Baidu Map app; only what the app calls.
package com.baidu.mapapi.utils.poi;

import android.content.Context;

public class BaiduMapPoiSearch {

    /** Releases what POI-search calls held; the stand-in holds nothing. */
    public static void finish(Context context) {
    }
}
