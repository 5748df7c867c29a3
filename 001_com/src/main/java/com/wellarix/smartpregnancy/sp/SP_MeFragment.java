/*
 * Caches data for the personal page in the "meParser" preferences file. This covers three JSON
 * lists (health status items, female characteristic items and warm tips), a string for the new
 * health-state day, and a flag for whether today's tip was closed. Lists are written with fastjson
 * and read back with parseArray, and all writes use apply. Each save touches only its own key,
 * while clear wipes all of them together.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.net.HealthStatusBean;
import com.wellarix.smartpregnancy.entity.net.SubListBean;
import com.wellarix.smartpregnancy.entity.net.WarmTipsBean;

import java.util.List;

/**
 * 缓存相关的一些信息
 */

public class SP_MeFragment {
    public static final String HEALTHSTATUS = "healthStatus";//健康档案提示状态
    public static final String MenstruationDefine  ="menstruationDefine";// 女性特征
    public static final String WarmTips = "warmTips";//温馨提示
    public static final String TODAY_TIP_CLOSED="TODAY_TIP_CLOSED";
    public static final String SP_NAME = "meParser";
    public static final String HEALTH_STATE_FIRST_DAY = "HEALTH_STATE_FIRST_DAY";


    private static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
    }

    public static  void saveHealthStatusList(Context cxt,List<HealthStatusBean> lists) {
        // Null or empty lists are skipped, so an empty response keeps the last cached list.
        if (lists!=null&&lists.size()!=0){
            getSp(cxt).edit().putString(HEALTHSTATUS, JSON.toJSONString(lists)).apply();
        }
    }
    public static List<HealthStatusBean> getHealthStatusList(Context cxt){
        String json = getSp(cxt).getString(HEALTHSTATUS, "");
        // Returns null when nothing was cached. A parse error from fastjson is not caught and
        // reaches the caller.
        if (json.equals("")) return null;
        else {
            return JSON.parseArray(json,HealthStatusBean.class);
        }
    }
    //保存新的健康状态时间
    public static void saveNewHealthStateDay(Context cxt,String  days){
        // Stored as a plain string with no format check; getNewHealthStateDay returns it
        // unchanged, or an empty string if it was never saved.
        getSp(cxt).edit().putString(HEALTH_STATE_FIRST_DAY,days).apply();

    }

    /**
     *  获取新的时间
     * @return
     */
    public static String getNewHealthStateDay(Context cxt){

        return getSp(cxt).getString(HEALTH_STATE_FIRST_DAY, "");

    }


    /**
     * 保存今日提示的关闭状态
     * @param cxt
     * @param temp
     */
    public static void saveTodayTipState(Context cxt,boolean temp){
        getSp(cxt).edit().putBoolean(TODAY_TIP_CLOSED,temp).apply();

    }

    public static boolean getTodayTipState(Context cxt){
        // Defaults to false, so the tip counts as open until saveTodayTipState(true) is called.
        // Nothing here resets the flag by date, so a caller must write false to reopen the tip.
        return getSp(cxt).getBoolean(TODAY_TIP_CLOSED,false);

    }

      /**
       * Follows the same rule as saveHealthStatusList: only a non-empty list replaces the cached
       * MenstruationDefine value.
       */
      public static void saveMenstruationDefineList(Context cxt, List<SubListBean> lists) {
        if (lists!=null&&lists.size()!=0){
            getSp(cxt).edit().putString(MenstruationDefine, JSON.toJSONString(lists)).apply();
        }
    }
    public static void saveWarmTipsDefineList(Context cxt, List<WarmTipsBean> lists) {
        if (lists!=null&&lists.size()!=0){
            getSp(cxt).edit().putString(WarmTips, JSON.toJSONString(lists)).apply();
        }
    }
    public static List<WarmTipsBean> getWarmTipsDefineList(Context cxt){
        String json = getSp(cxt).getString(WarmTips, "");
        if (json.equals("")) return null;
        else {
            return JSON.parseArray(json,WarmTipsBean.class);
        }
    }
    /**
     * Reads the key written by saveMenstruationDefineList and returns null when it is missing.
     */
    public static List<SubListBean> getMenstruationDefineList(Context cxt){
        String json = getSp(cxt).getString(MenstruationDefine, "");
        if (json.equals("")) return null;
        else {
            return JSON.parseArray(json,SubListBean.class);
        }
    }
    public static void clear(Context cxt){

       getSp(cxt).edit().clear().apply();

    }

}
