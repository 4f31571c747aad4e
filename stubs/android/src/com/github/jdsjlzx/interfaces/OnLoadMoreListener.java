// Stand-in for LRecyclerView (com.github.jdsjlzx): only what the app calls.
package com.github.jdsjlzx.interfaces;

/** Called by LRecyclerView when the list has been scrolled to its last item. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
