/*
 * Requests one page of recipes matching a keyword for a user, parses the reply into recipe beans
 * and hands them to the caller's Handler as a Message whose what is handlerTag. The four request
 * fields come from the params map, and the URL is read from the Recipe singleton when the request
 * is built. onNetResponse repairs the text encoding, checks and parses the JSON, optionally
 * replaces the locally stored new-recipe rows, then posts the list. Each failure path it returns
 * from, and onNetErrorResponse, post the same what with a null obj, so the receiver tells the
 * outcome by checking obj.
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
import com.mivaro.smarthome.sqlite.recipedao.NewRecipeInfo;
import com.mivaro.smarthome.ui.bakerecipe.BeanUtits;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 烘焙界面上方query新配方Task
 */
public class HttpQueryNewRecipesHandler extends SmartHomeBaseJsonTask {
	
	private static final String TAG = HttpQueryNewRecipesHandler.class.getSimpleName();
	/**
	 * When true, a successful reply also rewrites the new-recipe table before the message is
	 * posted.
	 */
	private boolean mInsertDbFlag;
	private Handler handler;
	/**
	 * Unboxed into Message.what on every path, so it must not be null.
	 */
	private Integer handlerTag;
	
	/**
	 * Must hold userId, pageIndex, pageCount and keyword; getRequestBody reads all four on every
	 * call.
	 */
	private Map<String, String> mParams;

	public HttpQueryNewRecipesHandler(boolean insertDbFlag, Handler handler, Integer handlerTag, Map<String, String> params) {
		this.mInsertDbFlag=insertDbFlag;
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
		String url=Recipe.getInstance().URL_QUERY_NEW_RECIPELIST;
		LogX.d(TAG, "getUrl():url="+url);
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		
		pairList.add(new BasicNameValuePair("userId", mParams.get("userId")));
		pairList.add(new BasicNameValuePair("pageIndex", mParams.get("pageIndex")));
		pairList.add(new BasicNameValuePair("pageCount", mParams.get("pageCount")));
		pairList.add(new BasicNameValuePair("keyword", mParams.get("keyword")));
		
		return pairList;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String resp="";

		try {
			// Re-encodes the JSON text as ISO-8859-1 bytes and decodes those bytes as UTF-8,
			// turning text that was read as Latin-1 back into multi-byte characters. If this
			// throws, resp stays empty and the next branch posts a null result.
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
			// Reported as true even though no data came back; only onNetErrorResponse returns
			// false, so callers must look at msg.obj rather than the result flag.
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
		
		// Only a ret equal to the string "0" counts as success; "1", a missing ret or a JSON null
		// body all post a null obj.
		if(result == null || result.getRet() == null || !result.getRet().equals("0")) {			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;

			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, resp);
		}
		
		final ArrayList<RecipeBean> data = result.getData();
		final ArrayList<NewRecipeInfo> mDbItems=new ArrayList<NewRecipeInfo>();
		if (data == null) {			
			Message msg=new Message();
			msg.what=handlerTag;
			msg.obj=null;

			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, resp);
		}
		
		if(mInsertDbFlag) {//更新数据到本地数据库
			for (RecipeBean item : data) {
				NewRecipeInfo dbItem = BeanUtits.RecipeBean2NewRecipeInfo(item);
				mDbItems.add(dbItem);
			}

			// The whole converted list is built before the delete is issued, so an exception
			// during conversion leaves the stored rows untouched. A non-null but empty data list
			// still runs the delete and inserts nothing.
			DbRecipeSingleton.getSingleton().deleteNewRecipeInfoList(null);
			DbRecipeSingleton.getSingleton().insertNewRecipeInfoList(mDbItems);			
		}

		Message msg=new Message();
		msg.what=handlerTag;
		// data is non-null here, so on this what a null obj always means failure and a non-null
		// one, possibly empty, means success.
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

		return new SmartBasicNetResult(false);
	}

}
