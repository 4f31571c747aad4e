/*
 * Tests the launch screen: once its permissions are granted and the version check answers, it
 * finishes and starts login or main depending on the stored login flags. A denied permission stops
 * the launch. TempActivity's check dialog closes when the check succeeds.
 * launchAndWaitForNextScreen serves the routing tests, stepping the main looper in 100 ms slices
 * while it waits so that delayed posts run.
 */
package com.jalvarel.smartgasmiyun.ui.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Granting both permissions up front lets the splash skip its request and go straight to the
     * check.
     */
    private void grantStartupPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private String launchAndWaitForNextScreen() {
        final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        final ShadowActivity shadow = shadowOf(activity);
        TestSupport.waitFor("the version check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advancing the looper clock 100 ms per poll lets delayed main-thread work run
                // while the real-time wait gives the network answer time to come.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadow.peekNextStartedActivity() != null;
            }
        });
        // The splash finishes itself once it has started the next screen.
        assertTrue(activity.isFinishing());
        return TestSupport.className(shadow.getNextStartedActivity());
    }

    @Test
    public void launchGoesToLoginWhenLoggedOut() {
        grantStartupPermissions();
        assertEquals(LoginActivity.class.getName(), launchAndWaitForNextScreen());
    }

    @Test
    public void launchGoesToMainWhenALoginIsStored() {
        grantStartupPermissions();
        // the first launch resets the flag once, so the stored login comes from an earlier run
        SpUtil.putString("is_need_relogin", "no_need");
        // With the flag showing the first launch is done, the stored isLogin stays true and routes
        // to main.
        SpUtil.putBoolean("isLogin", true);
        assertEquals(MainActivity.class.getName(), launchAndWaitForNextScreen());
    }

    @Test
    public void firstLaunchForgetsAStaleLogin() {
        grantStartupPermissions();
        // Without that flag this counts as the first launch, so the stored login is cleared and
        // the route is to login.
        SpUtil.putBoolean("isLogin", true);
        assertEquals(LoginActivity.class.getName(), launchAndWaitForNextScreen());
    }

    @Test
    public void deniedPermissionStopsTheLaunch() {
        // Nothing is granted, so the splash asks for its permissions.
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Denying just the first of the two is enough to stop the launch.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Two seconds give any delayed step the chance to start a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // only the system's permission screen was started
        assertEquals("org.robolectric.permissioncontroller", shadowOf(activity).getNextStartedActivity().getPackage());
        // Nothing else was started, neither login nor main.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tempActivityDismissesItsDialogOnceTheCheckSucceeds() {
        // Only storage access is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<TempActivity> controller = Robolectric.buildActivity(TempActivity.class).setup();
        // The dialog TempActivity showed while being set up.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("the dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        // Closing the dialog leaves TempActivity running.
        assertFalse(controller.get().isFinishing());
    }
}
