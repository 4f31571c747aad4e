/*
 * Binds the two text views of a close-valve row to the holder's fields, and on unbind sets them
 * back to null. Each lookup throws if the row layout lacks that id, so the layout and the holder's
 * fields must stay in step. A binding can be unbound once only.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class CloseValveAdapter$CloseValveVH_ViewBinding implements Unbinder {
    private CloseValveAdapter.CloseValveVH target;

    @UiThread
    public CloseValveAdapter$CloseValveVH_ViewBinding(CloseValveAdapter.CloseValveVH target, View source) {
        this.target = target;

        target.tv_execute_way = Utils.findRequiredViewAsType(source, R.id.tv_execute_way, "field 'tv_execute_way'", TextView.class);
        target.tv_execute_time = Utils.findRequiredViewAsType(source, R.id.tv_execute_time, "field 'tv_execute_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloseValveAdapter.CloseValveVH target = this.target;
        // target is nulled on the first call, so a second unbind fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_execute_way = null;
        target.tv_execute_time = null;
    }
}
