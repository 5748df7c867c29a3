/*
 * Keeps night-mode settings (an on/off flag plus start and end times as text) in a private
 * SharedPreferences file, and answers whether night mode is in effect now. The single lazily built
 * instance reads SnSdkManager's context at creation, so that manager must hold a context before
 * getInstance is first called. Writes use apply: the in-memory value changes at once and the disk
 * write is queued.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.manager.SnSdkManager;

public class NightModeSwitch {
    private SharedPreferences mSharedPreferences = SnSdkManager.getInstance().getContext().getSharedPreferences("nightModeState",Context.MODE_PRIVATE);
    public static final String IS_OPEN_NIGHT_MODE = "isOpenNightMode";
    public static final String NIGHT_MODE_START_TIME = "nightModeStartTime";
    public static final String NIGHT_MODE_END_TIME ="nightModeEndTime";

    public static final NightModeSwitch getInstance(){
        return LazyHolder.INSTANCE;
    }

    public String  getEndTime(){
        // Until saveEndTime runs, the end time reads as 06:00.
        return  mSharedPreferences.getString(NightModeSwitch.NIGHT_MODE_END_TIME,"06:00");
    }

    public String  getStartTime(){
        // Until saveStartTime runs, the start time reads as 22:00.
        return mSharedPreferences.getString(NightModeSwitch.NIGHT_MODE_START_TIME,"22:00");
    }


   //当前是否在夜间模式时间段
    public boolean isInNightMode(){
        String start_time_night = NightModeSwitch.getInstance().getStartTime();
        String end_time_night = NightModeSwitch.getInstance().getEndTime();
        // Both must hold: the switch is on, and DateUtil.isInInterval reports the current time
        // inside the stored window, 22:00 to 06:00 with defaults.
        if (NightModeSwitch.getInstance().isOpenNightMode() &&DateUtil.isInInterval(start_time_night, end_time_night)){
            return true;
        }else{
            return false;
        }
    }

    /*
        夜间模式是否已经打开
     */
    public boolean isOpenNightMode(){
        return mSharedPreferences.getBoolean(NightModeSwitch.IS_OPEN_NIGHT_MODE,false);
    }

    public void  saveEndTime(String endTime){
        mSharedPreferences.edit().putString(NightModeSwitch.NIGHT_MODE_END_TIME,endTime).apply();
    }

    public void  saveStartTime(String startTime){
        mSharedPreferences.edit().putString(NightModeSwitch.NIGHT_MODE_START_TIME,startTime).apply();
    }

    public void setOpenNightMode(boolean is ){
        mSharedPreferences.edit().putBoolean(NightModeSwitch.IS_OPEN_NIGHT_MODE,is).apply();
    }

    /**
     * The holder is loaded on first getInstance, so the preferences are opened only then.
     */
    public static class LazyHolder{
        private static final NightModeSwitch INSTANCE = new NightModeSwitch();

        private LazyHolder(){}
    }

    private NightModeSwitch(){}
}
