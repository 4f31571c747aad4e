/*
 * Callback that gets hasUpdate false when the installed version is current.
 */
package com.jalvarel.smartgasmiyun.version;

/**
 * App检测
 */
public interface HasUpdateListener {
    void hasUpdate(boolean hasUpdate, boolean isLatest);
}
