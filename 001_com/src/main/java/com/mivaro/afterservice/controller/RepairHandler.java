/*
 * Fetches fault information for a product category by posting the category and cmmdtyCtgry values,
 * and parses the JSON reply into an AsRepairBean. toRequestRepair starts the POST with this object
 * as the callback. onSuccess or onFailure then sends one Message to the caller's Handler through
 * sendMsg. The receiver gets MSG_REPAIR_SUCESS with the bean in obj, or MSG_REPAIR_FAILE with
 * null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.order.AsRepairBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;

public class RepairHandler extends TextHttpResponseHandler {
    private static final String TAG = RepairHandler.class.getSimpleName();
    /**
     * Receives each result Message; must be non-null when a reply arrives.
     */
    private Handler mHandler;

    public RepairHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
    private static final String REPAIR_URL = "ass/queryServiceFaultInfo";
    
    
    /**
     * Both values are posted as form fields unchanged; neither is checked here.
     */
    public void toRequestRepair(String category, String cmmdtyCtgry){
        RequestParams p = new RequestParams();
        p.put("category", category);
        p.put("cmmdtyCtgry", cmmdtyCtgry);
        
        
        String url = SmartHomeConfig.getInstance().httpBaseV2+REPAIR_URL;
        
        // Handing over this as the callback sends the reply into onSuccess or onFailure below.
        HttpUtil.post(url, p, this);
    }
    
   
    
    public static final int MSG_REPAIR_SUCESS =  0x999999;
    /**
     * The receiver switches on these constants; obj is an AsRepairBean only with the success code.
     */
    public static final int MSG_REPAIR_FAILE =   0x4ccccc;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(RepairHandler.class.getSimpleName(), throwable);
        
        // Failure details are only logged; the receiver cannot tell network errors from HTTP
        // errors.
        sendMsg(null, MSG_REPAIR_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            Gson gson = new Gson();
            // Unlike the other handlers, the raw reply is not logged here; malformed JSON is
            // caught as failure, and an empty body gives null sent as success.
            AsRepairBean obj = gson.fromJson(responseString, AsRepairBean.class);
            sendMsg(obj, MSG_REPAIR_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_REPAIR_FAILE);
            
        }
    }
    
    private void sendMsg(AsRepairBean obj, int msg){
        
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
