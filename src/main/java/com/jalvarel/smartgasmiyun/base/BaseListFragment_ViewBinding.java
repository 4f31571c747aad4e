/*
 * Binds and releases the two views BaseListFragment needs, looking them up by id in the inflated
 * layout. The constructor fails if either view is missing or has the wrong type. unbind clears
 * both fields and may run only once.
 */
package com.jalvarel.smartgasmiyun.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvarel.smartgasmiyun.R;

/**
 * description: BaseListFragment的视图绑定
 */
public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    @UiThread
    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeLayout = null;
    }
}
