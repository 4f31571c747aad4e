// Stand-in for the Android device that runs the app: Robolectric hosts it, as the start command.
package com.jalvarel.smartgasmiyun;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.jalvarel.smartgasmiyun.mqtt.MyMqttService;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the LAUNCHER activity as a phone would: grants the permissions the app asks for, runs the
 * main looper, starts each activity and service the app starts, and saves a PNG of every screen
 * it reaches to target/screens/. With -Dhost.phone and -Dhost.password it types them into the
 * login screen and logs in, as a person would. -Dhost.seconds sets how long it runs (default 20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    private final File screens = new File("target/screens");
    private int screenCount = 0;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<ServiceConnection> connections = new HashSet<>();
    private int binds;

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            // Every requested permission is granted up front with no prompt; on a device from
            // Android 6 on, dangerous permissions stay denied until the user allows them.
            shadowApp.grantPermissions(info.requestedPermissions);
        }
        // the phone's own ANDROID_ID (Robolectric has none), from which the app's MQTT client id comes
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // the services the app binds, created up front so that bindService gets their binders
        services.put(MyMqttService.class.getName(), TestSupport.bindable(MyMqttService.class));
        services.put(MqttService.class.getName(), TestSupport.bindable(MqttService.class));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(launch);
        boolean loggedIn = false;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("host.seconds", 20);
        while (System.currentTimeMillis() < end) {
            // Each pass moves the app's clock on by 100 ms but waits only about 20 ms of real
            // time, so app timers can run ahead of a phone's wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
                binds += connections.add(connection) ? 1 : 0;
            }
            Intent service = shadowApp.getNextStartedService();
            if (service != null) {
                startService(service);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowApp.getNextStartedActivity();
            }
            // Only activities of the app's own package are started; intents for other apps, which
            // a device would open, are ignored.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                save(current);
                // The previous activity is not paused or stopped, as a device would do on starting
                // another.
                current = start(next);
            } else if (!loggedIn && current.getClass().getSimpleName().equals("LoginActivity")
                    && System.getProperty("host.phone") != null) {
                save(current);
                loggedIn = true;
                ((EditText) current.findViewById(R.id.et_phonenumber)).setText(System.getProperty("host.phone"));
                ((EditText) current.findViewById(R.id.password)).setText(System.getProperty("host.password", ""));
                current.findViewById(R.id.btn_submit).performClick();
            }
        }
        save(current);
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("host: starting " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(activity);
        return activity;
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> bound = services.get(name);
        if (bound != null && binds > 0) {
            binds--; // Robolectric lists each bindService among the started services too
            return;
        }
        System.out.println("host: starting service " + name);
        (bound != null ? bound.withIntent(intent) : Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create()).startCommand(0, 1);
    }

    private void save(Activity activity) {
        if (activity.isDestroyed()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d_%s.png", ++screenCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("host: saved " + file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
