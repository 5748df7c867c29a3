/*
 * Builds a GET request for PATH with the camera's mac id and sends it through a fresh
 * WjaServerModel. The reply is parsed as WjaMusicStatusResponse, and when the response code is "0"
 * the response data is posted as message 73. Anything else sends the failure message.
 * handleMessage casts that payload back to WjaMusicStatusResponse for onMusicStatusSuccess, sends
 * 0 to onMainServicesFail, and ignores both without a callback.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;
import com.mivaro.wjacamera.services.bean.WjaMusicStatusResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the camera which tune it is playing (status and url); success carries the status bean.
 */
public class WjaMusicStatusServices extends BaseWjaServices<WjaMusicStatusServices.MusicStatusCallback> {
    private static final String PATH = "/v3/music/status";

    public interface MusicStatusCallback extends OnBaseServicesMainCallback {
        void onMusicStatusSuccess(WjaMusicStatusResponse statusBean);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 73:
                // The payload must be a WjaMusicStatusResponse or this cast throws. A null payload
                // passes the cast and reaches the callback as null.
                mMainCallback.onMusicStatusSuccess((WjaMusicStatusResponse) msg.obj);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    public void getCurrentStatus(String macId) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("mac_id", macId);
        // Sent as GET, while the reset and play requests use POST.
        String requestInfo = new WjaServerRequestHelper().getRequestJson(macId, PATH, "GET", parameter);
        new WjaServerModel().sendMessage(requestInfo, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url: " + PATH + " success: " + response);
                HttpItapigBaseBean baseBean = null;
                try {
                    // The cast assumes the reply is a String. A non-String or unparsable reply
                    // throws, the catch absorbs it, and baseBean stays null.
                    baseBean = GsonUtils.fromJsonObject((String) response, WjaMusicStatusResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseBean != null && "0".equals(baseBean.getResponseCode())) {
                    // Only the response data is posted, not the whole parsed bean, and that data
                    // is what handleMessage casts for the callback.
                    sendMessage(73, baseBean.getResponseData());
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object error) {
                LogX.e("wjaServerModel", "url: " + PATH + " fail: " + error);
                // Transport failures and rejected replies reach the callback the same way, as
                // onMainServicesFail.
                sendFailMessage();
            }
        });
    }
}
