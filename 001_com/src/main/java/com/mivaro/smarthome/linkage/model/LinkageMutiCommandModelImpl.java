/*
 * Fetches the current status of one device, identified by its id and model id, and returns it as a
 * LinkageStatusBean through IBaseModel.CallBack. The reply carries two codes: the outer response
 * code of the HTTP wrapper and the code inside LinkageStatusBean. The bean reaches the caller only
 * when both codes are "0". The class keeps no state between calls.
 */
package com.mivaro.smarthome.linkage.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.linkage.bean.LinkageStatusBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LinkageMutiCommandModelImpl {

    public void getDevicesStatus(String deviceId, String modelId,
            final IBaseModel.CallBack<LinkageStatusBean>callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("modelId", modelId);
        String json = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.sync, null,
                10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int statusCode, String content) {
                // Transport failures end in fail(null), so the caller gets neither a status code
                // nor content.
                callBack.fail(null);
            }

            @Override
            public void getSuccess(String content) {
                if (content == null) {
                    callBack.fail(null);
                } else {
                    // It starts as null so that a parse exception falls into the fail(null) branch
                    // below.
                    HttpItapigBaseBean responseBean = null;
                    try {
                        responseBean = GsonUtils.fromJsonObject(content,
                                LinkageStatusBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null body, a parse error or an outer code other than "0" all end in
                    // fail(null). An outer code of "0" with an inner code other than "0" ends in
                    // success(null), so callers must check for null even on success.
                    if (responseBean != null){
                        if ("0".equals(responseBean.getResponseCode())){
                            LinkageStatusBean linkageStatusBean = (LinkageStatusBean)responseBean.getResponseData();
                            if (linkageStatusBean!=null&&"0".equals(linkageStatusBean.getCode())){
                                callBack.success(linkageStatusBean);
                            }else{
                                callBack.success(null);
                            }
                        }else {
                            callBack.fail(null);
                        }
                    } else {
                        callBack.fail(null);
                    }
                }
            }
        });
        task.execute();
    }

}
