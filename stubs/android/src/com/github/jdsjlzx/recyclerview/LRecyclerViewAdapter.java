// Stand-in for LRecyclerView (com.github.jdsjlzx): only what the app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps the app's adapter: position 0 is the pull-to-refresh header, the last position is the
 * load-more footer, and everything in between is the inner adapter shifted by one. A data set
 * change the inner adapter announces is forwarded to this wrapper.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 7;
    static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 8;

    private final RecyclerView.Adapter innerAdapter;
    private RefreshHeaderView refreshHeader;
    private LoadMoreFooterView loadMoreFooter;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        if (innerAdapter == null) {
            throw new IllegalArgumentException("innerAdapter == null");
        }
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new ShiftingObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isLoadMoreFooter(int position) {
        return position == getItemCount() - 1;
    }

    RefreshHeaderView refreshHeader(Context context) {
        if (refreshHeader == null) {
            refreshHeader = new RefreshHeaderView(context);
        }
        return refreshHeader;
    }

    LoadMoreFooterView loadMoreFooter(Context context) {
        if (loadMoreFooter == null) {
            loadMoreFooter = new LoadMoreFooterView(context);
        }
        return loadMoreFooter;
    }

    int innerCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isLoadMoreFooter(position)) {
            return TYPE_LOAD_MORE_FOOTER;
        }
        return innerAdapter.getItemViewType(position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SlotHolder(slot, viewType == TYPE_REFRESH_HEADER);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SlotHolder) {
            bindSlot((SlotHolder) holder);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - 1);
    }

    /** The header and footer are single shared views; move the one needed into this holder. */
    private void bindSlot(SlotHolder holder) {
        FrameLayout slot = (FrameLayout) holder.itemView;
        View content = holder.header ? refreshHeader(slot.getContext()) : loadMoreFooter(slot.getContext());
        if (content.getParent() != slot) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            slot.removeAllViews();
            slot.addView(content);
        }
    }

    static final class SlotHolder extends RecyclerView.ViewHolder {
        final boolean header;

        SlotHolder(View itemView, boolean header) {
            super(itemView);
            this.header = header;
        }
    }

    /** Forwards the inner adapter's data set changes (the app's adapters announce no others). */
    private final class ShiftingObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Only a whole-set change is relayed here, so inner notifyItemInserted, Removed, Changed
         * or Moved calls never reach this wrapper. The library's wrapper relays those range events
         * too, moving their positions past its header rows.
         */
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Pull-to-refresh header: its height follows the pull; it stays open while refreshing. */
    static final class RefreshHeaderView extends FrameLayout {
        static final int STATE_PULL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        static final String TEXT_PULL = "下拉刷新";
        static final String TEXT_RELEASE = "释放立即刷新";
        static final String TEXT_REFRESHING = "正在刷新...";

        private final TextView label;
        private final int triggerHeight;

        RefreshHeaderView(Context context) {
            super(context);
            triggerHeight = dp(context, 56);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setText(TEXT_PULL);
            addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    triggerHeight, Gravity.BOTTOM));
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getTriggerHeight() {
            return triggerHeight;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : Math.max(0, lp.height);
        }

        /**
         * The header's height changes here at once, both when it opens for a refresh and when it
         * collapses. The library's arrow header animates its height to the new value instead.
         */
        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int h = Math.max(0, height);
            if (lp.height != h) {
                lp.height = h;
                setLayoutParams(lp);
            }
        }

        void setState(int newState) {
            label.setText(newState == STATE_REFRESHING ? TEXT_REFRESHING
                    : newState == STATE_RELEASE_TO_REFRESH ? TEXT_RELEASE : TEXT_PULL);
        }

        /** Follows a finger movement while pulling. */
        void onMove(float delta) {
            setVisibleHeight((int) (getVisibleHeight() + delta));
            setState(getVisibleHeight() >= triggerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL);
        }

        void showRefreshing() {
            setState(STATE_REFRESHING);
            setVisibleHeight(triggerHeight);
        }

        void collapse() {
            setState(STATE_PULL);
            setVisibleHeight(0);
        }
    }

    /** Load-more footer: empty (zero height) normally, a text row while loading or at the end. */
    static final class LoadMoreFooterView extends FrameLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        static final String TEXT_LOADING = "正在加载...";
        static final String TEXT_NO_MORE = "没有更多了";

        private final TextView label;

        LoadMoreFooterView(Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setVisibility(View.GONE);
            addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** showText is false when the list is empty: the footer then stays collapsed. */
        void setState(int newState, boolean showText) {
            if (newState == STATE_NORMAL || !showText) {
                if (label.getVisibility() != View.GONE) {
                    label.setVisibility(View.GONE);
                }
                return;
            }
            label.setText(newState == STATE_LOADING ? TEXT_LOADING : TEXT_NO_MORE);
            label.setVisibility(View.VISIBLE);
        }
    }
}
