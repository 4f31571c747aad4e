/*
 * Drives AllDeviceStatisticsActivity, whose three tabs (alarms, offline devices, all devices) each
 * show an LRecyclerView inside a fragment. The open helper stores the phone number and project id
 * in preferences and then builds the activity. The tab helper taps a title and finds that tab's
 * fragment by the tag FragmentPagerAdapter gives it. The rows, row and text helpers read the list
 * through its inner adapter, and waitForRows polls until the count matches and neither a refresh
 * nor a load is running.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.widget.dialog.NavDialog;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllDeviceStatisticsActivityTest {

    private AllDeviceStatisticsActivity activity;

    private void open(String phone, String projectId) {
        // Preferences are written before the activity is built because its lists take the phone
        // and project from them.
        SpUtil.putString("phone_number", phone);
        SpUtil.putString("project_id", projectId);
        activity = Robolectric.buildActivity(AllDeviceStatisticsActivity.class).setup().visible().get();
    }

    /** Taps the tab title and returns the list of its fragment. */
    private LRecyclerView tab(int index) {
        ((CommonNavigator) activity.magicIndicator.getNavigator()).getTitleContainer().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
        // so the tab index alone locates it.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_vp_container + ":" + index);
        return fragment.getView().findViewById(R.id.lRecyclerView);
    }

    private static int rows(LRecyclerView list) {
        // Counting the inner adapter leaves out the header and footer views that
        // LRecyclerViewAdapter wraps around the rows.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void waitForRows(final LRecyclerView list, final int count) {
        TestSupport.waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring that no refresh or load is running keeps a count from matching in the
                // middle of a load that is still adding rows.
                return rows(list) == count && !list.isRefreshing() && !list.isLoadingMore();
            }
        });
    }

    private static View row(LRecyclerView list, int position) {
        // Adapter positions in the wrapped list are shifted by one for the header, so row 0 sits
        // at position 1.
        list.scrollToPosition(position + 1);
        // The looper has to run after the scroll so the target row is laid out and has a view
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreeTabsShowTheStandInListsAndARowOpensItsDevice() {
        open("13800000001", "P1001");
        LRecyclerView alerts = tab(0);
        waitForRows(alerts, 20);
        assertTrue(text(row(alerts, 0), R.id.tv_time).startsWith("报警时间："));
        assertEquals("报警", text(row(alerts, 0), R.id.im_task_type_image));

        LRecyclerView offline = tab(1);
        // The offline tab lists two devices, GY1003 and KZX2003, in that order.
        waitForRows(offline, 2);
        assertEquals("设备编号：GY1003", text(row(offline, 0), R.id.tv_device_id));
        assertEquals("离线", text(row(offline, 1), R.id.im_task_type_image));
        assertEquals("设备编号：KZX2003", text(row(offline, 1), R.id.tv_device_id));

        LRecyclerView all = tab(2);
        // The all-devices tab lists 7 devices; row 1 is GY1002, which the tap below opens.
        waitForRows(all, 7);
        assertEquals("文三路调压站", text(row(all, 0), R.id.tv_title));
        assertEquals("正常", text(row(all, 0), R.id.im_task_type_image));
        row(all, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetailActivity.class.getName(), TestSupport.className(started));
        assertEquals("GY1002", started.getStringExtra("device_id"));
    }

    @Test
    public void loadMoreAppendsPagesUntilNoMoreAndRefreshStartsAgain() {
        open("13800000001", "P1001");
        LRecyclerView alerts = tab(0);
        waitForRows(alerts, 20);
        // a page that fails is asked for again with the next load
        SpUtil.putString("phone_number", "13900000000");
        alerts.scrollBy(0, 1000000);
        TestSupport.waitFor("the failure", () -> ShadowToast.showedToast("用户不存在") && !alerts.isLoadingMore());
        SpUtil.putString("phone_number", "13800000001");
        // Scrolling up and then back to the end triggers a new load; reaching 40 rows (20 + 20)
        // shows the failed page was asked for again rather than skipped.
        alerts.scrollBy(0, -1000000);
        alerts.scrollBy(0, 1000000);
        waitForRows(alerts, 40);
        assertFalse(alerts.isNoMore());
        alerts.scrollBy(0, 1000000);
        // The third page brings the total to 55 (40 + 15); a page shorter than 20 marks the list
        // as having no more.
        waitForRows(alerts, 55);
        assertTrue(alerts.isNoMore());
        // Once the list has no more, another scroll to the end must not start a load.
        alerts.scrollBy(0, -1000000);
        alerts.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alerts.isLoadingMore());

        // A refresh starts again from the first page: 20 rows, and the no-more flag is cleared.
        alerts.refresh();
        waitForRows(alerts, 20);
        assertFalse(alerts.isNoMore());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndAFailureTheErrorView() {
        // This phone with an empty project id answers an empty offline list.
        open("13800000002", "");
        LRecyclerView offline = tab(1);
        // The empty/error view is a sibling of the list inside the list's parent, not a child of
        // the list.
        View empty = ((View) offline.getParent()).findViewById(R.id.viewStub_empty_error);
        TestSupport.waitFor("the empty view", () -> !offline.isRefreshing());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.network_empty_tip), text(empty, R.id.tv_empty_error));

        // A second activity is built with an unknown phone, so the all-devices request fails and
        // shows the error tip instead of the empty tip.
        open("13900000000", "");
        LRecyclerView all = tab(2);
        View error = ((View) all.getParent()).findViewById(R.id.viewStub_empty_error);
        String errorTip = activity.getString(R.string.network_error_tip);
        TestSupport.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE
                && errorTip.equals(text(error, R.id.tv_empty_error)));
        assertTrue(ShadowToast.showedToast("用户不存在"));
    }

    @Test
    public void theNavigationButtonAsksThenOpensBaiduMapOrOffersTheApp() {
        open("13800000001", "P1001");
        LRecyclerView all = tab(2);
        waitForRows(all, 7);
        // The navigation button sits inside the row, so the click goes to it rather than to the
        // row.
        row(all, 0).findViewById(R.id.ll_open_baidu).performClick();
        NavDialog dialog = (NavDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The started URI opens a marker at the first device's coordinates, titled with its name.
        assertTrue(map.getDataString().startsWith("baidumap://map/marker?location=30.259510,120.130360&title=文三路调压站"));

        // The count is read before the second attempt, so the assertion below sees exactly one new
        // request.
        int requests = OpenClientUtil.getLatestBaiduMapAppRequestCount();
        row(all, 0).findViewById(R.id.ll_open_baidu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // Declining in the dialog makes one more request about the map app and starts no activity.
        assertEquals(requests + 1, OpenClientUtil.getLatestBaiduMapAppRequestCount());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
