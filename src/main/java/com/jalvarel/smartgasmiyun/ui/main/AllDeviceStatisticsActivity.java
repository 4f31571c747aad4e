/*
 * Shows three device-statistics tabs in a LazyViewPager, with a MagicIndicator tab strip above it.
 * onCreate builds the three fragments and hands them, with their titles, to SimpleAdapter. It then
 * builds a CommonNavigator whose title views take their text from that adapter and swap icons from
 * two parallel arrays as the selection changes. ViewPagerHelper.bind keeps the strip and the pager
 * in step. Tapping a tab moves the pager to that page, and the title-bar image closes the
 * activity.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.utils.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class AllDeviceStatisticsActivity extends BaseActivity {
    private static final String TAG = AllDeviceStatisticsActivity.class.getSimpleName();
    /**
     * Both icon arrays are indexed by tab position. They must have the same order and length as
     * the fragment array passed to SimpleAdapter.
     */
    private static final int[] selectedIcons = {
            R.mipmap.alarm_select,   R.mipmap.offline_select, R.mipmap.alldevice_select};
    private static final int[] unselectedIcons = {
            R.mipmap.alarm_miss, R.mipmap.offline_miss, R.mipmap.alldevice_miss};

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.main_vp_container)
    LazyViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Assigned in onCreate before the navigator is attached, because getTitleView reads page
     * titles from it.
     */
    private SimpleAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_device_statistics);
        // The bind must follow setContentView, or the @BindView lookups find no views.
        ButterKnife.bind(this);
        //设置标题
        tv_title.setText("设备统计");
        //初始化ViewPager
        DeviceAlertFragment alertFragment=DeviceAlertFragment.newInstance();
        DeviceOfflineFragment offlineFragment =DeviceOfflineFragment.newInstance();
        DeviceAllFragment allDevicesFragment = DeviceAllFragment.newInstance();
        // The order of the fragments fixes tab indexes 0, 1 and 2, which the icon arrays and the
        // title array must follow.
        pagerAdapter = new SimpleAdapter(getSupportFragmentManager(),new Fragment[]{alertFragment,offlineFragment,allDevicesFragment},new String[]{"近期报警","离线设备","所有设备"});
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps one page on each side of the current one. With the middle tab shown,
        // all three fragments stay alive.
        mViewPager.setOffscreenPageLimit(1);

        //初始化indicator
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // This count is fixed at 3. A larger value would index past the icon arrays and
                // the adapter's pages.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                //加载自定义的 title view
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView titleImg = customLayout.findViewById(R.id.title_img);
                final TextView titleText = customLayout.findViewById(R.id.title_text);
                // Each title starts with its selected icon. The change listener below then
                // switches icons as selection events arrive.
                titleImg.setImageResource(selectedIcons[index]);
                titleText.setText(pagerAdapter.getPageTitle(index));

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        Logger.d(TAG,"onSelected,index="+index);
                        titleText.getPaint().setFakeBoldText(true);
                        // Selected and deselected titles get the same colour; only the bold flag
                        // and the icon tell them apart.
                        titleText.setTextColor(getResources().getColor(R.color.color_black));
                        titleImg.setImageResource(selectedIcons[index]);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        Logger.d(TAG,"onDeselected,index="+index);
                        titleText.getPaint().setFakeBoldText(false);
                        titleText.setTextColor(getResources().getColor(R.color.color_black));
                        titleImg.setImageResource(unselectedIcons[index]);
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
                    public void onClick(View v) {
                        // Clicking a title only moves the pager. The indicator then follows
                        // through the ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line's height comes from a dimension resource, and its colour is a
                // single fixed light tint.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.common_navigator_height));
                indicator.setColors(Color.parseColor("#e7f9fe"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The title container exists only after setNavigator, so the divider setup must come after
        // it.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws the splitter only between titles, so three tabs get two
        // dividers.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Binding connects page-change events to the indicator, so swipes move the tab highlight.
        ViewPagerHelper.bind(magicIndicator, mViewPager);


    }
    /**
     * Only im_title is routed here, so every click on it closes the activity.
     */
    @OnClick({
            R.id.im_title
    })
    public void onButtonClick(View view) {
        finish();
    }
}
