/*
 * A SeekBar that refuses a gesture starting away from its thumb. On ACTION_DOWN, a touch whose x
 * lies more than 9 px outside the thumb's horizontal bounds is rejected. Every other event goes to
 * the normal SeekBar handling.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 只有按在滑块附近时才能拖动的SeekBar
 */
public class VerificationSeekBar extends AppCompatSeekBar {

    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The thumb's bounds are read fresh on each event, so they follow the current progress.
        Rect rect = this.getThumb().getBounds();
        int maxX = rect.right;
        int minX = rect.left;
        int x = (int) event.getX();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // With the thumb spanning 100 to 140, a press at x 91 through 149 is accepted,
                // while one at 90 or 150 is refused.
                if(x <= minX - 10 || x >= maxX + 10){
                    // Returning false on the down event means the rest of that gesture is not
                    // delivered to this view.
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
