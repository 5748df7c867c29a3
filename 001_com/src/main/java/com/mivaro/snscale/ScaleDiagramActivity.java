/*
 * Shows a member's body-scale history as two line charts, weight on top and body fat percentage
 * below, each with its own day, week and month tabs. onCreate reads the member, device and
 * category ids from the launching Intent, binds the views, wires the six tabs, then requests the
 * day range and redraws both charts. A tab click restyles its three tabs and queries again for its
 * range with an update index that names only its own chart. Each response is parsed into
 * ScaleDiagramBean, split by indicator key into weight and body fat entry lists, and passed to the
 * matching init…ChartView method. That method either shows an empty layout or sets up the axes,
 * guide lines, markers and a tap listener that prints the tapped point's date under the chart.
 */
package com.mivaro.snscale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snscale.bean.ScaleDiagramBean;
import com.mivaro.snscale.markerview.DetailsMarkerView;
import com.mivaro.snscale.markerview.MyLineChart;
import com.mivaro.snscale.markerview.PositionMarker;
import com.mivaro.snscale.markerview.RoundMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 体脂称曲线图
 */
public class ScaleDiagramActivity extends MyBaseActivity {

    /**
     * These travel from queryHistoryTrend through its callback into handleChartData, whose switch
     * uses them to pick which charts are cleared and rebuilt; any other value rebuilds the lists
     * but redraws neither chart.
     */
    private static final int UPDATE_INDEX_ALL = 1000;//全部刷新
    private static final int UPDATE_INDEX_WEIGHT = 1001;//更新体重曲线
    private static final int UPDATE_INDEX_BODY_FAT = 1002;//更新体脂曲线

    /**
     * Range codes sent to the SDK as dateType; onCreate starts with TYPE_DAY and each tab sends
     * its own code.
     */
    private final String TYPE_DAY = "1";
    private final String TYPE_WEEK = "2";
    private final String TYPE_MONTY = "3";
    /**
     * Members ending in 1 belong to the weight chart and those ending in 2 to the body fat chart;
     * the two groups are driven by separate, parallel code paths that must be kept in step when
     * either is changed.
     */
    private MyLineChart lineChart1;
    private MyLineChart lineChart2;
    private TextView tvDay1;
    private TextView tvWeek1;
    private TextView tvMonth1;
    private TextView tvDiagramName1;
    private LinearLayout llDateType1;
    private RelativeLayout rlHaveData1;
    private RelativeLayout rlEmpty1;
    private RelativeLayout rlChartBottom1;
    private RelativeLayout rlHaveData2;
    private RelativeLayout rlEmpty2;
    private RelativeLayout rlChartBottom2;
    private TextView tvDay2;
    private TextView tvWeek2;
    private TextView tvMonth2;
    private TextView tvDiagramName2;
    private LinearLayout llDateType2;
    private LinearLayout llContent;
    private ImageButton btnLeft;
    private TextView title;
    /**
     * Entry lists for the two charts; every query and every parsed response replaces both, and the
     * init…ChartView methods clamp the entries' values in place before charting them.
     */
    private List<Entry> weightListData;
    private List<Entry> bodyFatListData;
    /**
     * Read from the launching Intent and passed unchanged to every history query; a missing extra
     * leaves the field null.
     */
    private String memberId;
    private String macId;
    private String pid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_scale_diagram);

        // The extras must be read before the first query, because that query sends them to the
        // SDK.
        getIntentData();

        // Views are bound before setListener and before any response can arrive, since both read
        // these fields.
        init();

        setListener();

        // The first load asks for the day range and redraws both charts in one response.
        queryHistoryTrend(TYPE_DAY, UPDATE_INDEX_ALL);
    }

    /**
     * Copies the extras "member_id", "mac_id" and "device_category" into memberId, macId and pid.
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
     * Binds the header and both chart panels by id and sets the two chart titles; every later
     * method uses these fields, so this must run before anything that draws.
     */
    private void init() {
        btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        title = findViewById(R.id.title);
        title.setText("数据趋势");

        llContent = findViewById(R.id.ll_content);

        tvDiagramName1 = findViewById(R.id.tv_diagram_name1);
        llDateType1 = findViewById(R.id.ll_date_type1);
        tvDay1 = findViewById(R.id.tv_day1);
        tvWeek1 = findViewById(R.id.tv_week1);
        tvMonth1 = findViewById(R.id.tv_month1);
        rlHaveData1 = findViewById(R.id.rl_have_data1);
        lineChart1 = findViewById(R.id.line_chart1);
        rlChartBottom1 = findViewById(R.id.rl_chart_bottom1);
        rlEmpty1 = findViewById(R.id.rl_empty1);

        tvDiagramName2 = findViewById(R.id.tv_diagram_name2);
        llDateType2 = findViewById(R.id.ll_date_type2);
        tvDay2 = findViewById(R.id.tv_day2);
        tvWeek2 = findViewById(R.id.tv_week2);
        tvMonth2 = findViewById(R.id.tv_month2);
        rlHaveData2 = findViewById(R.id.rl_have_data2);
        lineChart2 = findViewById(R.id.line_chart2);
        rlChartBottom2 = findViewById(R.id.rl_chart_bottom2);
        rlEmpty2 = findViewById(R.id.rl_empty2);

        tvDiagramName1.setText("体重曲线(kg)");
        tvDiagramName2.setText("体脂曲线(%)");
        // Extra offsets of 2 are added on the left and right of each chart and none at the top or
        // bottom.
        lineChart1.setExtraOffsets(2, 0, 2, 0);
        lineChart2.setExtraOffsets(2, 0, 2, 0);
        displayBackBtn(ScaleDiagramActivity.this);
    }

    /**
     * Six tab handlers share one pattern: clear the date caption below that chart, mark the
     * clicked tab checked (white text, checked background) and its two siblings unchecked, then
     * query with that tab's range and an update index that redraws only that tab's chart.
     */
    private void setListener() {
        //体重，天
        tvDay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption refers to a point of the old data, so it is removed before the new
                // range is requested.
                if (rlChartBottom1 != null) {
                    rlChartBottom1.removeAllViews();
                }
                tvDay1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvDay1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                tvWeek1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvWeek1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvMonth1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvMonth1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                queryHistoryTrend(TYPE_DAY, UPDATE_INDEX_WEIGHT);
            }
        });
        //体重，周
        tvWeek1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlChartBottom1 != null) {
                    rlChartBottom1.removeAllViews();
                }
                tvDay1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvDay1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvWeek1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvWeek1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                tvMonth1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvMonth1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                queryHistoryTrend(TYPE_WEEK, UPDATE_INDEX_WEIGHT);
            }
        });
        //体重，月
        tvMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlChartBottom1 != null) {
                    rlChartBottom1.removeAllViews();
                }
                tvDay1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvDay1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvWeek1.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvWeek1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvMonth1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvMonth1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                queryHistoryTrend(TYPE_MONTY, UPDATE_INDEX_WEIGHT);
            }
        });
        //体脂，天
        tvDay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the weight tabs, but acting on the second chart's caption, tabs
                // and UPDATE_INDEX_BODY_FAT.
                if (rlChartBottom2 != null) {
                    rlChartBottom2.removeAllViews();
                }
                tvDay2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvDay2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                tvWeek2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvWeek2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvMonth2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvMonth2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                queryHistoryTrend(TYPE_DAY, UPDATE_INDEX_BODY_FAT);
            }
        });
        //体脂，周
        tvWeek2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlChartBottom2 != null) {
                    rlChartBottom2.removeAllViews();
                }
                tvDay2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvDay2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvWeek2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvWeek2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                tvMonth2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvMonth2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                queryHistoryTrend(TYPE_WEEK, UPDATE_INDEX_BODY_FAT);
            }
        });
        //体脂，月
        tvMonth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlChartBottom2 != null) {
                    rlChartBottom2.removeAllViews();
                }
                tvDay2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvDay2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvWeek2.setTextColor(ContextCompat.getColor(mContext, R.color.color_69c2f4));
                tvWeek2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_unchecked));
                tvMonth2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvMonth2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_diagram_date_checked));
                queryHistoryTrend(TYPE_MONTY, UPDATE_INDEX_BODY_FAT);
            }
        });
    }

    /**
     * 查询历史趋势
     *
     * @param dateType 查询类型
     */
    private void queryHistoryTrend(String dateType, final int UPDATE_INDEX) {
        // Both lists are replaced before every query, even when only one chart is redrawn. Each
        // response then builds its own fresh lists in handleChartData before appending.
        weightListData = new ArrayList<>();
        bodyFatListData = new ArrayList<>();
        // The SDK answers through OnResultListener; UPDATE_INDEX is declared final so this
        // anonymous listener can capture it and forward it to handleChartData.
        SnSmarthomeBleSDK.getSingleton().queryHistoryTrend(memberId, macId, pid, dateType, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful transport result only shows a failure toast, and both
                // charts keep whatever they last drew.
                if (result != null && result.isSuccess()) {
                    String data = "";
                    if (result.getData() != null) {
                        // The payload is turned into a string and re-parsed as JSON into
                        // ScaleDiagramBean.
                        data = result.getData().toString();
                    }
                    LogX.longE("queryHistoryTrend", "data = " + data);
                    try {
                        ScaleDiagramBean bean = GsonUtils.fromJson(data, ScaleDiagramBean.class);
                        // Only a business code of "0" leads to drawing; any other code shows the
                        // server's description as a toast.
                        if (StringUtil.equals("0", bean.getCode())) {
                            handleChartData(bean, UPDATE_INDEX);
                        } else {
                            TipToast.tip("" + bean.getDesc());
                        }
                    } catch (Exception e) {
                        // Any exception from parsing through the end of chart drawing, including a
                        // non-numeric indicator value in handleChartData, ends up here and is only
                        // printed, with no toast.
                        e.printStackTrace();
                    }

                } else {
                    TipToast.tip("获取历史数据失败");
                }
            }
        });
    }

    /**
     * 处理图表数据
     */
    private void handleChartData(ScaleDiagramBean bean, int UPDATE_INDEX) {
        // Rebuilds both lists from the response: record i of bean.getData() becomes x position i
        // on whichever chart its indicators feed. Example: records [weight 60, pbf 20], [weight
        // 61], [weight 62, pbf 21] give weight points at x 0, 1, 2 and body fat points at x 0 and
        // 2, so a record lacking a key leaves a gap in x rather than shifting later points. Null
        // records, null indicator lists, null keys and null values are skipped.
        weightListData = new ArrayList<>();
        bodyFatListData = new ArrayList<>();
        if (bean != null) {
            if (bean.getData() != null) {
                if (bean.getData().size() > 0) {
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (bean.getData().get(i) != null) {
                            if (bean.getData().get(i).getIndicatorList() != null) {
                                if (bean.getData().get(i).getIndicatorList().size() > 0) {
                                    for (int j = 0; j < bean.getData().get(i).getIndicatorList().size(); j++) {
                                        //体重
                                        if (bean.getData().get(i).getIndicatorList().get(j) != null) {
                                            if (bean.getData().get(i).getIndicatorList().get(j).getIndicatorKey() != null) {
                                                // A record whose list holds the same key twice adds
                                                // two points at the same x.
                                                if ("weight".equals(bean.getData().get(i).getIndicatorList().get(j).getIndicatorKey())) {
                                                    if (bean.getData().get(i).getIndicatorList().get(j).getIndicatorValue() != null) {
                                                        // Float.parseFloat throws on a value that is not a
                                                        // number, which abandons the whole redraw through
                                                        // the catch in queryHistoryTrend.
                                                        float y = Float.parseFloat(bean.getData().get(i).getIndicatorList().get(j).getIndicatorValue());
                                                        // The record's creation time is carried on the
                                                        // entry, and the selection listeners format
                                                        // e.getTime() into the date caption.
                                                        Entry entry = new Entry(i, y, bean.getData().get(i).getCreateTime());
                                                        weightListData.add(entry);
                                                    }
                                                }
                                            }
                                        }
                                        //体脂
                                        if (bean.getData().get(i).getIndicatorList().get(j) != null) {
                                            if (bean.getData().get(i).getIndicatorList().get(j).getIndicatorKey() != null) {
                                                if ("pbf".equals(bean.getData().get(i).getIndicatorList().get(j).getIndicatorKey())) {
                                                    if (bean.getData().get(i).getIndicatorList().get(j).getIndicatorValue() != null) {
                                                        float y = Float.parseFloat(bean.getData().get(i).getIndicatorList().get(j).getIndicatorValue());
                                                        Entry entry = new Entry(i, y, bean.getData().get(i).getCreateTime());
                                                        bodyFatListData.add(entry);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both lists are always rebuilt, but when the index names one chart the other chart keeps
        // the data set it was given earlier.
        switch (UPDATE_INDEX) {
            case UPDATE_INDEX_ALL:
                if (lineChart1 != null) {
                    // clear() drops the old data first, so when the matching list is empty and
                    // init…ChartView returns early, the chart behind the empty layout holds
                    // nothing stale.
                    lineChart1.clear();
                }
                if (lineChart2 != null) {
                    lineChart2.clear();
                }
                initWeightChartView(weightListData);
                initBodyFatChartView(bodyFatListData);
                break;
            case UPDATE_INDEX_WEIGHT:
                if (lineChart1 != null) {
                    lineChart1.clear();
                }
                initWeightChartView(weightListData);
                break;
            case UPDATE_INDEX_BODY_FAT:
                if (lineChart2 != null) {
                    lineChart2.clear();
                }
                initBodyFatChartView(bodyFatListData);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化体重图表
     */
    private void initWeightChartView(List<Entry> listData) {
        // A list that ListUtils.isEmpty reports as empty shows the empty layout and returns before
        // any listener, axis or data set is configured; everything below relies on listData having
        // at least one entry.
        if (!ListUtils.isEmpty(listData)) {
            rlHaveData1.setVisibility(View.VISIBLE);
            rlEmpty1.setVisibility(View.GONE);
        } else {
            rlHaveData1.setVisibility(View.GONE);
            rlEmpty1.setVisibility(View.VISIBLE);
            return;
        }
        // Installing the listener again on each redraw replaces the previous one, so only one
        // listener is attached to the chart.
        lineChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // New detail, position and round markers are attached on every selection, before
                // highlightValue(h) redraws the chart with the tapped point highlighted.
                DetailsMarkerView detailsMarkerView = new DetailsMarkerView(ScaleDiagramActivity.this);
                detailsMarkerView.setChartView(lineChart1);
                lineChart1.setDetailsMarkerView(detailsMarkerView);

                PositionMarker positionMarker = new PositionMarker(ScaleDiagramActivity.this);
                lineChart1.setPositionMarker(positionMarker);

                RoundMarker detMarker = new RoundMarker(ScaleDiagramActivity.this);
                lineChart1.setRoundMarker(detMarker);

                lineChart1.highlightValue(h);

                if (rlChartBottom1 != null) {
                    rlChartBottom1.removeAllViews();
                    // The caption row is inflated fresh each time after the old one is removed, so
                    // at most one date shows under the chart.
                    View viewBottom = LayoutInflater.from(mContext).inflate(R.layout.item_chart_text, null);
                    TextView tvDate = viewBottom.findViewById(R.id.tv_chart_date);

                    // If the time cannot be converted, the exception is printed and the caption is
                    // still added, without the converted date.
                    try {
                        tvDate.setText(DateUtil.strToYearMonthDay(e.getTime()));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Left padding moves the date toward the tapped point. h.getXPx() is the
                    // point's pixel x, and tvDate has not been laid out yet, so getWidth() is 0
                    // here. Example: a tap at 300 px with dip2px(19) returning 57 gives a left
                    // padding of 243 px; a point nearer the left edge than 57 px gives a negative
                    // padding.
                    tvDate.setPadding((int) h.getXPx() - (tvDate.getWidth() / 2 + DensityUtils.dip2px(19)), 0, 0, 0);
                    rlChartBottom1.addView(viewBottom);
                }
                LogX.e("onValueSelected", "X:" + e.getX() + " Y:" + e.getY() + "Entry:" + e.toString() + " highlight: " + h.getXPx());
            }

            @Override
            public void onNothingSelected() {
                // Tapping where no point is selected removes the caption, so no date from an
                // earlier tap remains.
                LogX.e("onNothingSelected", "onNothingSelected");
                if (rlChartBottom1 != null) {
                    rlChartBottom1.removeAllViews();
                }
            }
        });

        lineChart1.getLegend().setEnabled(false);
        lineChart1.getDescription().setEnabled(false);
        // Touch stays on so taps can select points, while dragging and scaling are off, so the
        // full range always stays in view.
        lineChart1.setTouchEnabled(true); // 设置是否可以触摸
        lineChart1.setDragDecelerationFrictionCoef(0.9f);
        lineChart1.setDragEnabled(false);// 是否可以拖拽
        lineChart1.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        lineChart1.setDrawGridBackground(false);//是否绘制绘图区后面的背景矩形
        lineChart1.setHighlightPerDragEnabled(false);//能否拖拽高亮线，根据高亮的线，就可以查看该数据的百分比
        lineChart1.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否
        lineChart1.setBackgroundColor(Color.WHITE);//设置chart 的背景色
        // The y range's top is the largest value after negatives are clamped to 0, plus 50 in the
        // chart's own unit. Example: weights 60.5, 62 and 61 give max 62, so the axis spans 0 to
        // 112. Starting from the first raw value still works when it is negative: once that entry
        // is clamped, 0 exceeds it and becomes the max.
        float max = listData.get(0).getY();
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getY() < 0) {
                    // setY changes the entry itself, so the clamped value is what the data set
                    // below draws.
                    listData.get(i).setY(0f);
                }
                if (listData.get(i).getY() > max) {
                    max = listData.get(i).getY();
                }
            }
        }
        max = max + 50;
        // x轴
        XAxis xAxis = lineChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // With the x axis disabled, only the caption under the chart shows when a point was
        // measured.
        xAxis.setEnabled(false);//隐藏X轴文本

        // y轴
        YAxis axisLeft = lineChart1.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        lineChart1.getAxisRight().setEnabled(false);//使y轴右部文字不绘制
        // Colour 0 is fully transparent, so the y labels are drawn but cannot be seen.
        axisLeft.setTextColor(0);
        axisLeft.setAxisMaximum(max);
        // Fixing the minimum at 0 and the maximum at max keeps the three guide lines at the top,
        // the middle and the bottom of the plot.
        axisLeft.setAxisMinimum(0f);

        // Three grey horizontal guide lines with empty labels mark the axis top, its midpoint and
        // zero; for the example above they sit at 112, 56 and 0.
        LimitLine yLimitLine1 = new LimitLine(max, "");
        yLimitLine1.setLineWidth(1f);
        yLimitLine1.setLineColor(0xFFE0E0E0);
        yLimitLine1.enableDashedLine(10f, 0, 0);
        yLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        yLimitLine1.setTextSize(10f);

        LimitLine yLimitLine2 = new LimitLine((max + 0) / 2, "");
        yLimitLine2.setLineWidth(1f);
        yLimitLine2.setLineColor(0xFFE0E0E0);
        yLimitLine2.enableDashedLine(10f, 0, 0);
        yLimitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        yLimitLine2.setTextSize(10f);

        LimitLine yLimitLine3 = new LimitLine(0f, "");
        yLimitLine3.setLineWidth(1f);
        yLimitLine3.enableDashedLine(10f, 0, 0);
        yLimitLine3.setLineColor(0xFFE0E0E0);
        yLimitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        yLimitLine3.setTextSize(10f);

        // Limit lines on both axes are drawn behind the data line.
        axisLeft.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // Old limit lines are removed first; without this every redraw of the same chart would
        // stack another three lines on the axis.
        axisLeft.removeAllLimitLines();
        axisLeft.addLimitLine(yLimitLine1);
        axisLeft.addLimitLine(yLimitLine2);
        axisLeft.addLimitLine(yLimitLine3);

        // 第一组数据线
        LineDataSet lineDataSet = new LineDataSet(listData, "");
        lineDataSet.setColor(0xFF33CFCF);
        lineDataSet.setCircleColor(0xFF29CCCC);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleHoleColor(Color.WHITE);
        lineDataSet.setCircleHoleRadius(5f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(false);
        //设置折线模式不是直线，如果是画弧线的话，注意，纵坐标一定要从0开始 看上面
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否显示高亮线 这是一组，共享一根线
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawVerticalHighlightIndicatorHalf(true);
        //设置高亮线颜色
        lineDataSet.setHighLightColor(0xFF29CCCC);
        // Only the vertical highlight line is drawn at a tapped point; the horizontal one is off.
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        LineData lineData = new LineData(lineDataSet);
        lineData.setValueTextColor(0xFF20CCCC);
        lineData.setValueTextSize(16f);

        // The data is set before the markers are attached, and animateX(500) replays the line from
        // left to right over 500 ms on each redraw.
        lineChart1.setData(lineData);
        lineChart1.animateX(500);

        // Markers are attached at setup as well; each selection then swaps in new instances of all
        // three.
        DetailsMarkerView detailsMarkerView = new DetailsMarkerView(ScaleDiagramActivity.this);
        detailsMarkerView.setChartView(lineChart1);
        lineChart1.setDetailsMarkerView(detailsMarkerView);

        PositionMarker positionMarker = new PositionMarker(ScaleDiagramActivity.this);
        lineChart1.setPositionMarker(positionMarker);

        RoundMarker detMarker = new RoundMarker(ScaleDiagramActivity.this);
        lineChart1.setRoundMarker(detMarker);
    }

    /**
     * 初始化体脂图表
     */
    private void initBodyFatChartView(List<Entry> listData) {
        // Mirrors initWeightChartView for lineChart2, rlHaveData2, rlEmpty2 and rlChartBottom2,
        // with the same empty handling, listener, styling and range rule; a change to one chart's
        // look must be repeated here.
        if (!ListUtils.isEmpty(listData)) {
            rlHaveData2.setVisibility(View.VISIBLE);
            rlEmpty2.setVisibility(View.GONE);
        } else {
            rlHaveData2.setVisibility(View.GONE);
            rlEmpty2.setVisibility(View.VISIBLE);
            return;
        }
        // Each redraw replaces the body fat chart's listener; it fills rlChartBottom2 on a tap and
        // clears it when nothing is selected.
        lineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DetailsMarkerView detailsMarkerView = new DetailsMarkerView(ScaleDiagramActivity.this);
                detailsMarkerView.setChartView(lineChart2);
                lineChart2.setDetailsMarkerView(detailsMarkerView);

                PositionMarker positionMarker = new PositionMarker(ScaleDiagramActivity.this);
                lineChart2.setPositionMarker(positionMarker);

                RoundMarker detMarker = new RoundMarker(ScaleDiagramActivity.this);
                lineChart2.setRoundMarker(detMarker);

                lineChart2.highlightValue(h);

                if (rlChartBottom2 != null) {
                    rlChartBottom2.removeAllViews();
                    View viewBottom = LayoutInflater.from(mContext).inflate(R.layout.item_chart_text, null);
                    TextView tvDate = viewBottom.findViewById(R.id.tv_chart_date);

                    try {
                        tvDate.setText(DateUtil.strToYearMonthDay(e.getTime()));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Same placement rule as the weight caption: the unmeasured tvDate has width
                    // 0, so the padding is the tap's pixel x minus dip2px(19).
                    tvDate.setPadding((int) h.getXPx() - (tvDate.getWidth() / 2 + DensityUtils.dip2px(19)), 0, 0, 0);
                    rlChartBottom2.addView(viewBottom);
                }
                LogX.e("onValueSelected", "X:" + e.getX() + " Y:" + e.getY() + "Entry:" + e.toString() + " highlight: " + h.getXPx());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the caption here keeps the body fat chart from showing a date for a
                // point that is no longer highlighted.
                LogX.e("onNothingSelected", "onNothingSelected");
                if (rlChartBottom2 != null) {
                    rlChartBottom2.removeAllViews();
                }
            }
        });
        lineChart2.getLegend().setEnabled(false);
        lineChart2.getDescription().setEnabled(false);
        lineChart2.setTouchEnabled(true); // 设置是否可以触摸
        lineChart2.setDragDecelerationFrictionCoef(0.9f);
        lineChart2.setDragEnabled(false);// 是否可以拖拽
        lineChart2.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        lineChart2.setDrawGridBackground(false);//是否绘制绘图区后面的背景矩形
        lineChart2.setHighlightPerDragEnabled(false);//能否拖拽高亮线，根据高亮的线，就可以查看该数据的百分比
        lineChart2.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否
        lineChart2.setBackgroundColor(Color.WHITE);//设置chart 的背景色
        // Same range rule in percent: body fat values 18.5, 21 and 20 give an axis from 0 to 71,
        // with guide lines at 71, 35.5 and 0.
        float max = listData.get(0).getY();
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getY() < 0) {
                    listData.get(i).setY(0f);
                }
                if (listData.get(i).getY() > max) {
                    max = listData.get(i).getY();
                }
            }
        }
        max = max + 50;
        // x轴
        XAxis xAxis = lineChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);//隐藏X轴文本

        // y轴
        YAxis axisLeft = lineChart2.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        lineChart2.getAxisRight().setEnabled(false);//使y轴右部文字不绘制
        axisLeft.setTextColor(0);
        axisLeft.setAxisMaximum(max);
        // The zero minimum is what makes the midpoint guide line fall halfway up the plot.
        axisLeft.setAxisMinimum(0);

        LimitLine yLimitLine1 = new LimitLine(max, "");
        yLimitLine1.setLineWidth(1f);
        yLimitLine1.setLineColor(0xFFE0E0E0);
        yLimitLine1.enableDashedLine(10f, 0, 0);
        yLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        yLimitLine1.setTextSize(10f);

        LimitLine yLimitLine2 = new LimitLine((max + 0) / 2, "");
        yLimitLine2.setLineWidth(1f);
        yLimitLine2.setLineColor(0xFFE0E0E0);
        yLimitLine2.enableDashedLine(10f, 0, 0);
        yLimitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        yLimitLine2.setTextSize(10f);

        LimitLine yLimitLine3 = new LimitLine(0f, "");
        yLimitLine3.setLineWidth(1f);
        yLimitLine3.enableDashedLine(10f, 0, 0);
        yLimitLine3.setLineColor(0xFFE0E0E0);
        yLimitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        yLimitLine3.setTextSize(10f);

        axisLeft.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // Clearing before adding keeps exactly three guide lines on the body fat axis across
        // repeated tab switches.
        axisLeft.removeAllLimitLines();
        axisLeft.addLimitLine(yLimitLine1);
        axisLeft.addLimitLine(yLimitLine2);
        axisLeft.addLimitLine(yLimitLine3);

        // 第一组数据线
        LineDataSet lineDataSet = new LineDataSet(listData, "");
        lineDataSet.setColor(0xFF33CFCF);
        lineDataSet.setCircleColor(0xFF29CCCC);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(6f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleHoleColor(Color.WHITE);
        lineDataSet.setCircleHoleRadius(5f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawValues(false);
        //设置折线模式不是直线，如果是画弧线的话，注意，纵坐标一定要从0开始 看上面
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //是否显示高亮线 这是一组，共享一根线
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawVerticalHighlightIndicatorHalf(true);
        //设置高亮线颜色
        lineDataSet.setHighLightColor(0xFF29CCCC);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        LineData lineData = new LineData(lineDataSet);
        lineData.setValueTextColor(0xFF20CCCC);
        lineData.setValueTextSize(16f);

        // As on the weight chart, the data is set and animated over 500 ms before the markers are
        // attached.
        lineChart2.setData(lineData);
        lineChart2.animateX(500);

        // These markers serve until the first tap, when the selection listener replaces them.
        DetailsMarkerView detailsMarkerView = new DetailsMarkerView(ScaleDiagramActivity.this);
        detailsMarkerView.setChartView(lineChart2);
        lineChart2.setDetailsMarkerView(detailsMarkerView);

        PositionMarker positionMarker = new PositionMarker(ScaleDiagramActivity.this);
        lineChart2.setPositionMarker(positionMarker);

        RoundMarker detMarker = new RoundMarker(ScaleDiagramActivity.this);
        lineChart2.setRoundMarker(detMarker);
    }
}
