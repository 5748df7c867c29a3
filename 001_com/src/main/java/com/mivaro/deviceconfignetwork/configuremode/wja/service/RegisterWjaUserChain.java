/*
 * Registers the user with the Wja service as the middle step of the camera chain. It keeps the
 * token from the step before, posts the register request and, when the answer's data holds a Wja
 * user id, records the link result and hands ssid, password, token, that id and the model id to
 * the next step. A failed request, or an answer without that id, ends the chain with
 * LINK_REGISTER_ERROR.
 */
package com.mivaro.deviceconfignetwork.configuremode.wja.service;

import android.text.TextUtils;

import com.mivaro.deviceconfignetwork.configuremode.wja.base.BaseWjaCameraChain;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.bean.response.RegisterWjaResponse;
import com.mivaro.wjacamera.consts.WJACameraUrl;

/**
 * Second step: registers the user with the Wja service (ssid, password, token) and passes the
 * Wja user id on; a failed or empty answer reports LINK_REGISTER_ERROR.
 */
public class RegisterWjaUserChain extends BaseWjaCameraChain {

    public RegisterWjaUserChain(OnWjaLinkListener listener) {
        super(listener);
    }

    @Override
    public void process(String... param) {
        // With fewer than three values, ssid, password and token are all empty, not only the
        // missing ones.
        final String ssid = param != null && param.length > 2 ? param[0] : "";
        final String password = param != null && param.length > 2 ? param[1] : "";
        final String token = param != null && param.length > 2 ? param[2] : "";
        // Kept on the chain so that VoiceWaveChain can fall back to it through getmToken when its
        // own parameters are too few.
        setmToken(token);
        new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_REGISTER, null, 6, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                setStatus(WjaLinkStatusCode.LINK_REGISTER_ERROR, desc);
            }

            @Override
            public void getSuccess(String resp) {
                RegisterWjaResponse response = TextUtils.isEmpty(resp) ? null : GsonUtils.fromJson(resp, RegisterWjaResponse.class);
                String registerId = response == null || response.getData() == null ? null : response.getData().getWjaUserId();
                if (TextUtils.isEmpty(registerId)) {
                    setStatus(WjaLinkStatusCode.LINK_REGISTER_ERROR, resp);
                } else {
                    setLinkResult(token, null, registerId);
                    // From GetWjaTokenChain's (ssid, password, "", modelId), the model id is
                    // param[3]. It goes on as the fifth value, which VoiceWaveChain passes first
                    // to the sound wave.
                    next(ssid, password, token, registerId, param.length > 3 ? param[3] : "");
                }
            }
        }).execute();
    }
}
