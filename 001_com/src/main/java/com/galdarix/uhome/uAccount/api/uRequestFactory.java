/*
 * Single entry point that forwards a RequestModel's url, body and headers to an IRequest sender,
 * by default HttpRequestSender. The sender lives in a static field set when the holder class first
 * builds the singleton, so mRequest is null until getSingleInstance has run once. setmRequest
 * replaces it for every caller.
 */
package com.galdarix.uhome.uAccount.api;

import android.content.Context;

import com.galdarix.uhome.uAccount.api.interfaces.IAccountListener;
import com.galdarix.uhome.uAccount.api.interfaces.IRequest;
import com.galdarix.uhome.uAccount.model.RequestModel;
import com.galdarix.uhome.uAccount.request.HttpRequestSender;

import java.util.Map;

/**
 *请求发送入口
 * 
 */
public class uRequestFactory {

    public static IRequest mRequest;
    private String TAG="uAccount";
    
    public static String Req_Type_Post="POST";
    public static String Req_Type_Get = "GET";

    private uRequestFactory() {
        mRequest=new HttpRequestSender();
    }

    public static uRequestFactory getSingleInstance() {
        return SingletonHolder.getInstance();
    }
    
    public IRequest getmRequest() {
        return mRequest;
    }

    public void setmRequest(IRequest request) {
        mRequest=request;
    }

    public static class SingletonHolder {

        private static uRequestFactory instance = new uRequestFactory();

        public static uRequestFactory getInstance() {
            return instance;
        }
    }

    public void sendRequest(Context context,RequestModel reqModel,IAccountListener listener) {
        String url=reqModel.getUrl();
        String bodys=reqModel.getBodys();
        Map<String, String> headers=reqModel.getHeaders();
        
        // 只发送 https 的 POST 请求
        if(reqModel.getHttps()&&Req_Type_Post.equals(reqModel.getRequestType())){
            // Any other request is dropped silently, and its listener never receives a callback.
            mRequest.httpsPost(context,url,bodys,headers,listener);
        }
    }
}
