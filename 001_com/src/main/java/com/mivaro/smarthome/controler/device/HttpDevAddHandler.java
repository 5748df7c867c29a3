/*
 * Handles the server's reply to a device-add request and forwards the outcome to an Android
 * Handler. Every path sends one Message tagged with handlerTag. The reply counts as accepted only
 * when it parses as HttpBaseBean with ret equal to "0", and then the raw response text is the obj.
 * Empty, unparseable, rejected and failed replies all send a null obj.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class HttpDevAddHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpDevAddHandler.class
            .getSimpleName();
    
    private Handler handler;
    /**
     * Copied into message.what on every reply so one Handler can tell this request apart from
     * others. It is unboxed on assignment.
     */
    private Integer handlerTag;
    
    
    public HttpDevAddHandler(Handler handler,Integer handlerTag) {
        super();
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    public HttpDevAddHandler(String encoding) {
        super(encoding);
    }
    
    

    /**
     * Logs only the body length. The caller receives handlerTag with a null obj, the same as for
     * any rejected reply.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String response, Throwable e) {
        if(response != null){
            HttpUtil.debugResponse(LOG_TAG, "Received response is " + response.length() + " bytes");
        }
        Message message = new Message();
    	message.what = handlerTag;
	    message.obj = null;
	    handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);
        
        if(TextUtils.isEmpty(response)){
           	Message message = new Message();
        	message.what = handlerTag;
    	    message.obj = null;
    	    handler.sendMessage(message);
            return;
        }
        
        Gson gson = new Gson();
        HttpBaseBean httpBaseBean = null;
        try{
            httpBaseBean = gson.fromJson(response, HttpBaseBean.class);
        } catch (JsonSyntaxException e){
            Message message = new Message();
        	message.what = handlerTag;
    	    message.obj = null;
    	    handler.sendMessage(message);
    	    return;
        }
        
        // Only a ret field equal to the string "0" counts as success. A missing ret or any other
        // value sends null.
        if(httpBaseBean == null || httpBaseBean.getRet() == null || !httpBaseBean.getRet().equals("0")){
          	Message message = new Message();
        	message.what = handlerTag;
    	    message.obj = null;
    	    handler.sendMessage(message);
            return;
        }
        
        Message message = new Message();
    	message.what = handlerTag;
	    // The raw text is passed on rather than the parsed bean, so the receiver parses it again
	    // for any field beyond ret.
	    message.obj = response;
	    handler.sendMessage(message);
    }
}
