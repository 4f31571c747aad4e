/*
 * Drives the in-app update flow for one Activity. It reads the installed versionCode and asks
 * ApiRepository for the server's latest version. When the server's code is higher, it shows a
 * dialog the user can't cancel. Accepting registers this object with AppServiceWatcher and starts
 * AppUpdateService; the dialog then shows a progress bar, and a progress notification is fed by
 * the IServiceListener callbacks. A DOWNLOAD_COMPLETE local broadcast ends the flow by dismissing
 * the dialog, clearing listeners and calling exitApp. A failure offers a retry that restarts the
 * whole check. Set the optional listeners before startCheckVersion so they are in place when the
 * server answers.
 */
package com.jalvarel.smartgasmiyun.version;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.AppVersionBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.NotificationAndyUtil;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners;
import com.jalvarel.smartgasmiyun.widget.NumberProgressAndyBar;
import com.jalvarel.smartgasmiyun.widget.TwoButtonsAndShortDialog;

/**
 * 软件版本更新类
 */
public class AppVersionCheckTool implements IServiceListener {

    /**
     * 当前版本号
     */
    private int localVersion;
    /**
     * 服务器版本号
     */
    private int serverVersion;

    /**
     * The Activity hosts the dialog and supplies the package manager, resources and notification
     * context.
     */
    private Activity mContext;
    private NotificationAndyUtil notificationAndyUtil;
    private String apkUrl;
    private static final String TAG = AppVersionCheckTool.class.getSimpleName();
    private HasUpdateListener hasUpdateListener;
    private CheckUpdateCompleteListener checkUpdateCompleteListener;
    private NumberProgressAndyBar progressBar;
    private TwoButtonsAndShortDialog dialog;
    private UpdateDeclinedListener updateDeclinedListener;
    /**
     * Every message removes the download notification. onSuccess posts one with a one-second
     * delay, so the completed notification stays visible briefly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notificationAndyUtil.deleteNotification();
        }
    };

    public void setUpdateDeclinedListener(UpdateDeclinedListener updateDeclinedListener) {
        this.updateDeclinedListener = updateDeclinedListener;
    }

    /**
     * One instance is kept for the whole tool. This lets a later positive click remove the earlier
     * registration by identity before registering again.
     */
    private final DownloadAPKBroadcastReceiver downloadReceiver = new DownloadAPKBroadcastReceiver();

    /**
     * Only the Activity and the notification helper taken from it are stored; no check runs until
     * startCheckVersion.
     */
    public AppVersionCheckTool(Activity context, boolean isAutoCheck) {
        mContext = context;
        notificationAndyUtil = NotificationAndyUtil.getInstance(mContext);
    }

    public void setCheckUpdateCompleteListener(CheckUpdateCompleteListener checkUpdateCompleteListener) {
        this.checkUpdateCompleteListener = checkUpdateCompleteListener;
    }

    public void setHasUpdateListener(HasUpdateListener hasUpdateListener) {
        this.hasUpdateListener = hasUpdateListener;
    }


    /**
     * 开始检测版本信息
     */
    public void startCheckVersion() {
        try {
            // Flags 0 is enough because only versionCode is read. Any exception here is only
            // printed, and no listener is told.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVersion = info.versionCode;
            checkVersionInBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 后台联网检测版本信息
     */
    private void checkVersionInBackground() {
        // The callbacks show Toasts and dialogs, so the observable returned by ApiRepository has
        // to deliver on the main thread.
        ApiRepository.getInstance().getAppVersion().subscribe(new Observer<Response<AppVersionBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<AppVersionBean> versionBeanResponse) {
                // A successful check reports hasCompleted(true) here, once.
                if (checkUpdateCompleteListener != null) {
                    checkUpdateCompleteListener.hasCompleted(true);
                }
                // Only code 1 counts as success. Code 1 with null data ends quietly after
                // hasCompleted(true).
                if (1 == versionBeanResponse.getCode()) {
                    if (versionBeanResponse.getData() != null) {
                        AppVersionBean data = versionBeanResponse.getData();
                        // data.code is compared with versionCode, while data.version is only shown
                        // as the dialog title.
                        serverVersion = data.code;
                        apkUrl = data.packageUrl;
                        checkVersionAlert(versionBeanResponse.getData());
                    }
                } else {
                    Toast.makeText(mContext, "获取版本更新信息失败,请重试", Toast.LENGTH_SHORT).show();
                    Logger.d(TAG, "获取版本更新信息失败,code==" + versionBeanResponse.getCode() + "--msg==" +
                            versionBeanResponse.getDescription());
                    // A rejected check is fatal: every download listener is removed before
                    // exitApp.
                    AppServiceWatcher.getWatcher().clear();
                    ((App) App.getContext()).exitApp();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // On a network error this is the only report. No dialog appears, and the app keeps
                // running.
                if (checkUpdateCompleteListener != null) {
                    checkUpdateCompleteListener.hasCompleted(false);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检测版本信息并弹出更新提示
     */
    private void checkVersionAlert(final AppVersionBean data) {
        Logger.d(TAG, localVersion + " : " + serverVersion);
        // Example: installed 12 with server 12 or lower gives hasUpdate(false, false), while
        // server 13 shows the dialog.
        if (localVersion >= serverVersion) {
            if (hasUpdateListener != null) {
                hasUpdateListener.hasUpdate(false, false);
            }
        } else {
            // The dialog is kept in a field because the download callbacks and the receiver reach
            // it later. A new check replaces it.
            dialog = new TwoButtonsAndShortDialog(mContext);
            dialog.setTitleText(data.releaseNote);
            dialog.setAppUpdateTitle(data.version);
            // With both cancel paths off, the dialog closes only through its buttons or from code.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnNegativeClickListener(new DialogClickListeners.NegativeClickListener() {
                @Override
                public void onNegativeClick(View view) {
                    dialog.dismiss();
                    // With forceUpdate 1, declining exits the app; any other value lets the user
                    // continue and updateDeclinedListener gets (true, false).
                    if (data.forceUpdate == 1) {
                        AppServiceWatcher.getWatcher().clear();
                        ((App) App.getContext()).exitApp();
                    } else {
                        if (updateDeclinedListener != null) {
                            updateDeclinedListener.hasUpdate(true, false);
                        }
                    }
                }
            });
            dialog.setOnPositiveClickListener(new DialogClickListeners.PositiveClickListener() {
                @Override
                public void onPositiveClick(View view) {
                    dialog.hideButtons();
                    // Registering before the service starts means no progress event can arrive
                    // before this listener is in the list.
                    AppServiceWatcher.getWatcher().registerServiceWatcher(AppVersionCheckTool.this);
                    //开始下载

                    //显示下载进度条
                    progressBar = (NumberProgressAndyBar) LayoutInflater.from(mContext).inflate(R.layout.progressbar_layout, null);
                    dialog.clearCustomView();
                    // onDownLoad and onSuccess use progressBar without a null check. That works
                    // because it is assigned here, before startService.
                    dialog.setCustomView(progressBar);
                    Intent intent = new Intent(mContext, AppUpdateService.class);
                    // apkUrl is the one stored from the latest server response in onNext.
                    intent.putExtra("apkUrl", apkUrl);
                    IntentFilter myIntentFilter = new IntentFilter();
                    myIntentFilter.addAction("DOWNLOAD_COMPLETE");
                    //注册广播, once however often the download is retried
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, myIntentFilter);
                    mContext.startService(intent);
                    Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDownLoad(int progress) {
        // Called through AppUpdateService's handler with a percentage of 0 to 100, so the
        // notification uses 100 as its maximum.
        Logger.d(TAG, "progress = " + progress);
        progressBar.setProgress(progress);
        notificationAndyUtil.showNotificationWithProgress(mContext.getResources().getString(R.string.app_name), "正在下载...", 100, progress);
    }

    @Override
    public void onSuccess() {
        Logger.d(TAG, "success");
        progressBar.setProgress(100);
        dialog.hideDownloadFail();
        AppServiceWatcher.getWatcher().unRegisterServiceWatcher(this);
        notificationAndyUtil.showNotificationWithProgress(mContext.getResources().getString(R.string.app_name), "下载完成", 100, 100);
        // The value 1 carries no meaning, since mHandler deletes the notification for any message,
        // one second from now.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onFail(String error) {
        // The dialog switches to a retry state. Tapping it dismisses the dialog and repeats the
        // server check, not only the download.
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        dialog.setDownloadFail(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismissLoading(dialog);
                // The new check builds a fresh dialog if the server still reports a newer version.
                checkVersionInBackground();
            }
        });
    }

    class DownloadAPKBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check ignores anything else that reaches this receiver.
            if ("DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                // The receiver unregisters at once, so a completion is handled only one time.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                DialogUtil.dismissLoading(dialog);
                // Completion ends the flow: all listeners are cleared before exitApp.
                AppServiceWatcher.getWatcher().clear();
                ((App) App.getContext()).exitApp();
            }
        }
    }


}
