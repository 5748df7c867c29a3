/*
 * Sends the three network requests of the device-move screen: load a family's rooms, move devices
 * to a room, and create a room that receives the devices. Each method puts its parameters into a
 * map, serialises it to JSON and runs a MyNetWorkWithJsonParamsTask. The response is reduced to a
 * single success or fail call on the caller's CallBack. Success depends on the response code only
 * for move and create; the room query succeeds whenever response data can be parsed.
 */
package com.mivaro.base.hometabmodule.ui;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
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

public class DeviceMoveModel {
    public String TAG = "DeviceMoveModel";


    /**
     * A null body, an unparsable body or missing responseData all report fail(null). The response
     * code is not checked, so any response that carries data counts as success.
     */
    public void getRoomList(String familyid, IBaseModel.CallBack<DeviceShareBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("familyId",familyid);
        MyNetWorkWithJsonParamsTask myNetWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10, GsonUtils.toJson(map), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String response) {
                        if (response == null) {
                            callBack.fail(null);
                            return;
                        }
                        // The body is parsed as an HttpItapigBaseBean whose responseData is typed
                        // as DeviceShareBean, which is why the cast below is made.
                        HttpItapigBaseBean responseBean = GsonUtils.fromJsonObject(response, DeviceShareBean.class);
                        if (null == responseBean || null == responseBean.getResponseData()) {
                            callBack.fail(null);
                            return;
                        }
                        callBack.success((DeviceShareBean) responseBean.getResponseData());
                    }

                    @Override
                    public void getFail(int netTag, String throwable) {
                        // The network error is logged before being forwarded unchanged, which may
                        // be null.
                        LogX.e(TAG, throwable);
                        callBack.fail(throwable);
                    }
                });
        myNetWorkTask.execute();
    }

    /**
     * Sends the target group, the device IDs and the family under the keys targetGroupId,
     * deviceIdList and familyId. Only responseCode "0" is success. Otherwise the server's
     * responseMsg is passed on, and when neither is available a fixed "move device failed" message
     * is used, so fail never receives null.
     */
    public void moveDevice(final String groupId,String familyId, List<String> deviceIdList,final IBaseModel.CallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetGroupId", groupId);
        map.put("deviceIdList",deviceIdList);
        map.put("familyId",familyId);
        MyNetWorkWithJsonParamsTask myNetWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.moveMc, null, 10, GsonUtils.toJson(map), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                if (response == null) {
                    callBack.fail("移动设备失败");
                    return;
                }
                HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(response, HttpItapigBaseBean.class);
                if (null != httpItapigBaseBean && "0".equals(httpItapigBaseBean.getResponseCode())) {
                    callBack.success(null);
                } else if (null != httpItapigBaseBean && null != httpItapigBaseBean.getResponseMsg()) {
                    callBack.fail(httpItapigBaseBean.getResponseMsg());
                } else {
                    callBack.fail("移动设备失败");
                }
            }

            @Override
            public void getFail(int netTag, String throwable) {
                // A null network error message is replaced with the same fixed failure text.
                if(null == throwable){
                    callBack.fail("移动设备失败");
                }else {
                    callBack.fail(throwable);
                }
            }
        });
        myNetWorkTask.execute();
    }

    /**
     * Creates a room named newName in the family and sends deviceIdList with it. Only responseCode
     * "0" is success. A null or unparsable body gives fail(null), and an error response forwards
     * responseMsg, which may itself be null.
     */
    public void createNewRoom(String newName,String familyId, List<String> deviceIdList,IBaseModel.CallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupName",newName);
        map.put("familyId", familyId);
        map.put("deviceIdList",deviceIdList);
        MyNetWorkWithJsonParamsTask myNetWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.createGroup, null, 10, GsonUtils.toJson(map), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String response) {
                        if (response == null) {
                            callBack.fail(null);
                            return;
                        }
                        HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(response, HttpItapigBaseBean.class);
                        if (null == httpItapigBaseBean) {
                            callBack.fail(null);
                            return;
                        }
                        if ("0".equals(httpItapigBaseBean.getResponseCode())) {
                            callBack.success(null);
                        } else {
                            callBack.fail(httpItapigBaseBean.getResponseMsg());
                        }

                    }

                    @Override
                    public void getFail(int netTag, String throwable) {
                        callBack.fail(throwable);
                    }
                });
        myNetWorkTask.execute();
    }
}
