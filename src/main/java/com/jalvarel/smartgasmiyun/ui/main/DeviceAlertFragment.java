/*
 * Lists alarm records for the user's project in pages of 20, showing a loading indicator for each
 * request. initView registers the fragment as the adapter's click listener, and tapping a row
 * opens AlarmDetailActivity for that row's device id. onRefresh restarts at page 1 and onLoadMore
 * advances pageIndex; both call loadAlerts. Its observer picks replace or append from pageIndex
 * and rolls the page back when a later page fails.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.Intent;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.netbean.AllDeviceReqBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.netbean.SearchResultItemResBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseListNewFragment;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import java.util.List;

public class DeviceAlertFragment extends BaseListNewFragment<SearchResultItemResBean> implements OnItemClickListener<SearchResultItemResBean>, LazyFragmentPagerAdapter.LazyFragment {

    public static DeviceAlertFragment newInstance() {
        return new DeviceAlertFragment();
    }

    /**
     * Calls super.initView before using adapter, then registers this fragment so row taps reach
     * the three-argument onItemClick.
     */
    @Override
    protected void initView() {
        super.initView();
        adapter.setOnItemClickListener(this);
    }

    private void loadAlerts() {
        showLoading();
        // The request carries only the phone number and project id from SpUtil, each defaulting to
        // an empty string when unsaved.
        AllDeviceReqBean requestBean = new AllDeviceReqBean();
        String phoneNumber = SpUtil.getString("phone_number", "");
        String projectId = SpUtil.getString("project_id", "");
        requestBean.userPhone = phoneNumber;
        requestBean.projectId = projectId;
        ApiRepository.getInstance().getAlarms(requestBean, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<List<SearchResultItemResBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Response<List<SearchResultItemResBean>> listResponse) {
                        onLoadFinished();
                        hideLoading();
                        refreshComplete();
                        // Only code 1 counts as success; other codes toast the description and are
                        // then handled like a transport error.
                        if (listResponse.getCode() == 1) {
                            List<SearchResultItemResBean> data = listResponse.getData();
                            // Page 1 replaces the list, showing the empty view first when nothing
                            // came back; any later page is appended.
                            if (pageIndex == 1) {
                                if (data.isEmpty()) {
                                    showEmptyData();
                                }
                                setData(data);
                            } else {
                                addData(data);
                            }
                            // A short page ends paging: asking for 20 and getting, say, 7 rows
                            // calls showNoMore.
                            if (data.size()<20){
                                showNoMore();
                            }
                        } else {
                            hideLoading();
                            showToast(listResponse.getDescription());
                            refreshComplete();
                            onLoadFinished();
                            if (pageIndex == 1) {
                                showNetworkError();
                            } else {
                                // Undoes the increment from onLoadMore so the failed page is
                                // requested again; page 1 is never rolled back and shows the
                                // network error view instead.
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        refreshComplete();
                        onLoadFinished();
                        if (pageIndex == 1) {
                            showNetworkError();
                        } else {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    @Override
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        // The second constructor argument 1 is passed as is; DeviceAllFragment uses the
        // one-argument constructor of the same adapter.
        return new SearchResultListAdapter(getActivity(), 1);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadAlerts();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadAlerts();
    }

    @Override
    public void onItemClick(View view, int position) { }

    /**
     * Starts AlarmDetailActivity with the tapped row's deviceId under the extra key "device_id".
     */
    @Override
    public void onItemClick(View view, int position, SearchResultItemResBean data) {
        Intent intent = new Intent(getActivity(), AlarmDetailActivity.class);
        intent.putExtra("device_id", data.deviceId);
        startActivity(intent);
    }
}
