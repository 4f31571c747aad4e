/*
 * Shows one device's details. onCreate reads the device_id extra and loadDeviceInfo fetches an
 * ItemDeviceNewBean through ApiRepository. On a code-1 reply with data, bindDeviceInfo fills the
 * header texts and background image, and setupViewPager builds three record tabs tied to a
 * MagicIndicator strip with icon-and-text titles. Type 1 devices get a repair-records middle tab
 * and type 2 a close-valve tab, with alarm and notice tabs in both cases. The right title action
 * and the ll_open_baidu view pass the same device_id to RepairActivity and
 * PressureStatisticsActivity.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.repair.RepairActivity;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class AlarmDetailActivity extends BaseActivity {

    private String tag = AlarmDetailActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;

    @BindView(R.id.tv_pro_id)
    TextView tv_pro_id;

    @BindView(R.id.tv_pro_name)
    TextView tv_pro_name;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.iv_chart)
    ImageView iv_chart;

    @BindView(R.id.fl_header)
    FrameLayout fl_header;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.at_view_pager)
    LazyViewPager mViewPager;

    @BindView(R.id.tv_time)
    TextView tvTime;

    private String deviceId;
    private Dialog loadingDialog;

    /**
     * Indexed by tab position 0 to 2, matching the navigator's fixed count of three; the selected
     * set marks the active tab.
     */
    private static final int[] selectedIcons = {
            R.mipmap.alert_record,
            R.mipmap.modify_record,
            R.mipmap.notice_records
    };
    private static final int[] unselectedIcons = {
            R.mipmap.alert_record_un,
            R.mipmap.modify_record_un,
            R.mipmap.notice_record_un
    };

    /**
     * Created in setupViewPager; the title views read their labels from it.
     */
    private SimpleAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_detail);
        ButterKnife.bind(this);
        // Shows the right title action, which opens RepairActivity in onButtonClick.
        tvRight.setVisibility(View.VISIBLE);
        tv_title.setText("设备详情");
        Intent intent = getIntent();
        // The request and every child screen and activity opened from here receive this same
        // value.
        deviceId = intent.getStringExtra("device_id");
        loadDeviceInfo();
    }

    @OnClick(value = {R.id.im_title, R.id.tv_right, R.id.ll_open_baidu})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.ll_open_baidu:
                Intent pressureIntent = new Intent(this, PressureStatisticsActivity.class);
                pressureIntent.putExtra("device_id", deviceId);
                startActivity(pressureIntent);
                break;
            case R.id.im_title:
                finish();
                break;
            case R.id.tv_right:
                Intent repairIntent = new Intent(this, RepairActivity.class);
                repairIntent.putExtra("device_id", deviceId);
                startActivity(repairIntent);
                break;
            default:
                break;
        }
    }

    private void loadDeviceInfo() {
        // A dialog is created only when none is held; each reply path dismisses and clears it, so
        // the next load starts a fresh one.
        if (null == loadingDialog) {
            loadingDialog = DialogUtil.createProcessDialog(this,true);
            DialogUtil.showDialog(this,loadingDialog);
        }
        ApiRepository.getInstance().getDeviceDetails(deviceId).compose(bindToLifecycle()).subscribe(new Observer<Response<ItemDeviceNewBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ItemDeviceNewBean> value) {
                handleResponse(value);
            }

            public void handleResponse(Response<ItemDeviceNewBean> value) {
                DialogUtil.dismissLoading(loadingDialog);
                loadingDialog = null;
                // A null reply only removes the dialog.
                if (value == null) {
                    return;
                }
                if (value.getCode() == 1) {
                    ItemDeviceNewBean deviceBean = value.getData();
                    // A success reply without data leaves the screen unfilled and shows no
                    // message.
                    if (null != deviceBean) {
                        bindDeviceInfo(deviceBean);
                        setupViewPager(deviceBean);
                    }
                } else {
                    Toast.makeText(AlarmDetailActivity.this, value.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogUtil.dismissLoading(loadingDialog);
                loadingDialog = null;
                Toast.makeText(AlarmDetailActivity.this, "请求网络错误", Toast.LENGTH_SHORT).show();
                // Logs the exception's message, or the fallback text when the exception is null.
                Logger.d(tag, e != null ? e.getLocalizedMessage() : "请求网络错误");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setupViewPager(ItemDeviceNewBean bean) {
        // The alarm and notice tabs are built for every device; only one middle fragment is
        // created, chosen by bean.type.
        AlertRecordFragment fragmentAlertDevice = AlertRecordFragment.newInstance(0, deviceId, bean.prbName);
        PairRecordFragment fragmentRepairRecords = null;
        CloseValveRecordFragment fragmentCloseValveRecord = null;
        NoticeRecordFragment fragmentNoticeRecords = NoticeRecordFragment.newInstance(2, deviceId, bean.prbName);

        String[] pagerTitles;
        // Type 1 gets repair records, whose fragment receives the whole bean; type 2 gets
        // close-valve records, which receive only the name.
        if (bean.type == 1) {
            fragmentRepairRecords = PairRecordFragment.newInstance(1, deviceId, bean);
            pagerTitles = new String[]{"报警记录", "报修记录", "通知记录"};
            pagerAdapter = new SimpleAdapter(getSupportFragmentManager(), new Fragment[]{fragmentAlertDevice, fragmentRepairRecords, fragmentNoticeRecords}, pagerTitles);
        } else if (bean.type == 2) {
            fragmentCloseValveRecord = CloseValveRecordFragment.newInstance(3, deviceId, bean.prbName);
            pagerTitles = new String[]{"报警记录", "关阀记录", "通知记录"};
            pagerAdapter = new SimpleAdapter(getSupportFragmentManager(), new Fragment[]{fragmentAlertDevice, fragmentCloseValveRecord, fragmentNoticeRecords}, pagerTitles);
        }

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 3 to match both icon arrays and the three fragments in either layout.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView icon = customLayout.findViewById(R.id.title_img);
                final TextView title = customLayout.findViewById(R.id.title_text);
                // Every title starts with its selected icon until a selection change calls
                // onDeselected for it.
                icon.setImageResource(selectedIcons[index]);
                title.setText(pagerAdapter.getPageTitle(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        Logger.d(tag,"onSelected,index="+index);
                        // Text colour is the same in both states, so bold text and the icon are
                        // what mark the selected tab.
                        title.getPaint().setFakeBoldText(true);
                        title.setTextColor(getResources().getColor(R.color.color_black));
                        icon.setImageResource(selectedIcons[index]);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        Logger.d(tag,"onDeselected,index="+index);
                        title.getPaint().setFakeBoldText(false);
                        title.setTextColor(getResources().getColor(R.color.color_black));
                        icon.setImageResource(unselectedIcons[index]);
                    }


                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the captured title position, so a tap jumps straight to that
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A line as tall as the common_navigator_height dimension, in a pale tint, marks
                // the current tab.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.common_navigator_height));
                indicator.setColors(Color.parseColor("#e7f9fe"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, not at the outer edges.
        titleContainer.setShowDividers( LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Forwards the pager's scroll and selection events to the indicator; taps on titles move
        // the pager through the click listeners above.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void bindDeviceInfo(ItemDeviceNewBean deviceInfo) {
        tv_pro_name.setText(deviceInfo.prbName);
        tv_pro_id.setText(deviceInfo.prbId);
        tvTime.setText("安装时间：" + deviceInfo.installDate);
        tv_device_id.setText("安装地址：" + deviceInfo.address);

        // The chart icon appears only when pressSensor is 1.
        iv_chart.setVisibility(deviceInfo.pressSensor == 1 ? View.VISIBLE : View.GONE);
        // Loads backPic as the header's background rather than an image, hence the custom
        // ViewTarget; the same bundled image is used as placeholder and error fallback.
        Glide.with(this).load(deviceInfo.backPic).placeholder(R.mipmap.bg_alarm_device).error(R.mipmap.bg_alarm_device).into(new ViewTarget<View, GlideDrawable>(fl_header) {

            @Override
            public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> animation) {
                // setBackground needs API 16, so older devices keep the bundled image instead of
                // the loaded one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(resource.getCurrent());
                } else {
                    view.setBackgroundResource(R.mipmap.bg_alarm_device);
                }
            }

        });
    }
}
