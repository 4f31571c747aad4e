/*
 * Connects AllDeviceStatisticsActivity's pager, indicator and title fields to views in the
 * inflated layout, and routes clicks on im_title to onButtonClick. Lookups throw if a view is
 * missing or has the wrong type. unbind nulls the fields, detaches the listener, and throws on a
 * second call because target is already cleared.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AllDeviceStatisticsActivity_ViewBinding implements Unbinder {
  private AllDeviceStatisticsActivity target;

  private View imTitleView;

  @UiThread
  public AllDeviceStatisticsActivity_ViewBinding(final AllDeviceStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mViewPager'", LazyViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // im_title has no field in the activity, so its view is kept in imTitleView for unbind to
    // detach the listener.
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
    AllDeviceStatisticsActivity target = this.target;
    // This guard makes a repeated unbind fail fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
    target.tv_title = null;

    // Clearing the listener drops the anonymous class that captures target, so the view no longer
    // references the activity.
    imTitleView.setOnClickListener(null);
    imTitleView = null;
  }
}
