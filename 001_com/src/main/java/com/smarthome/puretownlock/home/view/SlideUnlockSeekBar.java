/*
 * Limits a SeekBar so a drag starts only when the finger lands close to the left edge. A press
 * more than 20 pixels to the right of index is refused. Moves are then swallowed until the next
 * press resets the flag.
 */
package com.smarthome.puretownlock.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SlideUnlockSeekBar extends SeekBar {

    private boolean slideAllowed = true;
    /**
     * The x position in pixels that each press is measured against. With 150, a press at x=171 is
     * refused (171-150=21, which is more than 20), while one at x=170 passes.
     */
    private int index = 150;

    public SlideUnlockSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int buttonToLeft = (int) event.getX();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            slideAllowed = true;//记录手势事件
            // Returning false on ACTION_DOWN tells Android this view did not take the gesture, so
            // the thumb never starts moving.
            if (buttonToLeft - index > 20) {
                slideAllowed = false;
                return false;
            }
        }
        // Consumes any move from a refused gesture without passing it to SeekBar, so the progress
        // does not change.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !slideAllowed) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public SlideUnlockSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUnlockSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
