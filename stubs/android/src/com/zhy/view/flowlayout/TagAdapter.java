// Stand-in for FlowLayout (com.zhy.view.flowlayout): only what the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies a TagFlowLayout's tags: one view per item. */
public abstract class TagAdapter<T> {

    private List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Builds the view for one tag; the layout wraps it in a checkable frame. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when a tag becomes selected. */
    public void onSelected(int position, View view) {
    }

    /** Called when a tag stops being selected. */
    public void unSelected(int position, View view) {
    }

    /** Whether a tag starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
