/*
 * Tests the registration screen: the phone lookup that fills and locks or clears and frees the
 * name field, the code request with its 60-second lockout, the field checks done before any
 * request, and a full path from the login screen through a wrong and then a right SMS code, back
 * to login and on into the main screen. The helpers all act on the activity field, which setUp
 * fills and which the end-to-end test replaces with the screen it starts from login. Answers that
 * arrive off the main thread are awaited with TestSupport.waitFor polling a condition.
 */
package com.jalvarel.smartgasmiyun.ui.regist;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * The screen that view, fill and click act on; replacing it redirects every helper.
     */
    private RegistActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(RegistActivity.class);
    }

    /**
     * Every field is read as a TextView so that setText, getError and isEnabled work alike for
     * plain text views and edit texts.
     */
    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Fills the four inputs but leaves the name field as it is.
     */
    private void fill(String phone, String password, String repassword, String code) {
        view(R.id.tv_phone).setText(phone);
        view(R.id.et_password).setText(password);
        view(R.id.et_repassword).setText(repassword);
        view(R.id.et_regist_code).setText(code);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone and waits for the lookup to answer (an unknown phone clears the name). */
    private void typeUnknownPhone(final String phone) {
        // A marker goes into the name first so that an empty name can only come from the lookup
        // answering, not from the field having been empty already.
        view(R.id.tv_username).setText("-");
        view(R.id.tv_phone).setText(phone);
        TestSupport.waitFor("the phone lookup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(R.id.tv_username).getText().length() == 0;
            }
        });
    }

    /** The code the server stand-in delivered by SMS for the phone. */
    private String requestCode(String phone) throws Exception {
        // The SMS lands in a file named after the phone; deleting it first makes the wait below
        // see only the code from this request, never one left over from an earlier run.
        final File sms = new File("target/stub-sms/" + phone + ".txt");
        sms.delete();
        click(R.id.btn_request_code);
        TestSupport.waitFor("the SMS", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // File.length is 0 for a file that does not exist, so this turns true only once
                // the code has been written.
                return sms.length() > 0;
            }
        });
        // Trim drops a trailing line break so the code can be typed back as it is.
        return new String(Files.readAllBytes(sms.toPath()), StandardCharsets.UTF_8).trim();
    }

    @Test
    public void registeringANewPhoneOpensLoginWithItAndTheNewUserCanLogIn() throws Exception {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        loginScreen.get().findViewById(R.id.tv_regist).performClick();
        Intent regist = shadowOf(loginScreen.get()).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), TestSupport.className(regist));
        activity = Robolectric.buildActivity(RegistActivity.class, regist).setup().get();
        // Builds an 11-digit phone unlikely to be registered yet: millis 1700000012345 gives
        // substring(5) "00012345", hence "13900012345".
        final String phone = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
        typeUnknownPhone(phone);
        // An unknown phone leaves the name editable, so the test can type its own.
        assertTrue(view(R.id.tv_username).isEnabled());
        String code = requestCode(phone);
        view(R.id.tv_username).setText("王小明");
        view(R.id.et_password).setText("abc123");
        view(R.id.et_repassword).setText("abc123");
        // Picks a code that surely differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        view(R.id.et_regist_code).setText(code.equals("0000") ? "1111" : "0000");
        click(R.id.bt_regist);
        TestSupport.waitForToast("验证码错误");
        final ShadowActivity shadow = shadowOf(activity);
        // A rejected code starts no screen.
        assertNull(shadow.getNextStartedActivity());

        view(R.id.et_regist_code).setText(code);
        click(R.id.bt_regist);
        // peekNextStartedActivity is used while waiting so that the intent stays queued for
        // getNextStartedActivity below.
        TestSupport.waitFor("the registration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), TestSupport.className(login));
        // The new phone travels to login as the "phone_number" extra.
        assertEquals(phone, login.getStringExtra("phone_number"));
        assertTrue(activity.isFinishing());

        // LoginActivity is singleTask: the intent reaches the login screen the user came from
        final LoginActivity loginActivity = loginScreen.newIntent(login).get();
        // newIntent delivered the intent to the existing login screen, which put the phone into
        // its field.
        assertEquals(phone, ((EditText) loginActivity.findViewById(R.id.et_phonenumber)).getText().toString());
        ((EditText) loginActivity.findViewById(R.id.password)).setText("abc123");
        // Logging in with the password just chosen shows that the account was stored.
        loginActivity.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(loginActivity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), TestSupport.className(shadowOf(loginActivity).getNextStartedActivity()));
    }

    @Test
    public void theLookupLocksTheNameOfAKnownPhoneAndFreesItForAnUnknownOne() {
        // A registered phone; the lookup should fill its name and disable the field.
        view(R.id.tv_phone).setText("13800000001");
        TestSupport.waitFor("the phone lookup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !view(R.id.tv_username).isEnabled();
            }
        });
        assertEquals("张建国", view(R.id.tv_username).getText().toString());
        // Switching to an unknown phone must clear the name and enable the field again.
        typeUnknownPhone("13700000009");
        assertTrue(view(R.id.tv_username).isEnabled());
    }

    @Test
    public void theCodeButtonLocksForSixtySeconds() {
        Button button = (Button) view(R.id.btn_request_code);
        // Ten digits, one short of a phone, so the request is refused on the spot with a field
        // error and the button stays usable.
        view(R.id.tv_phone).setText("1370000000");
        click(R.id.btn_request_code);
        assertEquals("请输入电话号码", view(R.id.tv_phone).getError().toString());
        assertTrue(button.isEnabled());

        view(R.id.tv_phone).setText("13700000008");
        click(R.id.btn_request_code);
        assertFalse(button.isEnabled());
        // At 58 s the countdown is still running; 3 more seconds pass the 60 s mark (61 in all)
        // and the button returns with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒后可重发"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void aRefusedCodeRequestSaysWhyAndFreesTheButton() {
        Button button = (Button) view(R.id.btn_request_code);
        // A registered phone: the server refuses the code with a toast and the button is freed at
        // once instead of locking for a minute.
        view(R.id.tv_phone).setText("13800000001");
        click(R.id.btn_request_code);
        TestSupport.waitForToast("该手机号已注册");
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void eachFieldRuleShowsItsErrorWithoutARequest() {
        // Each row holds phone, password, repeat, code, the field expected to show the error and
        // that error's string; each row breaks just one rule and keeps the rest valid, so the
        // error lands on that one field.
        Object[][] cases = {
                {"", "abc123", "abc123", "1234", R.id.tv_phone, R.string.error_field_required},
                {"12345", "abc123", "abc123", "1234", R.id.tv_phone, R.string.error_invalid_phone},
                {"13700000007", "abc", "abc", "1234", R.id.et_password, R.string.error_invalid_password},
                {"13700000007", "abc123", "abc124", "1234", R.id.et_repassword, R.string.error_un_same_password},
                {"13700000007", "abc123", "abc123", "123", R.id.et_regist_code, R.string.error_invalid_count},
        };
        for (Object[] c : cases) {
            fill((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            click(R.id.bt_regist);
            TextView field = view((Integer) c[4]);
            // String.valueOf turns a missing error into "null", so the comparison fails with a
            // message instead of throwing.
            assertEquals(activity.getString((Integer) c[5]), String.valueOf(field.getError()));
            // The check also moves focus to the field at fault.
            assertTrue(field.hasFocus());
            // no progress dialog: nothing was submitted
            assertNull(ShadowDialog.getLatestDialog());
            // No toast either, since nothing reached the server.
            assertNull(ShadowToast.getLatestToast());
        }
        // an empty password is required, not too short
        fill("13700000007", "", "", "1234");
        click(R.id.bt_regist);
        // An empty password fails the required rule before the length rule is reached.
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(view(R.id.et_password).getError()));
    }
}
