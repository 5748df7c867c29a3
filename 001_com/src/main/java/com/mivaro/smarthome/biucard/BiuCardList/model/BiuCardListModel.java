/*
 * Sends two JSON requests through MyNetWorkWithJsonParamsTask. One runs a card on a device, and
 * the other fetches the customize and recommend card lists for a model and device. executeCard
 * only logs the outcome, while getCardList turns the response into a CustomizeAndRecommendBean and
 * hands it to the caller's callback. Each call builds its own task, so calls share no state except
 * the log tag.
 */
package com.mivaro.smarthome.biucard.BiuCardList.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeAndRecommendBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class BiuCardListModel {

    public static String TAG = "BiuCardListModel";

    /**
     * 直接执行Biu卡片
     *
     * @param cardId
     */
    public void executeCard(String cardId, String deviceId, final IBaseModel.CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("id", cardId);
        map.put("deviceId", deviceId);
        // The request body is a flat JSON object with the keys id and deviceId.
        String requestJson = GsonUtils.toJson(map);

        // Both outcomes are only logged, and nothing in this method reaches callBack.
        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                LogX.e(TAG, "executeCard Success == " + response);
            }

            @Override
            public void getFail(int code, String msg) {
                LogX.e(TAG, "executeCard fail == " + msg + " /" + code);
            }
        };
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.combinedOper,
                null, 10, requestJson, true, doNetInterFace);
        myNetWorkWithJsonParamsTask.execute();
    }

    /**
     * 获取自定指令Biu与推荐指令Biu列表
     *
     * @param modelId  模板ID
     * @param deviceId 设备ID
     * @param callBack
     */
    public void getCardList(String modelId, String deviceId, final IBaseModel.CallBack<CustomizeAndRecommendBean> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("modelId", modelId);
        map.put("deviceId", deviceId);
        String ur = SmartHomeUrlsItApig.queryCustomizeAndRecommendList;
        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                LogX.e(TAG, "Success + " + response);
                // Every successful transport ends in callBack.success. A null response, a null
                // parse result or a null responseData all arrive as success(null), so callers must
                // treat null as no data rather than as a failure.
                if (response != null) {
                    // The parse result is a base wrapper whose responseData is cast to
                    // CustomizeAndRecommendBean, the class passed here as its data type.
                    HttpItapigBaseBean baseBean = GsonUtils.fromJsonObject(response, CustomizeAndRecommendBean.class);
                    if (baseBean != null) {
                        CustomizeAndRecommendBean cardBeans = (CustomizeAndRecommendBean) baseBean.getResponseData();
                        if (cardBeans != null) {
                            callBack.success(cardBeans);
                        } else {
                            callBack.success(null);
                        }
                    } else {
                        callBack.success(null);
                    }
                } else {
                    callBack.success(null);
                }
            }

            @Override
            public void getFail(int code, String msg) {
                // Only msg is forwarded; the numeric code is logged and then dropped.
                LogX.e(TAG, "Fail + " + code + msg);
                callBack.fail(msg);
            }
        };

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(ur,
                null, 10, GsonUtils.toJson(map), true, doNetInterFace);
        myNetWorkWithJsonParamsTask.execute();
    }
}
