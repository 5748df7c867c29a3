/*
 * Handles the reply to a query for the user's own recipes. The body is parsed with Gson into
 * HttpQueryRecipeBean, and the data list is forwarded to the caller's Handler under handlerTag, or
 * null on any failure. When mInsertDbFlag is set, each RecipeBean is first converted to
 * SelfRecipeInfo tagged with the stored user id. DbRecipeSingleton then runs
 * deleteSelfRecipeInfo(null) followed by insertMyRecipeInfoList, so the local table is written
 * before the caller sees the list.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.http.HttpQueryRecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.sqlite.BeanUtits;
import com.mivaro.smarthome.sqlite.DbRecipeSingleton;
import com.mivaro.smarthome.sqlite.recipedao.SelfRecipeInfo;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;

// handler for http response of querying my recipes
public class HttpQueryMyRecipesHandler extends TextHttpResponseHandler {

	// log tag
	private static final String LOG_TAG = HttpQueryMyRecipesHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;
	/**
	 * Set by the constructor and never changed. When true, a successful reply is also written to
	 * the local recipe database.
	 */
	private boolean mInsertDbFlag;

	public HttpQueryMyRecipesHandler(boolean insertDbFlag,Handler handler, Integer handlerTag) {
		mInsertDbFlag = insertDbFlag;
		this.handler = handler;
		this.handlerTag = handlerTag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		HttpUtil.debugStatusCode(LOG_TAG, statusCode);
		HttpUtil.debugHeaders(LOG_TAG, headers);
		HttpUtil.debugContent(LOG_TAG, content);

		if (content != null && !"".equals(content)) {
			if (!HttpResponseContextValidator.isJson(content)) {
				Message message = new Message();
				message.what = handlerTag;
				message.obj = null;
				// Only this non-JSON path sets arg1. The other null results leave it at the
				// default 0.
				message.arg1 = 0;
				handler.sendMessage(message);
				return;
			}
			HttpQueryRecipeBean recipeBean = new Gson().fromJson(content,
					HttpQueryRecipeBean.class);
			if (recipeBean != null && recipeBean.getRet() != null && recipeBean.getRet().equals("0")) {
				ArrayList<RecipeBean> arraylistRecipeBean =recipeBean.getData();
				ArrayList<SelfRecipeInfo> arraylistSelfRecipeInfo = new ArrayList<SelfRecipeInfo>();
				// ret "0" with no data list is still reported as null. An empty list is non-null
				// and goes to the else branch.
				if (arraylistRecipeBean == null) {
					Message message = new Message();
					message.what = handlerTag;
					message.obj = null;
					handler.sendMessage(message);
				} else {
					if (mInsertDbFlag) {
						//insert self-built recipe info into database
						String userID = ApplicationUtils.getInstance().readPreferencesString("usrId", "");																				
						for (RecipeBean recipe : arraylistRecipeBean) {
							arraylistSelfRecipeInfo.add(BeanUtits.RecipeBean2SelfRecipeInfo(recipe, userID));
						}

						// The delete runs before the insert, so the newly converted rows are
						// written after whatever the delete removes. With an empty list, only the
						// delete has an effect.
						DbRecipeSingleton.getSingleton().deleteSelfRecipeInfo(null);
						DbRecipeSingleton.getSingleton().insertMyRecipeInfoList(arraylistSelfRecipeInfo);
					}					
					Message message = new Message();
					message.what = handlerTag;
					// The server's list is forwarded whether or not it was stored.
					message.obj = arraylistRecipeBean;
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = handlerTag;
				message.obj = null;
				handler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Transport failures send obj null with nothing logged.
		Message message = new Message();
		message.what = handlerTag;
		message.obj = null;
		handler.sendMessage(message);
	}
}
