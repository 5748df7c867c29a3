/*
 * Draws two series per entry, the high and low readings, each as dots joined by lines, with a
 * vertical bar joining each entry's pair of dots. The high value is printed above its dot and the
 * low value below its dot, over horizontal gridlines. getActualWidth and getActualHeight set the
 * width, scale and rows before setDataSource hands in the list and redraws, and getYPoint turns
 * every reading into a y coordinate. mWhichIn sets both the low-line colour and how the dot colour
 * is chosen: from the high reading's range when 0, or from the entity's level when 1. The two
 * inner label views reuse the outer list, paint and spacing to put date and time labels under each
 * column.
 */
package com.mivaro.bluetooth.contecihealth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;

import java.util.List;

public class HhmgTowBrokenLinesView extends View {

    private static final String TAG = HhmgTowBrokenLinesView.class.getSimpleName();

    /**
     * Prints characters 5 to 9 of each measured-time string, centred under its column. It reads
     * the outer list directly, so setDataSource must run first, and each string needs at least 10
     * characters.
     */
    public class HhmgDateLabelView extends View {

        public HhmgDateLabelView(Context context) {
            super(context);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < data.size(); i++) {
                paint.setColor(DEFAULT_TEXTCOLOR);
                ContecBloodPressureEntity bpmEntity = data.get(i);
                float originX = getOriginX() + xStep * i;
                String date = bpmEntity.getMeasuredTime().substring(5, 10);
                // The baseline is fixed at the bottom-label padding less 2 px, so all labels share
                // one row.
                canvas.drawText(date, obtainTxtLeft(date, originX - radius,
                        radius * 2, paint), DEFAULT_BOTTOMLABELPADDING - 2,
                        paint);
            }
        }

    }



    /**
     * Prints characters 11 to 15 of each measured-time string under its column, so each string
     * needs at least 16 characters.
     */
    public class HhmgTimeLabelView extends View {

        public HhmgTimeLabelView(Context context) {
            super(context);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < data.size(); i++) {
                paint.setColor(DEFAULT_TEXTCOLOR);
                ContecBloodPressureEntity bpmEntity = data.get(i);
                float originX = getOriginX() + xStep * i;
                String date = bpmEntity.getMeasuredTime().substring(11, 16);
                canvas.drawText(date, obtainTxtLeft(date, originX - radius,
                        radius * 2, paint), DEFAULT_BOTTOMLABELPADDING - 2,
                        paint);
            }
        }

    }

    /**
     * Size defaults are taken from DensityUtils when the class loads. The screen width is the
     * minimum plot width, and dp values are multiplied by the density and rounded; for example, 47
     * dp at density 2 gives 94 px between columns.
     */
    private static final int DEFAULT_WIDTH = DensityUtils.getScreenWidth();
    private static final int DEFAULT_LEFTMARGIN = Math.round(18 * DensityUtils.getDensity());
    private static final int DEFAULT_BOTTOMLABELPADDING = Math.round(20 * DensityUtils.getDensity());
    private static final int DEFAULT_XSTEP = Math.round(47 * DensityUtils.getDensity());
    private static final float DEFAULT_TEXTSIZE = 12;

    private static final int DEFAULT_TEXTCOLOR = Color.parseColor("#999999");
    private static final int DEFAULT_DIVIDERCOLOR = Color.parseColor("#E6E6E6");
    /**
     * One line colour serves the high series; the low series uses one of two colours chosen by
     * mWhichIn.
     */
    private static final int DEFAULT_HHMG_HIGH_COLOR = Color.parseColor("#FF0A09");
    private static final int DEFAULT_HHMG_LOW_COLOR00 = Color.parseColor("#0099FF");
    private static final int DEFAULT_HHMG_LOW_COLOR01 = Color.parseColor("#29CCCC");

    /**
     * Dot colours, chosen per entry in onDraw from the high reading's range or from the entity's
     * level.
     */
    private static final int DEFAULT_POINTCOLOR_LOWER = Color.parseColor("#45B7DC");
    private static final int DEFAULT_POINTCOLOR_NORMAL = Color.parseColor("#8CD01B");
    private static final int DEFAULT_POINTCOLOR_NORMAL_HIGH = Color.parseColor("#F3EE3C");
    private static final int DEFAULT_POINTCOLOR_LITTLE = Color.parseColor("#F4D52C");
    private static final int DEFAULT_POINTCOLOR_MIDDLE = Color.parseColor("#FAB239");
    private static final int DEFAULT_POINTCOLOR_SERIOUS = Color.parseColor("#FB3939");

    private static final int DEFAULT_POINT_TEXTCOLOR = Color.parseColor("#333333");
    private static final int DEFAULT_RADIUS = Math.round(4 * DensityUtils.getDensity());

    private int leftMargin;
    private int width, height;
    private Paint paint;
    private int radius;
    private int xStep;
    private int txtColor;
    private float txtSize;
    private DisplayMetrics displayMetrics;
    private float scaleValue;
    private int yStep;
    private int yDataSize;
    private List<ContecBloodPressureEntity> data;
    /**
     * 0 selects range-based dot colours and the first low-line colour; 1 selects level-based dot
     * colours and the second low-line colour.
     */
    private int mWhichIn = 0;

    public HhmgTowBrokenLinesView(Context context) {
        super(context);
        initParams();
    }

    private void initParams() {
        leftMargin = DEFAULT_LEFTMARGIN;
        width = DEFAULT_WIDTH;
        xStep = DEFAULT_XSTEP;
        txtColor = DEFAULT_TEXTCOLOR;
        txtSize = DEFAULT_TEXTSIZE;
        radius = DEFAULT_RADIUS;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(txtColor);
        displayMetrics = ApplicationUtils
                .getInstance().getContext().getResources().getDisplayMetrics();
        // The 12 sp default becomes rounded pixels, for example 24 px at a scaled density of 2.
        txtSize = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, txtSize, displayMetrics));
        paint.setTextSize(txtSize);
    }

    /**
     * x of entry 0; entry i sits at this value plus xStep·i.
     */
    private int getOriginX() {
        return leftMargin - radius;
    }

    /**
     * Uses y = (yDataSize + 1 − value/scaleValue)·yStep, which is one row lower than the
     * single-line chart, so a value equal to scaleValue lands on the bottom gridline. For example,
     * with yDataSize 5, scaleValue 40 and yStep 80, the value 120 maps to (6 − 3)·80 = 240 and the
     * value 40 maps to 400.
     */
    private float getYPoint(float value) {
        return 0 + (yDataSize + 1 - value / scaleValue) * yStep;
    }

    /**
     * Gives xStep pixels per entry, never less than the screen width; the stored width also sets
     * the gridline length.
     */
    public int getActualWidth(int xDataSize) {
        width = xStep * xDataSize;
        if (width < DEFAULT_WIDTH) {
            width = DEFAULT_WIDTH;
        }
        return width;
    }

    /**
     * Stores values per row, row height and row count for getYPoint and onDraw; it returns
     * nothing.
     */
    public void getActualHeight(int scaleValue, int yStep, int yDataSize) {
        this.scaleValue = scaleValue;
        this.yStep = yStep;
        this.yDataSize = yDataSize;
        this.height = yStep * yDataSize;
    }

    /**
     * 数据来源
     */
    public void setDataSource(List<ContecBloodPressureEntity> data) {
        // A null list is ignored and the previous list is kept; otherwise the list is held by
        // reference and the view redraws.
        if (data == null) {
            return;
        }
        this.data = data;
        invalidate();
    }

    public int getmWhichIn() {
        return mWhichIn;
    }

    public void setmWhichIn(int mWhichIn) {
        this.mWhichIn = mWhichIn;
    }

    /**
     * 用来测量得到要显示的文字的起始x坐标
     */
    public float obtainTxtLeft(String txt, float start, float width,
                               Paint mPaint) {
        // Centres the text on the span from start to start + width, with wider text overhanging
        // equally on both sides; for example, start 100, width 8 and text 20 px wide give 94.
        float txtLen = mPaint.measureText(txt);
        return txtLen <= width ? start + (width - txtLen) / 2 : start
                - (txtLen - width) / 2;
    }

    /**
     * Line height, taken as the font metrics' bottom minus top; onDraw adds it to move the low
     * value's baseline below its dot.
     */
    private float obtainTxtHeight(Paint mPaint) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a list has been set, and getActualHeight must already have set
        // the scale.
        if (data == null) {
            return;
        }

        // Draws yDataSize gridlines from the bottom line at yDataSize·yStep up to one row below
        // the top; no line is drawn at y 0.
        for (int i = 0; i < yDataSize; i++) {
            paint.setColor(DEFAULT_DIVIDERCOLOR);
            canvas.drawLine(getOriginX(), 0
                    + (yDataSize * yStep - i * yStep), getOriginX() + width, 0
                    + (yDataSize * yStep - i * yStep), paint);

            if (i == 0) {
                canvas.drawLine(getOriginX(), 0 + yDataSize * yStep - 2,
                        getOriginX() + width, 0 + yDataSize * yStep - 2, paint);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            ContecBloodPressureEntity bpmEntity = data.get(i);
            float x = getOriginX() + xStep * i;
            // Both high and low strings must parse as floats; in mode 0 the high string must also
            // parse as an integer further down.
            float y = getYPoint(Float.parseFloat(bpmEntity.getMmHgHighValue()));
            // draw high line
            if (i + 1 < data.size() && data.get(i + 1) != null) {
                // The segments to the next entry are drawn first, each in its own colour, so the
                // dots drawn later cover the joints; the last entry draws no segments.
                float x2 = getOriginX() + xStep * (i + 1);
                float y2 = getYPoint(Float.parseFloat(data.get(i + 1)
                        .getMmHgHighValue()));
                paint.setColor(DEFAULT_HHMG_HIGH_COLOR);
                canvas.drawLine(x, y, x2, y2, paint);

            }
            float yLow = getYPoint(Float.parseFloat(bpmEntity.getMmHgLowValue()));
            // draw low line
            if (i + 1 < data.size() && data.get(i + 1) != null) {
                float x2 = getOriginX() + xStep * (i + 1);
                float y2 = getYPoint(Float.parseFloat(data.get(i + 1)
                        .getMmHgLowValue()));
                // The low line's colour follows mWhichIn; for any other value the segment keeps
                // the high line's colour.
                if(mWhichIn == 0){
                    paint.setColor(DEFAULT_HHMG_LOW_COLOR00);
                }else if(mWhichIn == 1){
                    paint.setColor(DEFAULT_HHMG_LOW_COLOR01);
                }
                canvas.drawLine(x, yLow, x2, y2, paint);
            }
            //判断高压在不同范围内，点的颜色不一样
            if(mWhichIn == 0){
                // Mode 0 assigns a dot colour to each range of the integer high reading: under 80,
                // 80–120, 121–140, 141–160, 161–180 and over 180. For example, 135 takes
                // NORMAL_HIGH.
                int hhmgHigh = Integer.parseInt(bpmEntity.getMmHgHighValue());
                if (hhmgHigh < 80) {
                    paint.setColor(DEFAULT_POINTCOLOR_LOWER);
                } else if (hhmgHigh >= 80 && hhmgHigh <= 120) {
                    paint.setColor(DEFAULT_POINTCOLOR_NORMAL);
                } else if (hhmgHigh > 120 && hhmgHigh <= 140) {
                    paint.setColor(DEFAULT_POINTCOLOR_NORMAL_HIGH);
                } else if (hhmgHigh > 140 && hhmgHigh <= 160) {
                    paint.setColor(DEFAULT_POINTCOLOR_LITTLE);
                } else if (hhmgHigh > 160 && hhmgHigh <= 180) {
                    paint.setColor(DEFAULT_POINTCOLOR_MIDDLE);
                } else if (hhmgHigh > 180) {
                    paint.setColor(DEFAULT_POINTCOLOR_SERIOUS);
                }
            }else if(mWhichIn == 1){
                // Mode 1 maps levels 0 to 4 onto the same colours but without LOWER; any other
                // level, or any other mWhichIn, leaves the dots in the colour the paint already
                // holds.
                int hhmgLevel = bpmEntity.getMmHgLevel();
                if(hhmgLevel == 0){
                    paint.setColor(DEFAULT_POINTCOLOR_NORMAL);
                }else if(hhmgLevel == 1){
                    paint.setColor(DEFAULT_POINTCOLOR_NORMAL_HIGH);
                }else if(hhmgLevel == 2){
                    paint.setColor(DEFAULT_POINTCOLOR_LITTLE);
                }else if(hhmgLevel == 3){
                    paint.setColor(DEFAULT_POINTCOLOR_MIDDLE);
                }else if(hhmgLevel == 4){
                    paint.setColor(DEFAULT_POINTCOLOR_SERIOUS);
                }
            }
            // draw high circle
            canvas.drawCircle(x, y, radius, paint);
            // draw low circle
            canvas.drawCircle(x, yLow, radius, paint);
            // Both dots and the bar between them use the dot colour chosen above, and the bar
            // recomputes the same two y values. The paint then switches to text colour: the high
            // value's baseline sits two radii above its dot and the low value's baseline sits one
            // font height below its dot, so neither covers its dot.
            canvas.drawLine(x, getYPoint(Float.parseFloat(bpmEntity
                            .getMmHgHighValue())), x,
                    getYPoint(Float.parseFloat(bpmEntity.getMmHgLowValue())),
                    paint);
            // point txt color
            paint.setColor(DEFAULT_POINT_TEXTCOLOR);
            // draw high value txt
            canvas.drawText(
                    bpmEntity.getMmHgHighValue(),
                    obtainTxtLeft(bpmEntity.getMmHgHighValue(), x - radius,
                            radius * 2, paint),
                    getYPoint(Float.parseFloat(bpmEntity.getMmHgHighValue()))
                            - radius * 2, paint);
            // draw low value txt
            canvas.drawText(bpmEntity.getMmHgLowValue(),
                    obtainTxtLeft(bpmEntity.getMmHgLowValue(), x - radius,
                            radius * 2, paint),
                    getYPoint(Float.parseFloat(bpmEntity.getMmHgLowValue()))
                            + obtainTxtHeight(paint), paint);
        }
    }

}
