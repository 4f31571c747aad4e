/*
 * Drives LoginActivity through its form and checks the outcome. Each test fills the phone and
 * password fields, taps submit and drains the main looper. It then checks one of three things: the
 * activity started and the preferences stored after a good login, the toast carrying the server's
 * answer to a wrong password, or the validation toast shown for bad input. A server answer arrives
 * asynchronously, so those two tests poll with TestSupport.waitFor before asserting.
 */
package com.jalvarel.smartgasmiyun.ui.login;

import android.os.Looper;
import android.widget.EditText;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    private LoginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void submit(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phonenumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
        // Running the looper lets the click handler's posted work run, including any toast or
        // loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithAStandInUserStoresTheSessionAndOpensMain() {
        submit(PHONE, PASSWORD);
        final ShadowActivity shadow = shadowOf(activity);
        TestSupport.waitFor("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent in the queue, so the getNextStartedActivity call after
                // the wait still finds it.
                return shadow.peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), TestSupport.className(shadow.getNextStartedActivity()));
        assertTrue(activity.isFinishing());
        assertTrue(SpUtil.getBoolean("isLogin"));
        assertEquals(PHONE, SpUtil.getString("phone_number", ""));
        assertFalse(SpUtil.getString("username", "").isEmpty());
        assertFalse(SpUtil.getString("extra_mqtt_topics", "").isEmpty());
        // The broker address and port stored here are the same keys the map test reads to connect
        // its own MQTT publisher.
        assertEquals("127.0.0.1", SpUtil.getString("emq_address", ""));
        assertEquals("1883", SpUtil.getString("emq_port", ""));
    }

    @Test
    public void wrongPasswordShowsTheServerDescription() {
        submit(PHONE, "wrong-password");
        TestSupport.waitFor("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // The toast shows the server's description of the failure, not a message built into the
        // app.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SpUtil.getBoolean("isLogin"));
    }

    @Test
    public void invalidInputShowsItsMessageAndSendsNothing() {
        // Each case is phone, password, expected toast: an empty phone, a phone of only 5 digits,
        // then a valid phone with an empty password.
        String[][] cases = {
                {"", PASSWORD, "请输入手机号码"},
                {"12345", PASSWORD, "手机号码格式不正确"},
                {PHONE, "", "请输入密码"},
        };
        for (String[] c : cases) {
            // All cases share one activity, so each assertion relies on the latest toast being the
            // one this submission produced.
            submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // no loading dialog: nothing was sent
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
