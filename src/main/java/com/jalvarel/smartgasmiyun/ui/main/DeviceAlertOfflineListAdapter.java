/*
 * Binds device rows for either an offline list or a recent-alarm list, chosen by the mode passed
 * at construction. Mode 1 shows the last-online time with the offline badge; any other mode shows
 * the alarm date with the warning badge. Each row's title, ids, address and building text come
 * from its ItemDeviceBean. A navigation area opens NavDialog: its positive button launches a map
 * intent built from the row's coordinates, and its negative button calls
 * OpenClientUtil.getLatestBaiduMapApp. Row taps are forwarded to the listener set through
 * setBaseRecyclerListener.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseRecyclerAdapter;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceBean;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners.NegativeClickListener;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners.PositiveClickListener;
import com.jalvarel.smartgasmiyun.widget.dialog.NavDialog;

import java.util.ArrayList;

/**
 * 设备离线、预警adapter
 */
public class DeviceAlertOfflineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list reference passed in is held as is, so the caller's later edits to that list are
     * what the adapter reads at bind time.
     */
    private ArrayList<ItemDeviceBean> items;
    private BaseRecyclerAdapter.OnItemClickListener<ItemDeviceBean> listener;
    private Context context;
    /**
     * 1 selects offline display; every other value selects alarm display.
     */
    private int mode;

    public DeviceAlertOfflineListAdapter(Context context, ArrayList<ItemDeviceBean> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches the row click handler
     * only when a listener is present at bind time.
     */
    public void setBaseRecyclerListener(BaseRecyclerAdapter.OnItemClickListener<ItemDeviceBean> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, inflated from item_alert_recent, the same layout
        // DeviceAllListAdapter uses.
        return new OfflineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OfflineViewHolder viewHolder = (OfflineViewHolder) holder;
        final ItemDeviceBean item = items.get(position);
        // Null entries are skipped: no text or click handler is set for that position.
        if (item != null) {
            String prbName =  item.getPrbName();
            // Falls back to the address when the probe name is empty or equals the literal "暂无" or
            // "空".
            if (TextUtils.isEmpty(prbName) || "暂无".equals(prbName) ||"空".equals(prbName)){
                viewHolder.title.setText(item.getAddress());
            }else{
                viewHolder.title.setText(prbName);
            }
            viewHolder.proId.setText(item.getPrbId());
            // With mode 1 the lastTime value fills the offline-time string; with mode 2, or any
            // other value, alarmDate fills the recent-alarm string.
            String time = (mode == 1)?item.lastTime:item.alarmDate;
            viewHolder.time.setText(context.getString(mode == 1?R.string.device_offline_time:R.string.device_recent_alert_time,time));//时间
            // The building name is formatted into the address string, and the raw address is
            // appended in parentheses.
            viewHolder.address.setText(context.getString(R.string.device_recent_address_detail,item.getBuildName()) + "("+item.getAddress()+")");//地址
            viewHolder.buildDetail.setText(context.getString(R.string.device_recent_build_detail, item.getBuildName()));//楼栋详细
            viewHolder.deviceId.setText(context.getString(R.string.device_recent_id, item.getDeviceId()));//设备id
            viewHolder.typeImage.setBackgroundResource(mode == 1?R.drawable.bg_offline:R.drawable.bg_dangeous_warn);
            viewHolder.typeImage.setText(mode ==1?R.string.dangeous_offline:R.string.dangeous_warn);

            if (listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item captured at bind time rather than a position, so the
                        // listener receives the row data directly.
                        listener.onItemClick(holder.itemView, item);
                    }
                });
            }

            viewHolder.openBaiduLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new dialog is created on every tap, using the row view's context rather
                    // than the adapter's stored context.
                    NavDialog navDialog = new NavDialog(viewHolder.itemView.getContext());
                    navDialog.setOnPositiveClickListener(new PositiveClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            Toast.makeText(viewHolder.itemView.getContext(),"正在努力跳转到百度地图，请稍后...",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // The map URI is formatted from latitude, longitude, probe name and
                            // address; the intent names no target, so the system resolves it from
                            // its data.
                            intent.setData(Uri.parse(viewHolder.itemView.getContext().getString(R.string.baidu_map_str,item.getLat(),item.getLng(),item.getPrbName(),item.getAddress())));
                            viewHolder.itemView.getContext().startActivity(intent);
                        }
                    });
                    navDialog.setOnNegativeClickListener(new NegativeClickListener() {
                        @Override
                        public void onNegativeClick(View view) {
                            // The negative button hands the row's context to
                            // OpenClientUtil.getLatestBaiduMapApp instead of navigating.
                            OpenClientUtil.getLatestBaiduMapApp(viewHolder.itemView.getContext());

                        }
                    });
                    navDialog.show();

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the views of one item_alert_recent row, looked up by id once when the holder is
     * created.
     */
    class OfflineViewHolder extends RecyclerView.ViewHolder {
        TextView typeImage;
        TextView title;
        TextView proId;
        TextView time;
        TextView address;
        TextView buildDetail;
        TextView deviceId;
        FrameLayout openBaiduLayout;

        public OfflineViewHolder(View view) {
            super(view);
            typeImage = view.findViewById(R.id.im_task_type_image);
            title = view.findViewById(R.id.tv_title);
            proId = view.findViewById(R.id.tv_pro_id);
            time = view.findViewById(R.id.tv_time);
            address = view.findViewById(R.id.tv_address_detail);
            buildDetail = view.findViewById(R.id.tv_build_detail);
            deviceId = view.findViewById(R.id.tv_device_id);
            openBaiduLayout = view.findViewById(R.id.ll_open_baidu);
        }
    }
}
