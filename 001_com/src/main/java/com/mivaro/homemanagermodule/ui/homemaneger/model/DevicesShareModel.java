/*
 * Fetches a family's group information for device sharing through a JSON-parameter network task
 * and reports the parsed DeviceShareBean to the caller. The request map always carries familyId
 * plus the fixed accessType "NOGW" and isFilterShareFlag "1", serialized with Gson. The two
 * listener paths differ: only getFail yields fail(null). Every problem after a response arrives
 * ends in success, with null when nothing usable was parsed.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.model;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class DevicesShareModel {

    public void getShareList(String familyId, final IBaseModel.CallBack callBack) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("familyId", familyId);
        maps.put("accessType", "NOGW");
        maps.put("isFilterShareFlag", "1");
        // params is the Gson JSON of the map and is passed to the task as the request body string,
        // together with the queryGroupInfo address.
        String params = GsonUtils.toJson(maps);
        MyNetWorkWithJsonParamsTask task =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10, params, true,
                        new DoNetInterFace() {
                            @Override
                            public void getFail(int tag, String reason) {
                                // A failure is logged here, with the numeric tag and the
                                // reason, and gives fail(null).
                                LogX.e("DevicesShareModel","code+"+tag+","+reason);
                                callBack.fail(null);

                            }

                            @Override
                            public void getSuccess(String resultString) {
                                // The full response string is logged at error level before it is
                                // parsed.
                                LogX.e("DevicesShareModel",resultString);
                                try {
                                    HttpItapigBaseBean result;
                                    result = GsonUtils.fromJsonObject(resultString, DeviceShareBean.class);
                                    if (result != null) {
                                        // The cast assumes fromJsonObject filled responseData with
                                        // a DeviceShareBean. A ClassCastException or any parse
                                        // error is caught below and reported as success(null), so
                                        // the caller cannot tell it apart from an empty response.
                                        DeviceShareBean responseData = (DeviceShareBean) result.getResponseData();
                                        if (responseData != null) {
                                            callBack.success(responseData);
                                        } else {
                                            callBack.success(null);
                                        }
                                    } else {
                                        callBack.success(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.success(null);
                                }
                            }
                        });
        task.execute();
    }
}
