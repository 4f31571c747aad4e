/*
 * Turns MQTT broadcasts into app events. The JSON payload is parsed into JPushEmqBean and checked
 * against the id last stored in shared preferences. It is then shown as a notification, posted on
 * the default EventBus, or both.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalvarel.smartgasmiyun.netbean.JPushEmqBean;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.NotificationAndyUtil;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class MqttReceiver extends BroadcastReceiver {
    private static final String TAG = "MqttReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if ("mqtt_message_receiver".equals(action)) {
            String payload = intent.getStringExtra("mqtt_message");
            Logger.d(TAG, "...message from mqtt server =" + payload);

            JPushEmqBean jPushEmqBean = new Gson().fromJson(payload, JPushEmqBean.class);
            // Gson returns null for a null or empty payload, so a broadcast without the extra ends
            // here.
            if (jPushEmqBean == null) {
                return;
            }
            if (jPushEmqBean.type == null) {
                return;
            }
            // The JPush receiver writes the same preference key, so whichever channel delivers a
            // message first handles it and the later copy is dropped.
            String mqttJPushId = SpUtil.getString("extra_mqtt_jpush_id", "");
            if (TextUtils.equals(mqttJPushId, jPushEmqBean.id)) {
                Logger.d(TAG, "emq推送慢于极光推送");
                return;
            }
            SpUtil.putString("extra_mqtt_jpush_id", jPushEmqBean.id);
            String type = jPushEmqBean.type;
            // High-danger alarms both notify the user and reach EventBus subscribers. Other notify
            // messages only notify, and every remaining type is only posted.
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
}
