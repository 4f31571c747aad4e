/*
 * Checks the service fee screen: each period option shows its total, paying with Alipay builds a
 * signed order and reports the payment answer, and choosing WeChat without WeChat installed keeps
 * Alipay selected. A fresh ChargeActivity is set up before each test, and click() idles the main
 * looper so each tap's effects are visible.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    private ChargeActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(ChargeActivity.class);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payingWithAlipayCreatesTheOrderAndShowsTheAlipayAnswer() throws Exception {
        click(R.id.month_6);
        click(R.id.btn_charge);
        TestSupport.waitForToast("支付失败");
        // The order info is URL-encoded, so it is decoded before the JSON fields and the sign
        // parameter are matched.
        String orderInfo = URLDecoder.decode(PayTask.lastOrderInfo(), "UTF-8");
        // Six months at 10 per month gives 60.00.
        assertTrue(orderInfo, orderInfo.contains("\"total_amount\":\"60.00\""));
        assertTrue(orderInfo, orderInfo.contains("\"subject\":\"服务缴费\""));
        assertTrue(orderInfo, orderInfo.contains("\"body\":\"95燃气宝服务卡续费\""));
        assertTrue(orderInfo, orderInfo.contains("&sign="));

        // A resultStatus of 9000 queued for the next payment is reported as success; the first
        // payment, made without it, was reported as failure.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        click(R.id.btn_charge);
        TestSupport.waitForToast("支付成功");
    }

    @Test
    public void choosingEachAmountShowsItsTotal() {
        // Each option costs 10 per month: 3 months gives 30.0 and 2 years gives 240.0.
        int[] ids = {R.id.month_3, R.id.month_6, R.id.month_9, R.id.year_1, R.id.year_2, R.id.month_1};
        String[] totals = {"30.0 元", "60.0 元", "90.0 元", "120.0 元", "240.0 元", "10.0 元"};
        TextView total = activity.findViewById(R.id.tv_total_pay);
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(totals[i], total.getText().toString());
        }
    }

    @Test
    public void choosingWechatWithoutWechatSaysSoAndKeepsAlipay() {
        // Choosing WeChat shows the install prompt and leaves the Alipay box checked.
        click(R.id.ll_wx_pay);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_ali_pay)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_wx_pay)).isChecked());
    }
}
