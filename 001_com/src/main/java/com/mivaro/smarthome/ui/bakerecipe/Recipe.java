/*
 * Singleton that holds URL parameter keys for recipe queries and sends the recipe-operations
 * request. getInstance returns the one instance built by LazyHolder's static initializer, which
 * the JVM runs once, on first access to that holder class. queryRecipeOperations builds a
 * parameter map from the stored user id and the given recipe id, replacing null with an empty
 * string, and passes it with the caller's Handler and what code to
 * HttpQueryRecipeOperationsHandler, then executes it.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.os.Handler;

import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.controler.recipe.HttpQueryRecipeOperationsHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Recipe {

	/**
	 * 标识用户的参数key
	 */
	public static final String URL_PARAM_KEY_USERID = "userId";

	/**
	 * 食谱的Id
	 */
	public static final String URL_PARAM_KEY_RECIPEID = "recipeId";

	/**
	 * 页数
	 */
	public static final String URL_PARAM_KEY_PAGEINDEX = "pageIndex";

	/**
	 * 页大小
	 */
	public static final String URL_PARAM_KEY_PAGECOUNT = "pageCount";

	// 搜索栏关键字
	public static final String URL_PARAM_KEY_KEYWORD = "keyword";

	public boolean queryNewRecipeListflag = false;

	private Recipe() {
	}

	public static class LazyHolder {
		private static final Recipe INSTANCE = new Recipe();

		private LazyHolder() {
		}
	}

	public static Recipe getInstance() {
		return LazyHolder.INSTANCE;
	}

	public void queryRecipeOperations(String recipeId, Handler handler, Integer what) {
		Map<String, String> param = new HashMap<String, String>();
		// The id is read from preferences under "usrId" but sent under the key "userId".
		param.put(URL_PARAM_KEY_USERID, getUserId() == null ? "" : getUserId());
		param.put(URL_PARAM_KEY_RECIPEID, recipeId == null ? "" : recipeId);
		HttpQueryRecipeOperationsHandler hMgr = new HttpQueryRecipeOperationsHandler(handler, what, param);
		hMgr.setHeadersTypeAndParamBody(3, "");
		hMgr.execute();
	}

	private String getUserId() {
		// Falls back to an empty string when the preference is absent.
		return ApplicationUtils.getInstance().readPreferencesString("usrId", "");
	}

    public ArrayList<RecipeBean> queryTopRecipeList(Handler mHandler, Integer msgType) {
        return null;
    }

    public ArrayList<RecipeBean> queryNewRecipeList(String keyword, String pageIndex,
            String pageCount,Handler mHandler , Integer msgType) {
        return null;
    }

}
