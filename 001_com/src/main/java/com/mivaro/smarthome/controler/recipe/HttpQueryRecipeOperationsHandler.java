/*
 * Fetches a recipe's operation list for the userId and recipeId taken from the supplied map, and
 * posts the outcome to a Handler as a message whose what is handlerTag. On a network error, an
 * empty or undecodable body, a body the validator rejects, or a ret other than "0", obj is null.
 * When ret is "0", obj is the ArrayList of RecipeOperationBean from the response data.
 */
package com.mivaro.smarthome.controler.recipe;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.http.HttpQueryRecipeOperationsBean;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询菜谱(查询操作接口)
 *
 */
public class HttpQueryRecipeOperationsHandler extends SmartHomeBaseJsonTask  {

	private Handler handler;
	/**
	 * Must be non-null, because each message unboxes it into msg.what.
	 */
	private Integer handlerTag;
	/**
	 * Must hold "userId" and "recipeId"; a missing key sends a null value.
	 */
	private Map<String, String> mParams;
	private static final String TAG = HttpQueryRecipeOperationsHandler.class.getSimpleName();

	public HttpQueryRecipeOperationsHandler(Handler handler, Integer handlerTag, Map<String, String> mParams){
		this.handler = handler;
		this.handlerTag = handlerTag;
		this.mParams = mParams;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("userId",mParams.get("userId")));
		mPairs.add(new BasicNameValuePair("recipeId",mParams.get("recipeId")));
		return mPairs;
	}

	@Override
	public String getUrl() {
		String strUrl = SmartHomeUrlsShWebApi.bakeQueryRecipeOperations;
		LogX.d(TAG, "getUrl():url=" + strUrl);
		return strUrl;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		// Network errors report the same what as the other outcomes, with a null obj.
		Message msg = new Message();
		msg.what = handlerTag;
		msg.obj = null;
		handler.sendMessage(msg);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String strResult = "";
		try {
			// Re-reads the text's ISO-8859-1 bytes as UTF-8, so UTF-8 read as Latin-1 becomes
			// readable; "Ã©" becomes "é".
			strResult = new String(String.valueOf(jsonObject).getBytes("ISO8859-1"), "UTF-8");
		} catch (Exception e) {
			// On an encoding exception strResult stays "", so the empty branch below reports null.
			LogX.e(TAG, String.valueOf(e));
		}
		if ("".equals(strResult)) {
			Message msg = new Message();
			msg.what = handlerTag;
			msg.obj = null;
			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, strResult, this);
		}else if(!HttpResponseContextValidator.isJson(strResult)){
			Message msg = new Message();
			msg.what = handlerTag;
			msg.obj = null;
			msg.arg1 = 0;
			handler.sendMessage(msg);
			return new SmartBasicNetResult(true, strResult, this);
		}else{
			HttpQueryRecipeOperationsBean httpBaseBean;
			Gson gson = new Gson();
			// fromJson sits outside any try, so a body that does not fit the bean throws here and
			// sends no message.
			httpBaseBean = gson.fromJson(strResult, HttpQueryRecipeOperationsBean.class);
			if (httpBaseBean != null && httpBaseBean.getRet() != null && httpBaseBean.getRet().equals("0")) {
				ArrayList<RecipeOperationBean> dataList = httpBaseBean.getData();
				Message msg = new Message();
				msg.what = handlerTag;
				// dataList is whatever getData returns and may be null when the data field is
				// absent.
				msg.obj = dataList;
				handler.sendMessage(msg);
				return new SmartBasicNetResult(true, strResult, this);
			} else {
				Message msg = new Message();
				msg.what = handlerTag;
				msg.obj = null;
				handler.sendMessage(msg);
				return new SmartBasicNetResult(true, strResult, this);
			}
		}
	}

	@Override
	public int getMethod() {
		// Method code 1, the same as HttpCheckOnlineHandler.
		return 1;
	}
}
