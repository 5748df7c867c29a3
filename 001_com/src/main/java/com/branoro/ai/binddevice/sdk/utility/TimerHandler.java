package com.branoro.ai.binddevice.sdk.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a {@link Timer}'s ticks: each tick message calls onTick, counts down the times left (-1 never
 * ends) and posts the next tick after the interval; the last one stops the timer normally.
 */
class TimerHandler extends Handler {
    private final Timer timer;

    TimerHandler(Timer timer, Looper looper) {
        super(looper);
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != timer.tickMessage || !timer.running) {
            return;
        }
        if (timer.listener != null) {
            timer.listener.onTick();
        }
        if (timer.times != Timer.DEFAULT_TIMES_INFINITE && --timer.times <= 0) {
            timer.running = false;
            if (timer.listener != null) {
                timer.listener.onStop(false);
            }
            return;
        }
        sendEmptyMessageDelayed(timer.tickMessage, timer.interval);
    }
}
