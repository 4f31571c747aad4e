/*
 * Source-only annotation holding the five int request-type codes 0–4, with no check of these
 * values at runtime.
 */
package com.jalvarel.smartgasmiyun.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
    int REQUEST_TYPE_NORMAL = 0;
    int REQUEST_TYPE_ALARM = 1;
    int REQUEST_TYPE_OFFLINE = 2;
    int REQUEST_TYPE_CLEAR = 3;
    int REQUEST_TYPE_ONLINE = 4;
}
