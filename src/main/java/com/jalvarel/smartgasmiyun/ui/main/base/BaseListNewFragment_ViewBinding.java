/*
 * ButterKnife binding for BaseListNewFragment: the constructor finds the list and the empty view
 * under the given root and stores them in the fragment's fields, failing if either id is missing,
 * and unbind sets both fields back to null.
 */
package com.jalvarel.smartgasmiyun.ui.main.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.jalvarel.smartgasmiyun.R;

public class BaseListNewFragment_ViewBinding implements Unbinder {

    private BaseListNewFragment target;

    @UiThread
    public BaseListNewFragment_ViewBinding(BaseListNewFragment target, View source) {
        this.target = target;
        target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
        target.viewEmptyError = Utils.findRequiredView(source, R.id.viewStub_empty_error, "field 'viewEmptyError'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListNewFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lRecyclerView = null;
        target.viewEmptyError = null;
    }
}
