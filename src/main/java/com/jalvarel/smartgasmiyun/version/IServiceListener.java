/*
 * Receives download progress percentages, success and failure from AppServiceWatcher.
 */
package com.jalvarel.smartgasmiyun.version;

public interface IServiceListener {
    void onDownLoad(int progress);
    void onSuccess();
    void onFail(String error);
}
