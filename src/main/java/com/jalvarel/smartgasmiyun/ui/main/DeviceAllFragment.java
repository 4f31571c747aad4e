/*
 * Lists every device of the user's project in pages of 20 through getDetails, with listType set to
 * "2" on the request. initView registers the fragment as the adapter's click listener, so a tapped
 * row opens AlarmDetailActivity for its device id. onRefresh resets pageIndex to 1 and onLoadMore
 * increments it; both call loadAllDevices. Its observer replaces the list for page 1, appends
 * later pages, and rolls pageIndex back when a later page fails.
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

public class DeviceAllFragment extends BaseListNewFragment<SearchResultItemResBean> implements OnItemClickListener<SearchResultItemResBean>, LazyFragmentPagerAdapter.LazyFragment {

    public static DeviceAllFragment newInstance() {
        return new DeviceAllFragment();
    }

    /**
     * Calls super.initView before touching adapter, then registers this fragment so row taps
     * arrive at the three-argument onItemClick.
     */
    @Override
    protected void initView() {
        super.initView();
        adapter.setOnItemClickListener(this);
    }

    /**
     * 加载所有设备数据
     */
    private void loadAllDevices() {
        showLoading();
        AllDeviceReqBean requestBean = new AllDeviceReqBean();
        String phoneNumber = SpUtil.getString("phone_number", "");
        // Phone number and project id come from SpUtil and default to an empty string when
        // unsaved.
        String projectId = SpUtil.getString("project_id", "");
        requestBean.userPhone = phoneNumber;
        requestBean.projectId = projectId;
        // listType "2" is the only field that differs from the request in DeviceAlertFragment,
        // which calls getAlarms and leaves listType unset.
        requestBean.listType = "2";
        ApiRepository.getInstance().getDetails(requestBean, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<List<SearchResultItemResBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<SearchResultItemResBean>> listResponse) {
                        onLoadFinished();
                        hideLoading();
                        refreshComplete();
                        // Success is code 1 only; other codes show the server description and then
                        // take the same page rollback path as onError.
                        if (listResponse.getCode() == 1) {
                            List<SearchResultItemResBean> data = listResponse.getData();
                            // Page 1 replaces the list, showing the empty view first when no rows
                            // came back; any later page is appended.
                            if (pageIndex == 1) {
                                if (data.isEmpty()) {
                                    showEmptyData();
                                }
                                setData(data);
                            } else {
                                addData(data);
                            }
                            // A page shorter than the 20 requested is treated as the last one: 20
                            // rows leaves paging open, while 19 calls showNoMore.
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
                                // Undoes onLoadMore's increment so the failed page is fetched
                                // again: page 2 fails, pageIndex returns to 1, and the next load
                                // more asks for 2 again.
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
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        // Built with the one-argument constructor, unlike DeviceAlertFragment, which also passes
        // 1.
        return new SearchResultListAdapter(getActivity());
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadAllDevices();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadAllDevices();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Opens AlarmDetailActivity with the row's deviceId under the extra key "device_id".
     */
    @Override
    public void onItemClick(View view, int position, SearchResultItemResBean data) {
        Intent intent = new Intent(getActivity(), AlarmDetailActivity.class);
        intent.putExtra("device_id", data.deviceId);
        startActivity(intent);
    }
}
