/*
 * Connects the fragment's six view fields to views found by id in its inflated layout, and clears
 * them again on unbind. The constructor does every lookup at once, so a layout that lacks one of
 * these ids fails at bind time instead of later, when the fragment touches a null field. unbind
 * may run only once; afterwards the fragment's chart and label fields are null again.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

import lecho.lib.hellocharts.view.LineChartView;

public class PressureStatisticsActivity$PlaceholderFragment_ViewBinding implements Unbinder {
  private PressureStatisticsActivity.PlaceholderFragment target;

  @UiThread
  public PressureStatisticsActivity$PlaceholderFragment_ViewBinding(PressureStatisticsActivity.PlaceholderFragment target,
      View source) {
    this.target = target;

    // Each lookup also checks the view's class, so an id that points at a view of another type
    // fails here, just as a missing one does.
    target.chart_in = Utils.findRequiredViewAsType(source, R.id.chart_in, "field 'chart_in'", LineChartView.class);
    target.chart_out = Utils.findRequiredViewAsType(source, R.id.chart_out, "field 'chart_out'", LineChartView.class);
    target.tv_press_in = Utils.findRequiredViewAsType(source, R.id.tv_press_in, "field 'tv_press_in'", TextView.class);
    target.tv_press_out = Utils.findRequiredViewAsType(source, R.id.tv_press_out, "field 'tv_press_out'", TextView.class);
    target.tv_press_in_no = Utils.findRequiredViewAsType(source, R.id.tv_press_in_no, "field 'tv_press_in_no'", TextView.class);
    target.tv_press_out_no = Utils.findRequiredViewAsType(source, R.id.tv_press_out_no, "field 'tv_press_out_no'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PressureStatisticsActivity.PlaceholderFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart_in = null;
    target.chart_out = null;
    target.tv_press_in = null;
    target.tv_press_out = null;
    target.tv_press_in_no = null;
    target.tv_press_out_no = null;
  }
}
