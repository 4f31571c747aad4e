/*
 * Screen that shows one repair record taken from the launching intent. When a device bundle is
 * also passed, it adds the device's name, ids and address. All fields are filled once in onCreate
 * after ButterKnife binds the views, and the repair photo is loaded with Glide. Tapping the title
 * image closes the screen.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.RepairRecordBean;

public class PairRecordDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_pro_name)
    TextView tv_pro_name;
    @BindView(R.id.tv_pro_id)
    TextView tv_pro_id;
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_address_detail)
    TextView tv_address_detail;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_repair_time)
    TextView tv_repair_time;

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_repair_reason)
    TextView tv_repair_reason;
    @BindView(R.id.tv_handle_time)
    TextView tv_handle_time;
    @BindView(R.id.tv_deal_name_tel)
    TextView tv_deal_name_tel;
    @BindView(R.id.tv_deal_type)
    TextView tv_deal_type;
    @BindView(R.id.tv_deal_result)
    TextView tv_deal_result;
    /**
     * Both fields are read once from the intent in onCreate and are not changed afterwards.
     */
    private ItemDeviceNewBean deviceItem;
    private RepairRecordBean repairItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_record);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // Without it, every view field below stays null.
        ButterKnife.bind(this);
        tv_title.setText("报修详情");
        // "marker_bundle" is optional, but "repair_bundle" is required because repairItem is used
        // below without a check.
        deviceItem = getIntent().getParcelableExtra("marker_bundle");
        repairItem = getIntent().getParcelableExtra("repair_bundle");
        // the device bundle is not passed by every caller
        if (deviceItem != null) {
            tv_pro_name.setText(deviceItem.prbName);
            tv_pro_id.setText(deviceItem.prbId);
            tv_device_id.setText(deviceItem.deviceId);
            tv_address_detail.setText(deviceItem.position);
        }
        tv_status.setText(repairItem.getStatus());
        tv_repair_time.setText(repairItem.getRepairTime());
        tv_repair_reason.setText(repairItem.getRepairReason());
        tv_handle_time.setText(repairItem.getHandleTime());
        // An empty deal name is shown as is, with no separator or phone. Otherwise the text is the
        // name, " | ", then the phone; name A and phone B give "A | B".
        if (TextUtils.isEmpty(repairItem.getDealName())) {
            tv_deal_name_tel.setText(repairItem.getDealName());
        } else {
            tv_deal_name_tel.setText(repairItem.getDealName() + " | " + repairItem.getDealTel());
        }
        tv_deal_type.setText(repairItem.getDealType());
        tv_deal_result.setText(repairItem.getDealResult());
        // The image is loaded with the application context, so the request is not tied to this
        // activity. A tenth-size thumbnail shows first, and the launcher icon is shown while
        // loading and when the load fails.
        Glide.with(App.getContext())
                .load(repairItem.getRepairPic())
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(iv_pic);
    }

    @OnClick
    public void onButtonClick(View view) {
        // Only the title image does anything, and it closes the screen. Any other id falls to
        // default and is ignored.
        switch (view.getId()) {
            case R.id.im_title:
                finish();
                break;
            default:
                break;
        }
    }
}
