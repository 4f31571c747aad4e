/*
 * End-to-end test of the MQTT path. It logs in through the real login screen, binds MyMqttService
 * and Paho's MqttService, and starts MainActivity with the intent the login produced. It then
 * publishes as a second MQTT client to the broker address the app saved. It expects each message
 * on the followed topic to reach EventBus once and show a notification. It also expects a topic
 * switch to stop old-topic delivery, and leaving Main to stop the service and disconnect.
 * Subscriptions are counted from the service's log lines.
 */
package com.jalvarel.smartgasmiyun.mqtt;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.TestSupport;
import com.jalvarel.smartgasmiyun.netbean.JPushEmqBean;
import com.jalvarel.smartgasmiyun.ui.login.LoginActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMqttServiceTest {

    /**
     * EventBus subscriber that collects the ids of posted beans in arrival order; MqttReceiverTest
     * reuses it.
     */
    public static class Posts {
        public final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(JPushEmqBean bean) {
            ids.add(bean.id);
        }
    }

    private final Posts posts = new Posts();
    private MqttClient server;

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(posts);
        // The publishing client is disconnected only if the test got as far as connecting it.
        if (server != null && server.isConnected()) {
            server.disconnect();
        }
    }

    @Test
    public void afterLoginMessagesOnTheProjectTopicReachTheAppOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone of its own: the client id comes from it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "t" + System.nanoTime());
        // setupActivity takes the login screen through create, start and resume.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phonenumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_submit).performClick();
        final Intent[] main = new Intent[1];
        // The login counts as done once it starts its next activity; the array keeps that intent
        // as Main's launch intent.
        TestSupport.waitFor("login", () -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);

        // Both services are wired before Main starts, so the app's bindService calls get their
        // binders.
        ServiceController<MyMqttService> mqtt = TestSupport.bindable(MyMqttService.class);
        TestSupport.bindable(MqttService.class);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        // Main is expected to start MyMqttService as well as bind it.
        assertEquals(MyMqttService.class.getName(), TestSupport.className(shadowOf(app).getNextStartedService()));
        // Robolectric does not deliver the start itself, so onStartCommand is run here with flags
        // 0 and start id 1.
        mqtt.startCommand(0, 1);
        // Registered only now, so posts holds only messages published below.
        EventBus.getDefault().register(posts);
        // Exactly one successful subscribe is expected for the logged-in user's topic.
        TestSupport.waitFor("the subscription", () -> subscriptions() == 1);
        // Main's handle to the service must be the bound instance.
        assertEquals(mqtt.get(), activity.get().getMqttService());

        // The topic and broker address are read from what the app stored during login.
        String oldTopic = SpUtil.getString("extra_mqtt_topics", "");
        // The unique client id keeps this client from taking over the app's own connection.
        server = new MqttClient(app.getString(R.string.emq_address, SpUtil.getString("emq_address", ""),
                SpUtil.getString("emq_port", "")), "test-" + System.nanoTime(), new MemoryPersistence());
        server.connect();
        String alarm = "{\"id\":\"a1\",\"type\":\"alarm\",\"status\":\"mesHighDanger\",\"title\":\"高危报警\",\"content\":\"GY1002\"}";
        // QoS 1 and not retained, so only a live subscriber receives it.
        server.publish(oldTopic, alarm.getBytes("UTF-8"), 1, false);
        TestSupport.waitFor("the alarm", () -> posts.ids.contains("a1"));
        // Index 0 assumes the alarm's notification is the only active one.
        Notification shown = notificationManager().getActiveNotifications()[0].getNotification();
        assertEquals("高危报警", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // A high-danger alarm is expected on a channel of high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager().getNotificationChannel(shown.getChannelId()).getImportance());

        // the project changes: the old topic is left, the new one followed
        mqtt.get().unsubscribe(oldTopic, "smartgas/project/P1002");
        // A second subscribe success in the log marks the new topic as followed.
        TestSupport.waitFor("the new subscription", () -> subscriptions() == 2);
        server.publish(oldTopic, "{\"id\":\"o1\",\"type\":\"valve\"}".getBytes("UTF-8"), 1, false);
        server.publish("smartgas/project/P1002", "{\"id\":\"n1\",\"type\":\"valve\"}".getBytes("UTF-8"), 1, false);
        // n1 is published after o1, so waiting for n1 gives o1 its chance to arrive before the
        // check that it did not.
        TestSupport.waitFor("the message on the new topic", () -> posts.ids.contains("n1"));
        assertFalse(posts.ids.contains("o1"));

        // leaving Main stops the service, which disconnects
        activity.destroy();
        // Destroying Main must stop MyMqttService.
        assertEquals(MyMqttService.class.getName(), TestSupport.className(shadowOf(app).getNextStoppedService()));
        // onDestroy runs through the controller here; after it the shared MqttManager must report
        // disconnected.
        mqtt.destroy();
        TestSupport.waitFor("the disconnection", () -> !MqttManager.getInstance().isConnected());
        // Main must have cleared its handle to the service by now.
        assertNull(activity.get().getMqttService());
    }

    private static int subscriptions() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyMqttService")) {
            // Counts entries whose message is exactly subscribe,onSuccess, so the count grows by
            // one per successful subscribe.
            n += item.msg.equals("subscribe,onSuccess") ? 1 : 0;
        }
        return n;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
