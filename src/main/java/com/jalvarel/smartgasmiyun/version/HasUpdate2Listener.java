package com.jalvarel.smartgasmiyun.version;

/**
 * Receives (true, false) when the user declines an optional update.
 */
public interface HasUpdate2Listener {
    void hasUpdate(boolean hasUpdate, boolean isLatest);
}
