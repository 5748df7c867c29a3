/*
 * Asks the server whether a model is supported and relays the answer to an Android Handler.
 * onSuccess parses the body into a key-value map. It sends CODE_SUCCED with the data value when
 * ret is "0", and otherwise CODE_FAILED with the msg value. Empty bodies and transport failures
 * send CODE_FAILED with no obj.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class HttpGetIsModelSupportHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpGetIsModelSupportHandler.class
            .getSimpleName();
    private Handler handler;
    
    /**
     * The receiver reads the obj by code: the data value for CODE_SUCCED, and the msg value
     * (possibly absent) for CODE_FAILED.
     */
    public static final int CODE_SUCCED = 30566;
    public static final int CODE_FAILED = 30568;
    
    public HttpGetIsModelSupportHandler(Handler handler){
    	this.handler = handler;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);
        
    	LogX.d(LOG_TAG, "HttpGetIsModelSupportHandler()===" + response);
    	Message message = new Message();
    	if(TextUtils.isEmpty(response)){
    		message.what = CODE_FAILED;
    		handler.sendMessage(message);
    	}else{
    		Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
    		// If the body is not valid JSON, the exception is only printed and the lookups below
    		// run on the empty map created above.
    		try {
				jsonMap = JsonUtil.buildJSONMap(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		// Success is decided only by the ret field equalling the string "0".
    		if(JsonUtil.getJSONValue(jsonMap, "ret").equals("0")){
    			message.what = CODE_SUCCED;
    			message.obj = JsonUtil.getJSONValue(jsonMap, "data");
    			handler.sendMessage(message);
    		}else{
    			message.what = CODE_FAILED;
    			message.obj = JsonUtil.getJSONValue(jsonMap, "msg");
    			handler.sendMessage(message);
    		}
    	}
    	
    }

    /**
     * Transport failures report CODE_FAILED without obj, the same code used for a rejected reply.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String response, Throwable e) {
        HttpUtil.debugHeaders(LOG_TAG, headers);
        
    	LogX.d(LOG_TAG, "HttpGetIsModelSupportHandler()===onFailure:s=" + response);
    	
    	Message message = new Message();
		message.what = CODE_FAILED;
		handler.sendMessage(message);
    }
    


}
