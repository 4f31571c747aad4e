// Stand-in for LRecyclerView (com.github.jdsjlzx): only what the app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh (drag down at the top, or refresh()),
 * load-more (fires when the list is scrolled to its last item), a "no more" state and an empty
 * view. Its adapter is an {@link LRecyclerViewAdapter} wrapping the app's adapter.
 */
@SuppressWarnings("rawtypes")
public class LRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private LRecyclerViewAdapter wrapAdapter;
    private RecyclerView.Adapter observedInner;
    private View emptyView;

    private float lastY = -1;

    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onInnerDataChanged();
        }
    };

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Installs the wrapper (a plain adapter gets wrapped) and watches its inner adapter. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (observedInner != null) {
            observedInner.unregisterAdapterDataObserver(innerObserver);
            observedInner = null;
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            updateEmptyView();
            return;
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter
                ? (LRecyclerViewAdapter) adapter : new LRecyclerViewAdapter(adapter);
        wrapAdapter.refreshHeader(getContext());
        wrapAdapter.loadMoreFooter(getContext());
        super.setAdapter(wrapAdapter);
        observedInner = wrapAdapter.getInnerAdapter();
        observedInner.registerAdapterDataObserver(innerObserver);
        if (refreshing) {
            wrapAdapter.refreshHeader(getContext()).showRefreshing();
        }
        updateFooter();
        updateEmptyView();
    }

    /** The pull arrow of the real header; this stand-in's header is text only. */
    public void setArrowImageView(int resId) {
    }

    /**
     * While the inner adapter has no rows the empty view is VISIBLE and this list GONE; otherwise
     * the reverse. Re-evaluated now and on every inner data change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        if (!enabled && !refreshing && wrapAdapter != null) {
            wrapAdapter.refreshHeader(getContext()).collapse();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isNoMore() {
        return noMore;
    }

    /**
     * Starts a refresh: opens the header and calls the refresh listener synchronously, if pull
     * refresh is enabled, a listener is set and no refresh is already running.
     */
    public void refresh() {
        if (refreshing || !pullRefreshEnabled || refreshListener == null) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        if (wrapAdapter != null) {
            wrapAdapter.refreshHeader(getContext()).showRefreshing();
            updateFooter();
            scrollToPosition(0);
        }
        refreshListener.onRefresh();
    }

    /**
     * Call after each load. Ends the refresh (closing the header and clearing "no more") or the
     * load-more (footer back to normal unless "no more" is set).
     */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            noMore = false;
            if (wrapAdapter != null) {
                wrapAdapter.refreshHeader(getContext()).collapse();
            }
        }
        loadingMore = false;
        updateFooter();
    }

    /** true: ends any load-more, shows "no more" and stops load-more until a refresh completes. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    // ---- load more ----------------------------------------------------------------------------

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 || dx > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || noMore || refreshing || loadingMore
                || wrapAdapter == null) {
            return;
        }
        int innerCount = wrapAdapter.innerCount();
        if (innerCount == 0) {
            return;
        }
        // The inner adapter's last row sits at wrapper position innerCount (the header is at 0).
        if (lastVisiblePosition() < innerCount) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        int max = -1;
        for (int i = 0; i < getChildCount(); i++) {
            max = Math.max(max, getChildAdapterPosition(getChildAt(i)));
        }
        return max;
    }

    // ---- pull to refresh by touch -----------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull() && isOnTop()) {
                    LRecyclerViewAdapter.RefreshHeaderView header = wrapAdapter.refreshHeader(getContext());
                    if (deltaY > 0 || header.getVisibleHeight() > 0) {
                        header.onMove(deltaY / DRAG_RATE);
                        if (header.getVisibleHeight() > 0) {
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull()) {
                    LRecyclerViewAdapter.RefreshHeaderView header = wrapAdapter.refreshHeader(getContext());
                    if (header.getVisibleHeight() > 0) {
                        if (e.getActionMasked() == MotionEvent.ACTION_UP
                                && header.getVisibleHeight() >= header.getTriggerHeight()) {
                            refresh();
                        } else {
                            header.collapse();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean canPull() {
        return wrapAdapter != null && pullRefreshEnabled && refreshListener != null
                && !refreshing && !loadingMore;
    }

    private boolean isOnTop() {
        if (!canScrollVertically(-1)) {
            return true;
        }
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    // ---- empty view and footer ----------------------------------------------------------------

    private void onInnerDataChanged() {
        updateFooter();
        updateEmptyView();
    }

    private void updateFooter() {
        if (wrapAdapter == null) {
            return;
        }
        int state;
        if (!loadMoreEnabled) {
            state = LRecyclerViewAdapter.LoadMoreFooterView.STATE_NORMAL;
        } else if (loadingMore) {
            state = LRecyclerViewAdapter.LoadMoreFooterView.STATE_LOADING;
        } else if (noMore) {
            state = LRecyclerViewAdapter.LoadMoreFooterView.STATE_NO_MORE;
        } else {
            state = LRecyclerViewAdapter.LoadMoreFooterView.STATE_NORMAL;
        }
        wrapAdapter.loadMoreFooter(getContext()).setState(state, wrapAdapter.innerCount() > 0);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = wrapAdapter == null || wrapAdapter.innerCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
