// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): only what the app calls.
package com.aspsine.swipetoloadlayout;

/** Called by SwipeToLoadLayout when a refresh starts (pull released, or setRefreshing(true)). */
public interface OnRefreshListener {
    void onRefresh();
}
