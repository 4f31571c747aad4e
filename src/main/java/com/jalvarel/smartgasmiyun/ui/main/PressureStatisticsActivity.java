/*
 * Shows live input and output pressure curves for one device. The activity reads the device id
 * from its launching intent, hands it to a single fragment as an argument, and routes its toolbar
 * and floating-menu clicks into that fragment's loadData. The fragment requests both pressure
 * lines for the chosen time range, then either draws one chart per line with a fixed visible range
 * or shows a no-data state with placeholder labels. The chosen range lives in the fragment's
 * timeType, so a refresh repeats whichever range was picked last. Requests still in flight are
 * disposed when the fragment's view is destroyed.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.netbean.PressLineBean;
import com.jalvarel.smartgasmiyun.netbean.Response;
import com.jalvarel.smartgasmiyun.network.ApiRepository;
import com.jalvarel.smartgasmiyun.utils.DialogUtil;
import com.jalvarel.smartgasmiyun.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 压力实时统计
 */
public class PressureStatisticsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.menu_red)
    FloatingActionMenu menuRed;
    @BindView(R.id.fab_one_hour)
    FloatingActionButton fab_one_hour;
    @BindView(R.id.fab_half_hour)
    FloatingActionButton fab_half_hour;

    /**
     * Read from the "device_id" intent extra and passed on unchanged; it is null if the extra is
     * absent.
     */
    private String deviceId;
    /**
     * The one fragment that every click handler calls into. Both branches of onCreate assign it.
     */
    private PlaceholderFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_container);
        ButterKnife.bind(this);
        tv_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("压力实时统计");
        tv_right.setText("刷新");
        deviceId = getIntent().getStringExtra("device_id");
        // The fragment is built only on a first start. After recreation the fragment manager
        // re-adds the saved fragment itself, so adding another here would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            fragment = new PlaceholderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            fragment.setArguments(bundle);
            // The tag is the key the else branch uses to find this fragment again after
            // recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "placeholderFragment").commit();
        } else {
            // 恢复时取回已重建的fragment
            fragment = (PlaceholderFragment) getSupportFragmentManager().findFragmentByTag("placeholderFragment");
        }
        // Tapping outside the menu closes it; tapping the menu button toggles it open or shut with
        // animation.
        menuRed.setClosedOnTouchOutside(true);
        menuRed.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MenusFragment", "menuRed");
                menuRed.toggle(true);

            }

        });
    }

    /**
     * One handler serves four views: the title icon closes the screen, and the other three reload
     * the fragment's data.
     */
    @OnClick({R.id.im_title, R.id.tv_right, R.id.fab_half_hour, R.id.fab_one_hour})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.im_title:
                finish();
                break;
            case R.id.tv_right: //刷新
                // The reload is posted 50 ms later instead of running inline. new Handler() binds
                // to the looper of the thread that creates it, which is the UI thread inside a
                // click handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        fragment.loadData(false, fragment.timeType);
                    }
                }, 50);
                break;
            // "1" and "2" are the range codes passed to the server. loadData stores the code in
            // timeType, so a later refresh keeps asking for the same range.
            case R.id.fab_half_hour: //半小时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        fragment.loadData(false, "1");
                    }
                }, 50);
                // The menu is closed right away; the load itself starts 50 ms later.
                menuRed.close(true);

                break;
            case R.id.fab_one_hour: //一小时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        fragment.loadData(false, "2");
                    }
                }, 50);
                menuRed.close(true);
                break;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Log tag for the max values computed in the response handler.
         */
        private static final String TAG = "PressureStatisticsActivity$PlaceholderFragment";

        @BindView(R.id.chart_in) //输入压力数据
        LineChartView chart_in;
        @BindView(R.id.chart_out) //输出压力数据
        LineChartView chart_out;
        @BindView(R.id.tv_press_in)
        TextView tv_press_in;
        @BindView(R.id.tv_press_out)
        TextView tv_press_out;
        @BindView(R.id.tv_press_in_no)
        TextView tv_press_in_no;
        @BindView(R.id.tv_press_out_no)
        TextView tv_press_out_no;

        /**
         * Copied from the fragment arguments in onCreateView. Fragment arguments survive
         * recreation, so the id is still there after a restore.
         */
        private String deviceId;
        /**
         * A new dialog is created on each loadData call. The callbacks read this field when they
         * run, not when the request started.
         */
        private AlertDialog loadingDialog;
        /** The requests in flight, disposed of with the view that their answers fill. */
        private final CompositeDisposable requests = new CompositeDisposable();
        /**
         * Range code for the next request. It defaults to "1" and is not saved in a bundle, so a
         * recreated fragment starts at "1" again.
         */
        private String timeType = "1";
        /**
         * Largest value of each series as reported by the server, with 0 replaced by 10. These set
         * the height of each chart's visible range.
         */
        private float inMax = 0, outMax = 0;
        /**
         * Hold the last data set on each chart. They are rebuilt from scratch on every draw.
         */
        LineChartData inChartData, outChartData;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.activity_pressure, container, false);
            ButterKnife.bind(this, rootView);
            //输入数据 设置
            chart_in.setInteractive(true);
            chart_in.setZoomType(ZoomType.HORIZONTAL);
            chart_in.setMaxZoom(2f);
            chart_in.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
            //输出数据 设置
            chart_out.setInteractive(true);
            chart_out.setZoomType(ZoomType.HORIZONTAL);
            chart_out.setMaxZoom(2f);
            chart_out.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

            // The activity always supplies this argument before adding the fragment.
            deviceId = getArguments().getString("device_id");
            // Each new view triggers a load with the current range, so a recreated view fetches
            // fresh data instead of keeping old charts.
            loadData(false, timeType);
            return rootView;
        }

        /**
         * Shows a loading dialog, records the range code, then subscribes to the pressure-line
         * request. isRefresh only decides whether a successful answer redraws the labels and
         * charts: when it is true, only inMax and outMax are updated and the charts stay as they
         * were. Every call shown passes false.
         */
        private void loadData(boolean isRefresh, String newTimeType) {
            loadingDialog = DialogUtil.createProcessDialog(getActivity(), false);
            DialogUtil.showDialog(getActivity(), loadingDialog);

            // The code is stored before the request, so timeType matches the range being asked for
            // even while the answer is pending.
            this.timeType = newTimeType;
            ApiRepository.getInstance().getPressLine(deviceId, timeType).subscribe(new Observer<Response<PressLineBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registering each subscription lets onDestroyView cancel it, so an answer
                    // cannot reach views that have already been unbound.
                    requests.add(d);
                }

                @Override
                public void onNext(Response<PressLineBean> response) {
                    handleResponse(response);
                }

                public void handleResponse(Response<PressLineBean> response) {
                    // The dialog is dismissed first, so every response path hides it, even the
                    // early return on a null response.
                    DialogUtil.dismissLoading(loadingDialog);
                    if (null == response) return;
                    // Code 1 means success. Any other code shows the empty state plus the server's
                    // description in a toast.
                    if (response.getCode() == 1) {
                        PressLineBean pressLineBean = response.getData();
                        PressLineBean.Line inLine = pressLineBean.getInput();
                        PressLineBean.Line outLine = pressLineBean.getOutput();

                        // The empty state is used only when both lines have zero points. If only
                        // one line is empty, the drawing branch runs and that line's chart method
                        // falls back to blank axes once its press_info is empty.
                        if (inLine.getCount() == 0 && outLine.getCount() == 0) {
                            tv_press_in_no.setVisibility(View.VISIBLE);
                            tv_press_out_no.setVisibility(View.VISIBLE);
                            // Placeholder header: unit kPa, with 00:00 as both start and end time.
                            tv_press_in.setText(getString(R.string.press_in, "kPa", "00:00", "00:00"));
                            tv_press_out.setText(getString(R.string.press_out, "kPa", "00:00", "00:00"));
                            // Passing null gives each chart no line and ten blank x labels. The 10
                            // by 10 range below matches those ten label positions.
                            setInChart(null);
                            setOutChart(null);
                            setViewport(chart_in, 10, 10);
                            setViewport(chart_out, 10, 10);
                        } else {
                            tv_press_in_no.setVisibility(View.GONE);
                            tv_press_out_no.setVisibility(View.GONE);
                            // The max arrives as a string. A zero max becomes 10 so the visible
                            // range never has zero height; for example "0" gives 10 and a top of
                            // 18, and "5.5" gives a top of 9.9.
                            inMax = Float.parseFloat(inLine.getMax()) == 0 ? 10 : Float.parseFloat(inLine.getMax());
                            outMax = Float.parseFloat(outLine.getMax()) == 0 ? 10 : Float.parseFloat(outLine.getMax());
                            Logger.d(TAG, "max_in=" + inMax);
                            Logger.d(TAG, "max_out=" + outMax);
                            if (!isRefresh) {
                                List<PressLineBean.PressInfo> pressIn = inLine.getPress_info();
                                List<PressLineBean.PressInfo> pressOut = outLine.getPress_info();

                                // The header shows the unit and the keys of the first and last
                                // samples, which is the time span of the series. If the list is
                                // null or empty, the previous text is kept.
                                if (null != pressIn && !pressIn.isEmpty()) {
                                    tv_press_in.setText(getString(R.string.press_in, inLine.getUnit(), pressIn.get(0).getKey(),
                                            pressIn.get(pressIn.size() - 1).getKey()));
                                }
                                if (null != pressOut && !pressOut.isEmpty()) {
                                    tv_press_out.setText(getString(R.string.press_out, outLine.getUnit(), pressOut.get(0).getKey(),
                                            pressOut.get(pressOut.size() - 1).getKey()));
                                }

                                setInChart(inLine);
                                setOutChart(outLine);
                                // top is max times 1.8, which leaves headroom above the highest
                                // point, and right is the point count. For example, 30 points
                                // drawn at x = 0..29 fit inside 0..30. The range is set after the
                                // chart data so it applies to the new data.
                                setViewport(chart_in, inMax * 1.8f, inLine.getCount());
                                setViewport(chart_out, outMax * 1.8f, outLine.getCount());
                            }
                        }
                    } else {
                        tv_press_in_no.setVisibility(View.VISIBLE);
                        tv_press_out_no.setVisibility(View.VISIBLE);
                        tv_press_in.setText(getString(R.string.press_in, "kPa", "00:00", "00:00"));
                        tv_press_out.setText(getString(R.string.press_out, "kPa", "00:00", "00:00"));
                        setInChart(null);
                        setOutChart(null);
                        setViewport(chart_in, 10, 10);
                        setViewport(chart_out, 10, 10);
                        Toast.makeText(getActivity(), response.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request shows a server-error toast and the same empty state as a
                    // zero-point answer.
                    DialogUtil.dismissLoading(loadingDialog);
                    Toast.makeText(getActivity(), R.string.error_in_server, Toast.LENGTH_SHORT).show();
                    tv_press_in_no.setVisibility(View.VISIBLE);
                    tv_press_out_no.setVisibility(View.VISIBLE);
                    tv_press_in.setText(getString(R.string.press_in, "kPa", "00:00", "00:00"));
                    tv_press_out.setText(getString(R.string.press_out, "kPa", "00:00", "00:00"));
                    setInChart(null);
                    setOutChart(null);
                    setViewport(chart_in, 10, 10);
                    setViewport(chart_out, 10, 10);
                }

                @Override
                public void onComplete() {
                    // The dialog may already have been dismissed in handleResponse; this covers a
                    // stream that completes without emitting.
                    DialogUtil.dismissLoading(loadingDialog);
                }
            });

        }

        @Override
        public void onDestroyView() {
            // clear disposes the pending requests but, unlike dispose, keeps the container usable.
            // That matters because the same fragment can create a new view and call loadData
            // again.
            requests.clear();
            super.onDestroyView();
        }

        /**
         * Builds the input chart. Sample i becomes point (i, value) with its key as the x label,
         * so points are evenly spaced whatever their keys are. A null line, or one with no
         * samples, gives no line and ten blank x labels.
         */
        private void setInChart(PressLineBean.Line linePoint) {
            List<AxisValue> axisValues = new ArrayList<>();
            List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<>();
            //使用m集合 m：折线上的点
            if (linePoint == null || linePoint.getPress_info().isEmpty()) {
                inChartData = new LineChartData(lines);
                for (int i = 0; i < 10; i++) {
                    axisValues.add(new AxisValue(i).setLabel(""));
                }

            } else {
                List<PressLineBean.PressInfo> pressInfoList = linePoint.getPress_info();
                List<PointValue> values = new ArrayList<>();
                for (int i = 0; i < pressInfoList.size(); i++) {
                    PressLineBean.PressInfo pressInfo = pressInfoList.get(i);
                    // Each value is a string parsed as a float; the x coordinate is the list
                    // index, not the time.
                    values.add(new PointValue(i, Float.parseFloat(pressInfo.getValue())));
                    axisValues.add(new AxisValue(i).setLabel(pressInfo.getKey())); // x轴显示的数据
                }

                lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(values); // 数据集合转化为一条折线
                line.setColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN); // 折线的颜色
                line.setHasPoints(false); //线是否带点
                line.setStrokeWidth(2); // 线粗细
                line.setCubic(true);// 折现是否为曲线图
                line.setPointRadius(5); // 点半径
                line.setFilled(false); //不是实心线
                line.setHasLabels(false);// 点上是否现实y轴数据
                // Values stay hidden until the user taps a point, and then only that point's value
                // shows.
                line.setHasLabelsOnlyForSelected(true);// 是否显示最顶点
                // The selected value is shown with two decimals.
                line.setFormatter(new SimpleLineChartValueFormatter(2));//x轴选中时tag内容
                lines.add(line);
                inChartData = new LineChartData(lines);
            }

            //x轴
            lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis(); // X轴
            axisX.setTextColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN); // x轴文字颜色
            axisX.setLineColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN); //x轴线颜色
            axisX.setName("时间");  //x轴旁边的单位
            axisX.setTextSize(5); // x轴文字大小
            axisX.setHasLines(true); //x轴是否有分隔线
            axisX.setValues(axisValues);
            axisX.setHasTiltedLabels(false); //x轴是否能滑动
            //y轴
            lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis().setHasLines(true); //false 只显示最大最小值
            axisY.setLineColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN);
            axisY.setTextColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN);
            axisY.setTextSize(4);
            // The y-axis title is formatted with the line's unit, or is plain kPa when no line was
            // given.
            axisY.setName(linePoint == null ? "kPa" : getResources().getString(R.string.press_in_y, linePoint.getUnit()));
            //y坐标上是否显示数值
            axisY.setAutoGenerated(true);
            inChartData.setAxisXBottom(axisX);  //x
            inChartData.setAxisYLeft(axisY);  //y
            // Selection must be on for the per-point label set above to appear on tap.
            chart_in.setValueSelectionEnabled(true);//点击是监听事件 false时没有监听
            inChartData.setBaseValue(Float.NEGATIVE_INFINITY);
            // The new data replaces whatever the chart showed before, including an earlier line.
            chart_in.setLineChartData(inChartData);
        }

        /**
         * Mirrors setInChart for the output series, drawn in blue with the press_out_y axis title.
         */
        private void setOutChart(PressLineBean.Line linePoint) {
            List<AxisValue> axisValues = new ArrayList<>();
            List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<>();

            if (linePoint == null || linePoint.getPress_info().isEmpty()) {
                outChartData = new LineChartData(lines);
                for (int i = 0; i < 10; i++) {
                    axisValues.add(new AxisValue(i).setLabel(""));
                }
            } else {
                List<PressLineBean.PressInfo> pressInfoList = linePoint.getPress_info();
                List<PointValue> values = new ArrayList<>();
                for (int i = 0; i < pressInfoList.size(); i++) {
                    PressLineBean.PressInfo pressInfo = pressInfoList.get(i);
                    values.add(new PointValue(i, Float.parseFloat(pressInfo.getValue())));
                    axisValues.add(new AxisValue(i).setLabel(pressInfo.getKey()));
                }
                lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(values);
                line.setColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE); // 折线的颜色
                line.setHasPoints(false);
                line.setStrokeWidth(2);
                line.setCubic(true);
                line.setPointRadius(5);
                line.setFilled(false);
                line.setHasLabels(false);//y轴上是否显示坐标值
                line.setHasLabelsOnlyForSelected(true);
                line.setFormatter(new SimpleLineChartValueFormatter(2));
                lines.add(line);
                outChartData = new LineChartData(lines);
            }
            lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis();
            axisX.setTextColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE);
            axisX.setLineColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE);
            axisX.setName("时间");  //x轴旁边的单位
            axisX.setTextSize(5);
            axisX.setHasLines(true);
            axisX.setValues(axisValues);
            axisX.setHasTiltedLabels(false); //是否能滑动

            lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis().setHasLines(true); //false 只显示最大值
            axisY.setLineColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE);
            axisY.setTextColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE);
            axisY.setTextSize(4);
            axisY.setName(linePoint == null ? "kPa" : getResources().getString(R.string.press_out_y, linePoint.getUnit()));
            //y坐标上是否显示数值
            axisY.setAutoGenerated(true);
            outChartData.setAxisXBottom(axisX);  //x
            outChartData.setAxisYLeft(axisY);  //y
            chart_out.setValueSelectionEnabled(true);//点击是监听事件 false时没有监听
            outChartData.setBaseValue(Float.NEGATIVE_INFINITY);
            chart_out.setLineChartData(outChartData);
        }

        /**
         * 初始化viewport
         */
        private void setViewport(LineChartView chartView, float top, float right) {
            // Starts from a copy of the current maximum range, then overwrites all four edges, so
            // the result is exactly 0..right by 0..top. For example, top 9 and right 30 show y
            // from 0 to 9 and x from 0 to 30.
            Viewport viewport = new Viewport(chartView.getMaximumViewport());
            viewport.bottom = 0;
            viewport.top = top;// 顶
            viewport.left = 0;
            viewport.right = right;
            // Because the maximum and current ranges are set to the same values, the user can zoom
            // in, up to 2x, and pan, but cannot zoom out past this range.
            chartView.setMaximumViewport(viewport);// 构造时最大视区
            chartView.setCurrentViewport(viewport);// 当前视区
        }
    }

}
