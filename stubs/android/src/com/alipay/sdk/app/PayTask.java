// Stand-in for the Alipay SDK (billing): always answers "user cancelled" unless a test sets the next result; only what the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * No payment is ever made: payV2 answers resultStatus "6001" (the user cancelled), unless a test has
 * set the next answer with {@link #setNextResult(Map)}, which is used once.
 */
public class PayTask {

    public static final String KEY_RESULT_STATUS = "resultStatus";
    public static final String KEY_RESULT = "result";
    public static final String KEY_MEMO = "memo";

    private static final AtomicReference<Map<String, String>> NEXT_RESULT = new AtomicReference<>();
    private static final AtomicReference<String> LAST_ORDER_INFO = new AtomicReference<>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking in the SDK, so callers run it off the main thread. Returns a new map with the keys
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        LAST_ORDER_INFO.set(orderInfo);
        Map<String, String> preset = NEXT_RESULT.getAndSet(null);
        if (preset != null) {
            return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put(KEY_RESULT_STATUS, "6001");
        result.put(KEY_RESULT, "");
        result.put(KEY_MEMO, "用户取消 (user cancelled; stand-in: no payment made)");
        return result;
    }

    /**
     * For tests only: the answer of the next payV2 call in this process (copied; consumed once).
     * Null clears a pending answer.
     */
    public static void setNextResult(Map<String, String> result) {
        NEXT_RESULT.set(result == null ? null : new HashMap<>(result));
    }

    /** For tests only: the order string of the last payV2 call in this process (null before any). */
    public static String lastOrderInfo() {
        return LAST_ORDER_INFO.get();
    }
}
