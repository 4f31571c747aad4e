/*
 * Adapts a list of AlarmListResBean.ListBean items to rows inflated from item_charge_record, each
 * held by a ChargeRecordVH. RecyclerView's bind call is cast to the base holder type and handed to
 * bindViewHolder, which here only defers to the base class. The data list and listener passed to
 * the constructor are kept by the base class, and bindBodyViewHolder reads the row's item from it.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseRecyclerAdapter;
import com.jalvarel.smartgasmiyun.netbean.AlarmListResBean;

import java.util.List;

public class ChargeRecordAdapter extends BaseRecyclerAdapter {
    private static String tag = ChargeRecordAdapter.class.getSimpleName();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public ChargeRecordAdapter(List data, OnItemClickListener listener) {
        super(data, listener);

    }
    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
    }

    @Override
    public BaseRecyclerAdapter<AlarmListResBean.ListBean>.BodyViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, parent, false);
        return new ChargeRecordVH(v);
    }

    @Override
    public void bindBodyViewHolder(BodyViewHolder holder, int position) {
        // Casts the raw list element; an element of any other type throws ClassCastException here.
        AlarmListResBean.ListBean bean = (AlarmListResBean.ListBean) data.get(position);

    }
    public class ChargeRecordVH extends BaseRecyclerAdapter<AlarmListResBean.ListBean>.BodyViewHolder {

        @BindView(R.id.recharge_history_item_status)
        TextView rechargeHistoryItemStatus;
        @BindView(R.id.recharge_history_item_timestamp)
        TextView rechargeHistoryItemTimestamp;
        @BindView(R.id.recharge_history_item_pay_amount)
        TextView rechargeHistoryItemPayAmount;
        @BindView(R.id.recharge_history_item_pay_approach)
        TextView rechargeHistoryItemPayApproach;

        public ChargeRecordVH(View itemView) {
            super(itemView);
            // Binding in the constructor means each holder looks up its four views once, when it
            // is created, and not on every rebind.
            ButterKnife.bind(this, itemView);
        }
    }
}
