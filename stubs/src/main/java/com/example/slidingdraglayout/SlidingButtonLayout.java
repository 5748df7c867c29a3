package com.example.slidingdraglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the slide-to-verify widget library: a slider that, dragged to its end, reports a slide code
 * built from the time the drag took. r() resets it (the name its callers use).
 */
public class SlidingButtonLayout extends FrameLayout {

    public interface OnFinshDragListener {
        void onFinshDragDone(String code);
    }

    private final SeekBar bar;
    private OnFinshDragListener listener;
    private long startedAt;

    public SlidingButtonLayout(Context context) {
        this(context, null);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new SeekBar(context);
        bar.setMax(100);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == seekBar.getMax() && listener != null) {
                    seekBar.setEnabled(false);
                    listener.onFinshDragDone("slide:" + Math.max(0, System.currentTimeMillis() - startedAt));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startedAt = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < seekBar.getMax()) {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    public void setOnFinshDragListener(OnFinshDragListener listener) {
        this.listener = listener;
    }

    /** Back to the start, ready for another drag. */
    public void r() {
        bar.setEnabled(true);
        bar.setProgress(0);
    }
}
