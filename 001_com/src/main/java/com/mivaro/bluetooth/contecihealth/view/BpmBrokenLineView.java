/*
 * Draws one blood-pressure reading per entry as a chain of dots joined by line segments, with each
 * value printed above its dot, over horizontal gridlines. The caller sizes the view with
 * getActualWidth and must call getActualHeight before any data is drawn. Those calls set the
 * width, scale, row height and row count that getYPoint and the gridline loop read. setDataSource
 * then supplies the list and triggers a redraw. The inner DateLabelView and TimeLabelView use the
 * outer view's list, paint, spacing and radius, so their labels line up under the same x positions
 * as the dots.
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

public class BpmBrokenLineView extends View {

    private static final String TAG = BpmBrokenLineView.class.getSimpleName();

    /**
     * Prints characters 5 to 9 of each entry's measured-time string, centred under that entry's
     * column. It reads the outer list directly, so setDataSource must have run first, and each
     * string needs at least 10 characters or substring throws.
     */
    public class DateLabelView extends View {

        public DateLabelView(Context context) {
            super(context);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < data.size(); i++) {
                paint.setColor(DEFAULT_TEXTCOLOR);
                ContecBloodPressureEntity bpmEntity = data.get(i);
                float originX = getOriginX() + xStep * i;
                String date = bpmEntity.getMeasuredTime().substring(5, 10);
                // The baseline is fixed at the bottom-label padding less 2 px, so every label sits
                // on one row.
                canvas.drawText(date, obtainTxtLeft(date, originX - radius,
                        radius * 2, paint), DEFAULT_BOTTOMLABELPADDING - 2,
                        paint);
            }
        }

    }



    /**
     * Prints characters 11 to 15 of each measured-time string under its column in the same way as
     * DateLabelView, so each string needs at least 16 characters.
     */
    public class TimeLabelView extends View {

        public TimeLabelView(Context context) {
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
     * Screen width in pixels, read once when the class loads; getActualWidth never returns less
     * than this.
     */
    private static final int DEFAULT_WIDTH = DensityUtils
            .getScreenWidth(ApplicationUtils.getInstance().getContext());
    /**
     * dp defaults are converted to whole pixels with the application's display density at class
     * load; for example, 18 dp at density 2 gives 36 px.
     */
    private static final int DEFAULT_LEFTMARGIN = Math.round(18 * ApplicationUtils
            .getInstance().getContext().getResources().getDisplayMetrics().density);
    private static final int DEFAULT_BOTTOMLABELPADDING = Math.round(20 * ApplicationUtils
            .getInstance().getContext().getResources().getDisplayMetrics().density);
    private static final int DEFAULT_XSTEP = Math.round(47 * ApplicationUtils
            .getInstance().getContext().getResources().getDisplayMetrics().density);
    private static final float DEFAULT_TEXTSIZE = 12;

    private static final int DEFAULT_TEXTCOLOR = Color.parseColor("#999999");
    private static final int DEFAULT_DIVIDERCOLOR = Color.parseColor("#E6E6E6");
    private static final int DEFAULT_POINTCOLOR00 = Color.parseColor("#45B7DC");
    private static final int DEFAULT_POINTCOLOR01 = Color.parseColor("#29CCCC");

    private static final int DEFAULT_POINT_TEXTCOLOR = Color.parseColor("#333333");
    private static final int DEFAULT_RADIUS = Math.round(4 * ApplicationUtils
            .getInstance().getContext().getResources().getDisplayMetrics().density);

    private int leftMargin;
    private int width, height;
    private Paint paint;
    private int radius;
    private int xStep;
    private int txtColor;
    private float txtSize;
    private DisplayMetrics displayMetrics;
    /**
     * scaleValue, yStep and yDataSize stay zero until getActualHeight sets them, and getYPoint
     * divides by scaleValue.
     */
    private float scaleValue;
    private int yStep;
    private int yDataSize;
    private List<ContecBloodPressureEntity> data;
    /**
     * Chooses the dot colour in onDraw: 0 and 1 pick the two point colours, and any other value
     * keeps whatever colour the paint last held.
     */
    private int mWhichIn = 0;

    public BpmBrokenLineView(Context context) {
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
        // The 12 sp default is converted to pixels and rounded, so at a scaled density of 2 the
        // paint draws 24 px text.
        txtSize = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, txtSize, displayMetrics));
        paint.setTextSize(txtSize);
    }

    /**
     * The first column's x: with a 36 px margin and an 8 px radius, entry 0 sits at x 28 and entry
     * i sits at 28 + xStep·i.
     */
    private int getOriginX() {
        return leftMargin - radius;
    }

    /**
     * Each scaleValue units climb one row of yStep pixels from the bottom gridline at
     * yDataSize·yStep. For example, with yDataSize 5, scaleValue 40 and yStep 80, the value 120
     * maps to (5 − 3)·80 = 160 and the value 0 maps to 400.
     */
    private float getYPoint(float value) {
        return 0 + (yDataSize - value / scaleValue) * yStep;
    }

    /**
     * Gives xStep pixels per entry but never less than the screen width; 10 entries at 94 px give
     * 940, which is raised to 1080 on a 1080 px screen. The stored width also sets how far the
     * gridlines run.
     */
    public int getActualWidth(int xDataSize) {
        width = xStep * xDataSize;
        if (width < DEFAULT_WIDTH) {
            width = DEFAULT_WIDTH;
        }
        return width;
    }

    /**
     * Stores values per row, row height and row count for getYPoint and onDraw; it only sets state
     * and returns nothing.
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
        // Centres the text on the span from start to start + width. Both branches come to start +
        // (width − txtLen)/2, so text wider than the span overhangs equally on each side; for
        // example, start 100, width 8 and text 20 px wide give 94.
        float txtLen = mPaint.measureText(txt);
        return txtLen <= width ? start + (width - txtLen) / 2 : start
                - (txtLen - width) / 2;
    }

    /**
     * Full line height, taken as the font metrics' bottom minus top.
     */
    private float obtainTxtHeight(Paint mPaint) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, gridlines included, until a list has been set.
        if (data == null) {
            return;
        }

        // Draws yDataSize gridlines at y = (yDataSize − i)·yStep, from the bottom line at
        // yDataSize·yStep up to one row below the top, so no line is drawn at y 0.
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
            if(mWhichIn == 0){
                paint.setColor(DEFAULT_POINTCOLOR00);
            }else if(mWhichIn == 1){
                paint.setColor(DEFAULT_POINTCOLOR01);
            }
            ContecBloodPressureEntity bpmEntity = data.get(i);
            float x = getOriginX() + xStep * i;
            // The value string must parse as a float, or drawing throws NumberFormatException.
            float y = getYPoint(Float.parseFloat(bpmEntity.getBpmValue()));
            // draw line
            if (i + 1 < data.size() && data.get(i + 1) != null) {
                // The segment to the next entry is drawn before this entry's dot, so the dot
                // covers the joint; the last entry draws no segment.
                canvas.drawLine(x, y,
                        getOriginX() + xStep * (i + 1),
                        getYPoint(Float.parseFloat(data.get(i + 1).getBpmValue())), paint);
            }
            // draw points
            canvas.drawCircle(x, y, radius, paint);
            // The paint switches to text colour only after the dot and segment are drawn, and the
            // next iteration sets the point colour again. The value is centred over the dot with
            // its baseline two radii above the dot's centre.
            paint.setColor(DEFAULT_POINT_TEXTCOLOR);
            // draw value txt
            canvas.drawText(
                    bpmEntity.getBpmValue(),
                    obtainTxtLeft(bpmEntity.getBpmValue(),
                            x - radius, radius * 2, paint), y - radius * 2,
                    paint);
        }


    }

}
