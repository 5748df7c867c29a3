/*
 * Stores the QQ, Sina and WeChat account ids the user has bound, each under its own key in the
 * "third_party_state" preferences file and written with commit. The class extends SPUtils, so
 * inherited static helpers such as clearData still act on the "sync_info" file. The clear declared
 * here empties only "third_party_state".
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录绑定的第三方ID
 */

public class SP_ThirdPartyBoundState extends SPUtils{

    private static String THIRDPARTYSTATE = "third_party_state";
    private static String QQID = "qqid";
    private static String SINA= "sinaid";
    private static String WECHAT = "wechatid";
    private static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(THIRDPARTYSTATE,Context.MODE_PRIVATE);
    }
    //绑定QQ的id
    public static void setQQid(Context context,String id){
        getSp(context).edit().putString(QQID,id).commit();
    }
    //获取QQ的id
    public static String getQQid(Context context){

        // An empty string means no QQ id is bound; the Sina and WeChat getters use the same
        // default.
        return getSp(context).getString(QQID,"");
    }
    //绑定SINA的id
    public static void setSINAid(Context context,String id){
        getSp(context).edit().putString(SINA,id).commit();
    }
    //获取SINA的id
    public static String getSINAid(Context context){

        return getSp(context).getString(SINA,"");
    }
    //绑定WECHAT的id
    public static void setWECHATid(Context context,String id){
        getSp(context).edit().putString(WECHAT,id).commit();
    }
    //获取WECHAT的id
    public static String getWECHATid(Context context){

        return getSp(context).getString(WECHAT,"");
    }
    /**
     * 清空SP中的所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        // Removes all three bound ids at once.
        getSp(context).edit().clear().commit();
    }
}
