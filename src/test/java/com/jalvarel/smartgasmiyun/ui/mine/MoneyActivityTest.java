/*
 * Drives the wallet screen under Robolectric, checking its title and that its charge and history
 * buttons start the expected screens. It then builds the history screen from the exact intent the
 * wallet sent and checks its rows and swipe behaviour. Finally it closes both screens with their
 * title icon. One test covers the whole path so that the wallet is still alive for the last back
 * step.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {

    /**
     * Clicks the view, then drains the main looper so that work the click posted, such as starting
     * an activity, is done before the caller asserts.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walletOpensChargeHistoryWithTenRowsAndCharging() {
        MoneyActivity wallet = Robolectric.setupActivity(MoneyActivity.class);
        assertEquals("我的钱包", ((TextView) wallet.findViewById(R.id.tv_title)).getText().toString());
        ShadowActivity shadow = shadowOf(wallet);
        click(wallet, R.id.btn_charge);
        assertEquals(ChargeActivity.class.getName(), TestSupport.className(shadow.getNextStartedActivity()));
        click(wallet, R.id.tv_history);
        Intent history = shadow.getNextStartedActivity();
        assertEquals(ChargeHistoryActivity.class.getName(), TestSupport.className(history));

        // Building from the captured intent gives the history screen whatever extras the wallet
        // put in, and visible() attaches the window so the RecyclerView lays out real child rows.
        ChargeHistoryActivity list = Robolectric.buildActivity(ChargeHistoryActivity.class, history).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The adapter count and the child count are checked apart because only rows that were laid
        // out become children, and row 0 must exist for the status read below.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertTrue(rows.getChildCount() > 0);
        assertEquals("充值成功", ((TextView) rows.getChildAt(0).findViewById(R.id.recharge_history_item_status)).getText().toString());
        // only pull-to-refresh is on
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipe_layout);
        // A request to load more is ignored, so isLoadingMore stays false, while the same request
        // to refresh is taken.
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());
        swipe.setRefreshing(true);
        assertTrue(swipe.isRefreshing());

        // The title icon works as back and finishes the screen it sits on.
        click(list, R.id.im_title);
        assertTrue(list.isFinishing());
        click(wallet, R.id.im_title);
        assertTrue(wallet.isFinishing());
    }
}
