/*
 * Shows a paged list of notices for one device, 20 per page, fetched with the stored phone number
 * as the account. onRefresh and onLoadMore set pageIndex and then go through reload to
 * requestNotices. Its observer replaces the list on page 1, appends later pages, and rolls
 * pageIndex back when a later page fails. Tapping a row opens NotifyDetailActivity with the whole
 * row as an extra. As a LazyFragment, it is added by LazyFragmentPagerAdapter only when the pager
 * reaches it.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.netbean.NoticeListResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseListNewFragment;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.ui.notice.NotifyAdapter;
import com.jalvarel.smartgasmiyun.ui.notice.NotifyDetailActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

public class NoticeRecordFragment extends BaseListNewFragment<NoticeListResBean.ListBean>
        implements OnItemClickListener<NoticeListResBean.ListBean> , LazyFragmentPagerAdapter.LazyFragment {

    /**
     * Arguments are stored under "arg_selection_num", "device_id" and "prob_name"; none of them
     * are read back in this class.
     */
    public static NoticeRecordFragment newInstance(int selectionNum, String equipId, String prbName) {
        NoticeRecordFragment fragment = new NoticeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_selection_num", selectionNum);
        bundle.putString("device_id", equipId);
        bundle.putString("prob_name", prbName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        return new NotifyAdapter(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // Taps reach the three-argument onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    /**
     * Reloads whatever page pageIndex points at. onLoadMore() and onRefresh() set pageIndex before calling
     * this.
     */
    public void reload() {
        requestNotices();
    }

    private void requestNotices() {
        showLoading();
        // Falls back to an empty string when no phone number is stored.
        String account = SpUtil.getString("phone_number", "");
        // deviceId is not declared in this class. The 20 is the page size that the < 20 check in
        // onNext compares against.
        ApiRepository.getInstance().getNoticeList(deviceId, account, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<NoticeListResBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NoticeListResBean> response) {
                        hideLoading();
                        onLoadFinished();
                        hideLoading();
                        refreshComplete();
                        if (response.getCode() == 1) {
                            NoticeListResBean bean = response.getData();
                            // A success with no body is treated as an empty result rather than as
                            // an error.
                            if (bean != null) {
                                // Page 1 replaces the list and also shows the empty view when it
                                // is empty; later pages are appended.
                                if (pageIndex == 1) {
                                    if (bean.getList().isEmpty()) {
                                        showEmptyData();
                                    }
                                    setData(bean.getList());
                                } else {
                                    addData(bean.getList());
                                }
                                // A page shorter than 20 is the last one. 25 notices give pages of
                                // 20 and 5, and the second page triggers showNoMore.
                                if (bean.getList().size() < 20)
                                    showNoMore();
                            } else {
                                showEmptyData();
                            }
                        } else {
                            hideLoading();
                            showToast(response.getDescription());
                            refreshComplete();
                            onLoadFinished();
                            // Page 1 has nothing to show, so the error view appears. Otherwise
                            // pageIndex goes back one so that a retry asks for the failed page
                            // again.
                            if (pageIndex == 1)
                                showNetworkError();
                            else
                                pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        refreshComplete();
                        onLoadFinished();
                        // Transport errors are handled like a non-success code.
                        if (pageIndex == 1)
                            showNetworkError();
                        else
                            pageIndex--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failure undoes it.
        pageIndex++;
        reload();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        reload();
    }

    @Override
    public void onItemClick(View view, int position, NoticeListResBean.ListBean item) {
        Intent intent = new Intent(getContext(), NotifyDetailActivity.class);
        // The whole row is passed, so ListBean must be Parcelable or Serializable for putExtra to
        // accept it.
        intent.putExtra("detail_bean", item);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
