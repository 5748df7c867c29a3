/*
 * Sends a delete request for a list of alarm event ids and reports back through
 * AlarmEventDeleteCallback. The network callback turns the reply into a message code, and
 * handleMessage maps that code to the success or failure method. Success needs a non-empty reply
 * whose JSON code is "0"; every other outcome, including a network failure, ends in
 * sendFailMessage.
 */
package com.mivaro.wjacamera.services.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.controller.bean.request.WjaEventDeleteRequest;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.List;

import org.json.JSONObject;

public class DeleteEventServices extends BaseWjaServices<DeleteEventServices.AlarmEventDeleteCallback> {

    public interface AlarmEventDeleteCallback extends OnBaseServicesMainCallback {
        void onAlarmEventDeleteSuccess();
    }

    public void deleteEvent(List<String> ids) {
        WjaEventDeleteRequest request = new WjaEventDeleteRequest();
        request.setId(ids);
        asyncV4Execute(request, WJACameraUrl.POST_ALARM_DELETE, new DoNetInterFace() {
            @Override
            public void getSuccess(String json) {
                // A missing code key makes getString throw, and the catch then falls through to
                // the fail message. org.json coerces a numeric 0 to "0", so either form counts as
                // success.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if ("0".equals(jsonObject.getString("code"))) {
                            // 47 must match the case in handleMessage below; the return skips the
                            // fail message.
                            sendEmptyMessage(47);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendFailMessage();
            }

            @Override
            public void getFail(int errorType, String errorMessage) {
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mMainCallback) return;
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 47:
                mMainCallback.onAlarmEventDeleteSuccess();
                break;
            default:
                break;
        }
    }
}
