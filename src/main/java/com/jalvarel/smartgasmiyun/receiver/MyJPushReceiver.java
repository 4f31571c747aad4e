/*
 * Handles JPush broadcasts, but acts only on custom messages (MESSAGE_RECEIVED); the other JPush
 * actions are matched and ignored. A custom message's JSON is parsed into JPushEmqBean. It goes
 * through the same id check and dispatch as the MQTT receiver and shares its preference key, so a
 * message arriving over both channels is handled once.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvarel.smartgasmiyun.netbean.JPushEmqBean;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.NotificationAndyUtil;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class MyJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception during handling, such as a missing extras bundle or a malformed or absent
        // message, is caught and printed, so the broadcast just ends.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "
                        + bundle.getString("cn.jpush.android.MESSAGE"));
                handleMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
                    .getAction())) {
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent
                    .getAction())) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        JPushEmqBean jPushEmqBean = new Gson().fromJson(message, JPushEmqBean.class);
        String mqttJPushId = SpUtil.getString("extra_mqtt_jpush_id", "");
        // If the MQTT receiver already stored this id, the message was handled there. Otherwise
        // the id is saved before dispatch so a later MQTT copy is dropped.
        if (TextUtils.equals(mqttJPushId, jPushEmqBean.id)) {
            Logger.d("JPush", "emq推送快于极光推送");
            return;
        } else {
            SpUtil.putString("extra_mqtt_jpush_id", jPushEmqBean.id);
        }
        String type = jPushEmqBean.type;
        // Same routing as the MQTT path: high-danger alarms notify and post, notify messages only
        // notify, and anything else is only posted.
        if ("alarm".equals(type) && "mesHighDanger".equals(jPushEmqBean.status)) {
            NotificationAndyUtil.getInstance(context).showNotification(jPushEmqBean.title, jPushEmqBean.content);
            EventBus.getDefault().post(jPushEmqBean);
            return;
        }
        if ("notify".equals(type)) {
            NotificationAndyUtil.getInstance(context).showNotification(jPushEmqBean.title, jPushEmqBean.content);
        } else {
            EventBus.getDefault().post(jPushEmqBean);
        }
    }

}
