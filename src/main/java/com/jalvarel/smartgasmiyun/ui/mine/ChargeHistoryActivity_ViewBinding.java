/*
 * Connects ChargeHistoryActivity's annotated fields and its back-arrow click to views found under
 * a source view, and later undoes that link. The constructor fills the title, list and
 * swipe-layout fields and sends im_title clicks to onViewClicked. unbind clears the same fields
 * and the listener.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvarel.smartgasmiyun.R;

public class ChargeHistoryActivity_ViewBinding implements Unbinder {
    private ChargeHistoryActivity target;

    private View imTitleView;

    @UiThread
    public ChargeHistoryActivity_ViewBinding(final ChargeHistoryActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeToLoadLayout.class);
        // This id is only a click target, not a field, so its view is kept in imTitleView just so
        // unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.im_title, "method 'onViewClicked'");
        imTitleView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls onBackPressed once.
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
        ChargeHistoryActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.swipeTarget = null;
        target.swipeLayout = null;

        imTitleView.setOnClickListener(null);
        imTitleView = null;
    }
}
