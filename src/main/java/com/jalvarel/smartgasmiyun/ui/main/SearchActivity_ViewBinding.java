/*
 * Binds SearchActivity's four view fields from the given root view and routes clicks on the back
 * image, the type row and the search button to onButtonClick. Each clicked view is kept in a field
 * so unbind can remove its listener. unbind nulls the activity's fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View imTitleView;

  private View searchTypeView;

  private View startSearchView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.tv_search_type = Utils.findRequiredViewAsType(source, R.id.tv_search_type, "field 'tv_search_type'", TextView.class);
    target.et_search_key = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'et_search_key'", EditText.class);
    // im_title is both a field and a click target, so it is looked up once and then cast, unlike
    // the plain text fields.
    view = Utils.findRequiredView(source, R.id.im_title, "field 'im_title' and method 'onButtonClick'");
    target.im_title = Utils.castView(view, R.id.im_title, "field 'im_title'", ImageView.class);
    imTitleView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not open two pickers or two result screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The type row and the search button are not fields on the activity; only their listeners are
    // attached.
    view = Utils.findRequiredView(source, R.id.ll_search_type, "method 'onButtonClick'");
    searchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_search, "method 'onButtonClick'");
    startSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target doubles as the bound flag. It is nulled before anything else, so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search_type = null;
    target.et_search_key = null;
    target.im_title = null;
    target.tv_title = null;

    imTitleView.setOnClickListener(null);
    imTitleView = null;
    searchTypeView.setOnClickListener(null);
    searchTypeView = null;
    startSearchView.setOnClickListener(null);
    startSearchView = null;
  }
}
