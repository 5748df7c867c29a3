package com.mivaro.suninghttplib.app;

import android.content.Context;

import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;
import com.mivaro.suninghttplib.callback.NetInterCallback;

import okhttp3.Request;

/**
 * The HTTP library's settings: the application context (for the cookie store) and the
 * environment, and the common headers put on every request.
 */
public class SuningHttpSDK {
    private static volatile SuningHttpSDK instance;
    public Context mContext;
    public BiuCameraEnvConfig.Env mEnv;

    public static SuningHttpSDK getInstance() {
        if (instance == null) {
            synchronized (SuningHttpSDK.class) {
                if (instance == null) {
                    instance = new SuningHttpSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context, BiuCameraEnvConfig.Env env) {
        this.mContext = context.getApplicationContext();
        this.mEnv = env;
    }

    public void setHead(NetInterCallback callback, Request.Builder requestBuilder) {
        requestBuilder.header("Accept", "application/json");
    }
}
