package com.branoro.iot.sdk.mqtt;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * <p>
 * The calls to {@link #onTick(long)} are
 * synchronized to this object so that one call to {@link #onTick(long)}
 * won't ever occur before the previous callback is complete.
 * This is only relevant when the implementation of {@link #onTick(long)} takes
 * an amount of time to execute that is significant compared to the tick
 * interval.
 */
public abstract class CountdownTimer {

    /**
     * The total countdown duration in millis.
     */
    public final long totalMs;

    /**
     * The interval in millis that the user receives callbacks
     */
    public final long tickMs;

    /**
     * Elapsed-realtime millis when the countdown ends.
     */
    public long deadline;
    public boolean stopped = false;


    /**
     * @param totalMs The number of millis until the countdown is done and {@link #onFinish()}
     *                  is called.
     * @param tickMs  The interval in millis that the user receives
     *                  callbacks
     */
    public CountdownTimer(long totalMs, long tickMs) {
        this.totalMs = totalMs;
        this.tickMs = tickMs;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (stopped) {
                    return;
                }

                final long millisLeft = deadline - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < tickMs) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + tickMs - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += tickMs;
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
