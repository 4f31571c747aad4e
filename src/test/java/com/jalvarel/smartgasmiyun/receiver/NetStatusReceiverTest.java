/*
 * Checks that the app's broadcast receivers log once for a finished boot and once for a
 * connectivity change. It then checks that a connectivity change with no active network logs
 * nothing more. Each broadcast is delivered on the main looper, so the test counts log lines only
 * after draining that looper.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetStatusReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private int logged(String tag) {
        // Robolectric delivers a sent broadcast through the main looper, so the looper has to run
        // before the receivers' log lines exist.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void bootAndNetworkChangesAreLoggedButALostNetworkIsNot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, logged("BootFinishReceiver"));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, logged("NetStatusReceiver"));
        // The shadow connectivity manager starts with a connected active network by default, so
        // the logged status reads true.
        assertEquals("current net status ------> true", ShadowLog.getLogsForTag("NetStatusReceiver").get(0).msg);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The count stays at 1, so the broadcast sent after the active network was cleared added
        // no line under this tag.
        assertEquals(1, logged("NetStatusReceiver"));
    }
}
