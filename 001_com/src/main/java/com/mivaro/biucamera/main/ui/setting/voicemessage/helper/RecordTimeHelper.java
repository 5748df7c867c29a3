/*
 * Counts recording seconds on a Timer thread and delivers each count on the handler's thread to an
 * OnRecordTimeListener, as both the raw second and a time string. startCalcTime builds a fresh
 * Timer and RecordTimeTask, which posts mSecond and then increments it every 1000 ms starting at
 * once, so the first callback carries 0. RecordHandler holds the helper weakly and calls
 * notifyListener, which formats through getTimeValue. stopCalcTime and revStart cancel the timer,
 * and release also drops queued messages.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @TODO 录音计时
 */
public final class RecordTimeHelper {

    //计时Tag
    private static final int TAG_TIME_CHANGE = 1;

    //计时handle
    private Handler mHandler;

    //Timer
    private Timer mTimer = new Timer();
    //task
    private TimerTask mTimerTask;
    //计时监听器
    private OnRecordTimeListener mListener;

    //用来计时的变量
    private int mSecond;

    /**
     * Handle
     */
    public static class RecordHandler extends Handler {

        /**
         * Weak so queued tick messages do not keep the helper alive; once the helper is collected,
         * handleMessage drops the tick.
         */
        private WeakReference<RecordTimeHelper> weakReference;

        /**
         * The constructor.
         * @param helper
         */
        public RecordHandler(RecordTimeHelper helper) {
            weakReference = new WeakReference<RecordTimeHelper>(helper);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
            if (TAG_TIME_CHANGE == msg.what) {
                //刷新时间
                RecordTimeHelper helper = weakReference.get();
                int time = (Integer) msg.obj;
                if (helper != null) {
                    helper.notifyListener(time);
                }
            }
        }
    }

    /**
     * 开始计时
     */
    public void startCalcTime() {
        mSecond = 0;
        LogX.e("AA", "-------------------------------_>timeValue=1");
        // The handler uses the no-argument Handler constructor, so it binds to the Looper of the
        // thread that first calls startCalcTime; that thread needs a Looper, and every tick
        // callback runs there.
        if (mHandler == null) {
            LogX.e("AA", "-------------------------------_>timeValue=2");
            mHandler = new RecordHandler(this);
        }
        // A cancelled Timer cannot schedule again, so each start cancels the old one and builds a
        // new Timer and task, with mSecond reset to 0 to restart the count.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        LogX.e("AA", "-------------------------------_>timeValue=3");
        mTimerTask = new RecordTimeTask();
        LogX.e("AA", "-------------------------------_>timeValue=4");
        mTimer.schedule(mTimerTask, 0, 1000);

    }

    /**
     * 停止计时
     */
    public void stopCalcTime() {
        // Does nothing before the first startCalcTime, since mTimerTask is only set there. Tick
        // messages already queued are still delivered.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }
    }

    /**
     * 获取时间值
     * @param secondStr
     */
    public static final String getTimeValue(String minuteStr, int secondStr) {
        // Under 60 seconds, the seconds follow the minute string ("00" when empty), padded to two
        // digits, e.g. 7 gives "00:07". From 60 to 359, the minute string becomes "00:0N" and the
        // method recurses with the remainder, e.g. 125 gives "00:02" plus 5, so "00:02:05".
        // Negative input returns null; 360 or more falls through to the last line, the minute
        // string followed by ":00".
        String zeroStr = "00";
        minuteStr = TextUtils.isEmpty(minuteStr) ? zeroStr : minuteStr;
        if (secondStr < 0) {
            return null;
        } else if (secondStr < 10) {
            //第1-9秒
            zeroStr = "0" + secondStr;
            return minuteStr + ":" + zeroStr;
        } else if (secondStr >= 10 && secondStr < 60) {
            //第10秒-第59秒
            return minuteStr + ":" + secondStr;
        } else if (secondStr >= 60 && secondStr < 120) {
            //第1分钟
            minuteStr = "00:01";
            return getTimeValue(minuteStr, secondStr - 60);
        } else if (secondStr >= 120 && secondStr < 180) {
            //第2分钟
            minuteStr = "00:02";
            return getTimeValue(minuteStr, secondStr - 120);
        } else if (secondStr >= 180 && secondStr < 240) {
            //第3分钟
            minuteStr = "00:03";
            return getTimeValue(minuteStr, secondStr - 180);
        } else if (secondStr >= 240 && secondStr < 300) {
            //第4分钟
            minuteStr = "00:04";
            return getTimeValue(minuteStr, secondStr - 240);
        } else if (secondStr >= 300 && secondStr < 360) {
            //第5分钟
            minuteStr = "00:05";
            return getTimeValue(minuteStr, secondStr - 300);
        }
        return minuteStr + ":" + zeroStr;
    }

    /**
     * 通知监听器
     * @param second
     */
    private void notifyListener(int second) {
        // Passing null makes counts under 60 render with the "00" minute prefix.
        String timeValue = getTimeValue(null, second);
        if (mListener != null) {
            mListener.onTimeChange(second, timeValue);
        }
    }

    /**
     * 记住 ，在你不用这个东西的时候,记得要吧计时器释放掉
     */
    public void release() {
        // Cancels timer and task and clears every pending message, so no tick reaches the listener
        // afterward; each step is wrapped on its own so one exception does not skip the rest.
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (mHandler != null) {
            try {
                mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * 这个是用来停止计时器的
     */
    public void revStart() {
        // Same cancelling as stopCalcTime, but the timer is cancelled even when no task was ever
        // created.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * 设置时间变化监听器
     * @param listener
     */
    public void setOnRecordTimeListener(OnRecordTimeListener listener) {
        mListener = listener;
    }

    /**
     * 计时监听器
     */
    public interface OnRecordTimeListener {
        /**
         * 时间改变通知
         * @param second
         */
        void onTimeChange(int second, String timeValue);
    }


    /**
     * 计时任务
     */
    public class RecordTimeTask extends TimerTask {
        private RecordTimeTask() {
        }

        @Override
        public void run() {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = TAG_TIME_CHANGE;
                // Posts the current value and then increments; mSecond is written here on the
                // Timer thread and reset in startCalcTime on the caller's thread.
                msg.obj = mSecond++;
                mHandler.sendMessage(msg);
            }
        }
    }
}
