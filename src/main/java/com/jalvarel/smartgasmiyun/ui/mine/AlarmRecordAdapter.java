/*
 * Adapter for a list of alarm records, drawing each AlarmListResBean.ListBean into an
 * item_alarm_record row. onCreateViewHolder inflates that single layout for every view type and
 * wraps it in an AlarmRecordVH, whose fields the BaseViewHolder constructor binds.
 * onBindViewHolder casts the holder back and fills it in bindItem. The product name given at
 * construction appears in the title of every row.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.AlarmListResBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;

/**
 * Extends the base adapter without type arguments, so items is a raw list and bindItem must cast
 * each entry.
 */
public class AlarmRecordAdapter extends BaseZTJWRecyclerViewAdapter {
    /**
     * Shown in every row's title, with a fixed suffix appended.
     */
    public String productName;


    public AlarmRecordAdapter(Context context, String productName) {
        super(context);
        this.productName = productName;
    }

    public AlarmRecordVH createAlarmRecordVH(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView adds it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_record, viewGroup, false);
        return new AlarmRecordVH(view);
    }

    public void bindItem(@NonNull AlarmRecordVH holder, int position) {
        // Every entry must be an AlarmListResBean.ListBean, or this cast fails.
        AlarmListResBean.ListBean data = (AlarmListResBean.ListBean) items.get(position);
        Context context = holder.itemView.getContext();
        // Maps the status text to an icon, a label and a colour; the label shown is the same
        // string that matched. A null or unknown status matches none of the four and falls to the
        // last branch.
        if ("报警中".equalsIgnoreCase(data.getStatus())) {
            holder.alert_status.setImageResource(R.mipmap.alerting_icon);
            holder.tv_alert_status.setText("报警中");
            holder.tv_alert_status.setTextColor(context.getResources().getColor(R.color.color_ff1100));
        } else if ("已接警".equalsIgnoreCase(data.getStatus())) {
            holder.alert_status.setImageResource(R.mipmap.alert_pickup_icon);
            holder.tv_alert_status.setText("已接警");
            holder.tv_alert_status.setTextColor(context.getResources().getColor(R.color.color_00c900));
        } else if ("处理中".equalsIgnoreCase(data.getStatus())) {
            holder.alert_status.setImageResource(R.mipmap.alert_processing_icon);
            holder.tv_alert_status.setText("处理中");
            holder.tv_alert_status.setTextColor(context.getResources().getColor(R.color.color_009fe8));
        } else if ("已解除".equalsIgnoreCase(data.getStatus())) {
            holder.alert_status.setImageResource(R.mipmap.alert_discharge_icon);
            holder.tv_alert_status.setText("已解除");
            holder.tv_alert_status.setTextColor(context.getResources().getColor(R.color.color_79a4c0));
        } else {
            // Clears the icon and label a recycled holder may still show from an earlier row; the
            // text colour keeps its earlier value, but the label is empty.
            holder.alert_status.setImageDrawable(null);
            holder.tv_alert_status.setText("");
        }
        if (data.getType().key != 1 && data.getType().key != 2 && data.getType().key != 5 && data.getType().key != 6
                && data.getType().key != 7) {
            int key = data.getType().key;
        }
        holder.tv_pro_name.setText(productName + "报警");
        holder.tvAlarmTime.setText(data.getAlarmTime());
        holder.tv_temperature_mev.setText(data.temperature);
        holder.tv_mev.setText(data.mev);
        holder.tv_exit_pressure.setText(data.outStress);
        holder.tv_enter_pressure.setText(data.inStress);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlarmRecordVH.
        bindItem((AlarmRecordVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlarmRecordVH(parent, viewType);
    }


    /**
     * An inner, not static, class, so each holder belongs to the adapter instance that created it;
     * ButterKnife fills these fields from the row view.
     */
    public class AlarmRecordVH extends BaseViewHolder {
        @BindView(R.id.tv_alarm_time)
        TextView tvAlarmTime;
        @BindView(R.id.tv_pro_name)
        TextView tv_pro_name;
        @BindView(R.id.tv_enter_pressure)
        TextView tv_enter_pressure;
        @BindView(R.id.tv_exit_pressure)
        TextView tv_exit_pressure;
        @BindView(R.id.tv_temperature_mev)
        TextView tv_temperature_mev;
        @BindView(R.id.tv_mev)
        TextView tv_mev;
        @BindView(R.id.alert_status)
        ImageView alert_status;
        @BindView(R.id.tv_alert_status)
        TextView tv_alert_status;


        public AlarmRecordVH(View itemView) {
            super(itemView);
        }
    }

}
