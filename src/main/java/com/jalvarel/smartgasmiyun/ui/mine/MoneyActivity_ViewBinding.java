/*
 * Binds MoneyActivity's title views and its three click targets to views found under a source
 * view, and removes that link on unbind. The back arrow goes to the no-argument onViewClicked, and
 * the history link and charge button both go to the View overload. Each clicked view is kept in
 * its own field so that unbind can detach its listener. unbind may run only once.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class MoneyActivity_ViewBinding implements Unbinder {
    private MoneyActivity target;

    private View imTitleView;

    private View tvHistoryView;

    private View btnChargeView;

    @UiThread
    public MoneyActivity_ViewBinding(final MoneyActivity target, View source) {
        this.target = target;

        View view;
        // im_title is both a bound field and a click target, so it is found once as a plain View,
        // cast for the field, and reused for the listener; a view of the wrong type fails in
        // castView with a message naming imTitle.
        view = Utils.findRequiredView(source, R.id.im_title, "field 'imTitle' and method 'onViewClicked'");
        target.imTitle = Utils.castView(view, R.id.im_title, "field 'imTitle'", ImageView.class);
        imTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
        tvHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The history link and the charge button use the same overload, which switches on
                // v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onViewClicked'");
        btnChargeView = view;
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
        MoneyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imTitle = null;
        target.tvTitle = null;

        // Detaching the listeners removes the views' references to the activity, which the
        // anonymous listeners hold through the captured target.
        imTitleView.setOnClickListener(null);
        imTitleView = null;
        tvHistoryView.setOnClickListener(null);
        tvHistoryView = null;
        btnChargeView.setOnClickListener(null);
        btnChargeView = null;
    }
}
