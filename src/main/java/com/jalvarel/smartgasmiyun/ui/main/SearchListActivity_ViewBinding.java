/*
 * Binds SearchListActivity's recycler view, empty view, back image and title from the given root
 * view, and sends clicks on the empty view and the back image to onButtonClick. The two clickable
 * views are kept so unbind can detach their listeners. unbind clears the activity's fields and
 * throws IllegalStateException if called a second time.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class SearchListActivity_ViewBinding implements Unbinder {
  private SearchListActivity target;

  private View emptyView;

  private View imTitleView;

  @UiThread
  public SearchListActivity_ViewBinding(final SearchListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // layout_empty_view is both a field and a click target, so one lookup serves both. It stays a
    // plain View and needs no cast.
    view = Utils.findRequiredView(source, R.id.layout_empty_view, "field 'layout_empty_view' and method 'onButtonClick'");
    target.layout_empty_view = view;
    emptyView = view;
    // Clicks on the empty view reach onButtonClick, which reruns the search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_title, "field 'im_title' and method 'onButtonClick'");
    target.im_title = Utils.castView(view, R.id.im_title, "field 'im_title'", ImageView.class);
    imTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListActivity target = this.target;
    // Nulling target first marks the bindings as cleared, so a second unbind throws here instead
    // of touching listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_empty_view = null;
    target.im_title = null;
    target.tv_title = null;

    emptyView.setOnClickListener(null);
    emptyView = null;
    imTitleView.setOnClickListener(null);
    imTitleView = null;
  }
}
