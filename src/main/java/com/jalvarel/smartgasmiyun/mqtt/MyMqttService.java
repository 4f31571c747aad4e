/*
 * Android service that runs the MQTT session and turns its events into local broadcasts. Each
 * start command reads the stored topic list and phone number. It derives a client id from the
 * device serial and a password as an MD5 of the id and phone number. It then initialises the
 * shared MqttManager, connects and subscribes. Connection state goes out on action
 * "mqtt_status_receiver" with a boolean "mqtt_status", and each message payload goes out as text
 * on "mqtt_message_receiver" under "mqtt_message". Bound components reach the instance through
 * LocalBinder to call subscribe and unsubscribe.
 */
package com.jalvarel.smartgasmiyun.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.AndroidUtils;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * description: Mqtt服务
 */

public class MyMqttService extends Service {

    private static final String TAG = "MyMqttService";

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, and every one of them leads to this same service.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand" + toString());
        // A comma-separated topic list that subscribe splits, so "a,b" means two topics.
        String mqttTopics = SpUtil.getString("extra_mqtt_topics", "");
        String username = SpUtil.getString("phone_number", "");
        String clientId = getString(R.string.client_id, AndroidUtils.getDeviceSN());
        Logger.d(TAG, "clientId=" + clientId);
        String password_md5 = AndroidUtils.MD5Encode(getString(R.string.client_id_phone, clientId, username), "utf8");
        // After the first start this init does nothing, so the values read above on later starts
        // never reach the client.
        MqttManager.getInstance().init(this, clientId, username, password_md5);
        connectAndSubscribe(mqttTopics);
        // START_STICKY asks the system to recreate the service after it is killed. That runs this
        // method again, which reconnects.
        return START_STICKY;
    }

    /**
     * 取消连接
     */
    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Disconnects the shared client, but MqttManager stays marked as initialised.
        MqttManager.getInstance().disconnect();
        super.onDestroy();
    }

    private void connectAndSubscribe(final String topics) {
        // When already connected, only the status is broadcast; the given topics are not
        // subscribed again.
        if (MqttManager.getInstance().isConnected()) {
            Logger.d(TAG, "已经连接到emqtt服务器了");
            Intent intent = new Intent();
            intent.setAction("mqtt_status_receiver");
            intent.putExtra("mqtt_status", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }

        // The callback is installed before connecting, so it is in place once the connection comes
        // up.
        MqttManager.getInstance().setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, final String serverURI) {
                // The first connection is announced by the connect listener's onSuccess. Only
                // reconnects are broadcast here, which avoids a second true status.
                if (reconnect) {
                    Logger.d(TAG, "MqttCallbackExtended,reconnect");
                    Intent intent = new Intent();
                    intent.setAction("mqtt_status_receiver");
                    intent.putExtra("mqtt_status", true);
                    LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                Logger.d(TAG, "connectionLost");
                Intent intent = new Intent();
                intent.setAction("mqtt_status_receiver");
                intent.putExtra("mqtt_status", false);
                LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Logger.d(TAG, "messageArrived");
                Intent intent = new Intent();
                // The payload bytes are decoded with the platform default charset. The topic is
                // not included in the broadcast.
                intent.putExtra("mqtt_message", new String(message.getPayload()));
                intent.setAction("mqtt_message_receiver");
                LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Logger.d(TAG, "deliveryComplete");
            }
        });

        try {
            MqttManager.getInstance().connect(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {//连接成功
                    Logger.d(TAG, "connect,onSuccess");
                    //发送本地广播
                    Intent intent = new Intent();
                    intent.setAction("mqtt_status_receiver");
                    intent.putExtra("mqtt_status", true);
                    LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);

                    // Subscribing happens only after the connect succeeds, and an empty or missing
                    // topic setting skips it.
                    if (!TextUtils.isEmpty(topics)) {
                        MyMqttService.this.subscribe(topics);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {//连接失败
                    Logger.d(TAG, "connect,onFailure");
                    exception.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction("mqtt_status_receiver");
                    // A reason code saying the client is already connected is reported as a
                    // connected status.
                    if (exception != null && exception instanceof MqttException && ((MqttException) exception).getReasonCode() == MqttException.REASON_CODE_CLIENT_CONNECTED) {//该错误码按已连接处理
                        intent.putExtra("mqtt_status", true);
                        LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
                    } else {
                        intent.putExtra("mqtt_status", false);
                        LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
                    }
                }
            });
        } catch (MqttException mqttException) {
            mqttException.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("mqtt_status_receiver");
            intent.putExtra("mqtt_status", false);
            LocalBroadcastManager.getInstance(MyMqttService.this).sendBroadcast(intent);
        }
    }

    public void subscribe(String topics) {
        try {
            // Splits on commas, so "a,b" subscribes to "a" and "b", each at QoS 0. The outcome is
            // only logged.
            MqttManager.getInstance().subscribe(topics.split(","), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {//订阅成功
                    Logger.d(MyMqttService.TAG, "subscribe,onSuccess");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {//订阅失败
                    Logger.d(MyMqttService.TAG, "subscribe,onFailure");
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订阅
     */
    public void unsubscribe(String topics, final String resubscribeTopic) {
        // Without a connection, nothing is unsubscribed and listeners receive a false status
        // broadcast.
        if (!MqttManager.getInstance().isConnected()) {//和服务器尚未建立连接
            Logger.d(TAG, "未连接到emqtt服务器");
            Intent intent = new Intent();
            intent.setAction("mqtt_status_receiver");
            intent.putExtra("mqtt_status", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }
        if (TextUtils.isEmpty(topics)) {
            // Null becomes "", which split turns into one empty entry, so the unsubscribe call
            // still goes ahead with that single entry.
            topics = "";
        }
        try {
            MqttManager.getInstance().unsubscribe(topics.split(","), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Logger.d(TAG, "unsubcribe success!");
                    //订阅新topic
                    if (!TextUtils.isEmpty(resubscribeTopic)) {
                        // The new topic is subscribed only after the old ones are removed, so a
                        // topic that appears in both lists ends up subscribed.
                        subscribe(resubscribeTopic);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.d(TAG, "unsubcribe fail!");
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives components bound in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public MyMqttService getService() {
            return MyMqttService.this;
        }
    }

}
