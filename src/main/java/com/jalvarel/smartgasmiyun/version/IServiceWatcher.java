/*
 * Contract for registering download listeners and sending progress, success and failure events to
 * them.
 */
package com.jalvarel.smartgasmiyun.version;

public interface IServiceWatcher {
    void registerServiceWatcher(IServiceListener serviceListener);
    void unRegisterServiceWatcher(IServiceListener serviceListener);
    void notifyProgress(int progress);
    void notifySuccess();
    void notifyFail(String error);
}
