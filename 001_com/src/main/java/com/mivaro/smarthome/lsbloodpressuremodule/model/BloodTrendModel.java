/*
 * Fetches blood-pressure readings for a date range and turns them into a two-line chart whose x
 * axis depends on the view: for "DAY" the last seven readings at positions 1 to 7, for "WEEK" and
 * "MONTH" every reading placed by a day value derived from its measure time. requestBloodTrendData
 * formats the dates, posts the query, and calls getLineData only when the reply holds at least one
 * reading; the result pairs the raw TrendDataBean with the chart.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.model;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPTrendDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BloodPressureDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.TrendDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.TrendDataRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.TrendReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.util.CalendarUtil;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BloodTrendModel {

    private Context mContext;
    /**
     * One formatter instance is kept per model and passed to CalendarUtil for every week or month
     * entry; SimpleDateFormat is not thread-safe, so all calls on one model share its parse state.
     */
    private SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Cap used only in "DAY" mode; week and month charts plot every reading.
     */
    public static final int MAX_COUNT = 7;

    public BloodTrendModel(Context context) {
        this.mContext = context;
    }

    /**
     * 获取血压Entry数据
     */
    private LineData getLineData(List<BloodPressureDataBean> dataList, String dateStatus) {
        List<Entry> yVals_high_pressure = new ArrayList<>();
        List<Entry> yVals_low_pressure = new ArrayList<>();
        // Default is the whole list from index 0, which week and month keep.
        int count = dataList.size();
        int index = 0;
        if ("DAY".equals(dateStatus)) {
            count = Math.min(MAX_COUNT, count);
            // DAY keeps the tail of the list: with 10 readings count becomes 7 and index 3, so
            // items 3 to 9 map to x 1 to 7; with 4 readings count is 4 and index 0.
            index = Math.max(0, dataList.size() - MAX_COUNT);
        }
        for (int i = 0; i < count; i++) {
            BloodPressureDataBean bean = null;
            if ("DAY".equals(dateStatus)) {
                bean = dataList.get(index + i);
            } else {
                bean = dataList.get(i);
            }
            // Null readings are skipped; in DAY mode i still advances, so the skipped x position
            // stays empty.
            if (bean != null) {
                // Switching on a null String throws NullPointerException, which in
                // requestBloodTrendData ends as fail("Data Exception"); any other unmatched value
                // adds no entries, leaving both data sets empty.
                switch (dateStatus) {
                    case "DAY":
                        float val_height = bean.getSystolicPressure();
                        yVals_high_pressure.add(new Entry(i + 1, val_height, bean));
                        float val_low = bean.getDiastolicPressure();
                        yVals_low_pressure.add(new Entry(i + 1, val_low, bean));
                        break;
                    case "WEEK":
                        // The x value is the day position CalendarUtil derives from the measure
                        // time, so readings on the same day share one x.
                        yVals_high_pressure.add(new Entry(CalendarUtil.getDayOfWeek(bean.getMeasureTime(), mDataFormat), bean.getSystolicPressure(), bean));
                        yVals_low_pressure.add(new Entry(CalendarUtil.getDayOfWeek(bean.getMeasureTime(), mDataFormat), bean.getDiastolicPressure(), bean));
                        break;
                    case "MONTH":
                        yVals_high_pressure.add(new Entry(CalendarUtil.getDayOfMonth(bean.getMeasureTime(), mDataFormat), bean.getSystolicPressure(), bean));
                        yVals_low_pressure.add(new Entry(CalendarUtil.getDayOfMonth(bean.getMeasureTime(), mDataFormat), bean.getDiastolicPressure(), bean));
                        break;
                }
            }
        }
        //高压
        LineDataSet set_high_pressure = new LineDataSet(yVals_high_pressure, "");
        set_high_pressure.setColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        // 禁用绘制水平高亮的线
        set_high_pressure.setDrawHorizontalHighlightIndicator(false);
        //交叉线的线宽
        set_high_pressure.setHighlightLineWidth(2);
        // 交叉线颜色
        set_high_pressure.setHighLightColor(ContextCompat.getColor(mContext, R.color.white));
        //线宽
        set_high_pressure.setLineWidth(1.5f);
        // 绘制圆点
        set_high_pressure.setDrawCircleHole(true);
        // 是否填充
        set_high_pressure.setDrawFilled(false);
        // 折点表面颜色
        set_high_pressure.setCircleColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        set_high_pressure.setCircleRadius(3);
        set_high_pressure.setCircleHoleColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        // 绘制数值
        set_high_pressure.setDrawValues(false);
        // Value labels are off on both lines here, unlike the main-screen chart, so these text
        // settings apply only if drawing values is switched back on.
        set_high_pressure.setValueTextColor(Color.WHITE);
        set_high_pressure.setValueTextSize(12);
        //低压数据
        LineDataSet set_low_pressure = new LineDataSet(yVals_low_pressure, "");
        set_low_pressure.setColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        // 禁用绘制水平高亮的线
        set_low_pressure.setDrawHorizontalHighlightIndicator(false);
        // 禁用绘制垂直高亮的线
        set_low_pressure.setDrawVerticalHighlightIndicator(false);
        // Highlighting is off for the diastolic line only, so touches select systolic points
        // alone, and only the systolic line keeps its vertical highlight indicator.
        set_low_pressure.setHighlightEnabled(false);
        //交叉线的线宽
        set_low_pressure.setHighlightLineWidth(2);
        // 交叉线颜色
        set_low_pressure.setHighLightColor(ContextCompat.getColor(mContext, R.color.white));
        //线宽
        set_low_pressure.setLineWidth(1.5f);
        // 绘制圆点
        set_low_pressure.setDrawCircleHole(true);
        // 是否填充
        set_low_pressure.setDrawFilled(false);
        // 折点表面颜色
        set_low_pressure.setCircleColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        set_low_pressure.setCircleRadius(3);
        set_low_pressure.setCircleHoleColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        // 绘制数值
        set_low_pressure.setValueTextColor(Color.WHITE);
        set_low_pressure.setValueTextSize(12);
        set_low_pressure.setDrawValues(false);
        //曲线数据
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set_high_pressure);
        dataSets.add(set_low_pressure);
        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    /**
     * 获取血压趋势数据
     */
    public void requestBloodTrendData(int userNo, String mcId, String modelId, Date startDate,
                                      Date endDate, final String dateStatus, final IBaseModel.CallBack<BPTrendDataBean> callBack) {
        TrendReqBean trendReqBean = new TrendReqBean();
        trendReqBean.setUserNo(userNo);
        trendReqBean.setMcId(mcId);
        trendReqBean.setModelId(modelId);
        // Both ends are formatted as "yyyy-MM-dd", so only the calendar day is sent and the time
        // of day in startDate and endDate is dropped.
        trendReqBean.setStartDate(DateUtil.format(startDate, "yyyy-MM-dd"));
        trendReqBean.setEndDate(DateUtil.format(endDate, "yyyy-MM-dd"));
        String strJson = GsonUtils.toJson(trendReqBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_TREND_DATA_URL, null, 7, strJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                try {
                    TrendDataRespBean trendDataRespBean = GsonUtils.fromJson(result, TrendDataRespBean.class);
                    // A null reply throws at getCode() and ends in the catch as "Data Exception",
                    // like malformed JSON.
                    if ("0".equals(trendDataRespBean.getCode())) {
                        TrendDataBean data = trendDataRespBean.getData();
                        // Code "0" with no data or an empty bpList is success(null), so callers
                        // must treat a null bean as no readings.
                        if (null != data && null != data.getBpList() && data.getBpList().size() > 0) {
                            BPTrendDataBean bean = new BPTrendDataBean();
                            bean.setTrendDataBean(data);
                            LineData lineData = getLineData(data.getBpList(), dateStatus);
                            bean.setLineData(lineData);
                            callBack.success(bean);
                        } else {
                            callBack.success(null);
                        }
                    } else {
                        callBack.fail(trendDataRespBean.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("Data Exception");
                }
            }

            @Override
            public void getFail(int errorCode, String exception) {
                // The transport's error code and text are dropped in favour of the fixed message
                // "Response fail".
                callBack.fail("Response fail");
            }
        }).execute();
    }

}
