// Stand-in for the JPush SDK (a push service): the base of the app's push service, with a no-op binder; only what the app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class JCommonService extends Service {

    private final IBinder binder = new Binder();

    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
