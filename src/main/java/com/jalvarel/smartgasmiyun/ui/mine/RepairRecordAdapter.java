/*
 * Turns a list of repair records into rows inflated from item_repair_record1. RecyclerView's
 * create and bind calls are passed to createRecordViewHolder and bindRecordViewHolder, which read
 * the base class's items and itemClickListener. Each bind copies the reason, handler, handling
 * method, duration and time into text views, maps the status code to an icon, label and color, and
 * attaches a row click listener when one is set.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.RepairRecordBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;

/**
 * Shows repair records taken from items, with each entry a RepairRecordBean.
 */
public class RepairRecordAdapter extends BaseZTJWRecyclerViewAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RepairRecordVH instances.
        bindRecordViewHolder((RepairRecordVH) holder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }
    public RepairRecordAdapter(Context context) {
        super(context);
    }
    public RepairRecordVH createRecordViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_record1, parent, false);
        return new RepairRecordVH(v);
    }
    public void bindRecordViewHolder(@NonNull final RepairRecordVH vh, final int position) {
        // Every item must be a RepairRecordBean; an element of any other type throws
        // ClassCastException here.
        final RepairRecordBean  bean = (RepairRecordBean) items.get(position);
        Context context = vh.itemView.getContext();
        vh.tv_reason.setText(bean.getRepairReason());
        // With an empty or null name, the raw name is shown alone and no separator appears;
        // otherwise the name and phone are joined, so name X and phone 123 give "X | 123".
        if(TextUtils.isEmpty(bean.getDealName())){
            vh.tv_name_phone.setText(bean.getDealName());
        }else {
            vh.tv_name_phone.setText("" + bean.getDealName() + " | " + bean.getDealTel());
        }
        vh.tv_way.setText(bean.getDealType());
        //处理时长
        vh.tv_duration.setText(bean.getSpendTime());
        vh.tv_time.setText(bean.getRepairTime());
        // 1 报修中 2 已派单 3 处理中 4 已解除
        if(bean.getStatusType() == 1){
            vh.alert_status.setImageResource(R.mipmap.alerting_icon);
            vh.tv_alert_status.setText("报修中");
            vh.tv_alert_status.setTextColor(
                    context.getResources().getColor(R.color.color_009fe8)
            );
        }else if(bean.getStatusType() ==2){
            vh.alert_status.setImageResource(R.mipmap.alert_pickup_icon);
            vh.tv_alert_status.setText("已派单");
            vh.tv_alert_status.setTextColor(
                    context.getResources().getColor(R.color.color_00c900)
            );
        }else if(bean.getStatusType() == 3){
            vh.alert_status.setImageResource(R.mipmap.alert_processing_icon);
            vh.tv_alert_status.setText("处理中");
            vh.tv_alert_status.setTextColor(
                    context.getResources().getColor(R.color.color_009fe8)
            );
        }else if(bean.getStatusType() ==4){
            vh.alert_status.setImageResource(R.mipmap.alert_discharge_icon);
            vh.tv_alert_status.setText("已解除");
            vh.tv_alert_status.setTextColor(
                    context.getResources().getColor(R.color.color_79a4c0)
            );
        }
        // The listener is checked when the row is bound, while the click handler reads
        // itemClickListener again at click time.
        if (itemClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and bean are captured at bind time, so a click reports the values
                    // from this row's last bind, not from a later adapter position.
                    itemClickListener.onItemClick(vh.itemView, position, bean);
                }
            });
        }
    }

    /**
     * Holds the seven views of one repair row. The fields are package-visible so that
     * RepairRecordAdapter$RepairRecordVH_ViewBinding can assign them, and the constructor only
     * passes the view to BaseViewHolder.
     */
    public class RepairRecordVH extends BaseViewHolder{
        @BindView(R.id.tv_reason)
        TextView tv_reason;
        @BindView(R.id.tv_name_phone)
        TextView tv_name_phone;
        @BindView(R.id.tv_way)
        TextView tv_way;
        @BindView(R.id.tv_duration)
        TextView tv_duration;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.alert_status)
        ImageView alert_status;
        @BindView(R.id.tv_alert_status)
        TextView tv_alert_status;
        public RepairRecordVH(View itemView) {
            super(itemView);
        }
    }
}
