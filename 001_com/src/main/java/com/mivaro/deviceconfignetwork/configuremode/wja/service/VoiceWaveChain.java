package com.mivaro.deviceconfignetwork.configuremode.wja.service;

import com.mivaro.deviceconfignetwork.configuremode.wja.base.BaseWjaCameraChain;

/**
 * Last step: the camera takes the Wi-Fi credentials from a sound wave. The camera is a device:
 * no encoder or speaker stands in for it, so this step only hands the link result (token, the
 * camera's mac id, Wja user id) on, and the app's bind poll decides the outcome.
 */
public class VoiceWaveChain<T> extends BaseWjaCameraChain {
    private final String mMacId;

    public VoiceWaveChain(OnWjaLinkListener listener, boolean isSetResult, String macId) {
        super(listener, isSetResult);
        mMacId = macId;
    }

    @Override
    public void process(String... param) {
        String token = param != null && param.length > 3 ? param[2] : getmToken();
        String registerId = param != null && param.length > 3 ? param[3] : null;
        setLinkResult(token, mMacId, registerId);
    }
}
