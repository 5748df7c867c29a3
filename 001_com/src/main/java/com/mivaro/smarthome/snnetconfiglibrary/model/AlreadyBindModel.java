/*
 * Looks up the phone number of the user bound to a device. queryUserAccount posts {"deviceId":
 * ...} as JSON to the queryDeviceUser address and answers once through the callback. Success
 * carries the phone number after it passes through getNotNullStr. A transport failure, blank body,
 * parse error, responseCode other than "0" or missing data all report the same fail message.
 */
package com.mivaro.smarthome.snnetconfiglibrary.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.snnetconfiglibrary.bean.DeviceUserBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AlreadyBindModel {
    public AlreadyBindModel() {

    }

    public void queryUserAccount(String deviceId, final IBaseModel.CallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        String post = GsonUtils.toJson(map);
        DoNetInterFace face = new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                callBack.fail("查询失败");
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isNotBlank(result)) {
                    HttpItapigBaseBean<DeviceUserBean> myTask = null;
                    try {
                        // On a parse exception the return stops the code below from sending a
                        // second callback.
                        myTask = GsonUtils.fromJsonObject(result, DeviceUserBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.fail("查询失败");
                        return;
                    }

                    // Only responseCode "0" with non-null data counts as found; a null phone
                    // number still goes to success, through getNotNullStr.
                    if (myTask != null && "0".equals(myTask.getResponseCode())) {
                        DeviceUserBean deviceUserBean = myTask.getResponseData();
                        if (deviceUserBean != null) {
                            callBack.success(StringUtil.getNotNullStr(deviceUserBean.getPhoneNumber()));
                        } else {
                            callBack.fail("查询失败");
                        }
                    } else {
                        callBack.fail("查询失败");
                    }
                } else {
                    callBack.fail("查询失败");
                }
            }
        };
        // execute starts the request; results reach the caller only through face.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceUser
                , 10, post, true, face);
        task.execute();
    }
}
