/*
 * ButterKnife binding for ChargeActivity, reached through the ButterKnife.bind call in onCreate.
 * The constructor assigns the five bound views and sets click listeners on four more. The back
 * icon and the charge button go to their no-argument handlers, and both payment rows go to
 * onViewClicked(View), which tells them apart by id. Each listener is a DebouncingOnClickListener,
 * so clicks in quick succession produce one handler call. unbind nulls the fields and detaches
 * every listener it set.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.widget.RelativeRadioGroup;

public class ChargeActivity_ViewBinding implements Unbinder {
    private ChargeActivity target;

    /**
     * Kept only so that unbind can remove the listeners set on these views.
     */
    private View imTitleView;
    private View llAlipayView;
    private View llWxPayView;
    private View btnChargeView;

    @UiThread
    public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rgpCharge = Utils.findRequiredViewAsType(source, R.id.rgp_charge, "field 'rgpCharge'", RelativeRadioGroup.class);
        target.cbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_ali_pay, "field 'cbAliPay'", CheckBox.class);
        target.cbWxPay = Utils.findRequiredViewAsType(source, R.id.cb_wx_pay, "field 'cbWxPay'", CheckBox.class);
        target.tvTotalPay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tvTotalPay'", TextView.class);
        View view;
        // The description names the handler, so a missing id fails with a message about the method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.im_title, "method 'onViewClicked'");
        imTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
        llAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes on the clicked view so onViewClicked(View) can switch on its id;
                // ll_wx_pay below does the same.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wx_pay, "method 'onViewClicked'");
        llWxPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onPayClicked'");
        btnChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above and throw.
        this.target = null;
        target.tvTitle = null;
        target.rgpCharge = null;
        target.cbAliPay = null;
        target.cbWxPay = null;
        target.tvTotalPay = null;

        // Listeners are removed as well as fields, because each listener captures target and would
        // otherwise still call into the activity.
        imTitleView.setOnClickListener(null);
        imTitleView = null;
        llAlipayView.setOnClickListener(null);
        llAlipayView = null;
        llWxPayView.setOnClickListener(null);
        llWxPayView = null;
        btnChargeView.setOnClickListener(null);
        btnChargeView = null;
    }
}
