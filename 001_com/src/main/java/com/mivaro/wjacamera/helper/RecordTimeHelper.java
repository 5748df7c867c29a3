/*
 * Counts elapsed recording seconds and reports each one, with a formatted time string, to one
 * listener. A Timer task runs once per second on the timer thread and posts the current count to a
 * Handler. The Handler passes it to the listener on the thread that called startCalcTime.
 * stopCalcTime pauses the count, and release cancels the timer and drops queued messages.
 */
package com.mivaro.wjacamera.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class RecordTimeHelper {


    /**
     * Message code that the task posts and the handler checks.
     */
    private static final int TAG_TIME_CHANGE = 1;

    /**
     * 定时器
     */
    private Timer mTimer = new Timer();

    /**
     * 任务计时器对象
     */
    private TimerTask mTimerTask;

    /**
     * 处理界面消息
     */
    private Handler mHandler;

    /**
     * 第几秒
     */
    private int mSecond;

    /**
     * May be null; ticks still run and are then only dropped.
     */
    private OnRecordTimeListener mListener;



    /**
     *
     * @return  时间，如 00:05 或 00:01:05
     */
    public static final String getTimeValue(String minute,int second) {
        // minute is the text put before the seconds field; the hour-and-minute branches call this
        // method again with a fixed prefix and the seconds left over.
        if (TextUtils.isEmpty(minute)) {
            minute = "00";
        }
        if (second < 0) {
            return null;
        }
        String s = "00";
        // Seconds below 60 give two digits, e.g. 5 becomes "00:05".
        if (second < 10) {
            s = "0" + second;
        } else if (second >= 10 && second < 60) {
            s = String.valueOf(second);
        } else if (second >= 60 && second < 120) {
            // e.g. 65 gives prefix "00:01" and the call returns "00:01:05".
            String str = "00:01";
            s = getTimeValue(str, second - 60);
            return s;
        }else if (second >= 120 && second < 180) {
            String str = "00:02";
            s = getTimeValue(str, second - 120);
            return s;
        }else if (second >= 180 && second < 240) {
            String str = "00:03";
            s = getTimeValue(str, second - 180);
            return s;
        }else if (second >= 240 && second < 300) {
            String str = "00:04";
            s = getTimeValue(str, second - 240);
            return s;
        }else if (second >= 300 && second < 360) {
            String str = "00:05";
            s = getTimeValue(str, second - 300);
            return s;
        }else if (second >= 360) {
            // Hours and minutes come from the total, e.g. 3725 gives "01:02", then ":05" is added.
            String str = String.format(Locale.US, "%02d:%02d", second / 3600, (second / 60) % 60);
            s = getTimeValue(str, second % 60);
            return s;
        }

        return minute + ":" + s;
    }


    private void notifyListener(int time){
        // A null prefix becomes "00", so ticks under a minute read like "00:07".
        String currentTime = getTimeValue( null, time );
        if ( mListener != null ){
            mListener.onTimeChange( time , currentTime );
        }
    }
    /**
     * 开始计算时间
     */
    public void startCalcTime(){
        // The count restarts from zero on each start; the no-argument Handler binds to the calling
        // thread's Looper, so call this from a thread that has one.
        mSecond = 0;
        if (mHandler == null) {
            mHandler = new RecordHandler( this );
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new RecordTimeTask();
        // No delay, then every 1000 ms, so the first report arrives at once.
        mTimer.schedule( mTimerTask , 0 , 1000 );
    }

    /**
     * 计算时间的任务
     */
    public class RecordTimeTask extends TimerTask{

        private RecordTimeTask() {}

        @Override
        public void run() {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = TAG_TIME_CHANGE;
                // Posts the current value, then increments it, so the reported times run 0, 1, 2
                // and onward.
                message.obj = mSecond++;
                mHandler.sendMessage( message );
            }
        }

    }

    public static class RecordHandler extends Handler {

        /**
         * A weak reference lets the helper be collected while messages are still queued; once it
         * is, handleMessage skips them.
         */
        private WeakReference<RecordTimeHelper> weakReference;

        public  RecordHandler(RecordTimeHelper helper) {
            this.weakReference = new WeakReference<RecordTimeHelper>( helper );
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            if (weakReference == null) {
                return;
            }
            switch (msg.what) {
                case TAG_TIME_CHANGE:
                    // 设备时间
                    RecordTimeHelper helper = weakReference.get();
                    // The task stored a boxed Integer, unboxed here.
                    int time = (int) msg.obj;
                    if (helper != null) {
                        helper.notifyListener(	time  );
                    }
                    break;

            }
        }
    }


    /**
     * 停止计算时间
     */
    public void stopCalcTime(){
        if ( mTimerTask != null ){
            // Cancels only the task; the timer stays, and the next startCalcTime schedules a new
            // task on it.
            mTimerTask.cancel();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if ( mTimer != null ){
            mTimer.cancel();
        }
        if ( mTimerTask != null ){
            mTimerTask.cancel();
        }
        if ( mHandler != null ){
            // A null token removes every pending tick, so none arrives after release.
            mHandler.removeCallbacksAndMessages( null );
        }
    }

    /**
     * 监听器
     */
    public interface OnRecordTimeListener{
        /**
         * time is the raw seconds count and currentTime its formatted text.
         */
        void onTimeChange( int time , String currentTime );
    }

    public void setOnRecordTimeListener(OnRecordTimeListener listener){
        mListener = listener;
    }

}
