/*
 * Builds a bind/unbind analytics record from caller-supplied strings, turns it into JSON with Gson
 * and posts it through BIBind2UnBindTask. postBIBind2UnBind copies an argument into RequestParams
 * only when it is non-empty. Null or empty inputs therefore stay null, and Gson's default of
 * skipping null fields leaves those keys out of the body. Province and city are always sent as
 * empty strings. The result listener matches the task id and reads the success flag, but no state
 * changes on either outcome.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task.bi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public class BIBind2UnBindHandler {

    /**
     * 入参结构实体定义
     */
    public class RequestParams {

        private String customerId;// customerId(客户Id):顾客唯一识别编号

        private String deviceId;// deviceId(蓝牙设备唯一id):设备id

        private String userProvince;// userProvince(用户所在省级)

        private String userCity;// userCity(用户所在地级市)

        private String operFlag;// operFlag (用户操作标识)

        private String operBeginTime;// operBeginTime(开始执行操作时间):用户开始执行操作的时间的时间点

        private String operEndTime;// operEndTime (结束执行操作时间):用户结束执行操作的时间的时间点

        private String resultCode;// resultCode(响应码)

        private String resultDesc;// resultDesc(响应内容):描述操作失败的原因

        public String getCustomerId() {
            return customerId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getOperBeginTime() {
            return operBeginTime;
        }

        public String getOperEndTime() {
            return operEndTime;
        }

        public String getOperFlag() {
            return operFlag;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserProvince() {
            return userProvince;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setOperBeginTime(String operBeginTime) {
            this.operBeginTime = operBeginTime;
        }

        public void setOperEndTime(String operEndTime) {
            this.operEndTime = operEndTime;
        }

        public void setOperFlag(String operFlag) {
            this.operFlag = operFlag;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public void setUserProvince(String userProvince) {
            this.userProvince = userProvince;
        }

    }

    /**
     * 蓝牙设备绑定解绑埋点
     * @param customerId  customerId(客户Id): 顾客唯一识别编号
     * @param deviceId  deviceId(蓝牙设备唯一id)
     * @param operFlag  operFlag (用户操作标识)
     * @param operBeginTime  operBeginTime(开始执行操作时间):用户开始执行操作的时间的时间点
     * @param operEndTime  operEndTime (结束执行操作时间):用户结束执行操作的时间的时间点
     * @param resultCode resultCode(响应码)
     * @param resultDesc resultDesc(响应内容):描述操作失败的原因
     */
    public void postBIBind2UnBind(String customerId, String deviceId, String operFlag, String operBeginTime,
            String operEndTime, String resultCode, String resultDesc) {
        // Each optional field below is set only for a non-empty argument. For example, customerId
        // "" leaves the field null, so the customerId key is absent from the JSON rather than sent
        // as "".
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(customerId)) {
            requestParams.setCustomerId(customerId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            requestParams.setDeviceId(deviceId);
        }
        // 所在地置空
        requestParams.setUserProvince("");
        requestParams.setUserCity("");
        if (!TextUtils.isEmpty(operFlag)) {
            requestParams.setOperFlag(operFlag);
        }
        if (!TextUtils.isEmpty(operBeginTime)) {
            requestParams.setOperBeginTime(operBeginTime);
        }
        if (!TextUtils.isEmpty(operEndTime)) {
            requestParams.setOperEndTime(operEndTime);
        }
        if (!TextUtils.isEmpty(resultCode)) {
            requestParams.setResultCode(resultCode);
        }
        if (!TextUtils.isEmpty(resultDesc)) {
            requestParams.setResultDesc(resultDesc);
        }
        Gson gson = new Gson();
        // This JSON string becomes the request body: it is stored as the task's param body, and
        // BIBind2UnBindTask.getPostBody returns getParamBody().
        String rqStr = gson.toJson(requestParams);
        BIBind2UnBindTask biHomeTask = new BIBind2UnBindTask();
        // Id 0 is the value the listener below compares against to recognise this task's result.
        biHomeTask.setId(0);
        biHomeTask.setHeadersTypeAndParamBody(5, rqStr);
        biHomeTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only a result whose task id is 0 is looked at, and the return value of isSuccess
                // is discarded, so success and failure are handled the same way.
                if (task.getId() == 0) {
                    result.isSuccess();
                }
            }
        });
        biHomeTask.execute();
    }
}
