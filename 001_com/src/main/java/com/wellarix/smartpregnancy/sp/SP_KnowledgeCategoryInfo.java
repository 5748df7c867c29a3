/*
 * Caches two lists of KnowledgeCategoryDateBean in the "knowledgeCategory" preferences file: the
 * full category list under KNOWLEDGE_CATEGORY and the user's chosen categories under
 * SELECT_KNOWLEDGE_CATEGORY. Each list is stored as one fastjson string and rebuilt by parseArray
 * on read, and writes use commit. Because both lists share one file, clear drops the full list and
 * the selection together.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.entity.net.KnowledgeCategoryDateBean;

import java.util.List;

public class SP_KnowledgeCategoryInfo {
    /**
     * 知识分类表在sp中保存的名字
     */
    public static final String SP_NAME="knowledgeCategory";
    /**
     * This key has the same text as the file name, which does no harm: keys live inside a file,
     * and file names are a separate namespace.
     */
    public static final String KNOWLEDGE_CATEGORY = "knowledgeCategory";
    public static final String SELECT_KNOWLEDGE_CATEGORY = "selectknowledgeCategory";
    public static SharedPreferences getSp(Context cxt){
        return cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
    /**
     * 保存sp数据
     */
    public static void saveKnowledgeCategoryList(Context cxt,List<KnowledgeCategoryDateBean> lists) {

        // A null list leaves the earlier cached value in place.
        if (null != lists && lists.size() >= 0) {
            SharedPreferences sp = getSp(cxt);
            sp.edit().putString(KNOWLEDGE_CATEGORY, JSON.toJSONString(lists)).commit();
        }
    }

    /**
     * 返回sp数据
     */
    public static List<KnowledgeCategoryDateBean> getKnowledgeCategoryList(Context cxt) {
        SharedPreferences sp = getSp(cxt);
        String json = sp.getString(KNOWLEDGE_CATEGORY, "");
        // Null means nothing was cached. Parse failures are not caught here and reach the caller.
        if (json.equals("")) return null;
        else {
            List<KnowledgeCategoryDateBean> jsonToList = JSON.parseArray(json, KnowledgeCategoryDateBean.class);
            return jsonToList;
        }
    }


    /**
     *  保存用户选择的分类
     * @param cxt
     * @param lists
     */
    public static void saveSelectKnowledgeCategoryList(Context cxt,List<KnowledgeCategoryDateBean> lists){
        if (null!=lists&&lists.size()>=0){
            SharedPreferences sp = getSp(cxt);
            sp.edit().putString(SELECT_KNOWLEDGE_CATEGORY, JSON.toJSONString(lists)).commit();
        }
    }

    /**
     *  获取用户选择的分类信息
     * @param cxt
     * @return
     */
    public static List<KnowledgeCategoryDateBean> getSelectKnowledgeCategoryList(Context cxt){
        // Returns null when no selection was ever saved. It reads a key separate from
        // getKnowledgeCategoryList, so the full list and the selection never overwrite each other.
        SharedPreferences sp = getSp(cxt);
        String json = sp.getString(SELECT_KNOWLEDGE_CATEGORY, "");
        if (json.equals("")) return null;
        else {
            List<KnowledgeCategoryDateBean> jsonToList = JSON.parseArray(json, KnowledgeCategoryDateBean.class);
            return jsonToList;
        }

    }

    /**
     * 清空
     * @param cxt
     */
    public static void clear(Context cxt){
        getSp(cxt).edit().clear().commit();
    }

}
