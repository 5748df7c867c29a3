/*
 * Queries store information for a province, city and district by posting the three codes, then
 * parses the JSON reply into a StoreBean for a caller-supplied Handler. startToRequest builds the
 * form and starts the POST with this object as the callback. The library answers through onSuccess
 * or onFailure, and both report through sendMsg. The Handler receives MSG_QUERY_STORE_SUCESS with
 * a StoreBean in obj, or MSG_QUERY_STORE_FAILE with null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.store.StoreBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class QueryAsStoreHandler extends TextHttpResponseHandler {
    private static final String TAG = QueryAsStoreHandler.class.getSimpleName();
    /**
     * Target of every result Message; must be non-null before replies arrive.
     */
    private Handler mHandler;

    public QueryAsStoreHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * All three codes are posted exactly as given; this method does not check whether the district
     * belongs to the city.
     */
    public void startToRequest(String provinceCode, String cityCode, String districtCode){
        
        RequestParams p = new RequestParams();
        p.put("provinceCode", provinceCode);
        p.put("cityCode", cityCode);
        p.put("districtCode", districtCode);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2 + AS_QUERY_STORE_URL;
        
        // Passing this as the callback routes the reply into onSuccess or onFailure below.
        HttpUtil.post(url, p, this);
        
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + p);
        
    }
    
    public static final String AS_QUERY_STORE_URL = "store/queryStoreInfo";
    
    public static final int MSG_QUERY_STORE_SUCESS =  0x999999;
    /**
     * The receiver must compare what against these constants; obj is a StoreBean only with the
     * success code.
     */
    public static final int MSG_QUERY_STORE_FAILE =   0x4ccccc;


    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(QueryAsStoreHandler.class.getSimpleName(), throwable);
        
        // Only logged details are kept; the receiver learns nothing beyond the failure code.
        sendMsg(null, MSG_QUERY_STORE_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // Gson throws on malformed JSON, which is caught as failure; an empty body gives null,
            // which is still sent as success.
            StoreBean obj = gson.fromJson(responseString, StoreBean.class);
            sendMsg(obj, MSG_QUERY_STORE_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_QUERY_STORE_FAILE);
            
        }
    }
    
    private void sendMsg(StoreBean obj, int msg){
        
        // A pooled Message carries the result; failures always carry a null obj.
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
