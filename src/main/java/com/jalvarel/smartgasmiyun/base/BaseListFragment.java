/*
 * Base for list screens built on a shared layout that holds a RecyclerView inside a
 * SwipeToLoadLayout. During view creation it binds both views, registers itself as the refresh and
 * load-more listener, and reads an optional device id from the arguments. It then gets an adapter
 * from the subclass through createAdapter, attaches it, and calls loadData. Subclasses supply
 * those two methods plus the listener callbacks. View bindings are released in onDestroyView.
 */
package com.jalvarel.smartgasmiyun.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;

/**
 * 列表base类 采用滑动控件
 *
 */
public abstract class BaseListFragment<T> extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipe_layout)
    public SwipeToLoadLayout swipeLayout;
    private Unbinder unbinder;
    protected BaseRecyclerAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple, container, false);
        unbinder = ButterKnife.bind(this, view);

        //设置上下拉刷新
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        swipeTarget.setLayoutManager(layoutManager);
        // The progress dialog is only created here, not shown.
        processDialog = DialogUtil.createProcessDialog(getContext());

        //获取传递的数据
        Bundle bundle = getArguments();
        // Without arguments, deviceId stays null.
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
        }

        // The adapter is attached before loadData runs, so loadData can fill it directly.
        adapter = createAdapter();
        swipeTarget.setAdapter(adapter);

        // Runs on every view creation, so data is loaded again whenever the view is rebuilt.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        Logger.d("BaseListNewFragment", "onDestroyView");
        // unbinder is null only if onCreateView never ran. Unbinding nulls swipeTarget and
        // swipeLayout, so neither may be used after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Static, so every instance shares one Handler, tied to the Looper of the thread that first
     * loads this class.
     */
    protected static Handler handler = new Handler();
    protected String deviceId;
    protected AlertDialog processDialog;
    /**
     * Page counter that starts at 1; nothing here advances or resets it.
     */
    protected int page=1;

    /**
     * 创建Adapter
     */
    public abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * 加载数据
     */
    public abstract void loadData();


}
