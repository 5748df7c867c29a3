/*
 * Sends one request with the camera's id through asyncV4Execute and turns the reply into a handler
 * message. Message 74 means the JSON code was "0"; every other outcome goes through
 * sendFailMessage. handleMessage then calls the matching HistoryDeleteCallback method, or nothing
 * when no callback is set.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes the camera's recorded history (cloud videos) by its mac id, as the unbind does first
 * (WjaUnbindDeviceUtil). Code "0" is success.
 */
public class WjaDeleteHistoryRecordServices extends BaseWjaServices<WjaDeleteHistoryRecordServices.HistoryDeleteCallback> {

    public interface HistoryDeleteCallback extends OnBaseServicesMainCallback {
        void onHistoryDeleteSuccess();
    }

    public void deleteHistory(String macId) {
        Map<String, Object> map = new HashMap<>();
        // The key is mcId here, while the music services send mac_id.
        map.put("mcId", macId);
        asyncV4Execute(map, WJACameraUrl.POST_HISTORY_RECORD_DELETE, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                sendFailMessage();
            }

            @Override
            public void getSuccess(String s) {
                // An empty body, unparsable JSON, a missing code, which makes getString throw and
                // lands in the catch, or any code other than "0" all fall through to the single
                // failure message.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        if ("0".equals(new JSONObject(s).getString("code"))) {
                            sendEmptyMessage(74);
                            // This return skips the failure message, so each reply sends exactly
                            // one message.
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

    @Override
    public void handleMessage(Message msg) {
        // With no callback set, every message is dropped, failures included.
        if (null == mMainCallback) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 74:
                mMainCallback.onHistoryDeleteSuccess();
                break;
        }
    }
}
