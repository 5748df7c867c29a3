/*
 * Static facade that forwards HTTP POST requests to an IPushHttpProcessor installed through init.
 * The processor is held statically and shared by all callers, so init must run before any post,
 * and calling init again replaces it for every later request.
 */
package com.mivaro.shlinepush.httpwrapper.http;

import android.util.Log;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.httpwrapper.httpinterface.IPushHttpProcessor;

public class PushHttpHelper implements IPushHttpProcessor {
    private static final String TAG = "PushHttpHelper";

    private static PushHttpHelper  _instance;
    private static IPushHttpProcessor mIhttpProcessor;

    private PushHttpHelper(){

    }

    public static void init(IPushHttpProcessor processor){
        Log.e(TAG,"init httpProcessor");
        mIhttpProcessor = processor;
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static PushHttpHelper obtain(){
        synchronized (PushHttpHelper.class){
            if (_instance ==null ){
                _instance = new PushHttpHelper();
            }
        }
        return _instance;
    }

    @Override
    public void post(String url, String body, ICallBack callBack) {
        mIhttpProcessor.post(url,body,callBack);
    }
}
