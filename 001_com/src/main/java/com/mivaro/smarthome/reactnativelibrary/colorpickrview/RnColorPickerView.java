package com.mivaro.smarthome.reactnativelibrary.colorpickrview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * The colour ring of a coloured light ("RLHSBSlider"): a ring of hues with a marker on the chosen
 * one. Touching the ring picks the hue under the finger and sends "ColorPickerViewChange" with the
 * colour (#RRGGBB) and tab "start" while moving, "end" when let go.
 */
public class RnColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;

    public RnColorPickerView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
    }

    /** Moves the marker to the hue of the colour (#RRGGBB); a colour that can't be read is ignored. */
    public void scrollToColorPos(String color) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(Color.parseColor(color), hsv);
            hue = hsv[0];
            invalidate();
        } catch (RuntimeException e) {
            // not a colour: the marker stays
        }
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        invalidate();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            send(action == MotionEvent.ACTION_UP ? "end" : "start");
        }
        return true;
    }

    private void send(String tab) {
        WritableMap params = Arguments.createMap();
        params.putString("color", String.format("#%06X", 0xFFFFFF & getColor()));
        params.putString("tab", tab);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "ColorPickerViewChange", params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.min(cx, cy) / 4f;
        float radius = Math.min(cx, cy) - stroke;
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        double angle = Math.toRadians(hue);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), stroke / 2, markerPaint);
    }
}
