/*
 * Opens AlarmDetailActivity for a device id passed as the "device_id" extra and checks its header,
 * its tabs and the paged record list under each tab. The open helper waits until the
 * MagicIndicator has its navigator and returns the row of tab titles. The page helper taps a tab,
 * checks the pager position and the tab icons, and returns the view of that tab's fragment. The
 * list helpers come from RecordListsTest, and its listeners are forgotten after every test so none
 * carry over to the next one.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.ui.repair.RepairActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.jalvarel.smartgasmiyun.ui.main.RecordListsTest.list;
import static com.jalvarel.smartgasmiyun.ui.main.RecordListsTest.row;
import static com.jalvarel.smartgasmiyun.ui.main.RecordListsTest.rows;
import static com.jalvarel.smartgasmiyun.ui.main.RecordListsTest.text;
import static com.jalvarel.smartgasmiyun.ui.main.RecordListsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailActivityTest {

    private AlarmDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // A phone number is stored before each test; the statistics test shows that requests made
        // under an unknown phone fail.
        SpUtil.putString("phone_number", "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        RecordListsTest.forgetListeners();
    }

    /** Opens the details of the device and waits for its tabs. */
    private LinearLayout open(String deviceId) {
        Intent intent = new Intent().putExtra("device_id", deviceId);
        // Making the activity visible attaches its views to a window, so taps and scrolling behave
        // as on screen.
        activity = Robolectric.buildActivity(AlarmDetailActivity.class, intent).setup().visible().get();
        final MagicIndicator indicator = activity.findViewById(R.id.magic_indicator);
        TestSupport.waitFor("the device's tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tabs are built asynchronously once the device's data arrives, and the
                // navigator is null until then.
                return indicator.getNavigator() != null;
            }
        });
        // The title container holds one child view per tab, in tab order, and the tests tap and
        // inspect these children.
        return ((CommonNavigator) indicator.getNavigator()).getTitleContainer();
    }

    private void assertTabs(LinearLayout tabs, String... titles) {
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(tabs.getChildAt(i), R.id.title_text));
        }
    }

    /**
     * Both arrays are indexed by tab position; for example, tab 1 should show modify_record when
     * selected and modify_record_un otherwise.
     */
    private static final int[] SELECTED = {R.mipmap.alert_record, R.mipmap.modify_record, R.mipmap.notice_records};
    private static final int[] UNSELECTED = {R.mipmap.alert_record_un, R.mipmap.modify_record_un, R.mipmap.notice_record_un};

    /** Taps the tab and answers the page it shows; only the tapped tab shows its selected icon. */
    private View page(LinearLayout tabs, int index) {
        tabs.getChildAt(index).performClick();
        // Advancing the looper clock by 100 ms lets work the tab switch posts with a delay run
        // before the pager and the icons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LazyViewPager pager = activity.findViewById(R.id.at_view_pager);
        assertEquals(index, pager.getCurrentItem());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ImageView icon = tabs.getChildAt(i).findViewById(R.id.title_img);
            // getCreatedFromResId names the resource a drawable was inflated from, which is how
            // the test tells selected icons from unselected ones.
            assertEquals(i == index ? SELECTED[i] : UNSELECTED[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The fragment is fetched from the pager's adapter for the tapped position, so the
        // returned view belongs to that tab's page.
        Fragment fragment = ((SimpleAdapter) pager.getAdapter()).getFragment(pager, index);
        return fragment.getView();
    }

    /** The list shows the first page of 20 (its first row's view id showing the text), then the rest once scrolled to its end. */
    private void assertPaged(View page, int total, int id, String firstRow) {
        waitForRows(page, 20);
        assertEquals(firstRow, text(row(page, 0), id));
        // Scrolling by a very large offset reaches the end of the list, which is what requests the
        // next page.
        list(page).scrollBy(0, 100000);
        waitForRows(page, total);
        assertTrue(list(page).isNoMore());
    }

    /** ButterKnife takes the next tap (in any test) only once the main thread has run after this one. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPressureBoxShowsItsHeaderAndAlarmRepairAndNoticeTabs() {
        LinearLayout tabs = open("GY1001");
        assertEquals("设备详情", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("文三路调压站", text(activity.getWindow().getDecorView(), R.id.tv_pro_name));
        assertEquals("PRB-0101", text(activity.getWindow().getDecorView(), R.id.tv_pro_id));
        assertEquals("安装时间：2023-03-15", text(activity.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("安装地址：文三路128号东侧", text(activity.getWindow().getDecorView(), R.id.tv_device_id));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_chart).getVisibility());
        final View header = activity.findViewById(R.id.fl_header);
        TestSupport.waitFor("the header picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RecordListsTest.loadedByGlide(header.getBackground());
            }
        });
        assertTabs(tabs, "报警记录", "报修记录", "通知记录");

        // The alarm tab holds 25 records: a first page of 20, then the remaining 5 after
        // scrolling.
        assertPaged(page(tabs, 0), 25, R.id.tv_alarm_time, "2024-05-20 07:00:00");
        View repairs = page(tabs, 1);
        // The repair tab holds 23 records, 20 plus 3; its first row's reason is checked before the
        // row is opened.
        assertPaged(repairs, 23, R.id.tv_reason, "漏气、阀门故障");
        // a repair's detail shows the device it belongs to
        list(repairs).scrollToPosition(0);
        row(repairs, 0).performClick();
        // The detail screen is built from the intent the row tap started, so it receives exactly
        // the extras the list passed.
        View detail = Robolectric.buildActivity(PairRecordDetailActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        assertEquals("文三路调压站", text(detail, R.id.tv_pro_name));
        assertEquals("GY1001", text(detail, R.id.tv_device_id));
        assertEquals("杭州市西湖区文三社区文三路128号东侧", text(detail, R.id.tv_address_detail));
        // The notice tab holds 24 records, 20 plus 4.
        assertPaged(page(tabs, 2), 24, R.id.tv_title, "安全检查通知");
        // the alarm page, two tabs away, is detached; back on it, it loads again
        LazyViewPager pager = activity.findViewById(R.id.at_view_pager);
        assertTrue(((SimpleAdapter) pager.getAdapter()).getFragment(pager, 0).isDetached());
        // Returning to the alarm tab shows the first page of 20 again, not the 25 rows loaded
        // earlier.
        waitForRows(page(tabs, 0), 20);
    }

    @Test
    public void aValveBoxShowsAlarmCloseValveAndNoticeTabs() {
        LinearLayout tabs = open("KZX2001");
        // A valve box hides the chart icon that the pressure box shows.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_chart).getVisibility());
        assertTabs(tabs, "报警记录", "关阀记录", "通知记录");
        // The second tab of a valve box lists 21 close-valve records, 20 plus 1, and its first row
        // shows how the close was executed.
        assertPaged(page(tabs, 1), 21, R.id.tv_execute_way, "平台");
    }

    @Test
    public void aDeviceWithoutRecordsShowsTheEmptyView() {
        LinearLayout tabs = open("GY1003");
        // The expected empty tip is read from resources, so the test follows any change to that
        // string.
        final String empty = activity.getString(R.string.network_empty_tip);
        // The device has three tabs, and each one must reach its empty view on its own.
        for (int i = 0; i < 3; i++) {
            final View page = page(tabs, i);
            TestSupport.waitFor("the empty view", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return empty.equals(text(page, R.id.tv_empty_error));
                }
            });
            // The empty view must be visible and the list must hold no rows at all.
            assertEquals(View.VISIBLE, page.findViewById(R.id.viewStub_empty_error).getVisibility());
            assertEquals(0, rows(page));
        }
    }

    @Test
    public void theTitleBarOpensPressureStatisticsAndTheFaultReportForTheDevice() {
        // GY1004 has no header picture: a Glide load still running when a test ends never
        // answers, and a later load of the same picture would wait on it
        open("GY1004");
        // The tap goes through the tap helper so the following tap on tv_right is still accepted.
        tap(R.id.ll_open_baidu);
        Intent pressure = shadowOf(activity).getNextStartedActivity();
        assertEquals(PressureStatisticsActivity.class.getName(), TestSupport.className(pressure));
        // The device id shown on this screen is passed on in the extra of both started activities.
        assertEquals("GY1004", pressure.getStringExtra("device_id"));
        tap(R.id.tv_right);
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairActivity.class.getName(), TestSupport.className(repair));
        assertEquals("GY1004", repair.getStringExtra("device_id"));
    }
}
