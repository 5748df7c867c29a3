/*
 * Fetches a page of alarm events for one device and hands the parsed play list to
 * QueryEventMainCallback. queryEvent builds the form parameters, and the network callback parses
 * the reply with Gson. It then posts either message code 5 with the list or the fail message, and
 * handleMessage turns those codes into the callback methods.
 */
package com.mivaro.wjacamera.services.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryEventServices extends BaseWjaServices<QueryEventServices.QueryEventMainCallback> {

    /**
     * Sent as the text "500" in the pageCount parameter of every query.
     */
    public static final int PAGE_COUNT = 500;

    public interface QueryEventMainCallback extends OnBaseServicesMainCallback {
        void onQueryEventMainSuccess(List<DiscoveryEventResponse.DataBean.PlayListBean> data);
    }

    public void queryEvent(String mcId, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("mcId", mcId);
        params.put("pageCount", String.valueOf(PAGE_COUNT));
        // id is optional: when it is null or empty, the key is left out of the request rather than
        // sent blank.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        asyncV4Execute(params, WJACameraUrl.POST_EVENT_ALARM, new DoNetInterFace() {
            @Override
            public void getSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        DiscoveryEventResponse response = GsonUtils.fromJson(json, DiscoveryEventResponse.class);
                        if (response != null && response.getData() != null) {
                            List<DiscoveryEventResponse.DataBean.PlayListBean> listBeans = response.getData().getPlayList();
                            // Only a missing list fails. An empty list is still delivered as
                            // success, so callers must handle zero events.
                            if (listBeans != null) {
                                sendMessage(5, listBeans);
                                return;
                            }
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
        // When no callback is registered, results are dropped without notice.
        if (null == mMainCallback) return;
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 5:
                // The cast relies on code 5 being posted only with the play list built in
                // queryEvent.
                mMainCallback.onQueryEventMainSuccess((List<DiscoveryEventResponse.DataBean.PlayListBean>) msg.obj);
                break;
            default:
                break;
        }
    }
}
