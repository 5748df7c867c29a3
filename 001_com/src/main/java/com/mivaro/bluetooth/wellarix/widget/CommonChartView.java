/*
 * Draws a monthly body-temperature line chart: a grid with one column per day of the chosen month
 * and twelve rows spanning 35.0 to 41.0 degrees, a dashed reference line at 36.6, grey segments
 * joining the readings, and a filled dot per reading colored by its type. Callers set the month
 * with setChoosenCalendar and the readings with setTemperatureBeanList, and both request a redraw.
 * Each onDraw recomputes the cell sizes from the measured size and the stored paddings, converts
 * the readings to pixel positions with those sizes, then paints labels, grid, reference line,
 * segments and dots in that back-to-front order.
 */
package com.mivaro.bluetooth.wellarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivaro.bluetooth.wellarix.beans.PositionBean;
import com.mivaro.bluetooth.wellarix.beans.TemperatureInfo;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommonChartView extends View {
    private final String TAG = "CommonChartView";

    // 颜色
    private final int X_TXT_DEFAULT_COLOR = 0xff666666;
    private final int Y_TXT_DEFAULT_COLOR = 0xff666666;
    private final int Y_TXT_BENCH_COLOR = 0xffffbf25;
    private final int X_AXIS_DEFAULT_COLOR = 0x7fe0e0e0;// 灰色
    private final int Y_AXIS_DEFAULT_COLOR = 0x7fe0e0e0;

    /**
     * Dot colors for reading types 0 to 3, chosen in convertTemperatures2Positions.
     */
    private final int COLOR_MENSING = 0xffef4388;   // 经期
    private final int COLOR_MENSE_SAFE = 0xff26c2b7; // 安全期
    private final int COLOR_MENSE_EGG_DATE = 0xffffbf25;
    private final int COLOR_MENSE_EGG_WITH = 0xffff786d;

    // 数据
    private List<String> xAxisTxtList = new ArrayList<String>(); // X 轴上的文字
    private List<String> yAxisTxtList = new ArrayList<String>(); // Y 轴上的文字
    private Paint xAxisTxtPaint = new Paint();
    private Paint yAxisTxtPaint = new Paint();
    private Paint xAxisTxtBenchPaint = new Paint();

    private Paint xAxisPaint = new Paint();
    private Paint yAxisPaint = new Paint();
    private Paint xBenchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 告警线

    private Paint linePaint = new Paint();
    private Paint circlePaint = new Paint();

    private List<TemperatureInfo> temperatureBeanList = new ArrayList<TemperatureInfo>(); // 体温数据

    private Calendar choosenCalendar = Calendar.getInstance(); // 要展示图表的月

    /**
     * Stays 31 until a month is set; each day gets one column.
     */
    private int xCellNum = 31; // x 轴的单位间隔格数
    private float xStep = 0; // x 轴上每一格间隔的像素值
    /**
     * Twelve rows cover 35 to 41 degrees, two rows per degree, so one row is half a degree.
     */
    private int yCellNum = 12; // y 轴的单位间隔格数
    private float yStep = 0; // y 轴上每一格间隔的像素值

    /**
     * Pixels kept free below the grid for the day labels.
     */
    private int xAxisTextHeight = 16; // x 轴上文字的高度
    /**
     * Pixels kept free left of the grid for the temperature labels and the 36.6 label.
     */
    private int yAxisTextWidth = 40; // y 轴上宽度
    private int xAxisTextSize = 16;
    private int yAxisTextSize = 20;
    private int viewWidth;
    private int viewHeight;
    private float radius = 6; // 圆圈实心点的半径

    /**
     * Rebuilt on each draw and on each setTemperatureBeanList, in the same order as the readings.
     */
    private List<PositionBean> positionBeanList = new ArrayList<PositionBean>(); // 体温数据点的像素位置
    private int paddingTop; // 绘图区域上空留空白部分的多少
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    public CommonChartView(Context context) {
        super(context);
        init();
    }

    public CommonChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        xAxisTxtPaint.setColor(X_TXT_DEFAULT_COLOR);
        xAxisTxtPaint.setStrokeWidth(2f);
        Typeface font = Typeface.DEFAULT_BOLD;
        xAxisTxtPaint.setTypeface(font); // 加粗
        xAxisTxtPaint.setTextSize(xAxisTextSize);

        yAxisTxtPaint.setColor(Y_TXT_DEFAULT_COLOR);
        yAxisTxtPaint.setStrokeWidth(2f);
        yAxisTxtPaint.setTypeface(font); // 加粗
        yAxisTxtPaint.setTextSize(yAxisTextSize);

        xAxisTxtBenchPaint.setColor(Y_TXT_BENCH_COLOR);
        xAxisTxtBenchPaint.setStrokeWidth(2f);
        xAxisTxtBenchPaint.setTypeface(font); // 加粗
        xAxisTxtBenchPaint.setTextSize(yAxisTextSize);

        xAxisPaint.setColor(X_AXIS_DEFAULT_COLOR);
        yAxisPaint.setColor(Y_AXIS_DEFAULT_COLOR);
        xAxisPaint.setStrokeWidth(2f);
        xAxisPaint.setAntiAlias(true);
        xAxisPaint.setStyle(Paint.Style.STROKE);

        xBenchLinePaint.setColor(Y_TXT_BENCH_COLOR);
        xBenchLinePaint.setStrokeWidth(2f);
        xBenchLinePaint.setStyle(Paint.Style.STROKE);
        // Dash and gap of 5 pixels each, phase 1.
        DashPathEffect dottedLineEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        xBenchLinePaint.setPathEffect(dottedLineEffect); // 设置虚线

        // 读取界面设置的padding 属性
        paddingTop = getPaddingTop();
        // Paddings are copied once at construction; drawing uses these copies, not the view's
        // current padding.
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        Log.i(TAG, "paddingTop = " + paddingTop + "paddingBottom = " + paddingBottom + "paddingLeft = " + paddingLeft + "paddingRight = " + paddingRight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewHeight = this.getMeasuredHeight(); // 读取高度值
        viewWidth = this.getMeasuredWidth(); // 读取宽度值
        // Example: width 720, no padding, a 40-pixel label strip and 31 days give (720 - 40) / 31,
        // about 21.94 pixels per day.
        xStep = (float) (viewWidth - yAxisTextWidth - paddingLeft - paddingRight) / xCellNum;
        // Example: height 400 with no padding gives (400 - 16) / 12 = 32 pixels per half degree.
        yStep = (float) (viewHeight - paddingTop - xAxisTextHeight - paddingBottom) / yCellNum;
        Log.i("onDraw ", "viewWidth = " + viewWidth + "viewHeight = " + viewHeight + "xStep = " + xStep + "yStep = " + yStep);
        // Must follow the step computation, because positions scale with xStep and yStep.
        positionBeanList = convertTemperatures2Positions(temperatureBeanList);

        /*从下往上画X轴，从X轴的每格间隔顶端往右那轴画横线*/
        drawXAxisText(canvas); // X 轴文字
        drawYAxisText(canvas); // y 轴文字
        drawXAxisLines(canvas); // 画横线
        drawYAxisLines(canvas); // 画竖线

        drawBench(canvas); // 画标准线

        drawTemperaturePathLines(canvas); // 画折线
        drawCirclePoint(canvas); // 画圆点

        super.onDraw(canvas);
    }

    private void drawXAxisText(Canvas canvas) {
        // Labels only the odd days: with 31 columns, i runs 0, 2, ..., 30, giving 1, 3, ..., 31.
        // Each label sits on column line i + 1, moved left by half the text size, with its
        // baseline on the bottom padding edge.
        for (int i = 0; i < xCellNum; i = i + 2) {
            canvas.drawText((i + 1) + "", paddingLeft + yAxisTextWidth + (i + 1) * xStep - xAxisTextSize / 2, viewHeight - paddingBottom, xAxisTxtPaint);
        }
    }

    private void drawYAxisText(Canvas canvas) {
        // Labels are two rows apart because one degree spans two rows; yAxisTextSize is added to
        // the baseline so each label sits below its grid line, and 35.0 rests on the bottom grid
        // line.
        canvas.drawText("41.0", paddingLeft, paddingTop + yAxisTextSize, yAxisTxtPaint);
        canvas.drawText("40.0", paddingLeft, 2 * yStep + yAxisTextSize + paddingTop, yAxisTxtPaint);
        canvas.drawText("39.0", paddingLeft, 4 * yStep + yAxisTextSize + paddingTop, yAxisTxtPaint);
        canvas.drawText("38.0", paddingLeft, 6 * yStep + yAxisTextSize + paddingTop, yAxisTxtPaint);
        canvas.drawText("37.0", paddingLeft, 8 * yStep + yAxisTextSize + paddingTop, yAxisTxtPaint);
        canvas.drawText("36.0", paddingLeft, 10 * yStep + yAxisTextSize + paddingTop, yAxisTxtPaint);
        canvas.drawText("35.0", paddingLeft, viewHeight - paddingBottom - xAxisTextHeight, yAxisTxtPaint);
    }

    // 背景横线
    private void drawXAxisLines(Canvas canvas) {
        // Draws yCellNum + 1 lines, from the bottom (i = 0) up to i = yCellNum, which lands
        // exactly on paddingTop.
        for (int i = 0; i <= yCellNum; i++) {
            canvas.drawLine(paddingLeft + yAxisTextWidth,
                    viewHeight - paddingBottom - xAxisTextHeight - i * yStep, viewWidth -
                            paddingRight, viewHeight - paddingBottom - xAxisTextHeight - i * yStep,
                    xAxisPaint);
        }
    }

    // 背景竖线
    private void drawYAxisLines(Canvas canvas) {
        // Draws xCellNum + 1 lines, so both the left and right borders are included.
        for (int i = 0; i <= xCellNum; i++) {
            canvas.drawLine(paddingLeft + yAxisTextWidth + i * xStep, viewHeight - paddingBottom - xAxisTextHeight, paddingLeft + yAxisTextWidth +
                    i * xStep, paddingTop, yAxisPaint);
        }
    }

    private void drawBench(Canvas canvas) {
        // 8.8 rows is (41 - 36.6) * 2, the same mapping convertTemperature2YAxisPos uses; the
        // label baseline is lowered by half the text size to line up with the dashed line.
        canvas.drawText("36.6", paddingLeft, (float) (paddingTop + 8.8 * yStep +  yAxisTextSize / 2), xAxisTxtBenchPaint);
        canvas.drawLine(paddingLeft + yAxisTextWidth,
                (float) (paddingTop + yStep * 8.8), viewWidth - paddingRight, (float) (paddingTop + yStep * 8.8),
                xBenchLinePaint);
    }

    // 折线
    private void drawTemperaturePathLines(Canvas canvas) {
        // Segments join consecutive entries in list order, not in order of day; a single reading
        // draws no segment.
        if (positionBeanList != null && positionBeanList.size() > 0) {
            linePaint.setColor(0xffcccccc);
            linePaint.setStrokeWidth(2f);
            for (int index = 1; index < positionBeanList.size(); index++) {
                canvas.drawLine(positionBeanList.get(index - 1).xPosition, positionBeanList.get(index - 1).yPosition, positionBeanList.get(index).xPosition, positionBeanList
                        .get(index).yPosition, linePaint);
            }
        }
    }

    private void drawCirclePoint(Canvas canvas) {
        if (positionBeanList != null && positionBeanList.size() > 0) {
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL); // 设置实心
            circlePaint.setStrokeWidth(radius);
            for (int index = 0; index < positionBeanList.size(); index++) {
                // The paint is shared, so its color is reset for each point before that point is
                // drawn.
                circlePaint.setColor(positionBeanList.get(index).pointColor);
                Log.i(TAG, "drawCirclePoint: pointColor " + positionBeanList.get(index).pointColor);
                canvas.drawCircle(positionBeanList.get(index).xPosition, positionBeanList.get(index).yPosition, radius, circlePaint);
            }
        }
    }

    // 根据天数计算在x轴上的像素位置
    private float convertDay2XAxisPos(int day) {
        // Day d lands on column line d: day 1 is one step right of the grid's left edge, and the
        // last day of the month is the right border.
        float posX = paddingLeft + yAxisTextWidth + day * xStep;
        return posX;
    }

    // 根据体温计算在Y轴上的像素位置
    private float convertTemperature2YAxisPos(float temperature) {
        // Example: 36.6 gives (41 - 36.6) * 2 = 8.8 rows, the reference line; 35.0 gives 12 rows,
        // the bottom line. Values outside 35 to 41 are not clamped and fall outside the grid.
        float posY = paddingTop + (41f - temperature) * 2 * yStep;
        return posY;
    }

    public Calendar getChoosenCalendar() {
        return choosenCalendar;
    }

    /**
     * xCellNum becomes the month's real length (28 to 31). Points are recomputed on the next
     * draw, which is requested here.
     */
    public void setChoosenCalendar(Calendar choosenCalendar) {
        this.choosenCalendar = choosenCalendar;
        this.xCellNum = choosenCalendar.getActualMaximum(Calendar.DATE); // 记数月的天数
        invalidate();
    }

    public List<TemperatureInfo> getTemperatureBeanList() {
        return temperatureBeanList;
    }

    public void setTemperatureBeanList(List<TemperatureInfo> temperatureBeanList) {
        // The list is kept by reference, so later changes by the caller appear on the next draw.
        this.temperatureBeanList = temperatureBeanList;
        positionBeanList = convertTemperatures2Positions(temperatureBeanList);
        invalidate(); // 刷新生效
    }

    /**
     * Positions use the xStep and yStep left by the latest onDraw, so onDraw converts the list
     * again after computing them.
     */
    private List<PositionBean> convertTemperatures2Positions(List<TemperatureInfo>
                                                                     temperatureInfoList) {
        List<PositionBean> positionBeanList = new ArrayList<PositionBean>();

        for (TemperatureInfo tempertureInfo : temperatureInfoList) {
            // time --> xPosition
            int day = Integer.valueOf(tempertureInfo.time.substring(6));
            // The day is the integer in time from index 6 onward, and the temperature is parsed
            // from text; either value not being a number throws NumberFormatException and aborts
            // the whole conversion.
            float temperature = Float.valueOf(tempertureInfo.temperature);

            float xPosition = convertDay2XAxisPos(day);
            float yPosition = convertTemperature2YAxisPos(temperature);
            LogX.i(TAG, "day = " + day + "xPosition = " + xPosition + "temperature = " +
                    temperature + "yPosition = " + yPosition+"type = "+tempertureInfo.type);
            PositionBean positionBean = new PositionBean(xPosition, yPosition);
            // Types 0 to 3 pick a color; any other type keeps PositionBean's default pointColor.
            if(tempertureInfo.type == 0){
                Log.i(TAG, "convertTemperatures2Positions: Constants.MENSE_STATE_MENSING");
                positionBean.pointColor = COLOR_MENSING;
            }else if(tempertureInfo.type == 1){
                Log.i(TAG, "convertTemperatures2Positions: Constants.MENSE_STATE_SAFE");
                positionBean.pointColor = COLOR_MENSE_SAFE;
            }else if(tempertureInfo.type == 2){
                Log.i(TAG, "convertTemperatures2Positions: Constants.MENSE_STATE_EEG_DATE");
                positionBean.pointColor = COLOR_MENSE_EGG_DATE;
            }else if(tempertureInfo.type == 3){
                Log.i(TAG, "convertTemperatures2Positions: Constants.MENSE_STATE_EEG_WITH");
                positionBean.pointColor = COLOR_MENSE_EGG_WITH;
            } else {
                Log.i(TAG, "convertTemperatures2Positions: tempertureInfo.type"+tempertureInfo.type);
            }
            positionBeanList.add(positionBean);
        }
        return positionBeanList;
    }
}
