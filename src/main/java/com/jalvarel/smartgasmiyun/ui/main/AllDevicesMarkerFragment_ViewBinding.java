/*
 * Connects a fragment's layout to its view fields and click handling, and later disconnects it.
 * The constructor looks up each required view in the inflated source, casts it to the field's
 * declared type and stores it on the fragment. For sixteen clickable views it also installs a
 * debounced listener that forwards to the fragment's single onButtonClick(View). Each clickable
 * view is kept in a field of this binder so that unbind can detach its listener. unbind clears
 * every fragment field and every listener, and a second call throws.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.jalvarel.smartgasmiyun.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class AllDevicesMarkerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null also marks the bindings as already
   * cleared.
   */
  private AllDevicesMarkerFragment target;

  /**
   * Clickable views are held here, not only on the fragment, because several of them (display
   * type, reset, service, search and the four open_baidu rows) have no fragment field at all, and
   * unbind needs a reference to remove their listeners.
   */
  private View viewDeviceStatistics;

  private View viewDisplayType;

  private View viewBottomSheetGy;

  private View viewBottomSheetGyNot;

  private View viewBottomSheetKzx;

  private View viewBottomSheetKzxNot;

  private View viewCloseValve;

  private View viewCloseValveNot;

  private View viewRemoveMapPoi;

  private View viewSearch;

  private View viewService;

  private View viewOpenBaiduGy;

  private View viewReset;

  private View viewOpenBaiduGyNot;

  private View viewOpenBaiduKzx;

  private View viewOpenBaiduKzxNot;

  /**
   * Runs on the UI thread against an already inflated layout. If any id below is absent from
   * source, the lookup throws, and the quoted description names the field or method in the
   * message, so the layout must contain every one of them. Fragment fields are assigned in place
   * and nothing is returned.
   */
  @UiThread
  public AllDevicesMarkerFragment_ViewBinding(final AllDevicesMarkerFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.bottomSheetLayoutOptLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetLayout_optLayout, "field 'bottomSheetLayoutOptLayout'", FrameLayout.class);
    // A view that is both a field and a click target is fetched untyped first. The same reference
    // can then be cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_device_statistics, "field 'll_device_statistics' and method 'onButtonClick'");
    // castView throws a descriptive IllegalStateException if the view is not a LinearLayout,
    // instead of a bare ClassCastException surfacing later in the fragment.
    target.ll_device_statistics = Utils.castView(view, R.id.ll_device_statistics, "field 'll_device_statistics'", LinearLayout.class);
    viewDeviceStatistics = view;
    // The debounced listener drops a click that arrives before the main thread has re-enabled
    // clicks after a previous one, so a double tap does not run the handler twice. The enable flag
    // is shared by all such listeners, so a tap on another bound view in that window is dropped
    // too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click target forwards the clicked view to this same handler, so v is the only
        // thing the fragment receives to tell the sources apart.
        target.onButtonClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Four bottom-sheet containers follow, a gy and a kzx one each with a _not twin. All four are
    // clickable and route to the same handler.
    view = Utils.findRequiredView(source, R.id.bottomSheetLayout_gy, "field 'bottomSheetLayout_gy' and method 'onButtonClick'");
    target.bottomSheetLayout_gy = Utils.castView(view, R.id.bottomSheetLayout_gy, "field 'bottomSheetLayout_gy'", RelativeLayout.class);
    viewBottomSheetGy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomSheetLayout_gy_not, "field 'bottomSheetLayout_gy_not' and method 'onButtonClick'");
    target.bottomSheetLayout_gy_not = Utils.castView(view, R.id.bottomSheetLayout_gy_not, "field 'bottomSheetLayout_gy_not'", RelativeLayout.class);
    viewBottomSheetGyNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomSheetLayout_kzx, "field 'bottomSheetLayout_kzx' and method 'onButtonClick'");
    target.bottomSheetLayout_kzx = Utils.castView(view, R.id.bottomSheetLayout_kzx, "field 'bottomSheetLayout_kzx'", RelativeLayout.class);
    viewBottomSheetKzx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomSheetLayout_kzx_not, "field 'bottomSheetLayout_kzx_not' and method 'onButtonClick'");
    target.bottomSheetLayout_kzx_not = Utils.castView(view, R.id.bottomSheetLayout_kzx_not, "field 'bottomSheetLayout_kzx_not'", RelativeLayout.class);
    viewBottomSheetKzxNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // Plain display fields are found and cast in one step and get no listener. The gy and gy_not
    // groups bind the same eight kinds of text view, so a view added to one group needs a matching
    // line here and a matching clear in unbind.
    target.tv_temperature_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_temperature_gy_not, "field 'tv_temperature_gy_not'", TextView.class);
    target.tv_pro_name_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_pro_name_gy_not, "field 'tv_pro_name_gy_not'", TextView.class);
    target.tv_distance_from_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_distance_from_gy_not, "field 'tv_distance_from_gy_not'", TextView.class);
    target.tv_address_detail_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_address_detail_gy_not, "field 'tv_address_detail_gy_not'", TextView.class);
    target.tv_enter_pressure_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_enter_pressure_gy_not, "field 'tv_enter_pressure_gy_not'", TextView.class);
    target.tv_exit_pressure_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_exit_pressure_gy_not, "field 'tv_exit_pressure_gy_not'", TextView.class);
    target.tv_device_id_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_device_id_gy_not, "field 'tv_device_id_gy_not'", TextView.class);
    target.tv_status_gy_not = Utils.findRequiredViewAsType(source, R.id.tv_status_gy_not, "field 'tv_status_gy_not'", TextView.class);
    target.tv_temperature_gy = Utils.findRequiredViewAsType(source, R.id.tv_temperature_gy, "field 'tv_temperature_gy'", TextView.class);
    target.tv_pro_name_gy = Utils.findRequiredViewAsType(source, R.id.tv_pro_name_gy, "field 'tv_pro_name_gy'", TextView.class);
    target.tv_distance_from_gy = Utils.findRequiredViewAsType(source, R.id.tv_distance_from_gy, "field 'tv_distance_from_gy'", TextView.class);
    target.tv_address_detail_gy = Utils.findRequiredViewAsType(source, R.id.tv_address_detail_gy, "field 'tv_address_detail_gy'", TextView.class);
    target.tv_enter_pressure_gy = Utils.findRequiredViewAsType(source, R.id.tv_enter_pressure_gy, "field 'tv_enter_pressure_gy'", TextView.class);
    target.tv_exit_pressure_gy = Utils.findRequiredViewAsType(source, R.id.tv_exit_pressure_gy, "field 'tv_exit_pressure_gy'", TextView.class);
    target.tv_device_id_gy = Utils.findRequiredViewAsType(source, R.id.tv_device_id_gy, "field 'tv_device_id_gy'", TextView.class);
    target.tv_status_gy = Utils.findRequiredViewAsType(source, R.id.tv_status_gy, "field 'tv_status_gy'", TextView.class);
    // The id uses the rv_nearby_ prefix while the field is named mRecyclerView_, so the id here,
    // not the field name, is what must exist in the layout.
    target.mRecyclerView_gy = Utils.findRequiredViewAsType(source, R.id.rv_nearby_gy, "field 'mRecyclerView_gy'", RecyclerView.class);
    target.tv_pro_name_kzx = Utils.findRequiredViewAsType(source, R.id.tv_pro_name_kzx, "field 'tv_pro_name_kzx'", TextView.class);
    target.tv_distance_from_kzx = Utils.findRequiredViewAsType(source, R.id.tv_distance_from_kzx, "field 'tv_distance_from_kzx'", TextView.class);
    target.tv_address_detail_kzx = Utils.findRequiredViewAsType(source, R.id.tv_address_detail_kzx, "field 'tv_address_detail_kzx'", TextView.class);
    target.tv_device_id_kzx = Utils.findRequiredViewAsType(source, R.id.tv_device_id_kzx, "field 'tv_device_id_kzx'", TextView.class);
    target.tv_status_kzx = Utils.findRequiredViewAsType(source, R.id.tv_status_kzx, "field 'tv_status_kzx'", TextView.class);
    target.tv_valve_status_kzx = Utils.findRequiredViewAsType(source, R.id.tv_valve_status_kzx, "field 'tv_valve_status_kzx'", TextView.class);
    // Valve buttons are bound as Button, so the layout must declare them as Button or a subclass,
    // or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_close_valve, "field 'btn_close_valve' and method 'onButtonClick'");
    target.btn_close_valve = Utils.castView(view, R.id.btn_close_valve, "field 'btn_close_valve'", Button.class);
    viewCloseValve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.mRecyclerView_kzx = Utils.findRequiredViewAsType(source, R.id.rv_nearby_kzx, "field 'mRecyclerView_kzx'", RecyclerView.class);
    target.tv_pro_name_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_pro_name_kzx_not, "field 'tv_pro_name_kzx_not'", TextView.class);
    target.tv_distance_from_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_distance_from_kzx_not, "field 'tv_distance_from_kzx_not'", TextView.class);
    target.tv_address_detail_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_address_detail_kzx_not, "field 'tv_address_detail_kzx_not'", TextView.class);
    target.tv_device_id_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_device_id_kzx_not, "field 'tv_device_id_kzx_not'", TextView.class);
    target.tv_status_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_status_kzx_not, "field 'tv_status_kzx_not'", TextView.class);
    target.tv_valve_status_kzx_not = Utils.findRequiredViewAsType(source, R.id.tv_valve_status_kzx_not, "field 'tv_valve_status_kzx_not'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_valve_not, "field 'btn_close_valve_not' and method 'onButtonClick'");
    target.btn_close_valve_not = Utils.castView(view, R.id.btn_close_valve_not, "field 'btn_close_valve_not'", Button.class);
    viewCloseValveNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    // Bound as an ImageView under the cb_ id. Its clicks are taken by the separate
    // ll_remove_map_poi container further down.
    target.cb_remove_map_poi = Utils.findRequiredViewAsType(source, R.id.cb_remove_map_poi, "field 'cb_remove_map_poi'", ImageView.class);
    target.ll_left_opt = Utils.findRequiredViewAsType(source, R.id.ll_left_opt, "field 'll_left_opt'", LinearLayout.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", ColumnChartView.class);
    // From here on each view is bound only for its click. The description names just the method,
    // no fragment field is assigned, and the reference lives solely in this binder.
    view = Utils.findRequiredView(source, R.id.imb_display_type, "method 'onButtonClick'");
    viewDisplayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remove_map_poi, "method 'onButtonClick'");
    viewRemoveMapPoi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onButtonClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onButtonClick'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_search, "method 'onButtonClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_baidu_gy, "method 'onButtonClick'");
    viewOpenBaiduGy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_baidu_gy_not, "method 'onButtonClick'");
    viewOpenBaiduGyNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_baidu_kzx, "method 'onButtonClick'");
    viewOpenBaiduKzx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_baidu_kzx_not, "method 'onButtonClick'");
    viewOpenBaiduKzxNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AllDevicesMarkerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled so the fragment holds no views after
    // unbinding. Click-only views were never assigned to the fragment and have nothing to clear
    // here.
    target.mMapView = null;
    target.bottomSheetLayoutOptLayout = null;
    target.ll_device_statistics = null;
    target.tvTitle = null;
    target.bottomSheetLayout_gy = null;
    target.bottomSheetLayout_gy_not = null;
    target.bottomSheetLayout_kzx = null;
    target.bottomSheetLayout_kzx_not = null;
    target.tv_temperature_gy_not = null;
    target.tv_pro_name_gy_not = null;
    target.tv_distance_from_gy_not = null;
    target.tv_address_detail_gy_not = null;
    target.tv_enter_pressure_gy_not = null;
    target.tv_exit_pressure_gy_not = null;
    target.tv_device_id_gy_not = null;
    target.tv_status_gy_not = null;
    target.tv_temperature_gy = null;
    target.tv_pro_name_gy = null;
    target.tv_distance_from_gy = null;
    target.tv_address_detail_gy = null;
    target.tv_enter_pressure_gy = null;
    target.tv_exit_pressure_gy = null;
    target.tv_device_id_gy = null;
    target.tv_status_gy = null;
    target.mRecyclerView_gy = null;
    target.tv_pro_name_kzx = null;
    target.tv_distance_from_kzx = null;
    target.tv_address_detail_kzx = null;
    target.tv_device_id_kzx = null;
    target.tv_status_kzx = null;
    target.tv_valve_status_kzx = null;
    target.btn_close_valve = null;
    target.mRecyclerView_kzx = null;
    target.tv_pro_name_kzx_not = null;
    target.tv_distance_from_kzx_not = null;
    target.tv_address_detail_kzx_not = null;
    target.tv_device_id_kzx_not = null;
    target.tv_status_kzx_not = null;
    target.tv_valve_status_kzx_not = null;
    target.btn_close_valve_not = null;
    target.ll_title = null;
    target.cb_remove_map_poi = null;
    target.ll_left_opt = null;
    target.chart = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures the fragment, and then the binder drops its own reference. The order differs from
    // the constructor's, which does not matter because each pair is independent.
    viewDeviceStatistics.setOnClickListener(null);
    viewDeviceStatistics = null;
    viewBottomSheetGy.setOnClickListener(null);
    viewBottomSheetGy = null;
    viewBottomSheetGyNot.setOnClickListener(null);
    viewBottomSheetGyNot = null;
    viewBottomSheetKzx.setOnClickListener(null);
    viewBottomSheetKzx = null;
    viewBottomSheetKzxNot.setOnClickListener(null);
    viewBottomSheetKzxNot = null;
    viewCloseValve.setOnClickListener(null);
    viewCloseValve = null;
    viewCloseValveNot.setOnClickListener(null);
    viewCloseValveNot = null;
    viewDisplayType.setOnClickListener(null);
    viewDisplayType = null;
    viewRemoveMapPoi.setOnClickListener(null);
    viewRemoveMapPoi = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewOpenBaiduGy.setOnClickListener(null);
    viewOpenBaiduGy = null;
    viewOpenBaiduGyNot.setOnClickListener(null);
    viewOpenBaiduGyNot = null;
    viewOpenBaiduKzx.setOnClickListener(null);
    viewOpenBaiduKzx = null;
    viewOpenBaiduKzxNot.setOnClickListener(null);
    viewOpenBaiduKzxNot = null;
  }
}
