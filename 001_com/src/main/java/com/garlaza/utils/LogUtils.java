/*
 * Debug-gated logging helpers: every method checks BiuSdkConfig.isDebug(), and only e then writes,
 * passing id as the tag to Android's Log.e.
 */
package com.garlaza.utils;

import android.util.Log;

import com.garlaza.BiuSdkConfig;

public class LogUtils {

    private static final String TAG = "BiuCameraSdkLog";
    public static void d(String id ,String msg){
        if (BiuSdkConfig.isDebug()){

        }
    }
    public static void e(String id ,String msg){
        if (BiuSdkConfig.isDebug()){
            Log.e(id,msg);
        }
    }
    public static void i(String id ,String msg){
        if (BiuSdkConfig.isDebug()){

        }
    }
    public static void w(String id ,String msg){
        if (BiuSdkConfig.isDebug()){

        }
    }
}
