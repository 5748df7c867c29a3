/*
 * A TextView that is its own click listener. Each tap flips toggleOn, repaints the view in show(),
 * and then reports the new state. toggleOn is the only state, and every change to it goes through
 * show(), so the text and colour always match the state.
 */
package com.wellarix.smartpregnancy.widget.togglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A switch: a tap flips it and tells the listener; setToggleOn/Off set it without telling. Shows "开" on
 * green, "关" on grey.
 */
public class ToggleButton extends TextView implements View.OnClickListener {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself here, so if a user of the view calls setOnClickListener later,
        // the toggling stops.
        setOnClickListener(this);
        // The switch starts off, because toggleOn defaults to false.
        show();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        toggleOn = true;
        show();
    }

    public void setToggleOff() {
        toggleOn = false;
        show();
    }

    @Override
    public void onClick(View v) {
        // The state changes and is repainted before the listener runs, so the listener sees the
        // same value the screen shows.
        toggleOn = !toggleOn;
        show();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    private void show() {
        setText(toggleOn ? "开" : "关");
        setTextColor(Color.WHITE);
        setBackgroundColor(toggleOn ? 0xFF4CAF50 : 0xFF9E9E9E);
    }
}
