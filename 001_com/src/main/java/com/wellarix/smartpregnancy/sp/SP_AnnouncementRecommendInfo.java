/*
 * Caches the home announcement recommendation list as one fastjson string under a single key in
 * the "AnnouncementRecommendInfo" preferences file. On read it rebuilds the string into a list of
 * CustomMessageInfoBean. Saving and clear use commit, which blocks until the file is written.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.net.CustomMessageInfoBean;

import java.util.List;

public class SP_AnnouncementRecommendInfo {
    public static final String SP_NAME = "AnnouncementRecommendInfo";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
    }
    public final static String HOME_ANNOUNCEMENT_Recommend = "home_announcement_recommend";

    //保存信息
    public static void  saveAnnouncementRecommendList(Context cxt,List<CustomMessageInfoBean> lists){
        // A null list leaves the earlier cached value untouched.
        if (null!=lists&&lists.size()>=0){
            SharedPreferences sp = getSp(cxt);
            sp.edit().putString(HOME_ANNOUNCEMENT_Recommend, JSON.toJSONString(lists)).commit();
        }
    }
    //获取信息
    public static List<CustomMessageInfoBean> getAnnouncementRecommendList(Context cxt){
        SharedPreferences sp = getSp(cxt);
        String json = sp.getString(HOME_ANNOUNCEMENT_Recommend, "");
        // Returns null rather than an empty list when nothing has been saved. A stored string that
        // fastjson cannot parse throws from parseArray to the caller.
        if (json.equals("")) return null;
        else {
            List<CustomMessageInfoBean> jsonToList = JSON.parseArray(json, CustomMessageInfoBean.class);
            return jsonToList;
        }
    }
    public static void clear(Context context){
        getSp(context).edit().clear().commit();
    }

}
