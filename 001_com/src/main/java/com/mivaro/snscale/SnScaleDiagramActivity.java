/*
 * Shows a member's scale history as two line charts, one for weight and one for body fat. The
 * request is sent from onCreate, using the member, device and category ids read from the launching
 * intent. queryHistoryTrend fetches the trend through the Bluetooth SDK, parses the JSON reply
 * into a ScaleDiagramBean and passes it to handleChartData. That method splits each record's
 * indicators into the shared weightListData and bodyFatListData lists, then rebuilds one or both
 * charts through initChartView. Each chart is set up with a computed Y range, an initial zoom of
 * about seven points, selection markers that show the change from the previous reading, and zoom
 * buttons driven by zoomCalculation.
 */
package com.mivaro.snscale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snscale.bean.ScaleDiagramBean;
import com.mivaro.snscale.markerview.DateMarkerView;
import com.mivaro.snscale.markerview.DetailsMarkerView;
import com.mivaro.snscale.markerview.MyChartGestureListener;
import com.mivaro.snscale.markerview.MyLineChart;
import com.mivaro.snscale.markerview.PositionMarker;
import com.mivaro.snscale.markerview.RoundMarker;

import java.util.ArrayList;
import java.util.List;

public class SnScaleDiagramActivity extends MyBaseActivity {


    private ImageButton btnLeft;
    private TextView title;
    private View llContent;
    private TextView tvDiagramName1, tvDiagramName2;
    private RelativeLayout rlHaveData1, rlHaveData2;
    private MyLineChart lineChart1, lineChart2;
    private RelativeLayout rlEmpty1, rlEmpty2;
    private RelativeLayout rlChartBottom1, rlChartBottom2;

    /**
     * Weight points in record order; each entry's x equals its position in this list, which the
     * selection listener relies on when it indexes the list by entry.getX().
     */
    private List<Entry> weightListData;
    /**
     * Index of the weight entry currently highlighted. It starts at 0 and is set to -1 after
     * deselection, so a repeated onNothingSelected does nothing.
     */
    private int wIndex;
    private List<Entry> bodyFatListData;
    /**
     * Body-fat counterpart of wIndex, with the same -1 convention after deselection.
     */
    private int bIndex;

    private String pid;
    private String macId;
    private String memberId;
    /**
     * Update selectors passed from queryHistoryTrend to handleChartData: ALL rebuilds both charts,
     * WEIGHT only chart 1, BODY_FAT only chart 2.
     */
    private static final int UPDATE_INDEX_ALL = 1000;
    private static final int UPDATE_INDEX_WEIGHT = 1001;
    private static final int UPDATE_INDEX_BODY_FAT = 1002;


    //一屏默认显示7个数据
    private final int VALUE_COUNT = 7;
    //最大放大倍数
    private final int VALUE_MAX_COUNT = 70;

    /**
     * The intent is read before the request because the three ids are sent as query parameters.
     * The views are bound before the request because the result callback shows llContent and fills
     * both charts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_sn_scale_diagram);

        getIntentData();

        init();
        setListener();

        queryHistoryTrend(UPDATE_INDEX_ALL);

    }

    /**
     * Binds the views of both chart blocks. Chart 1 and its layouts serve weight, and chart 2
     * serves body fat; initChartView chooses between these pairs.
     */
    private void init() {
        btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        title = findViewById(R.id.title);
        title.setText("数据趋势");

        llContent = findViewById(R.id.ll_content);

        tvDiagramName1 = findViewById(R.id.tv_diagram_name1);
        rlHaveData1 = findViewById(R.id.rl_have_data1);
        lineChart1 = findViewById(R.id.line_chart1);
        rlChartBottom1 = findViewById(R.id.rl_chart_bottom1);
        rlEmpty1 = findViewById(R.id.rl_empty1);

        tvDiagramName2 = findViewById(R.id.tv_diagram_name2);
        rlHaveData2 = findViewById(R.id.rl_have_data2);
        lineChart2 = findViewById(R.id.line_chart2);
        rlChartBottom2 = findViewById(R.id.rl_chart_bottom2);
        rlEmpty2 = findViewById(R.id.rl_empty2);

        tvDiagramName1.setText("体重曲线(kg)");
        tvDiagramName2.setText("体脂曲线(%)");

        // Adds 2 dp of extra padding on the left and right so points at the chart edges are not
        // clipped; top and bottom stay unchanged.
        lineChart1.setExtraOffsets(2f, 0, 2f, 0);


        lineChart2.setExtraOffsets(2f, 0, 2f, 0);

        //返回按钮
        displayBackBtn(this);
    }

    /**
     * Each zoom button acts only when its list has more than 7 entries. This matches initChart,
     * which turns off horizontal scaling for 7 or fewer points.
     */
    private void setListener() {
        //缩小
        findViewById(R.id.btn_reduce1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightListData != null && weightListData.size() > 7) {
                    zoomCalculation(true, lineChart1);
                }
            }
        });
        //放大
        findViewById(R.id.btn_enlarge1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightListData != null && weightListData.size() > 7) {
                    zoomCalculation(false, lineChart1);
                }
            }
        });
        //缩小
        findViewById(R.id.btn_reduce2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bodyFatListData != null && bodyFatListData.size() > 7) {
                    zoomCalculation(true, lineChart2);
                }
            }
        });
        //放大
        findViewById(R.id.btn_enlarge2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bodyFatListData != null && bodyFatListData.size() > 7) {
                    zoomCalculation(false, lineChart2);
                }
            }
        });
    }

    /**
     * Extras that are absent are left null and passed on to the SDK as they are.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            memberId = intent.getStringExtra("member_id");
            macId = intent.getStringExtra("mac_id");
            pid = intent.getStringExtra("device_category");
        }
    }

    /**
     * 处理图表数据
     */
    private void handleChartData(ScaleDiagramBean data, int updateIndex) {
        //处理历史数据列表
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            // Separate counters give each series consecutive x values 0..n-1. A record without a
            // weight value adds no weight point, so the two series can have different lengths.
            int weightIndex = 0;
            int bodyFatIndex = 0;

            for (int m = 0; m < data.getData().size(); m++) {
                // Null records and records with no indicators are skipped, so they add nothing to
                // either series.
                if (data.getData().get(m) == null
                        || data.getData().get(m).getIndicatorList() == null
                        || data.getData().get(m).getIndicatorList().size() <= 0) {
                    continue;
                }
                for (int n = 0; n < data.getData().get(m).getIndicatorList().size(); n++) {
                    // The weight and "pbf" checks are independent, so one indicator list can add a
                    // point to both series. Each matching indicator adds its own point, even when
                    // a key appears twice in a record.
                    if (data.getData().get(m).getIndicatorList().get(n) != null && data.getData().get(m).getIndicatorList().get(n).getIndicatorKey() != null) {
                        if ("weight".equals(data.getData().get(m).getIndicatorList().get(n).getIndicatorKey())) {
                            if (data.getData().get(m).getIndicatorList().get(n).getIndicatorValue() != null) {
                                // A non-numeric value makes Float.parseFloat throw. The exception
                                // reaches the try in queryHistoryTrend, which shows the failure
                                // toast, and the switch below that redraws the charts never runs.
                                float yValue = Float.parseFloat(data.getData().get(m).getIndicatorList().get(n).getIndicatorValue());
                                // Each entry also carries the record's create time, and the
                                // selection listener later reads entry.getTime() to build the date
                                // marker.
                                Entry entry = new Entry(weightIndex, yValue, data.getData().get(m).getCreateTime());
                                weightListData.add(entry);
                                weightIndex++;
                            }
                        }
                    }
                    if (data.getData().get(m).getIndicatorList().get(n) != null && data.getData().get(m).getIndicatorList().get(n).getIndicatorKey() != null) {
                        if ("pbf".equals(data.getData().get(m).getIndicatorList().get(n).getIndicatorKey())) {
                            if (data.getData().get(m).getIndicatorList().get(n).getIndicatorValue() != null) {
                                float yValue = Float.parseFloat(data.getData().get(m).getIndicatorList().get(n).getIndicatorValue());
                                Entry entry = new Entry(bodyFatIndex, yValue, data.getData().get(m).getCreateTime());
                                bodyFatListData.add(entry);
                                bodyFatIndex++;
                            }
                        }
                    }
                }
            }
        }

        // Clearing a chart before rebuilding it drops the previous data and highlight. An
        // updateIndex that matches no case leaves both charts untouched.
        switch (updateIndex) {
            case UPDATE_INDEX_WEIGHT:
                if (lineChart1 != null) {
                    lineChart1.clear();
                }
                initChartView(weightListData, UPDATE_INDEX_WEIGHT);
                break;
            case UPDATE_INDEX_BODY_FAT:
                if (lineChart2 != null) {
                    lineChart2.clear();
                }
                initChartView(bodyFatListData, UPDATE_INDEX_BODY_FAT);
                break;
            case UPDATE_INDEX_ALL: {
                if (lineChart1 != null) {
                    lineChart1.clear();
                }
                if (lineChart2 != null) {
                    lineChart2.clear();
                }
                initChartView(weightListData, UPDATE_INDEX_WEIGHT);
                initChartView(bodyFatListData, UPDATE_INDEX_BODY_FAT);
            }
            break;
        }
    }

    /**
     * Chart 1's views are the defaults, and any updateIndex other than UPDATE_INDEX_WEIGHT selects
     * chart 2.
     */
    private void initChartView(final List<Entry> mData, final int updateIndex) {

        MyLineChart lineChart = lineChart1;
        RelativeLayout rlHaveData = rlHaveData1;
        RelativeLayout rlChartBottom = rlChartBottom1;
        RelativeLayout rlEmpty = rlEmpty1;

        if (updateIndex == UPDATE_INDEX_WEIGHT) {
            lineChart = lineChart1;
            rlHaveData = rlHaveData1;
            rlChartBottom = rlChartBottom1;
            rlEmpty = rlEmpty1;
        } else {
            lineChart = lineChart2;
            rlHaveData = rlHaveData2;
            rlChartBottom = rlChartBottom2;
            rlEmpty = rlEmpty2;

        }
        //有数据的模块控件
        if (!ListUtils.isEmpty(mData)) {
            rlHaveData.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        } else {
            //无数据的模块控件
            rlHaveData.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            return;
        }

        LineDataSet lineDataSet = new LineDataSet(mData, "");

        // initChart runs before the data set is styled and before setData. It clamps negative Y
        // values in mData to 0, which also changes the entries this data set wraps.
        initChart(lineChart, lineDataSet, mData, rlChartBottom, updateIndex);

        initLineDataSet(lineDataSet, updateIndex);

        LineData lineData = new LineData(lineDataSet);

        lineChart.setData(lineData);

        // 延迟高亮最后一个数据点
        if (ListUtils.getSize(mData) > 0) {
            final MyLineChart targetChart = lineChart;
            final RelativeLayout targetBottom = rlChartBottom;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetChart.highlightValue(mData.size() - 1, 0);
                    if (targetBottom != null) {
                        targetBottom.removeAllViews();
                    }
                }
            }, 200);
        }
    }


    /**
     * 初始化 LineDataSet
     */
    private void initLineDataSet(LineDataSet lineDataSet, final int updateIndex) {

        // Value labels start on, and the scale and selection handlers turn them off whenever more
        // than VALUE_COUNT x units are visible.
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Appends the unit to the base formatter's text; a weight of 70.5 is drawn as
                // "70.5kg", and a body-fat value of 22.5 as "22.5%".
                String formattedValue = super.getFormattedValue(value);
                if (updateIndex == UPDATE_INDEX_WEIGHT) {
                    formattedValue += "kg";
                } else {
                    formattedValue += "%";
                }
                return formattedValue;
            }
        });

        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setCircleColor(0xFF4DB1FF);
        lineDataSet.setLineWidth(0.5f);
        lineDataSet.setCircleRadius(1.5f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(0xFF4DB1FF);

        lineDataSet.setDrawFilled(true);

        if (updateIndex == UPDATE_INDEX_WEIGHT) {
            //体重渐变色
            lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_fill_style1));
        } else {
            //体脂渐变色
            lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_fill_style2));
        }

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        //设置线模式 LINEAR:直线
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        //设置线所属坐标轴
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // 点击后的高亮线的显示样式
        lineDataSet.setDrawVerticalHighlightIndicator(true);// 显示竖直高亮线
        lineDataSet.setHighLightColor(0xFF4DB1FF);// 高亮线的颜色
        lineDataSet.setDrawHorizontalHighlightIndicator(false); // 不显示高亮线的横线

    }

    /**
     * 设置图表样式
     */
    private void initChart(final MyLineChart lineChart, final LineDataSet lineDataSet, final List<Entry> mChartDataList,
                           final RelativeLayout rl_chart_bottom, final int updateIndex) {
        // background color
        lineChart.setBackgroundColor(Color.WHITE);
        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // 设置是否可以通过双击对图表进行缩放
        lineChart.setDoubleTapToZoomEnabled(false);

        // 不绘制网格背景
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(true);
        //设置Y轴方向不支持缩放
        lineChart.setScaleYEnabled(false);

        lineChart.setDragDecelerationEnabled(false);


        // 设置动画效果
        lineChart.animateY(500);
        lineChart.animateX(500);
        // The chart draws value labels only while the visible entry count, adjusted for the
        // current X scale, stays under this limit of 70.
        lineChart.setMaxVisibleValueCount(VALUE_MAX_COUNT);

        lineChart.setDragDecelerationFrictionCoef(0.9f);
        //拖动时highlight 是否移动
        lineChart.setHighlightPerDragEnabled(false);

        lineChart.setOnChartGestureListener(new MyChartGestureListener() {

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                //值显示的类型
                if (lineChart.getVisibleXRange() > VALUE_COUNT) {
                    lineDataSet.setDrawValues(false);
                } else {
                    lineDataSet.setDrawValues(true);
                }
            }
        });

        // The initial zoom makes a span of VALUE_COUNT-1 units fill the width. With 13 points,
        // zoom = 12 / 6 = 2, so half the series shows, and moveViewToX then scrolls to the newest
        // point.
        float zoom = (float) ((float) (mChartDataList.size() - 1) / (float) (VALUE_COUNT - 1));
        lineChart.zoom(zoom, 1f, 0, 0);
        lineChart.moveViewToX(mChartDataList.size() - 1);

        // Series of 7 points or fewer fit on one screen, so pinch zoom is off. Longer series are
        // capped at the initial zoom, so zooming in stops at about seven visible points.
        if (mChartDataList.size() <= VALUE_COUNT) {
            lineChart.setScaleXEnabled(false);
        } else {
            lineChart.setScaleXEnabled(true);
            lineChart.getViewPortHandler().setMaximumScaleX(zoom);
        }

        // The extremes start from the first entry. Negative readings are raised to 0 as the scan
        // goes, before they are compared.
        float maxValue = mChartDataList.get(0).getY();
        float minValue = mChartDataList.get(0).getY();
        for (int i = 0; i < mChartDataList.size(); i++) {
            if (mChartDataList.get(i).getY() < 0) {
                mChartDataList.get(i).setY(0);
            }
            if (mChartDataList.get(i).getY() > maxValue) {
                maxValue = mChartDataList.get(i).getY();
            }
            if (mChartDataList.get(i).getY() < minValue) {
                minValue = mChartDataList.get(i).getY();
            }
        }

        //动态Y轴的计算结果
        final float[] values = calculationYLimit(maxValue, minValue, VALUE_COUNT, updateIndex);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        //设置X轴上数据的显示个数
        xAxis.setLabelCount(VALUE_COUNT, true);
        //折线图离X轴端点的间距
        if (mChartDataList.size() < VALUE_COUNT && mChartDataList.size() > 1) {
            float min = 0 - (VALUE_COUNT - mChartDataList.size()) / 2;
            float max = mChartDataList.size() - 1 + (VALUE_COUNT - mChartDataList.size()) / 2;

            LogX.i("XXX", "min X = " + min);
            LogX.i("XXX", "max X = " + max);

            xAxis.setAxisMinimum(min);
            xAxis.setAxisMaximum(max);
        }

        // 左边Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        YAxis rightAxis = lineChart.getAxisRight();
        // Forces 9 evenly spaced labels between values[2] and values[0]. For the range 30..110
        // that gives a step of 10.
        rightAxis.setLabelCount(9, true); //第一个参数最好是值的个数第二个参数是是否强制
        rightAxis.setTextColor(Color.GRAY);
        rightAxis.setGridLineWidth(0.5f);
        rightAxis.setGridColor(0xFFE0E0E0);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels equal to the top, the reference line or the bottom are blanked. For
                // limits {110, 100, 30}, only 40 through 90 are drawn, as whole numbers.
                if (value == values[0] || value == values[1] || value == values[2]) {
                    return "";
                }
                return Utils.formatNumber(value, 0, false);
            }
        });
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setAxisMinimum(values[2]);
        rightAxis.setAxisMaximum(values[0]);
        rightAxis.setDrawLimitLinesBehindData(true);

        rightAxis.setXOffset(15f);
        rightAxis.setYOffset(0f);

        //y 轴线说明简洁，折线对应说明
        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        //介绍的描述
        Description description = lineChart.getDescription();
        description.setEnabled(false);

        final RoundMarker mv = new RoundMarker(this, updateIndex);//小圆
        final PositionMarker xv = new PositionMarker(this, updateIndex);
        // The first details marker gets a change of 0 and the chart height at setup time. The
        // selection listener replaces it on every selection with one built from the actual change.
        final DetailsMarkerView dv = new DetailsMarkerView(this, updateIndex, 0, lineChart.getHeight(), false);
        dv.setChartView(lineChart); // For bounds control
        lineChart.setDetailsMarkerView(dv); // Set the marker to the chart，Bar气泡显示
        lineChart.setPositionMarker(xv);
        lineChart.setRoundMarker(mv);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // The x value is used as a list index, which works because handleChartData numbers
                // points 0..n-1 in list order.
                int index = (int) entry.getX();
                // 与前一个数据的差值
                float value = 0;
                if (updateIndex == UPDATE_INDEX_WEIGHT) {
                    wIndex = index;
                    // Change from the previous reading. Weights 70.0 then 69.2 at index 1 give
                    // -0.8, and index 0 has no predecessor, so it keeps 0.
                    if (index > 0 && index < weightListData.size()) {
                        value = weightListData.get(index).getY() - weightListData.get(index - 1).getY();
                    }

                    // Only the selected entry keeps its highlight flag, and every other entry in
                    // the series is cleared.
                    for (int i = 0; i < weightListData.size(); i++) {
                        if (i == index) {
                            weightListData.get(i).setHighlightValue(true);
                        } else {
                            weightListData.get(i).setHighlightValue(false);
                        }
                    }
                } else {
                    bIndex = index;

                    if (index > 0 && index < bodyFatListData.size()) {
                        value = bodyFatListData.get(index).getY() - bodyFatListData.get(index - 1).getY();
                    }

                    for (int i = 0; i < bodyFatListData.size(); i++) {
                        if (i == index) {
                            bodyFatListData.get(i).setHighlightValue(true);
                        } else {
                            bodyFatListData.get(i).setHighlightValue(false);
                        }
                    }
                }

                if (lineChart.getVisibleXRange() > VALUE_COUNT) {
                    lineDataSet.setDrawValues(false);
                } else {
                    lineDataSet.setDrawValues(true);
                }
                float x = lineChart.getHeight();
                DetailsMarkerView dv;
                // The first point is marked by passing true as the marker's last argument, and
                // every later point passes false.
                if (index == 0) {
                    dv = new DetailsMarkerView(SnScaleDiagramActivity.this, updateIndex, value, x, true);
                } else {
                    dv = new DetailsMarkerView(SnScaleDiagramActivity.this, updateIndex, value, x, false);
                }

                dv.setChartView(lineChart); // For bounds control
                // All three markers are rebuilt because DetailsMarkerView takes the change value
                // in its constructor, so a marker from an earlier selection would show the old
                // change.
                lineChart.setDetailsMarkerView(dv); // Set the marker to the chart，Bar气泡显示
                lineChart.setPositionMarker(new PositionMarker(SnScaleDiagramActivity.this, updateIndex));
                lineChart.setRoundMarker(new RoundMarker(SnScaleDiagramActivity.this, updateIndex));

                String date = DateUtil.strToYmdHm(entry.getTime());
                DateMarkerView dateMarkerView = new DateMarkerView(SnScaleDiagramActivity.this, date);
                lineChart.setDateMarkerView(dateMarkerView);
                // The single-argument highlightValue does not call this listener again, so the
                // re-highlight here causes no recursion.
                lineChart.highlightValue(highlight);

                LogX.e("onValueSelected", "X:" + entry.getX() + " Y:" + entry.getY() + "Entry:" + entry.toString() + " highlight: " + highlight.getXPx());
            }

            @Override
            public void onNothingSelected() {
                LogX.e("onNothingSelected", "onNothingSelected");
                if (rl_chart_bottom != null) {
                    rl_chart_bottom.removeAllViews();
                }

                if (updateIndex == UPDATE_INDEX_WEIGHT) {
                    if (weightListData != null && wIndex >= 0 && wIndex < weightListData.size()) {
                        weightListData.get(wIndex).setHighlightValue(false);

                        //值显示的类型
                        if (lineChart.getVisibleXRange() > VALUE_COUNT) {
                            lineDataSet.setDrawValues(false);
                        } else {
                            lineDataSet.setDrawValues(true);
                        }

                        wIndex = -1;
                    }
                } else {
                    if (bodyFatListData != null && bIndex >= 0 && bIndex < bodyFatListData.size()) {
                        bodyFatListData.get(bIndex).setHighlightValue(false);
                        //值显示的类型
                        if (lineChart.getVisibleXRange() > VALUE_COUNT) {
                            lineDataSet.setDrawValues(false);
                        } else {
                            lineDataSet.setDrawValues(true);
                        }

                        bIndex = -1;
                    }
                }
            }

        });
    }

    /**
     * 计算动态Y轴的值
     *
     * @param maxValue   Y坐标上的最大值
     * @param minValue   Y坐标上的最小值
     * @param segmentNum 要划分的段数
     * @return 依次为Y轴上限、参考上限、Y轴下限
     */
    private float[] calculationYLimit(float maxValue, float minValue, int segmentNum, int updateIndex) {
        // Worked example for weight: max 70 and min 60, with step 10 and margin 30, give a padded
        // range 30..100. That makes seg = 70/7 = 10 and a rounded bottom of 30. The top is 30 +
        // 10*7 = 100, and the method returns {110, 100, 30}.
        float[] values = new float[3];

        float segmentValue = 5;//默认为5

        //添加最小和最大展示范围
        int addBound = 15;
        // Weight uses a step of 10 and a margin of 30, while body fat keeps a step of 5 and a
        // margin of 15. For body fat, 25 and 20 give {45, 40, 5}.
        if (UPDATE_INDEX_WEIGHT == updateIndex) {
            segmentValue = 10;
            addBound = 30;
        }

        float boundMaxValue = maxValue + addBound;
        minValue = minValue - addBound;

        // A padded minimum at or below zero, and NaN, become 0, so the axis never starts below
        // zero here.
        if (!(minValue > 0)) {
            minValue = 0;
        }

        // 计算最大最小值之间的间隔 并校准得到seg(seg需要不小于segmentValue且为segmentValue的倍数)
        int seg = (int) ((boundMaxValue - minValue) / segmentNum);
        // The segment size is at least one step and is rounded to the nearest step. With step 10,
        // 14 rounds down to 10 and 15 rounds up to 20.
        seg = seg < (int) segmentValue ? (int) segmentValue : seg;
        // 将seg四舍五入校准为segmentValue的倍数
        int mod = seg % (int) segmentValue;
        seg = mod >= (int) segmentValue / 2 ? seg + ((int) segmentValue - mod) : seg - mod;
        // 计算ymin、ymax

        // 四舍五入计算minValue的值
        float dValue = minValue % segmentValue;
        // The bottom is rounded to the nearest step in the same way; with step 10, 33 becomes 30
        // and 37 becomes 40.
        minValue = dValue >= segmentValue / 2 ? minValue + (segmentValue - dValue) : minValue - dValue;

        float tempYMax = minValue + seg * VALUE_COUNT;
        // Checked against the unpadded maximum: if seven segments from the bottom stay below the
        // highest reading, both the top and the segment size are doubled.
        if (tempYMax < maxValue) {
            tempYMax *= 2;
            seg *= 2;
        }
        // 设置值
        values[0] = tempYMax + seg;
        values[1] = tempYMax;
        values[2] = minValue;

        return values;
    }

    /**
     * 查询历史数据
     */
    private void queryHistoryTrend(final int updateIndex) {
        displayProgressDialog("加载中...");

        // New lists are created on every query, so earlier data is dropped from both series even
        // when only one chart is rebuilt afterwards.
        weightListData = new ArrayList<>();
        bodyFatListData = new ArrayList<>();


        String timeZoneId = "0";

        SnSmarthomeBleSDK.getSingleton().queryHistoryTrend(memberId, macId, pid, timeZoneId, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> mNetTask, SuningNetResult netResult) {
                hideProgressDialog();
                if (netResult != null && netResult.isSuccess()) {
                    llContent.setVisibility(View.VISIBLE);
                    String data = "";
                    if (netResult != null && netResult.getData() != null) {
                        // The reply's data object is turned into a string and then parsed as JSON
                        // into ScaleDiagramBean.
                        data = netResult.getData().toString();
                    }

                    LogX.longE("queryHistoryTrend", "data = " + data);
                    // Parsing, a null bean and bad numbers in handleChartData all land in this
                    // catch and show the generic failure toast.
                    try {
                        ScaleDiagramBean bean = GsonUtils.fromJson(data, ScaleDiagramBean.class);
                        //请求成功
                        if (StringUtil.equals("0", bean.getCode())) {
                            handleChartData(bean, updateIndex);
                        } else {
                            TipToast.tip("" + bean.getDesc());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        TipToast.tip("获取历史数据失败");
                    }
                } else {
                    TipToast.tip("获取历史数据失败");
                }

            }
        });
    }

    /**
     * 放大(缩小)图表
     *
     * @param isMinify true:缩小 false:放大
     */
    private void zoomCalculation(boolean isMinify, MyLineChart lineChart) {

        // Works on the visible X span in axis units, with 7 and 70 as the narrowest and widest
        // spans the buttons allow.
        float sumObject = lineChart.getVisibleXRange();

        float value7 = 7;
        float value70 = 70;

        float zoom;
        // Zooming out widens the span by 7, up to 70. A span of 14 becomes 21 with zoom 14/21 ≈
        // 0.67, while 66 stops at 70 with zoom 66/70.
        if (isMinify) {
            //缩小
            if (sumObject >= value70) {
                return;
            }
            float tempCount = sumObject + value7;
            if (tempCount > value70) {
                zoom = sumObject / value70;
            } else {
                zoom = sumObject / tempCount;
            }
        } else {
            //放大
            if (sumObject <= value7) {
                return;
            }

            float tempCount = sumObject - value7;
            if (tempCount <= value7) {
                tempCount = 6;
            }
            zoom = sumObject / tempCount;
        }

        // Scales X around pixel (0,0), the chart's left edge, and leaves Y unchanged.
        lineChart.zoom(zoom, 1f, 0, 0);

        // Applies the same label rule as the gesture handler, checked on the span after zooming,
        // and sets it on every data set in the chart's data.
        if (lineChart.getVisibleXRange() > VALUE_COUNT) {
            lineChart.getLineData().setDrawValues(false);
        } else {
            lineChart.getLineData().setDrawValues(true);
        }
    }
}
