/*
 * Holds one process-wide list of download listeners and passes each download event to all of them.
 * The update service reports progress, success and failure through the shared instance from
 * getWatcher, while screens register and unregister themselves. Callers empty the list with clear
 * right before calling exitApp.
 */
package com.jalvarel.smartgasmiyun.version;

import java.util.Vector;

public class AppServiceWatcher implements IServiceWatcher {

    private Vector<IServiceListener> mServiceListeners = new Vector<>();
    private static AppServiceWatcher watcher ;



    /**
     * The instance is created on the first call and returned on every later one, so a listener
     * registered anywhere is reached by every notify call.
     */
    public static AppServiceWatcher getWatcher( ){
        if(watcher==null){
            watcher = new AppServiceWatcher();

        }
        return watcher;
    }
    @Override
    public void registerServiceWatcher(IServiceListener serviceListener) {
        mServiceListeners.add(serviceListener);
    }

    @Override
    public void unRegisterServiceWatcher(IServiceListener serviceListener) {
        mServiceListeners.remove(serviceListener);
    }

    @Override
    public void notifyProgress(int progress) {
        for (IServiceListener entry: mServiceListeners){
            entry.onDownLoad(progress);
        }
    }

    @Override
    public void notifySuccess() {
        // A copy: listeners unregister themselves in onSuccess.
        for (IServiceListener entry: new Vector<>(mServiceListeners)){
            entry.onSuccess();
        }
    }

    @Override
    public void notifyFail(String error) {
        for (IServiceListener entry: mServiceListeners){
            entry.onFail(error);
        }
    }

    public void clear( ){
        if(mServiceListeners!=null){
            mServiceListeners.clear();
        }
    }
}
