/*
 * Uploads or registers a voice recording and returns the stored file id to a
 * RecordAddMainCallback. addRecord copies the request fields into a map. On a new thread it sends
 * that map to the same upload URL, as a file upload when a file is attached and as a JSON body
 * otherwise. Both paths end in operationResult, which reads code and data.fileId from the JSON
 * reply. The callback sits in its own field, set through setRecordAddMainCallback, and is called
 * directly from the thread that delivers the result.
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

public class WjaRecordAddServices extends BaseFileUploadWjaServices {

    /**
     * May be null, and every use in operationResult is guarded, so with no callback set the result
     * is discarded.
     */
    private RecordAddMainCallback recordAddMainCallback;

    public interface RecordAddMainCallback extends OnBaseServicesMainCallback {
        void onAddRecordMainSuccess(String fileId);
    }

    public void addRecord(final WjaVoiceMessageAddRequest wjaRecordAddRemoteRequest) {
        // A null request returns without any callback, so the caller gets no failure notice.
        if (wjaRecordAddRemoteRequest == null) {
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        // fileName and duration are always put, even when null. file and fileId are added only
        // when present, and whether file is present decides the transport below.
        map.put("fileName", wjaRecordAddRemoteRequest.getFileName());
        map.put("duration", wjaRecordAddRemoteRequest.getDuration());
        if (wjaRecordAddRemoteRequest.getFile() != null) {
            map.put("file", wjaRecordAddRemoteRequest.getFile());
        }
        if (wjaRecordAddRemoteRequest.getFileId() != null) {
            map.put("fileId", wjaRecordAddRemoteRequest.getFileId());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //有文件时候用post 2 表单方式     无文件时候用1 json串方式
                if (map.containsKey("file")) {
                    // upLoadFile hands back the reply on this worker thread, so in this branch the
                    // callback runs on the background thread.
                    String result = upLoadFile(WJACameraUrl.POST_FILE_CAMERA_UPLOAD, map);
                    operationResult(result);
                    return;
                }
                String json = GsonUtils.toJson(map);
                MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_FILE_CAMERA_UPLOAD, null, 8, json, true, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String netReturn) {
                        operationResult(netReturn);
                    }

                    @Override
                    public void getFail(int i, String s) {
                        // The error code and message are dropped, and a null result takes the
                        // empty-result failure path in operationResult.
                        operationResult(null);
                    }
                });
                task.execute();
            }
        }).start();
    }

    private void operationResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (null != recordAddMainCallback) {
                recordAddMainCallback.onMainServicesFail();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A code other than "0", or a missing code, data object or fileId key, ends in
            // onMainServicesFail; a missing key throws and is caught below.
            if ("0".equals(jsonObject.getString("code"))) {
                //成功 解析存储的文件 id
                String cloudId = jsonObject.getJSONObject("data").getString("fileId");
                if (null != recordAddMainCallback) {
                    recordAddMainCallback.onAddRecordMainSuccess(cloudId);
                }
            } else {
                if (null != recordAddMainCallback) {
                    recordAddMainCallback.onMainServicesFail();
                }
            }
        } catch (Exception e) {
            if (null != recordAddMainCallback) {
                recordAddMainCallback.onMainServicesFail();
            }
        }
    }

    public void setRecordAddMainCallback(RecordAddMainCallback recordAddMainCallback) {
        this.recordAddMainCallback = recordAddMainCallback;
    }
}
