// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): only what the app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a swipe target (the child with id {@code swipe_target}, else the first child of its own)
 * and, above and below it, a refresh header and a load-more footer (children with ids
 * {@code swipe_refresh_header} / {@code swipe_load_more_footer} if the layout has them, otherwise
 * plain text rows built here). Dragging the target down at its top (or up at its bottom) past the
 * header's (footer's) height and releasing starts a refresh (load-more), when enabled.
 */
public class SwipeToLoadLayout extends ViewGroup {

    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE_REFRESH = "释放刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_PUSH = "上拉加载更多";
    static final String TEXT_RELEASE_LOAD = "释放加载更多";
    static final String TEXT_LOADING = "正在加载...";

    private static final float DRAG_RATE = 0.5f;

    private View target;
    private View header;
    private View footer;
    private final TextView ownHeader;
    private final TextView ownFooter;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /** Vertical shift of the target: positive shows the header, negative the footer. */
    private int offset;

    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;
    private int dragDirection; // 1 = pulling down (refresh), -1 = pushing up (load more)

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library draws no header or footer of its own and shows only children the layout
        // supplies; these built-in text rows exist only in this stub.
        ownHeader = makeRow(context, TEXT_PULL);
        ownFooter = makeRow(context, TEXT_PUSH);
        addView(ownHeader);
        addView(ownFooter);
        header = ownHeader;
        footer = ownFooter;
    }

    private TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setText(text);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private int idNamed(String name) {
        try {
            return getResources().getIdentifier(name, "id", getContext().getPackageName());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void findChildren() {
        int targetId = idNamed("swipe_target");
        int headerId = idNamed("swipe_refresh_header");
        int footerId = idNamed("swipe_load_more_footer");
        View foundTarget = null;
        View foundHeader = null;
        View foundFooter = null;
        View firstOther = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == ownHeader || child == ownFooter) {
                continue;
            }
            int id = child.getId();
            if (id != View.NO_ID && id != 0 && id == targetId) {
                foundTarget = child;
            } else if (id != View.NO_ID && id != 0 && id == headerId) {
                foundHeader = child;
            } else if (id != View.NO_ID && id != 0 && id == footerId) {
                foundFooter = child;
            } else if (firstOther == null) {
                firstOther = child;
            }
        }
        // Taking the first other child when no swipe_target child is found is stub behaviour; the
        // library looks the target up by that id alone.
        target = foundTarget != null ? foundTarget : firstOther;
        if (foundHeader != null && header != foundHeader) {
            removeView(ownHeader);
            header = foundHeader;
        }
        if (foundFooter != null && footer != foundFooter) {
            removeView(ownFooter);
            footer = foundFooter;
        }
    }

    /** The child that scrolls (the app's RecyclerView). */
    public View getTargetView() {
        if (target == null || target.getParent() != this) {
            findChildren();
        }
        return target;
    }

    // ---- the app's API ------------------------------------------------------------------------

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** While false there is no pull-to-refresh and setRefreshing(true) does nothing. */
    public void setRefreshEnabled(boolean enable) {
        this.refreshEnabled = enable;
    }

    /** While false onLoadMore() is never called. */
    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true: opens the header and calls the refresh listener, as a released pull does (only while
     * refresh is enabled and nothing is loading). false: ends the refresh and closes the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            setHeaderText(TEXT_REFRESHING);
            setOffset(triggerHeight(header));
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (this.refreshing) {
            this.refreshing = false;
            setHeaderText(TEXT_PULL);
            setOffset(0);
        }
    }

    /**
     * true: opens the footer and calls the load-more listener, as a released push does (only while
     * load-more is enabled and nothing is loading). false: ends the load-more.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || this.loadingMore || refreshing) {
                return;
            }
            this.loadingMore = true;
            setFooterText(TEXT_LOADING);
            setOffset(-triggerHeight(footer));
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (this.loadingMore) {
            this.loadingMore = false;
            setFooterText(TEXT_PUSH);
            setOffset(0);
        }
    }

    /**
     * A header or footer taken from the layout gets no progress calls here, only the built-in rows
     * change text; in the library, a header or footer implementing its SwipeTrigger interface is
     * told of each prepare, move, release, complete and reset step.
     */
    private void setHeaderText(String text) {
        if (header == ownHeader) {
            ownHeader.setText(text);
        }
    }

    private void setFooterText(String text) {
        if (footer == ownFooter) {
            ownFooter.setText(text);
        }
    }

    private int triggerHeight(View v) {
        int h = v == null ? 0 : v.getMeasuredHeight();
        if (h <= 0 && v != null && v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
            h = v.getLayoutParams().height;
        }
        return h > 0 ? h : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
    }

    /**
     * Every change of offset is applied at once with a new layout, so the header, target and
     * footer jump to their place; the library scrolls them there with timed animations, both when
     * a refresh or load starts and when it ends.
     */
    private void setOffset(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    // ---- measuring and layout -----------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View t = getTargetView();
        boolean hasTarget = t != null && t.getVisibility() != GONE;
        if (hasTarget) {
            measureChildWithMargins(t, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = resolveSize(hasTarget ? t.getMeasuredWidth() + getPaddingLeft()
                + getPaddingRight() + margins(t, true) : 0, widthMeasureSpec);
        int height = resolveSize(hasTarget ? t.getMeasuredHeight() + getPaddingTop()
                + getPaddingBottom() + margins(t, false) : 0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (hasTarget) {
            // The target fills the layout inside the padding.
            int tw = Math.max(0, width - getPaddingLeft() - getPaddingRight() - margins(t, true));
            int th = Math.max(0, height - getPaddingTop() - getPaddingBottom() - margins(t, false));
            t.measure(MeasureSpec.makeMeasureSpec(tw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(th, MeasureSpec.EXACTLY));
        }
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        for (View edge : new View[]{header, footer}) {
            if (edge != null && edge.getParent() == this && edge.getVisibility() != GONE) {
                LayoutParams lp = edge.getLayoutParams();
                int hs = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                edge.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), hs);
            }
        }
    }

    private static int margins(View v, boolean horizontal) {
        LayoutParams lp = v.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams m = (MarginLayoutParams) lp;
            return horizontal ? m.leftMargin + m.rightMargin : m.topMargin + m.bottomMargin;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View tv = getTargetView();
        if (tv != null && tv.getVisibility() != GONE) {
            LayoutParams lp = tv.getLayoutParams();
            int left = getPaddingLeft();
            int top = getPaddingTop() + offset;
            if (lp instanceof MarginLayoutParams) {
                left += ((MarginLayoutParams) lp).leftMargin;
                top += ((MarginLayoutParams) lp).topMargin;
            }
            tv.layout(left, top, left + tv.getMeasuredWidth(), top + tv.getMeasuredHeight());
        }
        if (header != null && header.getParent() == this) {
            int bottom = getPaddingTop() + Math.max(0, offset);
            header.layout(getPaddingLeft(), bottom - header.getMeasuredHeight(),
                    getPaddingLeft() + header.getMeasuredWidth(), bottom);
        }
        if (footer != null && footer.getParent() == this) {
            int top = height - getPaddingBottom() + Math.min(0, offset);
            footer.layout(getPaddingLeft(), top, getPaddingLeft() + footer.getMeasuredWidth(),
                    top + footer.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch --------------------------------------------------------------------------------

    private boolean targetCanScroll(int direction) {
        View t = getTargetView();
        return t != null && t.canScrollVertically(direction);
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction that allows it. */
    private void maybeStartDrag(float y) {
        if (beingDragged || refreshing || loadingMore) {
            return;
        }
        float dy = y - initialY;
        if (dy > touchSlop && refreshEnabled && !targetCanScroll(-1)) {
            beingDragged = true;
            dragDirection = 1;
            lastY = y;
        } else if (dy < -touchSlop && loadMoreEnabled && !targetCanScroll(1)) {
            beingDragged = true;
            dragDirection = -1;
            lastY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTargetView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTargetView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                maybeStartDrag(y);
                if (beingDragged) {
                    int next = offset + (int) ((y - lastY) * DRAG_RATE);
                    lastY = y;
                    if (dragDirection > 0) {
                        next = Math.max(0, Math.min(next, getHeight()));
                        setHeaderText(next >= triggerHeight(header) ? TEXT_RELEASE_REFRESH : TEXT_PULL);
                    } else {
                        next = Math.min(0, Math.max(next, -getHeight()));
                        setFooterText(-next >= triggerHeight(footer) ? TEXT_RELEASE_LOAD : TEXT_PUSH);
                    }
                    setOffset(next);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = beingDragged;
                beingDragged = false;
                if (wasDragging) {
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (up && dragDirection > 0 && offset >= triggerHeight(header)) {
                        setOffset(0);
                        setRefreshing(true);
                    } else if (up && dragDirection < 0 && -offset >= triggerHeight(footer)) {
                        setOffset(0);
                        setLoadingMore(true);
                    } else {
                        setHeaderText(TEXT_PULL);
                        setFooterText(TEXT_PUSH);
                        setOffset(0);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }
}
