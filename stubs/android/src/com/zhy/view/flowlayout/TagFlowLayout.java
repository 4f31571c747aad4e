// Stand-in for FlowLayout (com.zhy.view.flowlayout): only what the app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A FlowLayout whose children are tags built by a {@link TagAdapter}. A tap on a tag toggles its
 * selection.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with one per adapter item; the selection starts empty. */
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        rebuild();
    }

    /** A copy of the selected positions (empty when nothing is selected). */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private void rebuild() {
        removeAllViews();
        selected.clear();
        if (tagAdapter == null) {
            return;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            Object item = tagAdapter.getItem(i);
            View tag = tagAdapter.getView(this, i, item);
            TagView frame = new TagView(getContext());
            ViewGroup.LayoutParams childLp = tag.getLayoutParams();
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            tag.setDuplicateParentStateEnabled(true);
            frame.addView(tag, new FrameLayout.LayoutParams(
                    childLp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : childLp.width,
                    childLp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : childLp.height));
            // The frame takes the tag's size and margins in this layout (the tag keeps no margins).
            frame.setLayoutParams(childLp == null ? generateDefaultLayoutParams() : generateLayoutParams(childLp));
            addView(frame);
            final int position = i;
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(position);
                }
            };
            frame.setOnClickListener(click);
            tag.setOnClickListener(click);
            if (tagAdapter.setSelected(i, item)) {
                setChecked(i, true);
            }
        }
    }

    private TagView frameAt(int position) {
        View v = getChildAt(position);
        return v instanceof TagView ? (TagView) v : null;
    }

    private void setChecked(int position, boolean checked) {
        TagView frame = frameAt(position);
        if (frame == null) {
            return;
        }
        frame.setChecked(checked);
        if (checked) {
            selected.add(position);
            tagAdapter.onSelected(position, frame.getTagView());
        } else {
            selected.remove(position);
            tagAdapter.unSelected(position, frame.getTagView());
        }
    }

    private void onTagTapped(int position) {
        TagView frame = frameAt(position);
        if (frame == null) {
            return;
        }
        setChecked(position, !frame.isChecked());
    }
}
