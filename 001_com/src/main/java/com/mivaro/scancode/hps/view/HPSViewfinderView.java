package com.mivaro.scancode.hps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scanning overlay: a dark mask around a square frame in the middle, a line that moves down the
 * frame while scanning, the tip text below it and the torch switch under the tip. A tap on the
 * switch turns the torch on or off through the listener.
 */
public class HPSViewfinderView extends View {

    public interface onFlashLightStateChangeListener {
        void openFlashLight(boolean isOpen);
    }

    /**
     * Milliseconds between scan-line frames.
     */
    private static final long ANIMATION_DELAY = 20L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final Rect torch = new Rect();
    private onFlashLightStateChangeListener listener;
    private String tipText = "";
    private boolean flashOpen;
    private boolean scanning;
    /**
     * Scan line's offset from the frame top, kept below the frame height.
     */
    private int lineTop;

    public HPSViewfinderView(Context context) {
        this(context, null);
    }

    public HPSViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlashLightStateChangeListener(onFlashLightStateChangeListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tipText) {
        // Null becomes an empty string so measureText and drawText in onDraw never see null.
        this.tipText = tipText == null ? "" : tipText;
    }

    /** Starts (again) the moving scan line. */
    public void drawViewfinder() {
        // Setting the flag is enough; once drawn, onDraw re-posts itself as long as the flag
        // holds.
        scanning = true;
        invalidate();
    }

    public void reOnDraw() {
        invalidate();
    }

    /** Turns the torch off if it is on. */
    public void closeFlashLight() {
        if (flashOpen) {
            flashOpen = false;
            if (listener != null) {
                listener.openFlashLight(false);
            }
        }
    }

    /** Stops the scan line while the page is not shown. */
    public void onpause() {
        scanning = false;
    }

    private void layoutFrame() {
        // Side is two thirds of the shorter side, centred across and a third of the spare height
        // down; a 900x1600 view gives side 600, left 150, top 333.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 3;
        frame.set(left, top, left + side, top + side);
        // Torch box is side/4 wide and side/8 high, a quarter side below the frame; with side 600
        // it spans x 375..525 and y 1083..1158.
        int t = frame.bottom + side / 4;
        torch.set(getWidth() / 2 - side / 8, t, getWidth() / 2 + side / 8, t + side / 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutFrame();
        paint.setColor(0x60000000);
        // Four bands around the frame dim the camera image while the frame itself stays uncovered.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x30, 0xab, 0xef));
        // The height check avoids a modulo by zero before the view has been laid out.
        if (scanning && frame.height() > 0) {
            // With a 600 px frame the line steps 0, 5, ..., 595 and then wraps back to 0.
            lineTop = (lineTop + 5) % frame.height();
            canvas.drawRect(frame.left, frame.top + lineTop, frame.right, frame.top + lineTop + 2, paint);
            // Only the frame area is invalidated for the next frame.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, frame.width() / 16f));
        float textWidth = paint.measureText(tipText);
        canvas.drawText(tipText, (getWidth() - textWidth) / 2, frame.bottom + paint.getTextSize() * 1.5f, paint);
        paint.setColor(flashOpen ? Color.YELLOW : Color.GRAY);
        canvas.drawRect(torch, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Recomputed here so the hit test uses the current size even if no draw has happened
            // yet.
            layoutFrame();
            if (torch.contains((int) event.getX(), (int) event.getY())) {
                flashOpen = !flashOpen;
                if (listener != null) {
                    listener.openFlashLight(flashOpen);
                }
                return true;
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the view get the
        // later ACTION_UP.
        return true;
    }
}
