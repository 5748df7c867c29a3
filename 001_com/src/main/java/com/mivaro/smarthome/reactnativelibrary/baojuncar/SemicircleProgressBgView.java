/*
 * Draws the faint background track of the half-circle gauge: a 36-pixel rounded stroke along the
 * upper half of a circle whose diameter is the view's width. init sets up the paint once, and
 * onDraw rebuilds the bounds from the current width on every draw.
 */
package com.mivaro.smarthome.reactnativelibrary.baojuncar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.reactnativelibrary.R;

public class SemicircleProgressBgView extends View {
    private int colorPg;
    /**
     * init reads this for the paint width and onDraw reads it for the inset, so changing it after
     * construction moves the inset but not the stroke.
     */
    public int strokeWidth = 36;
    private Paint mPaint;
    private RectF rectF;

    public SemicircleProgressBgView(Context context) {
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
        this.colorPg = getResources().getColor(R.color.color_0DFFFFFF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = strokeWidth / 2.0F;
        if (rectF == null) {
            rectF = new RectF();
        }
        // Insets a width-sized square by half the stroke so the stroke stays inside the view. For
        // a 300-px width the rect is (18, 18, 282, 282), and the view's height plays no part.
        this.rectF.set(radius, radius, this.getWidth() - strokeWidth / 2.0F, this.getWidth() - strokeWidth / 2.0F);
        mPaint.setColor(this.colorPg);
        // Starting at -180, the 9 o'clock point, and sweeping 180 degrees clockwise traces the top
        // half of the circle.
        canvas.drawArc(this.rectF, -180, 180, false, mPaint);
    }

    public SemicircleProgressBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SemicircleProgressBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
