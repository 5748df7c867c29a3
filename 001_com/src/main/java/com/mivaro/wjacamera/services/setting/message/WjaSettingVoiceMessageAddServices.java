/*
 * Creates a scheduled voice message on the server, either by uploading a new audio file or by
 * reusing an existing fileId, and reports the result to a MessageVoiceMainCallback.
 * addVoiceMessage copies the request into a map and starts a background thread. That thread
 * chooses between a multipart upload and a JSON request. Both paths end in operationResult, which
 * parses the reply and calls the callback directly rather than posting through a Handler. Call
 * setMessageVoiceMainCallback before addVoiceMessage, because operationResult skips a callback
 * that is still null.
 */
package com.mivaro.wjacamera.services.setting.message;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseFileUploadWjaServices;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WjaSettingVoiceMessageAddServices extends BaseFileUploadWjaServices {

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {
        void onAddVoiceMessageMainSuccess(String fileId);
        void onAddRepeat();
    }

    /**
     * The class keeps its own callback field and its setter; operationResult reads it on the
     * thread that delivers the reply.
     */
    private MessageVoiceMainCallback messageVoiceMainCallback;

    public void addVoiceMessage(final WjaVoiceMessageAddRequest addRequest) {
        // A null request is ignored without any callback, so the caller hears neither success nor
        // failure.
        if (addRequest == null) {
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("mcId", addRequest.getMcId());
        map.put("fileName", addRequest.getFileName());
        map.put("hour", addRequest.getHour());
        map.put("minute", addRequest.getMinute());
        map.put("repeat", addRequest.getRepeat());

        // file and fileId are added only when they are non-null; whether file is present later
        // decides the request type, so when both are set the upload path wins and fileId is sent
        // along in the upload map.
        if (addRequest.getFile() != null) {
            map.put("file", addRequest.getFile());
        }

        if (addRequest.getFileId() != null) {
            map.put("fileId", addRequest.getFileId());
        }

        // The work runs on a new thread because upLoadFile returns its result directly, which
        // means it blocks until the upload finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // a new file is uploaded as multipart, otherwise the existing fileId is sent as JSON
                if (map.containsKey("file")) {
                    // On this branch operationResult, and so the callback, runs on this worker
                    // thread.
                    String result = upLoadFile(WJACameraUrl.POST_VOICE_MESSAGE_ADD, map);
                    operationResult(result);
                }else {
                    String requestBody = GsonUtils.toJson(map);
                    MyNetWorkWithJsonParamsTask paramsTask = new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_VOICE_MESSAGE_ADD, null, 8, requestBody, true,
                            new DoNetInterFace() {
                                @Override
                                public void getSuccess(String result) {
                                    operationResult(result);
                                }

                                @Override
                                public void getFail(int errorCode, String error) {
                                    operationResult(null);
                                }
                            });
                    paramsTask.execute();
                }
            }
        });
        thread.start();

    }


    /**
     * A null or empty result, as passed from getFail, means failure; code "0" yields the server's
     * fileId, for example {"code":"0","data":{"fileId":"a1"}} gives
     * onAddVoiceMessageMainSuccess("a1"); any other code is reported as onAddRepeat; and a parse
     * error such as a missing data or fileId falls back to onMainServicesFail.
     */
    private void operationResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (messageVoiceMainCallback != null) {
                messageVoiceMainCallback.onMainServicesFail();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String fileId = data.getString("fileId");
                    if (messageVoiceMainCallback != null) {
                        messageVoiceMainCallback.onAddVoiceMessageMainSuccess(fileId);
                    }
                }else {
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
}
