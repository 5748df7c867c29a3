/*
 * Caches knowledge lists in the "knowledgeList" preferences file, using the caller's knowledge_id
 * as the key, so each id keeps its own JSON string. Writes use commit, and clear drops the cache
 * for every id at once.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.net.KnowledgeListDateBean;

import java.util.List;

/**
 * 知识列表的缓存信息
 */
public class SP_KnowledgeListCache {

    public static final String SP_NAME = "knowledgeList";

    public static SharedPreferences getKnowledgeListSP(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    /**
     *
     * @param cxt
     * @param knowledge_id 缓存使用的key
     * @param temp
     */
    public static void saveKnowledgeList(Context cxt,String knowledge_id,List<KnowledgeListDateBean> temp) {
        // Null or empty lists are not written, so an empty result keeps the last non-empty cache
        // for that id.
        if (null != temp && temp.size() > 0) {
            SharedPreferences sp = getKnowledgeListSP(cxt);
            sp.edit().putString(knowledge_id, JSON.toJSONString(temp)).commit();
        }
    }

    /**
     * 取出缓存数据
     */
    public static List<KnowledgeListDateBean> getKnowledgeList(Context cxt,String knowledge_id) {
        SharedPreferences sp = getKnowledgeListSP(cxt);
        String json = sp.getString(knowledge_id, "");
        List<KnowledgeListDateBean> temp = null;
        // Returns null when the id was never cached or when the stored JSON fails to parse, since
        // the exception is swallowed and temp stays null.
        if (json.equals("")) return null;
        else {
            try {
                temp = JSON.parseArray(json, KnowledgeListDateBean.class);
            } catch (Exception e) {
            }
            return temp;
        }
    }

    /**
     * 清空本地所有数据
     */
    public static void clear(Context cxt) {
        getKnowledgeListSP(cxt).edit().clear().commit();
    }
}
