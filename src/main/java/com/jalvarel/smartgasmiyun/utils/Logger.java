package com.jalvarel.smartgasmiyun.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
