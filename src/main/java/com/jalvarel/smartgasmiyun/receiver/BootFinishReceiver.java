/*
 * Receiver that only writes a debug log line when its broadcast arrives; it starts no work and
 * keeps no state.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvarel.smartgasmiyun.utils.Logger;

public class BootFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BootFinishReceiver", "BootFinishReceiver received");
    }

}
