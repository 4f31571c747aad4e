/*
 * Hosts AllDevicesMarkerFragment in main_container and keeps an MQTT service running for the
 * activity's lifetime. onCreate starts and binds MyMqttService and registers MqttReceiver on the
 * local action "mqtt_message_receiver", and onDestroy undoes these steps in reverse order. The
 * ServiceConnection stores the bound service for getMqttService, so callers get null until binding
 * completes. Window focus changes are passed to one optional listener, which a fragment can set to
 * learn when the window gains or loses focus.
 */
package com.jalvarel.smartgasmiyun;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.mqtt.MyMqttService;
import com.jalvarel.smartgasmiyun.receiver.MqttReceiver;
import com.jalvarel.smartgasmiyun.ui.main.AllDevicesMarkerFragment;

/**
 * The screen after login; it holds the map fragment.
 */
public class MainActivity extends BaseActivity {

    /**
     * Holds at most one listener: setting a new one replaces the old, and setting null stops
     * forwarding.
     */
    private OnFragmentWindowFocusChangedListener onFragmentWindowFocusChangedListener;

    private MyMqttService mqttService;
    private final MqttReceiver mqttReceiver = new MqttReceiver();
    private final ServiceConnection mqttConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The instanceof check leaves mqttService null for any other binder type, instead of
            // failing with a ClassCastException.
            if (service instanceof MyMqttService.LocalBinder) {
                mqttService = ((MyMqttService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mqttService = null;
        }
    };

    public interface OnFragmentWindowFocusChangedListener {
        void onFragmentWindowFocusChanged(boolean hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would put a second copy in main_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new AllDevicesMarkerFragment()).commit();
        }
        // Runs on every creation, including recreation after a configuration change, and each run
        // is paired with stopMqtt in onDestroy.
        startMqtt();
    }

    @Override
    protected void onDestroy() {
        stopMqtt();
        super.onDestroy();
    }

    /**
     * Starts and binds the MQTT service and listens for the messages it forwards.
     */
    private void startMqtt() {
        Intent intent = new Intent(this, MyMqttService.class);
        // The service is started as well as bound, so it keeps running until the stopService call
        // in stopMqtt, not only while this activity is bound to it.
        startService(intent);
        bindService(intent, mqttConnection, BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("mqtt_message_receiver"));
    }

    private void stopMqtt() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
        unbindService(mqttConnection);
        stopService(new Intent(this, MyMqttService.class));
        // Cleared by hand because onServiceDisconnected is not called on a normal unbind, only
        // when the service's process goes away.
        mqttService = null;
    }

    /**
     * The bound MQTT service, or null until it is connected.
     */
    public MyMqttService getMqttService() {
        return mqttService;
    }

    public void setOnFragmentWindowFocusChangedListener(OnFragmentWindowFocusChangedListener listener) {
        onFragmentWindowFocusChangedListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (onFragmentWindowFocusChangedListener != null) {
            onFragmentWindowFocusChangedListener.onFragmentWindowFocusChanged(hasFocus);
        }
    }
}
