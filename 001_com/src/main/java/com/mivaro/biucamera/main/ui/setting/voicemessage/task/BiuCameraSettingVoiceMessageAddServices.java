/*
 * Adds a voice message through the SDK and reports the outcome to a MessageVoiceMainCallback.
 * addVoiceMessage calls voiceMessageAddUpload when the request carries a file, and voiceMessageAdd
 * with an existing fileId otherwise. Both SDK callbacks pass their string, success or error alike,
 * to operationResult, which parses it as JSON and chooses success with the new fileId, a repeated
 * add, or failure.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.task;

import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseFileUploadBiuCameraServices;
import com.mivaro.biucamera.main.ui.setting.voicemessage.bean.BiucameraVoiceMessageAddRequest;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @TODO 添加语音留言Services
 */
public class BiuCameraSettingVoiceMessageAddServices extends BaseFileUploadBiuCameraServices {

    private final String TAG = BiuCameraSettingVoiceMessageAddServices.class.getSimpleName();

    private MessageVoiceMainCallback messageVoiceMainCallback;

    /**
     * 添加语音留言
     *
     * @param addRequest
     */
    public void addVoiceMessage(BiucameraVoiceMessageAddRequest addRequest) {
        // A null request returns without any callback.
        if (addRequest == null) {
            return;
        }
        // Request fields pass through the map and back out with String.valueOf, so numbers arrive
        // as decimal strings and a null fileId or fileName is sent as the text "null".
        Map<String, Object> params = new HashMap<>();
        params.put("mcId", addRequest.getMcId());
        params.put("fileName", addRequest.getFileName());
        params.put("hour", addRequest.getHour());
        params.put("minute", addRequest.getMinute());
        params.put("repeat", addRequest.getRepeat());
        if (addRequest.getFile() != null) {
            params.put("file", addRequest.getFile());
        }
        if (addRequest.getFileId() != null) {
            params.put("fileId", addRequest.getFileId());
        }

        // The presence of a file, not of a fileId, picks the path; a request with both takes the
        // upload.
        if (params.containsKey("file")) {
            BiuSdkManager.getInstance().voiceMessageAddUpload((File) params.get("file"), String
                    .valueOf(params.get("fileName")), String
                    .valueOf(params.get("hour")), String
                    .valueOf(params.get("minute")), String
                    .valueOf(params.get("repeat")), new ICallBack() {
                @Override
                public void onFailed(String error) {
                    LogX.e(TAG, "添加语音留言失败: " + error);
                    // Error text goes through the same parser: empty or non-JSON text ends in
                    // onMainServicesFail, while JSON with a nonzero responseCode ends in
                    // onAddRepeat.
                    operationResult(error);
                }

                @Override
                public void onSuccess(String result) {
                    LogX.e(TAG, "添加语音留言成功: " + result);
                    operationResult(result);
                }
            });
        } else {
            BiuSdkManager.getInstance().voiceMessageAdd(String
                    .valueOf(params.get("fileId")), String
                    .valueOf(params.get("fileName")), String
                    .valueOf(params.get("hour")), String
                    .valueOf(params.get("minute")), String
                    .valueOf(params.get("repeat")), new ICallBack() {
                @Override
                public void onFailed(String error) {
                    LogX.e(TAG, "添加语音留言失败: " + error);
                    operationResult(error);
                }

                @Override
                public void onSuccess(String result) {
                    LogX.e(TAG, "添加语音留言成功: " + result);
                    operationResult(result);
                }
            });
        }


    }

    /**
     * 统一处理结果
     */
    private void operationResult(String data) {
        // Empty data, or any parse error such as a missing responseCode, responseData or fileId,
        // gives onMainServicesFail; responseCode "0" gives onAddVoiceMessageMainSuccess with
        // responseData.fileId; any other code is treated as a repeated add. Each branch skips the
        // call when no callback is set.
        if (TextUtils.isEmpty(data)) {
            if (messageVoiceMainCallback != null) {
                messageVoiceMainCallback.onMainServicesFail();
            }
        } else {
            try {
                JSONObject json = new JSONObject(data);
                String responseCode = json.getString("responseCode");
                if ("0".equals(responseCode)) {
                    //添加成功
                    JSONObject responseData = json.getJSONObject("responseData");
                    String fileId = responseData.getString("fileId");
                    if (messageVoiceMainCallback != null) {
                        messageVoiceMainCallback.onAddVoiceMessageMainSuccess(fileId);
                    }
                } else {
                    if (messageVoiceMainCallback != null) {
                        messageVoiceMainCallback.onAddRepeat();
                    }
                }
            } catch (Exception e) {
                if (messageVoiceMainCallback != null) {
                    messageVoiceMainCallback.onMainServicesFail();
                }
            }
        }
    }

    public void setMessageVoiceMainCallback(MessageVoiceMainCallback messageVoiceMainCallback) {
        this.messageVoiceMainCallback = messageVoiceMainCallback;
    }


    //-----------------------------------------主界面回调接口----------------------------

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {

        //重复添加语音留言
        void onAddRepeat();

        void onAddVoiceMessageMainSuccess(String fileId);

    }
}
