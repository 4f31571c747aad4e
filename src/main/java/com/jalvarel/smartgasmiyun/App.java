/*
 * Keeps a static handle to the running Application and tracks each Activity from creation to
 * destruction, using lifecycle callbacks registered in onCreate. getInstance and getContext return
 * that handle, so they return null if called before onCreate has run. finishAllActivities works
 * through the tracked list, and exitApp calls it and then kills the process.
 * setOnAppStatusListener replaces any earlier AppFrontBackHelper with a new one that reports moves
 * to the foreground and background.
 */
package com.jalvarel.smartgasmiyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jalvarel.smartgasmiyun.utils.AppFrontBackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class: gives the app-wide context and closes the app's screens on exit.
 */
public class App extends Application {

    /**
     * Static, so any class can reach the Application without being passed a Context; it is
     * assigned once, in onCreate.
     */
    private static App instance;
    /**
     * Holds activities from onActivityCreated until onActivityDestroyed, in creation order;
     * finished but not yet destroyed screens are still listed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private AppFrontBackHelper frontBackHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Reports the app going to the background or coming back to the front to the listener.
     */
    public void setOnAppStatusListener(AppFrontBackHelper.OnAppStatusListener listener) {
        // Unregistering the old helper first means only one set of counting callbacks stays
        // active; otherwise every call would add more, and earlier listeners would keep firing.
        if (frontBackHelper != null) {
            frontBackHelper.unRegister(this);
        }
        frontBackHelper = new AppFrontBackHelper();
        frontBackHelper.register(this, listener);
    }

    /**
     * Closes every open screen.
     */
    public void finishAllActivities() {
        // The loop runs over a copy, so removals made by onActivityDestroyed cannot change the
        // list while it is being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Closes every screen and ends the app's process.
     */
    public void exitApp() {
        finishAllActivities();
        // finish() only asks each screen to close; killing the process right after ends it without
        // waiting for those screens to be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
