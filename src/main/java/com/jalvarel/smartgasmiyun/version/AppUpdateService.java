/*
 * Runs as a started Android service that downloads an update APK on a worker thread, checks it and
 * hands it to the system installer. onStartCommand reads the URL from the intent and picks the
 * target file. UpdateRunnable then streams the download through downloadUpdateFile, checks package
 * name and signing certificates with matchesAppSignature, and posts one result message.
 * updateHandler turns progress, completion and failure messages into AppServiceWatcher calls. On
 * completion it also sends a local DOWNLOAD_COMPLETE broadcast, stops the service and opens the
 * installer. apkUrl, updateDir and updateFile are written in onStartCommand and read by the worker
 * thread.
 */
package com.jalvarel.smartgasmiyun.version;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;

/**
 * App更新Service类
 * 功能：负责后台下载App安装文件
 */
public class AppUpdateService extends Service {

    /**
     * apk下载地址
     */
    private String apkUrl;
    private static final String TAG = AppUpdateService.class.getSimpleName() ;

    /**
     * 下载目录
     */
    private String downloadDir;
    /**
     * 升级文件夹File类
     */
    private File updateDir = null;
    /**
     * 升级文件File类
     */
    private File updateFile = null;

    /**
     * App下载成功
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    /**
     * App下载失败
     */
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * 下载中
     */
    private static final int DOWNLOAD_PROGRESS = 2;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, leaves apkUrl and downloadDir as an
        // earlier start left them.
        if(intent!=null){
        apkUrl = intent.getStringExtra("apkUrl");
        // This is an absolute cache path, but it is passed below as the child of the external
        // storage root, so the whole path is recreated beneath that root.
        downloadDir = getCacheDir() + File.separator + "apk";
        Logger.d(TAG,"downloadDir=" + downloadDir);
        }
        // If external storage isn't mounted, updateDir and updateFile keep their earlier values,
        // which are null on a first start. The worker's exists() call then throws, and its catch
        // reports DOWNLOAD_FAIL.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updateDir = new File(Environment.getExternalStorageDirectory(), downloadDir);
            updateFile = new File(updateDir.getPath(), getResources().getString(R.string.app_download_name) + ".apk");
        }
        // Each start command starts a new download thread. Results come back only as messages to
        // updateHandler.
        new Thread(new UpdateRunnable()).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装App文件
     */
    private void openFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.jalvarel.smartgasmiyun.installapp.fileProvider", file);

            // These flags give the installer activity access to the content URI for this one
            // intent.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(this.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(this.getPackageName(), apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            // Before 7.0 the installer accepts a plain file URI.
            Uri apkUri = Uri.fromFile(file);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 下载更新文件
     *
     * @return 下载结果
     * @throws Exception 下载异常
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // Returns the number of bytes written to saveFile. The result is 0 for an empty URL or an
        // empty body. After a read timeout it is the count reached so far, and by then the
        // listeners are cleared and exitApp has been called. A 404 and any other I/O error
        // propagate to the caller.
        int downloadCount = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        if(TextUtils.isEmpty(downloadUrl)){
            Logger.d(TAG,"downloadUrl=null;apk下载路径为null");
            return 0;
        }
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connecting may take up to 10 s, and each read may block up to 20 s, before a
            // SocketTimeoutException.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // getContentLength returns -1 when the server sends no length; then no progress is sent.
            updateTotalSize = httpConnection.getContentLength();
            // The 404 becomes an exception, which UpdateRunnable reports as DOWNLOAD_FAIL.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // append=false truncates any APK left by an earlier attempt.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            // Loops until read returns -1 at the end of the stream.
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 限制进度通知的频率
                if (updateTotalSize > 0 && ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount)) {
                    // downloadCount counts messages sent, not percent. The first chunk always
                    // reports; after that a message goes out only when the percentage minus 1
                    // exceeds the count. Example with 1,000,000 bytes: a first read of 4096 bytes
                    // gives 0 %, and the count becomes 1. The next report waits for 3 %, then 4 %,
                    // then 5 %, so there is about one message per percent.
                    downloadCount += 1;
                    Message message = new Message();
                    // totalSize is a long, so totalSize * 100 cannot overflow for any int length.
                    // For example, 30,000 of 120,000 bytes gives 25.
                    message.obj=(int) (totalSize * 100 / updateTotalSize);
                    message.what = DOWNLOAD_PROGRESS;
                    // The message goes to updateHandler, so listeners run on its looper and not on
                    // this download thread.
                    updateHandler.sendMessage(message);
                }
            }

        } catch (SocketTimeoutException e) {
                // On a timeout the listeners are dropped before exit, and the method still returns
                // the partial byte count.
                AppServiceWatcher.getWatcher().clear();
                ((App) App.getContext()).exitApp();
                Logger.d(TAG, "下载超时");
        } finally {
            // The finally block runs on success, on failure and after a timeout. An exception
            // thrown by close replaces any earlier one.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    /**
     * 实现升级功能
     */
    class UpdateRunnable implements Runnable {
        /**
         * The message is obtained once, when the runnable is built on the starting thread. run
         * sends it at most once, with what left at COMPLETE unless a failure switches it to FAIL.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                // mkdirs creates every missing parent of the derived path.
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                long downloadSize = downloadUpdateFile(apkUrl, updateFile);
                // A zero result (an empty URL or an empty body) sends no message, so no listener
                // hears of the attempt.
                if (downloadSize > 0) {
                    // A file that fails the package or signature check is reported as
                    // DOWNLOAD_FAIL and is never opened for install.
                    if (!matchesAppSignature(updateFile)) {
                        Logger.d(TAG, "apk签名与当前应用不一致");
                        message.what = DOWNLOAD_FAIL;
                    }
                    // 下载成功
                    updateHandler.sendMessage(message);
                }
            } catch (Exception ex) {
                // Every exception here becomes DOWNLOAD_FAIL. This includes the 404 exception, I/O
                // errors and a missing target path.
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * 校验apk包名及签名与当前应用一致
     */
    private boolean matchesAppSignature(File file) throws PackageManager.NameNotFoundException {
        // getPackageArchiveInfo returns null when the file can't be parsed as an APK, for example
        // after a truncated download.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // The file is rejected unless it declares this app's package name and carries at least one
        // signature.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the two signature arrays element by element and in order. The APK
        // therefore needs the same signers, in the same order, as the installed app.
        return Arrays.equals(own.signatures, archive.signatures);
    }

    /**
     * No Looper is given, so the handler binds to the thread that builds the service and handles
     * messages there, away from the download thread.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    // obj holds the boxed Integer percentage set in downloadUpdateFile.
                    int progress = (int)msg.obj;
                    AppServiceWatcher.getWatcher().notifyProgress(progress);
                    break;
                case DOWNLOAD_COMPLETE:
                    // AppVersionCheckTool's receiver listens for this local DOWNLOAD_COMPLETE
                    // action.
                    Intent intent = new Intent();
                    intent.setAction("DOWNLOAD_COMPLETE");
                    LocalBroadcastManager.getInstance(AppUpdateService.this).sendBroadcast(intent);
                    AppServiceWatcher.getWatcher().notifySuccess();
                    // stopSelf only requests the stop. This call goes on to launch the installer
                    // for the file that was just checked.
                    stopSelf();
                    openFile(updateFile);
                    break;
                case DOWNLOAD_FAIL:
                    // Listeners always get the same fixed text; the exception details go only to
                    // the stack trace.
                    AppServiceWatcher.getWatcher().notifyFail("下载失败");
                    // 下载失败
                    break;
                // A message with an unknown code only stops the service.
                default:
               stopSelf();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
