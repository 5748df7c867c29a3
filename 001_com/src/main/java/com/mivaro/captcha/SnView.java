/*
 * Draws a self-animating confirmation mark: a checkmark path and a circular arc around the view's
 * center, redrawn every 50 ms. Each onDraw call advances the progress field through stepped ranges
 * that widen the arc's sweep and raise the checkmark's alpha. It then settles on a fixed
 * 300-degree arc with an opaque checkmark. All three constructors call init, which prepares the
 * two stroke paints and the path before the first draw.
 */
package com.mivaro.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SnView extends View {
    private Paint arcPaint;
    private Paint linePaint;
    private Path path;
    private int radius;
    /**
     * Drives the animation, starting at 0; while it is at most 300 it is also used directly as the
     * arc's sweep in degrees, negated.
     */
    private int progress;
    private Context c;

    /**
     * Checkmark opacity passed to Paint.setAlpha; it starts at 1 so the first frames fade the
     * checkmark in, and the fourth range pins it at 255.
     */
    private int alpha;

    public SnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SnView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        c = context;
        path = new Path();

        arcPaint = new Paint(1536);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(0xff80d6ab);
        arcPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        arcPaint.setStyle(Paint.Style.STROKE);

        alpha = 1;
        linePaint = new Paint(1536);
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xff80d6ab);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 3));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rectangle;
        // The radius is recomputed from 12dp on every frame, and the checkmark points are
        // expressed in 22nds of it.
        radius = DensityUtil.dp2px(c, 12);
        // Scheduling the next frame here has no stop condition, so the view keeps redrawing every
        // 50 ms even after reaching the final branch.
        postInvalidateDelayed(50);
        super.onDraw(canvas);

        // Traced from 0, the drawn sweeps are 0 and 80 (step 80), 160 and 200 (step 40), 240 (step
        // 80), then a fixed 300 while progress runs 320 to 560 (step 60). At 620 the last branch
        // repeats that frame without changing progress. Alpha goes 31, 61, 101, 141, 171, then
        // 255.
        if (progress <= 100) {
            alpha = alpha + 30;
            linePaint.setAlpha(alpha);

            // Each point is the view center offset by a multiple of radius/22, using integer
            // division; with a radius of 36 px the first point is 21 px left of and 3 px above the
            // center.
            path.moveTo(getWidth() / 2 - radius * 13 / 22, getHeight() / 2 - radius * 2 / 22);
            path.lineTo(getWidth() / 2 - radius * 2 / 22, getHeight() / 2 + radius * 10 / 22);
            path.lineTo(getWidth() / 2 + radius * 22 / 22, getHeight() / 2 - radius * 16 / 22);
            canvas.drawPath(path, linePaint);

            // The path is drawn before translating because its coordinates already include the
            // center; after the translate, the arc's bounding square of side 2*radius is centered
            // on the origin.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            rectangle = new RectF(-radius, -radius,
                    radius, radius);


            // The sweep is negative, so the arc grows counter-clockwise from the 300-degree start
            // angle.
            canvas.drawArc(rectangle, 300, -progress, false, arcPaint);
            progress = progress + 80;
        } else if (progress > 100 && progress <= 200) {

            alpha = alpha + 40;
            linePaint.setAlpha(alpha);

            // line1P1
            path.moveTo(getWidth() / 2 - radius * 13 / 22, getHeight() / 2 - radius * 2 / 22);
            // line1MP2
            path.lineTo(getWidth() / 2 - radius * 2 / 22, getHeight() / 2 + radius * 10 / 22);
            // line2P3
            path.lineTo(getWidth() / 2 + radius * 22 / 22, getHeight() / 2 - radius * 16 / 22);
            canvas.drawPath(path, linePaint);

            canvas.translate(getWidth() / 2, getHeight() / 2);
            rectangle = new RectF(-radius, -radius,
                    radius, radius);

            canvas.drawArc(rectangle, 300, -progress, false, arcPaint);
            progress = progress + 40;
        } else if (progress > 200 && progress <= 300) {
            alpha = alpha + 30;
            linePaint.setAlpha(alpha);

            // line1P1
            path.moveTo(getWidth() / 2 - radius * 13 / 22, getHeight() / 2 - radius * 2 / 22);
            // line1MP2
            path.lineTo(getWidth() / 2 - radius * 2 / 22, getHeight() / 2 + radius * 10 / 22);
            // line2P3
            path.lineTo(getWidth() / 2 + radius * 22 / 22, getHeight() / 2 - radius * 16 / 22);
            canvas.drawPath(path, linePaint);

            canvas.translate(getWidth() / 2, getHeight() / 2);
            rectangle = new RectF(-radius, -radius,
                    radius, radius);

            canvas.drawArc(rectangle, 300, -progress, false, arcPaint);

            progress = progress + 80;
        } else if (progress > 300 && progress < 600) {
            // Alpha is set rather than incremented here, which keeps it within setAlpha's 0 to 255
            // range for all later frames.
            alpha = 255;
            linePaint.setAlpha(alpha);

            // line1P1
            path.moveTo(getWidth() / 2 - radius * 13 / 22, getHeight() / 2 - radius * 2 / 22);
            // line1MP2
            path.lineTo(getWidth() / 2 - radius * 2 / 22, getHeight() / 2 + radius * 10 / 22);
            // line2P3
            path.lineTo(getWidth() / 2 + radius * 22 / 22, getHeight() / 2 - radius * 16 / 22);
            canvas.drawPath(path, linePaint);

            canvas.translate(getWidth() / 2, getHeight() / 2);
            rectangle = new RectF(-radius, -radius,
                    radius, radius);


            canvas.drawArc(rectangle, 300, -300, false, arcPaint);
            progress = progress + 60;
        } else {
            // line1P1
            path.moveTo(getWidth() / 2 - radius * 13 / 22, getHeight() / 2 - radius * 2 / 22);
            // line1MP2
            path.lineTo(getWidth() / 2 - radius * 2 / 22, getHeight() / 2 + radius * 10 / 22);
            // line2P3
            path.lineTo(getWidth() / 2 + radius * 22 / 22, getHeight() / 2 - radius * 16 / 22);
            // This branch does not touch alpha or progress, so the 255 alpha set in the previous
            // branch carries over to every later frame.
            canvas.drawPath(path, linePaint);

            canvas.translate(getWidth() / 2, getHeight() / 2);
            rectangle = new RectF(-radius, -radius,
                    radius, radius);


            canvas.drawArc(rectangle, 300, -300, false, arcPaint);
        }
    }


}
