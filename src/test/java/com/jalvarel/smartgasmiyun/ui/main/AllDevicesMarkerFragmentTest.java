/*
 * Runs the main map screen end to end. Setup logs in through LoginActivity, prepares the two MQTT
 * services, builds MainActivity from the intent the login started, and waits for project P1001's
 * seven markers. Teardown destroys the activity and the service and resets MqttManager. The tests
 * act on the BaiduMap directly (marker and map clicks), then read the bottom-sheet panels,
 * dialogs, started intents and the column chart. Data reaches the screen asynchronously, so most
 * checks wait through TestSupport.waitFor. The MQTT test publishes JSON messages with its own Paho
 * client to the topic and broker that the login stored in preferences.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.mqtt.MqttManager;
import com.jalvarel.smartgasmiyun.mqtt.MyMqttService;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewMidBean;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.utils.SoundPoolManager;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.widget.dialog.ConfirmDialog;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main map screen (jobs 6, 7 and 8): MainActivity with AllDevicesMarkerFragment against the
 * server stand-in (user 13800000001, first project P1001), the Baidu stand-ins and mosquitto.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllDevicesMarkerFragmentTest {

    /**
     * The controller is kept so teardown can take Main through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The app's own MQTT service controller, used to start a command in the MQTT test and to
     * destroy the service in teardown.
     */
    private ServiceController<MyMqttService> mqtt;
    /**
     * All marker lookups, clicks and POI checks go through this map.
     */
    private BaiduMap map;

    /** Logs in on the login screen, opens the Main it starts and waits for P1001's seven markers. */
    @Before
    public void logInAndOpenTheMap() throws Exception {
        // The reset also runs before each test, so a client left initialized by an earlier test
        // class is not reused.
        forgetTheMqttClient();
        // a phone of its own: the MQTT client id comes from it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "m" + System.nanoTime());
        // Logging in through the real form stores the session, topics and broker settings exactly
        // as the app would.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phonenumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_submit).performClick();
        ShadowActivity shadowLogin = shadowOf(login);
        // Peeking keeps the intent queued, so getNextStartedActivity below can still hand it to
        // Main.
        TestSupport.waitFor("the login", () -> shadowLogin.peekNextStartedActivity() != null);
        // Both services are prepared before Main is built; only the app's own service controller
        // is kept for later use.
        mqtt = TestSupport.bindable(MyMqttService.class);
        TestSupport.bindable(MqttService.class);
        controller = Robolectric.buildActivity(MainActivity.class, shadowLogin.getNextStartedActivity()).setup().visible();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        // Project P1001 has seven devices, so seven markers mean the map has finished loading.
        waitForMarkers(7);
    }

    /** Leaving Main lets go of the fragment's EventBus registration and the MQTT connection. */
    @After
    public void leaveTheMap() throws Exception {
        // Calling the lifecycle steps in order lets the fragment unregister and the connection
        // close as they would on a phone.
        controller.pause().stop().destroy();
        mqtt.destroy();
        forgetTheMqttClient();
    }

    /**
     * MqttManager is a process-wide singleton that keeps the client of the first start; on a phone
     * each run of the app is a new process, here each test starts with a new client.
     */
    private static void forgetTheMqttClient() throws Exception {
        Field initialized = MqttManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The flag is written on the singleton instance through reflection, so renaming the field
        // breaks every test here at setup.
        initialized.setBoolean(MqttManager.getInstance(), false);
    }

    @Test
    public void theMapShowsTheProjectsDevicesTitleAndCounts() {
        assertEquals("西湖区燃气管网", text(R.id.tv_title));
        // Each pair is a device id and its expected state, which icon() maps to a marker resource.
        String[][] icons = {{"GY1001", "normal"}, {"GY1004", "normal"}, {"KZX2001", "normal"},
                {"GY1002", "alarm"}, {"KZX2002", "alarm"}, {"GY1003", "offline"}, {"KZX2003", "offline"}};
        for (String[] device : icons) {
            // The device id is the assertion message, so a failure names the marker that is wrong.
            assertEquals(device[0], icon(device[1]), marker(device[0]).getIcon().getResourceId());
        }
        // the map's labels start off and the chart counts alarm 2, offline 2, all 7
        assertFalse(map.isShowMapPoi());
        waitForChart(2, 2, 7);
    }

    @Test
    public void tappingAMarkerOpensThePanelOfItsKindWithItsNearbyDevices() {
        // A marker click is simulated on the map itself, and the panel fills in once the device's
        // data arrives.
        map.performMarkerClick(marker("GY1001"));
        waitForText(R.id.tv_device_id_gy, "GY1001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomSheetLayout_gy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomSheetLayout_gy_not).getVisibility());
        assertEquals("文三路调压站", text(R.id.tv_pro_name_gy));
        assertEquals("正常", text(R.id.tv_status_gy));
        assertEquals("320", text(R.id.tv_enter_pressure_gy));
        assertEquals("2.80", text(R.id.tv_exit_pressure_gy));
        assertEquals("温度：22.5℃", text(R.id.tv_temperature_gy));
        assertEquals("杭州市西湖区文三社区文三路128号东侧", text(R.id.tv_address_detail_gy));
        // the stand-in location (30.27, 120.15) lies 2220 m away
        assertEquals("2.22km", text(R.id.tv_distance_from_gy));
        assertTrue(map.getShownInfoWindow() != null);
        // a fix 6600 km away hides the distance; the next fix back in range shows it again
        System.setProperty(LocationClient.PROP_LAT, "-30.27");
        try {
            // With the latitude overridden for a full minute of looper time, the location client
            // reports a new fix far outside the range that shows the distance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        } finally {
            // The property is cleared in a finally block so later fixes, in this test and in
            // others, use the default location again.
            System.clearProperty(LocationClient.PROP_LAT);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.tv_distance_from_gy).getVisibility());
        // Another minute with the property cleared brings a fix back in range, and the distance
        // reappears unchanged at 2.22km.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_distance_from_gy).getVisibility());
        assertEquals("2.22km", text(R.id.tv_distance_from_gy));

        // GY1004, 8 m away, is the one nearby device; tapping its row opens its panel
        RecyclerView nearby = (RecyclerView) activity.findViewById(R.id.rv_nearby_gy);
        assertEquals(1, nearby.getAdapter().getItemCount());
        // The row is created and bound by hand, so its texts can be read without waiting for the
        // list to lay out.
        RecyclerView.ViewHolder row = nearby.getAdapter().createViewHolder(nearby, 0);
        nearby.getAdapter().bindViewHolder(row, 0);
        // Nearby rows are numbered from 1, so the only neighbour is labelled 1.
        assertEquals("附近设备1->", ((TextView) row.itemView.findViewById(R.id.tv_num_item)).getText().toString());
        assertEquals("设备编号：GY1004", ((TextView) row.itemView.findViewById(R.id.tv_device_id_item)).getText().toString());
        row.itemView.performClick();
        waitForText(R.id.tv_device_id_gy, "GY1004");
        // Moving to a nearby device zooms the map to 21.
        assertEquals(21f, map.getMapStatus().zoom, 0.01f);
        // GY1004 is now the selected device: a tap on its panel opens its details
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottomSheetLayout_gy).performClick();
        assertEquals("GY1004", shadowOf(activity).getNextStartedActivity().getStringExtra("device_id"));

        // an offline valve box has no neighbour: its panel shows the closed valve and no button
        map.performMarkerClick(marker("KZX2003"));
        waitForText(R.id.tv_device_id_kzx_not, "KZX2003");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomSheetLayout_kzx_not).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomSheetLayout_gy).getVisibility());
        assertEquals("离线", text(R.id.tv_status_kzx_not));
        assertEquals("阀门状态：关闭", text(R.id.tv_valve_status_kzx_not));
        // INVISIBLE, not GONE, keeps the button's space in the panel while hiding it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_close_valve_not).getVisibility());

        // tapping the empty map hides the panel and the info window
        map.performMapClick(new LatLng(30.2, 120.1));
        // One second of looper time lets the bottom sheet finish hiding before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetLayout_kzx_not)).getState());
        assertEquals(null, map.getShownInfoWindow());
    }

    @Test
    public void closingAValveAsksFirstAndThenClosesItOnTheServer() {
        map.performMarkerClick(marker("KZX2002"));
        waitForText(R.id.tv_device_id_kzx_not, "KZX2002");
        assertEquals("阀门状态：开启", text(R.id.tv_valve_status_kzx_not));
        // Distances under a kilometre are shown in metres with two decimals (994.26m), while 2220
        // m elsewhere is shown as 2.22km.
        assertEquals("994.26m", text(R.id.tv_distance_from_kzx_not));

        // declining sends nothing
        activity.findViewById(R.id.btn_close_valve_not).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定关阀吗？", ((TextView) dialog.findViewById(R.id.tv_confirm_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_negative).performClick();
        assertFalse(dialog.isShowing());

        // The looper runs for a second before the button is tapped again, so the second tap is
        // handled as a new click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_close_valve_not).performClick();
        dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm_positive).performClick();
        assertFalse(dialog.isShowing());
        // The status switches to closing as soon as the user confirms, before the server has
        // answered.
        assertEquals("阀门状态：关阀中...", text(R.id.tv_valve_status_kzx_not));
        TestSupport.waitForToast("正在关闭阀门...");
        // The button stays disabled while the close is in progress, so a second request cannot be
        // sent.
        assertFalse(activity.findViewById(R.id.btn_close_valve_not).isEnabled());

        // the stand-in now reports the valve closed: a fresh tap hides the close button
        map.performMarkerClick(marker("KZX2002"));
        waitForText(R.id.tv_valve_status_kzx_not, "阀门状态：关闭");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_close_valve_not).getVisibility());
    }

    @Test
    public void mqttMessagesUpdateMarkersAndThePanelAndPlayTheValveSound() throws Exception {
        map.performMarkerClick(marker("KZX2001"));
        waitForText(R.id.tv_device_id_kzx_not, "KZX2001");
        // the sound device has decoded both clips
        Field poolField = SoundPoolManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(SoundPoolManager.getInstance(activity));
        shadowOf(pool).notifyResourceLoaded(R.raw.open, true);
        shadowOf(pool).notifyResourceLoaded(R.raw.close, true);

        // Starting a command makes the service connect and subscribe; the log line
        // "subscribe,onSuccess" is the only sign that the subscription is in place.
        mqtt.startCommand(0, 1);
        TestSupport.waitFor("the subscription", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyMqttService")) {
                if (item.msg.equals("subscribe,onSuccess")) {
                    return true;
                }
            }
            return false;
        });
        // The broker URI is the emq_address string resource filled with the stored address and
        // port; a client id based on nanoTime avoids clashing with the app's own client.
        MqttClient publisher = new MqttClient(activity.getString(R.string.emq_address, SpUtil.getString("emq_address", ""),
                SpUtil.getString("emq_port", "")), "test-" + System.nanoTime(), new MemoryPersistence());
        publisher.connect();
        try {
            // the valve of the open panel's device closed: the panel follows and the sound plays
            publish(publisher, "{\"id\":\"t1\",\"type\":\"event\",\"status\":\"关闭\",\"deviceId\":\"KZX2001\",\"projectId\":\"P1001\"}");
            TestSupport.waitFor("the close sound", () -> shadowOf(pool).wasResourcePlayed(R.raw.close));
            // Only the close clip plays for a closed valve, not the open clip.
            assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.open));

            // A devStatus message marked offline switches GY1001 to the offline marker icon.
            publish(publisher, "{\"id\":\"t2\",\"type\":\"devStatus\",\"status\":\"offline\",\"deviceId\":\"GY1001\",\"projectId\":\"P1001\"}");
            waitForIcon("GY1001", R.mipmap.map_remark_offline);
            publish(publisher, "{\"id\":\"t3\",\"type\":\"alarm\",\"status\":\"pressHighDanger\",\"deviceId\":\"GY1004\",\"projectId\":\"P1001\"}");
            waitForIcon("GY1004", R.mipmap.map_remark_alarm);
            // a high-danger alarm opens its device's panel
            waitForText(R.id.tv_device_id_gy, "GY1004");
            // an alarm without a project, for a device not on the map, reloads the project shown
            Dialog panelShown = ShadowDialog.getLatestDialog();
            publish(publisher, "{\"id\":\"t4\",\"type\":\"alarm\",\"status\":\"pressHighDanger\",\"deviceId\":\"GY9999\"}");
            // The wait passes only once a new dialog has appeared and been dismissed again, that
            // is, once the reload has run and finished.
            TestSupport.waitFor("the reload", () -> ShadowDialog.getLatestDialog() != panelShown && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The publisher disconnects in finally so its broker connection does not outlive a
            // failed assertion.
            publisher.disconnect();
        }
        // The reload for the unknown device still shows seven markers; GY9999 is not added.
        assertEquals(7, map.getMarkers().size());
    }

    @Test
    public void pickingAnotherProjectReloadsTheMapForIt() {
        activity.findViewById(R.id.imb_display_type).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeAreaActivity.class.getName(), TestSupport.className(pick));

        // The project picker is built from the intent Main started, so it receives Main's extras;
        // it lists two projects, and position 1 is the second.
        ChangeAreaActivity changeArea = Robolectric.buildActivity(ChangeAreaActivity.class, pick).setup().visible().get();
        RecyclerView projects = (RecyclerView) changeArea.findViewById(R.id.recyclerView);
        assertEquals(2, projects.getAdapter().getItemCount());
        projects.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(changeArea.isFinishing());
        // Robolectric does not pass a result between activities built separately, so the test
        // hands the picker's result intent to Main itself.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(changeArea).getResultIntent());

        waitForText(R.id.tv_title, "滨江区燃气管网");
        waitForMarkers(2);
        assertEquals(R.mipmap.map_remark_normal, marker("GY3001").getIcon().getResourceId());
        assertEquals(R.mipmap.map_remark_normal, marker("KZX3002").getIcon().getResourceId());
        // The second project has two normal devices, so the chart reads alarm 0, offline 0, all 2.
        waitForChart(0, 0, 2);
    }

    @Test
    public void theButtonsOpenTheOtherScreensAndTogglePoiLabels() {
        ShadowActivity shadow = shadowOf(activity);
        // The first tap turns map POI labels on, and the icon switches to the visible one.
        activity.findViewById(R.id.ll_remove_map_poi).performClick();
        assertTrue(map.isShowMapPoi());
        ImageView poiIcon = (ImageView) activity.findViewById(R.id.cb_remove_map_poi);
        assertEquals(R.mipmap.design_ic_visible, shadowOf(poiIcon.getDrawable()).getCreatedFromResId());
        // The looper runs between taps so the next click is accepted, as the tap helper in the
        // detail test explains.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_remove_map_poi).performClick();
        assertFalse(map.isShowMapPoi());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fl_search).performClick();
        Intent search = shadow.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), TestSupport.className(search));
        // The search screen gets the current project id in its extra.
        assertEquals("P1001", search.getStringExtra("search_project_id"));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_device_statistics).performClick();
        assertEquals(AllDeviceStatisticsActivity.class.getName(), TestSupport.className(shadow.getNextStartedActivity()));

        map.performMarkerClick(marker("GY1002"));
        waitForText(R.id.tv_device_id_gy_not, "GY1002");
        activity.findViewById(R.id.bottomSheetLayout_gy_not).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(AlarmDetailActivity.class.getName(), TestSupport.className(detail));
        assertEquals("GY1002", detail.getStringExtra("device_id"));

        // the service phone is dialled only after the user agrees
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_service).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is started while the dialog is only being shown.
        assertEquals(null, shadow.getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the number in the dialer; the call itself is not placed.
        assertEquals("tel:0571-88886666", dial.getDataString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Any state other than "normal" or "alarm" maps to the offline icon.
     */
    private static int icon(String state) {
        return "normal".equals(state) ? R.mipmap.map_remark_normal
                : "alarm".equals(state) ? R.mipmap.map_remark_alarm : R.mipmap.map_remark_offline;
    }

    private Marker marker(String deviceId) {
        for (Marker m : map.getMarkers()) {
            // Each marker carries its device bean in its extra bundle under "marker_bundle", and
            // the lookup matches on the bean's deviceId.
            ItemDeviceNewMidBean bean = m.getExtraInfo().getParcelable("marker_bundle");
            if (bean.itemDeviceNewBean.deviceId.equals(deviceId)) {
                return m;
            }
        }
        // Throwing here, rather than returning null, makes the failure name the missing device.
        throw new AssertionError("no marker for " + deviceId);
    }

    private void waitForMarkers(int count) {
        TestSupport.waitFor(count + " markers", () -> map.getMarkers().size() == count);
    }

    private void waitForText(int id, String expected) {
        TestSupport.waitFor(expected, () -> expected.equals(text(id)));
    }

    private void waitForIcon(String deviceId, int resourceId) {
        TestSupport.waitFor(deviceId + "'s icon", () -> marker(deviceId).getIcon().getResourceId() == resourceId);
    }

    /** Lets the chart's column animation run until the columns read alarm, offline and all. */
    private void waitForChart(float alarm, float offline, float all) {
        ColumnChartView chart = (ColumnChartView) activity.findViewById(R.id.chart);
        float[] expected = {alarm, offline, all};
        TestSupport.waitFor("the chart counts", () -> {
            // Each poll advances the looper by 200 ms so the chart's animation moves forward
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int i = 0;
            for (Column column : chart.getColumnChartData().getColumns()) {
                // Columns are compared in order against alarm, offline and all, using the first
                // value of each; exact float equality holds because the counts are whole numbers
                // once the animation ends.
                if (column.getValues().get(0).getValue() != expected[i++]) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void publish(MqttClient publisher, String json) throws Exception {
        // Messages go to the topic stored at login, with QoS 1 and without the retained flag.
        publisher.publish(SpUtil.getString("extra_mqtt_topics", ""), json.getBytes(StandardCharsets.UTF_8), 1, false);
    }
}
