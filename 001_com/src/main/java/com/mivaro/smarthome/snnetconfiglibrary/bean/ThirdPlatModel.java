/*
 * Fetches the third-party platform list for a channel and delivers it to a callback.
 * requestThirdPlatList serialises the channel number into a JSON body and runs a network task
 * against the OAuth list address. The success hook then parses the reply into a list of
 * ThirdPlatManagerBean.DataBean. Every failure path calls fail and returns, so success runs only
 * after a clean parse.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPlatModel {
    private static final String TAG = "ThirdPlatModel";

    /**
     * The call returns immediately; the callback receives the result later through the task's
     * getFail or getSuccess hook.
     */
    public void requestThirdPlatList(String channelNo, final IBaseModel.CallBack<List<ThirdPlatManagerBean.DataBean>> callBack) {
        Map<String, String> map = new HashMap<>();
        // The body is a one-key JSON object, for example {"channelNo":"abc"}; a null channelNo is
        // stored in the map as a null value.
        map.put("channelNo", channelNo);
        String content = GsonUtils.toJson(map);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getOauthList, null, 10, content, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.easyE(TAG, "getFail | code:" + code + ",desc:" + desc);
                // Only the description is passed on; the numeric code reaches only the log.
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String result) {
                // A null or empty reply counts as failure before any parsing takes place.
                if (TextUtils.isEmpty(result)) {
                    callBack.fail("content is empty.");
                    return;
                }
                List<ThirdPlatManagerBean.DataBean> list;
                try {
                    HttpItapigBaseBean<List<ThirdPlatManagerBean.DataBean>> resp = GsonUtils.fromJsonArray(result, ThirdPlatManagerBean.DataBean.class);
                    // Only a non-null envelope whose responseCode is the string "0" counts as
                    // success. Every other code fails with the same fixed message, so the server's
                    // own description is not passed on.
                    if (resp != null && "0".equals(resp.getResponseCode())) {
                        list = resp.getResponseData();
                        // A success code without a payload is still reported as failure, so
                        // success never delivers null; an empty list is delivered as it is.
                        if (list == null) {
                            callBack.fail("request fail.");
                            return;
                        }
                    } else {
                        callBack.fail("request fail.");
                        return;
                    }
                } catch (Exception e) {
                    LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                    callBack.fail("parse fail.");
                    return;
                }
                // Reached only after list has been given a non-null value inside the try block.
                callBack.success(list);
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        }.execute();
    }
}
