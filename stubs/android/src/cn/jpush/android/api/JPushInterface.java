// Stand-in for the JPush SDK (a push service): in-memory state and a local message feed; only what the app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * No push server is reached. The stopped flag lives in memory (per process).
 * {@link #deliverCustomMessage(Context, String, String)} stands in for the server: it sends the app
 * the same MESSAGE_RECEIVED broadcast the SDK sends for a custom message.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static volatile boolean stopped;
    private static int messageCounter;

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Test hook / stand-in for the push server: sends the app (package of context, with that
     * package as category) the broadcast {@link #ACTION_MESSAGE_RECEIVED} carrying
     * {@link #EXTRA_MESSAGE} = message, {@link #EXTRA_EXTRA} = extrasJson ("{}" if null),
     * {@link #EXTRA_TITLE} = "" and a fresh {@link #EXTRA_MSG_ID}. Nothing is sent while push is
     * stopped, as with the real service.
     *
     * @return whether the broadcast was sent
     */
    public static boolean deliverCustomMessage(Context context, String message, String extrasJson) {
        if (stopped) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson != null ? extrasJson : "{}");
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_MSG_ID, nextMessageId());
        context.sendBroadcast(intent);
        return true;
    }

    private static synchronized String nextMessageId() {
        messageCounter++;
        return "stand-in-" + System.currentTimeMillis() + "-" + messageCounter;
    }
}
