/*
 * Sends a camera placement value to the server and reports the outcome to a registered
 * CameraPlaceCallback. setCameraPlaceType builds a GET request with WjaServerRequestHelper and
 * sends it through WjaServerModel. The reply becomes either a failure or message code 14 carrying
 * the requested value. handleMessage turns those codes into callback calls, so a callback must be
 * registered for any result to be seen.
 */
package com.mivaro.wjacamera.services.setting.place;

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

public class WjaCameraPlaceServices extends BaseWjaServices<WjaCameraPlaceServices.CameraPlaceCallback> {

    public interface CameraPlaceCallback extends OnBaseServicesMainCallback {
        /**
         * Receives the same value string that was passed to setCameraPlaceType, not data read from
         * the server reply.
         */
        void onCameraSetSuccess(String stringExtra);
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered, results are dropped rather than kept for later.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((CameraPlaceCallback) mMainCallback).onMainServicesFail();
                break;
            case 14:
                ((CameraPlaceCallback) mMainCallback).onCameraSetSuccess((String) msg.obj);
                break;
        }
    }

    public void setCameraPlaceType(String cameraId, String value) {
        WjaServerRequestHelper mServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", cameraId);
        // The value becomes the last path segment: cameraId "c1" and value "v2" give
        // "/v3/devices/c1/v2".
        String url = "/v3/devices/" + cameraId + "/" + value;
        String requestJson = mServerRequestHelper.getRequestJson(cameraId, url, "GET", params);
        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url:  /v3/devices  success:  "
                        + response.toString());
                String responseStr = (String) response;
                HttpItapigBaseBean itapigBaseResponse = null;
                // If parsing throws, the bean stays null, so a malformed body is reported as a
                // failure below.
                try {
                    itapigBaseResponse = GsonUtils.fromJson(responseStr, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a parsed body whose response code is exactly the string "0" counts as
                // success; any other code, or a missing one, is a failure.
                if (itapigBaseResponse == null || !"0".equals(itapigBaseResponse.getResponseCode())) {
                    sendFailMessage();
                } else {
                    sendMessage(14, value);
                }
            }

            @Override
            public void fail(Object failtMsg) {
                LogX.e("wjaServerModel", "url:  /v3/devices  fail: "
                        + failtMsg.toString());
                sendFailMessage();
            }
        });
    }

}
