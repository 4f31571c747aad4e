// Stand-in for the JPush SDK (a push service): the base of the app's push service, with a no-op binder; only what the app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * A plain service. As a stand-in for the push server it also accepts a start command carrying a
 * custom message: an intent with the string extra {@link JPushInterface#EXTRA_MESSAGE} (and
 * optionally {@link JPushInterface#EXTRA_EXTRA}) is delivered to the app as a MESSAGE_RECEIVED
 * broadcast, e.g. {@code am startservice -n <pkg>/.receiver.PushService --es cn.jpush.android.MESSAGE '{...}'}.
 */
public class JCommonService extends Service {

    private final IBinder binder = new Binder();

    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(JPushInterface.EXTRA_MESSAGE)) {
            JPushInterface.deliverCustomMessage(this,
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        }
        return START_NOT_STICKY;
    }
}
