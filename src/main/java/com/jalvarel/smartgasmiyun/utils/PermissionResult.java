/*
 * Callback that reports whether a permission request was granted or denied.
 */
package com.jalvarel.smartgasmiyun.utils;

public interface PermissionResult {
    void onGranted();

    void onDenied();
}
