/*
 * Binds RepairActivity's views and click handlers to a root view and undoes the binding in unbind.
 * The constructor looks up each required id, casts it to the field's type and assigns it on the
 * target. The three clickable views also get a DebouncingOnClickListener that forwards to
 * onViewClicked, and they are kept so unbind can remove those listeners. unbind can run once: it
 * nulls target first, so a second call throws.
 */
package com.jalvarel.smartgasmiyun.ui.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.jalvarel.smartgasmiyun.R;

public class RepairActivity_ViewBinding implements Unbinder{
    private RepairActivity target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View uploadButtonView;
    private View titleImageView;
    private View problemImageView;

    @UiThread
    public RepairActivity_ViewBinding(final RepairActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or has another type, naming the field in the message.
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
        target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
        uploadButtonView = view;
        // Filters rapid repeat clicks before forwarding to onViewClicked, so a quick double tap on
        // submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_title, "field 'imTitle' and method 'onViewClicked'");
        target.imTitle = Utils.castView(view, R.id.im_title, "field 'imTitle'", ImageView.class);
        titleImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        view = Utils.findRequiredView(source, R.id.im_problem, "field 'imProblem' and method 'onViewClicked'");
        target.imProblem = Utils.castView(view, R.id.im_problem, "field 'imProblem'", ImageView.class);
        problemImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepairActivity target = this.target;
        // Guards against a second unbind after the target has been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowlayout = null;
        target.btnUpload = null;
        target.imTitle = null;
        target.tvTitle = null;
        target.etDesc = null;
        target.imProblem = null;

        // Clearing the listeners removes the views' references to the anonymous listeners that
        // capture the activity.
        uploadButtonView.setOnClickListener(null);
        uploadButtonView = null;
        titleImageView.setOnClickListener(null);
        titleImageView = null;
        problemImageView.setOnClickListener(null);
        problemImageView = null;
    }
}
