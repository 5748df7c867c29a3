/*
 * Submits a recording, tagged with a camera id, to the camera listen URL and reports the returned
 * file id to a CameraListenMainCallback. listenByCamera builds a map from the request. On a new
 * thread it sends the map as a file upload when a file is attached, or as a JSON body otherwise.
 * operationResult reads the JSON reply in both cases. The callback lives in a field set by
 * setCameraListenMainCallback and is invoked directly on the thread that delivers the result.
 */
package com.mivaro.wjacamera.services.setting.record;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseFileUploadWjaServices;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageAddRequest;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class WjaSettingRecordCameraListenServices extends BaseFileUploadWjaServices {

    /**
     * Every use is null-checked, so with no callback set the outcome is discarded.
     */
    private CameraListenMainCallback cameraListenMainCallback;

    public interface CameraListenMainCallback extends OnBaseServicesMainCallback {
        void onCameraListenMainSuccess(String fileId);
    }

    public void listenByCamera(final WjaVoiceMessageAddRequest wjaRecordAddRemoteRequest) {
        // A null request returns without calling the callback, leaving the caller with no result
        // at all.
        if (wjaRecordAddRemoteRequest == null) {
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        // mcId and fileName are always put, even when null. Unlike the add service, this map has
        // no duration field.
        map.put("mcId", wjaRecordAddRemoteRequest.getMcId());
        map.put("fileName", wjaRecordAddRemoteRequest.getFileName());
        if (wjaRecordAddRemoteRequest.getFile() != null) {
            map.put("file", wjaRecordAddRemoteRequest.getFile());
        }
        // A request can carry both file and fileId. The file then decides the transport, and
        // fileId stays in the map passed to upLoadFile.
        if (wjaRecordAddRemoteRequest.getFileId() != null) {
            map.put("fileId", wjaRecordAddRemoteRequest.getFileId());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //有文件时候用post 2 表单方式     无文件时候用1 json串方式
                if (map.containsKey("file")) {
                    // The upload result comes back synchronously here, so in this branch the
                    // callback runs on this background thread.
                    String result = upLoadFile(WJACameraUrl.POST_FILE_CAMERA_LISTEN, map);
                    operationResult(result);
                    return;
                }
                String json = GsonUtils.toJson(map);
                MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_FILE_CAMERA_LISTEN, null, 8, json, true, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String netReturn) {
                        operationResult(netReturn);
                    }

                    @Override
                    public void getFail(int i, String s) {
                        // The error code and message are dropped, and a null result is reported as
                        // failure by operationResult.
                        operationResult(null);
                    }
                });
                task.execute();
            }
        }).start();
    }

    private void operationResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (null != cameraListenMainCallback) {
                cameraListenMainCallback.onMainServicesFail();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Success requires code "0" and a data object holding fileId. If either key is
            // missing, getJSONObject or getString throws and the catch reports failure.
            if ("0".equals(jsonObject.getString("code"))) {
                //成功 解析存储的文件 id
                String cloudId = jsonObject.getJSONObject("data").getString("fileId");
                if (null != cameraListenMainCallback) {
                    cameraListenMainCallback.onCameraListenMainSuccess(cloudId);
                }
            } else {
                if (null != cameraListenMainCallback) {
                    cameraListenMainCallback.onMainServicesFail();
                }
            }
        } catch (Exception e) {
            if (null != cameraListenMainCallback) {
                cameraListenMainCallback.onMainServicesFail();
            }
        }
    }

    public void setCameraListenMainCallback(CameraListenMainCallback cameraListenMainCallback) {
        this.cameraListenMainCallback = cameraListenMainCallback;
    }
}
