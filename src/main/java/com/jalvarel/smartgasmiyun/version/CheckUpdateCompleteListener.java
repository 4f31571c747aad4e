/*
 * Callback telling whether the version request got a response or failed.
 */
package com.jalvarel.smartgasmiyun.version;

public interface CheckUpdateCompleteListener {
    void hasCompleted(boolean isSuccess);
}
