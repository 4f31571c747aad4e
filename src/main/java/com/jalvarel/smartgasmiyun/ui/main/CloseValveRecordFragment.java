/*
 * Shows one device's valve-closing records as a paged list, loading 20 rows per request for the
 * device id and the phone number stored in SpUtil. onRefresh resets pageIndex to 1 and onLoadMore
 * advances it. Both go through reload into loadRecords, whose observer uses pageIndex to decide
 * whether the response replaces the list or is appended. A failed page after the first is rolled
 * back, so the same page is requested again on the next load more. Item clicks are accepted but do
 * nothing.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.netbean.CloseValveResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseListNewFragment;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.ui.notice.CloseValveAdapter;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

public class CloseValveRecordFragment extends BaseListNewFragment<CloseValveResBean.CloseValveItemBean>  implements OnItemClickListener<CloseValveResBean.CloseValveItemBean>, LazyFragmentPagerAdapter.LazyFragment {


    /**
     * Stores the selection number, device id and probe name under the keys "arg_selection_num",
     * "device_id" and "prob_name" in the arguments bundle; nothing in this class reads them back.
     */
    public static CloseValveRecordFragment newInstance(int num, String deviceId, String probName) {
        CloseValveRecordFragment closeValveRecordFragment = new CloseValveRecordFragment();
        Bundle args = new Bundle();
        args.putInt("arg_selection_num", num);
        args.putString("device_id", deviceId);
        args.putString("prob_name", probName);
        closeValveRecordFragment.setArguments(args);
        return closeValveRecordFragment;
    }

    /**
     * Public entry used by onRefresh and onLoadMore; it does not touch pageIndex, so a caller must
     * set the page first.
     */
    public void reload() {
        loadRecords();
    }

    private void loadRecords() {
        // An unsaved phone number falls back to the empty string and is still sent; deviceId is
        // not declared in this class, so it is the inherited field.
        String phoneNumber = SpUtil.getString("phone_number", "");
        ApiRepository.getInstance().getCloseValveList(deviceId,phoneNumber,pageIndex,20).compose(bindToLifecycle()).subscribe(new Observer<Response<CloseValveResBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<CloseValveResBean> response) {
                hideLoading();
                onLoadFinished();
                hideLoading();
                refreshComplete();
                // Code 1 is the only success value; any other code shows the server's description
                // as a toast.
                if (response.getCode() == 1) {
                    CloseValveResBean data = response.getData();
                    if (data!=null){
                        // On page 1 the rows replace the list, with the empty view shown first
                        // when there are none; later pages are appended.
                        if (pageIndex == 1) {
                            if (data.list.isEmpty()) {
                                showEmptyData();
                            }
                            setData(data.list);
                        } else {
                            addData(data.list);
                        }
                        // Fewer than the requested 20 rows marks the end: with 13 rows back,
                        // showNoMore is called and no further page is expected.
                        if (data.list.size()<20){
                            showNoMore();
                        }
                    }else{
                        // A null payload shows the empty view even when it arrives for a later
                        // page.
                        showEmptyData();
                    }

                } else {
                    hideLoading();
                    showToast(response.getDescription());
                    refreshComplete();
                    onLoadFinished();
                    if (pageIndex == 1) {
                        showNetworkError();
                    } else {
                        // Rolls back the page that onLoadMore advanced: from page 3, load more
                        // asks for 4, the failure resets to 3, and the next load more asks for 4
                        // again.
                        pageIndex--;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                refreshComplete();
                onLoadFinished();
                // Transport or parsing errors follow the same split as a failed code: page 1 shows
                // the network error view, and later pages roll back.
                if (pageIndex == 1) {
                    showNetworkError();
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        return new CloseValveAdapter(context);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        reload();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        reload();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position, CloseValveResBean.CloseValveItemBean data) {

    }
}
