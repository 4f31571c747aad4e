/*
 * Keeps a single, lazily created list of NotifyListener objects. When notifyListeners runs, it
 * calls onNotify on each one in registration order. Registering the same listener twice adds it
 * only once.
 */
package com.jalvarel.smartgasmiyun.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 管理类
 */
public class ListenerManager {
    private static ListenerManager instance;
    private List<NotifyListener> listeners=new ArrayList<>();

    public static ListenerManager getInstance(){
        if (instance==null){
            instance=new ListenerManager();
        }
        return instance;
    }

    //注册
    public void register(NotifyListener listener){
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void unRegister(NotifyListener listener){
        listeners.remove(listener);
    }

    //通知
    public void notifyListeners(){
        for (NotifyListener listener:listeners){
            listener.onNotify();
        }

    }
}
