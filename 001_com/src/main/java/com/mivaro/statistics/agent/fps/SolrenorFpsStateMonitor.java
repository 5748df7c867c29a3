/*
 * Watches UI smoothness by counting Choreographer frames. start posts a frame callback and each
 * frame reposts it, so dealFrame runs once per frame until stop removes it or StatisticsService
 * says to skip checks. Frames are counted per window of at least one second, and a window with
 * more than zero but fewer frames than the configured threshold is sent to TraceMachine, at most
 * once every five seconds. One shared instance comes from getInstance, and all state lives in its
 * fields.
 */
package com.mivaro.statistics.agent.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.SamplingConfig;
import com.mivaro.statistics.tools.StatLog;

public final class SolrenorFpsStateMonitor
{
    /**
     * Start of the current counting window, in wall-clock milliseconds.
     */
    private long lastTime = 0L;

    private Choreographer cgrapher;

    /**
     * Frames counted in the current window.
     */
    private long curSm = 0L;

    /**
     * Set when a callback is posted and cleared by each doFrame, so it blocks a second start only
     * until the first frame arrives.
     */
    private boolean initFlag = false;

    private Choreographer.FrameCallback callback =null;

    private static SolrenorFpsStateMonitor instance = null;
    /**
     * Time of the last report, which keeps reports at least five seconds apart.
     */
    private long lastAddTimeStamp = 0;
    
    protected SolrenorFpsStateMonitor() {
        // Below API 16 cgrapher stays null, so start() only logs a warning.
        if (Build.VERSION.SDK_INT >= 16) {
            cgrapher = Choreographer.getInstance();
        }
    }

    /**
     * 开始监听卡顿状态
     */
    public final void start() {
        try {
            if (cgrapher != null) {
                this.initChoreographer();
            } else {
                StatLog.warn("无法获取卡顿信息，应用版本太低");
            }
        } catch (Exception e) {
            StatLog.error("start adrCheck failure, " + e.getMessage());
        }
    }

    /**
     * 停止监听卡顿状态，并且移除callback
     */
    @TargetApi(16)
    public final void stop() {
        try {
            if (cgrapher != null)
                this.cgrapher.removeFrameCallback(callback);
            setInitFlag(this, false);
        } catch (Exception e) {
            StatLog.error("stop adrCheck failure, " + e.getMessage());
        }
    }

    public static SolrenorFpsStateMonitor getInstance() {
        if (instance == null) {
            instance = new SolrenorFpsStateMonitor();
        }
        return instance;
    }

    @TargetApi(16)
    private void initChoreographer() {
        if (!SamplingConfig.isFpsCheckEnabled())
        {
            StatLog.warn("未获取到采样率，或者服务端下发停用卡顿检测");
            return;
        }

        if (Build.VERSION.SDK_INT >= 16) {

            if (initFlag == true) {
                return;
            }
            initFlag = true;

            if (callback == null) {
                callback = new CallbackImpl(this);
            }

            // Resetting here starts a fresh window, so frames counted in an earlier run are not
            // carried over.
            this.curSm = 0;
            this.lastTime = System.currentTimeMillis();
            this.cgrapher.postFrameCallback(callback);//异步
        } else {
            StatLog.warn("手机版本太低 " + Build.VERSION.SDK_INT + "，无法获取帧信息.");
        }
    }

    /**
     * Used by both stop and the frame callback to change the flag, and returns the value it
     * stored.
     */
    public static boolean setInitFlag(SolrenorFpsStateMonitor monitor, boolean initFlag) {
        monitor.initFlag = initFlag;
        return initFlag;
    }

    @TargetApi(16)
    class CallbackImpl implements Choreographer.FrameCallback
    {
        final SolrenorFpsStateMonitor monitor;

        CallbackImpl(SolrenorFpsStateMonitor monitor)
        {
            this.monitor = monitor;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            SolrenorFpsStateMonitor.setInitFlag(monitor, false);

            monitor.dealFrame(frameTimeNanos);
        }
    }


    /**
     * 通过取样时间来计算当前是否处于卡顿状态，并且每五秒最多添加一次卡顿数据
     */
    @TargetApi(16)
    public final void dealFrame(long frameTimeNanos) {

        if (Build.VERSION.SDK_INT >= 16) {

            // 如果一秒内检测到的帧次数过少，则有可能是卡住了
            cgrapher.postFrameCallback(callback);//异步

            if (StatisticsService.getInstance().shouldSkipFrameCheck()) {
                cgrapher.removeFrameCallback(callback);
                return;
            }

            long nowTime = System.currentTimeMillis();

            // Example: threshold 30, the window closes after 1050 ms with curSm 20, and the last
            // report was 6000 ms ago. Since 0 < 20 < 30 and 6000 >= 5000, data is sent with
            // duration 1050 and count 20. The frame that closes a window is not itself counted.
            if (nowTime - lastTime >= 1000) {
                int moveThreshold =
                        StatisticsService.getInstance().getConfig().getFpsThreshold();

                if (curSm > 0 && curSm < moveThreshold) {
                    StatLog.debug("nowTime - lastTime = " + (nowTime - lastTime) +
                            ", curSm = " + curSm);

                    if (nowTime - lastAddTimeStamp >= 5000)
                    {
                        // If sampling was turned off meanwhile, stop removes the callback and the
                        // loop ends without a report.
                        if (!SamplingConfig.isFpsCheckEnabled()) {
                            stop();
                            return;
                        }
                        // The first two entries of getAdrInfo go with the report, so it must
                        // return at least two.
                        String[] arrStr = StatisticsService.getInstance().getAdrInfo();
                        TraceMachine.syncAdrData(nowTime - lastTime,arrStr[0],arrStr[1],curSm);
                        StatLog.debug("已添加卡顿数据到队列");
                        lastAddTimeStamp = nowTime;
                    }

                }

                // The window resets whether or not data was sent, and it restarts from a fresh
                // clock read.
                curSm = 0;
                lastTime = System.currentTimeMillis();
            }
            else {
                ++ curSm;
            }


        }

    }


}
