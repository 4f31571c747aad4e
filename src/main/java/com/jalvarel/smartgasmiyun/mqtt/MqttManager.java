/*
 * Owns one Paho MQTT Android client, shared through a lazily loaded singleton. init must run
 * first: it builds the broker URL from the stored address and port, creates the client with
 * in-memory persistence and sets the connect options. Later calls to init are ignored. connect,
 * subscribe, unsubscribe and disconnect then delegate to that client, and do nothing while it is
 * missing. Their results arrive asynchronously through the listeners passed in.
 */
package com.jalvarel.smartgasmiyun.mqtt;

import android.content.Context;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttTraceHandler;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * description: mqtt管理类
 */
public class MqttManager {

    private static final String TAG = "MqttManager";
    private MqttAndroidClient client;
    private MqttConnectOptions options;
    /**
     * Set at the end of init and never cleared here, so only the first call's context, client id
     * and credentials take effect.
     */
    private boolean initialized;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, relying on the JVM's class-initialization rules
         * rather than explicit locking.
         */
        private static final MqttManager INSTANCE = new MqttManager();
    }

    public static MqttManager getInstance() {
        return MqttManager.SingletonHolder.INSTANCE;
    }

    private MyMqttService service;

    public void setService(MyMqttService service) {
        this.service = service;
    }

    public void init(Context context, String clientId, String username, String password) {
        if (initialized) {
            Logger.d(TAG, "MqttManager已经初始化了");
            return;
        }
        // The resource string is a format filled with the stored address and port. Both default to
        // empty strings when nothing is stored.
        String emq_url = context.getString(R.string.emq_address, SpUtil.getString("emq_address", ""), SpUtil.getString("emq_port", ""));
        Logger.d(TAG, "emq,url=" + emq_url);
        // In-memory persistence means in-flight delivery state is lost when the process dies.
        client = new MqttAndroidClient(context, emq_url, clientId, new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        client.setTraceEnabled(false);
        client.setTraceCallback(new MqttTraceHandler() {
            @Override
            public void traceDebug(String tag, String message) {
                Logger.d(tag, message);
            }

            @Override
            public void traceError(String tag, String message) {
                Logger.d(tag, message);
            }

            @Override
            public void traceException(String tag, String message, Exception e) {
                Logger.d(tag, message);
                e.printStackTrace();
            }
        });

        // 设置连接的选项
        options = new MqttConnectOptions();
        // With automatic reconnect, the client retries after a lost connection. Success is
        // reported through MqttCallbackExtended.connectComplete with reconnect set to true.
        options.setAutomaticReconnect(true);
        options.setKeepAliveInterval(60);
        // A clean session means the broker drops subscriptions when the connection ends, so they
        // must be made again for each new session.
        options.setCleanSession(true);
        // MQTT的用户名
        options.setUserName(username);
        // MQTT的密码
        options.setPassword(password.toCharArray());

        initialized = true;
    }

    public void setCallback(MqttCallback callback) {
        // Needs init to have run first, since client is only assigned there.
        client.setCallback(callback);
    }

    public void connect(IMqttActionListener listener) throws MqttException {
        if (client == null) {
            return;
        }
        client.connect(options, null, listener);
    }

    public void subscribe(String[] topicFilters, IMqttActionListener listener) throws MqttException {
        if (client == null) {
            return;
        }
        // One QoS entry per topic, all 0.
        int[] qos = qosArray(topicFilters);
        client.subscribe(topicFilters, qos, null, listener);
    }

    public void unsubscribe(String[] topics, IMqttActionListener listener) throws MqttException {
        if (client == null) {
            return;
        }
        client.unsubscribe(topics, null, listener);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (client != null) {
            try {
                client.disconnect();
                // Releases the Android service bindings after the disconnect request. Any
                // exception from either call is only printed.
                client.unregisterResources();
                Logger.d(TAG, "disConnectMqtt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 每个主题的qos均为0
    private int[] qosArray(String[] topicFilters) {
        // A new int array is zero-filled, so every topic gets QoS 0, which means at most once
        // delivery.
        return new int[topicFilters.length];
    }

    public boolean isConnected() {
        boolean isConnected;
        try {
            // Before init, client is null; the resulting exception is caught here, so the method
            // returns false instead of crashing.
            isConnected = client.isConnected();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            isConnected = false;
        }
        return isConnected;
    }
}
