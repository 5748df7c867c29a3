/*
 * Fetches the pinned recipes for one user, replaces the stored top-recipe rows with them and posts
 * the list to the caller's Handler under what = handlerTag. Only userId is sent, and the URL is
 * read from the Recipe singleton when the request is built. Each path that returns posts one
 * message for handlerTag, with the list as obj on success and null otherwise, so obj is what the
 * receiver must test.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.http.HttpQueryRecipeBean;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.sqlite.DbRecipeSingleton;
import com.mivaro.smarthome.sqlite.recipedao.TopRecipeInfo;
import com.mivaro.smarthome.ui.bakerecipe.BeanUtits;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 烘焙界面上方query置顶配方Task
 */
public class HttpQueryRecipesHandler extends SmartHomeBaseJsonTask {
	
	private static final String TAG = HttpQueryRecipesHandler.class.getSimpleName();
	private Handler handler;
	/**
	 * Unboxed into Message.what, so it must not be null.
	 */
	private Integer handlerTag;
	
	/**
	 * Only the userId entry is read; any other keys are ignored.
	 */
	private Map<String, String> mParams;

	public HttpQueryRecipesHandler(Handler handler, Integer handlerTag, Map<String, String> params) {
		this.handler=handler;
		this.handlerTag=handlerTag;
		mParams=params;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		String url=Recipe.getInstance().URL_QUERY_TOP_RECIPELIST;
		LogX.d(TAG, "getUrl():url="+url);
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		
		pairList.add(new BasicNameValuePair("userId", mParams.get("userId")));
		
		return pairList;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String resp="";

		try {
			// Re-encodes the text as ISO-8859-1 bytes and decodes them as UTF-8 to recover
			// multi-byte characters; if it throws, resp stays empty and the empty branch posts
			// null.
			resp=new String(String.valueOf(jsonObject).getBytes("ISO8859-1"),"UTF-8");
		} catch (Exception e) {
			LogX.e(TAG, String.valueOf(e));
		}
		LogX.d(TAG, "onNetResponse():resp="+resp);
		
		if(resp ==null || "".equals(resp)) {			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;

			handler.sendMessage(msg);
			// Returns true though no data arrived; only the network error callback returns false.
			return new SmartBasicNetResult(true, resp);
		}
		
		if(!HttpResponseContextValidator.isJson(resp)) {
			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;
			msg.arg1=0;
			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, resp);
		}
		
		Gson gson = new Gson();
		HttpQueryRecipeBean result = gson.fromJson(resp, HttpQueryRecipeBean.class);
		
		// Success needs ret to equal the string "0"; any other value or a missing ret posts a null
		// obj.
		if(result == null || result.getRet() == null || !result.getRet().equals("0")) {			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;

			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, resp);
		}
		
		final ArrayList<RecipeBean> data = result.getData();
		final ArrayList<TopRecipeInfo> mDbItems=new ArrayList<TopRecipeInfo>();
		if (data == null) {			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;

			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, resp);
		}
		
		//updata:删除老的数据，更新最新的数据到本地数据库
		for (RecipeBean item : data) {
			TopRecipeInfo dbItem = BeanUtits.RecipeBean2TopRecipeInfo(item);
			mDbItems.add(dbItem);
		}
		
		// Unlike the new-recipe task, this rewrite is unconditional. The list is fully converted
		// before the delete runs, so a conversion exception leaves the old rows in place; a
		// non-null empty list still runs the delete and adds nothing.
		DbRecipeSingleton.getSingleton().deleteTopRecipeInfos(null);
		DbRecipeSingleton.getSingleton().addTopRecipeInfos(mDbItems);

		Message msg=new Message();
		msg.what=handlerTag;
		// Non-null here, so a null obj on this what always signals failure.
		msg.obj=data;

		handler.sendMessage(msg);		

		return new SmartBasicNetResult(true, resp);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode="+error.statusCode+";errorType="+error.errorType);

		Message msg=new Message();
		msg.what=handlerTag;
		msg.obj=null;

		handler.sendMessage(msg);

		// Network failure returns false and, like every other failure, posts a null obj.
		return new SmartBasicNetResult(false);
	}

}
