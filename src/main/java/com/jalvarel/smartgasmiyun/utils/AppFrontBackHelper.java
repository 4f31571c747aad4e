/*
 * Counts started activities through callbacks registered on the Application. It calls onFront when
 * the count goes from zero to one and onBack when it returns to zero. register sets the count to
 * one and reports front at once, so it is meant to be called while a screen is visible; unRegister
 * only removes the callbacks.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (its first screen starts) or goes to the back (its last
 * started screen stops).
 */
public class AppFrontBackHelper {

    private OnAppStatusListener listener;
    /**
     * Number of started but not yet stopped activities. For example, with A visible (1), B starts
     * (2) and then A stops (1), so switching screens fires no onBack.
     */
    private int startedCount = 0;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1 && listener != null) {
                listener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && listener != null) {
                listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Registered while a screen is already in front, so counting starts at one.
     */
    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        startedCount = 1;
        // listener must be non-null here, unlike in the callbacks, which check for null; onFront
        // is reported before any lifecycle event is counted.
        listener.onFront();
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
