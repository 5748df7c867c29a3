/*
 * Client for the family share list: it deletes one entry, fetches a page of entries and adds a
 * moment. Each method builds a JSON body, starts a MyNetWorkWithJsonParamsTask, and turns the
 * asynchronous reply into a success or fail call on the supplied callback. A reply counts as
 * success only when its code field is the string "0". Exceptions raised while reading the body are
 * caught and reported as failures. The methods share no state, so they can be called in any order.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyShareList;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FamilyLineModel {
    private static final String TAG = "FamilyLineModel";

    public FamilyLineModel() {
    }

    /**
     * fileType is sent as its decimal string, so 2 becomes "2". On success the callback receives
     * the leaveId that was passed in, and every failure path passes null.
     */
    public void deleteFamilyShare(final String leaveId, int fileType, String biuDeviceId, final IBaseModel.CallBack<Object> callBack) {
        Map map = new HashMap();
        map.put("leaveId", leaveId);
        map.put("fileType", String.valueOf(fileType));
        map.put("biuDeviceId", biuDeviceId);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.DELETE_FAMILY_SHARE, null, 7 , GsonUtils.toJson(map), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "deleteFamilyShare getSuccess:" + content);
                try {
                    // The reply is read with org.json rather than Gson. A body without a code key
                    // makes getString throw, which lands in the catch and reports failure.
                    JSONObject jsonObject = new JSONObject(content);
                    if ("0".equals(jsonObject.getString("code"))) {
                        callBack.success(leaveId);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(null);
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + errorCode + " desc = " + desc);
                callBack.fail(null);
            }
        }).execute();
    }

    /**
     * lastLeaveId and biuDeviceId go into the body unchanged, and count goes in as a string, so 20
     * becomes "20". Success delivers the card list from the response's data object.
     */
    public void getFamilyLineList(String lastLeaveId, int count, String biuDeviceId, final IBaseModel.CallBack<List> callBack) {
        Map map = new HashMap();
        map.put("lastLeaveId", lastLeaveId);
        map.put("count", String.valueOf(count));
        map.put("biuDeviceId", biuDeviceId);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.GET_FAMILY_SHARE, null, 7 , GsonUtils.toJson(map), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "getFamilyLineList getSuccess:" + content);
                try {
                    FamilyShareList bean = GsonUtils.fromJson(content, FamilyShareList.class);
                    // An empty card list still counts as success. A null data object or a null
                    // card list is reported as a failure with null.
                    if ("0".equals(bean.getCode()) && bean.getData() != null && bean.getData().getCardList() != null) {
                        callBack.success(bean.getData().getCardList());
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(null);
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + errorCode + " desc = " + desc);
                callBack.fail(null);
            }
        }).execute();
    }

    /**
     * Handles the request and result the same way as AudioRecordSendModel.sendDataToTvRequest.
     * Success yields messageId; failure yields a map holding messageId, desc and code.
     */
    public void sendDataToTvRequest(final String messageId, FamilyLineReqData reqData, final IBaseModel.CallBack<String> callBack) {
        String data = GsonUtils.toJson(reqData);
        // desc and code stay empty unless the server answers with a code other than "0".
        final Map mFailMsgMap = new HashMap();
        mFailMsgMap.put("messageId", messageId);
        mFailMsgMap.put("desc", "");
        mFailMsgMap.put("code", "");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.ADD_MOMENT, null, 7
                , data, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "content:" + content);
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
                callBack.fail(mFailMsgMap);
            }
        }).execute();
    }
}
