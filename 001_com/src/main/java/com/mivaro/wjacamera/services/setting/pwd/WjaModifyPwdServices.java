/*
 * Changes a camera user's password on the server and reports success or failure to a
 * ModifyPwdCallback. modifyPwd POSTs the camera id, user name, old password and new password to an
 * update_password path keyed by the camera id. The asynchronous reply becomes either a failure or
 * message code 31. handleMessage maps those codes onto the callback, which must be registered
 * before the reply arrives or the result is dropped.
 */
package com.mivaro.wjacamera.services.setting.pwd;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaModifyPwdServices extends BaseWjaServices<WjaModifyPwdServices.ModifyPwdCallback> {

    public interface ModifyPwdCallback extends OnBaseServicesMainCallback {
        /**
         * Takes no arguments because message 31 is sent empty, so nothing from the response body
         * is passed on.
         */
        void onPwdModifySuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((ModifyPwdCallback) mMainCallback).onMainServicesFail();
                break;
            case 31:
                ((ModifyPwdCallback) mMainCallback).onPwdModifySuccess();
                break;
        }
    }

    public void modifyPwd(String cameraId, String userName, String pwd, String newPwd) {
        WjaServerRequestHelper mServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> parms = new HashMap<>();
        parms.put("mac_id", cameraId);
        parms.put("user_name", userName);
        parms.put("old_pwd", pwd);
        parms.put("new_pwd", newPwd);
        // The camera id appears both in the path and as the mac_id parameter.
        String url = "/v3/devices/update_password/" + cameraId;
        String requestJson = mServerRequestHelper.getRequestJson(cameraId, url, "POST", parms);
        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url:  /v3/devices/update_password  success:  " + response.toString());
                String responseString = (String) response;
                HttpItapigBaseBean baseBean = null;
                // If parsing throws, baseBean stays null and the null check below reports failure.
                try {
                    baseBean = GsonUtils.fromJson(responseString, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseBean == null) {
                    sendFailMessage();
                    return;
                }
                // Only the response code string "0" is treated as success.
                if (!"0".equals(baseBean.getResponseCode())) {
                    sendFailMessage();
                    return;
                }
                sendEmptyMessage(31);
            }

            @Override
            public void fail(Object str) {
                // Transport failures take the same path as a non-zero response code, so the
                // callback cannot tell the two apart.
                LogX.e("wjaServerModel", "url:  /v3/devices/update_password  fail: " + str.toString());
                sendFailMessage();
            }
        });
    }
}
