/*
 * Deletes a stored voice message by its fileId and tells a MessageVoiceMainCallback whether it
 * worked. deleteVoiceMessage sends the id through the inherited asyncV4Execute to
 * POST_VOICE_MESSAGE_DELETE. The reply becomes message 19 or a fail message, and handleMessage
 * relays that to mMainCallback.
 */
package com.mivaro.wjacamera.services.setting.message;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WjaSettingVoiceMessageDeleteServices extends BaseWjaServices<WjaSettingVoiceMessageDeleteServices.MessageVoiceMainCallback> {

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {
        void onDeleteVoiceMessageMainSuccess();
    }
    public void deleteVoiceMessage(String fileId){
        Map params = new HashMap();
        params.put("fileId",fileId);
        asyncV4Execute(params, WJACameraUrl.POST_VOICE_MESSAGE_DELETE, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // Success needs a non-empty reply whose code is "0"; an empty reply, a missing
                // code or any other value falls through to sendFailMessage, and the return after
                // message 19 stops a fail message from following it.
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)){
                            sendEmptyMessage(19);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendFailMessage();
            }

            @Override
            public void getFail(int errorCode, String error) {
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        // Only codes 0 and 19 are handled; when no callback is set, the reply is dropped.
        switch (msg.what) {
            case 0:
                ((MessageVoiceMainCallback) mMainCallback).onMainServicesFail();
                break;
            case 19:
                ((MessageVoiceMainCallback) mMainCallback).onDeleteVoiceMessageMainSuccess();
                break;
        }
    }
}
