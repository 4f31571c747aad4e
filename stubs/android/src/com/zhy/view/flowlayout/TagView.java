// Stand-in for FlowLayout (com.zhy.view.flowlayout): only what the app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * The checkable frame TagFlowLayout puts around each adapter view. The adapter view takes its
 * drawable state from this frame (so state_checked / state_selected selectors work) and is also
 * marked selected itself.
 */
public class TagView extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    /** The adapter's view for this tag. */
    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECKED_STATE);
        }
        return states;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            setSelected(checked);
            View tag = getTagView();
            if (tag != null) {
                tag.setSelected(checked);
                tag.refreshDrawableState();
            }
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
