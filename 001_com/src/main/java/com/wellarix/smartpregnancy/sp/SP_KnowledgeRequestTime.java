/*
 * Records a long time value per id in the "know_time" preferences file, written with commit and
 * read back with a default of 0. The id given to saveTimeByID and the type_id given to getTimeByID
 * share one key space.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  记录请求知识的时间信息
 */

public class SP_KnowledgeRequestTime {

    public static final String SP_NAME = "know_time";

    public static SharedPreferences getKnowledgeRequestTimeSP(Context cxt){
        return cxt.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);

    }


    //以id为key缓存刷新的时间，long 类型
    public static void saveTimeByID(Context cxt, String id, long time){
        SharedPreferences sp = getKnowledgeRequestTimeSP(cxt);
        sp.edit().putLong(id,time).commit();
    }
    //获取对应分类的请求时间信息
    public static long getTimeByID(Context cxt,String type_id){
        SharedPreferences sp = getKnowledgeRequestTimeSP(cxt);
        // Returns 0 for any id whose time was never saved.
        return  sp.getLong(type_id, 0);
    }

    /**
     *  清空本地所有数据
     */
    public static void clear(Context cxt) {
        getKnowledgeRequestTimeSP(cxt).edit().clear().commit();
    }



}
