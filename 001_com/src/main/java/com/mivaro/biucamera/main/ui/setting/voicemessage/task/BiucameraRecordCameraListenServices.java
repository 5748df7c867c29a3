/*
 * Asks the camera to play a voice message as a preview (audition), either by uploading a local
 * file or by naming an already stored file id, and reports the outcome through a registered
 * callback. listenByCamera picks the SDK call, and both SDK callbacks funnel the raw response text
 * into operationResult, which alone decides success or failure. The callback must be registered
 * with setCameraListenMainCallback before a response arrives; while it is null, every outcome is
 * silently dropped.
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

public class BiucameraRecordCameraListenServices extends BaseFileUploadBiuCameraServices {
    private CameraListenMainCallback cameraListenMainCallback;
    private final String TAG = BiucameraRecordCameraListenServices.class.getSimpleName();

    public BiucameraRecordCameraListenServices() {

    }

    public void listenByCamera(BiucameraVoiceMessageAddRequest biucameraVoiceMessageAddRequest) {
        if (biucameraVoiceMessageAddRequest == null) {
            return;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mcId", biucameraVoiceMessageAddRequest.getMcId());
        if (biucameraVoiceMessageAddRequest.getFile() != null) {
            parameters.put("file", biucameraVoiceMessageAddRequest.getFile());
        }
        // When the request holds both a file and a fileId, the file branch below wins, so the
        // fileId is ignored and the file is uploaded.
        if (biucameraVoiceMessageAddRequest.getFileId() != null){
            parameters.put("fileId",biucameraVoiceMessageAddRequest.getFileId());
        }
        parameters.put("terminalType", 2);
        LogX.e("请求参数", biucameraVoiceMessageAddRequest.getMcId());
        if (parameters.containsKey("file")){
            // onFailed and onSuccess both hand their text to operationResult, so the result
            // reported depends only on the response body, not on which SDK callback fired.
            BiuSdkManager.getInstance().voiceMessageAuditionUpload((File) parameters.get("file"), new ICallBack() {
                    @Override
                    public void onFailed(String content) {
                        LogX.e(TAG, "上传文件失败： " + content);
                        operationResult(content);
                    }

                    @Override
                    public void onSuccess(String content) {
                        LogX.e(TAG, "上传文件成功： " + content);
                        operationResult(content);
                    }
            });
        }else {
            BiuSdkManager.getInstance().voiceMessageAudition(String.valueOf(parameters.get("fileId")), new ICallBack() {
                @Override
                public void onFailed(String content) {
                    LogX.e(TAG, "上传文件失败： " + content);
                    operationResult(content);
                }

                @Override
                public void onSuccess(String content) {
                    LogX.e(TAG, "上传文件成功： " + content);
                    operationResult(content);
                }
            });
        }
    }

    /**
     * Empty text, a non-"0" responseCode, or any parse error (missing key, malformed JSON) all end
     * in onMainServicesFail. For example, {"responseCode":"0","responseData":{"fileId":"abc"}}
     * yields onCameraListenMainSuccess("abc").
     */
    private void operationResult(String content) {
        if (TextUtils.isEmpty(content)) {
            if (cameraListenMainCallback != null) {
                cameraListenMainCallback.onMainServicesFail();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if ("0".equals(jsonObject.getString("responseCode"))) {
                    JSONObject data = jsonObject.getJSONObject("responseData");
                    String fileId = data.getString("fileId");
                    if (cameraListenMainCallback != null) {
                        cameraListenMainCallback.onCameraListenMainSuccess(fileId);
                    }
                } else {
                    if (cameraListenMainCallback != null) {
                        cameraListenMainCallback.onMainServicesFail();
                    }
                }
            } catch (Exception e) {
                if (cameraListenMainCallback != null) {
                    cameraListenMainCallback.onMainServicesFail();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, and null is allowed: results then go nowhere because every
     * notification is null-guarded.
     */
    public void setCameraListenMainCallback(CameraListenMainCallback cameraListenMainCallback) {
        this.cameraListenMainCallback = cameraListenMainCallback;
    }

    /**
     * Adds the success path carrying the fileId; failures use the inherited onMainServicesFail.
     */
    public interface CameraListenMainCallback extends OnBaseServicesMainCallback {
        void onCameraListenMainSuccess(String fileId);
    }


}
