/*
 * Keeps a single countdown that posts a CountDownFinishEvent on the default EventBus when it runs
 * out: after 30 seconds, or after the number of seconds passed to startCountDown. The timer is
 * built lazily and started only when it is not already running. When it finishes, or is cancelled
 * while running, both the timer and the shared instance are dropped, so the next getInstance call
 * starts again from the 30-second default.
 */
package com.mivaro.smarthome.ui.webview;

import android.os.CountDownTimer;

import com.mivaro.smarthome.bean.CountDownFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：网页CountDownTimer工具类
 */
public class WebCountDownUtil {
    private static WebCountDownUtil mInstance = null;
    private CountDownTimer mTimer;
    private long mDefaultTime = 1000 * 30;
    private boolean isRun = false;


    private WebCountDownUtil() {
    }

    /**
     * 获取CountDownUtil实例,双层锁定保证WebCountDownUtil是单例
     *
     * @return WebCountDownUtil
     */
    public static WebCountDownUtil getInstance() {
        if (mInstance == null) {
            synchronized (WebCountDownUtil.class) {
                if (mInstance == null) {
                    mInstance = new WebCountDownUtil();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        if (null == mTimer) {
            mTimer = new CountDownTimer(mDefaultTime, 1000) {

                @Override
                public void onFinish() {
                    EventBus.getDefault().post(new CountDownFinishEvent());
                    cancelCountDown();
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            };
        }

    }

    public void cancelCountDown() {
        if (null != mTimer && isRun) {
            mTimer.cancel();
            mTimer = null;
            isRun = false;
            mInstance = null;
        }
    }

    public void startCountDown() {

        startCountDown(0);
    }

    public void startCountDown(int second) {
        // Zero or a negative value keeps the current duration. startCountDown(10) sets 10000 ms,
        // but that only takes effect when the timer is built, not on a timer that already exists.
        if (second > 0) {
            mDefaultTime = 1000L * second;
        }
        if (null == mTimer) {
            init();
        }

        if (!isRun) {
            isRun = true;
            mTimer.start();
        }
    }
}
