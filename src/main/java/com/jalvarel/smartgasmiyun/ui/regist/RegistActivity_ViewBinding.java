/*
 * Connects RegistActivity's seven view fields to the views in its layout. It routes taps on three
 * views (request code, register and back) to the activity's single onViewClicked(View), which
 * switches on the view id. Each listener passes the tapped view along so that switch can tell them
 * apart. unbind nulls the fields, detaches all three listeners and may run only once.
 */
package com.jalvarel.smartgasmiyun.ui.regist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class RegistActivity_ViewBinding implements Unbinder {
    private RegistActivity target;

    /**
     * These three references exist only so unbind can remove the listeners it attached.
     */
    private View requestCodeView;
    private View registView;
    private View closeView;

    @UiThread
    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AutoCompleteTextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", AutoCompleteTextView.class);
        target.etRegistCode = Utils.findRequiredViewAsType(source, R.id.et_regist_code, "field 'etRegistCode'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etRepassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRepassword'", EditText.class);
        View view;
        // btn_request_code is both a field and a click target, so it is looked up once as a View.
        // It is then cast to Button for btnVcode and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_request_code, "field 'btnVcode' and method 'onViewClicked'");
        target.btnVcode = Utils.castView(view, R.id.btn_request_code, "field 'btnVcode'", Button.class);
        requestCodeView = view;
        // Debouncing drops rapid repeat taps, so one quick double tap requests only one code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // bt_regist has no field in the activity; it is looked up only to attach the click.
        view = Utils.findRequiredView(source, R.id.bt_regist, "method 'onViewClicked'");
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // im_title, the back icon, is likewise wired for the click only.
        view = Utils.findRequiredView(source, R.id.im_title, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPhone = null;
        target.tvUserName = null;
        target.etRegistCode = null;
        target.etPassword = null;
        target.etRepassword = null;
        target.btnVcode = null;

        // Detaching each listener drops the view's reference to the activity held by the anonymous
        // listener.
        requestCodeView.setOnClickListener(null);
        requestCodeView = null;
        registView.setOnClickListener(null);
        registView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
