/*
 * Draws the gauge itself: a gray 24-pixel half-circle track with an arc of currentDegree degrees
 * on top of it, starting at the 9 o'clock point. setCurrentDegree stores the angle and invalidates
 * the view. ElectricityQuantityView calls it once per animation step, so onDraw redraws the arc a
 * degree at a time.
 */
package com.mivaro.smarthome.reactnativelibrary.baojuncar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.mivaro.smarthome.reactnativelibrary.R;

public class SemicircleProgressView extends View {
    private float currentDegree;
    private int colorPgBlue;
    private int colorPgRed;
    private int colorPg;
    private Paint mPaint;
    public int strokeWidth = 24;
    private RectF rectF;

    public SemicircleProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setShader(null);
        this.mPaint.setStrokeWidth(this.strokeWidth);
        this.colorPgBlue = getResources().getColor(R.color.color_00CCBB);
        this.colorPgRed = getResources().getColor(R.color.color_FF3D48);
        this.colorPg = getResources().getColor(R.color.color_9F9F9F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = strokeWidth / 2.0F;
        if (rectF == null) {
            rectF = new RectF();
        }
        // Uses the same width-based square as the background view, inset by 12 for this narrower
        // stroke.
        this.rectF.set(radius, this.strokeWidth / 2.0F, this.getWidth() - this.strokeWidth / 2.0F, this.getWidth() - this.strokeWidth / 2.0F);
        this.mPaint.setColor(this.colorPg);
        canvas.drawArc(this.rectF, -180, 180, false, this.mPaint);
        // Arcs of 36 degrees or less are red, and longer ones are blue. On the 180-degree scale
        // used by ElectricityQuantityView, 36 degrees is a batSoc of 20, so 20% and below draws
        // red.
        this.mPaint.setColor(this.currentDegree <= 10f / 100 * 360 ? this.colorPgRed : this.colorPgBlue);
        canvas.drawArc(this.rectF, -180, this.currentDegree, false, this.mPaint);

    }

    @Keep
    public void setCurrentDegree(float currentDegree) {
        this.currentDegree = currentDegree;
        this.invalidate();
    }

    public SemicircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SemicircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
