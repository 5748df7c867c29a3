/*
 * Holds user settings in the private "commensetting" preferences file: the push-receive switch,
 * the periodic-push switch and the gesture password string. Each is read through getSp and written
 * with commit.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SP_CommenSetting {
    //手势密码
    public static final String GP = "gp";
    public final static String HIGTH_IMAGE = "higthimage";
    public final static String WRITETIME = "writeTime";
    public final static String _2G3G = "_2g3g";
    //SP_name
    public final static String COMMEN_SETTING = "commensetting";
    //是否接收推送
    public final static String RECEIVE = "receive";
    public static final String DISTURB = "disturb";
    public static final String PERIODIC_PUSH = "periodic_push_key";

    private static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(COMMEN_SETTING,Context.MODE_PRIVATE);
    }

    /**
     * Push receiving defaults to on when the user has never chosen.
     */
    public static boolean isReceive(Context context) {
        return getSp(context).getBoolean(RECEIVE, true);
    }

    public static void setReceive(Context context, boolean isReceive) {
        getSp(context).edit().putBoolean(RECEIVE, isReceive).commit();
    }
    public static void getRemindInfo(){

    }
    public static void setGesturePassword(Context cxt, String gp) {
        getSp(cxt).edit().putString(GP, gp).commit();
    }

    /**
     * Returns an empty string when no gesture password has been set, so callers test for that
     * rather than for null.
     */
    public static String getGesturePassword(Context cxt) {
        return getSp(cxt).getString(GP, "");
    }
    /**
     *获取是否接受定期推送
     */
    public static boolean isPeriodicPush(Context cxt){
        // Periodic push also defaults to on. It uses a key separate from RECEIVE, so turning one
        // off leaves the other unchanged.
        return getSp(cxt).getBoolean(PERIODIC_PUSH,true);

    }
    /**
     *    保存定期推送状态
     */
    public static void savePeriodicPush(Context cxt,boolean isReceive){
        getSp(cxt).edit().putBoolean(PERIODIC_PUSH,isReceive).commit();

    }

    /**
     * Clears every key in this file at once, including the gesture password and both push
     * switches.
     */
    public static void clearDatas(Context context){
        getSp(context).edit().clear().commit();
    }


}
