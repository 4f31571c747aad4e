/*
 * Pages through the alarm list for one device, 20 records at a time, and fills the list provided
 * by BaseListNewFragment. onRefresh resets pageIndex to 1 and onLoadMore advances it; both then go
 * through reloadData to fetchAlarmList. That request ends in handleResponse on success, or in the
 * onError rollback. A failure on page 1 shows the network error view. A failure on a later page
 * steps pageIndex back, so the next load-more asks for the same page again.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.netbean.AlarmListResBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseListNewFragment;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.ui.mine.AlarmRecordAdapter;

public class AlertRecordFragment extends BaseListNewFragment<AlarmListResBean.ListBean>
        implements OnItemClickListener<AlarmListResBean.ListBean>,LazyFragmentPagerAdapter.LazyFragment {

    /**
     * Creates the fragment with its arguments in a Bundle. createAdapter reads prob_name from it,
     * so the fragment must be built here for getArguments() to be non-null.
     */
    public static AlertRecordFragment newInstance(int selectionNum, String deviceID, String probName) {
        AlertRecordFragment fragment = new AlertRecordFragment();

        Bundle args = new Bundle();
        args.putInt("arg_selection_num", selectionNum);
        args.putString("device_id", deviceID);
        args.putString("prob_name", probName);
        fragment.setArguments(args);

        return fragment;
    }

    public void reloadData() {
        fetchAlarmList();
    }

    private void fetchAlarmList() {
        showLoading();
        // The page size 20 here must match the threshold in handleResponse. bindToLifecycle ties
        // the subscription to the fragment's lifecycle, so responses stop arriving once that
        // lifecycle ends.
        ApiRepository.getInstance().getAlarmList(deviceId, pageIndex, 20).compose(bindToLifecycle())
                .subscribe(new Observer<Response<AlarmListResBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Response<AlarmListResBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        refreshComplete();
                        onLoadFinished();
                        // Example: after a second load-more, pageIndex is 3; if that request
                        // errors, pageIndex drops back to 2.
                        if (pageIndex==1)showNetworkError(); else pageIndex--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private void handleResponse(Response<AlarmListResBean> response) {
        onLoadFinished();
        hideLoading();
        refreshComplete();
        // A code of 1 is treated as success; any other code shows the server's description as a
        // toast.
        if (response.getCode() == 1) {
            AlarmListResBean data = response.getData();
            if (data == null) {
                showEmptyData();
            } else {
                // Page 1 replaces the rows and later pages append. An empty first page still calls
                // setData, which drops rows from an earlier load.
                if (pageIndex == 1) {
                    if (data.getList().isEmpty()) {
                        showEmptyData();
                    }
                    setData(data.getList());
                } else {
                    addData(data.getList());
                }
                // A short page marks the end. For example, 13 rows trigger showNoMore, while
                // exactly 20 allow one more load-more, which may then come back empty.
                if (data.getList().size() < 20) {
                    showNoMore();
                }

            }

        }
        else {
            hideLoading();
            showToast(response.getDescription());
            refreshComplete();
            onLoadFinished();
            // The same rollback as in onError: page 1 shows the error view, and later pages undo
            // the increment.
            if (pageIndex==1)showNetworkError(); else pageIndex--;
        }
    }
    @Override
    public void onLoadMore() {
        // The page is advanced before reloading because fetchAlarmList reads pageIndex.
        pageIndex++;
        reloadData();
    }
    @Override
    public void onRefresh() {
        // Starting from page 1 makes handleResponse take the setData branch and replace the list.
        pageIndex = 1;
        reloadData();
    }


    @Override
    public void onItemClick(View view, int position) {

    }


    @Override
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        // The adapter receives prob_name, or an empty default when the key is absent.
        return new AlarmRecordAdapter(context,getArguments().getString("prob_name",""));

    }

    @Override
    public void onItemClick(View view, int position, AlarmListResBean.ListBean data) {

    }
}
