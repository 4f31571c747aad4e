/*
 * Helpers for Robolectric tests. waitFor runs the main looper in a polling loop until a condition
 * holds or 15 seconds pass, so results that other threads post back get handled. waitForToast
 * waits for a given toast text, and className reads an intent's target class. bindable wires a
 * service into the shadow application so the app's bindService gets that service's binder.
 */
package com.jalvarel.smartgasmiyun;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's requests to the server stand-in: runs the main looper until a condition
 * holds.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time, giving work on real background threads that long.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first runs anything already posted to the main looper, so the condition
                // sees its effects.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives background threads time before the next poll.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test.
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    public static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static String className(Intent intent) {
        // Null when the intent or its component is missing, so an absent start compares as null.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Robolectric binds no service by itself: creates the service and answers the app's
     * bindService for it with the binder its onBind returns.
     */
    public static <T extends Service> ServiceController<T> bindable(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        ServiceController<T> controller = Robolectric.buildService(cls, intent).create();
        // onBind is called once here; later binds for this intent get the same binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), controller.get().onBind(intent));
        return controller;
    }
}
