/*
 * A line chart view that keeps its data, viewports and selection, draws each line as plain
 * segments with point drawables, and picks a point when a finger lifts; it draws no axes, even
 * when the data sets them, unlike hellocharts, which draws them.
 */
package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.ViewportChangeListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Line;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.LineChartData;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.PointValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.SelectedValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Viewport;

import java.util.List;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/**
 * A line chart: shows the current viewport of its data, draws each point with the normal or the
 * focused drawable, selects the point nearest to a tap, and scrolls to a point with moveTo, never
 * past the maximum viewport.
 */
public class LineChartView extends View {
    private LineChartData data;
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    private boolean viewportCalculationEnabled = true;
    private boolean zoomEnabled = true;
    private final SelectedValue selectedValue = new SelectedValue();
    private LineChartOnValueSelectListener onValueTouchListener;
    private ViewportChangeListener viewportChangeListener;
    private Drawable pointDrawable;
    private Drawable pointFocusDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawables of a point and of the selected point. */
    public void setPoint(Context context, int pointRes, int focusRes) {
        pointDrawable = context.getResources().getDrawable(pointRes);
        pointFocusDrawable = context.getResources().getDrawable(focusRes);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        if (viewportCalculationEnabled) {
            calculateViewport();
        }
        invalidate();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    private void calculateViewport() {
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first) {
                    maximumViewport.set(p.getX(), p.getY(), p.getX(), p.getY());
                    first = false;
                } else {
                    maximumViewport.set(Math.min(maximumViewport.left, p.getX()), Math.max(maximumViewport.top, p.getY()),
                            Math.max(maximumViewport.right, p.getX()), Math.min(maximumViewport.bottom, p.getY()));
                }
            }
        }
        setCurrentViewport(maximumViewport);
    }

    /** No data animation runs in this chart. */
    public void cancelDataAnimation() {
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        this.viewportCalculationEnabled = enabled;
    }

    /**
     * The flag is stored but never read, so no zoom gesture ever happens here, unlike hellocharts,
     * where it turns pinch and double-tap zoom on.
     */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        float width = Math.min(viewport.width(), maximumViewport.width());
        float left = Math.max(maximumViewport.left, Math.min(viewport.left, maximumViewport.right - width));
        currentViewport.set(left, viewport.top, left + width, viewport.bottom);
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(currentViewport);
        }
        invalidate();
    }

    /** Centres the current viewport on x, keeping its size. */
    public void moveTo(float x, float y) {
        // Only x is centred and y is ignored, unlike hellocharts, whose moveTo centres the
        // viewport on both x and y.
        float half = currentViewport.width() / 2;
        setCurrentViewport(new Viewport(x - half, currentViewport.top, x + half, currentViewport.bottom));
    }

    /** Selects the point and tells the value listener. */
    public void selectValue(SelectedValue value) {
        if (data == null || value.getFirstIndex() < 0 || value.getFirstIndex() >= data.getLines().size()) {
            return;
        }
        List<PointValue> values = data.getLines().get(value.getFirstIndex()).getValues();
        if (value.getSecondIndex() < 0 || value.getSecondIndex() >= values.size()) {
            return;
        }
        selectedValue.setFirstIndex(value.getFirstIndex());
        selectedValue.setSecondIndex(value.getSecondIndex());
        invalidate();
        if (onValueTouchListener != null) {
            onValueTouchListener.onValueSelected(value.getFirstIndex(), value.getSecondIndex(), values.get(value.getSecondIndex()));
        }
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.onValueTouchListener = listener;
    }

    public void setViewportChangeListener(ViewportChangeListener listener) {
        this.viewportChangeListener = listener;
    }

    private float toX(float x) {
        return (x - currentViewport.left) / currentViewport.width() * getWidth();
    }

    private float toY(float y) {
        return getHeight() - (y - currentViewport.bottom) / currentViewport.height() * getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger acts, selecting the point whose x lies nearest the touch however
        // far away it is; hellocharts also scrolls and zooms on gestures and selects only a point
        // within touch reach.
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || currentViewport.width() == 0) {
            return true;
        }
        int bestLine = -1;
        int bestPoint = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getLines().size(); i++) {
            List<PointValue> values = data.getLines().get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                float d = Math.abs(toX(values.get(j).getX()) - event.getX());
                if (d < best) {
                    best = d;
                    bestLine = i;
                    bestPoint = j;
                }
            }
        }
        if (bestLine >= 0) {
            SelectedValue value = new SelectedValue();
            value.setFirstIndex(bestLine);
            value.setSecondIndex(bestPoint);
            selectValue(value);
        } else if (onValueTouchListener != null) {
            onValueTouchListener.onValueDeselected();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || currentViewport.width() == 0 || currentViewport.height() == 0) {
            return;
        }
        for (int i = 0; i < data.getLines().size(); i++) {
            Line line = data.getLines().get(i);
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getStrokeWidth());
            List<PointValue> values = line.getValues();
            for (int j = 0; j < values.size(); j++) {
                float x = toX(values.get(j).getX());
                float y = toY(values.get(j).getY());
                if (j > 0) {
                    canvas.drawLine(toX(values.get(j - 1).getX()), toY(values.get(j - 1).getY()), x, y, paint);
                }
                boolean selected = i == selectedValue.getFirstIndex() && j == selectedValue.getSecondIndex();
                Drawable point = selected ? pointFocusDrawable : pointDrawable;
                if (point != null) {
                    int r = Math.max(point.getIntrinsicWidth(), 8) / 2;
                    point.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
                    point.draw(canvas);
                } else {
                    canvas.drawCircle(x, y, selected ? 8 : 5, paint);
                }
            }
        }
    }
}
