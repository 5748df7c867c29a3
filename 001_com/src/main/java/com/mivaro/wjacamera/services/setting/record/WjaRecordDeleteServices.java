/*
 * Deletes a stored recording by its file id and reports the result to a RecordDeleteMainCallback.
 * deleteRecord posts the id through asyncV4Execute. The reply handler sends either a failure or
 * the empty success message 23. handleMessage turns those into callback calls when a callback is
 * registered.
 */
package com.mivaro.wjacamera.services.setting.record;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WjaRecordDeleteServices extends BaseWjaServices<WjaRecordDeleteServices.RecordDeleteMainCallback> {
    public void deleteRecord(String cloudId) {
        Map<String, Object> map = new HashMap<>();
        map.put("fileId", cloudId);
        asyncV4Execute(map, WJACameraUrl.POST_FILE_CAMERA_DELETE, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                sendFailMessage();
            }

            @Override
            public void getSuccess(String s) {
                // Every path except a parsed code of "0" falls through to sendFailMessage: an
                // empty body, unparsable JSON, a missing code key or any other code value.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if ("0".equals(jsonObject.getString("code"))) {
                            //成功 该方法无解析的字段
                            sendEmptyMessage(23);
                            // This return is what skips the shared failure call below.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendFailMessage();
            }
        });

    }

    public interface RecordDeleteMainCallback extends OnBaseServicesMainCallback {
        /**
         * No payload is delivered, because the reply handler reads nothing beyond the code.
         */
        void onDeleteRecordMainSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mMainCallback) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((RecordDeleteMainCallback) mMainCallback).onMainServicesFail();
                break;
            case 23:
                ((RecordDeleteMainCallback) mMainCallback).onDeleteRecordMainSuccess();
                break;
        }
    }
}
