/*
 * Submits an order by posting a user id and an order-detail string, and reports the server's reply
 * to a caller-supplied Handler. startToRequestByParmers fills the form, choosing the user id by
 * the ISDEBUG flag, and starts the POST with this object as callback. onSuccess parses the reply
 * into an AsBaseDataBean, onFailure logs the error, and both end in sendMsg. Success here means
 * the reply parsed, not that the order was accepted, which the receiver must read from the bean's
 * fields.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.AsBaseDataBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class CommitOrderHandler extends TextHttpResponseHandler {
    private static final String TAG = CommitOrderHandler.class.getSimpleName();
    /**
     * Receives the one result Message per request; must be non-null.
     */
    private Handler mHandler;

    public CommitOrderHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * Fixed id that replaces the caller's userId when ISDEBUG is true.
     */
    private static final String USER_ID = "1234567890";
    private static final String COMMIT_URL = "ass/createOrder"; 
    
    /**
     * Selects which userId value the form carries, as traced in startToRequestByParmers.
     */
    private boolean ISDEBUG = false;
    
    
    /**
     * orderDetail is posted as a single form field, unchanged; the caller is responsible for its
     * content and format.
     */
    public void startToRequestByParmers(String userId, String orderDetail){
        
        RequestParams p = new RequestParams();
        
        // For example, with ISDEBUG true, a call with "u1" posts USER_ID instead; with it false,
        // "u1" is posted.
        if(ISDEBUG){
            p.put("userId", USER_ID);
        }else{
            p.put("userId", userId);
        }
        
        p.put("orderDetail", orderDetail);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + COMMIT_URL;
        
        HttpUtil.post(url, p, this);
        
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + p);
        
    }
    
   
    public static final int MSG_COMMIT_SUCESS =  0x888888;
    public static final int MSG_COMMIT_FAILE =   0x444444;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(CommitOrderHandler.class.getSimpleName(), throwable);
        
        // HTTP and network errors are only logged; the receiver sees just the failure what with
        // null obj.
        sendMsg(null, MSG_COMMIT_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Malformed JSON throws and becomes a failure; an empty body makes Gson return null,
            // which is sent as success with a null obj.
            AsBaseDataBean obj = gson.fromJson(responseString, AsBaseDataBean.class);
            sendMsg(obj, MSG_COMMIT_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_COMMIT_FAILE);
            
        }
    }
    
    private void sendMsg(AsBaseDataBean obj, int msg){
        
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
