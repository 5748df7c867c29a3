package com.mivaro.deviceconfignetwork.configuremode.wja.service;

import com.galsania.sdlib.SoundWaveUtils;
import com.mivaro.deviceconfignetwork.configuremode.wja.base.BaseWjaCameraChain;

import java.io.UnsupportedEncodingException;

/**
 * Last step: the camera takes the Wi-Fi credentials and the Wja user id from a sound wave that
 * the phone plays (SoundWaveUtils); the link result (token, the camera's mac id, Wja user id) is
 * handed on, and the app's bind poll decides the outcome.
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
        try { // the Wi-Fi and the Wja user id, played to the camera as a sound wave (the camera's model number first)
            SoundWaveUtils.playMessage(param.length > 4 ? param[4] : "", param[0], param[1], registerId, null);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            setStatus(WjaLinkStatusCode.LINK_REGISTER_ERROR, e.getMessage());
            return;
        }
        setLinkResult(token, mMacId, registerId);
    }
}
