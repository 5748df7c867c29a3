/*
 * Fetches a list of date strings for a device from the cloud playback service and passes it to the
 * callback. queryCloudDate sends the MAC as mcId through asyncV4Execute. The success handler
 * parses a WjaCloudDateResponse and posts message 6 with the date list. Errors, empty replies,
 * missing data and empty lists post the failure message instead. handleMessage routes 6 to
 * onQueryCloudDateSuccess and 0 to onMainServicesFail.
 */
package com.mivaro.wjacamera.services.playback;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaCloudDateResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WjaCloudDateServices extends
        BaseWjaServices<WjaCloudDateServices.CloudDateMainCallback> {
    public interface CloudDateMainCallback extends OnBaseServicesMainCallback {
        void onQueryCloudDateSuccess(List<String> date);
    }

    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 6:
                // This unchecked cast relies on message 6 carrying the List<String> that
                // queryCloudDate posts.
                mMainCallback.onQueryCloudDateSuccess((List<String>) msg.obj);
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    public void queryCloudDate(String mac) {
        Map<String, String> param = new HashMap<>();
        param.put("mcId", mac);
        asyncV4Execute(param, WJACameraUrl.POST_CLOUND_BACK_DATE_QUERY, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String msg) {
                sendFailMessage();
            }

            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        WjaCloudDateResponse response = GsonUtils.fromJson(result, WjaCloudDateResponse.class);
                        if (response != null && response.getData() != null) {
                            List<String> data = response.getData().getDataList();
                            // An empty list is treated as a failure, so this path never delivers
                            // an empty list to onQueryCloudDateSuccess.
                            if (data != null && !data.isEmpty()) {
                                sendMessage(6, data);
                                // Returning here keeps the success path from also reaching the
                                // failure message below.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This line is reached for an empty result, a parse error, missing data or an
                // empty list.
                sendFailMessage();
            }
        });
    }

}
