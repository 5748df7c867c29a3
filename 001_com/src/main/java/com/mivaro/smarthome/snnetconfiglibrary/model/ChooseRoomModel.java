/*
 * Sends three room-related JSON requests and reports each outcome through an IBaseModel.CallBack.
 * createGroup posts a group holding one device, moveMc moves one device to a target group, and
 * queryRoomList fetches a family's room data. Each method builds a map, serializes it with
 * GsonUtils and runs a MyNetWorkWithJsonParamsTask whose DoNetInterFace turns the reply into
 * success or fail. They differ in how far they check the reply. createGroup forwards any reply,
 * moveMc needs responseCode "0", and queryRoomList needs "0" plus non-null data.
 */
package com.mivaro.smarthome.snnetconfiglibrary.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RoomData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RoomListBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseRoomModel  {
    private String TAG = "ChooseRoomModel";
    /**
     * Used by queryRoomList; moveMc compares against a literal "0" instead.
     */
    public static final String SUCCESS_CODE = "0";
    public ChooseRoomModel() {

    }

    public void createGroup(String userId, String groupId, String mcId, final IBaseModel.CallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        // The userId argument is sent as groupName and groupId as familyId; deviceIdList holds
        // exactly the one mcId.
        map.put("groupName", userId);
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(mcId);
        map.put("deviceIdList", deviceIdList);
        map.put("familyId", groupId);
        String post = GsonUtils.toJson(map);
        DoNetInterFace face = new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + code + " desc = " + desc);
                callBack.fail("Fail");
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "getSuccess:" + result);
                // Any reply is forwarded as success, including one carrying a non-zero
                // responseCode, so the caller gets the raw text to check.
                callBack.success(result);
            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.createGroup
                , 10, post, true, face);
        task.execute();
    }

    public void moveMc(String userId, String groupId, String mcId, final IBaseModel.CallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        // The userId argument is sent as targetGroupId, alongside the single-device list and
        // groupId as familyId.
        map.put("targetGroupId", userId);
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(mcId);
        map.put("deviceIdList", deviceIdList);
        map.put("familyId", groupId);
        String post = GsonUtils.toJson(map);
        DoNetInterFace face = new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + code + " desc = " + desc);
                callBack.fail("Fail");
            }

            @Override
            public void getSuccess(String result) {
                if (result != null) {
                    LogX.d(TAG, "getSuccess:" + result);
                    HttpItapigBaseBean myTask = null;
                    try {
                        // A parse exception is only printed; myTask then stays null, so the check
                        // below reports fail.
                        myTask = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (myTask != null && "0".equals(myTask.getResponseCode())) {
                        // Success hands back the raw reply text, not the parsed bean.
                        callBack.success(result);
                    } else {
                        callBack.fail("Fail");
                    }
                } else {
                    callBack.fail("Fail");
                }

            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.moveMc
                , 10, post, true, face);
        task.execute();
    }

    public void queryRoomList(String groupid, String familyPhone, final IBaseModel.CallBack<RoomData> callBack) {
        Map<String, Object> map = new HashMap<>();
        // The groupid argument goes out as userId and familyPhone as familyId.
        map.put("userId", groupid);
        map.put("familyId", familyPhone);
        String post = GsonUtils.toJson(map);
        DoNetInterFace face = new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + code + " desc = " + desc);
                callBack.fail("Fail");
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "getSuccess:" + result);
                try {
                    // If parsing throws, or yields a null bean so that getResponseCode throws,
                    // control lands in the catch and fail is reported.
                    RoomListBean bean = GsonUtils.fromJson(result, RoomListBean.class);
                    // The return after success keeps the fail call below from also running.
                    if (SUCCESS_CODE.equals(bean.getResponseCode()) && bean.getResponseData() != null) {
                        callBack.success(bean.getResponseData());
                        return;
                    }
                    callBack.fail("Fail");
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("Fail");
                }
            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryRoomList, 10, post, true, face);
        task.execute();
    }
}
