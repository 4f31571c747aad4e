/*
 * ButterKnife binder for PairRecordDetailActivity. The constructor looks up each annotated view by
 * id in the source view, checks its type, stores it in the activity's field, and wires the
 * im_title click to onButtonClick. ButterKnife.bind(this) in the activity creates it, using the
 * window's decor view as the source. unbind reverses all of this by clearing the fields and the
 * click listener, and may run only once.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class PairRecordDetailActivity_ViewBinding implements Unbinder {
  private PairRecordDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View imTitleView;

  @UiThread
  public PairRecordDetailActivity_ViewBinding(final PairRecordDetailActivity target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws IllegalStateException when the id is missing from
    // the layout or the view is not the stated type. The quoted string names the field in that
    // message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_pro_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tv_pro_name'", TextView.class);
    target.tv_pro_id = Utils.findRequiredViewAsType(source, R.id.tv_pro_id, "field 'tv_pro_id'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    target.tv_address_detail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tv_address_detail'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_repair_time = Utils.findRequiredViewAsType(source, R.id.tv_repair_time, "field 'tv_repair_time'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_repair_reason = Utils.findRequiredViewAsType(source, R.id.tv_repair_reason, "field 'tv_repair_reason'", TextView.class);
    target.tv_handle_time = Utils.findRequiredViewAsType(source, R.id.tv_handle_time, "field 'tv_handle_time'", TextView.class);
    target.tv_deal_name_tel = Utils.findRequiredViewAsType(source, R.id.tv_deal_name_tel, "field 'tv_deal_name_tel'", TextView.class);
    target.tv_deal_type = Utils.findRequiredViewAsType(source, R.id.tv_deal_type, "field 'tv_deal_type'", TextView.class);
    target.tv_deal_result = Utils.findRequiredViewAsType(source, R.id.tv_deal_result, "field 'tv_deal_result'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.im_title, "method 'onButtonClick'");
    imTitleView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap calls onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairRecordDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder no longer holds the activity.
    this.target = null;

    target.tv_title = null;
    target.tv_pro_name = null;
    target.tv_pro_id = null;
    target.tv_device_id = null;
    target.tv_address_detail = null;
    target.tv_status = null;
    target.tv_repair_time = null;
    target.iv_pic = null;
    target.tv_repair_reason = null;
    target.tv_handle_time = null;
    target.tv_deal_name_tel = null;
    target.tv_deal_type = null;
    target.tv_deal_result = null;

    // Removes the listener, which captures target, so the view no longer refers to the activity.
    imTitleView.setOnClickListener(null);
    imTitleView = null;
  }
}
