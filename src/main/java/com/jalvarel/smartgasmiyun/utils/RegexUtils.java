/*
 * Checks text against a fixed 11-digit mobile pattern; null or empty input gives false.
 */
package com.jalvarel.smartgasmiyun.utils;

import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegexUtils {

    /**
     * 手机号: 11 digits, 1 then 3-9, then nine digits
     */
    public static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    /**
     * Example: "13800000001" matches, "12800000001" fails on its second digit.
     */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
