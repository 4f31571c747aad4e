/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss. Each call builds a fresh SimpleDateFormat, so
 * threads share no formatter.
 */
package com.jalvarel.smartgasmiyun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
