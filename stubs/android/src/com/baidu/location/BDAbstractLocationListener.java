// Stand-in for the Baidu Location SDK (a device): the newer abstract fix callback; only what the app calls.
package com.baidu.location;

/** Receives fixes from {@link LocationClient}, on the main thread. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
