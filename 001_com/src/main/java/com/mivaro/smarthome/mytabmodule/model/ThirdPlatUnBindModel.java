/*
 * Asks the server to unbind the third-party platform identified by a channel number, then tells
 * the caller whether that worked. The channel number is sent as a JSON body through a task whose
 * getMethod returns 1. The reply is read only for its response code.
 */
package com.mivaro.smarthome.mytabmodule.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode：第三方平台解绑
 */

public class ThirdPlatUnBindModel {

    private static final String TAG = "ThirdPlatUnBindModel";


    /**
     * The callback is a raw CallBack, and success is called with null, so a successful unbind
     * carries no payload.
     */
    public void unBindPlat(String channelNo, final IBaseModel.CallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelNo", channelNo);
        String param = GsonUtils.toJson(params);

        final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbindOauth,
                10, param, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                LogX.easyE(TAG, "getFail | desc:" + errorMsg);
                // Only this path forwards the transport message unchanged; every failure path in
                // getSuccess reports the same fixed message.
                callBack.fail(errorMsg);
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isNotBlank(result)) {
                    try {
                        // A body that is not valid JSON is caught below and reported with that
                        // same fixed message. To the caller, a parse error, a non-"0" code and a
                        // blank body all look the same.
                        HttpItapigBaseBean bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                        if (bean != null && "0".equals(bean.getResponseCode())) {
                            callBack.success(null);
                        }else {
                            callBack.fail("\u8bf7\u6c42\u5931\u8d25");
                        }
                    } catch (Exception e) {
                        LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                        callBack.fail("\u8bf7\u6c42\u5931\u8d25");
                    }
                }else {
                    callBack.fail("\u8bf7\u6c42\u5931\u8d25");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }





}
