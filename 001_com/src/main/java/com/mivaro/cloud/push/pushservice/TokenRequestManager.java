package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.method.TokenRequester;

/**
 * Holds the channel token (kept by PushSettings in the app's private preferences) and runs the token
 * request. Callers that must wait for a request lock this object, clear the done flag and wait;
 * TokenRequester sets it and notifies.
 */
public final class TokenRequestManager {
    private static final TokenRequestManager INSTANCE = new TokenRequestManager();
    private volatile boolean mDone = true;
    private Thread mRequestThread;

    private TokenRequestManager() {
    }

    public static TokenRequestManager getInstance() {
        return INSTANCE;
    }

    public String getChannelToken() {
        return PushSettings.getChannelToken();
    }

    public void setChannelToken(String token) {
        PushSettings.setChannelToken(token);
    }

    public boolean isChannelExist() {
        return !TextUtils.isEmpty(getChannelToken());
    }

    /**
     * Starts a token request unless one is running. With retry false the request is tried once
     * (a registration call waits on it).
     */
    public synchronized void requestToken(Context context, boolean retry) {
        if (mRequestThread != null && mRequestThread.isAlive()) {
            return;
        }
        TokenRequester requester = new TokenRequester(context);
        if (!retry) {
            requester.setMaximumRetryTimes(1);
        }
        mRequestThread = new Thread(requester, "PushService-TokenRequester");
        mRequestThread.start();
    }

    public void setDoneFlag(boolean done) {
        mDone = done;
    }

    public boolean isDone() {
        return mDone;
    }
}
