/*
 * Connects LoginActivity's bound fields to views found in a source hierarchy and sends clicks on
 * the submit and register views to onViewClicked. The constructor runs on the UI thread and fills
 * every field before the activity uses them. unbind reverses this and works once: it clears target
 * and throws if called again. The two clicked views are kept so their listeners can be removed.
 */
package com.jalvarel.smartgasmiyun.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    private View submitView;

    private View registView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is of the wrong type, naming the
        // field in the message.
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'tvPhoneNumber'", EditText.class);
        target.tvPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'tvPasswordView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The register view has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.tv_regist, "method 'onViewClicked'");
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
        target.mLlLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'mLlLogo'", LinearLayout.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneNumber = null;
        target.tvPasswordView = null;
        target.btnSubmit = null;
        target.mLoginFormView = null;
        target.mLlLogo = null;
        target.mLayoutBottom = null;

        // Removing the listeners drops their references to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
        registView.setOnClickListener(null);
        registView = null;
    }
}
