/*
 * Shows a list of valve-closing records, one row per entry in the base adapter's items list.
 * onCreateViewHolder inflates item_close_valve into a CloseValveVH, whose constructor binds its
 * two text views. onBindViewHolder casts the holder back to CloseValveVH and fills it from the
 * item at that position: a source label chosen by opType, and the record time. The adapter creates
 * only CloseValveVH holders, so that cast always holds.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.CloseValveResBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;

public class CloseValveAdapter extends BaseZTJWRecyclerViewAdapter {
    public CloseValveAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CloseValveVH) holder, position);
    }

    public CloseValveVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_close_valve, parent, false);
        return new CloseValveVH(view);
    }

    public void bindItem(@NonNull CloseValveVH vh, int position) {
        // Every entry in items must be a CloseValveItemBean, or this cast throws
        // ClassCastException.
        CloseValveResBean.CloseValveItemBean bean = (CloseValveResBean.CloseValveItemBean) items.get(position);
        int opType = bean.opType;
        // opType picks the source label. Values other than 1 to 4 clear it.
        if (opType == 1) {
            vh.tv_execute_way.setText("平台");
        } else if (opType == 2) {
            vh.tv_execute_way.setText("报警");
        } else if (opType == 3) {
            vh.tv_execute_way.setText("APP");
        } else if (opType == 4) {
            vh.tv_execute_way.setText("人工");
        } else {
            vh.tv_execute_way.setText("");
        }
        // created is shown as it arrives, with no date formatting.
        vh.tv_execute_time.setText(bean.created);
    }

    public class CloseValveVH extends BaseViewHolder {
        @BindView(R.id.tv_execute_way)
        TextView tv_execute_way;
        @BindView(R.id.tv_execute_time)
        TextView tv_execute_time;

        public CloseValveVH(View view) {
            super(view);
            // Fills tv_execute_way and tv_execute_time through the matching view binding. It must
            // run before bindItem reads them, or they are still null.
            ButterKnife.bind(this, view);
        }
    }
}
