/*
 * Draws a column of axis labels, one per row from bottom to top, spaced by yStep so each label
 * sits just above a row line. SetYInfo supplies the labels and redraws. getActualHeight gives the
 * height needed for a number of rows; for example, 5 rows at 80 px give 400.
 */
package com.mivaro.bluetooth.contecihealth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;

public class YAxisView extends View {

    private static final String TAG = YAxisView.class.getSimpleName();

    /**
     * dp defaults are converted to rounded pixels from DensityUtils' density when the class loads;
     * for example, 40 dp at density 2 gives an 80 px row.
     */
    private static final int DEFAULT_LEFTMARGIN = Math.round(30 * DensityUtils
            .getDensity());
    private static final int DEFAULT_YSTEP = Math.round(40 * DensityUtils
            .getDensity());
    private static final float DEFAULT_TEXTSIZE = 12;

    private static final int DEFAULT_TEXTCOLOR = Color.parseColor("#999999");

    public String[] YLabels;
    private int leftMargin;
    private Paint paint;
    private int yStep;
    private int txtColor;
    private float txtSize;
    private DisplayMetrics displayMetrics;

    public YAxisView(Context context) {
        super(context);
        initParams();
    }

    private void initParams() {
        leftMargin = DEFAULT_LEFTMARGIN;
        yStep = DEFAULT_YSTEP;
        txtColor = DEFAULT_TEXTCOLOR;
        txtSize = DEFAULT_TEXTSIZE;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(txtColor);
        displayMetrics = ApplicationUtils
                .getInstance().getContext().getResources().getDisplayMetrics();
        // The 12 sp default becomes rounded pixels for the label paint.
        txtSize = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, txtSize, displayMetrics));
        paint.setTextSize(txtSize);
    }

    private int getOriginX() {
        return leftMargin;
    }

    public int getActualHeight(int size) {
        return yStep * size;
    }

    public int getyStep() {
        return yStep;
    }

    /**
     * @param yStep the yStep to set
     */
    public void setyStep(int yStep) {
        // The new spacing applies from the next draw; no redraw is requested here.
        this.yStep = yStep;
    }

    public void SetYInfo(String[] labels) {
        // The array is held by reference and must be set before the view first draws, since onDraw
        // reads its length.
        this.YLabels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Label i is drawn at x = leftMargin − DEFAULT_LEFTMARGIN, which is 0 with the defaults,
        // with its baseline at yStep·(n − i) − 2. For example, 5 labels at 80 px put label 0 at
        // 398 and label 4 at 78.
        for (int i = 0; i < YLabels.length; i++) {
            // A failure drawing one label is printed, and the loop goes on to the remaining
            // labels.
            try {
                canvas.drawText(YLabels[i], getOriginX() - DEFAULT_LEFTMARGIN, 0
                        + yStep * YLabels.length - yStep * i - 2, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
