/*
 * Asks the server for the user's address list and delivers the outcome to a caller-supplied
 * Android Handler as a Message. The caller constructs the object with its Handler and then calls
 * startToRequestAddr. The HTTP library answers through onSuccess or onFailure, and both paths end
 * in sendMsg. A parsed AsAddressBean travels in Message.obj with MSG_REQ_SUCESS; every failure
 * sends MSG_REQ_FAILE with a null obj.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.address.AsAddressBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class AddrHandler extends TextHttpResponseHandler {
    private static final String TAG = AddrHandler.class.getSimpleName();
    /**
     * Receives every result Message; it must be non-null because sendMsg uses it without a check.
     */
    private Handler mHandler;

    public AddrHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
   
    
    /**address/queryAddressList**/
    private static final String ADDR_URL = "address/queryAddressList";
    /**
     * The what codes the receiving Handler switches on; obj holds an AsAddressBean only with the
     * success code.
     */
    public static final int MSG_REQ_SUCESS =  0x777777;
    public static final int MSG_REQ_FAILE =   0x3BBBBB;
    
    public void startToRequestAddr(){
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + ADDR_URL;
        
        // The request carries no form parameters, and this object is passed as the callback, so
        // each call leads to one result Message.
        HttpUtil.post(url, null, this);
        
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(AddrHandler.class.getSimpleName(), throwable);
        
        sendMsg(null, AddrHandler.MSG_REQ_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Malformed JSON throws, and the catch turns it into MSG_REQ_FAILE; a null or empty
            // body makes Gson return null, which is still sent as a success with a null obj.
            AsAddressBean obj = gson.fromJson(responseString, AsAddressBean.class);
            sendMsg(obj, MSG_REQ_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_REQ_FAILE);
            
        }
    }
    
    private void sendMsg(AsAddressBean obj, int msg){
        
        // Message.obtain takes a Message from Android's pool instead of allocating a new one for
        // each reply.
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
