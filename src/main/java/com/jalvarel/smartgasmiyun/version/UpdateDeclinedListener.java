/*
 * Callback that gets (true, false) when the user declines an optional update.
 */
package com.jalvarel.smartgasmiyun.version;

public interface UpdateDeclinedListener {
    void hasUpdate(boolean hasUpdate, boolean isLatest);
}
