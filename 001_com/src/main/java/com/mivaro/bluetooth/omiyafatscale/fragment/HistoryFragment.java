/*
 * Draws a user's body-scale history as a line chart of weight or of body-fat rate, and lets the
 * user switch between day, week and month views. groupHistory turns the host activity's record
 * list into the days, weeks and months lists. setCurrentItem then rebuilds the chart from one of
 * those lists, selects a point and scrolls the viewport to it through setPolyChange. It also
 * reports the choice to OnPolyListener. tab_flag (weight or fat) and time_tag (granularity) are
 * shared state that decide filtering, chart type and labels, so tab_flag must be set before
 * grouping. Deleting the selected day record goes through a confirm dialog and a Handler whose
 * success message regroups and redraws.
 */
package com.mivaro.bluetooth.omiyafatscale.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.view.HistoryDelDataDialog;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.ViewportChangeListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Axis;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.AxisValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Line;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.LineChartData;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.PointValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.SelectedValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Viewport;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.view.LineChartView;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaHistoryActivity;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.utils.IntentUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends Fragment {
    private View view;

    /**
     * Notified after a deletion has been applied locally, once the day list has been regrouped and
     * redrawn.
     */
    private OnDelListener onDelListener;
    /**
     * Receives onTabChange when a whole list is redrawn, and onItemSelected when the selected
     * point changes.
     */
    private OnPolyListener onPolyListener;

    private LineChartView weightView;
    private LineChartData weightData;

    private LineChartView fatView;
    private LineChartData fatData;

    /**
     * Grouped views of the activity's records, with one record per day, per week-of-month or per
     * month, in chart order. groupHistory replaces these lists rather than clearing them, so a
     * reference obtained earlier keeps the old content.
     */
    private List<HistoryData> days = new ArrayList<>();
    private List<HistoryData> weeks = new ArrayList<>();
    private List<HistoryData> months = new ArrayList<>();
    /**
     * Index of the selected point in the list currently charted; -1 until setPolyChange first
     * lands on an existing point.
     */
    private int pointIndex = -1;

    private TextView dayTabView;
    private TextView weekTabView;
    private TextView monthTabView;

    public enum TAB_FLAG {
        WEIGHT, FAT
    }
    /**
     * Null until refresh or setTabFlag runs; while null, groupHistory filters nothing and
     * setCurrentItem draws no chart.
     */
    private TAB_FLAG tab_flag;

    private enum TIME_TAG {
        DAY, WEEK, MONTH
    }
    private TIME_TAG time_tag;

    private OmiyaHistoryActivity historyActivity;

    /**
     * The delete button is only shown on the day tab (showDel in setDaySelected), so pointIndex is
     * read as an index into days. The removal relies on days holding the same objects as the
     * activity list, because groupHistory stores references and does not copy them.
     */
    public void delSuccess() {
        //删除本条数据
        historyActivity.getDatas().remove(days.get(pointIndex));
        groupHistory(historyActivity.getDatas());
        //更新视图
        int size = days.size();
        // Keeps the selection near the deleted point. For example, with 5 days and pointIndex 4,
        // the regrouped list has 4 entries, so index becomes 3; an empty list gives -1, which the
        // next line raises to 0.
        int index = pointIndex >= size ? size - 1 : pointIndex;
        index = index < 0 ? 0 : index;
        setCurrentItem(days, index);
    }

    /**
     * Order matters here: the chart data must be rebuilt before a value can be selected or
     * scrolled to, because both look up points in the new line's value list.
     */
    private void setCurrentItem(List<HistoryData> list, int index) {
        if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
            setWeightChart(list);
            setWeightChartSelected(index);
        } else if (TAB_FLAG.FAT.equals(tab_flag)) {
            setFatChart(list);
            setFatChartSelected(index);
        }
        //移动到选中的折点
        setPolyChange(index);
        //tabChange回调
        if (onPolyListener != null) {
            // onTabChange comes first with the whole list, then onItemSelected with the same
            // index, so a listener can rebuild from the list before acting on the index.
            onPolyListener.onTabChange(list, index);
            onPolyListener.onItemSelected(index);
        }
    }

    /*设置折点位置，index：折点index*/
    public void setPolyChange(int index) {
        //重量
        if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
            List<PointValue> axisValues = weightView.getLineChartData().getLines().get(0).getValues();
            // An out-of-range index leaves both the viewport and pointIndex unchanged, for example
            // index 0 on an empty list. setOtherInfo still runs and falls back to an empty record.
            if (index < axisValues.size()) {
                PointValue pointValue = axisValues.get(index);
                weightView.moveTo(pointValue.getX(), pointValue.getY());
                pointIndex = index;
            }
            setOtherInfo(index);
        } else if (TAB_FLAG.FAT.equals(tab_flag)) {
            //脂肪率
            List<PointValue> axisValues = fatView.getLineChartData().getLines().get(0).getValues();
            if (index < axisValues.size()) {
                PointValue pointValue = axisValues.get(index);
                fatView.moveTo(pointValue.getX(), pointValue.getY());
                pointIndex = index;
            }
            setOtherInfo(index);
        }
    }

    //按日、周、月分组历史数据
    public void groupHistory(List<HistoryData> list) {
        // LinkedHashMap keeps each key at the position of its first insertion, while a later put
        // on the same key replaces the value. Scanning the list backwards therefore orders keys by
        // where they first appear from the end. Each key ends up holding the record with the
        // lowest list index for that key.
        LinkedHashMap<String, HistoryData> dayMap = new LinkedHashMap<>();
        LinkedHashMap<String, HistoryData> weekMap = new LinkedHashMap<>();
        LinkedHashMap<String, HistoryData> monthMap = new LinkedHashMap<>();

        // With no records, all three lists are emptied and the y ranges keep their previous
        // values.
        if (list == null || list.size() == 0) {
            days = new ArrayList<>();
            weeks = new ArrayList<>();
            months = new ArrayList<>();
            return;
        }

        //计算y轴最大值、最小值
        List<Float> minMaxY = getMinMaxY(list);
        // The weight range is kept in fields because setWeightChart reuses it for its viewports;
        // the fat range is recomputed from age and sex each time.
        minYWeight = minMaxY.get(0);
        maxYWeight = minMaxY.get(1);
        Map<String, Object> fatY = getFatY();
        float minFatY = (float) fatY.get("minY");
        float maxFatY = (float) fatY.get("maxY");

        for (int i = list.size() - 1; i >= 0; i--) {
            HistoryData data = list.get(i);
            // data1 and data3 are parsed as whole numbers in tenths (a weight of 65.3 arrives as
            // 653). A non-numeric string makes Integer.valueOf throw a NumberFormatException.
            int weight = Integer.valueOf(data.getData1());
            int fatRate = Integer.valueOf(data.getData3());
            String time = data.getDeviceDttm();
            //tab的最大值，最小值
            if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
                if (weight <= 0) continue;
                // The chart ranges are in display units, so they are multiplied by 10 to compare
                // with the raw tenths. On the fat tab, with the 5 to 45 range, only raw values
                // from 50 to 450 are kept.
                if (weight < minYWeight * 10 || weight > maxYWeight * 10) continue;
            } else if (TAB_FLAG.FAT.equals(tab_flag)) {
                if (fatRate <= 0) continue;
                if (fatRate < minFatY * 10 || fatRate > maxFatY * 10) continue;
            }
            // Records whose time is shorter than "yyyy-MM-dd" are dropped. This also ensures that
            // getXLabel and getLeftLabel can take substrings up to index 10.
            if (!TextUtils.isEmpty(time) && time.length() >= 10) {
                String day = time.substring(0, 10);
                String month = time.substring(0, 7);
                // A week key is the "yyyy-MM" prefix plus the week-of-month from getWeek, so the
                // same week number in different months gives different keys.
                String week = month + "-" + getWeek(day);
                dayMap.put(day, data);
                weekMap.put(week, data);
                monthMap.put(month, data);
            }
        }

        days = map2List(dayMap);
        weeks = map2List(weekMap);
        months = map2List(monthMap);
    }

    /**
     * Splits a month into fixed 7-day blocks by day of month: days 1–7 give 1, days 8–14 give 2,
     * days 15–21 give 3, and every later day, including the 29th to 31st, gives 4. An unparseable
     * string gives -1.
     */
    private int getWeek(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        if (date == null) return -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        if (day <= 7) return 1;
        else if (day > 7 && day <= 14) return 2;
        else if (day > 14 && day <= 21) return 3;
        else if (day > 21) return 4;
        else return -1;
    }

    /**
     * Copies the values in the map's insertion order, which becomes the x order of the chart
     * points.
     */
    private List<HistoryData> map2List(LinkedHashMap<String, HistoryData> map) {
        List<HistoryData> list = new ArrayList<>();
        if (map == null || map.size() == 0) return list;
        for (String key : map.keySet()) {
            list.add(map.get(key));
        }
        return list;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to OmiyaHistoryActivity, so attaching this fragment to any other activity
        // throws a ClassCastException.
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created here but left empty; nothing is charted until refresh or
        // setTabFlag sets tab_flag and calls setDaySelected.
        view = inflater.inflate(R.layout.fragment_omiya_history, null);

        // Must run before setTabFlag can be called, because setTabFlag writes to chatTypeView.
        initChatType();

        setDayTab();
        setWeekTab();
        setMonthTab();

        initWeightChart();
        initFatChart();

        return view;
    }

    private RelativeLayout chatTypeRootView;
    private TextView chatTypeView;
    private ImageView chatTypeChangeView;
    private void initChatType() {
        chatTypeRootView = view.findViewById(R.id.chat_type_root);
        chatTypeView = view.findViewById(R.id.chat_type);
        chatTypeChangeView = view.findViewById(R.id.chat_type_change);
        // Switches between the weight and fat fragments in the host activity instead of redrawing
        // this fragment.
        chatTypeChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004037014");
                if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
                    historyActivity.showFatFragment();
                } else if (TAB_FLAG.FAT.equals(tab_flag)) {
                    historyActivity.showWeightFragment();
                }
            }
        });
    }

    public void showTypeChangeView() {
        if (chatTypeChangeView != null) {
            chatTypeChangeView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTypeChangeView() {
        if (chatTypeChangeView != null) {
            chatTypeChangeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops pending delete results so the handler does not touch views or call delSuccess
        // after the views are gone.
        removeMessage();
    }

    private void removeMessage() {
        if (deleteHandler == null) return;
        if (deleteHandler.hasMessages(0)) {
            deleteHandler.removeMessages(0);
        }
        if (deleteHandler.hasMessages(-1)) {
            deleteHandler.removeMessages(-1);
        }
    }

    //刷新数据
    public void refresh(TAB_FLAG tab_flag, List<HistoryData> datas) {
        // tab_flag is assigned before grouping because groupHistory filters records by the range
        // of the active tab.
        this.tab_flag = tab_flag;
        groupHistory(datas);
        // Each refresh returns to the day tab with its last point selected.
        setDaySelected();
    }

    private void initDatas() {
        historyActivity = (OmiyaHistoryActivity) getActivity();
    }

    //天tab
    private void setDayTab() {
        dayTabView = view.findViewById(R.id.day);
        dayTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004037015");
                setDaySelected();
            }
        });
    }
    private void setDaySelected() {
        time_tag = TIME_TAG.DAY;

        tabSelected(dayTabView);
        tabUnselected(weekTabView);
        tabUnselected(monthTabView);
        // The delete button is shown only on the day tab, since deletion targets a single day
        // record.
        historyActivity.showDel();

        int size = days.size();
        // Selects the last point of the list; an empty list gives 0, which the chart helpers treat
        // as out of range and skip.
        int index = size > 0 ? size - 1 : size;
        setCurrentItem(days, index);
    }

    //月tab
    private void setMonthTab() {
        monthTabView = view.findViewById(R.id.month);
        monthTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004037017");
                setMonthSelected();
            }
        });
    }
    private void setMonthSelected() {
        time_tag = TIME_TAG.MONTH;

        tabSelected(monthTabView);
        tabUnselected(dayTabView);
        tabUnselected(weekTabView);
        // Week and month points merge several records, so delete is hidden on these tabs.
        historyActivity.hideDel();

        int size = months.size();
        int index = size > 0 ? size - 1 : size;
        setCurrentItem(months, index);
    }

    //周tab
    private void setWeekTab() {
        weekTabView = view.findViewById(R.id.week);
        weekTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004037016");
                setWeekSelected();
            }
        });
    }
    private void setWeekSelected() {
        time_tag = TIME_TAG.WEEK;

        tabSelected(weekTabView);
        tabUnselected(dayTabView);
        tabUnselected(monthTabView);
        historyActivity.hideDel();

        int size = weeks.size();
        int index = size > 0 ? size - 1 : size;
        setCurrentItem(weeks, index);
    }

    private void tabSelected(TextView tabView) {
        if (tabView == null) return;
        // Returns early while the fragment has no live activity, because getResources would then
        // fail.
        if (isFinishing()) return;
        tabView.setBackgroundResource(R.drawable.bg_date_selected2);
        tabView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
    }

    private void tabUnselected(TextView tabView) {
        if (tabView == null) return;
        if (isFinishing()) return;
        tabView.setBackgroundResource(R.drawable.bg_date_unselected2);
        tabView.setTextColor(getResources().getColor(R.color.color_29CCCC));
    }

    /**
     * Checks the network, checks that pointIndex is within days, then asks for confirmation before
     * calling delReq.
     */
    public void doDel() {
        //无网络
        if (!UIHelper.isNetworkConnected(historyActivity)) {
            Toast.makeText(historyActivity, getResources().getString(R.string.network_withoutnet),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (days == null || days.size() == 0 || pointIndex >= days.size()) return;
        // The record key is captured now, so changing the selection while the dialog is open does
        // not change which record is deleted.
        final String statusIndex = days.get(pointIndex).getStatusIndex();

        HistoryDelDataDialog dialog = new HistoryDelDataDialog(historyActivity, R.style.AirDialog);
        dialog.setOnListener(new HistoryDelDataDialog.OnListener() {
            @Override
            public void onDel() {
                delReq(statusIndex);
            }
        });
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    historyActivity.hideProgressView();
                    Toast.makeText(historyActivity, "删除成功", Toast.LENGTH_SHORT).show();
                    delSuccess();
                    if (onDelListener != null) {
                        onDelListener.onDel();
                    }
                    break;
                case -1:
                    historyActivity.hideProgressView();
                    Toast.makeText(historyActivity, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void delReq(String statusIndex) {
        historyActivity.showProgressView();

    }

    private void initWeightChart() {
        weightView = view.findViewById(R.id.weight_chart);
        weightView.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
            }
        });
        weightView.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                LogX.d("Tag", "onValueSelected:pointIndex=" + pointIndex + ";" + "this.pointIndex=" + HistoryFragment.this.pointIndex);
                // Touching the point that is already selected does nothing. A new point scrolls to
                // it and reports onItemSelected, but not onTabChange, because the list itself has
                // not changed.
                if (pointIndex != HistoryFragment.this.pointIndex) {
                    setPolyChange(pointIndex);
                    if (onPolyListener != null) {
                        onPolyListener.onItemSelected(pointIndex);
                    }
                }
            }

            @Override
            public void onValueDeselected() {
            }
        });
    }

    /**
     * Sets the heading next to the chart and passes the selected record's time to the activity.
     * Day and week views show the two-digit month followed by a month suffix; the month view shows
     * the four-digit year followed by a year suffix. An out-of-range pos leaves data as a fresh
     * HistoryData, whose time is passed on unchanged.
     */
    private void setOtherInfo(int pos) {
        if (isFinishing()) return;
        HistoryData data = new HistoryData();
        String time = "";

        if (TIME_TAG.DAY.equals(time_tag)) {
            if (days.size() > pos) data = days.get(pos);
            time = getLeftLabel(data.getDeviceDttm());
            if (!TextUtils.isEmpty(time)) time += "月";
        } else if (TIME_TAG.WEEK.equals(time_tag)) {
            if (weeks.size() > pos) data = weeks.get(pos);
            time = getLeftLabel(data.getDeviceDttm());
            if (!TextUtils.isEmpty(time)) time += "月";
        } else if (TIME_TAG.MONTH.equals(time_tag)) {
            if (months.size() > pos) data = months.get(pos);
            time = getLeftLabel(data.getDeviceDttm());
            if (!TextUtils.isEmpty(time)) time += "年";
        }
        if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
            // Only the label of the visible chart is updated; the other chart's label keeps its
            // old text.
            TextView weightLabel = view.findViewById(R.id.weight_label);
            weightLabel.setText(time);
        } else if (TAB_FLAG.FAT.equals(tab_flag)) {
            TextView fatLabel = view.findViewById(R.id.fat_label);
            fatLabel.setText(time);
        }

        //选中日期
        historyActivity.setDate(data.getDeviceDttm());
    }

    /**
     * True when there is no activity, when the activity is finishing, or when this fragment is
     * detached. UI helpers call it so that they skip work during teardown.
     */
    private boolean isFinishing() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return true;
        }
        return isDetached();
    }

    /**
     * Weight y range in kilograms for the chart, derived by getMinMaxY and also used by
     * groupHistory to filter records.
     */
    private float minYWeight, maxYWeight;   //根据显示范围刷新weightMin、weightMax
    //获取最小值、最大值
    private List<Float> getMinMaxY(List<HistoryData> datas) {
        List<Float> list = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            list.add(0.0f);
            list.add(0.0f);
            return list;
        }

        int min = Integer.valueOf(datas.get(0).getData1());
        int max = min;
        for (int i = 0; i < datas.size(); i++) {
            int tmp = Integer.valueOf(datas.get(i).getData1());
            if (tmp < min) min = tmp;
            if (tmp > max) max = tmp;
        }

        if (historyActivity.getAge() <= 16) {
            min -= 50;
            max += 150;
        } else {
            min -= 150;
            max += 50;
        }

        list.add(min * 1.0f / 10);
        list.add(max * 1.0f / 10);
        return list;
    }

    //x轴刻度
    private String getXLabel(String time) {
        if (TextUtils.isEmpty(time)) return "";
        String xLabel = "";
        if (time_tag == TIME_TAG.DAY) {
            xLabel = time.substring(8, 10);
        } else if (time_tag == TIME_TAG.WEEK) {
            xLabel = "第" + getWeek(time.substring(0, 10)) + "周";
        } else if (time_tag == TIME_TAG.MONTH) {
            xLabel = time.substring(5, 7) + "月";
        }
        return xLabel;
    }

    private String getLeftLabel(String time) {
        if (TextUtils.isEmpty(time)) return "";
        String leftLabel = "";
        if (time_tag == TIME_TAG.DAY) {
            leftLabel = time.substring(5, 7);
        } else if (time_tag == TIME_TAG.WEEK) {
            leftLabel = time.substring(5, 7);
        } else if (time_tag == TIME_TAG.MONTH) {
            leftLabel = time.substring(0, 4);
        }
        return leftLabel;
    }

    private void setWeightChart(List<HistoryData> list) {
        // Stops any running animation before the chart data is replaced.
        weightView.cancelDataAnimation();

        int size = list.size();
        List<AxisValue> axisXValues = new ArrayList<>();//x轴数据
        List<PointValue> pointValues = new ArrayList<>();//点

        for (int i = 0; i < size; i++) {
            // x is the list position, so point i always matches list index i; selection and
            // pointIndex depend on this.
            float weight = Integer.valueOf(list.get(i).getData1()) * 1.0f / 10;
            float x = i;
            PointValue pointValue = new PointValue(x, weight);
            pointValues.add(pointValue);
            //x轴刻度
            String deviceDttm = list.get(i).getDeviceDttm();
            AxisValue axisXValue = new AxisValue(x).setLabel(getXLabel(deviceDttm));
            axisXValues.add(axisXValue);
        }

        Line line = new Line(pointValues);
        line.setColor(Color.parseColor("#29CCCC")).
                setCubic(true).
                setStrokeWidth(1);

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        // A new LineChartData is built on every call, so any earlier selection on the chart is
        // lost until setWeightChartSelected runs.
        weightData = new LineChartData(lines);

        //x轴（带刻度）
        //x轴的值
        weightData.setAxisXTop(new Axis(axisXValues).
                setHasLines(true).
                setTextColor(Color.parseColor("#999999")).
                setTextSize(11).
                setLineColor(Color.parseColor("#E0E0E0")));
        //y轴（无刻度）
        weightData.setAxisYLeft(new Axis().
                setHasLines(false).
                setHasSeparationLine(false).
                setAutoGenerated(false));

        weightView.setLineChartData(weightData);

        //设置最大Viewport
        weightView.setViewportCalculationEnabled(false);
        // Allows scrolling from x = -4 to size + 3, so the first and last points can be scrolled
        // away from the edges.
        float viewMaxXTmp = size + 3;
        Viewport maxViewport = new Viewport(-4f, maxYWeight, viewMaxXTmp, minYWeight);
        weightView.setMaximumViewport(maxViewport);

        //设置初始viewport
        Viewport curViewport = new Viewport(-1f, maxYWeight, 6.5f, minYWeight);
        weightView.setCurrentViewport(curViewport);

        //不允许放大缩小
        weightView.setZoomEnabled(false);
    }

    //选中折点
    private void setWeightChartSelected(int index) {
        SelectedValue value = new SelectedValue();
        value.setFirstIndex(0);
        // Skips out-of-range indexes, for example index 0 when the list is empty, so selectValue
        // never gets a missing point.
        if (index >= weightView.getLineChartData().getLines().get(0).getValues().size()) return;
        value.setSecondIndex(index);
        weightView.selectValue(value);
    }

    private void initFatChart() {
        fatView = view.findViewById(R.id.fat_chart);

        fatView.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {

            }
        });
        fatView.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // Same rule as the weight chart: only a change of point moves the view and calls
                // onItemSelected.
                if (pointIndex != HistoryFragment.this.pointIndex) {
                    setPolyChange(pointIndex);
                    if (onPolyListener != null) {
                        onPolyListener.onItemSelected(pointIndex);
                    }
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    //y轴（带刻度）
    //获取最小、最大fat、y轴刻度
    private Map<String, Object> getFatY() {
        int age = historyActivity.getAge();
        int sex = historyActivity.getSex();

        Map<String, Object> map = new HashMap<>();
        List<AxisValue> axisYValues = new ArrayList<>();
        float minFat = 0f;
        float maxFat = 0f;
        // A sex value other than 0 or 1 matches no branch; the range stays 0..0 and the tick list
        // is empty, so getPointY returns 0 for every point.
        if (sex == 0 && age <= 39) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue21 = new AxisValue(15f).setLabel("21").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue21);
            AxisValue axisValue35 = new AxisValue(25f).setLabel("35").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue35);
            AxisValue axisValue40 = new AxisValue(35f).setLabel("40").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue40);
        } else if (sex == 0 && (age >= 40 && age <= 59)) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue22 = new AxisValue(15f).setLabel("22").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue22);
            AxisValue axisValue36 = new AxisValue(25f).setLabel("36").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue36);
            AxisValue axisValue41 = new AxisValue(35f).setLabel("41").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue41);
        } else if (sex == 0 && age >= 60) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue23 = new AxisValue(15f).setLabel("23").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue23);
            AxisValue axisValue37 = new AxisValue(25f).setLabel("37").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue37);
            AxisValue axisValue42 = new AxisValue(35f).setLabel("42").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue42);
        } else if (sex == 1 && age <= 39) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue11 = new AxisValue(15f).setLabel("11").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue11);
            AxisValue axisValue22 = new AxisValue(25f).setLabel("22").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue22);
            AxisValue axisValue27 = new AxisValue(35f).setLabel("27").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue27);
        } else if (sex == 1 && (age >= 40 && age <= 59)) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue12 = new AxisValue(15f).setLabel("12").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue12);
            AxisValue axisValue23 = new AxisValue(25f).setLabel("23").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue23);
            AxisValue axisValue28 = new AxisValue(35f).setLabel("28").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue28);
        } else if (sex == 1 && age >= 60) {
            minFat = 5f;
            maxFat = 45f;
            AxisValue axisValue5 = new AxisValue(5f).setLabel("5").setColor(Color.parseColor("#6637DE"));
            axisYValues.add(axisValue5);
            AxisValue axisValue14 = new AxisValue(15f).setLabel("14").setColor(Color.parseColor("#00B4FF"));
            axisYValues.add(axisValue14);
            AxisValue axisValue25 = new AxisValue(25f).setLabel("25").setColor(Color.parseColor("#8CD01C"));
            axisYValues.add(axisValue25);
            AxisValue axisValue30 = new AxisValue(35f).setLabel("30").setColor(Color.parseColor("#FAB23A"));
            axisYValues.add(axisValue30);
        }

        map.put("minY", minFat);
        map.put("maxY", maxFat);
        map.put("axisYValues", axisYValues);
        return map;
    }

    private void setFatChart(List<HistoryData> list) {
        fatView.cancelDataAnimation();

        Map<String, Object> fatY = getFatY();
        float minFat = (float) fatY.get("minY");
        float maxFat = (float) fatY.get("maxY");
        ArrayList<AxisValue> axisYValues = (ArrayList<AxisValue>) fatY.get("axisYValues");

        int size = list.size();
        List<AxisValue> axisXValues = new ArrayList<>();//x轴数据
        List<PointValue> pointValues = new ArrayList<>();//点

        for (int i = 0; i < size; i++) {
            float fat = Integer.valueOf(list.get(i).getData3()) * 1.0f / 10;
            float x = i;
            // Fat values are not drawn at their raw percentage; getPointY maps them into the
            // equal-height bands laid out by getFatY.
            float y = getPointY(minFat, maxFat, axisYValues, fat);
            PointValue pointValue = new PointValue(x, y);
            pointValues.add(pointValue);
            //x轴刻度
            String deviceDttm = list.get(i).getDeviceDttm();
            AxisValue axisXValue = new AxisValue(x).setLabel(getXLabel(deviceDttm));
            axisXValues.add(axisXValue);
        }

        Line line = new Line(pointValues);
        line.setColor(Color.parseColor("#29CCCC")).
                setCubic(true).
                setStrokeWidth(1);

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        fatData = new LineChartData(lines);

        //x轴（带刻度）
        //x轴的值
        fatData.setAxisXTop(new Axis(axisXValues).
                setHasLines(true).
                setTextColor(Color.parseColor("#999999")).
                setTextSize(11).
                setLineColor(Color.parseColor("#F7F1F1")));
        //y轴（带刻度）
        fatData.setAxisYLeft(new Axis(axisYValues).
                setHasLines(false).
                setHasSeparationLine(false).
                setTextSize(12));

        fatView.setLineChartData(fatData);

        //设置最大Viewport
        fatView.setViewportCalculationEnabled(false);
        float maxViewportX = size + 3;
        // Same scroll and initial window layout as the weight chart, with the fixed 5..45 fat
        // range used vertically.
        Viewport maxViewport = new Viewport(-4f, maxFat, maxViewportX, minFat);
        fatView.setMaximumViewport(maxViewport);

        //设置初始viewport
        Viewport curViewport = new Viewport(-1f, maxFat, 6.5f, minFat);
        fatView.setCurrentViewport(curViewport);

        //不允许放大缩小
        fatView.setZoomEnabled(false);
    }

    //按y轴刻度分段插值，计算折点的y坐标
    private float getPointY(float minFat, float maxFat, List<AxisValue> axisYValues, float fat) {
        if (axisYValues == null || axisYValues.size() == 0) return 0;
        int index = -1;
        for (int i = 0; i < axisYValues.size(); i++) {
            float tmp = Float.valueOf(String.valueOf(axisYValues.get(i).getLabel()));
            if (tmp > fat) {
                index = i - 1;
                break;
            } else if (tmp == fat) {
                index = i;
                break;
            }
        }
        // When no label is larger than fat, the top band is used. Example: fat 42 gives index 3,
        // and because no label follows it, endY becomes maxFat 45, so y = 10·(42−40)/(45−40) + 35
        // = 39.
        if (index == -1) index = axisYValues.size() - 1;
        float startY = axisYValues.size() > index && index >= 0 ? Float.valueOf(String.valueOf(axisYValues.get(index).getLabel())) : 0;
        // When index + 1 equals the label count, the band ends at maxFat; any other out-of-range
        // case gives 0.
        float endY = axisYValues.size() > (index + 1) && (index + 1) >= 0 ? Float.valueOf(String.valueOf(axisYValues.get(index + 1).getLabel())) : axisYValues.size() != (index + 1) ? 0 : maxFat;
        float y = 0;
        // A zero-width band adds no offset, so fat equal to a label maps exactly onto that label's
        // position.
        if (endY - startY != 0) {
            y = 1.0f * (maxFat - minFat) / 4 * (fat - startY) / (endY - startY);
        }
        return y += axisYValues.get(index).getValue();
    }

    /*选中折点
    index:tab内对应的数据日、周、月index*/
    private void setFatChartSelected(int index) {
        SelectedValue value = new SelectedValue();
        value.setFirstIndex(0);
        // Same range guard as the weight chart; index is the position in the day, week or month
        // list being shown.
        if (index >= fatView.getLineChartData().getLines().get(0).getValues().size()) return;
        value.setSecondIndex(index);
        fatView.selectValue(value);
    }

    //设置体重、脂肪
    public void setTabFlag(TAB_FLAG tab) {
        tab_flag = tab;
        if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
            view.findViewById(R.id.weight_root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fat_root).setVisibility(View.GONE);
            chatTypeView.setText("体重曲线");
        } else if (TAB_FLAG.FAT.equals(tab_flag)) {
            view.findViewById(R.id.weight_root).setVisibility(View.GONE);
            view.findViewById(R.id.fat_root).setVisibility(View.VISIBLE);
            chatTypeView.setText("脂肪曲线");
        }
        setDaySelected();
    }

    //分享
    public void doShare() {
        //模拟屏幕截图
        View v = getActivity().findViewById(R.id.content);
        // The drawing cache of the activity's content view is used as the screenshot bitmap handed
        // to the share intent.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();

        IntentUtils.intentShare(historyActivity, bitmap);
    }

    /**
     * Returns the live list; after the next groupHistory, this fragment holds a different list
     * object.
     */
    public List<HistoryData> getDays() {
        return days;
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public void setOnPolyListener(OnPolyListener onPolyListener) {
        this.onPolyListener = onPolyListener;
    }

    //折点切换
    public interface OnPolyListener {
        void onItemSelected(int index);
        void onTabChange(List<HistoryData> datas, int index);
    }

    public interface OnDelListener {
        void onDel();
    }
}
