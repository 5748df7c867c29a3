/*
 * Chart marker for MPAndroidChart that shows systolic pressure, diastolic pressure, heart rate and
 * a time label for the highlighted entry. Before drawing, the chart calls
 * getOffsetForDrawingAtPoint, which stores the x position and then delegates to the base
 * implementation. The base implementation reads getOffset, which uses the stored x to keep the
 * marker within the right edge of the screen. refreshContent fills the texts from the entry's
 * data, depending on which of two bean types it holds.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BloodPressureDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 *
 *  数据的标记
 */

public class DataMarkerView extends MarkerView {
    /**
     * Last x passed in for drawing, read by getOffset. It is 0 until the first draw.
     */
    private float mCurPosX;
    private TextView mHighValueText;
    private TextView mLowValueText;
    private TextView mHeartRateText;
    private TextView mDateTimeText;

    /**
     * 屏幕宽度
     */
    private float mScreenWidth;

    public DataMarkerView(Context context) {
        super(context, R.layout.data_marker_view);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth(context);

        mHighValueText = (TextView) findViewById(R.id.high_pressure_text);
        mLowValueText = (TextView) findViewById(R.id.low_pressure_text);
        mHeartRateText = (TextView) findViewById(R.id.heart_rate_text);
        mDateTimeText = (TextView) findViewById(R.id.date_time_text);
    }

    /**
     * 获取偏移量
     *
     * @return
     */
    @Override
    public MPPointF getOffset() {
        // getWidth() / 2 is integer division, so an odd width is truncated: 101 gives 50.
        float offsetX = getWidth() / 2;
        // Near the right edge, the marker shifts left so that its right side meets the screen
        // edge. With width 200, screen 1080 and posX 1000, the room is 80, which is less than 100,
        // so offsetX is 120 and the marker spans 880 to 1080. Otherwise it is centred. The y
        // offset always places it fully above the point.
        if (mScreenWidth - mCurPosX < getWidth() / 2) {
            offsetX = getWidth() - (mScreenWidth - mCurPosX);
        } else {
            offsetX = getWidth() / 2;
        }
        return new MPPointF(-offsetX, -getHeight());
    }

    /**
     * 获取绘制时的偏移量
     *
     * @param posX
     * @param posY
     * @return
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // The x value must be stored before the super call, because the base offset calculation
        // reads getOffset, which uses mCurPosX.
        mCurPosX = posX;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    /**
     * 刷新显示的内容，一般在这里完成文字的显示，第一个参数代表某个点的实体，可以在这里获取X轴，Y轴的值，第二个参数是Highlight，可以获取点的位置。
     *
     * @param e
     * @param highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Data of any other type leaves the previous entry's texts in place.
        Object object = e.getData();
        if (object instanceof HistoryDataBean) {
            HistoryDataBean bloodPressureBean = (HistoryDataBean) object;
            mHighValueText.setText(String.valueOf(bloodPressureBean.getSystolicPressure()));
            mLowValueText.setText(String.valueOf(bloodPressureBean.getDiastolicPressure()));
            mHeartRateText.setText(String.valueOf(bloodPressureBean.getHeartRate()));
            // Characters 5 to 16 of the time string are shown, with dashes turned into slashes.
            mDateTimeText.setText(StringUtil.subString(bloodPressureBean.getMeasureTime(), 5, 16).replace("-", "/"));
        } else if (object instanceof BloodPressureDataBean) {
            BloodPressureDataBean bloodPressureBean = (BloodPressureDataBean) object;
            mHighValueText.setText(String.valueOf(bloodPressureBean.getSystolicPressure()));
            mLowValueText.setText(String.valueOf(bloodPressureBean.getDiastolicPressure()));
            mHeartRateText.setText(String.valueOf(bloodPressureBean.getHeartRate()));
            String measureTime = bloodPressureBean.getMeasureTime();
            if (!StringUtil.isBlank(measureTime)) {
                // A 10-character time is treated as a date alone, and its month and day are shown
                // with month and day suffixes. A longer string shows characters 11 to 16, the
                // clock part.
                boolean isTimeMode = measureTime.length() == 10;
                if (isTimeMode) {
                    mDateTimeText.setText(StringUtil.subString(measureTime, 5, 10).replace("-", "月") + "日");
                } else {
                    mDateTimeText.setText(StringUtil.subString(measureTime, 11, 16));
                }
            } else {
                // A blank time clears the label so that text from a previous entry is not left
                // behind.
                mDateTimeText.setText("");
            }

        }
        // The super call comes last because the base refreshContent measures and lays out the
        // view, which must see the new texts.
        super.refreshContent(e, highlight);
    }
}
