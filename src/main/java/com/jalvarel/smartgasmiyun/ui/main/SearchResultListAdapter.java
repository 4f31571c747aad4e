/*
 * Builds rows for device search results. onCreateViewHolder and onBindViewHolder delegate to
 * createItemHolder and bindItem, which inflate item_alert_recent and fill it from a
 * SearchResultItemResBean in the inherited items list. Each row shows the name, project id,
 * address and device id. A status badge and time wording are chosen from the item's alarm key and
 * the alertMode set at construction. A map area opens a NavDialog: confirming it starts an Intent
 * for a Baidu Map URI built from the device's coordinates and name, and declining calls
 * OpenClientUtil to fetch the latest Baidu Map app.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.SearchResultItemResBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners;
import com.jalvarel.smartgasmiyun.widget.dialog.NavDialog;

public class SearchResultListAdapter extends BaseZTJWRecyclerViewAdapter {
    /**
     * When 1, every row words its time as an alert time. When 0, the default from the one-argument
     * constructor, rows use normal or offline wording for those states and leave the time blank
     * when there is no alarm.
     */
    private int alertMode = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a ResultViewHolder.
        bindItem((ResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SearchResultListAdapter(Context context) {
        super(context);
    }

    public SearchResultListAdapter(Context context, int mode) {
        super(context);
        alertMode = mode;
    }

    public ResultViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_alert_recent, parent, false);
        return new ResultViewHolder(itemView);
    }

    public void bindItem(@NonNull final ResultViewHolder holder, final int position) {
        // items is cast without a check, so it must hold only SearchResultItemResBean. A null
        // entry returns early and leaves the row showing whatever it was last bound to.
        final SearchResultItemResBean item = (SearchResultItemResBean) items.get(position);
        if (item == null) {
            return;
        }
        holder.titleText.setText(item.prbName);
        holder.projectIdText.setText(item.prbId);
        holder.addressText.setText(context.getString(R.string.device_recent_address_detail, item.address));
        holder.deviceIdText.setText(context.getString(R.string.device_recent_id, item.deviceId));
        // A recycled row may hold another item's badge: any other key, or a null alarm, shows none.
        if (alertMode == 1) {
            holder.timeText.setText(context.getString(R.string.device_recent_alert_time, item.time));
        } else {
            holder.timeText.setText("");
        }
        holder.typeImage.setText("");
        holder.typeImage.setBackgroundResource(0);
        if (item.alarm != null) {
            // Keys "1" to "5" share the high-danger badge.
            switch (item.alarm.getKey()) {
                //报警
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                    // An alarm key always uses the alert wording; for example, key "3" with
                    // alertMode 0 still shows device_recent_alert_time.
                    holder.timeText.setText(context.getString(R.string.device_recent_alert_time, item.time));
                    holder.typeImage.setText(R.string.high_danger);
                    holder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                //正常
                case "6":
                    // For a normal device, alertMode 1 keeps the alert wording and 0 uses
                    // device_normal_time; the offline case below follows the same rule with
                    // device_offline_time.
                    holder.timeText.setText(context.getString(alertMode == 1 ? R.string.device_recent_alert_time : R.string.device_normal_time, item.time));
                    holder.typeImage.setText(R.string.normal);
                    holder.typeImage.setBackgroundResource(R.drawable.bg_normal);
                    break;
                //离线
                case "7":
                    holder.timeText.setText(context.getString(alertMode == 1 ? R.string.device_recent_alert_time : R.string.device_offline_time, item.time));
                    holder.typeImage.setText(R.string.offline);
                    holder.typeImage.setBackgroundResource(R.drawable.bg_offline);
                    break;
            }
        }
        // The listener is attached only if one was set before this bind, so rows bound earlier get
        // no click handler until they are bound again. position is the value captured at bind
        // time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position, item);
                }
            });
        }
        // A new NavDialog is built on each tap, so its listeners always refer to this row's item.
        holder.openBaiduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据经纬度打开百度地图
                NavDialog navDialog = new NavDialog(holder.itemView.getContext());
                navDialog.setOnPositiveClickListener(new DialogClickListeners.PositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        Toast.makeText(holder.itemView.getContext(), "正在努力跳转到百度地图，请稍后...", Toast.LENGTH_SHORT)
                                .show();
                        try {
                            //跳转到百度地图
                            Intent intent = new Intent();
                            // baidu_map_str is formatted with latitude, longitude and then the
                            // name twice. Only the data URI is set on the Intent.
                            String uriStr = holder.itemView.getContext()
                                    .getString(R.string.baidu_map_str, item.deviceLat, item.deviceLng, item.prbName, item.prbName);
                            Uri uri = Uri.parse(uriStr);
                            intent.setData(uri);

                            holder.itemView.getContext()
                                    .startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception thrown while building or starting the Intent shows
                            // this install prompt.
                            Toast.makeText(context, "请先安装百度地图", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                navDialog.setOnNegativeClickListener(new DialogClickListeners.NegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        //获取最新版百度地图
                        OpenClientUtil.getLatestBaiduMapApp(holder.itemView.getContext());
                    }
                });
                navDialog.show();
            }
        });
    }

    /**
     * Views are looked up once for each inflated row and reused on every bind.
     */
    class ResultViewHolder extends BaseViewHolder {
        TextView typeImage;
        TextView titleText;
        TextView projectIdText;
        TextView timeText;
        TextView addressText;
        TextView buildText;
        TextView deviceIdText;
        FrameLayout openBaiduLayout;

        public ResultViewHolder(View itemView) {
            super(itemView);
            typeImage = itemView.findViewById(R.id.im_task_type_image);
            titleText = itemView.findViewById(R.id.tv_title);
            projectIdText = itemView.findViewById(R.id.tv_pro_id);
            timeText = itemView.findViewById(R.id.tv_time);
            addressText = itemView.findViewById(R.id.tv_address_detail);
            buildText = itemView.findViewById(R.id.tv_build_detail);
            deviceIdText = itemView.findViewById(R.id.tv_device_id);
            openBaiduLayout = itemView.findViewById(R.id.ll_open_baidu);
        }
    }
}
