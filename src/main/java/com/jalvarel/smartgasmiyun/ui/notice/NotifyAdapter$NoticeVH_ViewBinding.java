/*
 * Binds a notice row's title, content and date text views to the holder's fields, and on unbind
 * clears them. Each lookup throws if the row layout lacks that id. A second unbind throws because
 * target is already null.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class NotifyAdapter$NoticeVH_ViewBinding implements Unbinder {
    private NotifyAdapter.NoticeVH target;

    @UiThread
    public NotifyAdapter$NoticeVH_ViewBinding(NotifyAdapter.NoticeVH target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyAdapter.NoticeVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvDate = null;
    }
}
