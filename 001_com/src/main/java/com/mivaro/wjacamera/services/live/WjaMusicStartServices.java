/*
 * Builds a POST request for PATH carrying the camera's mac id and the tune url, and sends it
 * through a fresh WjaServerModel. The callback turns the reply into handler message 71 when the
 * parsed response code is "0", and into the failure message otherwise. handleMessage passes 71 to
 * onMusicStartSuccess and 0 to onMainServicesFail, and drops both when no callback is registered.
 * Each call creates its own request helper and model, so no state is shared between calls.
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
 * Has the camera play a tune from its url (listening on the camera); success carries no payload.
 */
public class WjaMusicStartServices extends BaseWjaServices<WjaMusicStartServices.MusicStartCallback> {
    /**
     * Used both to build the request and in the log lines, so changing it here changes both.
     */
    private static final String PATH = "/v3/music/play";

    public interface MusicStartCallback extends OnBaseServicesMainCallback {
        void onMusicStartSuccess();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 71:
                mMainCallback.onMusicStartSuccess();
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    public void startPlay(String macId, String url) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("mac_id", macId);
        // The url is passed through unchecked. Even a null url goes into the map, since HashMap
        // accepts null values.
        parameter.put("url", url);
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
                // A null baseBean from a failed parse counts as a plain failure, and so does any
                // non-"0" code. The success message carries no object.
                if (baseBean != null && "0".equals(baseBean.getResponseCode())) {
                    sendEmptyMessage(71);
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
