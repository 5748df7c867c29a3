/*
 * Fetches the list of music entries for a camera and hands it to a MusicQueryCallback. queryMusic
 * sends a single GET to /v3/music/file_list and parses the reply into WjaMusicQueryResponse. It
 * then posts either a failure or message code 25 with the entry list, which handleMessage relays
 * to the registered callback and ignores when none is set.
 */
package com.mivaro.wjacamera.services.setting.record;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询相机内置乐曲服务
 */
public class WjaMusicQueryServices extends BaseWjaServices<WjaMusicQueryServices.MusicQueryCallback> {

    /**
     * 请求的页码
     */
    private static final int PAGE = 1;
    /**
     * 每页请求的乐曲数量
     */
    private static final int SIZE_PER_PAGE = 500;

    public interface MusicQueryCallback extends OnBaseServicesMainCallback {
        /**
         * The list is never null when this is called, since a null data list is reported as
         * failure, but it may be empty.
         */
        void onMusicQuerySuccess(List<WjaMusicQueryResponse.DataBean> list);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((MusicQueryCallback) mMainCallback).onMainServicesFail();
                break;
            case 25:
                ((MusicQueryCallback) mMainCallback).onMusicQuerySuccess((List<WjaMusicQueryResponse.DataBean>) msg.obj);
                break;
        }
    }

    public void queryMusic(String machId) {
        WjaServerRequestHelper mServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", machId);
        // Only this one page is ever requested, so entries beyond the first SIZE_PER_PAGE are not
        // fetched by this method.
        params.put("page", String.valueOf(PAGE));
        params.put("number", String.valueOf(SIZE_PER_PAGE));
        String requestJson = mServerRequestHelper.getRequestJson(machId, "/v3/music/file_list", "GET", params);
        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object response) {
                LogX.e("wjaServerModel", "url:  /v3/music/file_list  success:  " + response.toString());
                String responseStr = (String) response;
                HttpItapigBaseBean itapigBaseResponse = null;
                try {
                    // The result is the base bean; its response data is the typed
                    // WjaMusicQueryResponse, read back by the cast further down.
                    itapigBaseResponse = GsonUtils.fromJsonObject(responseStr, WjaMusicQueryResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (itapigBaseResponse == null || !"0".equals(itapigBaseResponse.getResponseCode())) {
                    sendFailMessage();
                } else {
                    WjaMusicQueryResponse itapigResponse = (WjaMusicQueryResponse) itapigBaseResponse.getResponseData();
                    // This is the second of two checks: after the envelope code "0", the payload
                    // and its data list must both be present, or the query counts as failed.
                    if (itapigResponse == null || itapigResponse.getData() == null) {
                        sendFailMessage();
                    } else {
                        sendMessage(25, itapigResponse.getData());
                    }
                }
            }

            @Override
            public void fail(Object failtMsg) {
                LogX.e("wjaServerModel", "url:  /v3/music/file_list  fail: " + StringUtil.getNotNullStr(failtMsg.toString()));
                sendFailMessage();
            }
        });
    }
}
