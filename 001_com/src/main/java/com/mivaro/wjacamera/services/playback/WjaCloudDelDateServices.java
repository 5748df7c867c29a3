/*
 * Asks the server to delete cloud playback entries described by a WjaCloudDelDateRequest and tells
 * the callback whether the server confirmed it. delCloudPlayByDateList passes the whole request
 * object to asyncV4Execute. A reply whose code field is "0" posts message 7, and anything else
 * posts the failure message. handleMessage maps 7 to onDelCloudDateSuccess and 0 to
 * onMainServicesFail.
 */
package com.mivaro.wjacamera.services.playback;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaCloudDelDateRequest;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import org.json.JSONObject;

public class WjaCloudDelDateServices extends BaseWjaServices<WjaCloudDelDateServices.CloudDateMainCallback> {
    public void delCloudPlayByDateList(WjaCloudDelDateRequest request) {
        asyncV4Execute(request, WJACameraUrl.POST_CLOUND_DELCLOUDPLAYBYDATELIST, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optString does not throw when code is missing, so such a reply simply
                        // fails the comparison with "0".
                        String code = object.optString("code");
                        if (String.valueOf(0).equals(code)) {
                            // The code string travels as msg.obj, but the success callback
                            // receives no data.
                            sendMessage(7, code);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This line is reached for an empty result, JSON that cannot be parsed, or any
                // code other than "0".
                sendFailMessage();
            }

            @Override
            public void getFail(int errorCode, String msg) {
                sendFailMessage();
            }
        });
    }

    public interface CloudDateMainCallback extends OnBaseServicesMainCallback {
        void onDelCloudDateSuccess();
    }

    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 7:
                mMainCallback.onDelCloudDateSuccess();
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

}
