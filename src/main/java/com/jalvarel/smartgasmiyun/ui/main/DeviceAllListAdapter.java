/*
 * Binds device rows for a device search list, picking each row's badge text and background from
 * the key of the item's alarm entry. Title, probe id, address, building and device id are filled
 * from the ItemDeviceBean, while the time field is hidden. Row taps go to the listener set through
 * setBaseRecyclerListener. The navigation area opens NavDialog: its positive button launches a map
 * intent built from the row's coordinates and shows an install prompt if launching throws; its
 * negative button calls OpenClientUtil.getLatestBaiduMapApp.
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

import java.util.List;

/**
 * 设备查询adapter
 */
public class DeviceAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference as is; the adapter reads whatever that list contains at
     * bind time.
     */
    private List<ItemDeviceBean> items;
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener<ItemDeviceBean> listener;

    public DeviceAllListAdapter(Context context, List<ItemDeviceBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Needs to be set before binding, because rows bound while it is null get no click handler
     * from onBindViewHolder.
     */
    public void setBaseRecyclerListener(BaseRecyclerAdapter.OnItemClickListener<ItemDeviceBean> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the item_alert_recent layout shared with DeviceAlertOfflineListAdapter, with a
        // single view type.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final ItemDeviceBean item = items.get(position);
        // Null entries get no text and no handlers for that position.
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
            // This list has no time to show, so the row's time view is set to GONE, which removes
            // it from the layout rather than leaving it blank.
            viewHolder.time.setVisibility(View.GONE);
            // The formatted building-name string is followed by the raw address in parentheses.
            viewHolder.address.setText(context.getString(R.string.device_recent_address_detail,item.getBuildName()) + "("+item.getAddress()+")");//地址
            viewHolder.buildDetail.setText(context.getString(R.string.device_recent_build_detail, item.getBuildName()));//楼栋详细
            viewHolder.deviceId.setText(context.getString(R.string.device_recent_id, item.getDeviceId()));//设备id
            String alarmLevel = item.getAlarm().getKey();// 1-5 报警，6 正常，7 离线
            // The key is matched as text against "1" through "7". Cases "1" to "5" each repeat the
            // same high-danger text and warning background, and a key outside that range matches
            // no case and sets no badge here.
            switch (alarmLevel){
                case "1":
                    viewHolder.typeImage.setText(R.string.high_danger);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                case "2":
                    viewHolder.typeImage.setText(R.string.high_danger);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                case "3":
                    viewHolder.typeImage.setText(R.string.high_danger);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                case "4":
                    viewHolder.typeImage.setText(R.string.high_danger);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                case "5":
                    viewHolder.typeImage.setText(R.string.high_danger);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_dangeous_warn);
                    break;
                case "6":
                    viewHolder.typeImage.setText(R.string.normal);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_normal);
                    break;
                case "7":
                    viewHolder.typeImage.setText(R.string.offline);
                    viewHolder.typeImage.setBackgroundResource(R.drawable.bg_offline);
                    break;
            }

            // The row click handler is attached only when a listener was set before this bind.
            if (listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the item captured at bind time along with the row view.
                        listener.onItemClick(holder.itemView, item);
                    }
                });
            }
            
            viewHolder.openBaiduLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A fresh NavDialog is built on every tap, using the row view's context.
                    NavDialog navDialog = new NavDialog(viewHolder.itemView.getContext());
                    navDialog.setOnPositiveClickListener(new PositiveClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            // The launch is wrapped so that any exception, such as no app being
                            // able to handle the map URI, logs the stack trace and shows an
                            // install prompt instead of propagating.
                            try{
                                Toast.makeText(viewHolder.itemView.getContext(),"正在努力跳转到百度地图，请稍后...",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // The URI is formatted from latitude, longitude, probe name and
                                // address; with no component set, the system picks the handler
                                // from the data.
                                intent.setData(Uri.parse(viewHolder.itemView.getContext().getString(R.string.baidu_map_str,item.getLat(),item.getLng(),item.getPrbName(),item.getAddress())));
                                viewHolder.itemView.getContext().startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                                // This toast uses the adapter's stored context, while the launch
                                // above uses the row view's context.
                                Toast.makeText(context,"请先安装百度地图",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    navDialog.setOnNegativeClickListener(new NegativeClickListener() {
                        @Override
                        public void onNegativeClick(View view) {
                            // Declining the dialog calls OpenClientUtil.getLatestBaiduMapApp with
                            // the row's context instead of navigating.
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
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the views of one item_alert_recent row, looked up by id once when the holder is
     * created.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView typeImage;
        TextView title;
        TextView proId;
        TextView time;
        TextView address;
        TextView buildDetail;
        TextView deviceId;
        FrameLayout openBaiduLayout;

        public DeviceViewHolder(View view) {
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
