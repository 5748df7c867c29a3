/*
 * Looks up service network entries for a province and city, posting both codes to the server and
 * parsing the JSON reply into a NetServiceBean. The caller creates the object with its Handler and
 * calls startToRequest. The HTTP library then calls onSuccess or onFailure, and each of them sends
 * exactly one Message through sendMsg. The receiving Handler gets MSG_NETWORK_SERVICE_SUCESS with
 * the bean in obj, or MSG_NETWORK_SERVICE_FAILE with null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.store.NetServiceBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class QueryAsNetServiceHandler extends TextHttpResponseHandler {
    private static final String TAG = QueryAsNetServiceHandler.class.getSimpleName();
    /**
     * Receives the result Message; a null Handler would make sendMsg throw.
     */
    private Handler mHandler;

    public QueryAsNetServiceHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Both codes are posted as given, with no district level; empty or null codes are not checked
     * here.
     */
    public void startToRequest(String provinceCode, String cityCode){
        
        RequestParams p = new RequestParams();
        p.put("provinceCode", provinceCode);
        p.put("cityCode", cityCode);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + AS_NETWORK_URL;
        
        // This object is handed over as the callback, so one call yields one Message from the
        // methods below.
        HttpUtil.post(url, p, this);
        
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + p);
        
    }
    
    public static final String AS_NETWORK_URL = "store/queryNetWork"; 
    
    
    public static final int MSG_NETWORK_SERVICE_SUCESS =  0x888888;
    /**
     * The receiver switches on these constants; obj is a NetServiceBean only with the success
     * code.
     */
    public static final int MSG_NETWORK_SERVICE_FAILE =   0x444444;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(QueryAsNetServiceHandler.class.getSimpleName(), throwable);
        
        // Status code and headers reach only the log, so the receiver cannot tell a timeout from a
        // server error.
        sendMsg(null, MSG_NETWORK_SERVICE_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Malformed JSON throws inside the try and ends as failure; an empty body makes Gson
            // return null, which still goes out as success.
            NetServiceBean obj = gson.fromJson(responseString, NetServiceBean.class);
            sendMsg(obj, MSG_NETWORK_SERVICE_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_NETWORK_SERVICE_FAILE);
            
        }
    }
    
    private void sendMsg(NetServiceBean obj, int msg){
        
        // Message.obtain takes a pooled Message; obj stays null for failures.
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
