/*
 * Shows a paged list of devices fetched for the stored phone number and project, 20 rows per page.
 * onRefresh resets pageIndex to 1 and onLoadMore increments it, and both then call
 * requestOfflineDevices. That method's observer replaces the rows on page 1, appends rows for
 * later pages, and steps pageIndex back when a later page fails. Tapping a row opens
 * AlarmDetailActivity with that row's deviceId.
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

/**
 * Implementing LazyFragment makes LazyFragmentPagerAdapter keep this fragment in its cache and add
 * it only when the pager scrolls toward it.
 */
public class DeviceOfflineFragment extends BaseListNewFragment<SearchResultItemResBean>
        implements OnItemClickListener<SearchResultItemResBean> , LazyFragmentPagerAdapter.LazyFragment{

    public static DeviceOfflineFragment newInstance() {
        return new DeviceOfflineFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // Routes row taps to the three-argument onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    private void requestOfflineDevices() {
        showLoading();
        AllDeviceReqBean requestBean = new AllDeviceReqBean();
        // Both values come from stored preferences and default to an empty string, so the request
        // is still sent when nothing is stored.
        String phoneNumber = SpUtil.getString("phone_number","");
        String projectId = SpUtil.getString("project_id","");
        requestBean.userPhone = phoneNumber;
        requestBean.projectId = projectId;
        requestBean.listType = "1";
        // The page size 20 must match the < 20 check in onNext, which decides when the last page
        // has arrived.
        ApiRepository.getInstance().getDetails(requestBean,pageIndex,20)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<List<SearchResultItemResBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<SearchResultItemResBean>> response) {
                        onLoadFinished();
                        hideLoading();
                        refreshComplete();
                        if (response.getCode()==1) {
                            List<SearchResultItemResBean> beanList = response.getData();
                            // Page 1 replaces the list and shows the empty view when no rows came
                            // back, and setData still runs with the empty list. Later pages are
                            // appended.
                            if (pageIndex ==1){
                                if (beanList.isEmpty()){
                                    showEmptyData();
                                }
                                setData(beanList);
                            } else {
                                addData(beanList);
                            }
                            // A short page means there is no more data. With 45 rows, pages 1 and
                            // 2 return 20 each and page 3 returns 5, which triggers showNoMore.
                            if (beanList.size() < 20)
                                showNoMore();
                        } else {
                            hideLoading();
                            showToast(response.getDescription());
                            refreshComplete();
                            onLoadFinished();
                            // A failed first page has nothing to fall back on, so the error view
                            // shows. For later pages, pageIndex is stepped back so the next
                            // onLoadMore asks for the same page again; a failed page 3 leaves
                            // pageIndex at 2.
                            if (pageIndex==1){
                                showNetworkError();
                            } else {
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        refreshComplete();
                        onLoadFinished();
                        // A transport error gets the same rollback as a non-success code.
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
    protected BaseZTJWRecyclerViewAdapter createAdapter() {
        return new SearchResultListAdapter(getActivity());
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances before the request, and the observer undoes this if the page fails.
        pageIndex ++ ;
        requestOfflineDevices();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestOfflineDevices();
    }

    @Override
    public void onItemClick(View view, int position, SearchResultItemResBean item) {
        // Passes only the row's deviceId, under "device_id".
        Intent intent = new Intent(getActivity(), AlarmDetailActivity.class);
        intent.putExtra("device_id",item.deviceId);
        startActivity(intent);
    }

    /**
     * Required by OnItemClickListener; taps are handled by the overload that receives the item.
     */
    @Override
    public void onItemClick(View view, int position) {
    }
}
