// Stand-in for the Baidu Location SDK (a device): reports a fixed, configurable location; only what the app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A location client whose device stays put. Once started it posts a fix to every registered
 * listener on the main looper, then again every scanSpan ms if scanSpan >= 1000, and on each
 * requestLocation(). The fix is read afresh each time from the system properties
 * {@code stand_in.location.lat} / {@code stand_in.location.lng} (defaults 30.27 / 120.15), and
 * optionally {@code stand_in.location.addr} / {@code stand_in.location.city}; it has locType 161
 * (network fix) and radius 40 m, in the coordinate type asked for (no conversion is done).
 */
public final class LocationClient {

    public static final String PROP_LAT = "stand_in.location.lat";
    public static final String PROP_LNG = "stand_in.location.lng";
    public static final String PROP_ADDR = "stand_in.location.addr";
    public static final String PROP_CITY = "stand_in.location.city";
    public static final double DEFAULT_LAT = 30.27;
    public static final double DEFAULT_LNG = 120.15;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile BDLocation lastLocation;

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

    private final Runnable singleFix = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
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
        mainHandler.removeCallbacks(singleFix);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix: 0 if one was posted, 1 if the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(singleFix);
        return 0;
    }

    /** The last fix delivered, or null. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void deliver() {
        BDLocation location = currentFix(option);
        lastLocation = location;
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener l : abstractListeners) {
            l.onReceiveLocation(location);
        }
    }

    private static BDLocation currentFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        location.setLatitude(readDouble(PROP_LAT, DEFAULT_LAT));
        location.setLongitude(readDouble(PROP_LNG, DEFAULT_LNG));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setRadius(40f);
        location.setDirection(-1f);
        location.setCoorType(option.getCoorType());
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        location.setAddrStr(System.getProperty(PROP_ADDR));
        location.setCity(System.getProperty(PROP_CITY));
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
