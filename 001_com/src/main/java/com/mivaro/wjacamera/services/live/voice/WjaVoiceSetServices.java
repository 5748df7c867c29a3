/*
 * Sets a device's voice volume on the server and reports whether the server accepted it.
 * setVoiceVolume puts the MAC id and the volume into the parameters of a set_voice request and
 * sends it through a new WjaServerModel. Only the reply's response code is read: "0" posts message
 * 62, and anything else posts the failure message. handleMessage turns these into
 * onVoiceVolumeSetSuccess or onMainServicesFail. No data is passed back on success.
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
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaVoiceSetServices extends BaseWjaServices<WjaVoiceSetServices.VoiceVolumeSetCallback> {
    public interface VoiceVolumeSetCallback extends OnBaseServicesMainCallback {
        void onVoiceVolumeSetSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 62:
                mMainCallback.onVoiceVolumeSetSuccess();
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    /**
     * The volume is sent as its decimal string, so 35 becomes "35". No range is checked here, and
     * any int goes to the server as it is.
     */
    public void setVoiceVolume(String macId, int volume) {
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("mac_id", macId);
        parameter.put("volume", String.valueOf(volume));
        String requestInfo = helper.getRequestJson(macId, "/v3/voice/set_voice", "POST", parameter);
        new WjaServerModel().sendMessage(requestInfo, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url: " + " " + "/v3/voice/set_voice" + " " + " success:  " + response.toString());
                String responseStr = (String) response;
                HttpItapigBaseBean baseBean = null;
                try {
                    // Only the base bean is parsed, because success depends on the response code
                    // alone. A reply that fails to parse leaves baseBean null and goes to failure.
                    baseBean = GsonUtils.fromJson(responseStr, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (baseBean != null && "0".equals(baseBean.getResponseCode())) {
                    sendEmptyMessage(62);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object error) {
                // A network error is logged with the path and then reported through the same
                // failure message as a rejected request.
                LogX.e("wjaServerModel", "url: " + " " + "/v3/voice/set_voice" + " " + " fail: " + error.toString());
                sendFailMessage();
            }
        });
    }
}
