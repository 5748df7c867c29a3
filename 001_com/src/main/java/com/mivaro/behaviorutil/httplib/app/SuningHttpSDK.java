package com.mivaro.behaviorutil.httplib.app;

import android.content.Context;

/** Holds the application context and environment for the behaviour library's HTTP calls. */
public class SuningHttpSDK {
    private static final SuningHttpSDK INSTANCE = new SuningHttpSDK();
    public Context mContext;
    public Env mEnv = Env.PRD;

    public static SuningHttpSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Env env) {
        this.mContext = context;
        this.mEnv = env;
    }
}
