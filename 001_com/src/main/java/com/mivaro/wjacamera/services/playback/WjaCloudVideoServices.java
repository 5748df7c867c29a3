/*
 * Fetches one device's cloud video entries for one date and hands the response's data object to
 * the callback. queryCloudVideo sends mcId and videoDate through asyncV4Execute. The success
 * handler parses a WjaCloudVideoResponse and posts message 8 with its data. An error or an
 * unusable reply posts the failure message. handleMessage routes 8 to onQueryCloudVideoSuccess and
 * 0 to onMainServicesFail.
 */
package com.mivaro.wjacamera.services.playback;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaCloudVideoResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaCloudVideoServices extends
        BaseWjaServices<WjaCloudVideoServices.CloudVideoMainCallback> {
    public interface CloudVideoMainCallback extends OnBaseServicesMainCallback {
        void onQueryCloudVideoSuccess(WjaCloudVideoResponse.DataBean data);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        // 0 reports a failed request
        switch (msg.what) {
            case 8:
                mMainCallback.onQueryCloudVideoSuccess((WjaCloudVideoResponse.DataBean) msg.obj);
                break;

            case 0:
                mMainCallback.onMainServicesFail();
                break;
        }
    }

    /**
     * The date string is passed through unchanged and is not validated here.
     */
    public void queryCloudVideo(String mac, String date) {
        Map<String, String> param = new HashMap<>();
        param.put("mcId", mac);
        param.put("videoDate", date);
        asyncV4Execute(param, WJACameraUrl.POST_CLOUD_BACK_FILE_QUERY, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        WjaCloudVideoResponse response = GsonUtils.fromJson(result, WjaCloudVideoResponse.class);
                        // Only a non-null data object is required, and its contents are not
                        // inspected before it is delivered as a success.
                        if (response != null && response.getData() != null) {
                            sendMessage(8, response.getData());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This line is reached for an empty result, a parse error or a reply without data.
                sendFailMessage();
            }

            @Override
            public void getFail(int errorCode, String msg) {
                sendFailMessage();
            }
        });
    }

}
