/*
 * Button that counts down one minute after startCount, showing the seconds while disabled and
 * greyed, then restores the retry text and re-enables itself.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.smarthome.R;

public class RegetCodeButton extends Button {
    /**
     * 一分钟
     */
    private static final int SIXTY = 60;
    private Handler handler = new Handler();
    private static final int SECONDS = 1000;

    public RegetCodeButton(Context context) {
        super(context);
        init(context);
    }

    public RegetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegetCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    public void startCount() {
        // Removing pending posts first prevents two countdowns from running at once. The counter
        // is not reset, so a restart continues from the current value.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, SECONDS);
    }

    private Runnable runnable = new Runnable() {
        /**
         * 一分钟之内重新发送
         */
        private int time = SIXTY;

        @Override
        public void run() {
            // Each tick shows time and then decrements it. The label first appears one second
            // after startCount and runs from 60秒 down to 1秒, and the following tick resets time to
            // 60 and re-enables the button.
            if (time == 0) {
                time = SIXTY;
                setText(getResources().getString(R.string.reget_checkcode));
                setEnabled(true);
                setTextColor(getResources().getColorStateList(R.color.pub_color_four));
            } else {
                setText(Integer.toString(time) + "秒");
                time--;
                setEnabled(false);
                setTextColor(getResources().getColorStateList(R.color.Silver11));
                handler.postDelayed(this, SECONDS);
            }
        }
    };

}
