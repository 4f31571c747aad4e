package com.jalvarel.smartgasmiyun.listener;

/**
 * description: 自定义的观察者模式
 */
public interface  NotifyListener {
    /**
     * 调用通知
     * */
    public void onNotify();
}
