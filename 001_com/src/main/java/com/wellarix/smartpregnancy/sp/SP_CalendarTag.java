/*
 * Persists the list of CalendarTagItem as one JSON string in the "calendar_info" preferences file.
 * Each method opens the file itself rather than through a shared helper, and saving and clearing
 * use commit.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.wellarix.smartpregnancy.entity.net.CalendarTagItem;

import java.util.List;

public class SP_CalendarTag {


    public final static String CALENDAR_TAG = "calendar_tag";
    public static final String SP_NAME = "calendar_info";


    /**
     * 保存sp数据
     */
    public static void saveCalendarTag(Context cxt,List<CalendarTagItem> calendarTagList) {
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The whole list replaces the previous value; nothing is merged with what was stored
        // before.
        sp.edit().putString(CALENDAR_TAG, JSONArray.toJSONString(calendarTagList)).commit();
    }

    /**
     * 返回sp数据
     */
    public static List<CalendarTagItem> getCalendarTag(Context cxt) {
        List<CalendarTagItem> calendarTagList=null;
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(CALENDAR_TAG, "");
        // A missing value and a string that fails to parse both give null, because the parse
        // exception is caught and the local keeps its initial null.
        if (!json.equals(""))
            try {
                calendarTagList = JSONArray.parseArray(json, CalendarTagItem.class);
            } catch (Exception e) {
            }
        return calendarTagList;
    }

    public static void clear(Context cxt){
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

}
