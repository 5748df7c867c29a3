/*
 * Runs one countdown that skips its first tick and then, on every later tick, sends the
 * "com.wellarix.smartpregnancy.broadcast.SYNC" broadcast through the application context until the
 * countdown ends. The shared instance from getInstance is driven through HandleBleTimer:
 * handleTimerStart resets the first-tick flag and starts a fresh TimePiece, and handleTimerStop
 * cancels it and drops the reference.
 */
package com.wellarix.smartpregnancy.ble;

import android.content.Intent;
import android.os.CountDownTimer;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.utils.Logger;

public class BleServiceTimer implements HandleBleTimer {
    
    private final String TAG = BleServiceTimer.class.getSimpleName();
    private TimePiece mTimer;
    /**
     * Set true by each handleTimerStart; Android's CountDownTimer delivers a tick as soon as it
     * starts, so this flag turns that tick into a no-op and the first broadcast comes one interval
     * later (with an interval of 20000, about 20 s after start).
     */
    private boolean mIsFirstTick = true;
    
    public class TimePiece extends CountDownTimer {
        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public TimePiece(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Logger.i(TAG,"onFinish()..." + "");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.i(TAG,"onTick..." + millisUntilFinished + " " + mIsFirstTick);
            if(mIsFirstTick){
                mIsFirstTick = false;
            }else{
               Intent intent = new Intent();
               intent.setAction("com.wellarix.smartpregnancy.broadcast.SYNC");
               SmartPregnancyApplication.context.sendBroadcast(intent);
            }
        }
    }
    
    public static BleServiceTimer mBleServiceTimer = null;
    
    public static BleServiceTimer getInstance() {
        if (mBleServiceTimer == null) {
            mBleServiceTimer = new BleServiceTimer();
        }
        return mBleServiceTimer;
    }
    
    
    @Override
    public void handleTimerStop() {
        if(null != mTimer) {
            Logger.i(TAG,"handleTimerStop()..." );
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void handleTimerStart(long millisInFuture, long countDownInterval) {
        Logger.i(TAG,"handleTimerStart()..." + millisInFuture / 1000 + " " + countDownInterval / 1000);
        mIsFirstTick = true;
        mTimer = new TimePiece(millisInFuture,countDownInterval);
        mTimer.start();
    }

}
