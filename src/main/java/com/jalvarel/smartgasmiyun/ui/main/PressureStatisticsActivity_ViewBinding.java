/*
 * Wires the activity's five view fields to views found in its layout and routes clicks on the
 * refresh label, both range buttons and the title icon to onButtonClick. Each clickable view is
 * kept in its own field so unbind can detach its listener later. unbind clears the activity's
 * fields and may run only once.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jalvarel.smartgasmiyun.R;

public class PressureStatisticsActivity_ViewBinding implements Unbinder {
  private PressureStatisticsActivity target;

  private View imTitleView;

  private View tvRightView;

  private View fabHalfHourView;

  private View fabOneHourView;

  @UiThread
  public PressureStatisticsActivity_ViewBinding(final PressureStatisticsActivity target,
      View source) {
    this.target = target;

    // The same local is reused for each clickable view: it is looked up once, cast for its field
    // where one exists, stored, then given its listener.
    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onButtonClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    // The debouncing listener passes on one click and ignores further clicks until it re-enables
    // itself on the main thread, so a double tap calls onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.menuRed = Utils.findRequiredViewAsType(source, R.id.menu_red, "field 'menuRed'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_one_hour, "field 'fab_one_hour' and method 'onButtonClick'");
    target.fab_one_hour = Utils.castView(view, R.id.fab_one_hour, "field 'fab_one_hour'", FloatingActionButton.class);
    fabOneHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_half_hour, "field 'fab_half_hour' and method 'onButtonClick'");
    target.fab_half_hour = Utils.castView(view, R.id.fab_half_hour, "field 'fab_half_hour'", FloatingActionButton.class);
    fabHalfHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // The title icon has no field in the activity, only the click method, so it is looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.im_title, "method 'onButtonClick'");
    imTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PressureStatisticsActivity target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_right = null;
    target.menuRed = null;
    target.fab_one_hour = null;
    target.fab_half_hour = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    fabOneHourView.setOnClickListener(null);
    fabOneHourView = null;
    fabHalfHourView.setOnClickListener(null);
    fabHalfHourView = null;
    imTitleView.setOnClickListener(null);
    imTitleView = null;
  }
}
