/*
 * Decides where the app goes after launch. On first run it forces the saved login flag to false,
 * then asks for storage and fine-location permission through PermissionReq and, once granted, runs
 * a version check. If no update is found or the user declines one, a delayed task on the shared
 * handler opens MainActivity or LoginActivity according to the saved isLogin flag and finishes
 * this screen. A failed check or a denied permission calls finishAllActivities instead.
 */
package com.jalvarel.smartgasmiyun.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.PermissionReq;
import com.jalvarel.smartgasmiyun.utils.PermissionResult;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.version.AppServiceWatcher;
import com.jalvarel.smartgasmiyun.version.AppVersionCheckTool;
import com.jalvarel.smartgasmiyun.version.CheckUpdateCompleteListener;
import com.jalvarel.smartgasmiyun.version.UpdateDeclinedListener;
import com.jalvarel.smartgasmiyun.version.HasUpdateListener;

public class SplashActivity extends BaseActivity {
    /**
     * Bound to the thread that builds the activity, the main thread here; it carries the delayed
     * navigation tasks, and onDestroy clears them so a splash destroyed during the one-second wait
     * does not start another screen.
     */
    private Handler handler = new Handler();
    private static final String logTag = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent key reads back as the empty default, so this runs only until the marker is
        // written: a fresh install gets isLogin forced to false and lands on LoginActivity, while
        // later launches find no_need and keep the saved login state.
        if (TextUtils.isEmpty(SpUtil.getString("is_need_relogin", ""))) {
            SpUtil.putBoolean("isLogin", false);
            SpUtil.putString("is_need_relogin", "no_need");
        }
        setContentView(R.layout.activity_splash);
        requestStartupPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void requestStartupPermissions() {
        PermissionReq.with(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        Logger.d(logTag, "onGranted");
                        AppVersionCheckTool checkTool = new AppVersionCheckTool(SplashActivity.this, false);
                        checkTool.setHasUpdateListener(new HasUpdateListener() {
                            @Override
                            public void hasUpdate(boolean hasUpdate, boolean isForceUpdate) {
                                // Only the no-update case navigates here; when an update exists
                                // this listener does nothing and isForceUpdate is unread, leaving
                                // the move on to the declined listener below.
                                if (!hasUpdate) {
                                    // The 1000 ms delay keeps the splash on screen for one second
                                    // before moving on.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SpUtil.getBoolean("isLogin")) {
                                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                            // Finishing removes the splash from the back stack, so
                                            // Back from the next screen does not return here.
                                            finish();
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        checkTool.setUpdateDeclinedListener(new UpdateDeclinedListener() {
                            @Override
                            public void hasUpdate(boolean hasUpdate, boolean isForceUpdate) {
                                // Both arguments are ignored: once an update is declined, the same
                                // one-second wait and isLogin choice as above apply.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SpUtil.getBoolean("isLogin")) {
                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                        checkTool.setCheckUpdateCompleteListener(new CheckUpdateCompleteListener() {
                            @Override
                            public void hasCompleted(boolean isSuccess) {
                                // Success needs no action here because navigation comes from the
                                // two listeners above; failure shows a retry message, clears the
                                // watcher and then calls finishAllActivities.
                                if (!isSuccess) {
                                    Toast.makeText(SplashActivity.this, "获取版本更新信息失败,请重试", Toast.LENGTH_SHORT).show();
                                    AppServiceWatcher.getWatcher().clear();
                                    ((App) App.getContext()).finishAllActivities();
                                }
                            }
                        });
                        checkTool.startCheckVersion();
                    }

                    @Override
                    public void onDenied() {
                        // Denial stops startup: finishAllActivities runs first and the toast about
                        // storage permission is shown afterwards.
                        Logger.d(logTag, "onDenied");
                        ((App) App.getContext()).finishAllActivities();

                        Toast.makeText(SplashActivity.this, "写sd卡权限被禁止", Toast.LENGTH_SHORT).show();

                    }
                })
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's permission answer on to PermissionReq unchanged.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
