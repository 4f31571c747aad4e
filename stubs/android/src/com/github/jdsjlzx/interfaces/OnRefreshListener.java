// Stand-in for LRecyclerView (com.github.jdsjlzx): only what the app calls.
package com.github.jdsjlzx.interfaces;

/** Called by LRecyclerView on a pull-to-refresh or refresh(). */
public interface OnRefreshListener {
    void onRefresh();
}
