/*
 * Requests storage write permission and, once it is granted, runs a version check behind a loading
 * dialog that the completion callback dismisses; nothing navigates away from this screen
 * afterwards. Denial calls finishAllActivities and shows a toast.
 */
package com.jalvarel.smartgasmiyun.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.PermissionReq;
import com.jalvarel.smartgasmiyun.utils.PermissionResult;
import com.jalvarel.smartgasmiyun.version.AppVersionCheckTool;
import com.jalvarel.smartgasmiyun.version.CheckUpdateCompleteListener;

public class TempActivity extends BaseActivity {

    private static final String logTag = TempActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        PermissionReq.with(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        Logger.d(logTag,"onGranted");
                        // Declared final so the listener can reach it; the one-argument factory
                        // makes the dialog non-cancelable, so only hasCompleted below closes it.
                        final Dialog dialog = DialogUtil.createProcessDialog(TempActivity.this);
                        // showDialog skips showing if this activity is already finishing or the
                        // dialog is already up.
                        DialogUtil.showDialog(TempActivity.this, dialog);
                        // Only the completion listener is attached, so this screen reacts to
                        // nothing but the end of the check.
                        AppVersionCheckTool checkTool = new AppVersionCheckTool(TempActivity.this, false);
                        checkTool.setCheckUpdateCompleteListener(new CheckUpdateCompleteListener() {
                            @Override
                            public void hasCompleted(boolean isSuccess) {
                                Logger.d(logTag,"hasCompleted");
                                // A finished check dismisses the loading dialog, whether or not it
                                // succeeded.
                                DialogUtil.dismissLoading(dialog);
                            }
                        });
                        checkTool.startCheckVersion();

                    }

                    @Override
                    public void onDenied() {
                        Logger.d(logTag, "onDenied");
                        ((App) App.getContext()).finishAllActivities();

                        Toast.makeText(TempActivity.this, "写sd卡权限被禁止", Toast.LENGTH_SHORT).show();

                    }
                })
                .request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's permission answer to PermissionReq, the same as SplashActivity does.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
