/*
 * Draws a line chart of ChartData values inside a custom View. onDraw fills a gradient area under
 * the series, joins neighbouring points with straight segments and marks each point with a dot,
 * then adds a grey baseline and a dashed middle line. Points sit xStep apart starting at
 * leftMargin, and their heights come from yScale, which setDataSource works out from the largest
 * value and the height in effect at that moment. So the height has to be set, through the
 * two-argument constructor or setViewHeight, before setDataSource is called. getActualWidth also
 * resets the width that the horizontal lines span.
 */
package com.mivaro.kuda.wecareq2.chart;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.smarthome.R;

import java.util.List;

public class ChartView extends View {

  /**
   * These defaults read the application's display metrics when the class loads, so
   * ApplicationUtils must already hold the context. For example, 30dp at density 3 gives 90px.
   */
  private static final int DEFAULT_WIDTH = ResourceUtil.getScreenWidth();
  private static final int DEFAULT_HEIGHT = Math.round(155 * ResourceUtil.getDensity());
  private static final int DEFAULT_RADIUS = Math.round(3 * ResourceUtil.getDensity());
  private static final int DEFAULT_TOPMARGIN = Math.round(30 * ResourceUtil.getDensity());
  private static final int DEFAULT_LEFTMARGIN = Math.round(30 * ResourceUtil.getDensity());
  private static final int DEFAULT_XSTEP = Math.round(80 * ResourceUtil.getDensity());
  private static final int DEFAULT_BOTTOMLABELPADDING = Math.round(20 * ResourceUtil.getDensity());
  private static final int DEFAULT_TEXTSIZE = 15;
  /**
   * These read string constants declared further down. That works because those are compile-time
   * constants, which Java inlines instead of reading them in declaration order.
   */
  private static final int DEFAULT_TEXTCOLOR = Color.parseColor(ChartView.LABLE_TEXT_COLOR);
  private static final int DEFAULT_POINTCOLOR = Color.parseColor(ChartView.POINT_COLOR);
  private static final String WHITE_COLOR = "#ffffffff";
  private static final String POINT_COLOR = "#00b4fa";
  private static final String LABLE_TEXT_COLOR = "#00b4fa";
  private static final String HIDDEN_COLOR_1 = "#3000b4fa";
  private static final String HIDDEN_COLOR_2 = "#1000b4fa";
  private static final String HIDDEN_COLOR_3 = "#0200b4fa";

  private Paint paint;
  private Paint shaderPaint;
  private Shader shader;
  private List<ChartData> data;
  private int leftMargin;
  private int topMargin;
  private int xStep;
  private float yScale;
  private int height;
  private int width;
  private int radius;
  private int pointColor;
  private int txtColor;
  private int txtSize;
  private DisplayMetrics displayMetrics;
  private boolean isFill;

  public ChartView(Context context) {
    super(context);
    pointColor = DEFAULT_POINTCOLOR;
    txtColor = DEFAULT_TEXTCOLOR;
    txtSize = DEFAULT_TEXTSIZE;
    // txtSize and isFill are set before initParams because it converts txtSize from sp to pixels
    // and its initShader call reads isFill.
    isFill = true;
    initParams();
  }

  public ChartView(Context context, int bootm) {
    this(context);
    height = bootm;
    // The gradient's end point is fixed when it is created, and initParams built it while height
    // was still 0, so it is rebuilt for the new height.
    initShader();
  }

  private void initParams() {
    width = DEFAULT_WIDTH;
    topMargin = DEFAULT_TOPMARGIN;
    leftMargin = DEFAULT_LEFTMARGIN;
    radius = DEFAULT_RADIUS;
    // Seven steps fit across the screen width, so a 1080px screen gives an xStep of 154px.
    xStep = DEFAULT_WIDTH / 7;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.FILL);
    displayMetrics = ApplicationUtils.getInstance().getApplication().getResources().getDisplayMetrics();
    txtSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, txtSize, displayMetrics));
    paint.setTextSize(txtSize);
    shaderPaint = new Paint();
    shaderPaint.setAntiAlias(true);
    shaderPaint.setStyle(Paint.Style.FILL);
    initShader();
  }

  private void initShader() {
    int[] c = {Color.parseColor(HIDDEN_COLOR_1), Color.parseColor(HIDDEN_COLOR_2), Color.parseColor(HIDDEN_COLOR_3)};
    float[] p = {0f, 0.5f, 1f};
    // The gradient runs vertically from y=0 to y=height and fades through the three translucent
    // colors at 0, half and full height; REPEAT starts the fade again below height.
    shader = new LinearGradient(0, 0, 0, height, c, p, Shader.TileMode.REPEAT);
    if (isFill) shaderPaint.setShader(shader);
  }

  public void setPointColor(int color) {
    pointColor = color;
  }

  public void setTxtColor(int color) {
    txtColor = color;
  }

  public void setTxtSizesp(int sp) {
    txtSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics));
    paint.setTextSize(txtSize);
  }

  public void setFill(boolean fill) {
    isFill = fill;
    if (!isFill) {
      // setFill(true) afterwards attaches the gradient again.
      shaderPaint.setShader(null);
    } else {
      shaderPaint.setShader(shader);
    }
  }

  public void setXStep(int step) {
    xStep = step;
  }

  public void setDataSource(List<ChartData> data) {
    // A null list is ignored, and the previous data and yScale stay.
    if (data != null) {
      this.data = data;
      initYScale();
    }
  }

  private void initYScale() {
    if (data != null) {
      float maxValue = 0;
      for (ChartData datum : data) {
        maxValue = datum.getValue() > maxValue ? datum.getValue() : maxValue;
      }
      // The largest value maps to the full chart height. For example, height 400 and topMargin 90
      // leave 220px, and a max of 110 gives yScale 2. Max starts at 0, so an empty list or one
      // with no positive value leaves yScale at 0.
      yScale = maxValue > 0 ? getActualChartHeight() * 1.0f / maxValue : 0;
    }
  }

  public void setViewHeight(int height) {
    // yScale is not recomputed here, so changing the height after setDataSource keeps the old
    // scale until data is set again.
    this.height = height;
    initShader();
  }

  public float getViewHeight() {
    return height;
  }

  private int getActualChartHeight() {
    return height - (2 * topMargin);
  }

  public int getOriginX() {
    return leftMargin;
  }

  private int getOriginY() {
    return 2 * topMargin;
  }

  /**
   * Flips a value into screen coordinates. With height 400, topMargin 90 and yScale 2, a value of
   * 110 lands at 180 + (220 - 220) = 180, the top of the band, and 0 lands at 400, the bottom
   * edge.
   */
  private float getYPoint(float data) {
    return getOriginY() + (getActualChartHeight() - yScale * data);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (data != null) {
      if (isFill) fill(canvas);
      for (int i = 0; i < data.size(); i++) {
        paint.setColor(pointColor);
        ChartData datum = data.get(i);
        float px = getOriginX() + (i * xStep);
        float py = getYPoint(datum.getValue());
        if (i + 1 < data.size()) {
          canvas.drawLine(px,
              py,
              getOriginX() + ((i + 1) * xStep),
              getYPoint(data.get(i + 1).getValue()),
              paint);
        }
        canvas.drawCircle(px, py, radius, paint);
        // The last point gets a slightly larger solid dot plus a translucent halo 10px wider.
        // Every other point becomes a ring, with a white disc of radius - 4 painted over it; at
        // density 3 that is a 9px dot with a 5px white centre.
        if (i == (data.size() - 1)) {
          canvas.drawCircle(px, py, radius + 2, paint);
          paint.setColor(Color.parseColor(HIDDEN_COLOR_1));
          canvas.drawCircle(px, py, radius + 10, paint);
          paint.setColor(pointColor);
        } else {
          canvas.drawCircle(px, py, radius, paint);
          paint.setColor(Color.parseColor(WHITE_COLOR));
          canvas.drawCircle(px, py, radius - 4, paint);
          paint.setColor(pointColor);
        }
        Log.e("=========i============", "" + px);
      }

      // The grey baseline sits at y=height, where a value of 0 is plotted, and it spans width,
      // which getActualWidth may have widened.
      paint.setColor(getResources().getColor(R.color.color_CCCCCC));
      canvas.drawLine(0, height, width, height, paint);

      Paint cornerPaint = new Paint();
      cornerPaint.setStyle(Paint.Style.STROKE);
      cornerPaint.setColor(getResources().getColor(R.color.color_CCCCCC));
      Path path = new Path();

      // dashed line across the middle of the view
      path.moveTo(0, height / 2);
      path.lineTo(width, height / 2);

      PathEffect effects = new DashPathEffect(new float[]{
          30,
          10,
          30,
          10}, 1);

      cornerPaint.setPathEffect(effects);
      canvas.drawPath(path, cornerPaint);
    }
  }

  /**
   * Builds a shape that starts at the bottom at (originX, height), passes through every point and
   * drops back to the bottom under the last one; drawing it with a FILL paint closes it back to
   * the start.
   */
  private void fill(Canvas c) {
    Path path = new Path();
    path.moveTo(getOriginX(), height);
    for (int i = 0; i < data.size(); i++) {
      ChartData data2 = data.get(i);
      path.lineTo(getOriginX() + (i * xStep), getYPoint(data2.getValue()));
    }
    path.lineTo(getOriginX() + (data.size() - 1) * xStep, height);
    c.drawPath(path, shaderPaint);
  }

  /**
   * 计算文本在指定区域的起始坐标
   */
  public float obtainTxtLeft(String txt, float left, float width, Paint mPaint) {
    float labelLen = mPaint.measureText(txt);
    // Either branch works out to left + (width - labelLen) / 2, which centres the text and lets
    // wider text overhang both sides equally. For left 10 and width 100, a 60px text gives 30 and
    // a 140px text gives -10.
    float realPx = labelLen <= width ? (width - labelLen) / 2 + left : left - (labelLen - width) / 2;
    return realPx;
  }

  public float getActualWidth(int dataSize) {
    // Adds the steps between points to 2.5 left margins, never goes below the screen width, and
    // stores the result as width. For example, 10 points with xStep 154 and leftMargin 90 give
    // 1386 + 225 = 1611, while 3 points give 533, which is raised to the screen width.
    float length = (float) (xStep * (dataSize - 1) + leftMargin * 2.5);
    if (length < DEFAULT_WIDTH) length = DEFAULT_WIDTH;
    width = Math.round(length);
    return length;
  }

  public int getStep() {
    return xStep;
  }

}
