/*
 * Asks the server to open a trial cloud service for the given request at
 * WJACameraUrl.POST_TRYCLOUDSERVICE and reports only whether it worked. tryCloudService sends the
 * request through asyncV4Execute. It posts the empty message 44 when the JSON reply has code "0"
 * and reports failure otherwise. handleMessage turns message 44 into tryCloudMainSuccess and
 * message 0 into onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudtryCloudServiceRequest;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import org.json.JSONObject;

/**
 * 开通试用服务
 */

public class WjaSettingCloudTryServices extends BaseWjaServices<WjaSettingCloudTryServices.TryCloudCallback> {

    public interface TryCloudCallback extends OnBaseServicesMainCallback {
        void tryCloudMainSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;

            case 44:
                mMainCallback.tryCloudMainSuccess();
                break;
        }
    }

    /**
     * 开通试用服务
     */
    public void tryCloudService(WjaCloudtryCloudServiceRequest request) {
        asyncV4Execute(request, WJACameraUrl.POST_TRYCLOUDSERVICE, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // An empty body, malformed JSON and any code other than "0" all end in the same
                // sendFailMessage below.
                if (!TextUtils.isEmpty(result)) {
                    try {

                        JSONObject resultObject = new JSONObject(result);
                        // optString returns an empty string for a missing code, which fails the
                        // check. A numeric 0 is converted to "0" and counts as success.
                        String code = resultObject.optString("code");

                        if (TextUtils.equals("0", code)) {
                            sendEmptyMessage(44);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendFailMessage();
            }

            @Override
            public void getFail(int errorType, String desc) {
                sendFailMessage();
            }
        });
    }

}
