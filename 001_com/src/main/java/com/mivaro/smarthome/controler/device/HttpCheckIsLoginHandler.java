/*
 * Checks whether the user is logged in from a text reply that wraps a JSON object. onSuccess
 * strips the wrapper, reads the hasLogin flag and sends one of the result codes to the Handler.
 * onFailure covers transport errors. No obj is attached on any path, so the receiver learns the
 * outcome only from message.what.
 */
package com.mivaro.smarthome.controler.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpCheckIsLoginHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpCheckIsLoginHandler.class
            .getSimpleName();
    private Context mContext;
    private Handler handler;
    
    /**
     * CODE_SUCCED is sent when hasLogin is true and CODE_RE_LOGIN when it is false or absent.
     * CODE_FAILED marks an empty, unrecognized or unparseable body, and CODE_FALIER a transport
     * failure.
     */
    public static final int CODE_SUCCED = 34918;
    public static final int CODE_FAILED = 34920;
    public static final int CODE_FALIER = 34824;
    public static final int CODE_RE_LOGIN = 34969;
    
    public HttpCheckIsLoginHandler(Handler handler){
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
    		// The body must mention hasLogin and be longer than seven characters before the
    		// wrapper is cut off. Otherwise it counts as a failed check.
    		if(!response.contains("hasLogin") || response.length() <= 7){
    			message.what = CODE_FAILED;
    			handler.sendMessage(message);
    			return;
    		}
    		// strip the wrapper around the JSON body
    		String jsonString = response.substring(7, response.length() - 2);
    		// jsonString is the body minus its first seven and last two characters. For example, a
    		// 30-character response keeps indices 7 to 27, which is 21 characters that must form a
    		// JSON object.
    		LogX.d(LOG_TAG, "jsonString====>>>>" + jsonString);
    		try {
    			JSONObject jsonObj = new JSONObject(jsonString);
				if(jsonObj != null){
					// optBoolean yields false when hasLogin is missing, so such a body leads to
					// CODE_RE_LOGIN rather than CODE_FAILED.
					if(jsonObj.optBoolean("hasLogin")){
						message.what = CODE_SUCCED;
						handler.sendMessage(message);
					}else{
						message.what = CODE_RE_LOGIN;
						handler.sendMessage(message);
					}
				}else{
					message.what = CODE_FAILED;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = CODE_FAILED;
				handler.sendMessage(message);
				
			}
    		
    	}
    	
    }
    
    public void goLogin(){
    	
    }

    /**
     * Any transport or HTTP error maps to CODE_FALIER, which is kept separate from CODE_FAILED for
     * a bad body.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String response, Throwable e) {
        HttpUtil.debugHeaders(LOG_TAG, headers);
        
    	LogX.d(LOG_TAG, "HttpGetIsModelSupportHandler()===onFailure:s=" + response);
    	
    	Message message = new Message();
		message.what = CODE_FALIER;
		handler.sendMessage(message);
    }
    


}
