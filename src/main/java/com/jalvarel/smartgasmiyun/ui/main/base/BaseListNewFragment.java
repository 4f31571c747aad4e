/*
 * Base fragment for lists that load page by page into an LRecyclerView. initView reads an optional
 * device id, wraps the subclass's adapter from createAdapter in an LRecyclerViewAdapter, registers
 * this fragment as the refresh and load-more listener, then starts a refresh that drives the first
 * load through onRefresh. Loading code reports back through setData for a first page, addData for
 * later pages, refreshComplete to end the refresh or load-more state, showNoMore when the data
 * runs out, and showEmptyData or showNetworkError to restyle the empty view. pageIndex starts at 1
 * and decides only whether showLoading opens a dialog.
 */
package com.jalvarel.smartgasmiyun.ui.main.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.ToastUtil;

import java.util.List;

/**
 * 数据为分页获取的列表Fragment基础类
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseListNewFragment<T> extends BaseNewFragment implements OnLoadMoreListener, OnRefreshListener {

    // Value of the "device_id" argument; stays null when the fragment has no arguments or the key
    // is absent.
    protected String deviceId;
    @BindView(R.id.lRecyclerView)
    protected LRecyclerView lRecyclerView;
    @BindView(R.id.viewStub_empty_error)
    protected View viewEmptyError;

    // Page counter, 1 for the first page; this class never changes it and reads it only in
    // showLoading.
    protected int pageIndex = 1;

    // Holds the row data; the view is given loadMoreAdapter, which wraps this adapter, so data
    // changes go through adapter.
    protected BaseZTJWRecyclerViewAdapter adapter;
    protected LRecyclerViewAdapter loadMoreAdapter;

    protected abstract BaseZTJWRecyclerViewAdapter createAdapter();

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("device_id");
        }
        adapter = createAdapter();
        loadMoreAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setArrowImageView(R.mipmap.icon_down_grey);
        lRecyclerView.setAdapter(loadMoreAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(manager);
        // The list shows viewEmptyError when it has no rows; showNetworkError and showEmptyData
        // only swap its icon and text.
        lRecyclerView.setEmptyView(viewEmptyError);
        // Both listeners must be set before refresh() so that the initial refresh reaches
        // onRefresh and page one starts loading.
        lRecyclerView.setOnRefreshListener(this);
        lRecyclerView.setOnLoadMoreListener(this);
        lRecyclerView.refresh();
        lRecyclerView.setPullRefreshEnabled(true);
        lRecyclerView.setLoadMoreEnabled(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initData() {

    }

    public void showNetworkError() {
        ImageView imageView = viewEmptyError.findViewById(R.id.iv_empty_error);
        TextView textView = viewEmptyError.findViewById(R.id.tv_empty_error);
        imageView.setImageResource(R.mipmap.im_no_net);
        textView.setText(R.string.network_error_tip);
    }

    public void showEmptyData() {
        ImageView imageView = viewEmptyError.findViewById(R.id.iv_empty_error);
        TextView textView = viewEmptyError.findViewById(R.id.tv_empty_error);
        imageView.setImageResource(R.mipmap.im_no_data);
        textView.setText(R.string.network_empty_tip);
    }


    // Opens a modal loading dialog only for the first page; with pageIndex 2, for example, nothing
    // is shown here. loadingDialog is an inherited field.
    public void showLoading() {
        if (pageIndex == 1) {
            Logger.d("BaseListNewFragment", "showLoading");
            loadingDialog = DialogUtil.createProcessDialog(getContext());
            loadingDialog.show();
        }
    }

    // Dismisses whatever the inherited loadingDialog field holds, even after a later-page load for
    // which showLoading opened nothing.
    public void hideLoading() {
        DialogUtil.dismissLoading(loadingDialog);
    }

    public void showToast(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    public void showNoMore() {
        lRecyclerView.setNoMore(true);
    }

    public void refreshComplete() {
        lRecyclerView.refreshComplete(20);
    }

    // Replaces all rows, for a first page or a refresh; addData appends for later pages.
    public void setData(List<T> entities) {
        adapter.setItems(entities);
    }

    public void addData(List<T> entities) {
        adapter.appendItems(entities);
    }

    public void onLoadFinished() {

    }
}
