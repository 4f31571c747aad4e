/*
 * Shows a user's gas devices as markers on a map, keeps them in step with server data and pushed
 * events, and opens a bottom panel with details for the chosen device. onCreateView sets up the
 * map, panels, location updates and chart, then requests the project list, the device list and the
 * status counts. loadDeviceList fills deviceList and deviceMidList and redraws the markers through
 * drawMarkers, while onMessageArrived either updates one marker from an EventBus message or
 * reloads the list. A marker tap, a list tap or a push goes through showMarkerInfo and
 * showSelectedDevice to fetchDeviceDetail, which fills one of four panels chosen by device type (1
 * or 2) and by whether other devices lie within 20 metres. selectedMarker is the shared selection
 * that the distance text, navigation, detail screen and valve actions all read.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.MainActivity;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseFragment;
import com.jalvarel.smartgasmiyun.mqtt.MyMqttService;
import com.jalvarel.smartgasmiyun.netbean.AllDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.AllDeviceReqBean;
import com.jalvarel.smartgasmiyun.netbean.ControlValveReqBean;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewBean;
import com.jalvarel.smartgasmiyun.netbean.ItemDeviceNewMidBean;
import com.jalvarel.smartgasmiyun.netbean.JPushEmqBean;
import com.jalvarel.smartgasmiyun.netbean.ProjectInfo;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.netbean.WindowResBean;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.utils.AppFrontBackHelper;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;
import com.jalvarel.smartgasmiyun.utils.SizeUtils;
import com.jalvarel.smartgasmiyun.utils.SoundPoolManager;
import com.jalvarel.smartgasmiyun.utils.SpUtil;
import com.jalvarel.smartgasmiyun.utils.overlayutil.DeviceMarkerOverlayManager;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners;
import com.jalvarel.smartgasmiyun.widget.dialog.ConfirmDialog;
import com.jalvarel.smartgasmiyun.widget.dialog.NavDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：燃气地图打点
 */

public class AllDevicesMarkerFragment extends BaseFragment implements SensorEventListener, MainActivity.OnFragmentWindowFocusChangedListener {

    private static final String logTag = AllDevicesMarkerFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map_view)
    MapView mMapView;
    /**
     * Panel for a type 1 device that has neighbours within 20 m. It also holds the rv_nearby_gy
     * list. The fields ending in _not below serve the same type when there are no neighbours.
     */
    @BindView(R.id.bottomSheetLayout_gy)
    RelativeLayout bottomSheetLayout_gy;
    @BindView(R.id.tv_status_gy)
    TextView tv_status_gy;
    @BindView(R.id.tv_pro_name_gy)
    TextView tv_pro_name_gy;
    @BindView(R.id.tv_distance_from_gy)
    TextView tv_distance_from_gy;
    @BindView(R.id.tv_enter_pressure_gy)
    TextView tv_enter_pressure_gy;
    @BindView(R.id.tv_exit_pressure_gy)
    TextView tv_exit_pressure_gy;
    @BindView(R.id.tv_temperature_gy)
    TextView tv_temperature_gy;
    @BindView(R.id.tv_address_detail_gy)
    TextView tv_address_detail_gy;
    @BindView(R.id.tv_device_id_gy)
    TextView tv_device_id_gy;

    /**
     * Type 1 panel for a device with no neighbours. It carries the same fields as the gy panel but
     * has no nearby list.
     */
    @BindView(R.id.bottomSheetLayout_gy_not)
    RelativeLayout bottomSheetLayout_gy_not;
    @BindView(R.id.tv_status_gy_not)
    TextView tv_status_gy_not;
    @BindView(R.id.tv_pro_name_gy_not)
    TextView tv_pro_name_gy_not;
    @BindView(R.id.tv_distance_from_gy_not)
    TextView tv_distance_from_gy_not;
    @BindView(R.id.tv_enter_pressure_gy_not)
    TextView tv_enter_pressure_gy_not;
    @BindView(R.id.tv_exit_pressure_gy_not)
    TextView tv_exit_pressure_gy_not;
    @BindView(R.id.tv_temperature_gy_not)
    TextView tv_temperature_gy_not;
    @BindView(R.id.tv_address_detail_gy_not)
    TextView tv_address_detail_gy_not;
    @BindView(R.id.tv_device_id_gy_not)
    TextView tv_device_id_gy_not;

    /**
     * Type 2 panel for a device with neighbours. It shows valve status and holds btn_close_valve
     * and the rv_nearby_kzx list in place of pressures and temperature.
     */
    @BindView(R.id.bottomSheetLayout_kzx)
    RelativeLayout bottomSheetLayout_kzx;
    @BindView(R.id.tv_status_kzx)
    TextView tv_status_kzx;
    @BindView(R.id.tv_pro_name_kzx)
    TextView tv_pro_name_kzx;
    @BindView(R.id.tv_address_detail_kzx)
    TextView tv_address_detail_kzx;
    @BindView(R.id.tv_device_id_kzx)
    TextView tv_device_id_kzx;
    @BindView(R.id.tv_valve_status_kzx)
    TextView tv_valve_status_kzx;
    @BindView(R.id.tv_distance_from_kzx)
    TextView tv_distance_from_kzx;


    /**
     * Type 2 panel for a device with no neighbours, paired with btn_close_valve_not.
     */
    @BindView(R.id.bottomSheetLayout_kzx_not)
    RelativeLayout bottomSheetLayout_kzx_not;
    @BindView(R.id.tv_status_kzx_not)
    TextView tv_status_kzx_not;
    @BindView(R.id.tv_pro_name_kzx_not)
    TextView tv_pro_name_kzx_not;
    @BindView(R.id.tv_address_detail_kzx_not)
    TextView tv_address_detail_kzx_not;
    @BindView(R.id.tv_device_id_kzx_not)
    TextView tv_device_id_kzx_not;
    @BindView(R.id.tv_valve_status_kzx_not)
    TextView tv_valve_status_kzx_not;
    @BindView(R.id.tv_distance_from_kzx_not)
    TextView tv_distance_from_kzx_not;

    /**
     * Option sheet. It is expanded at start, and map taps toggle it between expanded and hidden.
     */
    @BindView(R.id.bottomSheetLayout_optLayout)
    FrameLayout bottomSheetLayoutOptLayout;

    /**
     * Tapping this box opens AllDeviceStatisticsActivity. The box also slides off screen with the
     * title whenever the option sheet is hidden.
     */
    @BindView(R.id.ll_device_statistics)
    LinearLayout ll_device_statistics;
    /**
     * Left margin of the statistics box, read once in initMap. slidePanelsOut adds it to the box width
     * so the slide carries the box fully past the left edge.
     */
    private int statisticsMarginLeft;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    @BindView(R.id.ll_left_opt)
    LinearLayout ll_left_opt;
    /**
     * Left margin of ll_left_opt, read once in initMap. It plays the same role for the left
     * buttons that statisticsMarginLeft plays for the statistics box.
     */
    private int leftOptMarginLeft;

    /**
     * Both close buttons are shown only while the panel's valveStatus equals "开启". A successful
     * closeValve request or a "关闭" event disables them, and loadDeviceList, btn_reset or a "开启"
     * event enables them again.
     */
    @BindView(R.id.btn_close_valve)
    Button btn_close_valve;
    @BindView(R.id.btn_close_valve_not)
    Button btn_close_valve_not;
    /**
     * Coordinate type the SDK had before initMap switched it to BD09LL. onDestroy puts it back.
     */
    private CoordType originalCoordType;
    /**
     * Current selection. It is set by a marker tap, by a nearby-list tap and by drawMarkers when
     * it centres on a pushed device. It stays null until one of these happens.
     */
    private Marker selectedMarker;
    /**
     * Behaviors of the four device panels, created in initMap. fetchDeviceDetail expands exactly
     * one of them and hides the other three.
     */
    private BottomSheetBehavior gyPanelBehavior;
    private BottomSheetBehavior gyNotPanelBehavior;
    private BottomSheetBehavior kzxPanelBehavior;
    private BottomSheetBehavior kzxNotPanelBehavior;

    private BottomSheetBehavior optPanelBehavior;
    /**
     * Collapsed height of the type panels in dp. showNearbyList adds 35 dp per nearby row on top
     * of it.
     */
    private int peekHeightDp = 190;
    private BaiduMap baiduMap;
    private UiSettings uiSettings;
    /**
     * The three icons are compared by identity in addMarkers to sort positions into the alarm and
     * offline lists. onDestroy recycles all three.
     */
    private BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_remark_normal);
    private BitmapDescriptor offlineIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_remark_offline);
    private BitmapDescriptor alarmIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_remark_alarm);
    /**
     * Marker options for every device, rebuilt by drawMarkers. The overlay manager gets them
     * through getOverlayOptions when addToMap runs.
     */
    private List<com.baidu.mapapi.map.OverlayOptions> overlayOptions = new ArrayList<>();
    private DeviceMarkerOverlayManager overlayManager;
    /**
     * All devices of the last successful list, in offline, normal, alarm order. findNearbyDevices
     * searches it.
     */
    private List<ItemDeviceNewBean> deviceList = new ArrayList<>();
    /**
     * One mid bean per marker, in the same order as overlayOptions. findMidBeanByDevice searches
     * it to map a pushed device id to its marker.
     */
    private List<ItemDeviceNewMidBean> deviceMidList = new ArrayList<>();
    /**
     * Non-null while a device list request has a dialog showing, so a second request during that
     * time opens no new dialog. The response, error and completion handlers all reset it to null.
     */
    private AlertDialog loadingDialog;
    /**
     * True while the title, statistics box and left buttons sit at their resting place. It becomes
     * false after slidePanelsOut has slid them off.
     */
    private boolean panelsShown = true;
    /**
     * Positions gathered by addMarkers. allPoints holds every device and is the span used when the
     * map zooms out to all devices.
     */
    private List<LatLng> alarmPoints = new ArrayList<>();
    private List<LatLng> allPoints = new ArrayList<>();
    private List<LatLng> offlinePoints = new ArrayList<>();
    /**
     * Starts false, so onCreateView hides map points of interest until ll_remove_map_poi toggles
     * them.
     */
    private boolean poiVisible;

    @BindView(R.id.cb_remove_map_poi)
    ImageView cb_remove_map_poi;
    @BindView(R.id.chart)
    ColumnChartView chart;
    private ColumnChartData chartData;

    /**
     * Null until loadProjects gets code 1. imb_display_type tells this null case apart from an
     * empty list.
     */
    private ArrayList<ProjectInfo> projectList;
    /**
     * Latest fix from the location client. It is null until the first fix, and until then
     * updateDistanceText hides the distance.
     */
    private BDLocation lastLocation;

    /**
     * One colour per chart column, in the order alarm, offline, total, matching the x-axis labels
     * set in initChart.
     */
    private String[] statusColors = {"#FF0000", "#898989", "#01DA02"};
    /**
     * Bar targets used when the statistics request fails. At 0.1 each, the bars animate to nearly
     * empty.
     */
    private float[] placeholderValues = {0.1f, 0.1f, 0.1f};
    /**
     * Service phone number from the last device list response. iv_service only offers to dial it
     * when it is non-empty.
     */
    private String servicePhone;
    /**
     * Fetched from MainActivity after each device list load. topicHandler skips resubscribing
     * while it is null.
     */
    private MyMqttService mqttService;
    /**
     * Registered with the location client in startLocation.
     */
    public BaiduLocationListener locationListener = new BaiduLocationListener();
    private LocationClient locationClient;
    @BindView(R.id.rv_nearby_gy)
    RecyclerView mRecyclerView_gy;
    @BindView(R.id.rv_nearby_kzx)
    RecyclerView mRecyclerView_kzx;

    /**
     * Receives location fixes every 60 s (see startLocation) and refreshes the distance text of
     * whichever device panel is visible.
     */
    public class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so a fix that arrives after the fragment is
            // destroyed is dropped here.
            if (location == null || mMapView == null) {
                return;
            }
            // Stored before the panel checks so that updateDistanceText measures from this fix.
            lastLocation = location;

            // Each panel is checked separately. showOnlyLayout leaves at most one of them VISIBLE,
            // so in practice one text is updated.
            if (bottomSheetLayout_gy.getVisibility() == View.VISIBLE) {
                updateDistanceText(tv_distance_from_gy);
            }

            if (bottomSheetLayout_gy_not.getVisibility() == View.VISIBLE) {
                updateDistanceText(tv_distance_from_gy_not);
            }

            if (bottomSheetLayout_kzx.getVisibility() == View.VISIBLE) {
                updateDistanceText(tv_distance_from_kzx);
            }

            if (bottomSheetLayout_kzx_not.getVisibility() == View.VISIBLE) {
                updateDistanceText(tv_distance_from_kzx_not);
            }

        }
    }

    /**
     * Project shown on the map. It comes from the device list response or from the
     * ChangeAreaActivity result, and is used by btn_reset and to filter pushes by project.
     */
    private String currentProjectId = "";
    /**
     * Chart options read by initChart. As declared, the columns show labels and the axes are drawn
     * without names.
     */
    private boolean showLabels = true, labelsOnlySelected = false, showAxes = true, showAxisNames = false;
    /**
     * MQTT topic stored in preferences under "extra_mqtt_topics". loadDeviceList compares it with
     * the topic returned by the server.
     */
    private String lastMqttTopic = "";

    /**
     * Runs 500 ms after loadDeviceList posts a topic change. If mqttService is still null at that
     * point, nothing is stored, so the next device list load compares the old topic again and
     * retries.
     */
    private Handler topicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MqttTopicMessage data = (MqttTopicMessage) msg.obj;

            // mqttService is the field last set in loadDeviceList. If MainActivity had no service
            // then, this check fails and the topic change is dropped.
            if(mqttService!=null){
                Logger.d(logTag, "before_topic=" + lastMqttTopic + "前后topic不同，重新订阅");
                // The new topic is written to preferences only after this call, so the next load
                // compares against the topic handed to the service.
                mqttService.unsubscribe(data.oldTopic, data.newTopic);
                SpUtil.putString("extra_mqtt_topics", data.newTopic);
            }

        }
    };
    /**
     * Toggled by the app's front/back listener set in onCreateView. fetchDeviceDetail plays valve
     * sounds only while it is true.
     */
    public boolean appInForeground = true;

    /**
     * Shared sound player. onDestroyView releases it.
     */
    private SoundPoolManager soundManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before any request starts, so pushes arriving during loading reach
        // onMessageArrived. onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        soundManager = SoundPoolManager.getInstance(getActivity());
        View mainLayout = inflater.inflate(R.layout.fragment_all_devices, container, false);
        // Binding must come before initMap, which reads the bound map view, panel layouts and
        // margins.
        ButterKnife.bind(this, mainLayout);
        ((MainActivity) getActivity()).setOnFragmentWindowFocusChangedListener(this);
        // initMap creates baiduMap, so it must run before the listener setup below and before
        // initMapClick.
        initMap();

        // Every status change callback is empty. The listener currently causes no action.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });
        // poiVisible starts false, so points of interest are hidden until the user toggles them.
        baiduMap.showMapPoi(poiVisible);
        // Clears the stored project until the first list response writes it again. fl_search sends
        // the empty value if it is tapped before then.
        SpUtil.putString("project_id", "");
        initMapClick();
        // The overlay manager must exist before loadDeviceList, because its response and error
        // handlers call overlayManager.
        initOverlay();
        startLocation();
        // Seeds the topic comparison for the first device list response.
        lastMqttTopic = SpUtil.getString("extra_mqtt_topics", "");
        // No selected device and no push status, so drawMarkers zooms out to all devices.
        loadDeviceList("", "", "");
        loadProjects();
        loadWindowStats("");
        // The chart columns must exist before loadWindowStats answers, because updateChartValues
        // writes into chartData.
        initChart();

        // Turns off touch on the chart. Taps on the statistics box are handled by its click
        // binding instead.
        chart.setInteractive(false);


        ((App) getActivity().getApplication()).setOnAppStatusListener(new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // Read by fetchDeviceDetail to decide whether the valve sounds play.
                appInForeground = true;
            }

            @Override
            public void onBack() {
                appInForeground = false;
            }
        });

        return mainLayout;
    }

    /**
     * Turns on the my-location layer and starts periodic fixes that are delivered to
     * locationListener.
     */
    private void startLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll matches the BD09LL coordinate type that initMap sets, so fixes and markers share
        // one coordinate system.
        option.setCoorType("bd09ll");
        // A scan span of 60000 ms requests a fix about once a minute, and each fix refreshes the
        // panel distance.
        option.setScanSpan(60000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Loads the user's projects, keyed by the stored phone number, for the project picker.
     */
    private void loadProjects() {
        String phone = SpUtil.getString("phone_number", "");
        ApiRepository.getInstance().getProjects(phone)
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Object value) {
                        handleResponse((Response<List<ProjectInfo>>) value);
                    }

                    public void handleResponse(Response<List<ProjectInfo>> response) {
                        if (response != null) {
                            // Code 1 means success. Any other code shows the server's description,
                            // and a null response is ignored.
                            if (1 == response.getCode()) {
                                // Held as an ArrayList because putParcelableArrayListExtra in
                                // onButtonClick needs that type.
                                projectList = (ArrayList<ProjectInfo>) response.getData();
                            } else {
                                Toast.makeText(context, response.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // On failure projectList keeps its previous value, which is null if no earlier
                    // request succeeded.
                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, e != null ? e.getLocalizedMessage() : "请求网络错误");
                        Toast.makeText(context, "请求网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Creates the marker overlay over baiduMap. It reads the shared overlayOptions list each time
     * markers are added, and routes marker taps into the panel flow.
     */
    private void initOverlay() {
        overlayManager = new DeviceMarkerOverlayManager(baiduMap) {
            @Override
            public List<com.baidu.mapapi.map.OverlayOptions> getOverlayOptions() {
                return overlayOptions;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                selectedMarker = marker;
                // The bundle was attached under "marker_bundle" in addMarkers, so every marker
                // placed by this fragment carries its mid bean.
                ItemDeviceNewMidBean midBean = marker.getExtraInfo().getParcelable("marker_bundle");
                Logger.d(logTag, "start_point,lat=" + midBean.getLatLng().latitude + ",lng=" + midBean.getLatLng().longitude);
                // An empty pushStatus marks a user tap, which always shows the info window and opens
                // the panel.
                showMarkerInfo(null, marker.getPosition(), midBean.itemDeviceNewBean, "");
                return false;
            }
        };
    }

    /**
     * 附近20米范围的设备
     */
    private List<ItemDeviceNewBean> findNearbyDevices(ItemDeviceNewBean device) {
        // Builds the list of devices other than the given one that lie under 20 m away. Every
        // coordinate string is parsed as a double, so a non-numeric latitude or longitude throws
        // NumberFormatException.
        List<ItemDeviceNewBean> nearbyList = new ArrayList<>();
        // Centre of the search, taken from the device's own coordinate strings.
        LatLng center = new LatLng(Double.parseDouble(device.deviceLat), Double.parseDouble(device.deviceLng));
        for (int index = 0; index < deviceList.size(); index++) {
            ItemDeviceNewBean tempDevice = deviceList.get(index);
            LatLng otherPoint = new LatLng(Double.parseDouble(tempDevice.deviceLat), Double.parseDouble(tempDevice.deviceLng));
            // Skips the device whose deviceId matches the centre device, so it does not list
            // itself as a neighbour.
            if (device.deviceId==tempDevice.deviceId) {
                continue;
            }
            // DistanceUtil gives metres. A neighbour at 19.9 m is kept and one at exactly 20.0 m
            // is not.
            double distance = DistanceUtil.getDistance(center, otherPoint);
            Logger.d(logTag, "distance=" + distance + ",deviceId=" + tempDevice.deviceId);
            if (distance < 20) {
                Logger.d(logTag, "nearby,deviceId=" + tempDevice.deviceId);
                nearbyList.add(tempDevice);
            }
        }
        return nearbyList;
    }


    /**
     * Starts the detail flow for one device. It hides the option sheet, finds neighbours, and
     * passes both on to the detail request.
     */
    private void showSelectedDevice(ItemDeviceNewBean deviceBean, final String pushStatus) {
        // Hides the option sheet so that the device panel takes its place at the bottom.
        optPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        List<ItemDeviceNewBean> nearbyList = findNearbyDevices(deviceBean);
        boolean hasNearby = false;
        // hasNearby decides between the panel with a nearby list and the panel ending in _not.
        if (!nearbyList.isEmpty()) {
            hasNearby = true;
        }
        // fetchDeviceDetail uses the push status to pick a valve sound.
        fetchDeviceDetail(deviceBean, hasNearby, nearbyList, pushStatus);
    }

    /**
     * Writes device fields into the panel for this type and neighbour case, then colours the
     * status text. Type 1 shows pressures and temperature, and type 2 shows valve status and the
     * close button. Any other type writes no text.
     */
    private void updateDevicePanel(ItemDeviceNewBean deviceBean, boolean hasNearby, int type) {
        // alarm supplies both the shown text (getVal) and the colour key (getKey) used by
        // updateStatusColors.
        String status = deviceBean.alarm.getVal();
        if (type == 1) {
            if (hasNearby) {
                tv_status_gy.setText(status);
                tv_pro_name_gy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_pro_name_gy.setText(getString(R.string.pro_name, deviceBean.prbName));
                tv_enter_pressure_gy.setText(deviceBean.inStress);
                tv_exit_pressure_gy.setText(deviceBean.outStress);
                tv_temperature_gy.setText(getString(R.string.temperature, deviceBean.temperature));
                tv_address_detail_gy.setText(deviceBean.position);
                tv_device_id_gy.setText(deviceBean.deviceId);
                updateDistanceText(tv_distance_from_gy);
            } else {
                tv_status_gy_not.setText(status);
                tv_pro_name_gy_not.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_pro_name_gy_not.setText(getString(R.string.pro_name, deviceBean.prbName));
                tv_enter_pressure_gy_not.setText(deviceBean.inStress);
                tv_exit_pressure_gy_not.setText(deviceBean.outStress);
                tv_temperature_gy_not.setText(getString(R.string.temperature, deviceBean.temperature));
                tv_address_detail_gy_not.setText(deviceBean.position);
                tv_device_id_gy_not.setText(deviceBean.deviceId);
                updateDistanceText(tv_distance_from_gy_not);
            }
        } else if (type == 2) {
            if (hasNearby) {
                tv_status_kzx.setText(status);
                tv_pro_name_kzx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_pro_name_kzx.setText(getString(R.string.pro_name, deviceBean.prbName));
                tv_address_detail_kzx.setText(deviceBean.position);
                tv_device_id_kzx.setText(deviceBean.deviceId);
                tv_valve_status_kzx.setText(getString(R.string.valve_status1, deviceBean.valveStatus));
                // INVISIBLE rather than GONE keeps the button's space in the layout while it is
                // hidden.
                if ("开启".equals(deviceBean.valveStatus)) {
                    btn_close_valve.setVisibility(View.VISIBLE);
                } else {
                    btn_close_valve.setVisibility(View.INVISIBLE);
                }
                updateDistanceText(tv_distance_from_kzx);
            } else {
                tv_status_kzx_not.setText(status);
                tv_pro_name_kzx_not.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_pro_name_kzx_not.setText(getString(R.string.pro_name, deviceBean.prbName));
                tv_address_detail_kzx_not.setText(deviceBean.position);
                tv_device_id_kzx_not.setText(deviceBean.deviceId);
                tv_valve_status_kzx_not.setText(getString(R.string.valve_status1, deviceBean.valveStatus));
                if ("开启".equals(deviceBean.valveStatus)) {
                    btn_close_valve_not.setVisibility(View.VISIBLE);
                } else {
                    btn_close_valve_not.setVisibility(View.INVISIBLE);
                }
                updateDistanceText(tv_distance_from_kzx_not);
            }
        }
        // Runs after the texts are set, because the colour choice for some fields depends on the
        // text just written.
        updateStatusColors(hasNearby, type, deviceBean.alarm.getKey());
    }

    /**
     * Colours the status text by alarm key: "6" gets color_00ff00, "7" gets color_3e3a39, and any
     * other key, null included, gets color_e60012.
     */
    private void updateStatusColors(boolean hasNearby, int type, String alarmKey) {
        if (type == 1) {
            if (hasNearby) {
                // TextUtils.equals is null-tolerant, so a missing key falls through to the last
                // branch.
                if (TextUtils.equals("6", alarmKey)) {
                    tv_status_gy.setTextColor(getResources().getColor(R.color.color_00ff00));
                } else if (TextUtils.equals("7", alarmKey)) {
                    tv_status_gy.setTextColor(getResources().getColor(R.color.color_3e3a39));
                } else {
                    tv_status_gy.setTextColor(getResources().getColor(R.color.color_e60012));
                }

                tv_pro_name_gy.setTextColor(getResources().getColor(R.color.color_3e3a39));
                tv_exit_pressure_gy.setTextColor(getResources().getColor("暂无".equals(tv_exit_pressure_gy.getText().toString().trim()) ? R.color.color_3e3a39 : R.color.color_3e3a39));
                tv_enter_pressure_gy.setTextColor(getResources().getColor("暂无".equals(tv_enter_pressure_gy.getText().toString().trim()) ? R.color.color_3e3a39 : R.color.color_3e3a39));
            } else {
                if (TextUtils.equals("6", alarmKey)) {
                    tv_status_gy_not.setTextColor(getResources().getColor(R.color.color_00ff00));
                } else if (TextUtils.equals("7", alarmKey)) {
                    tv_status_gy_not.setTextColor(getResources().getColor(R.color.color_3e3a39));
                } else {
                    tv_status_gy_not.setTextColor(getResources().getColor(R.color.color_e60012));
                }
                tv_pro_name_gy_not.setTextColor(getResources().getColor(R.color.color_3e3a39));
                tv_exit_pressure_gy_not.setTextColor(getResources().getColor("暂无".equals(tv_exit_pressure_gy.getText().toString().trim()) ? R.color.color_3e3a39 : R.color.color_3e3a39));
                tv_enter_pressure_gy_not.setTextColor(getResources().getColor("暂无".equals(tv_enter_pressure_gy.getText().toString().trim()) ? R.color.color_3e3a39 : R.color.color_3e3a39));
            }
        } else if (type == 2) {
            if (hasNearby) {
                if (TextUtils.equals("6", alarmKey)) {
                    tv_status_kzx.setTextColor(getResources().getColor(R.color.color_00ff00));
                } else if (TextUtils.equals("7", alarmKey)) {
                    tv_status_kzx.setTextColor(getResources().getColor(R.color.color_3e3a39));
                } else {
                    tv_status_kzx.setTextColor(getResources().getColor(R.color.color_e60012));
                }
                tv_pro_name_gy.setTextColor(getResources().getColor(R.color.color_3e3a39));
            } else {
                if (TextUtils.equals("6", alarmKey)) {
                    tv_status_kzx_not.setTextColor(getResources().getColor(R.color.color_00ff00));
                } else if (TextUtils.equals("7", alarmKey)) {
                    tv_status_kzx_not.setTextColor(getResources().getColor(R.color.color_3e3a39));
                } else {
                    tv_status_kzx_not.setTextColor(getResources().getColor(R.color.color_e60012));
                }
                tv_pro_name_gy_not.setTextColor(getResources().getColor(R.color.color_3e3a39));
            }
        }
    }

    /**
     * 更新与用户的位置
     */
    private void updateDistanceText(TextView tvDistance) {
        // The text stays hidden until both a location fix and a selected marker exist, and shows
        // again with the next fix in range.
        if (lastLocation == null || selectedMarker == null) {
            tvDistance.setVisibility(View.GONE);
            return;
        }
        // Distance runs from the latest fix to the selected marker, not to the device passed to
        // updateDevicePanel. The two agree only because callers set selectedMarker first.
        LatLng locationLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        double distance = DistanceUtil.getDistance(locationLatLng, selectedMarker.getPosition());
        tvDistance.setVisibility(View.VISIBLE);
        // Example: 1530 m shows "1.53km", and 850.456 m shows "850.46m" ("0.00" rounds half-even).
        // Distances of 2,000,000 m or more hide the text.
        if (distance >= 1000 && distance < 2000000) {
            DecimalFormat df = new DecimalFormat("0.00");
            double kmDistance = distance / 1000;
            tvDistance.setText(df.format(kmDistance) + "km");
        } else if (distance < 1000) {
            DecimalFormat df = new DecimalFormat("0.00");
            tvDistance.setText(df.format(distance) + "m");
        } else {
            tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the info window and decides whether to open or refresh a device panel. pushStatus is empty
     * for a user tap and otherwise holds a push status.
     */
    private void showMarkerInfo(InfoWindow.OnInfoWindowClickListener listener, com.baidu.mapapi.model.LatLng position, ItemDeviceNewBean deviceBean, String pushStatus) {
        // The info window bitmap appears only for a user tap (empty status) or one of the two
        // danger statuses. Other pushes such as online, offline or a valve event leave the window
        // as it was.
        if (TextUtils.equals("mesHighDanger", pushStatus) || TextUtils.equals("pressHighDanger", pushStatus) || TextUtils.equals(pushStatus, "")) {
            InfoWindow mInfoWindow = new InfoWindow(
                    BitmapDescriptorFactory.fromResource(R.mipmap.map_info),
                    position, 0, listener);
            baiduMap.showInfoWindow(mInfoWindow);
        }
        // A danger push always opens the panel for that device, whatever panel was showing before.
        if (TextUtils.equals("mesHighDanger", pushStatus) || TextUtils.equals("pressHighDanger", pushStatus)) {
            showSelectedDevice(deviceBean, pushStatus);
        }
        if (gyPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && !TextUtils.isEmpty(pushStatus) && (!TextUtils.equals("mesHighDanger", pushStatus) || !TextUtils.equals("pressHighDanger", pushStatus))) {
            // Refreshes the panel only when it already shows this same device. The id text was
            // written there by updateDevicePanel.
            String oldDeviceId = tv_device_id_gy.getText().toString();
            if (!TextUtils.isEmpty(oldDeviceId) && oldDeviceId.equals(deviceBean.deviceId)) {
                showSelectedDevice(deviceBean, pushStatus);
            }
        }

        if (gyNotPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && !TextUtils.isEmpty(pushStatus) && (!TextUtils.equals("mesHighDanger", pushStatus) || !TextUtils.equals("pressHighDanger", pushStatus))) {
            String oldDeviceId = tv_device_id_gy_not.getText().toString();
            if (!TextUtils.isEmpty(oldDeviceId) && oldDeviceId.equals(deviceBean.deviceId)) {
                showSelectedDevice(deviceBean, pushStatus);
            }
        }

        // For the two type 2 panels a "mesHighDanger" push does not trigger this refresh. Other
        // non-empty statuses refresh the panel when its shown id matches.
        if (kzxPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && !TextUtils.isEmpty(pushStatus) && !TextUtils.equals("mesHighDanger", pushStatus)) {
            String oldDeviceId = tv_device_id_kzx.getText().toString();
            if (!TextUtils.isEmpty(oldDeviceId) && oldDeviceId.equals(deviceBean.deviceId)) {
                showSelectedDevice(deviceBean, pushStatus);
            }
        }

        if (kzxNotPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && !TextUtils.isEmpty(pushStatus) && !TextUtils.equals("mesHighDanger", pushStatus)) {
            String oldDeviceId = tv_device_id_kzx_not.getText().toString();
            if (!TextUtils.isEmpty(oldDeviceId) && oldDeviceId.equals(deviceBean.deviceId)) {
                showSelectedDevice(deviceBean, pushStatus);
            }
        }

        // A user tap carries an empty status and always goes through the detail flow.
        if (TextUtils.isEmpty(pushStatus)) {
            showSelectedDevice(deviceBean, pushStatus);
        }
    }

    /**
     * Configures the map, creates the five bottom sheet behaviors and records the margins that the
     * slide animations need. It must run once the views are bound.
     */
    private void initMap() {
        // Saved so that onDestroy can restore the SDK-wide coordinate type this fragment
        // overrides.
        originalCoordType = SDKInitializer.getCoordType();
        // 设置地图坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setCompassEnabled(true);
        // Each device panel is hideable and starts hidden. setSkipCollapsed(false) keeps a
        // collapsed state for expandSheet to move to.
        gyPanelBehavior = BottomSheetBehavior.from(bottomSheetLayout_gy);
        gyPanelBehavior.setHideable(true);
        gyPanelBehavior.setSkipCollapsed(false);
        gyPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        gyNotPanelBehavior = BottomSheetBehavior.from(bottomSheetLayout_gy_not);
        gyNotPanelBehavior.setHideable(true);
        gyNotPanelBehavior.setSkipCollapsed(false);
        gyNotPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        kzxPanelBehavior = BottomSheetBehavior.from(bottomSheetLayout_kzx);
        kzxPanelBehavior.setHideable(true);
        kzxPanelBehavior.setSkipCollapsed(false);
        kzxPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        kzxNotPanelBehavior = BottomSheetBehavior.from(bottomSheetLayout_kzx_not);
        kzxNotPanelBehavior.setHideable(true);
        kzxNotPanelBehavior.setSkipCollapsed(false);
        kzxNotPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The option sheet starts expanded, which matches panelsShown starting true.
        optPanelBehavior = BottomSheetBehavior.from(bottomSheetLayoutOptLayout);
        optPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Margins come from the layout params, which are set before layout runs, so reading them
        // in onCreateView is possible.
        ViewGroup.MarginLayoutParams statsLayoutParams = (ViewGroup.MarginLayoutParams) ll_device_statistics.getLayoutParams();
        statisticsMarginLeft = statsLayoutParams.leftMargin;
        ViewGroup.MarginLayoutParams optLayoutParams = (ViewGroup.MarginLayoutParams) ll_left_opt.getLayoutParams();
        leftOptMarginLeft = optLayoutParams.leftMargin;
        // 定位图标设置方向
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
    }

    /**
     * Sets the map tap behaviour: a tap on empty map area clears the selection UI and toggles the
     * option sheet.
     */
    private void initMapClick() {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
                // hideSheet ignores sheets that are already hidden, so tapping a map with no panel
                // open still reaches the toggle below.
                hideSheet(gyPanelBehavior);
                hideSheet(gyNotPanelBehavior);
                hideSheet(kzxPanelBehavior);
                hideSheet(kzxNotPanelBehavior);
                // The info window is hidden, but selectedMarker stays set, so later distance fixes
                // still measure to it.
                baiduMap.hideInfoWindow();
                // If the option sheet is not expanded, it is expanded and slidePanelsIn slides the
                // views back to 0. If it is expanded, it is hidden and slidePanelsOut slides them off.
                if (optPanelBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    optPanelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    slidePanelsIn();
                } else {
                    if (optPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        optPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        slidePanelsOut();
                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * 加载设备列表
     */
    private void loadDeviceList(String projectId, final String selectedDeviceId, final String pushStatus) {
        // Turns a null project id into "" before it goes into the request bean.
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        // Close buttons come back enabled on every reload, undoing a disable from an earlier
        // closeValve or "关闭" event.
        btn_close_valve.setEnabled(true);
        btn_close_valve_not.setEnabled(true);
        String phone = SpUtil.getString("phone_number", "");
        AllDeviceReqBean requestData = new AllDeviceReqBean();
        requestData.userPhone = phone;
        requestData.projectId = projectId;
        // Only the first of overlapping requests creates a dialog, and the first response to
        // arrive dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createProcessDialog(getContext(), true);
            DialogUtil.showDialog(getContext(), loadingDialog);
        }
        // selectedDeviceId and pushStatus pass through untouched to drawMarkers, which decides
        // between showing all devices and centring on one.
        ApiRepository.getInstance().getDeviceInfo(requestData)
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Object value) {
                        handleResponse((Response<AllDeviceNewBean>) value);
                    }

                    public void handleResponse(Response<AllDeviceNewBean> response) {
                        // The dialog is dismissed and cleared before the code check, so a failing
                        // code does not leave it open.
                        DialogUtil.dismissLoading(loadingDialog);
                        loadingDialog = null;
                        if (response.getCode() == 1) {
                            AllDeviceNewBean allDevices = response.getData();
                            if (allDevices != null) {
                                // The server's projectId replaces the current one, which matters
                                // when the request was sent with "".
                                currentProjectId = allDevices.projectId;
                                servicePhone = allDevices.telephone;
                                // The flattened list is rebuilt in offline, normal, alarm order,
                                // the same order in which drawMarkers adds markers.
                                deviceList.clear();
                                deviceList.addAll(allDevices.offlineList);
                                deviceList.addAll(allDevices.normalList);
                                deviceList.addAll(allDevices.alarmList);
                                // The stored project id feeds fl_search's SearchActivity request.
                                SpUtil.putString("project_id", allDevices.projectId);
                                refreshMarkers(allDevices.offlineList, allDevices.alarmList,
                                        allDevices.normalList, selectedDeviceId, pushStatus);

                                // 重新订阅
                                mqttService = ((MainActivity) getActivity()).getMqttService();
                                // The service is taken from MainActivity at this moment, and
                                // topicHandler reads this same field 500 ms later.
                                if (mqttService != null) {
                                    lastMqttTopic = SpUtil.getString("extra_mqtt_topics", "");
                                    // If the topic differs, the resubscribe is posted with a 500
                                    // ms delay. If it matches, nothing is sent.
                                    if (!TextUtils.equals(lastMqttTopic, allDevices.topic)) {
                                        Message msg = new Message();
                                        MqttTopicMessage data = new MqttTopicMessage(lastMqttTopic, allDevices.topic);
                                        msg.obj = data;
                                        topicHandler.sendMessageDelayed(msg,500);
                                    }else{
                                        Logger.d(logTag, "前后主题相同，无需重新订阅");
                                    }
                                }else{
                                    // With no service yet, the comparison uses the lastMqttTopic
                                    // field instead of a fresh preference read. topicHandler then
                                    // drops the message if the service is still missing.
                                    if (!TextUtils.equals(lastMqttTopic, allDevices.topic)) {
                                        Logger.d(logTag, "MyMqttService未启动，延迟500ms后重新订阅主题");
                                        Message msg = new Message();
                                        MqttTopicMessage data = new MqttTopicMessage(lastMqttTopic, allDevices.topic);
                                        msg.obj = data;
                                        topicHandler.sendMessageDelayed(msg,500);
                                    }
                                }
                                DialogUtil.dismissLoading(loadingDialog);
                                // Title shows the project name through the main_title format
                                // string.
                                updateTitle(allDevices.projectName);
                            }
                        } else {
                            Toast.makeText(getContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failure clears markers, info window and title, but leaves
                        // deviceList and deviceMidList as they were.
                        DialogUtil.dismissLoading(loadingDialog);
                        loadingDialog = null;
                        Logger.d(logTag, e != null ? e.getLocalizedMessage() : "请求网络错误");
                        updateTitle("");
                        // Only the map overlays are removed. Pushes can still find old mid beans
                        // through findMidBeanByDevice.
                        overlayManager.removeFromMap();
                        baiduMap.hideInfoWindow();
                        Toast.makeText(context, "请求网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtil.dismissLoading(loadingDialog);
                        loadingDialog = null;
                    }
                });
    }


    /**
     * 更新地图顶部标题
     */
    private void updateTitle(String projectName) {
        // Marquee is set on every update so that long project names keep scrolling after the text
        // changes.
        enableMarquee(tvTitle);
        tvTitle.setText(getString(R.string.main_title, projectName));
    }

    /**
     * Thin pass-through kept as the entry point from loadDeviceList.
     */
    private void refreshMarkers(List<ItemDeviceNewBean> offlineList, List<ItemDeviceNewBean> alarmList,
                                List<ItemDeviceNewBean> normalList, String selectedDeviceId, final String pushStatus) {
        drawMarkers(offlineList, alarmList, normalList, selectedDeviceId, pushStatus);
    }

    /**
     * Replaces all markers with the three lists. It then either zooms to every device or, for a
     * pushed status on a device in the list, updates that marker, centres on it and refreshes its
     * panel.
     */
    private void drawMarkers(List<ItemDeviceNewBean> offlineList, List<ItemDeviceNewBean> alarmList,
                             List<ItemDeviceNewBean> normalList, String selectedDeviceId, final String pushStatus) {
        // Old markers and any open info window go first, so stale markers never mix with the new
        // set.
        overlayManager.removeFromMap();
        baiduMap.hideInfoWindow();
        // When all three lists are empty, a toast shows, every panel hides, and the overlay lists
        // keep their previous contents.
        if (offlineList.isEmpty() && alarmList.isEmpty() && normalList.isEmpty()) {
            Toast.makeText(context, "设备列表为空", Toast.LENGTH_SHORT).show();
            overlayManager.removeFromMap();
            baiduMap.hideInfoWindow();
            hideSheet(gyPanelBehavior);
            hideSheet(gyNotPanelBehavior);
            hideSheet(kzxPanelBehavior);
            hideSheet(kzxNotPanelBehavior);
            return;
        } else {
            // All five parallel lists are cleared together, so deviceMidList again lines up one to
            // one with overlayOptions.
            overlayOptions.clear();
            alarmPoints.clear();
            offlinePoints.clear();
            allPoints.clear();
            deviceMidList.clear();
            // Offline, normal, alarm: alarm markers are added last.
            addMarkers(offlineList, offlineIcon);
            addMarkers(normalList, normalIcon);
            addMarkers(alarmList, alarmIcon);
            // addToMap reads overlayOptions through getOverlayOptions in initOverlay.
            overlayManager.addToMap();
            // Without both a device id and a status, or when that device is not in the list, the map
            // zooms to every device. Otherwise it updates and centres on that one device.
            if (TextUtils.isEmpty(pushStatus) || TextUtils.isEmpty(selectedDeviceId) || findMidBeanByDevice(selectedDeviceId) == null) {
                overlayManager.zoomToSpan(allPoints);
                overlayManager.setZoom(allPoints);

            } else { // 当前弹出信息窗口的设备数据
                // Non-null here, because the condition above already returned to the zoom-all
                // branch when the lookup failed.
                ItemDeviceNewMidBean selectedDevice = findMidBeanByDevice(selectedDeviceId);
                // Either danger status adds both tags to alarmType. A later "mesNormal" then
                // removes one tag, still finds "pressHighDanger", and keeps the alarm icon.
                if (TextUtils.equals(pushStatus, "mesHighDanger") || TextUtils.equals(pushStatus, "pressHighDanger")) {
                    overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                    if(!selectedDevice.itemDeviceNewBean.alarmType.contains("mesHighDanger")){
                        selectedDevice.itemDeviceNewBean.alarmType.add("mesHighDanger");
                    }
                    if(!selectedDevice.itemDeviceNewBean.alarmType.contains("pressHighDanger")){
                        selectedDevice.itemDeviceNewBean.alarmType.add("pressHighDanger");
                    }
                } else if (TextUtils.equals(pushStatus, "mesNormal")) {
                    selectedDevice.itemDeviceNewBean.alarmType.remove("mesHighDanger");
                    if (!selectedDevice.itemDeviceNewBean.alarmType.contains("pressHighDanger")) {
                        overlayManager.updateOnePoint(selectedDevice, normalIcon);
                    } else {
                        overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                    }
                } else if (TextUtils.equals(pushStatus, "pressNormal")) {
                    selectedDevice.itemDeviceNewBean.alarmType.remove("pressHighDanger");
                    if (!selectedDevice.itemDeviceNewBean.alarmType.contains("mesHighDanger")) {
                        overlayManager.updateOnePoint(selectedDevice, normalIcon);
                    } else {
                        overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                    }
                } else if (TextUtils.equals(pushStatus, "online")) {
                    overlayManager.updateOnePoint(selectedDevice, normalIcon);
                } else if (TextUtils.equals(pushStatus, "offline")) {
                    overlayManager.updateOnePoint(selectedDevice, offlineIcon);
                }

                // Any pushed status that reaches this branch centres the map on that device,
                // whatever icon was chosen above.
                overlayManager.zoomToSpan(selectedDevice.getLatLng());
                overlayManager.setZoom(selectedDevice.getLatLng());
                // The marker comes from the mid bean, so distance text and panel actions refer to
                // the pushed device.
                this.selectedMarker = selectedDevice.getMarker();
                // Passing the status on lets showMarkerInfo decide whether to open a panel or only
                // refresh one already showing this device.
                showMarkerInfo(null, selectedDevice.getLatLng(), selectedDevice.itemDeviceNewBean, pushStatus);
            }
        }
    }

    /**
     * 添加设备点
     */
    private void addMarkers(List<ItemDeviceNewBean> sourceList, BitmapDescriptor icon) {
        // Adds one marker per device with the given icon, and records its position and mid bean in
        // the shared lists that drawMarkers cleared.
        int length = sourceList.size();
        for (int j = 0; j < length; j++) {
            ItemDeviceNewBean device = sourceList.get(j);
            // The mid bean links the device data to its position, marker options and, later, its
            // marker.
            ItemDeviceNewMidBean tempMidBean = new ItemDeviceNewMidBean();
            tempMidBean.itemDeviceNewBean = device;
            com.baidu.mapapi.model.LatLng position = new com.baidu.mapapi.model.LatLng(Double.parseDouble(device.deviceLat), Double.parseDouble(device.deviceLng));
            tempMidBean.setLatLng(position);
            // Every device goes into allPoints, which is the span used when zooming out to all
            // devices.
            allPoints.add(position);
            // Identity comparison against the field icons. The normal icon matches neither branch,
            // so those positions go only into allPoints.
            if (icon == offlineIcon) {
                offlinePoints.add(position);
            } else if (icon == alarmIcon) {
                alarmPoints.add(position);
            }
            // The mid bean rides on the marker as a parcelable under "marker_bundle". Marker taps,
            // panel taps, navigation and valve actions read it back.
            Bundle bundle = new Bundle();
            bundle.putParcelable("marker_bundle", tempMidBean);
            MarkerOptions markerOptions = new MarkerOptions()
                    .extraInfo(bundle)
                    .position(position)
                    .icon(icon)
                    .perspective(false)
                    .anchor(0.5f, 0.5f).draggable(true);

            // Markers grow in when addToMap shows them.
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            overlayOptions.add(markerOptions);
            tempMidBean.setMarkerOptions(markerOptions);
            deviceMidList.add(tempMidBean);
        }
    }

    /**
     * Adapter for the nearby-device list in the type 1 and type 2 panels. It shows a 1-based
     * number and the device id per row, and reports row taps with the device.
     */
    public class MyAdapter extends RecyclerView.Adapter {

        /**
         * Set by showNearbyList before the adapter is attached, so it is in place when rows bind.
         */
        private com.github.jdsjlzx.interfaces.OnItemClickListener<ItemDeviceNewBean> itemClickListener;

        public void setOnItemClickListener(com.github.jdsjlzx.interfaces.OnItemClickListener<ItemDeviceNewBean> listener) {
            itemClickListener = listener;
        }

        /**
         * List given by showNearbyList. The adapter holds it as passed, and getItemCount reads its
         * current size.
         */
        private final List<ItemDeviceNewBean> items;

        public MyAdapter(List<ItemDeviceNewBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Inflates item_near_by_device without attaching it, as RecyclerView requires for its
         * rows.
         */
        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_by_device, parent, false);
            return new ViewHolder(root);
        }

        public void bindItem(final ViewHolder holder, final int position) {
            final ItemDeviceNewBean device = items.get(position);
            // Rows are numbered from 1: position 0 shows "附近设备1->".
            holder.tv_num_item.setText("附近设备" + (position + 1) + "->");
            holder.tv_device_id_item.setText(getString(R.string.device_id, device.deviceId));
            // A row gets a click handler only if a listener was set before it bound.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time and passed with the device the row
                        // shows.
                        itemClickListener.onItemClick(holder.itemView, position, device);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Row holder whose two text views are filled by the generated ViewBinding.
         */
        public class ViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_num_item)
            TextView tv_num_item;
            @BindView(R.id.tv_device_id_item)
            TextView tv_device_id_item;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }
    }

    /**
     * Slides the title, statistics box and left buttons back to their resting place, and does
     * nothing if they are already shown.
     */
    private void slidePanelsIn() {
        if (!panelsShown) {
            // Starts at minus the measured width plus the left margin. Example: width 300 px and
            // margin 16 px animate from -316 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_device_statistics, "translationX", -ll_device_statistics.getMeasuredWidth() - statisticsMarginLeft, 0);
            animator.setDuration(400);
            animator.setRepeatCount(0);
            animator.start();

            ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(ll_title, "translationY", -ll_title.getMeasuredHeight(), 0);
            animatorTitle.setDuration(400);
            animatorTitle.setRepeatCount(0);
            animatorTitle.start();

            ObjectAnimator animatorLeftOpt = ObjectAnimator.ofFloat(ll_left_opt, "translationX", -ll_left_opt.getMeasuredWidth() - leftOptMarginLeft, 0);
            animatorLeftOpt.setDuration(400);
            animatorLeftOpt.setRepeatCount(0);
            animatorLeftOpt.start();
            // The flag flips as the animations start. A second call during the 400 ms run is
            // ignored.
            panelsShown = !panelsShown;
        }
    }

    /**
     * Reverse of slidePanelsIn: the statistics box and left buttons leave to the left and the
     * title moves up by its own height.
     */
    private void slidePanelsOut() {
        if (panelsShown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_device_statistics, "translationX", 0, -ll_device_statistics.getMeasuredWidth() - statisticsMarginLeft);
            animator.setDuration(400);
            animator.setRepeatCount(0);
            animator.start();

            // The title moves up by its measured height, with no margin added.
            ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(ll_title, "translationY", 0, -ll_title.getMeasuredHeight());
            animatorTitle.setDuration(400);
            animatorTitle.setRepeatCount(0);
            animatorTitle.start();

            ObjectAnimator animatorLeftOpt = ObjectAnimator.ofFloat(ll_left_opt, "translationX", 0, -ll_left_opt.getMeasuredWidth() - leftOptMarginLeft);
            animatorLeftOpt.setDuration(400);
            animatorLeftOpt.setRepeatCount(0);
            animatorLeftOpt.start();
            panelsShown = !panelsShown;
        }
    }

    /**
     * 设置某个TextView的单行文字添加跑马灯(循环滚动)效果
     */
    public static void enableMarquee(TextView textView) {
        // Null views are ignored. A marquee only scrolls on a single-line view that is selected,
        // which is why all these settings are applied together.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 循环滚动
            textView.setSingleLine(true); // 单行显示
            textView.setSelected(true); // 获取焦点
            textView.setFocusable(true); // 获取焦点
            textView.setFocusableInTouchMode(true);  // 获取焦点
        }
    }

    /**
     * One handler for every clickable view on the screen, dispatched by view id.
     */
    @OnClick({R.id.ll_device_statistics,
            R.id.iv_service,
            R.id.fl_search,
            R.id.imb_display_type,
            R.id.bottomSheetLayout_gy,
            R.id.bottomSheetLayout_gy_not,
            R.id.bottomSheetLayout_kzx,
            R.id.bottomSheetLayout_kzx_not,
            R.id.ll_open_baidu_gy,
            R.id.ll_open_baidu_gy_not,
            R.id.ll_open_baidu_kzx,
            R.id.ll_open_baidu_kzx_not,
            R.id.ll_remove_map_poi,
            R.id.btn_close_valve,
            R.id.btn_close_valve_not,
            R.id.btn_reset})
    public void onButtonClick(View view) {
        // Cases that need a selection read selectedMarker. Those that need the project list or
        // service phone check them first and show a toast when they are missing.
        switch (view.getId()) {
            case R.id.imb_display_type:
                // Null means the project request has not succeeded yet, and an empty list means it
                // returned no projects. Each case gets its own toast.
                if (projectList == null) {
                    Toast.makeText(context, "未能请求到当前用户下的项目列表", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (projectList.isEmpty()) {
                    Toast.makeText(context, "当前用户下的项目列表为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Device panels are hidden before the picker opens, because choosing a project
                // reloads the markers.
                hideSheet(gyPanelBehavior);
                hideSheet(gyNotPanelBehavior);
                hideSheet(kzxPanelBehavior);
                hideSheet(kzxNotPanelBehavior);
                Intent intent = new Intent(getActivity(), ChangeAreaActivity.class);
                intent.putParcelableArrayListExtra("extra_projects", projectList);
                // Request code 50 is the one onActivityResult handles.
                startActivityForResult(intent, 50);
                break;
            case R.id.fl_search:
                // This is "" until the first device list response stores a project id.
                String searchProjectId = SpUtil.getString("project_id", "");
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                searchIntent.putExtra("search_project_id", searchProjectId);
                startActivity(searchIntent);
                break;
            case R.id.iv_service:
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call.
                if (!TextUtils.isEmpty(servicePhone)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("拨打电话")
                            .setMessage(servicePhone)
                            .setIcon(R.mipmap.ic_phone_blue)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The stored servicePhone is read when the button is pressed,
                                    // so a reload between opening the dialog and confirming it
                                    // changes the number.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                } else {
                    Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_device_statistics:
                Intent deviceStatisticsIntent = new Intent(getContext(), AllDeviceStatisticsActivity.class);
                startActivity(deviceStatisticsIntent);
                break;
            case R.id.bottomSheetLayout_gy:
            case R.id.bottomSheetLayout_gy_not:
            case R.id.bottomSheetLayout_kzx:
            case R.id.bottomSheetLayout_kzx_not:
                // A tap on a panel opens the detail screen for the selected marker's device. With
                // no selection the tap does nothing.
                if (selectedMarker != null) {
                    ItemDeviceNewMidBean midBeanInfo = selectedMarker.getExtraInfo().getParcelable("marker_bundle");
                    Intent detailIntent = new Intent(getContext(), AlarmDetailActivity.class);
                    detailIntent.putExtra("device_id", midBeanInfo.itemDeviceNewBean.deviceId);
                    startActivity(detailIntent);
                }
                break;
            case R.id.ll_open_baidu_gy:
            case R.id.ll_open_baidu_gy_not:
            case R.id.ll_open_baidu_kzx:
            case R.id.ll_open_baidu_kzx_not:
                // Positive choice opens a navigation intent built from the baidu_map format
                // string. Negative choice calls OpenClientUtil.getLatestBaiduMapApp.
                NavDialog dialog = new NavDialog(getContext());
                dialog.setOnPositiveClickListener(new DialogClickListeners.PositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        Toast.makeText(context, "正在努力跳转到百度地图，请稍后...", Toast.LENGTH_SHORT).show();
                        if (selectedMarker != null) {
                            // Any exception, such as having no app for the intent, is caught and
                            // shown as a toast.
                            try {
                                LatLng latLng = selectedMarker.getPosition();
                                ItemDeviceNewMidBean midBeanInfo = selectedMarker.getExtraInfo().getParcelable("marker_bundle");
                                //打开百度地图并导航
                                Intent navIntent = new Intent();
                                // Format arguments in order: latitude, longitude, prbName, address
                                // of the selected device.
                                navIntent.setData(Uri.parse(getString(R.string.baidu_map, latLng.latitude, latLng.longitude, midBeanInfo.itemDeviceNewBean.prbName, midBeanInfo.itemDeviceNewBean.address)));
                                startActivity(navIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请先安装百度地图", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
                dialog.setOnNegativeClickListener(new DialogClickListeners.NegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        // Runs on the dialog's negative button.
                        OpenClientUtil.getLatestBaiduMapApp(getContext());
                    }
                });
                dialog.show();
                break;
            case R.id.ll_remove_map_poi:
                // The map is toggled first, then the flag and icon follow, so the three stay in
                // step.
                baiduMap.showMapPoi(!poiVisible);
                poiVisible = !poiVisible;
                cb_remove_map_poi.setImageResource(poiVisible ? R.mipmap.design_ic_visible : R.mipmap.design_ic_visible_off);
                break;
            case R.id.btn_close_valve:
            case R.id.btn_close_valve_not:
                // The selected marker supplies the device for the valve command. The phone and
                // device id are checked before the confirm dialog appears.
                final String phone = SpUtil.getString("phone_number", "");
                final ItemDeviceNewMidBean selectedMidBean = selectedMarker.getExtraInfo().getParcelable("marker_bundle");
                // An empty stored phone number stops the command before any dialog.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "未获取用户手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(selectedMidBean.itemDeviceNewBean.deviceId)) {
                    Toast.makeText(context, "未获取当前设备编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Confirmation dialog: the positive button sends the command, and the negative
                // button only closes the dialog.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setContentText("确定关阀吗？");
                confirmDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissLoading(confirmDialog);
                        // phone and the selected bean are final captures from the click, so the
                        // command targets the device that was selected when the button was
                        // pressed.
                        closeValve(phone, selectedMidBean.itemDeviceNewBean);
                    }
                });

                confirmDialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissLoading(confirmDialog);
                    }
                });

                DialogUtil.showDialog(getContext(), confirmDialog);
                break;
            // Re-enables the buttons and reloads projects, devices and counts for the current
            // project without a selected device.
            case R.id.btn_reset:
                btn_close_valve.setEnabled(true);
                btn_close_valve_not.setEnabled(true);
                loadProjects();
                loadDeviceList(currentProjectId, "", "");
                loadWindowStats(currentProjectId);
                break;
        }
    }

    /**
     * Sends the close command for one device. Both valve texts switch to an in-progress label
     * before the request goes out.
     */
    private void closeValve(final String phone, ItemDeviceNewBean itemDeviceNewBean) {
        // Both type 2 panels get the text because either one may be showing.
        tv_valve_status_kzx.setText(getString(R.string.valve_status1, "关阀中..."));
        tv_valve_status_kzx_not.setText(getString(R.string.valve_status1, "关阀中..."));
        // The request carries the user's phone and the device id.
        ControlValveReqBean requestData = new ControlValveReqBean(phone, itemDeviceNewBean.deviceId);
        ApiRepository.getInstance().controlValve(requestData)
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Object value) {
                        handleResponse((Response) value);
                    }

                    public void handleResponse(Response response) {
                        if (response != null) {
                            // Code 1 disables both buttons so the command cannot be sent twice.
                            // They are enabled again by a reload, btn_reset or a "开启" event.
                            if (response.getCode() == 1) {
                                btn_close_valve.setEnabled(false);
                                btn_close_valve_not.setEnabled(false);
                                Toast.makeText(context, "正在关闭阀门...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the buttons stay usable for another attempt.
                        btn_close_valve.setEnabled(true);
                        btn_close_valve_not.setEnabled(true);
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Handles the project picker's result. A chosen project becomes current and its devices and
     * counts are reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 50:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the gy panel is hidden here. The other panels were hidden in
                    // onButtonClick before the picker opened.
                    if (gyPanelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        gyPanelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    // RESULT_OK without data changes nothing. Data without a project shows a
                    // toast.
                    if (data != null) {
                        ProjectInfo project = data.getParcelableExtra("extra_project");
                        if (project != null) {
                            currentProjectId = project.projectId;
                            SpUtil.putString("project_id", project.projectId);
                            loadDeviceList(project.projectId, "", "");
                            loadWindowStats(project.projectId);
                        } else {
                            Toast.makeText(context, "项目为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // super runs last, after the fragment has started its reloads.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers pushes on the main thread, so the map and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageArrived(JPushEmqBean bean) {
        final String type = bean.type;
        final String status = bean.status;
        final String deviceId = bean.deviceId;
        final String projectId = bean.projectId;
        // Three push types are handled: "event" for valve changes, "alarm" for alarm tags and
        // "devStatus" for online and offline. Any other type is ignored.
        switch (type) {
            case "event":
                // Valve events only act on devices that are in the current list. Pushes for other
                // devices are ignored.
                if ("关闭".equals(status)) {
                    ItemDeviceNewMidBean selectedDevice = findMidBeanByDevice(deviceId);
                    if (selectedDevice != null) {
                        // status is passed as pushStatus, so the panel refreshes only if it already
                        // shows this device. fetchDeviceDetail then plays the matching sound.
                        showMarkerInfo(null, selectedDevice.getLatLng(), selectedDevice.itemDeviceNewBean, status);
                        btn_close_valve.setEnabled(false);
                        btn_close_valve_not.setEnabled(false);
                        btn_close_valve.setVisibility(View.INVISIBLE);
                        btn_close_valve_not.setVisibility(View.INVISIBLE);
                    }
                } else if ("开启".equals(status)) {
                    // The buttons are enabled and shown before the panel refresh, and
                    // fetchDeviceDetail then sets the final visibility from valveStatus.
                    ItemDeviceNewMidBean selectedDevice = findMidBeanByDevice(deviceId);
                    if (selectedDevice != null) {
                        btn_close_valve.setEnabled(true);
                        btn_close_valve_not.setEnabled(true);
                        btn_close_valve.setVisibility(View.VISIBLE);
                        btn_close_valve_not.setVisibility(View.VISIBLE);
                        showMarkerInfo(null, selectedDevice.getLatLng(), selectedDevice.itemDeviceNewBean, status);
                    }
                }
                break;
            // Alarm push: the counts refresh first, then a known device gets its tags and icon
            // updated, and an unknown one triggers a list reload.
            case "alarm": {
                // Counts are requested for the current project even when the push names another
                // project.
                loadWindowStats(currentProjectId);
                ItemDeviceNewMidBean selectedDevice = findMidBeanByDevice(deviceId);
                if (selectedDevice != null) {
                    // A danger status adds only its own tag here, unlike drawMarkers, which adds
                    // both.
                    if ("mesHighDanger".equals(status)) {
                        if(!selectedDevice.itemDeviceNewBean.alarmType.contains("mesHighDanger")){
                            selectedDevice.itemDeviceNewBean.alarmType.add("mesHighDanger");
                        }
                        overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                        overlayManager.zoomToSpan(selectedDevice.getLatLng());
                        overlayManager.setZoom(selectedDevice.getLatLng());
                    } else if ("pressHighDanger".equals(status)) {
                        if(!selectedDevice.itemDeviceNewBean.alarmType.contains("pressHighDanger")){
                            selectedDevice.itemDeviceNewBean.alarmType.add("pressHighDanger");
                        }
                        overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                        overlayManager.zoomToSpan(selectedDevice.getLatLng());
                        overlayManager.setZoom(selectedDevice.getLatLng());
                    } else if ("pressNormal".equals(status)) {
                        // After the pressure tag is removed, the icon stays alarm while
                        // "mesHighDanger" remains. Otherwise it turns normal and the map zooms out
                        // to all devices.
                        if(selectedDevice.itemDeviceNewBean.alarmType.contains("pressHighDanger")){
                            selectedDevice.itemDeviceNewBean.alarmType.remove("pressHighDanger");
                        }
                        if (selectedDevice.itemDeviceNewBean.alarmType.contains("mesHighDanger")) {
                            overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                            overlayManager.zoomToSpan(selectedDevice.getLatLng());
                            overlayManager.setZoom(selectedDevice.getLatLng());
                        } else {
                            overlayManager.updateOnePoint(selectedDevice, normalIcon);
                            overlayManager.zoomToSpan(allPoints);
                            overlayManager.setZoom(allPoints);
                        }
                    } else if ("mesNormal".equals(status)) {
                        // Mirror of the pressure case above with the tags swapped.
                        if(selectedDevice.itemDeviceNewBean.alarmType.contains("mesHighDanger")){
                            selectedDevice.itemDeviceNewBean.alarmType.remove("mesHighDanger");
                        }
                        if (selectedDevice.itemDeviceNewBean.alarmType.contains("pressHighDanger")) {
                            overlayManager.updateOnePoint(selectedDevice, alarmIcon);
                            overlayManager.zoomToSpan(selectedDevice.getLatLng());
                            overlayManager.setZoom(selectedDevice.getLatLng());
                        } else {
                            overlayManager.updateOnePoint(selectedDevice, normalIcon);
                            overlayManager.zoomToSpan(allPoints);
                            overlayManager.setZoom(allPoints);
                        }

                    }
                    // Opens the panel for a danger status, or refreshes it for a normal status
                    // when it already shows this device.
                    showMarkerInfo(null, selectedDevice.getLatLng(), selectedDevice.itemDeviceNewBean, status);
                } else {
                    // Example: a push with empty projectId for an unknown device reloads
                    // currentProjectId with that device and status, so drawMarkers can centre on
                    // it.
                    if (TextUtils.isEmpty(projectId) || projectId.equals(currentProjectId)) {
                        loadDeviceList(TextUtils.isEmpty(projectId) ? currentProjectId : projectId, deviceId, status);
                    } else {
                        // For a different project only danger statuses reload, and that reload
                        // switches the map to the pushed project.
                        if ("mesHighDanger".equals(status) || "pressHighDanger".equals(status)) {
                            loadDeviceList(TextUtils.isEmpty(projectId) ? currentProjectId : projectId, deviceId, status);
                        }
                    }
                }
                break;
            }

            // Online or offline push: the icon is swapped, the map zooms out to all devices, and
            // any panel already showing this device is refreshed.
            case "devStatus": {
                loadWindowStats(currentProjectId);
                ItemDeviceNewMidBean selectedDevice = findMidBeanByDevice(deviceId);
                if (selectedDevice != null) {
                    if ("online".equals(status)) {
                        overlayManager.updateOnePoint(selectedDevice, normalIcon);
                    } else if ("offline".equals(status)) {
                        overlayManager.updateOnePoint(selectedDevice, offlineIcon);
                    }
                    // Unlike the alarm case, the view always zooms out to all devices here.
                    overlayManager.zoomToSpan(allPoints);
                    overlayManager.setZoom(allPoints);
                    showMarkerInfo(null, selectedDevice.getLatLng(), selectedDevice.itemDeviceNewBean, status);
                } else {
                    // Unknown devices reload the list only when the push is for the current
                    // project or names no project.
                    if (TextUtils.isEmpty(projectId) || projectId.equals(currentProjectId)) {
                        loadDeviceList(!TextUtils.isEmpty(projectId) ? projectId : currentProjectId, deviceId, status);
                        // Counts are requested again here, this time with the pushed project id,
                        // which may be "".
                        loadWindowStats(projectId);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The map view needs the fragment's pause and resume forwarded to it.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases what onCreateView acquired for the view: the sound player and the EventBus
     * registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soundManager.release();
        // After this, pushes no longer reach onMessageArrived.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops location updates, shuts down the map view, frees the icons and restores the SDK
     * coordinate type.
     */
    @Override
    public void onDestroy() {
        // Location stops before the map view is destroyed, so fixes no longer arrive for a dead
        // map.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Set to null so that a late location fix returns early in onReceiveLocation.
        mMapView = null;
        //使用完百度地图api后要将静态变量进行回收
        super.onDestroy();
        // The icons are field-initialised, so a new fragment instance creates fresh ones.
        alarmIcon.recycle();
        normalIcon.recycle();
        offlineIcon.recycle();
        BaiduMapNavigation.finish(getContext());
        BaiduMapRoutePlan.finish(getContext());
        BaiduMapPoiSearch.finish(getContext());
        // Puts back the coordinate type saved in initMap.
        SDKInitializer.setCoordType(originalCoordType);
    }

    /**
     * Focus changes and sensor events cause no action in this fragment.
     */
    @Override
    public void onFragmentWindowFocusChanged(boolean hasFocus) {
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    /**
     * Builds a three-column chart, one bar each for alarm, offline and total, all starting at 0.
     * loadWindowStats later animates them to real counts.
     */
    private void initChart() {
        List<Column> columns = new ArrayList<>();
        // Three columns, matching statusColors and the three x-axis labels.
        int count = 3;
        // 遍历状态条
        for (int i = 0; i < count; ++i) {
            List<SubcolumnValue> values = new ArrayList<>();
            // Each column holds one subcolumn value, which updateChartValues later retargets.
            values.add(new SubcolumnValue(0, Color.parseColor(statusColors[i])));
            Column column = new Column(values);
            column.setHasLabels(showLabels);
            column.setHasLabelsOnlyForSelected(labelsOnlySelected);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);
        // Each bar fills 35% of its slot.
        chartData.setFillRatio(0.35f);  // 柱宽

        // Axis values 0, 1 and 2 line up with the column indexes, so each label sits under its
        // bar.
        List<AxisValue> axisValues = new ArrayList<>();
        axisValues.add(new AxisValue(0.0f).setLabel("报警"));
        axisValues.add(new AxisValue(1.0f).setLabel("离线"));
        axisValues.add(new AxisValue(2.0f).setLabel("合计"));

        // With showAxes true, both axes are drawn, and the y axis has grid lines.
        if (showAxes) {
            Axis axisX = new Axis();
            axisX.setValues(axisValues);
            Axis axisY = new Axis().setHasLines(true);
            if (showAxisNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }

        // The chart gets chartData once. Later updates change values inside it and then animate.
        chart.setColumnChartData(chartData);

    }

    /**
     * Sets the animation target of every subcolumn in column i to values[i]. values needs at least
     * as many entries as there are columns (three).
     */
    private void updateChartValues(float[] values) {
        int index = 0;
        for (Column column : chartData.getColumns()) {  // 状态栏遍历
            for (SubcolumnValue value : column.getValues()) { // 状态栏中1个Value遍历
                // Example: {4, 2, 30} gives alarm 4, offline 2, total 30. The change shows only
                // after chart.startDataAnimation.
                value.setTarget(values[index]);
            }
            index++;
        }
    }

    /**
     * Requests alarm, offline and total counts for the project and animates the chart to them.
     */
    private void loadWindowStats(String projectId) {
        String phone = SpUtil.getString("phone_number", "");
        AllDeviceReqBean allDeviceReqBean = new AllDeviceReqBean();
        allDeviceReqBean.userPhone = phone;
        allDeviceReqBean.projectId = projectId;
        ApiRepository.getInstance().getWindow(allDeviceReqBean)
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Object value) {
                        handleResponse((Response<WindowResBean>) value);
                    }

                    // A null response or null data leaves the chart as it was. The response code
                    // is not checked here.
                    public void handleResponse(Response<WindowResBean> response) {
                        if (response != null) {
                            WindowResBean data = response.getData();
                            if (data != null) {
                                // Order must match the columns: alarm, offline, total.
                                float[] values = {data.alarmCount, data.offLineCount, data.allCount};
                                updateChartValues(values);
                                chart.startDataAnimation();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure animates all bars to the 0.1 placeholders.
                        updateChartValues(placeholderValues);
                        chart.startDataAnimation();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fills the nearby list of the type 1 or type 2 panel and sizes the sheet for it. Tapping a
     * row selects that device, re-centres on it, rebuilds the list around it and opens its panel.
     */
    private void showNearbyList(List<ItemDeviceNewBean> nearbyDeviceList, final int type) {
        // Fills the nearby list of the type 1 or type 2 panel and sizes the sheet from the row
        // count. A new adapter is created on every call.
        MyAdapter adapter = new MyAdapter(nearbyDeviceList);
        // A row tap moves the selection to that device, rebuilds the list around it and reopens
        // the detail flow.
        adapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener<ItemDeviceNewBean>() {
            @Override
            public void onItemClick(View view, int position, ItemDeviceNewBean deviceBean) {
                // The tapped device's coordinates are parsed from its strings, just as
                // findNearbyDevices parses them.
                LatLng selectedPos = new LatLng(Double.parseDouble(deviceBean.deviceLat), Double.parseDouble(deviceBean.deviceLng));
                // The list is rebuilt around the tapped device, so the device that was selected
                // before now shows as its neighbour.
                List<ItemDeviceNewBean> newNearbyList = findNearbyDevices(deviceBean);
                showNearbyList(newNearbyList, type);
                // The map only zooms in when it is below level 21. At 21 or above it keeps its
                // zoom and centre.
                float zoom = baiduMap.getMapStatus().zoom;
                if (zoom < 21) {
                    Logger.d(logTag, "getMapStatus=" + baiduMap.getMapStatus().zoom);
                    overlayManager.zoomToSpan(selectedPos);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(21);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }

                // Must be set before showMarkerInfo, so the panel reads the tapped device.
                selectedMarker = findMidBeanByDevice(deviceBean.deviceId).getMarker();
                // An empty status makes showMarkerInfo treat this as a user tap: it shows the info
                // window and runs the detail flow.
                showMarkerInfo(null, selectedPos, deviceBean, "");
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Types other than 1 and 2 get no list and no sizing.
        if (type == 1) {
            mRecyclerView_gy.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView_gy.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView_gy.setHasFixedSize(true);
            mRecyclerView_gy.setAdapter(adapter);
            //获取linearLayout的LayoutParams
            CoordinatorLayout.LayoutParams linearParams = (CoordinatorLayout.LayoutParams) bottomSheetLayout_gy.getLayoutParams();
            //改变LayoutParams里面的属性值
            int size = nearbyDeviceList.size();
            // Height is peek plus 35 dp per row, capped at three rows. Example: 2 rows give 190 +
            // 70 = 260 dp, and 5 rows give 190 + 105 = 295 dp.
            linearParams.height = SizeUtils.dp2px(peekHeightDp) + (size >= 3 ? SizeUtils.dp2px(35 * 3f) : SizeUtils.dp2px(size * 35));
            panelHeight = linearParams.height;
            Logger.d(logTag, "linearParams.height=" + panelHeight);
            bottomSheetLayout_gy.setLayoutParams(linearParams);
            // Collapsed height is 190 dp, so the list rows show only when the sheet is expanded.
            gyPanelBehavior.setPeekHeight(SizeUtils.dp2px(peekHeightDp));
            // Made visible here as well as in showOnlyLayout, because a row tap calls this method
            // directly.
            bottomSheetLayout_gy.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            mRecyclerView_kzx.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView_kzx.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView_kzx.setHasFixedSize(true);
            mRecyclerView_kzx.setAdapter(adapter);

            CoordinatorLayout.LayoutParams linearParams = (CoordinatorLayout.LayoutParams) bottomSheetLayout_kzx.getLayoutParams();
            int size = nearbyDeviceList.size();
            linearParams.height = SizeUtils.dp2px(peekHeightDp) + (size >= 3 ? SizeUtils.dp2px(35 * 3f) : SizeUtils.dp2px(size * 35));
            panelHeight = linearParams.height;
            Logger.d(logTag, "linearParams.height=" + panelHeight);
            bottomSheetLayout_kzx.setLayoutParams(linearParams);

            kzxPanelBehavior.setPeekHeight(SizeUtils.dp2px(peekHeightDp));
            bottomSheetLayout_kzx.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Last sheet height computed by showNearbyList, in pixels.
     */
    private int panelHeight;

    /**
     * 查询设备详情
     */
    private void fetchDeviceDetail(final ItemDeviceNewBean deviceBean, final boolean hasNearby,
                                   final List<ItemDeviceNewBean> nearByList, final String status) {
        // Fetches fresh details for one device, fills the panel for its type and neighbour case,
        // shows only that panel, and for type 2 plays a valve sound for a valve status.
        ApiRepository.getInstance().getDeviceById(deviceBean.deviceId)
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onNext(Object value) {
                        handleResponse((Response<ItemDeviceNewBean>) value);
                    }

                    public void handleResponse(Response<ItemDeviceNewBean> response) {
                        // Success needs a non-null response, non-null data and code 1. An error
                        // code shows the description, and a null response is ignored.
                        if (response != null && response.getData() != null && response.getCode() == 1) {
                            if (response.getCode() == 1) {
                                // The panel type comes from the fetched data, not from the
                                // marker's stored copy.
                                updateDevicePanel(response.getData(), hasNearby, response.getData().type);
                                if (response.getData().type == 1) {
                                    if (hasNearby) {
                                        // The chosen layout is made visible, its sheet moves to
                                        // collapsed if hidden, and the other three sheets hide.
                                        showOnlyLayout(bottomSheetLayout_gy);
                                        expandSheet(gyPanelBehavior);
                                        hideSheet(gyNotPanelBehavior);
                                        hideSheet(kzxPanelBehavior);
                                        hideSheet(kzxNotPanelBehavior);

                                        showNearbyList(nearByList, response.getData().type);
                                    } else {
                                        // No neighbours, so this panel has no list to fill.
                                        showOnlyLayout(bottomSheetLayout_gy_not);
                                        expandSheet(gyNotPanelBehavior);
                                        hideSheet(kzxPanelBehavior);
                                        hideSheet(kzxNotPanelBehavior);

                                        hideSheet(gyPanelBehavior);

                                    }
                                } else if (response.getData().type == 2) {
                                    // 仅在前台时播放开阀/关阀提示音
                                    if("开启".equals(status)){
                                        // Sounds play only for type 2 devices, only for the two
                                        // valve statuses, and only while the app is in the
                                        // foreground.
                                        if(appInForeground){
                                            soundManager.playOpenVoice();
                                        }
                                    }else if("关闭".equals(status)){
                                        if(appInForeground){
                                            soundManager.playCloseVoice();
                                        }
                                    }
                                    // Same layout choice as for type 1, using the type 2 panels.
                                    if (hasNearby) {
                                        showOnlyLayout(bottomSheetLayout_kzx);
                                        expandSheet(kzxPanelBehavior);
                                        hideSheet(gyNotPanelBehavior);
                                        hideSheet(gyPanelBehavior);
                                        hideSheet(kzxNotPanelBehavior);
                                        showNearbyList(nearByList, response.getData().type);
                                    } else {
                                        showOnlyLayout(bottomSheetLayout_kzx_not);
                                        expandSheet(kzxNotPanelBehavior);
                                        hideSheet(gyNotPanelBehavior);
                                        hideSheet(gyPanelBehavior);
                                        hideSheet(kzxPanelBehavior);
                                    }
                                }
                            }
                        } else if (response != null) {
                            // Server-side failures show the server's description.
                            Toast.makeText(context, response.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On a network failure the panels stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Linear search of deviceMidList by device id. An empty or null id returns null without
     * matching anything.
     */
    private ItemDeviceNewMidBean findMidBeanByDevice(String deviceId) {
        for (ItemDeviceNewMidBean tempMidBean : deviceMidList) {
            // The empty check runs inside the loop, so an empty id scans the whole list and then
            // returns null.
            if (!(TextUtils.isEmpty(deviceId))) {
                if (tempMidBean.itemDeviceNewBean.deviceId.equals(deviceId)) {
                    // A missing alarmType list is replaced with an empty one, so callers can add
                    // and remove tags without a null check.
                    if(tempMidBean.itemDeviceNewBean.alarmType==null){
                        tempMidBean.itemDeviceNewBean.alarmType = new ArrayList<>();
                    }
                    return tempMidBean;
                }
            }
        }
        return null;
    }

    /**
     * Hides a sheet unless it is null or already hidden.
     */
    private void hideSheet(BottomSheetBehavior behavior) {
        if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Moves only a hidden sheet to collapsed. An already expanded or collapsed sheet keeps its
     * state.
     */
    private void expandSheet(BottomSheetBehavior behavior) {
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Sets the given panel VISIBLE and the other three GONE. A layout that is not one of the four
     * changes nothing.
     */
    private void showOnlyLayout(RelativeLayout onlyLayout) {
        if (onlyLayout == bottomSheetLayout_gy) {
            bottomSheetLayout_gy.setVisibility(View.VISIBLE);
            bottomSheetLayout_gy_not.setVisibility(View.GONE);
            bottomSheetLayout_kzx.setVisibility(View.GONE);
            bottomSheetLayout_kzx_not.setVisibility(View.GONE);
        } else if (onlyLayout == bottomSheetLayout_gy_not) {
            bottomSheetLayout_gy_not.setVisibility(View.VISIBLE);
            bottomSheetLayout_gy.setVisibility(View.GONE);
            bottomSheetLayout_kzx.setVisibility(View.GONE);
            bottomSheetLayout_kzx_not.setVisibility(View.GONE);
        } else if (onlyLayout == bottomSheetLayout_kzx) {
            bottomSheetLayout_kzx.setVisibility(View.VISIBLE);
            bottomSheetLayout_kzx_not.setVisibility(View.GONE);
            bottomSheetLayout_gy_not.setVisibility(View.GONE);
            bottomSheetLayout_gy.setVisibility(View.GONE);
        } else if (onlyLayout == bottomSheetLayout_kzx_not) {
            bottomSheetLayout_kzx_not.setVisibility(View.VISIBLE);
            bottomSheetLayout_kzx.setVisibility(View.GONE);
            bottomSheetLayout_gy_not.setVisibility(View.GONE);
            bottomSheetLayout_gy.setVisibility(View.GONE);
        }

    }

    /**
     * Carries the old and new topic through Message.obj to topicHandler.
     */
    class MqttTopicMessage {
        public String oldTopic;
        public String newTopic;

        public MqttTopicMessage(String oldTopic, String newTopic) {
            this.oldTopic = oldTopic;
            this.newTopic = newTopic;
        }
    }
}
