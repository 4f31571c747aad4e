/*
 * Converts dp to pixels and reads the screen size in pixels.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;

/**
 * 尺寸工具类
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        // Uses the system resources' density, not an activity's.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Point getScreen(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
