/*
 * Tests the update path started from the launch screen. When the server reports a newer version, a
 * two-button dialog offers it; declining moves on to login, and accepting starts AppUpdateService,
 * whose download progress shows in the dialog and in a notification. The installer is then opened
 * on the downloaded package. The failure test shows that a package served under another name, or
 * checked against an install carrying another certificate, fails and offers a retry instead of the
 * installer. setUp fakes an older signed install, launches the splash and waits for the dialog,
 * which each test then reaches through find.
 */
package com.jalvarel.smartgasmiyun.version;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.ui.splash.SplashActivity;
import com.jalvarel.smartgasmiyun.widget.NumberProgressAndyBar;
import com.jalvarel.smartgasmiyun.widget.TwoButtonsAndShortDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Application app;
    /**
     * The installed app's package record; changing its signatures later changes what the download
     * is checked against.
     */
    private PackageInfo installed;
    private SplashActivity splash;
    private TwoButtonsAndShortDialog dialog;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Mounted external storage gives the download somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an older install of the app, signed with its release key
        KeyStore release = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/app-release.p12")) {
            release.load(in, "changeit".toCharArray());
        }
        // getInternalMutablePackageInfo returns the package manager's own record, so the edits
        // below are what the app sees when it looks itself up.
        installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Version code 0 makes any version the server reports newer.
        installed.versionCode = 0;
        // The install carries the release certificate, so a release-signed download passes the
        // check.
        installed.signatures = new Signature[]{new Signature(release.getCertificate("release").getEncoded())};
        splash = Robolectric.setupActivity(SplashActivity.class);
        // null as previous accepts any showing update dialog.
        dialog = waitForUpdateDialog(null);
    }

    /**
     * Waits for a showing update dialog other than previous, so after a retry the old dialog
     * cannot satisfy the wait.
     */
    private static TwoButtonsAndShortDialog waitForUpdateDialog(final Dialog previous) {
        TestSupport.waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof TwoButtonsAndShortDialog && d != previous && d.isShowing();
            }
        });
        return (TwoButtonsAndShortDialog) ShadowDialog.getLatestDialog();
    }

    private View find(int id) {
        return dialog.findViewById(id);
    }

    /** Accepts the update and runs the service the app starts, as the phone would. */
    private AppUpdateService acceptAndRunTheDownload(String fromPath, String toPath) {
        find(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services instead of running them, so the test creates the
        // service from the recorded intent itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), TestSupport.className(service));
        // Rewriting part of apkUrl points the download at another file; replacing "" with ""
        // leaves the URL unchanged.
        service.putExtra("apkUrl", service.getStringExtra("apkUrl").replace(fromPath, toPath));
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        return Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1).get();
    }

    @Test
    public void aNewerVersionShowsTheDialogAndDecliningAnOptionalUpdateGoesOnToLogin() {
        assertEquals("发现新版本 1.0", ((TextView) find(R.id.tv_title)).getText().toString());
        assertEquals("1. 设备地图显示优化\n2. 修复已知问题", ((TextView) find(R.id.title)).getText().toString());
        // With the dialog up for 2 s, the splash starts nothing while the user has not answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());

        find(R.id.negativeButton).performClick();
        // 1100 ms lets the delayed step after the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), TestSupport.className(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theDownloadReportsItsProgressAndHandsTheCheckedPackageToTheInstaller() throws Exception {
        AppUpdateService service = acceptAndRunTheDownload("", "");
        boolean stoppedWhileDownloading = false;
        // During the download both buttons are hidden and the dialog body holds only the progress
        // bar.
        assertEquals(View.GONE, find(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, find(R.id.negativeButton).getVisibility());
        ViewGroup body = (ViewGroup) find(R.id.dialog_layout);
        assertEquals(1, body.getChildCount());
        NumberProgressAndyBar bar = (NumberProgressAndyBar) body.getChildAt(0);
        assertTrue(ShadowToast.showedToast("开始下载"));

        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> barSteps = new ArrayList<>();
        List<Integer> notifiedSteps = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Caps the loop at 15 s of real time in case the installer is never started.
        long end = System.currentTimeMillis() + 15000;
        // one message at a time, so that every step the download reports is seen
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // When the looper is idle, a short sleep gives the download thread time to post its
            // next message.
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            // Records whether the service ever stopped itself before the bar reached 100.
            stoppedWhileDownloading |= bar.getProgress() < 100 && shadowOf(service).isStoppedBySelf();
            // A bar value is recorded only when it differs from the last one, so repeats do not
            // count as steps.
            if (barSteps.isEmpty() || barSteps.get(barSteps.size() - 1) != bar.getProgress()) {
                barSteps.add(bar.getProgress());
            }
            // The download notification is looked up by id 2; each distinct progress value it
            // carried is kept once.
            Notification n = shadowOf(notifications).getNotification(2);
            if (n != null && !notifiedSteps.contains(n.extras.getInt(Notification.EXTRA_PROGRESS))) {
                notifiedSteps.add(n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
        }
        // More than 10 distinct steps, each larger than the one before, ending exactly at 100.
        assertTrue("progress steps " + barSteps, barSteps.size() > 10);
        for (int i = 1; i < barSteps.size(); i++) {
            assertTrue("progress steps " + barSteps, barSteps.get(i) > barSteps.get(i - 1));
        }
        assertEquals(100, (int) barSteps.get(barSteps.size() - 1));
        assertFalse(stoppedWhileDownloading);
        // The service stops itself once the download is done.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue("notified " + notifiedSteps, notifiedSteps.size() > 10 && notifiedSteps.contains(100));

        // The installer is opened with ACTION_VIEW on the package type, through a FileProvider
        // content URI, with read access granted so it can open the file.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.jalvarel.smartgasmiyun.installapp.fileProvider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/smartgas.apk"));
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // DOWNLOAD_COMPLETE closes the dialog and the app; the notification goes a second later
        looper.idle();
        // The dialog closed and the splash is finishing.
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // 1100 ms later the download notification has been removed.
        looper.idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void aPackageThatFailsTheNameOrSignatureCheckIsReportedAndOffersTheRetry() throws Exception {
        // served under another package name
        acceptAndRunTheDownload("/package/", "/package/other/");
        // The package under another name fails the check, and the failure label becomes visible.
        final TextView fail = (TextView) find(R.id.tv_status_fail);
        TestSupport.waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fail.getVisibility() == View.VISIBLE;
            }
        });
        // Failure is also toasted, and no installer is started.
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // the retry checks again and offers the update anew
        fail.performClick();
        // Tapping the failure label closes the dialog and runs the check again.
        assertFalse(dialog.isShowing());
        // Passing the old dialog makes the wait hold out for a new one.
        dialog = waitForUpdateDialog(dialog);

        // the app's own package, but the install is signed by another key
        try (InputStream in = app.getResources().openRawResource(R.raw.server_cert_test)) {
            // The install now carries a test certificate, so the release-signed download no longer
            // matches it.
            installed.signatures = new Signature[]{new Signature(
                    CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded())};
        }
        // This time the URL is left as it is.
        acceptAndRunTheDownload("", "");
        final TextView fail2 = (TextView) find(R.id.tv_status_fail);
        TestSupport.waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fail2.getVisibility() == View.VISIBLE;
            }
        });
        // The signature mismatch also shows the failure label and starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
