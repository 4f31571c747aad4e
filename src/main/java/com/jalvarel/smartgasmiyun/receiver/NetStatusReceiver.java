/*
 * Listens for connectivity changes and logs when an active, available network exists; nothing else
 * in the app is told.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.utils.Logger;

/**
 * 监听网络状态
 *
 */
public class NetStatusReceiver extends BroadcastReceiver {

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The manager is taken from the App instance rather than the broadcast context.
            // getActiveNetworkInfo returns null when no network is active, and the check below
            // covers that, so disconnections log nothing.
            connectivityManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                Logger.d("NetStatusReceiver", "current net status ------> %b", networkInfo.isAvailable());
            }
        }
    }
}
