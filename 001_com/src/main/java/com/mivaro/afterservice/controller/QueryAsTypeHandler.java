/*
 * Fetches information about a service type by posting its name, then parses the JSON reply into an
 * AsCommTypeBean and forwards it to a caller-supplied Handler. The caller builds the object with
 * its Handler and calls startToRequest. One of the library callbacks, onSuccess or onFailure, then
 * fires and sends one Message through sendMsg. Success carries the bean under MSG_QUERY_SUCESS,
 * and every failure sends MSG_QUERY_FAILE with null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.order.AsCommTypeBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class QueryAsTypeHandler extends TextHttpResponseHandler {
    private static final String TAG = QueryAsTypeHandler.class.getSimpleName();
    /**
     * Receives the result Message; sendMsg does not check it for null.
     */
    private Handler mHandler;

    public QueryAsTypeHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * serviceTypeName is the only form field and is posted unchanged.
     */
    public void startToRequest(String serviceTypeName){
        
        RequestParams p = new RequestParams();
        p.put("serviceTypeName", serviceTypeName);
        
        
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + AS_QUERY_URL;
        
        // This object is the callback, so the reply returns to the overrides below.
        HttpUtil.post(url, p, this);
        
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + p);
        
    }
    
    public static final String AS_QUERY_URL = "ass/queryServiceTypeInfo"; 
    
    
    public static final int MSG_QUERY_SUCESS = 3044;
    /**
     * Plain decimal what codes; the receiver must use these constants to tell success from
     * failure.
     */
    public static final int MSG_QUERY_FAILE =  3045;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(QueryAsTypeHandler.class.getSimpleName(), throwable);
        
        // Status code, headers and body go only to the log; the receiver gets just the failure
        // code.
        sendMsg(null, MSG_QUERY_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Malformed JSON throws and is caught as failure; a null or empty body yields null,
            // which is sent as success.
            AsCommTypeBean obj = gson.fromJson(responseString, AsCommTypeBean.class);
            sendMsg(obj, MSG_QUERY_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_QUERY_FAILE);
            
        }
    }
    
    private void sendMsg(AsCommTypeBean obj, int msg){
        
        // Message.obtain reuses a pooled Message; obj is null on every failure path.
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
