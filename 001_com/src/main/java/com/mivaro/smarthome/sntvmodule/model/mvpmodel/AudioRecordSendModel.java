/*
 * Serializes a FamilyLineReqData to JSON, sends it to the ADD_MOMENT endpoint and reports the
 * outcome through the callback. The reply is parsed as a CommonRespBean. A code of "0" passes the
 * caller's messageId to success. Any other code, a parse exception or a transport failure passes a
 * failure map to fail. The map is built before the request starts, so every failure path can reach
 * the messageId.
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

public class AudioRecordSendModel {

    public void sendDataToTvRequest(final String messageId, FamilyLineReqData reqData, final IBaseModel.CallBack<String> callBack) {
        String data = GsonUtils.toJson(reqData);
        // The desc and code keys start as empty strings. Only a non-"0" response code overwrites
        // them, so parse and transport failures report the empty values.
        final Map mFailMsgMap = new HashMap();
        mFailMsgMap.put("messageId", messageId);
        mFailMsgMap.put("desc", "");
        mFailMsgMap.put("code", "");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.ADD_MOMENT, null, 7
                , data, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d("FamilyLineModel", "content:" + content);
                try {
                    CommonRespBean bean = GsonUtils.fromJson(content, CommonRespBean.class);

                    if ("0".equals(bean.getCode())) {
                        callBack.success(messageId);
                    } else {
                        mFailMsgMap.put("desc", bean.getDesc());
                        mFailMsgMap.put("code", bean.getCode());
                        callBack.fail(mFailMsgMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(mFailMsgMap);
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                // The transport's errorCode and desc are not copied into the map.
                callBack.fail(mFailMsgMap);
            }
        }).execute();
    }
}
