/*
 * Drives MainActivity's message handling from both channels. mqtt() sends the
 * mqtt_message_receiver local broadcast, and jpush() hands the same JSON to JPush as a custom
 * message. Each then idles the main looper so receivers run before assertions. The tests check
 * which types show a notification and which go to EventBus. They also check that an id seen on one
 * channel is dropped on the other, and that malformed or typeless input changes nothing.
 */
package com.jalvarel.smartgasmiyun.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.mqtt.MyMqttServiceTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages as MyMqttService forwards them (local broadcasts to Main's MqttReceiver) and as JPush
 * delivers them (to MyJPushReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class MqttReceiverTest {

    /**
     * Reuses the EventBus subscriber from MyMqttServiceTest to record posted ids.
     */
    private final MyMqttServiceTest.Posts posts = new MyMqttServiceTest.Posts();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // setup takes Main through create, start and resume before any message is sent.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().register(posts);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posts);
        // One test destroys Main itself, so it is not destroyed a second time.
        if (!main.get().isDestroyed()) {
            main.destroy();
        }
    }

    private void mqtt(String payload) {
        Intent intent = new Intent("mqtt_message_receiver").putExtra("mqtt_message", payload);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // Local broadcasts are delivered through the main looper, so idling makes the receiver run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void jpush(String payload) {
        JPushInterface.deliverCustomMessage(app, payload, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Titles of the notifications shown since the last call. */
    private List<String> shown() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            titles.add(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        // cancelAll empties the list, so each call sees only notifications raised after the
        // previous call.
        nm.cancelAll();
        return titles;
    }

    @Test
    public void eachTypeTakesItsRouteAndAMessageSeenOnTheOtherChannelIsDropped() {
        // A notify message is expected to show its title as a notification.
        mqtt("{\"id\":\"m1\",\"type\":\"notify\",\"title\":\"停气通知\",\"content\":\"明日检修\"}");
        assertEquals("[停气通知]", shown().toString());
        // A low-danger alarm is expected on EventBus but shows no notification.
        mqtt("{\"id\":\"m2\",\"type\":\"alarm\",\"status\":\"mesLowDanger\",\"title\":\"低危报警\"}");
        assertEquals("[]", shown().toString());
        assertEquals("[m2]", posts.ids.toString());

        // JPush after MQTT, and MQTT after JPush: the second is dropped
        jpush("{\"id\":\"m2\",\"type\":\"valve\"}");
        jpush("{\"id\":\"j1\",\"type\":\"alarm\",\"status\":\"mesHighDanger\",\"title\":\"高危报警\"}");
        // j1 came by JPush first, so this MQTT copy must add neither a notification nor a second
        // post.
        mqtt("{\"id\":\"j1\",\"type\":\"alarm\",\"status\":\"mesHighDanger\",\"title\":\"高危报警\"}");
        assertEquals("[高危报警]", shown().toString());
        assertEquals("[m2, j1]", posts.ids.toString());
    }

    @Test
    public void malformedAndTypelessMessagesAreIgnored() {
        // Only this valve message is expected to post: m2 has no type, and the empty and non-JSON
        // payloads do not parse.
        mqtt("{\"id\":\"m1\",\"type\":\"valve\"}");
        mqtt("{\"id\":\"m2\"}");
        mqtt("");
        jpush("not json");
        // the typeless one took no slot: m1 is still the last id
        jpush("{\"id\":\"m1\",\"type\":\"valve\"}");
        // m1 appears once, so the JPush repeat was dropped.
        assertEquals("[m1]", posts.ids.toString());
        assertEquals("[]", shown().toString());

        // Main gone, its receiver no longer hears MQTT
        main.destroy();
        // Sent after Main is destroyed, so posts must stay unchanged.
        mqtt("{\"id\":\"m3\",\"type\":\"valve\"}");
        assertEquals("[m1]", posts.ids.toString());
    }
}
