/*
 * Registers a user from a phone number, user name, SMS verification code and password, together
 * with a device id taken from the launching intent. When the phone field reaches 11 characters,
 * the server is asked about that number. If it answers with a user, the name is filled in and
 * locked; otherwise the name field is cleared and unlocked. The request-code button disables
 * itself and runs a 60-second countdown while a code is requested, and any failed request ends the
 * countdown at once. The register button validates every field locally and submits only if all
 * pass; success opens the login screen with the phone number and closes this one.
 */
package com.jalvarel.smartgasmiyun.ui.regist;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.RegistReqBean;
import com.jalvarel.smartgasmiyun.netbean.RegistResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.netbean.UserCheckResBean;
import com.jalvarel.smartgasmiyun.netbean.VcodeReqBean;
import com.jalvarel.smartgasmiyun.netbean.VcodeResBean;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.RegexUtils;

public class RegistActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    AutoCompleteTextView tvPhone;
    @BindView(R.id.tv_username)
    AutoCompleteTextView tvUserName;
    @BindView(R.id.et_regist_code)
    EditText etRegistCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_repassword)
    EditText etRepassword;
    @BindView(R.id.btn_request_code)
    Button btnVcode;
    /**
     * Read from the "deviceId" extra in onCreate and sent as deviceno at registration; null if the
     * launcher gave no such extra.
     */
    private String deviceId;
    /**
     * Shown for the length of a registration request and dismissed in both its success and error
     * paths.
     */
    private AlertDialog processDialog;
    /**
     * Runs 60000 ms in 1000 ms ticks. It is started by the request-code click and ended early by a
     * failed request or by onDestroy.
     */
    private CountDownTimer vcodeTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42700 ms left shows 42.
            btnVcode.setText(millisUntilFinished/1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that was disabled when the code request started; a failed
            // request cancels the countdown and calls this at once.
            btnVcode.setEnabled(true);
            btnVcode.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        tvTitle.setText("用户注册");
        Intent intent = getIntent();
        // getStringExtra returns null when the key is absent, and that null is later sent as is.
        deviceId = intent.getStringExtra("deviceId");
        // Created once here and reused for every submit.
        processDialog = DialogUtil.createProcessDialog(this);
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit that leaves exactly 11 characters, so replacing one
                // digit of a full number queries again.
                if (s.length() == 11){
                    queryUserByPhone();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void queryUserByPhone(){
        String phoneNumber = tvPhone.getText().toString();
        // toString never returns null, so in practice only the length test matters; it repeats the
        // 11-character rule from the watcher.
        if (phoneNumber == null || phoneNumber.length() != 11) return;
        ApiRepository.getInstance().checkRegist(phoneNumber).subscribe(new Observer<Response<UserCheckResBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<UserCheckResBean> response) {
                // A code of 1 with data fills and locks the name. A code of 1 with null data
                // leaves the name field as it was. Any other code unlocks and clears it.
                if (response.getCode() == 1){
                    UserCheckResBean bean = response.getData();
                    if (bean != null){
                        String user = bean.getUser();
                        tvUserName.setText(user);
                        // Locked so the name sent at registration is the one the server returned
                        // for this number.
                        tvUserName.setEnabled(false);
                    }
                }else {
                    tvUserName.setEnabled(true);
                    tvUserName.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed lookup is treated like an unknown number: the user may type a name.
                tvUserName.setEnabled(true);
                tvUserName.setText("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick({R.id.im_title, R.id.btn_request_code, R.id.bt_regist})
    public void onViewClicked(View view) {
        // One handler serves three views; the view id decides the action.
        switch (view.getId()) {
            case R.id.im_title:
                finish();
                break;
            case R.id.btn_request_code:
                String phone = tvPhone.getText().toString();
                // Only a number that passes isMobileExact starts the countdown and the request;
                // otherwise the field shows an error and takes focus.
                if (RegexUtils.isMobileExact(phone)){
                    // The button is disabled and the countdown started before the request, so no
                    // second code can be sent within 60 seconds. The button comes back in onFinish,
                    // which a failed request also runs.
                    btnVcode.setEnabled(false);
                    vcodeTimer.start();
                    requestVcode();
                }else {
                    tvPhone.setError("请输入电话号码");
                    tvPhone.requestFocus();
                }
                break;
            case R.id.bt_regist:
               // Registration is never submitted straight from the click; it goes through
               // validation first.
               validateInputs();
                break;
            default:
                break;
        }
    }

    /**
     * 获得验证码
     */
    private void requestVcode(){
        VcodeReqBean reqBean = new VcodeReqBean();
        // The phone is read again here at request time, so it is whatever the field holds right
        // now.
        reqBean.setPhoneNumber(tvPhone.getText().toString());
        ApiRepository.getInstance().getVcode(reqBean).subscribe(new Observer<Response<VcodeResBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<VcodeResBean> response) {
                if (response.getCode() == 1){
                    VcodeResBean bean = response.getData();
                    if (bean != null){
                        bean.getIndate();
                    }
                }else {
                    // CountDownTimer.cancel stops the ticks but does not call onFinish, so
                    // onFinish is called by hand to restore the button text and state.
                    vcodeTimer.cancel();
                    vcodeTimer.onFinish();
                    Toast.makeText(RegistActivity.this,response.getDescription(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error ends the countdown the same way and shows a generic
                // server error.
                vcodeTimer.cancel();
                vcodeTimer.onFinish();
                Toast.makeText(RegistActivity.this,getString(R.string.error_in_server),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * All errors are cleared first, so only problems from this attempt are shown. The checks run
     * in a fixed order, and each failure overwrites focusView. For example, an empty phone,
     * password "abc" in both fields and code "12" mark phone, password and code, and focus lands
     * on the code field.
     */
    private void validateInputs() {
        tvPhone.setError(null);
        tvUserName.setError(null);
        etRegistCode.setError(null);
        etPassword.setError(null);
        etRepassword.setError(null);
        String phone = tvPhone.getText().toString();
        String password = etPassword.getText().toString();
        String repassword = etRepassword.getText().toString();
        String registCode = etRegistCode.getText().toString();


        // cancel becomes true on any failure. Each branch that sets it also sets focusView, so
        // focusView is non-null whenever cancel is true.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setError(getString(R.string.error_field_required));
            focusView = tvPhone;
            cancel = true;
        } else if (!RegexUtils.isMobileExact(phone)) {
            tvPhone.setError(getString(R.string.error_invalid_phone));
            focusView = tvPhone;
            cancel = true;
        }
        //验证密码
        if (TextUtils.isEmpty(password)){
            etPassword.setError(getString(R.string.error_field_required));
            focusView = etPassword;
            cancel = true;
        } else if (password.length() < 6){
            etPassword.setError(getString(R.string.error_invalid_password));
            focusView = etPassword;
            cancel = true;
        }
        //验证确定密码
        if (TextUtils.isEmpty(repassword)){
            etRepassword.setError(getString(R.string.error_field_required));
            focusView = etRepassword;
            cancel = true;
        }
        //验证验证码
        if (TextUtils.isEmpty(registCode)) {
            etRegistCode.setError(getString(R.string.error_field_required));
            focusView = etRegistCode;
            cancel = true;
        } else if (registCode.length() != 4) {
            etRegistCode.setError(getString(R.string.error_invalid_count));
            focusView = etRegistCode;
            cancel = true;
        }
        //判断密码是否一致
        if (!password.equals(repassword)){
            etRepassword.setError(getString(R.string.error_un_same_password));
            focusView = etRepassword;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user registration attempt.
            submitRegist();
        }
    }

    /**
     * 提交注册
     */
    private void submitRegist() {
        //开启注册进度条
        processDialog.show();
        // Every field is read again from the views, so what is sent is what passed validation
        // unless it changed in between.
        RegistReqBean reqBean = new RegistReqBean();
        reqBean.setDeviceno(deviceId);
        reqBean.setPhoneNumber(tvPhone.getText().toString());
        // Sends either the server-filled locked name or whatever the user typed.
        reqBean.setName(tvUserName.getText().toString());
        reqBean.setPassword(etPassword.getText().toString());
        reqBean.setVcode(etRegistCode.getText().toString());

        ApiRepository.getInstance().regist(reqBean).subscribe(new Observer<Response<RegistResBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<RegistResBean> response) {
                // The dialog is dismissed before the branch, so both outcomes close it.
                processDialog.dismiss();
                if (response.getCode() == 1){
                    Toast.makeText(RegistActivity.this,"注册成功，请登录",Toast.LENGTH_SHORT).show();
                    // 跳转到登录界面, 传递手机号数据
                    Intent intent = new Intent(RegistActivity.this,LoginActivity.class);
                    // The login screen receives the number under "phone_number"; finish removes
                    // this screen so back does not return to the filled form.
                    intent.putExtra("phone_number",tvPhone.getText().toString());
                    startActivity(intent);
                    finish();
                }else {
                    // An empty or null description falls back to a fixed failure message.
                    String msg = response.getDescription();
                    if (!TextUtils.isEmpty(msg)){
                        Toast.makeText(RegistActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RegistActivity.this,"注册失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors also dismiss the dialog, so the form is usable again for another try.
                processDialog.dismiss();
                Toast.makeText(RegistActivity.this,getString(R.string.error_in_server),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks that would set text on btnVcode after the screen is
        // destroyed.
        vcodeTimer.cancel();
        super.onDestroy();
    }
}
