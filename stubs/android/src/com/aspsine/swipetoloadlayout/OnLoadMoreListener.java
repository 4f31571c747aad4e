// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): only what the app calls.
package com.aspsine.swipetoloadlayout;

/** Called by SwipeToLoadLayout when a load-more starts (push released, or setLoadingMore(true)). */
public interface OnLoadMoreListener {
    void onLoadMore();
}
