/*
 * Fetches client advert entries of one type by posting that type to the server, parses the JSON
 * reply into an AsBannerBean, and hands it to a caller-supplied Handler. startToRequest builds the
 * form and starts the POST with this object as the callback. onSuccess parses the reply and
 * onFailure logs the error, and both report through sendMsg. The receiving Handler tells the
 * outcomes apart only by Message.what: MSG_BANNER_SUCESS with a bean, or MSG_BANNER_FAILE with
 * null.
 */
package com.mivaro.afterservice.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.afterservice.model.AsBannerBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class BannerHandler extends TextHttpResponseHandler {
    private static final String TAG = BannerHandler.class.getSimpleName();
    /**
     * Target of every result Message; a null Handler would make sendMsg throw.
     */
    private Handler mHandler;

    public BannerHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * type is sent as the only form field, exactly as given; null or empty values are not checked
     * here.
     */
    public void startToRequest(String type){
        
        RequestParams p = new RequestParams();
        p.put("type", type);
        
        String url = SmartHomeConfig.getInstance().httpBaseV2+AS_BANNER_URL;
        
        HttpUtil.post(url, p, this);
        
        LogX.d(TAG, "detail url===" + url);
        LogX.d(TAG, "detail requestParams===" + p);
        
    }
    
   
    public static final String AS_BANNER_URL="home/queryClientAdvert";
    /**
     * Plain decimal what codes; the receiver must compare against these constants, not literals.
     */
    public static final int MSG_BANNER_SUCESS =  1012;
    public static final int MSG_BANNER_FAILE =   1013;



    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onFailure(int, org.apache.http.Header[], java.lang.String, java.lang.Throwable)
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(BannerHandler.class.getSimpleName(), throwable);
        
        // Status code and headers are only logged, so the receiver cannot tell a timeout from a
        // server error.
        sendMsg(null, MSG_BANNER_FAILE);
    }

    /* (non-Javadoc)
     * @see com.loopj.android.http.TextHttpResponseHandler#onSuccess(int, org.apache.http.Header[], java.lang.String)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        
        try{
            
            LogX.d(TAG, "==========the arg2 is :" + responseString);
            Gson gson = new Gson();
            // A body that is not valid JSON throws inside the try and ends as MSG_BANNER_FAILE
            // with a null obj.
            AsBannerBean obj = gson.fromJson(responseString, AsBannerBean.class);
            sendMsg(obj, MSG_BANNER_SUCESS);
            
        }catch(Exception e){
            
            sendMsg(null, MSG_BANNER_FAILE);
            
        }
    }
    
    private void sendMsg(AsBannerBean obj, int msg){
        
        Message m = Message.obtain();
        m.what = msg;
        m.obj = obj;
        mHandler.sendMessage(m);
    }
    
}
