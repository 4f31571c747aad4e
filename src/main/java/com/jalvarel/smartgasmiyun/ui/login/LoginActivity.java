/*
 * Drives the login screen: on creation it restores the last phone number and password from SpUtil,
 * then watches the keyboard and the submit button's on-screen position so the form can slide up
 * when the keyboard would cover the button. Tapping submit runs attemptLogin, which checks the
 * inputs before performLogin sends a LoginReqBean through ApiRepository. On a code-1 reply it
 * stores the account, push and broker details, then opens MainActivity. The layout listener writes
 * submitBottomGap and the keyboard listener reads it. The login subscription is kept so onDestroy
 * can dispose it.
 */
package com.jalvarel.smartgasmiyun.ui.login;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.LoginReqBean;
import com.jalvarel.smartgasmiyun.netbean.LoginResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.regist.RegistActivity;
import com.jalvarel.smartgasmiyun.utils.AndroidUtils;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.KeyboardUtils;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.PermissionReq;
import com.jalvarel.smartgasmiyun.utils.RegexUtils;
import com.jalvarel.smartgasmiyun.utils.SizeUtils;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.et_phonenumber)
    EditText       tvPhoneNumber;
    @BindView(R.id.password)
    EditText       tvPasswordView;
    @BindView(R.id.btn_submit)
    TextView       btnSubmit;
    @BindView(R.id.login_form)
    View           mLoginFormView;
    @BindView(R.id.ll_logo)
    LinearLayout mLlLogo;
    @BindView(R.id.layout_bottom)
    View         mLayoutBottom;
    private AlertDialog     dialog;
    //提交按钮底部到屏幕底部的距离
    private int             submitBottomGap = -1;
    private KeyboardUtils   keyboardUtils;
    /**
     * Held from onSubscribe so onDestroy can stop a login reply from reaching a finished screen.
     */
    private Disposable loginDisposable;
    //键盘状态改变监听
    private KeyboardUtils.OnKeyboardStatusChangeListener keyboardListener = new KeyboardUtils
            .OnKeyboardStatusChangeListener() {

        @Override
        public void onKeyboardOpen(int keyboardHeight) {
            Logger.d(TAG, "keyboardHeight=" + keyboardHeight);
            //键盘展开后的高度大于"布局底部"到底部按钮的距离
            if (submitBottomGap < keyboardHeight) {
                // Example: a gap of 300 px and a keyboard of 800 px give diffHeight 500, so the
                // form's top margin becomes -500 px minus 5 dp, lifting the button just above the
                // keyboard.
                int diffHeight = keyboardHeight - submitBottomGap;
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) mLoginFormView.getLayoutParams();
                layoutParams.topMargin = -(diffHeight) - SizeUtils.dp2px(5);
                mLoginFormView.setLayoutParams(layoutParams);
                //将顶部logo区域文字等渐变消失
                fadeView(mLlLogo, 1f, 0.1f);
            }
        }

        @Override
        public void onKeyboardClose(int keyboardHeight) {
            //键盘关闭后恢复登录布局位置
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mLoginFormView.getLayoutParams();
            // Only resets when a shift was applied, so no layout change is requested otherwise;
            // the logo fade below runs either way.
            if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0;
                mLoginFormView.setLayoutParams(layoutParams);
            }
            //恢复logo区域透明度
            fadeView(mLlLogo, 0.1f, 1f);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Prefills both fields with the values saved by the last successful login, or empty
        // strings when nothing was saved.
        String savedPhoneNumber = SpUtil.getString("phone_number", "");
        tvPhoneNumber.setText(savedPhoneNumber);

        String savedPassword = SpUtil.getString("password", "");
        tvPasswordView.setText(savedPassword);

        // The helper is created, then given keyboardListener; onDestroy releases it.
        keyboardUtils = new KeyboardUtils(this);
        keyboardUtils.create();
        keyboardUtils.setOnKeyboardStatusChangeListener(keyboardListener);

        // Screen size is read once and reused by every layout pass below.
        final Point screenSize = SizeUtils.getScreen(LoginActivity.this);
        //添加布局改变监听
        btnSubmit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                btnSubmit.getLocationOnScreen(location);
                int y = location[1];
                // Example: screen height 1920, button top at y 1500 and height 120 give a gap of
                // 300. This is recomputed on every layout pass, including those triggered by the
                // margin change in the keyboard listener.
                submitBottomGap = screenSize.y - y - btnSubmit.getMeasuredHeight();
            }
        });
    }

    /**
     * Only reached from onNewIntent, so a phone number passed to an instance that is brought back
     * replaces the field; a missing or empty extra leaves the field as it was.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String phoneNumber = intent.getStringExtra("phone_number");
            if (!TextUtils.isEmpty(phoneNumber)) {
                tvPhoneNumber.setText(phoneNumber);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Stops at the first failure with a toast, checking in order: empty number, then a number
     * RegexUtils rejects, then empty password. Only input passing all three reaches performLogin.
     */
    private void attemptLogin() {
        String phoneNumber = tvPhoneNumber.getText().toString();
        String password = tvPasswordView.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        performLogin();
    }

    private void performLogin() {
        // Kept in a field so the success and error callbacks can dismiss it.
        dialog = DialogUtil.createProcessDialog(this);
        DialogUtil.showDialog(this, dialog);
        LoginReqBean loginReqBean = new LoginReqBean();
        loginReqBean.setPhoneNumber(tvPhoneNumber.getText().toString());
        loginReqBean.setPassword(tvPasswordView.getText().toString());
        // The client id is the client_id string resource formatted with the device serial from
        // AndroidUtils.
        loginReqBean.clientId = getString(R.string.client_id,  AndroidUtils.getDeviceSN());
        ApiRepository.getInstance().login(loginReqBean).subscribe(new Observer<Response<LoginResBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                loginDisposable = d;
            }

            @Override
            public void onNext(Response<LoginResBean> value) {
                handleResponse(value);
            }

            public void handleResponse(Response<LoginResBean> value) {
                // Dismissed first so the spinner goes away on every reply; a null reply does
                // nothing else.
                DialogUtil.dismissLoading(dialog);
                if (value != null) {
                    // Code 1 means success; any other code shows the server's description as a
                    // toast and leaves the user on this screen.
                    if (1 == value.getCode()) {
                        LoginResBean resBean = value.getData();
                        // Saves the entered credentials, which onCreate reads back next time. It
                        // also saves the user name, push alias, login flag, broker address, port
                        // and topics before navigating.
                        SpUtil.putString("phone_number", tvPhoneNumber.getText().toString());
                        SpUtil.putString("password", tvPasswordView.getText().toString());
                        SpUtil.putString("username", resBean.getName());
                        SpUtil.putString("jpush_alias", resBean.getJPAliasID());
                        SpUtil.putBoolean("isLogin", true);

                        SpUtil.putString("emq_address", resBean.clientInfo.url);
                        SpUtil.putString("emq_port", resBean.clientInfo.port);

                        // Push is resumed only if it had been stopped.
                        if(JPushInterface.isPushStopped(getApplicationContext())){
                            JPushInterface.resumePush(getApplicationContext());
                        }

                        SpUtil.putString("extra_mqtt_topics", resBean.topic);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not return here.
                        finish();
                    }else{
                        String description = value.getDescription();
                        Toast.makeText(LoginActivity.this,description,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any request failure removes the spinner and shows the generic server error text.
                DialogUtil.dismissLoading(dialog);
                Toast.makeText(LoginActivity.this,getString(R.string.error_in_server),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * LoginActivity_ViewBinding routes clicks on both views here.
     */
    @OnClick({R.id.btn_submit, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                attemptLogin();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Forwards every permission result to PermissionReq, which matches it against its own
        // requests.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //透明度渐变动画
    private void fadeView(final View view, float fromAlpha, float toAlpha) {
        // Runs for 200 ms from fromAlpha to toAlpha, setting the view's alpha on each frame; each
        // call creates its own animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyboardUtils.onDestroy();
        }
        // Null when no login has been attempted, since it is only set in onSubscribe.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        super.onDestroy();
    }
}
