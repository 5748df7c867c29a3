/*
 * Pairs a camera through a three-step chain — token, user registration, then voice wave carrying
 * mMacId — run on a new background thread. Token and registration errors are each retried up to
 * retryCount times on new threads. Bind outcomes are posted as code 1035 (already bound, with
 * status), 1033 (with WjaLinkBean) or 1034 (no payload). stopConfig only sets the static
 * mIsInterrupt flag and does not otherwise stop the running chain threads.
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.deviceconfignetwork.configuremode.wja.WjaLinkBean;
import com.mivaro.deviceconfignetwork.configuremode.wja.base.BaseWjaCameraChain;
import com.mivaro.deviceconfignetwork.configuremode.wja.service.GetWjaTokenChain;
import com.mivaro.deviceconfignetwork.configuremode.wja.service.RegisterWjaUserChain;
import com.mivaro.deviceconfignetwork.configuremode.wja.service.VoiceWaveChain;

/**
 * Wja摄像头配网方式
 */
public class WjaCameraProduct extends BaseDeviceConfigProduct implements BaseWjaCameraChain.OnWjaLinkListener {
    private static final String TAG = "WjaCameraProduct";
    /**
     * Static, so it is shared by every instance, and startConfig clears it each time.
     */
    public static boolean mIsInterrupt = false;
    private String ssid, password;
    private BaseWjaCameraChain getTokenChain, registerUserChain, voiceWaveChain;

    private int retryTokenCount = 0;
    private int retryRegisterIdCount = 0;
    /**
     * Example: with 6, errors 1 to 6 are retried, and the 7th error of the same kind gets no retry
     * and posts nothing.
     */
    private int retryCount = 6;

    private String mMacId;

    public void setMacId(String macId) {
        this.mMacId = macId;
    }

    @Override
    public void startConfig(final String ssid, final String pwd) {
        this.ssid = ssid;
        this.password = pwd;
        retryTokenCount = 0;
        retryRegisterIdCount = 0;
        mIsInterrupt = false;

        getTokenChain = new GetWjaTokenChain(this);
        registerUserChain = new RegisterWjaUserChain(this);
        // Receives mMacId at this point, so setMacId must be called before startConfig.
        voiceWaveChain = new VoiceWaveChain<>(this, true, mMacId);

        getTokenChain.setNextChain(registerUserChain);
        registerUserChain.setNextChain(voiceWaveChain);

        // Runs the chain off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getTokenChain.process(ssid, pwd, modelId);
            }
        }).start();

    }

    @Override
    public void stopConfig() {
        mIsInterrupt = true;
    }

    /**
     * Does nothing; a timeout does not set mIsInterrupt.
     */
    @Override
    public void configTimeOut() {

    }

    @Override
    public void onWjaLinkResult(BaseWjaCameraChain.WjaLinkStatusCode wjaLinkStatusCode, String status) {
        if (BaseWjaCameraChain.WjaLinkStatusCode.LINK_BE_BIND.equals(wjaLinkStatusCode)) {
            if (null != handler) {
                Message message = handler.obtainMessage();
                message.what = 1035;
                message.obj = status;
                handler.sendMessage(message);
            }
        } else if (BaseWjaCameraChain.WjaLinkStatusCode.LINK_TOKEN_ERROR.equals(wjaLinkStatusCode)) {
            if (++retryTokenCount <= retryCount) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getTokenChain.process(ssid, password, modelId);
                    }
                }).start();
            }
        } else if (BaseWjaCameraChain.WjaLinkStatusCode.LINK_REGISTER_ERROR.equals(wjaLinkStatusCode)) {
            if (++retryRegisterIdCount <= retryCount) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Retries only the registration step with the token already held by
                        // registerUserChain, skipping a new token request.
                        registerUserChain.process(ssid, password, registerUserChain.getmToken());
                    }
                }).start();
            }
        }
    }

    @Override
    public void onWjaGetMacIdSuccess(WjaLinkBean linkBean) {
        if (null != handler) {
            // With mMacId set, posts 1034 with no payload; otherwise posts 1033 carrying the
            // linkBean.
            if (!TextUtils.isEmpty(mMacId)) {
                handler.sendEmptyMessage(1034);
            } else {
                Message message = handler.obtainMessage();
                message.what = 1033;
                message.obj = linkBean;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onWjaBindCurrentUser(WjaLinkBean linkBean) {
        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = 1033;
            message.obj = linkBean;
            handler.sendMessage(message);
        }
    }
}
