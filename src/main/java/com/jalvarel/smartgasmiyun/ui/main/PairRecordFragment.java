/*
 * Shows the repair records of one device, 20 per page, and reloads from page 1 whenever
 * ListenerManager notifies it while its view exists. onRefresh and onLoadMore set pageIndex, then
 * reload runs requestRecords. That method's observer replaces rows on page 1, appends later pages,
 * and steps pageIndex back when a later page fails. Tapping a record opens
 * PairRecordDetailActivity with the record and the device bean from the arguments. As a
 * LazyFragment, it is added by LazyFragmentPagerAdapter only once the pager scrolls toward it.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.listener.ListenerManager;
import com.jalvarel.smartgasmiyun.listener.NotifyListener;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.RepairListResBean;
import com.jalvarel.smartgasmiyun.netbean.RepairRecordBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseListNewFragment;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.ui.mine.RepairRecordAdapter;

public class PairRecordFragment extends BaseListNewFragment<RepairRecordBean> implements OnItemClickListener<RepairRecordBean>, NotifyListener, LazyFragmentPagerAdapter.LazyFragment {

    @Override
    public BaseZTJWRecyclerViewAdapter createAdapter() {
        return new RepairRecordAdapter(context);
    }

    /**
     * Fetches the page that pageIndex points at, so callers set pageIndex first.
     */
    public void reload() {
        requestRecords();
    }

    /**
     * The arguments are stored under "arg_selection_num", "device_id" and "marker_bundle".
     */
    public static PairRecordFragment newInstance(int selectionNum, String equipId, ItemDeviceNewBean bean) {
        PairRecordFragment fragment = new PairRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_selection_num", selectionNum);
        bundle.putString("device_id", equipId);
        bundle.putParcelable("marker_bundle", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering here lets onNotify reload the list whenever ListenerManager notifies its
        // listeners, until onDestroyView unregisters it.
        ListenerManager.getInstance().register(this);
        // Taps reach the three-argument onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    private void requestRecords() {
        showLoading();
        // deviceId is not declared in this class. The 20 must match the < 20 last-page check in
        // onNext.
        ApiRepository.getInstance().getRepairList(deviceId, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<RepairListResBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<RepairListResBean> response) {
                        hideLoading();
                        onLoadFinished();
                        hideLoading();
                        refreshComplete();
                        if (response.getCode() == 1) {
                            RepairListResBean bean = response.getData();
                            // A success with a null body shows the empty view instead of an error.
                            if (bean != null) {
                                // Page 1 replaces the rows and also shows the empty view when none
                                // came back; later pages are appended.
                                if (pageIndex == 1) {
                                    if (bean.getList().isEmpty()) {
                                        showEmptyData();
                                    }
                                    setData(bean.getList());
                                } else {
                                    addData(bean.getList());
                                }
                                // Fewer than 20 rows ends paging. 41 records give pages of 20, 20
                                // and 1, and page 3 calls showNoMore.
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
                            // Page 1 shows the error view. For later pages, pageIndex drops back
                            // so the next onLoadMore requests the failed page again; a failed page
                            // 2 leaves it at 1.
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
                        // Errors get the same handling as a non-success code.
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

    /**
     * Starts again from page 1, where a new report shows.
     */
    @Override
    public void onNotify() {
        onRefresh();
    }

    @Override
    public void onItemClick(View view, int position, RepairRecordBean item) {
        Intent intent = new Intent(getContext(), PairRecordDetailActivity.class);
        // The record goes under "repair_bundle", which PairRecordDetailActivity needs. The device
        // bean goes under "marker_bundle", which is null there when newInstance was given null.
        intent.putExtra("repair_bundle", item);
        // Relies on the arguments set by newInstance. The cast selects the Parcelable overload of
        // putExtra.
        intent.putExtra("marker_bundle", (ItemDeviceNewBean) getArguments().getParcelable("marker_bundle"));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failure steps it back.
        pageIndex++;
        reload();
    }

    @Override
    public void onRefresh() {
        // Reset to 1 so that onNext replaces the rows instead of appending them.
        pageIndex = 1;
        reload();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView, so notifications stop reloading this fragment
        // once its view is gone.
        ListenerManager.getInstance().unRegister(this);
        super.onDestroyView();
    }
}
