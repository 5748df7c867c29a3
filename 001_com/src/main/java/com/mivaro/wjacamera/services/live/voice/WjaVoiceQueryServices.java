/*
 * Fetches a device's voice settings from the server by its MAC id and hands the parsed result to
 * the registered callback. queryVoice builds the request JSON for the get_voice path with
 * WjaServerRequestHelper and sends it through a new WjaServerModel. The model's callback parses
 * the reply into a WjaVoiceResponse. Only a reply with response code "0" and non-null data posts
 * message 61 carrying that response; every other outcome posts the failure message. handleMessage
 * turns these messages into onVoiceQuerySuccess or onMainServicesFail.
 */
package com.mivaro.wjacamera.services.live.voice;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.voice.WjaVoiceResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaVoiceQueryServices extends BaseWjaServices<WjaVoiceQueryServices.VoiceQueryCallback> {
    public interface VoiceQueryCallback extends OnBaseServicesMainCallback {
        void onVoiceQuerySuccess(WjaVoiceResponse response);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 61:
                // msg.obj is the WjaVoiceResponse that queryVoice posts with code 61, which is
                // what makes this cast hold.
                mMainCallback.onVoiceQuerySuccess((WjaVoiceResponse) msg.obj);
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    public void queryVoice(String macId) {
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> parameter = new HashMap<>();
        // The MAC id goes into the parameter map and is also passed as the helper's first
        // argument.
        parameter.put("mac_id", macId);
        String requestInfo = helper.getRequestJson(macId, "/v3/voice/get_voice", "POST", parameter);
        new WjaServerModel().sendMessage(requestInfo, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                // The whole response string is logged at error level on every successful call.
                LogX.e("wjaServerModel", "url: " + " " + "/v3/voice/get_voice" + " " + " success:  " + response.toString());
                String responseStr = (String) response;
                HttpItapigBaseBean baseBean = null;
                // A parse error leaves baseBean null. The check below then turns it into the
                // failure message, so no exception escapes the callback.
                try {
                    baseBean = GsonUtils.fromJsonObject(responseStr, WjaVoiceResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (baseBean != null &&
                        "0".equals(baseBean.getResponseCode())) {
                    WjaVoiceResponse voiceResponse = (WjaVoiceResponse) baseBean.getResponseData();
                    // Both the response object and its data are required, so a "0" reply that has
                    // no data still counts as a failure.
                    if (voiceResponse != null && voiceResponse.getData() != null) {
                        sendMessage(61, voiceResponse);
                    } else {
                        sendFailMessage();
                    }
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object error) {
                LogX.e("wjaServerModel", "url: " + " " + "/v3/voice/get_voice" + " " + " fail: " + error.toString());
                sendFailMessage();
            }
        });
    }
}
