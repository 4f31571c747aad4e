// Stand-in for the Baidu Location SDK (a device): reports a fixed, configurable location; only what the app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A location client whose device stays put. Once started it posts a fix to every registered
 * listener on the main looper, then again every scanSpan ms if scanSpan >= 1000. The fix is read
 * afresh each time from the system properties {@code stand_in.location.lat} /
 * {@code stand_in.location.lng} (defaults 30.27 / 120.15), whatever coordinate type was asked for
 * (no conversion is done).
 */
public final class LocationClient {

    public static final String PROP_LAT = "stand_in.location.lat";
    public static final String PROP_LNG = "stand_in.location.lng";
    public static final double DEFAULT_LAT = 30.27;
    public static final double DEFAULT_LNG = 120.15;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable periodicFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (span >= 1000) {
                mainHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts fixes: the first is posted to the main looper at once. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(periodicFix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(periodicFix);
    }

    private void deliver() {
        BDLocation location = currentFix();
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private static BDLocation currentFix() {
        BDLocation location = new BDLocation();
        location.setLatitude(readDouble(PROP_LAT, DEFAULT_LAT));
        location.setLongitude(readDouble(PROP_LNG, DEFAULT_LNG));
        return location;
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
