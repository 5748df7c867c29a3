/*
 * Shared constants for the recipe screens: input length limit, notice states, intent and search
 * keys, message codes and recipe categories. RecipeShowToast shows a short toast from a string
 * resource, with a fallback message.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.widget.Toast;

import com.mivaro.smarthome.R;

public class RecipeConstants {

	/**
	 * 最大长度
	 */
	public static final int MAX_INPUT_CHAR_LEN = 12;
	
	/**
	 * Notice states numbered 0 to 3, one value each.
	 */
	public static final int NOTICE_LODING = 0;
	public static final int NOTICE_NODATA = 1;
	public static final int NOTICE_NONET = 2;
	public static final int NOTICE_SEARCH_NODATA = 3;
	
	public static final String QUERY_RESULT_STRING = "query_result_string";
	public static final String QUERY_RESULT_ARRAYLIST = "query_result_arraylist";

    public static final String DRAREBEX_HEALTH_RECIPE_TYPE = "drarebex_health_recipe_type";
    public static final String SEARCH_TYPE = "search_type";
    public static final String SEARCH_KEYWORD = "search_keyword";
    public static final String SEARCH_CATEGORY_TYPE = "category_type";
    public static final String SEARCH_COOKBOOKID = "cookbook_id";
    public static final int SEARCH_RESLUT_GRID = 1;
    public static final int SEARCH_RESLUT_GRID_RECOMMEND = 2;
    /**
     * Message codes 1989 to 1992, each distinct.
     */
    public static final int MSG_INIT = 1989;
    public static final int UPDATE_COOKBEAN_LIST = 1990;
    public static final int GET_RECPIE_NUM = 1991;  
    public static final int MSG_HIDE_PULL_VIEW = 1992;
    public static final int INTENT_CATEGORY_DRAREBEX_HEALTH_RECIPE = 999;
    
	/**
	 * 分类 1:普通食谱 2:热门食谱, 3:新人食谱, 4:推荐食谱, 5:最新食谱
	 */
    public static final int CATEGORY_NORMAL = 1;
    public static final int CATEGORY_HOT = 2;
    public static final int CATEGORY_NEW_USER = 3;
    public static final int CATEGORY_RECOMMEND = 4;
    public static final int CATEGORY_NEW_RECIPE = 5;
	
    public static void RecipeShowToast(Context context, int resId){
        if (context != null){
            // A null context shows nothing; a resId of 0 or below falls back to
            // no_net_conntect_txt, so RecipeShowToast(ctx, 0) shows that fallback text.
            Toast.makeText(context, resId > 0 ? resId : R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
        }
    }
}
