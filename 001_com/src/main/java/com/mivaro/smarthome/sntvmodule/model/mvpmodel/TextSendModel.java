/*
 * Posts a non-video message to ADD_MOMENT and reports the result by message id. The request body
 * is the Gson form of the FamilyLineReqData. One failure map is created before the task and shared
 * by both callback paths, so every failure carries the messageId along with whatever desc and code
 * are known.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 非视频类型消息
 */

public class TextSendModel {

    public void sendDataToTvRequest(final String messageId, FamilyLineReqData reqData, final IBaseModel.CallBack<String> callBack) {
        String postContent = GsonUtils.toJson(reqData);

        // Starts with blank desc and code. getFail passes the map unchanged, so on transport
        // errors the task's errorCode and desc do not reach the caller.
        final Map<String, String> mFailMsgMap = new HashMap<>();
        mFailMsgMap.put("messageId", messageId);
        mFailMsgMap.put("desc", "");
        mFailMsgMap.put("code", "");

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.ADD_MOMENT, null, 7, postContent, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail(mFailMsgMap);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d("FamilyLineModel", "content:" + content);
                try {
                    CommonRespBean commonRespBean = GsonUtils.fromJson(content, CommonRespBean.class);
                    // Comparing from the literal keeps a null code on the failure branch instead
                    // of throwing.
                    if ("0".equals(commonRespBean.getCode())) {
                        // The caller receives the messageId rather than the response body, which
                        // ties the success to the message that was sent.
                        callBack.success(messageId);
                    } else {
                        mFailMsgMap.put("desc", commonRespBean.getDesc());
                        mFailMsgMap.put("code", commonRespBean.getCode());
                        callBack.fail(mFailMsgMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(mFailMsgMap);
                }
            }
        });
        task.execute();
    }
}
