/*
 * Connects an AlarmDetailActivity to the views of its inflated layout, and sends clicks from three
 * views to the activity's onButtonClick. The constructor looks up each view by id through
 * ButterKnife's Utils, which throw when a required view is absent or has the wrong type. The three
 * clickable views are also kept in fields of this binding, so unbind can detach their listeners
 * after the activity's own fields are nulled. unbind can run only once, because the target is
 * cleared on the first call.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AlarmDetailActivity_ViewBinding implements Unbinder {
  private AlarmDetailActivity target;

  /**
   * Holds the tv_right view on its own, apart from target.tvRight, so its listener can still be
   * removed after unbind has nulled the activity's field.
   */
  private View tvRightView;

  private View imTitleView;

  private View llOpenBaiduView;

  @UiThread
  public AlarmDetailActivity_ViewBinding(final AlarmDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.at_view_pager, "field 'mViewPager'", LazyViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // One lookup serves both the tvRight field and the click handler. The description string is
    // only used in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onButtonClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it calls doClick, so
    // one tap reaches onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    target.tv_pro_id = Utils.findRequiredViewAsType(source, R.id.tv_pro_id, "field 'tv_pro_id'", TextView.class);
    target.tv_pro_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tv_pro_name'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.iv_chart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'iv_chart'", ImageView.class);
    target.fl_header = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'fl_header'", FrameLayout.class);
    // The activity has no field for im_title or ll_open_baidu. Only their clicks are bound, so the
    // views live only in this binding.
    view = Utils.findRequiredView(source, R.id.im_title, "method 'onButtonClick'");
    imTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_baidu, "method 'onButtonClick'");
    llOpenBaiduView = view;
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
    AlarmDetailActivity target = this.target;
    // A second unbind call finds target already null and fails here, rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_title = null;
    target.tvTime = null;
    target.tvRight = null;
    target.tv_device_id = null;
    target.tv_pro_id = null;
    target.tv_pro_name = null;
    target.magicIndicator = null;
    target.iv_chart = null;
    target.fl_header = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imTitleView.setOnClickListener(null);
    imTitleView = null;
    llOpenBaiduView.setOnClickListener(null);
    llOpenBaiduView = null;
  }
}
