/*
 * Shows the charge-record screen: a title, a back arrow and a swipe-to-refresh list backed by
 * ChargeRecordAdapter. onCreate inflates the layout, binds the views, registers this activity as
 * refresh, load-more and item listener, and fills the list with ten newly constructed beans. The
 * page field is the only state the swipe callbacks share: a refresh resets it to 1 and a load-more
 * moves it on by one.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.base.BaseRecyclerAdapter;
import com.jalvarel.smartgasmiyun.netbean.AlarmListResBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeHistoryActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener<AlarmListResBean.ListBean> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipe_layout)
    SwipeToLoadLayout swipeLayout;
    /**
     * Page counter for the list, starting at 1; for example, two load-more calls after a refresh
     * leave it at 3.
     */
    private int page = 1;
    ChargeRecordAdapter chargeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        // Must come after setContentView, because the binding looks up the views inside the
        // content view; any earlier and the required-view lookup throws.
        ButterKnife.bind(this);
        tvTitle.setText(" 充值记录");
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // With load-more switched off, the swipe layout offers only pull-to-refresh, so the
        // gesture never reaches onLoadMore.
        swipeLayout.setLoadMoreEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(layoutManager);
        List<AlarmListResBean.ListBean> list= new ArrayList<>();
        for (int i=0;i<10;i++){
            list.add(new AlarmListResBean.ListBean());
        }
        chargeAdapter = new ChargeRecordAdapter(list, this);
        swipeTarget.setAdapter(chargeAdapter);
    }

    @OnClick({R.id.im_title})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onLoadMore() {
        page += 1;
    }

    @Override
    public void onRefresh() {
        page = 1;
    }

    @Override
    public void onItemNetErrorClick(View v) {
        // Puts the swipe layout into its refreshing state, the same state a pull-down gesture
        // starts.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onItemClick(View v, AlarmListResBean.ListBean s) {

    }
}
