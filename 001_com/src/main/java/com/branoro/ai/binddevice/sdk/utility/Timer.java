/*
 * Counts ticks on the main looper through a TimerHandler that the constructor builds with this
 * instance. start checks its arguments, cancels any run in progress, records times and interval
 * and posts the first tickMessage either now or after interval, and running marks an active run.
 * stop removes pending tickMessage messages, zeroes the counters and calls onStop(true).
 */
package com.branoro.ai.binddevice.sdk.utility;

import android.content.Context;

/**
 * 定时器
 *
 * @see TimerHandler
 */
public class Timer implements ITimer {
    public static final int DEFAULT_TIMES_INFINITE = -1;
    int times;
    int interval;
    OnTickListener listener;
    int tickMessage;
    boolean running;
    private TimerHandler handler;

    /**
     * 构造函数
     *
     * @param listener 监听器
     * @param tickMessage Message中的what值
     */
    public Timer(Context context, OnTickListener listener, int tickMessage) {
        this.listener = listener;
        initHandler(context);
        this.tickMessage = tickMessage;
    }

    private void initHandler(Context context) {
        this.times = 1;
        this.interval = 0;
        this.handler = new TimerHandler(this, context.getMainLooper());
    }

    /**
     * 开始计时
     *
     * @param times 计时次数
     * @param interval 时间间隔
     * @param immediate 是否立刻计时
     */
    public void start(int times, int interval, boolean immediate) {
        // Invalid input is ignored without error; times of -1 (DEFAULT_TIMES_INFINITE) passes, but
        // -2 does not.
        if (times < -1 || interval < 0) return;

        // Stopping first drops any queued tick, and a running timer reports onStop(true) before it
        // restarts.
        stop();

        this.times = times;
        this.interval = interval;
        if (immediate) {
            handler.sendEmptyMessage(this.tickMessage);
        } else {
            handler.sendEmptyMessageDelayed(this.tickMessage,
                    this.interval);
        }

        this.running = true;
    }

    /**
     * 停止计时
     */
    public void stop() {
        if (!this.running) return;

        this.times = 0;
        handler.removeMessages(tickMessage);

        this.running = false;

        this.times = 0;
        this.interval = 0;

        if (this.listener != null) {
            listener.onStop(true);
        }
    }
}
