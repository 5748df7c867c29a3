/*
 * Builds two requests for TV devices, sends each through MyNetWorkWithJsonParamsTask and relays
 * the result to an IBaseModel.CallBack. getDeviceList sends a JSON body made from a map and
 * expects a list of devices for the current family. setPushDeviceConfig posts one device's push
 * switch value. Each method builds its task with an anonymous DoNetInterFace that maps getFail and
 * getSuccess onto callBack.fail and callBack.success, then calls execute. The class holds no
 * state, so calls do not depend on one another.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVDeviceBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnTVDeviceModel {
    public void getDeviceList(final IBaseModel.CallBack callBack){
        // The family id comes from the ApplicationUtils singleton. With a null or empty id, a tip
        // is shown and the method returns before any task is built, without calling callBack.
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (familyId == null || TextUtils.isEmpty(familyId)) {
            TipToast.tip("familyId is null");
            return;
        }
        // GsonUtils serializes the map into the request body, for example
        // {"channelNo":"SNDS","familyId":"F1"}. Key order follows the HashMap.
        Map<String, String> map = new HashMap<>();
        map.put("channelNo", "SNDS");
        map.put("familyId", familyId);
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getDevicePushConfig, null, 10, GsonUtils.toJson(map), true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                callBack.fail(s);
            }

            @Override
            public void getSuccess(String s) {
                try {
                    HttpItapigBaseBean response;
                    // The reply is parsed as a HttpItapigBaseBean whose data is a JSON array of
                    // SnTVDeviceBean, which is why getResponseData is cast to a List below.
                    response= GsonUtils.fromJsonArray(s,SnTVDeviceBean.class);
                    // When the response is null or its code is not "0", fail is called with the
                    // response's message.
                    if(response != null && "0".equals(response.getResponseCode())){
                        List<SnTVDeviceBean> responseData = (List<SnTVDeviceBean>) response.getResponseData();
                        callBack.success(responseData);
                    } else {
                        callBack.fail(response != null ? response.getResponseMsg() : "获取失败");
                    }
                } catch (Exception e) {

                    callBack.success(null);
                }
            }
        });
        mTask.execute();
    }

    /**
     * 设置接收推送
     *
     * @param mcId  设备mac
     * @param switchStatus  推送开关
     * @param callBack callBack
     */
    public void setPushDeviceConfig(String mcId, String switchStatus, final IBaseModel.CallBack<Object> callBack) {
        // The JSON body is assembled by hand. For mcId AA and switchStatus 1 it becomes
        // {"appCode":"SNDS","mcId":"AA","value":"1"}.
        StringBuilder postData = new StringBuilder();
        postData.append("{");
        postData.append("\"appCode\":\"SNDS\"");
        postData.append(",\"mcId\":\"");
        postData.append(mcId);
        postData.append("\"");

        postData.append(",\"value\":\"").append(switchStatus).append("\"");

        postData.append("}");

        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.SET_PUSH_DEVICE_CONFIG,
                null, 7, postData.toString(),new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                // The raw response text is passed on without parsing, so the caller has to read
                // and judge the result itself.
                callBack.success(content);
            }
        });
        mTask.execute();
    }
}
