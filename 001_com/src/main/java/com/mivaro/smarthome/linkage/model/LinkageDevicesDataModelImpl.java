/*
 * Fetches device information for linkage editing. queryLinkageDevices lists the devices of the
 * current family for a type. querySpecifyCmd fetches one device's key list and, for type "0",
 * picks the entry that matches a property id. Both build a JSON body from a HashMap, run a
 * MyNetWorkWithJsonParamsTask and answer from its listener. The class keeps no state between
 * calls.
 */
package com.mivaro.smarthome.linkage.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse;
import com.mivaro.smarthome.linkage.task.resbean.LinkageShModelKeyModelRes;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkageDevicesDataModelImpl {

    public void queryLinkageDevices(String type, final IBaseModel.CallBack callBack) {
        // The family id is read from ApplicationUtils at call time, so switching family between
        // calls changes which devices are queried.
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        Map<String, String> param = new HashMap<>();
        param.put("familyId", familyId);
        param.put("type", type);
        String jsonStr = GsonUtils.toJson(param);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageQueryDeviceInfo,
                10, jsonStr, true, new DoNetInterFace() {

            @Override
            public void getFail(int statusCode, String content) {
                LogX.i("LinkageDevicesDataModelImpl", "content" + statusCode);
                // Transport failures always report the fixed "Fail" message; the status code is
                // only logged.
                callBack.fail("Fail");
            }

            @Override
            public void getSuccess(String content) {
                LogX.i("LinkageDevicesDataModelImpl", content);
                try {
                    HttpItapigBaseBean responseBean = GsonUtils.fromJsonObject(content,
                            LinkageQueryDeviceInfoResponse.class);
                    // Any reply that parses hands its data to success, whatever its response code.
                    // An unparsable reply also gives success(null), so null data means nothing was
                    // read, and fail is reserved for transport errors.
                    if (responseBean != null) {
                        callBack.success(responseBean.getResponseData());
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


    /**
     * Asks for the key list of one device. What the callback receives depends on type: for "0" it
     * is a single LinkageShModelKeyListBean, otherwise the whole LinkageShModelKeyModelRes.
     */
    public void querySpecifyCmd(String deviceId, String type, String snPropertyId, String symbol,
            final IBaseModel.CallBack
                    callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("type", type);
        params.put("snPropertyId", snPropertyId);
        params.put("symbol", symbol);
        String json = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageQuerySpecifyCmd, 10, json, true,
                new DoNetInterFace() {

                    @Override
                    public void getFail(int statusCode, String content) {
                        // Failures in this method are shown to the user as a toast and are not
                        // passed to the callback.
                        ToastUtil.showToast("查询失败！", 0);
                    }

                    @Override
                    public void getSuccess(String content) {
                        if (content != null) {
                            LogX.i("LKQueryDeviceInfo", "data = " + content);
                            // It starts as null so that a parse exception leads to the failure
                            // toast below rather than escaping the listener.
                            HttpItapigBaseBean responseBean = null;
                            try {
                                responseBean = GsonUtils.fromJsonObject(content,
                                        LinkageShModelKeyModelRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                                LinkageShModelKeyModelRes modelKeyOneMRes =
                                        (LinkageShModelKeyModelRes) responseBean.getResponseData();
                                if (modelKeyOneMRes == null) {
                                    ToastUtil.showToast("查询失败！",
                                            0);
                                    return;
                                }
                                List<LinkageShModelKeyListBean> shModelKeyList = modelKeyOneMRes.
                                        getShModelKey();
                                if (ListUtils.isEmpty(shModelKeyList)) {
                                    return;
                                }
                                // For example, with keys "temp" and "mode" and snPropertyId
                                // "mode", the loop passes "temp", matches "mode" and returns that
                                // bean. The comparison is exact and case-sensitive.
                                if ("0".equals(type)) {
                                    for (int i = 0; i < shModelKeyList.size(); i++) {
                                        // A null entry or null key ends the search at that point,
                                        // so entries after it are not checked.
                                        if (shModelKeyList.get(i) == null ||
                                                shModelKeyList.get(i).getKey() == null) {
                                            return;
                                        }
                                        if (shModelKeyList.get(i).getKey().equals(snPropertyId)) {
                                            LinkageShModelKeyListBean bean = shModelKeyList.get(i);
                                            callBack.success(bean);
                                            return;
                                        }
                                    }
                                } else {
                                    // Any type other than "0", including null, receives the whole
                                    // response object.
                                    callBack.success(modelKeyOneMRes);
                                }
                            } else {
                                ToastUtil.showToast("查询失败！", 0);
                            }
                        } else {
                            ToastUtil.showToast("查询失败！", 0);
                        }
                    }

                });
        task.execute();
    }
}
