/*
 * Shows the results of a search. onCreate reads the type code, project id, phone and keyword from
 * the starting Intent and passes them to loadSearchResults, which shows a progress dialog and asks
 * ApiRepository for matching devices. When the response has code 1 and data, the results go into a
 * new SearchResultListAdapter, and tapping a row opens AlarmDetailActivity for that device id. An
 * empty list, another code, a null response or an error show the empty view instead. Tapping the
 * empty view repeats the same search with the stored values.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.netbean.SearchResultItemResBean;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;

import java.util.List;

public class SearchListActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.layout_empty_view) View layout_empty_view;
    @BindView(R.id.im_title) ImageView im_title;
    @BindView(R.id.tv_title) TextView tv_title;
    /**
     * Kept in fields so that a retry from the empty view can resend the same query.
     */
    private String keyWord;
    private int keyWordType;
    private String phone;
    private String projectId;
    /**
     * Replaced on every load; the callbacks dismiss whichever dialog the latest load created.
     */
    private Dialog processDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);
        tv_title.setText("搜索结果");
        im_title.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // If the extra is absent, this defaults to 1, the code SearchActivity uses for a device-id
        // search; the string extras are null when absent.
        keyWordType = intent.getIntExtra("key_word_type", 1);
        projectId = intent.getStringExtra("search_project_id");
        phone = intent.getStringExtra("search_phone");
        keyWord = intent.getStringExtra("key_word");
        loadSearchResults(keyWordType, projectId, phone, keyWord);
    }

    /**
     * Each call creates and shows a new progress dialog and subscribes to a new request. The
     * dialog is dismissed in onComplete or onError, not in onNext.
     */
    private void loadSearchResults(int keyWordType, String projectId, String phone, String keyWord) {
        processDialog = DialogUtil.createProcessDialog(this);
        DialogUtil.showDialog(this, processDialog);
        ApiRepository.getInstance().searchDevices(phone, projectId, keyWord, keyWordType)
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<List<SearchResultItemResBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<SearchResultItemResBean>> value) {
                        // Every path except a non-empty success list ends with the list hidden and
                        // the empty view shown, and the empty view is also the tap target for a
                        // retry.
                        if (value != null) {
                            if (value.getCode() == 1) {//搜索成功
                                List<SearchResultItemResBean> resultList = value.getData();
                                if (resultList == null || resultList.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    layout_empty_view.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // A fresh adapter is built for each load, so a retry replaces
                                // earlier results instead of appending to them.
                                SearchResultListAdapter resultListAdapter = new SearchResultListAdapter(SearchListActivity.this);
                                resultListAdapter.setItems(resultList);
                                recyclerView.setAdapter(resultListAdapter);
                                // Only the three-argument callback acts: it passes the row's
                                // deviceId to AlarmDetailActivity under the key device_id.
                                resultListAdapter.setOnItemClickListener(new OnItemClickListener<SearchResultItemResBean>() {
                                    @Override
                                    public void onItemClick(View view, int position, SearchResultItemResBean data) {
                                        //点击跳转到设备报警详情页面
                                        Intent intent = new Intent(SearchListActivity.this, AlarmDetailActivity.class);
                                        intent.putExtra("device_id", data.deviceId);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemClick(View view, int position) {

                                    }
                                });
                                if (resultList == null || resultList.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    layout_empty_view.setVisibility(View.VISIBLE);
                                } else {
                                    // Reached only with a non-empty list, so the list is shown and
                                    // the empty view hidden; this also undoes the empty state left
                                    // by an earlier failed load.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layout_empty_view.setVisibility(View.GONE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                layout_empty_view.setVisibility(View.VISIBLE);
                                // The server's description is shown to the user and logged
                                // together with the code.
                                Toast.makeText(SearchListActivity.this, value.getDescription(), Toast.LENGTH_SHORT).show();
                                Logger.e("SearchListActivity", "code=" + value.getCode() + ",,message=" + value.getDescription());
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            layout_empty_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed here as well, because a failed request does not
                        // reach onComplete.
                        recyclerView.setVisibility(View.GONE);
                        layout_empty_view.setVisibility(View.VISIBLE);
                        DialogUtil.dismissLoading(processDialog);
                    }

                    @Override
                    public void onComplete() {
                        DialogUtil.dismissLoading(processDialog);
                    }
                });

    }

    @OnClick({R.id.im_title, R.id.layout_empty_view})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.im_title:
                finish();
                break;
            case R.id.layout_empty_view:
                // Retries with the values captured from the Intent in onCreate.
                loadSearchResults(keyWordType, projectId, phone, keyWord);
                break;
        }
    }
}
