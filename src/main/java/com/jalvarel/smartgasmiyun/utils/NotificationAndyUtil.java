/*
 * Builds and posts Android notifications through one shared NotificationCompat.Builder that the
 * constructor sets up with icons, public visibility, maximum priority, auto-cancel and a tap
 * action opening MainActivity. On Android O and above the constructor first registers the "Alarm"
 * and "Notification" channels, and the builder posts to "Alarm". The show methods only change the
 * title, text and progress on that builder before posting it. Plain and progress notifications use
 * separate fixed IDs, so each kind replaces its own earlier copy, and deleteNotification removes
 * only the progress one.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;

public class NotificationAndyUtil {

    /**
     * Posting again under the same ID replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x0001;

    private static final int PROGRESS_NOTIFICATION_ID = 0x0002;

    private final NotificationManager notificationManager;

    private final NotificationCompat.Builder builder;

    private Context context;

    public NotificationAndyUtil(Context context) {
        super();
        this.context = context;
        // Channels exist only from API 26, and the builder's channel ID must name a registered
        // channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("Alarm", "报警消息", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("Notification", "通知消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Everything built here goes to the high-importance "Alarm" channel.
        builder = new NotificationCompat.Builder(context, "Alarm");
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Overrides the PRIORITY_HIGH set above; priority only matters below API 26, where channel
        // importance does not apply.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
    }


    /**
     * Creates a new instance on every call, so the channels are registered again and a fresh
     * builder is made.
     */
    public static NotificationAndyUtil getInstance(Context context) {
        return new NotificationAndyUtil(context);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name,
                                           int importance) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setShowBadge(true);//显示角标
        notificationManager.createNotificationChannel(channel);

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void toNotificationUI() {
        // If the user has set the "Alarm" channel to IMPORTANCE_NONE, this opens that channel's
        // system settings page and shows a toast asking them to turn notifications on.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("Alarm");
        if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
            context.startActivity(intent);
            Toast.makeText(context, "请手动将通知打开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通知显示，默认设置high
     */
    public void showNotification(final String title, final String messageBody) {
        builder.setContentTitle(title);
        builder.setContentText(messageBody);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 显示更新进度的通知
     */
    public void showNotificationWithProgress(final String title, final String messageBody, int countNum, int progressNum) {
        builder.setContentTitle(title);
        builder.setContentText(messageBody);
        // The values are max, then current, with a determinate bar, so countNum 100 and
        // progressNum 40 shows a bar 40% full.
        builder.setProgress(countNum, progressNum, false);
        Notification notification = builder.build();
        notificationManager.notify(PROGRESS_NOTIFICATION_ID, notification);
    }


    /**
     * 删除通知
     */
    public void deleteNotification() {
        // Only the progress notification (PROGRESS_NOTIFICATION_ID) is removed.
        notificationManager.cancel(PROGRESS_NOTIFICATION_ID);
    }

}
