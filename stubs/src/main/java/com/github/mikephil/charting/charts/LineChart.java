// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): LineChart, a view that draws
// its LineData as lines with circles, axis labels, grid and limit lines, highlights the point
// tapped, tells its listener, and draws the marker there. Zoom and scroll are horizontal only.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws axes, limit lines, lines, highlights and markers itself in onDraw and handles taps and
 * drags in onTouchEvent. The right axis and the legend are never drawn, although the library draws
 * both by default. X labels always sit under the content area, where the library's default x-axis
 * position is the top.
 */
public class LineChart extends View implements BarLineScatterCandleBubbleDataProvider {
    protected LineData mData;
    protected Highlight[] mIndicesToHighlight;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private MarkerView mMarker;
    private boolean mDrawMarkers = true;
    private String mNoDataText = "No chart data available.";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private int mMaxVisibleCount = 100;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private float mLowestVisibleX = Float.NaN;
    private float mTouchStartX, mTouchStartY, mLastTouchX;
    private boolean mDragging;
    private final int mTouchSlop;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mXAxis.setYOffset(4f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- data

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        mLowestVisibleX = Float.NaN;
        invalidate();
    }

    @Override
    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    /** Drops the data and the highlights: the chart shows its no-data text. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    // ---- settings

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * The scale, pinch-zoom and double-tap flags are only stored: no gesture here zooms, while the
     * library pinch-zooms and double-tap-zooms by default.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * Deceleration settings are stored but not read: a drag stops when the finger lifts, whereas
     * the library keeps scrolling and slows down when deceleration is on, as it is by default.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Values are drawn only while fewer points than this are visible. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = dp(left);
        mExtraTop = dp(top);
        mExtraRight = dp(right);
        mExtraBottom = dp(bottom);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = dp(offset);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    // ---- animation, zoom and scrolling

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    /** Zooms in by scaleX around the left edge; the y scale stays. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Only the x scale is used, and scaleY, x and y are ignored; the library zooms both axes
        // around the pixel point (x, y).
        mViewPortHandler.zoomX(scaleX);
        invalidate();
    }

    public float getVisibleXRange() {
        computeRanges();
        return (mXMax - mXMin) / mViewPortHandler.getScaleX();
    }

    /** Scrolls so that x is the leftmost visible value. */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        invalidate();
    }

    // ---- highlighting

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x, dataSetIndex), true);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    /** Where a highlight was last drawn, in pixels. */
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{high.getDrawX(), high.getDrawY()};
    }

    // ---- geometry

    private void computeRanges() {
        mXMin = 0f;
        mXMax = 0f;
        mYMin = 0f;
        mYMax = 0f;
        if (mData != null && mData.getEntryCount() > 0) {
            mXMin = mData.getXMin();
            mXMax = mData.getXMax();
            mYMin = mData.getYMin();
            mYMax = mData.getYMax();
        }
        if (mXAxis.isAxisMinCustom()) {
            mXMin = mXAxis.mAxisMinimum;
        }
        if (mXAxis.isAxisMaxCustom()) {
            mXMax = mXAxis.mAxisMaximum;
        }
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        // Only the left axis's top space is added, and no bottom space; the library also keeps a
        // bottom margin, 10 percent by default, and gives the right axis a range of its own.
        float space = (mYMax - mYMin) * mAxisLeft.getSpaceTop() / 100f;
        mYMax += space;
        if (mAxisLeft.isAxisMinCustom()) {
            mYMin = mAxisLeft.mAxisMinimum;
        }
        if (mAxisLeft.isAxisMaxCustom()) {
            mYMax = mAxisLeft.mAxisMaximum;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    private float lowestVisibleX() {
        float range = (mXMax - mXMin) / mViewPortHandler.getScaleX();
        float low = Float.isNaN(mLowestVisibleX) ? mXMin : mLowestVisibleX;
        return Math.max(mXMin, Math.min(low, mXMax - range));
    }

    private float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = (mXMax - mXMin) / mViewPortHandler.getScaleX();
        return c.left + (x - lowestVisibleX()) / range * c.width();
    }

    private float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height() * mAnimator.getPhaseY();
    }

    private String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        if (f != null) {
            return f.getFormattedValue(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        computeRanges();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mTextPaint.getTextSize() + dp(mXAxis.getYOffset()) : 0f;
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float yLabelWidth = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? mTextPaint.measureText(label(mAxisLeft, mYMax)) + dp(mAxisLeft.getXOffset()) : 0f;
        float pad = dp(5f);
        mViewPortHandler.restrainViewPort(mExtraLeft + yLabelWidth + pad, mExtraTop + pad,
                getWidth() - mExtraRight - pad, getHeight() - mExtraBottom - xLabelHeight - pad);
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
        drawYAxis(canvas, content);
        drawXAxis(canvas, content);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content);
        }
        int save = canvas.save();
        canvas.clipRect(content.left - dp(10f), content.top - dp(10f), content.right + dp(10f), content.bottom + dp(10f));
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, content);
        }
        canvas.restoreToCount(save);
        if (mAxisLeft.isEnabled() && !mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content);
        }
        drawHighlights(canvas, content);
        drawMarkers(canvas);
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()), getHeight() - dp(mDescription.getYOffset()), mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, RectF content) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        int count = mAxisLeft.getLabelCount();
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(mAxisLeft.getTextColor());
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (int i = 0; i < count; i++) {
            // Labels split the range evenly into count - 1 steps from mYMin to mYMax, so values
            // need not be round; for count 3 and range 0 to 35 they are 0, 17.5 and 35. The
            // library picks rounded intervals instead.
            float value = mYMin + (mYMax - mYMin) * i / (count - 1);
            float y = pixelY(value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setPathEffect(null);
                mPaint.setColor(mAxisLeft.getGridColor());
                mPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
                canvas.drawLine(content.left, y, content.right, y, mPaint);
                mPaint.setStrokeWidth(0f);
            }
            if (mAxisLeft.isDrawLabelsEnabled()) {
                canvas.drawText(label(mAxisLeft, value), content.left - dp(mAxisLeft.getXOffset()), y, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        int count = mXAxis.getLabelCount();
        float low = lowestVisibleX();
        float range = (mXMax - mXMin) / mViewPortHandler.getScaleX();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        for (int i = 0; i < count; i++) {
            // Labels are spaced evenly across the visible range rather than at the rounded steps
            // the library chooses.
            float value = low + range * i / (count - 1);
            float x = pixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(label(mXAxis, value), x, content.bottom + dp(mXAxis.getYOffset()) + mTextPaint.getTextSize(), mTextPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, RectF content) {
        // Only the left axis's limit lines are drawn; the library also draws those of the x axis
        // and the right axis.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float y = pixelY(l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            mPaint.setPathEffect(l.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(0f);
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                mTextPaint.setTextSize(dp(l.getTextSize()));
                mTextPaint.setColor(l.getTextColor());
                boolean right = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean top = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
                mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(l.getLabel(), right ? content.right : content.left, top ? y - dp(2f) : y + mTextPaint.getTextSize(), mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, RectF content) {
        int count = set.getEntryCount();
        if (count == 0 || !set.isVisible()) {
            return;
        }
        int drawn = Math.max(1, Math.min(count, (int) Math.ceil(count * mAnimator.getPhaseX())));
        LineDataSet lineSet = set instanceof LineDataSet ? (LineDataSet) set : null;
        Path path = new Path();
        for (int i = 0; i < drawn; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = pixelX(e.getX());
            float py = pixelY(e.getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        if (lineSet != null && lineSet.isDrawFilledEnabled() && lineSet.getFillDrawable() != null) {
            Path fill = new Path(path);
            fill.lineTo(pixelX(set.getEntryForIndex(drawn - 1).getX()), content.bottom);
            fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            lineSet.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            lineSet.getFillDrawable().draw(canvas);
            canvas.restoreToCount(save);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);
        mPaint.setStrokeWidth(0f);
        // The whole set's size is compared, with no allowance for zoom; the library compares the
        // data's entry count against the maximum times the x scale.
        boolean drawValues = set.isDrawValuesEnabled() && count < mMaxVisibleCount;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < drawn; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = pixelX(e.getX());
            float py = pixelY(e.getY());
            // Circles are drawn for each LineDataSet regardless of any circle setting, where the
            // library draws them only while circles are enabled.
            if (lineSet != null) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(lineSet.getCircleColor());
                canvas.drawCircle(px, py, dp(lineSet.getCircleRadius()), mPaint);
                if (lineSet.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(lineSet.getCircleHoleColor());
                    canvas.drawCircle(px, py, dp(lineSet.getCircleHoleRadius()), mPaint);
                }
            }
            if (drawValues || e.isHighlightValue()) {
                ValueFormatter f = set.getValueFormatter();
                String text = f != null ? f.getFormattedValue(e.getY()) : new ValueFormatter() { }.getFormattedValue(e.getY());
                canvas.drawText(text, px, py - dp(set.getCircleRadius() / 2f + 4f), mTextPaint);
            }
        }
    }

    private void drawHighlights(Canvas canvas, RectF content) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float px = pixelX(e.getX());
            float py = pixelY(e.getY());
            h.setDraw(px, py);
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (!(set instanceof LineDataSet) || !mViewPortHandler.isInBounds(px, py)) {
                continue;
            }
            LineDataSet lineSet = (LineDataSet) set;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(lineSet.getHighLightColor());
            mPaint.setStrokeWidth(dp(lineSet.getHighlightLineWidth()));
            if (lineSet.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(px, lineSet.isVerticalHighlightIndicatorHalf() ? py : content.top, px, content.bottom, mPaint);
            }
            if (lineSet.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, py, content.right, py, mPaint);
            }
            mPaint.setStrokeWidth(0f);
        }
    }

    /** Draws the marker at each highlighted point. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    // ---- touch: a tap highlights the nearest point, a drag scrolls a zoomed chart

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mLastTouchX = event.getX();
                mDragging = false;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    RectF c = mViewPortHandler.getContentRect();
                    float range = (mXMax - mXMin) / mViewPortHandler.getScaleX();
                    float dx = event.getX() - mLastTouchX;
                    mLowestVisibleX = lowestVisibleX() - dx / Math.max(1f, c.width()) * range;
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dx, 0f);
                    }
                    invalidate();
                } else if (mDragging && mHighlightPerDragEnabled) {
                    highlightValue(getHighlightByTouchPoint(event.getX()), true);
                }
                mLastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mGestureListener != null) {
                        mGestureListener.onChartSingleTapped(event);
                    }
                    performClick();
                    Highlight h = getHighlightByTouchPoint(event.getX());
                    if (h != null && valuesToHighlight() && h.getX() == mIndicesToHighlight[0].getX()
                            && h.getDataSetIndex() == mIndicesToHighlight[0].getDataSetIndex()) {
                        h = null;
                    }
                    highlightValue(h, true);
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mDragging ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The point nearest to a touched x among the highlightable sets, or null. */
    private Highlight getHighlightByTouchPoint(float touchX) {
        computeRanges();
        Highlight best = null;
        float bestDistance = dp(500f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(pixelX(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDraw(pixelX(e.getX()), pixelY(e.getY()));
                }
            }
        }
        return best;
    }
}
