// Stand-in for the Baidu Location SDK (a device): the fix callback; only what the app calls.
package com.baidu.location;

/** Receives fixes from {@link LocationClient}, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
