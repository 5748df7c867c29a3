/*
 * Custom view that draws a chart's background scale: five value labels down the left edge and
 * yCellNum + 1 horizontal grid lines to their right. onDraw recomputes yStep from the measured
 * height on each draw, and drawYAxisText and drawXAxisLines both use it, so each label lines up
 * with a grid line. setMaxAndMinValue widens the range to round tens and then requests a redraw.
 */
package com.mivaro.bluetooth.commonfatscale.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;

public class AxisView extends View{

    private static final String TAG = "AxisView";
    //文字默认颜色
    private final int X_TXT_DEFAULT_COLOR =  0xff666666;
    private final int Y_TXT_DEFAULT_COLOR =  0xff333333;
    //轴线默认颜色
    private final int X_AXIS_DEFAULT_COLOR =  0x7fe0e0e0;

    private Paint xAxisTxtPaint = new Paint();
    private Paint yAxisTxtPaint = new Paint();
    private Paint xAxisPaint= new Paint();
    private int xCellNum = 31;//X轴方向默认多少个cell
    private float xStep = 0;//X轴方向每个cell大小
    private int yCellNum = 4;//Y轴方向默认多少个cell
    private float yStep = 0;//Y轴方向每个cell大小
    private int xAxisTextHeight = 0;//X轴方向文字高度
    private int yAxisTextWidth = 32;//Y轴方向文字宽度
    private int xAxisTextSize = 16;//X轴文字大小
    private int yAxisTextSize = 14;//Y轴文字大小
    private float maxValue = 60;// Y轴最大值
    private float minValue = 40;//Y轴最小值
    private int viewHeight;//当前view的高度
    private int viewWidth;//当前view的宽度

    /**view的上下左右内边距**/
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    private Context context;

    /**
     * Padding is read once here, so later padding changes are not picked up by the drawing code.
     */
    private void init() {
        yAxisTxtPaint.setColor(Y_TXT_DEFAULT_COLOR);
        yAxisTxtPaint.setStrokeWidth(2.0f);
        yAxisTxtPaint.setTypeface(Typeface.DEFAULT);
        yAxisTxtPaint.setAntiAlias(true);
        yAxisTxtPaint.setTextSize(DensityUtils.sp2px(context,yAxisTextSize));

        xAxisPaint.setColor(X_AXIS_DEFAULT_COLOR);//设置轴线的颜色
        xAxisPaint.setStrokeWidth(2);//设置轴线的宽度
        xAxisPaint.setAntiAlias(true);//设置抗锯齿
        xAxisPaint.setStyle(Paint.Style.STROKE);

        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        String string = "paddingTop = " + paddingTop + "paddingBottom = " + paddingBottom
                + "paddingLeft = " + paddingLeft + "paddingRight = " + paddingRight;
    }

    @Override
    public void onDraw(Canvas canvas) {
       // Example: a height of 400 with 20 px top and bottom padding gives yStep = 360 / 4 = 90, so
       // the lines fall 90 px apart.
       viewHeight = getMeasuredHeight();
       viewWidth = getMeasuredWidth();
       yStep = (float)(viewHeight - paddingTop - xAxisTextHeight - paddingBottom)/yCellNum;

       drawYAxisText(canvas);
       drawXAxisLines(canvas);

        super.onDraw(canvas);
    }

    private void drawYAxisText(Canvas canvas) {
       // The label spacing always uses four steps, whatever yCellNum is. For example, a range of
       // 40 to 70 gives a step of 7.5, so the labels read 70.0, 62.5, 55.0, 47.5 and 40.0.
       float step = (maxValue - minValue)/4;
        canvas.drawText("" + maxValue, paddingLeft, paddingTop + yAxisTxtPaint.getTextSize() ,yAxisTxtPaint);
        canvas.drawText("" + (maxValue - step), paddingLeft, paddingTop + yStep + yAxisTxtPaint.getTextSize()/2 ,yAxisTxtPaint);
        canvas.drawText("" + (maxValue - 2*step), paddingLeft, paddingTop + 2*yStep + yAxisTxtPaint.getTextSize()/2 ,yAxisTxtPaint);
        canvas.drawText("" + (maxValue - 3*step), paddingLeft, paddingTop + 3*yStep + yAxisTxtPaint.getTextSize()/2 ,yAxisTxtPaint);
        // Drawn on the bottom padding edge, which is where the first grid line falls while
        // xAxisTextHeight is 0.
        canvas.drawText("" + minValue, paddingLeft, viewHeight - paddingBottom ,yAxisTxtPaint);
    }

    private void drawXAxisLines(Canvas canvas) {
       for(int i = 0;i<=yCellNum;i++){
           // Line i sits i steps above the bottom edge, so the last line reaches paddingTop. Each
           // line starts yAxisTextWidth dp to the right of the left padding, which leaves room for
           // the labels.
           canvas.drawLine(DensityUtils.dip2px(context, yAxisTextWidth) + paddingLeft, viewHeight - paddingBottom - xAxisTextHeight - i*yStep, viewWidth - paddingRight, viewHeight - paddingBottom - xAxisTextHeight - i*yStep, xAxisPaint);
       }
    }

    public AxisView(Context context) {
        super(context);
        // The context is stored before init runs, because init uses it to convert the text size
        // from sp to pixels.
        this.context = context;
        init();
    }

    public AxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOneValue(float value){

    }

    public void setMaxAndMinValue(float maxValidateValue,float minValidateValue){

        // Example: a max of 57.3 gives (int)5.73 = 5, then (5 + 1) * 10 + 10 = 70, which leaves
        // headroom above the data. A min of 43.8 gives 40.
        maxValue = ((int)(maxValidateValue/10)+1)*10 + 10;
        minValue = (int)(minValidateValue/10)*10;
        // Negative input is clamped here: for example, -15 gives (int)-1.5 = -1, which becomes -10
        // and then 0.
        if(minValue<=0){
            minValue = 0;
        }

       LogX.i(TAG,"maxValidateValue =" + maxValidateValue + "maxValue = " + maxValue + "minValidateValue = " +  minValidateValue + "minValue = " + minValue );

        invalidate();
    }
}
