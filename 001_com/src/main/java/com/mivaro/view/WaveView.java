/*
 * Draws expanding, fading circles centred in the view. start runs the create runnable, which
 * records the current time as a new circle and reposts itself every speed ms while running. onDraw
 * turns each recorded birth time into progress over duration, removes finished circles and redraws
 * every 16 ms while any remain. stop cancels the pending runnable and clears all circles.
 */
package com.mivaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow out of the middle and fade while a search runs: a new one every speed ms, each
 * living duration ms from the initial to the maximum radius along the interpolator.
 */
public class WaveView extends View {
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private float maxRadius = 100;
    private boolean running;
    private long lastCreate;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Birth times in ms, oldest first, because each new one is appended.
     */
    private final List<Long> circles = new ArrayList<>();
    /**
     * Its alpha is the peak opacity. onDraw lowers it for each circle and restores it afterwards.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable create = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                // Reposts only while running, so a run that is already in flight after stop adds
                // nothing and ends the chain.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs the first step at once, so a circle appears immediately rather than after speed
            // ms.
            create.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(create);
        circles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Blocks two circles closer together than speed ms, for example when start, stop and start
        // happen within one interval, because lastCreate is not reset by stop.
        if (now - lastCreate >= speed) {
            circles.add(now);
            lastCreate = now;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        int alpha = paint.getAlpha();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // Progress runs from 0 to 1. With duration 2000, a circle born 500 ms ago is at 0.25.
            // Under the linear interpolator it is drawn a quarter of the way from initialRadius to
            // maxRadius, at 75% of the base alpha.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(t);
            paint.setAlpha((int) (alpha * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        // Restores the base alpha so the next frame starts from the full value.
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) {
            // Keeps redrawing at about 60 frames a second only while circles are alive. Once the
            // last one ends, drawing stops until newCircle invalidates again.
            postInvalidateDelayed(16);
        }
    }
}
