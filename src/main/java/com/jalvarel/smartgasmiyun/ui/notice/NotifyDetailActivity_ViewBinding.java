/*
 * Connects NotifyDetailActivity's four text fields to their views and routes taps on the im_title
 * view to onViewClicked. The fields and the click are wired once in the constructor. unbind nulls
 * the fields, removes the listener and drops the stored view, and may run only once.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class NotifyDetailActivity_ViewBinding implements Unbinder {
    private NotifyDetailActivity target;

    /**
     * Kept only so unbind can detach the listener it set.
     */
    private View imTitleView;

    @UiThread
    public NotifyDetailActivity_ViewBinding(final NotifyDetailActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        // im_title has no field in the activity, so it is looked up as a plain View just to attach
        // the click.
        view = Utils.findRequiredView(source, R.id.im_title, "method 'onViewClicked'");
        imTitleView = view;
        // The debouncing listener ignores taps that come in rapid succession, so a quick double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyDetailActivity target = this.target;
        // target is cleared on the first call, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvNoticeTitle = null;
        target.tvContent = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // listener.
        imTitleView.setOnClickListener(null);
        imTitleView = null;
    }
}
