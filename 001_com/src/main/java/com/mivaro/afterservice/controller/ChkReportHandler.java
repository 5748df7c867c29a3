/*
 * Requests the check report for one device of one user by posting userId and mcId, and turns the
 * JSON reply into a CheckReportBean. The caller creates the object with a Handler and calls
 * startToReportRequest. The library's onSuccess or onFailure callback then sends exactly one
 * Message through sendMsg. Success puts the parsed bean in Message.obj under MSG_CHKREPORT_SUCESS,
 * and every failure sends MSG_CHKREPORT_FAILE with null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.check.CheckReportBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class ChkReportHandler extends TextHttpResponseHandler {
    private static final String TAG = ChkReportHandler.class.getSimpleName();
    /**
     * Receives the result Message; it must be set and non-null before a reply arrives.
     */
    private Handler mHandler;

    public ChkReportHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Both ids are posted as form fields unchanged; this method does not validate them.
     */
    public void startToReportRequest(String userId, String mcId){
        
        RequestParams p = new RequestParams();
        p.put("userId", userId);
        p.put("mcId", mcId);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + AS_CHK_REPORT_URL;        
        // This object is the response callback, so the reply comes back into onSuccess or
        // onFailure below.
        HttpUtil.post(url, p, this);
    }    
    
    public static final String AS_CHK_REPORT_URL = "ass/queryMcReport";
    public static final int MSG_CHKREPORT_SUCESS =  0x666666;
    public static final int MSG_CHKREPORT_FAILE =   0x333333;

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(ChkReportHandler.class.getSimpleName(), throwable);
        
        // Network or HTTP errors are only logged; the receiver gets no status code, only the
        // failure what.
        sendMsg(null, MSG_CHKREPORT_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Gson throws on malformed JSON, which the catch reports as failure; an empty body
            // parses to null and is still sent as success.
            CheckReportBean obj = gson.fromJson(responseString, CheckReportBean.class);
            sendMsg(obj, MSG_CHKREPORT_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_CHKREPORT_FAILE);
            
        }
    }
    
    private void sendMsg(CheckReportBean obj, int msg){
        
        // Message.obtain reuses a pooled Message; obj is null on every failure path.
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
