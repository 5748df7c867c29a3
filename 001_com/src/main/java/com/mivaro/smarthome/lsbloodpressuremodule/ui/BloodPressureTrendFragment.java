/*
 * Shows a line chart of blood pressure and heart rate trends for one day, week or month, chosen by
 * the "dateStatus" argument, with buttons to step to earlier or later periods. On creation it
 * reads its arguments, sets up the chart axes for the mode, and asks BloodPressureTrendPresenter
 * for data over mStartDate to mEndDate. The presenter answers through showView, which switches to
 * the UI thread and draws the result, an empty chart or a retry view. Each step to another period
 * recomputes the range, clears the chart and averages, shows the loading view and requests again;
 * mCurDate marks the newest period, past which the next button is disabled.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPTrendDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BloodPressureDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.TrendDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.BloodPressureTrendPresenter;
import com.mivaro.smarthome.lsbloodpressuremodule.util.CalendarUtil;
import com.mivaro.smarthome.lsbloodpressuremodule.widget.DataMarkerView;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class BloodPressureTrendFragment extends SuningBaseFragment<IBaseView, BloodPressureTrendPresenter> {

    /**
     * Week-mode x labels; an x value from 1 to 7 maps to index value minus one, so x = 3 shows
     * WEEK[2].
     */
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
    private LineChart mLineChart;
    private XAxis mXAxis;
    private ImageView mPreImage;
    private ImageView mNextImage;
    private TextView mThisPeriodText;
    private TextView mCurDateText;
    /**
     * Start of the period that contains mInitDate, set once in initData; stepping forward stops
     * when mStartDate reaches it.
     */
    private Date mCurDate;
    /**
     * mStartDate and mEndDate bound the range sent to the presenter; in DAY mode both hold the
     * same date.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Taken when the fragment object is built, so "current period" is fixed at that moment and
     * does not roll over while the fragment lives.
     */
    private Date mInitDate = new Date();
    /**
     * Mode string; the code handles only "DAY", "WEEK" and "MONTH".
     */
    private String dateStatus;
    private String mac;
    private String pid;
    private TextView mHighPressureAvgValue;
    private TextView mLowPressureAvgValue;
    private TextView mHeartRateAvgValue;
    private int userNo;

    /**
     * Its visibility also acts as a busy flag that clickSwitchDate checks before changing the
     * period.
     */
    private View mRequestLoadingView;
    private View mRequestFailView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blood_pressure_trend_statistic;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: initView finds mXAxis and the text views that initData writes to, and
        // initData sets mStartDate and mEndDate before requestData sends them.
        initView();
        initData();
        setListener();
        requestData();
        // Android throws IllegalStateException when a view that already has a parent is attached
        // again, so the view is detached before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        // 从原父布局中移除，以便重新添加
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * 切换到前一个或后一个日，周，月
     */
    private void clickSwitchDate(int direction) {
        // While a request is loading, date changes are ignored, so the range on screen always
        // matches the request in flight.
        if (mRequestLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Stepping back always leaves a newer period to return to, so the next button is enabled
        // again.
        if (direction < 0) {
            mNextImage.setClickable(true);    // 可以查看最近一个日，周，月的数据的均可点击
            mNextImage.setImageResource(R.drawable.next_button_selector);
        }
        switch (dateStatus) {
            case "DAY":
                mStartDate = CalendarUtil.getDayDate(mStartDate, direction);
                mCurDateText.setText(DateUtil.format(mStartDate, "MM月dd日"));
                mEndDate = mStartDate;
                break;
            case "WEEK":
                // Returns the new week as a two-element array, start then end.
                Date[] date = CalendarUtil.getWeekDate(mStartDate, direction);
                mStartDate = date[0];
                mEndDate = date[1];
                mCurDateText.setText(DateUtil.format(date[0], "MM月dd日") + "~" + DateUtil.format(date[1], "MM月dd日"));
                break;
            case "MONTH":
                Date[] dates = CalendarUtil.getMonthDate(mStartDate, direction);
                mStartDate = dates[0];
                mEndDate = dates[1];
                mCurDateText.setText(DateUtil.format(mStartDate, "yyyy年MM月"));
                // Xaxis set
                int days = CalendarUtil.getDaysOfMonth(mStartDate);
                mXAxis.setAxisMinimum(0.5f);
                mXAxis.setAxisMaximum(days + 0.5f);
                mLineChart.setMaxVisibleValueCount(days);
                mXAxis.setLabelCount(days);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Only days 1, 15 and 30 get labels; every other slot, including 31, stays
                        // blank.
                        switch ((int) value) {
                            case 1:
                                return "1";
                            case 15:
                                return "15";
                            case 30:
                                return "30";
                            default:
                                return "";
                        }
                    }
                });
                break;
        }
        // Compares exact instants, so this only matches when CalendarUtil returns the same
        // normalized start as the one computed in initData.
        if (mStartDate.getTime() == mCurDate.getTime()) {
            // 如果点到了当前周期，不能继续查看最近的了
            mNextImage.setClickable(false);
            mNextImage.setImageResource(R.drawable.next_select_icon);
            // The newest month is shown by the "current month" string instead of a formatted date,
            // matching how initData labels it.
            if ("MONTH".equals(dateStatus)) {
                mCurDateText.setText(R.string.cur_month);
            }
        }
        // Runs in every branch, including when no case matched.
        resetViewAndRequest();
    }

    private void initData() {
        // Keys must match those written in newInstance; without arguments every field keeps its
        // default.
        Bundle arg = getArguments();
        if (arg != null) {
            dateStatus = arg.getString("dateStatus");
            mac = arg.getString("mac");
            pid = arg.getString("pid");
            userNo = arg.getInt("userNo");
        }
        // Switching on a null String throws NullPointerException, so the "dateStatus" argument is
        // required.
        switch (dateStatus) {
            case "DAY":
                mCurDate = CalendarUtil.getDayDate(mInitDate, 0);
                mCurDateText.setText(DateUtil.format(mCurDate, "MM月dd日"));
                mThisPeriodText.setText(R.string.cur_day);
                // Xaxis set
                mXAxis.setAxisMinimum(0.5f);
                // Seven slots are a starting value only; setDataToView narrows the DAY axis to the
                // number of readings.
                mXAxis.setAxisMaximum(7.5f);
                mXAxis.setLabelCount(7);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return "";
                    }
                });
                // A day range starts and ends on the same date.
                mEndDate = mStartDate = mCurDate;
                break;
            case "WEEK":
                Date[] date = CalendarUtil.getWeekDate(mInitDate, 0);
                mCurDate = date[0];
                mCurDateText.setText(DateUtil.format(date[0], "MM月dd日") + "~" + DateUtil.format(date[1], "MM月dd日"));
                mThisPeriodText.setText(R.string.cur_week);
                // Xaxis set
                mXAxis.setAxisMinimum(0.5f);
                mXAxis.setAxisMaximum(7.5f);
                mXAxis.setLabelCount(7);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // The axis spans 0.5 to 7.5, so the value passed here is expected to be 1
                        // to 7; (int) value - 1 then gives an index 0 to 6.
                        return WEEK[(int) value - 1];
                    }
                });
                mStartDate = date[0];
                mEndDate = date[1];
                break;
            case "MONTH":
                Date[] dates = CalendarUtil.getMonthDate(mInitDate, 0);
                mCurDate = dates[0];
                mCurDateText.setText(R.string.cur_month);
                mThisPeriodText.setText(R.string.cur_month);
                // Xaxis set
                int days = CalendarUtil.getDaysOfMonth(mCurDate);
                mXAxis.setAxisMinimum(0.5f);
                mXAxis.setAxisMaximum(days + 0.5f);
                mXAxis.setLabelCount(days);
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        switch ((int) value) {
                            case 1:
                                return "1";
                            case 15:
                                return "15";
                            case 30:
                                return "30";
                            default:
                                return "";
                        }
                    }
                });
                mStartDate = dates[0];
                mEndDate = dates[1];
                break;
        }
    }

    private void initView() {
        mLineChart = mView.findViewById(R.id.chart);
        mRequestLoadingView = mView.findViewById(R.id.request_loading_layout);
        mRequestFailView = mView.findViewById(R.id.request_fail_view);
        mThisPeriodText = (TextView) findViewById(R.id.this_date_tv);
        mCurDateText = mView.findViewById(R.id.current_date_tv);
        mPreImage = mView.findViewById(R.id.pre_date_iv);
        mNextImage = mView.findViewById(R.id.next_date_iv);
        // The view starts on the current period, so the next button starts with its disabled icon;
        // setListener also makes it unclickable.
        mNextImage.setImageResource(R.drawable.next_select_icon);
        mHighPressureAvgValue = mView.findViewById(R.id.high_blood_pressure_value);
        mLowPressureAvgValue = mView.findViewById(R.id.low_blood_pressure_value);
        mHeartRateAvgValue = mView.findViewById(R.id.heart_rate_value);
        mLineChart.setNoDataText("");
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setNoDataTextColor(getResources().getColor(R.color.half_white));
        // Zoom is turned off on both axes, so the fixed axis ranges set here and in initData are
        // what the user sees.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setBorderColor(getResources().getColor(R.color.half_white));
        mLineChart.setDrawGridBackground(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setWillNotDraw(false);
        // DataMarkerView is the popup shown when a point is highlighted.
        mLineChart.setMarker(new DataMarkerView(getActivity()));
        mLineChart.setExtraBottomOffset(20f);
        // xAxis set
        mXAxis = mLineChart.getXAxis();
        mXAxis.setGridColor(getResources().getColor(R.color.half_white));
        mXAxis.setAxisLineColor(getResources().getColor(R.color.half_white));
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        mXAxis.setDrawLabels(true);
        mXAxis.setTextColor(getResources().getColor(R.color.half_white));
        mXAxis.setTextSize(12f);
        // yAxis set
        YAxis yLeftAxis = mLineChart.getAxis(YAxis.AxisDependency.LEFT);
        YAxis yRightAxis = mLineChart.getAxis(YAxis.AxisDependency.RIGHT);
        yLeftAxis.setEnabled(true);
        yLeftAxis.setAxisLineColor(Color.TRANSPARENT);
        yLeftAxis.setTextColor(getResources().getColor(R.color.half_white));
        yLeftAxis.setTextSize(12f);
        // The left axis is fixed at 0 to 180 whatever the data, and the right axis is hidden.
        yLeftAxis.setAxisMinimum(0f);
        yLeftAxis.setAxisMaximum(180f);
        yLeftAxis.setSpaceTop(0f);
        yLeftAxis.setGridColor(getResources().getColor(R.color.half_white));
        yRightAxis.setEnabled(false);
        yRightAxis.setDrawLabels(false);
        yRightAxis.setAxisMinimum(0);
    }

    /**
     * Stores the values under the keys initData reads back.
     */
    public static BloodPressureTrendFragment newInstance(String dateStatus, String mac, String pid, int userNo) {
        BloodPressureTrendFragment fragment = new BloodPressureTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dateStatus", dateStatus);
        bundle.putString("mac", mac);
        bundle.putString("pid", pid);
        bundle.putInt("userNo", userNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestData() {
        // The presenter replies through showView with a code and a data object.
        basePresenter.requestBloodPressureTrendData(userNo, mac, pid, mStartDate, mEndDate, dateStatus);
    }

    private void resetViewAndRequest() {
        // Clears the no-data text first, so no old failure message shows while loading.
        mLineChart.setNoDataText("");
        mLineChart.setData(null);
        mLineChart.invalidate();
        mHighPressureAvgValue.setText("0");
        mLowPressureAvgValue.setText("0");
        mHeartRateAvgValue.setText("0");
        mRequestFailView.setVisibility(View.GONE);
        // Shows the loading view, which blocks clickSwitchDate until showView hides it.
        mRequestLoadingView.setVisibility(View.VISIBLE);
        requestData();
    }

    private void setDataToView(BPTrendDataBean data) {
        // clear removes the previous data and any highlight before the new LineData is set.
        mLineChart.clear();
        mLineChart.setData(data.getLineData());
        mLineChart.animateXY(500, 500);
        // Only DAY mode sizes its x axis from the data; week and month axes keep the settings from
        // initData or clickSwitchDate.
        if ("DAY".equals(dateStatus)) { // 周和月的X轴在设置时就已经适配好了
            TrendDataBean trendDataBean = data.getTrendDataBean();
            if (trendDataBean != null) {
                List<BloodPressureDataBean> bpList =
                        trendDataBean.getBpList();
                if (bpList != null) {
                    // 最多为7
                    int min = Math.min(bpList.size(), 7);
                    mXAxis.setAxisMinimum(0.5f);
                    mXAxis.setAxisMaximum(min + 0.5f);
                    mXAxis.setLabelCount(min);
                }
            }
        }
        // The averages are written only when the bean carries trend data; otherwise the zeros set
        // by resetViewAndRequest remain.
        TrendDataBean trendDataBean = data.getTrendDataBean();
        if (trendDataBean != null) {
            mHighPressureAvgValue.setText(String.valueOf(trendDataBean.getAvgSystolicPressure()));
            mLowPressureAvgValue.setText(String.valueOf(trendDataBean.getAvgDiastolicPressure()));
            mHeartRateAvgValue.setText(String.valueOf(trendDataBean.getAvgHeartRate()));
        }
    }

    private void setListener() {
        // Both arrow listeners go through clickSwitchDate, so they share its loading check and
        // next-button limit.
        mPreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwitchDate(-1);
            }
        });

        mNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwitchDate(+1);
            }
        });

        // Tapping the failure view retries the same range.
        mRequestFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViewAndRequest();
            }
        });

        mNextImage.setClickable(false);
    }

    @Override
    public void showView(final int code, final Object baseDataBean) {
        // Nothing is drawn once the fragment has no activity; otherwise all view changes are
        // posted to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadingView.setVisibility(View.GONE);
                    switch (code) {
                        // Code 0 sets an empty LineData instead of null, so the chart draws an
                        // empty plot rather than the no-data text.
                        case 0: // 无数据
                            mLineChart.setData(new LineData());
                            mLineChart.invalidate();
                            break;
                        // Code 2 carries the result; an object of any other type is ignored and
                        // leaves the chart empty.
                        case 2:
                            if (baseDataBean instanceof BPTrendDataBean) {
                                BPTrendDataBean data = (BPTrendDataBean) baseDataBean;
                                setDataToView(data);
                            }
                            break;
                        // Code 1 puts the failure string into the chart's no-data text and shows
                        // the retry view.
                        case 1: // 请求失败
                            mLineChart.setNoDataText(getResources().getString(R.string.bp_get_data_fail));
                            mLineChart.setData(null);
                            mLineChart.invalidate();
                            mRequestFailView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public BloodPressureTrendPresenter createPresenter() {
        // The presenter is built with the hosting activity, which must be available when the base
        // class calls this.
        return new BloodPressureTrendPresenter(getActivity());
    }


    @Override
    public IBaseView createView() {
        // The fragment serves as its own view, so the presenter's results come back through
        // showView.
        return this;
    }
}
