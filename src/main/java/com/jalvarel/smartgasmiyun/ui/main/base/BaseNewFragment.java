/*
 * Fixes the view setup for subclasses: onCreateView inflates the layout from getLayoutId, binds
 * annotated views with ButterKnife, then calls initView and then initData.
 */
package com.jalvarel.smartgasmiyun.ui.main.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.base.BaseFragment;

/**
 * Fragment基础类: inflates getLayoutId(), binds its views, then runs initView() and initData().
 */
public abstract class BaseNewFragment extends BaseFragment {

    /**
     * Shared with subclasses; it is not created or shown here.
     */
    protected Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView so that both init methods can use the bound view fields.
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        return rootView;
    }
}
