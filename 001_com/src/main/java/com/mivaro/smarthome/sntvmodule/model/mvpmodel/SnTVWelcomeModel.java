/*
 * Reads and writes the user's experience-plan flag on the server through two
 * MyNetWorkWithJsonParamsTask requests, each reporting to an IBaseModel.CallBack. The read turns
 * the raw response text into a Boolean. The write sends a hand-built JSON body and reports success
 * whenever the transport succeeds.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;

public class SnTVWelcomeModel {

    public void requestExperiencePlanStatues(final IBaseModel.CallBack<Object> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_USER_UE_STATUS, null, 7, null, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String content) {
                // Only the exact text "true" gives success(true). An empty body, "false" or any
                // other text still calls success, with false, so fail is left for transport
                // errors.
                if (!TextUtils.isEmpty(content) && content.equals("true")) {
                    callBack.success(true);
                } else {
                    callBack.success(false);
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    public void sendExperiencePlanStatues(boolean isOpen, final IBaseModel.CallBack<Object> callBack) {
        String type = isOpen ? "1" : "0";
        // deviceId is sent as an empty string; isOpen true gives {"deviceId":"","type":"1"}.
        String str = "{\"deviceId\":\"\",\"type\":\"" + type + "\"}";
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.SAVE_USER_UE_STATUS, null, 7, str, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String content) {
                // The response content is not inspected, so any transport success reports the
                // fixed success message.
                callBack.success("设置成功");
            }
        });
        task.execute();
    }
}
