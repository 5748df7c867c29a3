/*
 * Builds a POST request for PATH with the camera's mac id and sends it through a fresh
 * WjaServerModel. The reply becomes handler message 72 when the parsed response code is "0", and
 * the failure message otherwise. handleMessage forwards 72 to onMusicResetSuccess and 0 to
 * onMainServicesFail, and does nothing without a callback. The play and status services follow the
 * same flow, each with its own path and message number.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Stops the tune the camera is playing; success carries no payload.
 */
public class WjaMusicResetServices extends BaseWjaServices<WjaMusicResetServices.MusicResetCallback> {
    /**
     * Used both to build the request and in the log lines, so changing it here changes both.
     */
    private static final String PATH = "/v3/music/reset";

    public interface MusicResetCallback extends OnBaseServicesMainCallback {
        void onMusicResetSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 72:
                mMainCallback.onMusicResetSuccess();
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    public void stopMusic(String macId) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("mac_id", macId);
        // The mac id is passed twice: once as an argument of getRequestJson and once in the
        // parameter map under mac_id.
        String requestInfo = new WjaServerRequestHelper().getRequestJson(macId, PATH, "POST", parameter);
        new WjaServerModel().sendMessage(requestInfo, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url: " + PATH + " success: " + response);
                HttpItapigBaseBean baseBean = null;
                try {
                    // The cast assumes the reply is a String. Any other type throws
                    // ClassCastException, which this catch also absorbs, leaving baseBean null.
                    baseBean = GsonUtils.fromJson((String) response, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null baseBean from a failed parse counts as a plain failure instead of
                // crashing, and so does any non-"0" code.
                if (baseBean != null && "0".equals(baseBean.getResponseCode())) {
                    sendEmptyMessage(72);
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
