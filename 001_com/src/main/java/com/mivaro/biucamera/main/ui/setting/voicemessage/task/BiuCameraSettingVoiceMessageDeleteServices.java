/*
 * Deletes a voice message by fileId through the SDK and reports back through the base class's
 * message handling. The SDK callback parses the reply into VoiceMessageDeleteBean and sends either
 * the fail message or the success code; handleMessage then turns the message code into
 * onMainServicesFail or onDeleteVoiceMessageMainSuccess on the registered callback.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.task;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.setting.bean.VoiceMessageDeleteBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

/**
 * @TODO 删除语音留言Services
 */
public class BiuCameraSettingVoiceMessageDeleteServices extends BaseWjaServices<BiuCameraSettingVoiceMessageDeleteServices.MessageVoiceMainCallback> {

    private final String TAG = BiuCameraSettingVoiceMessageDeleteServices.class.getSimpleName();
    private final static int MSG_WHAT_DELETE_VOICE_MESSAGE_FAIL = 0;
    private final static int MSG_WHAT_DELETE_VOICE_MESSAGE_SUCCESS = 19;

    /**
     * 删除语音留言
     *
     * @param fileId
     */
    public void deleteVoiceMessage(String fileId) {
        BiuSdkManager.getInstance().voiceMessageDelete(fileId, new ICallBack() {
            @Override
            public void onFailed(String error) {
                LogX.e(TAG, "删除语音留言失败: " + error);
                // An SDK failure is reported the same way as a rejected reply, with the error text
                // only logged.
                sendFailMessage();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    LogX.e(TAG, "删除语音留言: " + result);
                    VoiceMessageDeleteBean bean = GsonUtils.fromJson(result, VoiceMessageDeleteBean.class);
                    // Success needs a parsed bean whose responseCode is exactly "0"; a null bean,
                    // an empty or different code, or a parse exception counts as failure.
                    if (bean == null || TextUtils.isEmpty(bean.getResponseCode()) || !"0".equals(bean.getResponseCode())) {
                        sendFailMessage();
                    } else {
                        sendEmptyMessage(MSG_WHAT_DELETE_VOICE_MESSAGE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailMessage();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered, results are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case MSG_WHAT_DELETE_VOICE_MESSAGE_FAIL:
                //删除语音留言失败
                mMainCallback.onMainServicesFail();
                break;
            case MSG_WHAT_DELETE_VOICE_MESSAGE_SUCCESS:
                //删除语音留言成功
                mMainCallback.onDeleteVoiceMessageMainSuccess();
                break;
            default:
                break;
        }
    }

    //-----------------------------------------主界面回调接口----------------------------

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {

        //删除语音留言成功
        void onDeleteVoiceMessageMainSuccess();

    }
}
