// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with an indicator behind them. Built when
 * attached to a MagicIndicator. A page selection calls onSelected on the new title and
 * onDeselected on every other title not already deselected; each layout while the pager is idle
 * selects the current title again.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;

    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;

    private final List<PositionData> positionDataList = new ArrayList<>();
    private int totalCount;
    private int currentIndex;
    private boolean[] deselected = new boolean[0];
    private float lastScrollPosition;
    private int scrollState;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike the library, whose setAdapter also registers a data-set observer so the adapter's
     * notifyDataSetChanged rebuilds the titles, this stub has no observer. Titles are rebuilt only
     * when a different adapter is set here or the navigator is attached.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    /** true: the titles share the width (by getTitleWeight) and do not scroll. */
    public void setAdjustMode(boolean is) {
        // The library only stores the flag, which takes effect at its next build; this stub
        // rebuilds at once when already attached.
        if (adjustMode != is) {
            adjustMode = is;
            if (attached) {
                build();
            }
        }
    }

    /** The LinearLayout holding the title views; non-null once attached to a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        Context context = getContext();
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        if (adjustMode) {
            addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            FrameLayout content = new FrameLayout(context);
            content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        indicator = null;
        totalCount = adapter == null ? 0 : Math.max(0, adapter.getCount());
        deselected = new boolean[totalCount];
        if (currentIndex >= totalCount) {
            currentIndex = 0;
        }
        lastScrollPosition = currentIndex;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < totalCount; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = adapter.getTitleWeight(context, i);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onPageSelected(currentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.right = v.getRight();
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // As the library does: while the pager is idle, each layout selects the current title again.
        if (scrollState == 0) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (totalCount == 0) {
            return;
        }
        float now = position + positionOffset;
        // Only this title and the next are told onLeave and onEnter. The library's navigator also
        // sends a full onLeave to titles skimmed over in a fast scroll.
        if (positionOffset > 0f && position + 1 < totalCount) {
            IPagerTitleView here = getPagerTitleView(position);
            IPagerTitleView next = getPagerTitleView(position + 1);
            if (now >= lastScrollPosition) {
                // Moving towards the next page: content travels right to left.
                if (here != null) here.onLeave(position, totalCount, positionOffset, false);
                if (next != null) next.onEnter(position + 1, totalCount, positionOffset, false);
            } else {
                if (next != null) next.onLeave(position + 1, totalCount, 1f - positionOffset, true);
                if (here != null) here.onEnter(position, totalCount, 1f - positionOffset, true);
            }
        }
        lastScrollPosition = now;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= totalCount) {
            return;
        }
        currentIndex = position;
        IPagerTitleView selected = getPagerTitleView(position);
        if (selected != null) {
            selected.onSelected(position, totalCount);
        }
        deselected[position] = false;
        for (int i = 0; i < totalCount; i++) {
            if (i != position && !deselected[i]) {
                IPagerTitleView other = getPagerTitleView(i);
                if (other != null) {
                    other.onDeselected(i, totalCount);
                }
                deselected[i] = true;
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // The stub scrolls the row only on selection, centring the selected title. By default the
        // library scrolls it while the pager is dragged, moving between title centres by
        // positionOffset, and does not scroll here.
        if (scrollView != null && selected instanceof View) {
            View v = (View) selected;
            int target = v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2;
            scrollView.smoothScrollTo(Math.max(0, target), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
