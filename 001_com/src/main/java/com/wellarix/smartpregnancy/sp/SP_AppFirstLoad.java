/*
 * Keeps a first-launch flag and advertisement URLs in the private "APP_FIRST_LOAD" preferences
 * file; the flag is written with commit and the URLs with apply.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SP_AppFirstLoad {

    public final static String APP_FIRST_LOAD = "APP_FIRST_LOAD";
    public final static String ISFIRSTLOAD = "isFirstLoad";

    public static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(APP_FIRST_LOAD,Context.MODE_PRIVATE);
    }
    public static void setIsFirstLoad(Context cxt,boolean isFirstLoad){
        getSp(cxt).edit().putBoolean(ISFIRSTLOAD,isFirstLoad).commit();
    }
    public static boolean isFirstLoad(Context cxt){
        // Defaults to true, so a first launch is reported until setIsFirstLoad stores false.
        return getSp(cxt).getBoolean(ISFIRSTLOAD,true);
    }
    /**
     * advert_sign is used directly as a key in the same file as the flag, so it must not be
     * "isFirstLoad", or getBoolean would meet a string and throw ClassCastException.
     */
    public static void saveAdvertising(Context context,String advert_sign,String advert_url) {
        getSp(context).edit().putString(advert_sign, advert_url).apply();
    }
    /**
     *  拿到广告的地址
     */
    public static String getAdvertising(Context context,String advert_sign) {
        return getSp(context).getString(advert_sign, "");
    }
}
