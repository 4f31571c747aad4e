/*
 * Drives the pressure statistics screen for a device id through Robolectric and checks its inlet
 * and outlet line charts: their titles, axes and viewports. open() launches the activity, and
 * waitForAnswer() blocks until the loading dialog of the latest request is hidden, so each check
 * reads the finished charts. The first test also switches the duration through the floating menu
 * and the refresh button. The other tests cover a device with no points and an unknown device.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PressureStatisticsActivityTest {

    /**
     * Set by open(); every helper below reads views from it, so open must run first in each test.
     */
    private PressureStatisticsActivity activity;

    private void open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PressureStatisticsActivity.class)
                .putExtra("device_id", deviceId);
        activity = Robolectric.buildActivity(PressureStatisticsActivity.class, intent).setup().get();
        waitForAnswer();
    }

    private void waitForAnswer() {
        // Takes the latest dialog before polling, so the wait depends on the request having
        // already shown a loading dialog; it ends once that dialog is no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("the pressure lines", () -> !loading.isShowing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper for 300 ms so the work the click posts runs before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private LineChartView chart(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Points of the chart's line, or none when it has no line. */
    private List<PointValue> points(int id) {
        LineChartData data = chart(id).getLineChartData();
        return data.getLines().isEmpty() ? null : data.getLines().get(0).getValues();
    }

    /**
     * Bottom and left must be exactly 0. Top and right are compared within 0.01 because they come
     * from float products such as 337.6 × 1.8.
     */
    private void assertViewport(int chartId, float top, float right) {
        Viewport v = chart(chartId).getMaximumViewport();
        assertEquals(top, v.top, 0.01f);
        assertEquals(right, v.right, 0.01f);
        assertEquals(0, v.bottom, 0);
        assertEquals(0, v.left, 0);
    }

    @Test
    public void opensWithHalfAnHourOfBothLinesAndTheMenuSwitchesTheDuration() {
        open("GY1001");
        // GY1001's seed: 5-minute points 08:00-10:00; half an hour is 09:30-10:00
        List<PointValue> in = points(R.id.chart_in);
        // 09:30 to 10:00 at 5-minute steps, both ends included, gives 7 points; index 6 is the
        // 10:00 point.
        assertEquals(7, in.size());
        assertEquals(336.1f, in.get(0).getY(), 0.001f);
        assertEquals(308.7f, in.get(6).getY(), 0.001f);
        assertEquals(2.9f, points(R.id.chart_out).get(6).getY(), 0.001f);
        assertEquals("进口压力(kPa) 09:30 - 10:00", text(R.id.tv_press_in));
        assertEquals("出口压力(kPa) 09:30 - 10:00", text(R.id.tv_press_out));
        assertEquals("进口压力(kPa)", chart(R.id.chart_in).getLineChartData().getAxisYLeft().getName());
        assertEquals("出口压力(kPa)", chart(R.id.chart_out).getLineChartData().getAxisYLeft().getName());
        assertEquals("10:00", new String(chart(R.id.chart_in).getLineChartData().getAxisXBottom()
                .getValues().get(6).getLabelAsChars()));
        // the y range is 1.8 times the maxima (337.6 and 3.06), the x range the point count
        assertViewport(R.id.chart_in, 337.6f * 1.8f, 7);
        assertViewport(R.id.chart_out, 3.06f * 1.8f, 7);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_press_in_no).getVisibility());

        FloatingActionMenu menu = activity.findViewById(R.id.menu_red);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Clicks the FloatingActionButton children that have no id, which opens the menu as
            // the assertion below checks; the duration buttons are found by their ids instead.
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
        // One second lets the menu's open animation finish before isOpened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpened());

        // One hour, 09:00 to 10:00 at 5-minute steps, gives 13 points. The new inlet maximum of
        // 337.8 sets the top to 337.8 × 1.8 ≈ 608.0.
        click(R.id.fab_one_hour);
        waitForAnswer();
        assertEquals(13, points(R.id.chart_in).size());
        assertEquals("进口压力(kPa) 09:00 - 10:00", text(R.id.tv_press_in));
        assertViewport(R.id.chart_in, 337.8f * 1.8f, 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the extra second has run, choosing a duration has also closed the menu.
        assertFalse(menu.isOpened());

        // refresh keeps the chosen hour
        click(R.id.tv_right);
        waitForAnswer();
        assertEquals(13, points(R.id.chart_out).size());

        // Going back to half an hour brings the outlet line down to 7 points and the title back to
        // 09:30 - 10:00.
        click(R.id.fab_half_hour);
        waitForAnswer();
        assertEquals(7, points(R.id.chart_out).size());
        assertEquals("出口压力(kPa) 09:30 - 10:00", text(R.id.tv_press_out));
    }

    @Test
    public void aDeviceWithoutPointsShowsEmptyCharts() {
        open("GY1003");
        // Each pair is a chart and the text view that appears when that chart has no data.
        for (int[] ids : new int[][]{{R.id.chart_in, R.id.tv_press_in_no}, {R.id.chart_out, R.id.tv_press_out_no}}) {
            assertEquals(null, points(ids[0]));
            assertEquals("kPa", chart(ids[0]).getLineChartData().getAxisYLeft().getName());
            // With no points the charts still get 10 x-axis labels and a 10 by 10 viewport, the
            // same layout the unknown device gets below.
            assertEquals(10, chart(ids[0]).getLineChartData().getAxisXBottom().getValues().size());
            assertViewport(ids[0], 10, 10);
            assertEquals(View.VISIBLE, activity.findViewById(ids[1]).getVisibility());
        }
        assertEquals("进口压力(kPa) 00:00 - 00:00", text(R.id.tv_press_in));
        assertEquals("出口压力(kPa) 00:00 - 00:00", text(R.id.tv_press_out));
        // An empty point list raises no toast, unlike the unknown device below.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void anUnknownDeviceShowsTheServerDescriptionAndThePlaceholderViewport() {
        open("XX");
        // The error description is shown as a toast, and both charts fall back to the empty 10 by
        // 10 layout.
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, points(R.id.chart_in));
        assertViewport(R.id.chart_in, 10, 10);
        assertViewport(R.id.chart_out, 10, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_press_out_no).getVisibility());
    }
}
