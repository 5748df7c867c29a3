/*
 * Gives the lock home screen its data. Two methods read device info and status maps from the SDK
 * singleton, and four send JSON bodies through MyNetWorkWithJsonParamsTask to SmartHomeUrlsItApig
 * endpoints. Each network method builds a string map, serializes it with GsonUtils and reports
 * through IBaseModel.CallBack. reportData, getMasterKey and checkUpdate require responseCode "0",
 * while getReportedData passes any non-null body through. No state is kept between calls.
 */
package com.smarthome.puretownlock.home;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.home.bean.ResponseMasterKeyBean;
import com.smarthome.puretownlock.settings.bean.OtaResponse;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.HashMap;
import java.util.Map;

public class PuretownMainModel {

    /**
     * 获取设备信息字段
     *
     * @return
     */
    public HashMap<String, String> getDeviceInfo() {
        return SnPuretownLockSDK.getInstance().getDeviceInfo();
    }

    /**
     * 获取设备状态字段
     *
     * @return
     */
    public HashMap<String, String> getDeviceStatus() {
        return SnPuretownLockSDK.getInstance().getDeviceStatus();
    }

    /**
     * 上报门锁数据
     *
     * @param deviceId
     * @param type
     * @param msgType
     * @param msgContent
     * @param callBack
     */
    public void reportData(String deviceId, String type, String msgType, String msgContent, String passType, final IBaseModel.CallBack<String> callBack) {
        // The body nests JSON inside JSON, for example
        // {"deviceId":"d1","type":"t","userId":"u1","reportData":"{\"msgType\":\"m\",\"msgContent\":\"c\"}"},
        // where reportData is a string field.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("type", type);
        // With no user bean the callback gets a failure and no request is sent.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            callBack.fail("UserBean is null");
            return;
        }
        String userId = ApplicationUtils.getInstance().getUserBean().userId;
        params.put("userId", userId);

        Map<String, String> rep = new HashMap<>();
        rep.put("msgType", msgType);
        rep.put("msgContent", msgContent);
        // passType is added only when it is not blank, so the inner object may hold either two
        // keys or three.
        if (StringUtil.isNotBlank(passType)) {
            rep.put("passType", passType);
        }
        params.put("reportData", GsonUtils.toJson(rep));

        String s = GsonUtils.toJson(params);
        LogX.e("System", "上报:" + s);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setHistoryData, 10, s, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                // The failure text is the code joined directly to the message, so 500 and "err"
                // become "500err".
                callBack.fail(i + s);
            }

            @Override
            public void getSuccess(String s) {
                if (s != null) {
                    HttpItapigBaseBean httpItapigBaseBean = null;
                    // A parse exception is only printed, which leaves the bean null and ends in
                    // the generic failure.
                    try {
                        httpItapigBaseBean = GsonUtils.fromJson(s, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBaseBean != null) {
                        // On success the callback gets the raw response string, not the parsed
                        // bean.
                        if ("0".equals(httpItapigBaseBean.getResponseCode())) {
                            callBack.success(s);
                        } else {
                            callBack.fail("错误！");
                        }

                    } else {
                        callBack.fail("错误！");
                    }
                } else {
                    callBack.fail("错误！");
                }

            }
        }).execute();

    }


    /**
     * 获取返回数据
     *
     * @param deviceId
     * @param modelId
     * @param type
     */
    public void getReportedData(String deviceId, String modelId, String type, String msgContent, String msgType, final IBaseModel.CallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // modelId is left out of the request when it is blank.
        if (StringUtil.isNotBlank(modelId)) {
            params.put("modelId", modelId);
        }

        params.put("type", type);
        // Unlike reportData, a missing user bean here shows a toast and returns without calling
        // the callback.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            TipToast.tip("UserBean is null");
            return;
        }
        params.put("userId", ApplicationUtils.getInstance().getUserBean().userId);

        Map<String, String> rep = new HashMap<>();
        rep.put("msgType", msgType);
        rep.put("msgContent", msgContent);

        // The inner object goes under the key req here, not reportData.
        params.put("req", GsonUtils.toJson(rep));

        String s = GsonUtils.toJson(params);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getHistoryData, 10, s, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                callBack.fail(i + s);
            }

            @Override
            public void getSuccess(String s) {
                // No response code is checked, so the caller must parse the body and decide
                // whether it succeeded.
                if (s != null) {
                    callBack.success(s);
                } else {
                    callBack.fail("获取门锁数据失败！");
                }
            }
        }).execute();
    }

    public void getMasterKey(String deviceId, String code, String deviceModel, final IBaseModel.CallBack<ResponseMasterKeyBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId",deviceId);
        params.put("code",code);
        params.put("modelId",deviceModel);
        String s = GsonUtils.toJson(params);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getDeviceCustomConfig, 10, s, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                callBack.fail(i+s);
            }

            @Override
            public void getSuccess(String s) {
                try {
                    //解析数据
                    if (s==null){
                        callBack.fail(null);
                        return;
                    }
                    HttpItapigBaseBean<ResponseMasterKeyBean> iTapigBean = GsonUtils.fromJsonObject(s, ResponseMasterKeyBean.class);
                    // Both levels must be "0", the outer responseCode and the inner code. For
                    // example, outer "0" with inner "1" ends in fail(null), and every failure in
                    // this method passes null.
                    if (iTapigBean == null || !"0".equals(iTapigBean.getResponseCode())){
                        //错误，不处理
                        callBack.fail(null);
                        return;
                    }
                    ResponseMasterKeyBean responseData = iTapigBean.getResponseData();
                    if (responseData !=null && responseData.getCode() !=null && responseData.getCode().equals("0")){
                        //成功
                        callBack.success(responseData);
                        return;
                    }
                    //请求成功，获取数据失败，不处理
                    callBack.fail(null);
                }catch (Exception e){
                    callBack.fail(null);
                }
            }
        }).execute();

    }

    /**
     * 检查升级
     *
     * @param deviceId
     * @param callBack
     */
    public void checkUpdate(String deviceId, final IBaseModel.CallBack<OtaResponse> callBack) {
        // The deviceId string is sent as the entire request body, not wrapped in a JSON map.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getDevOtaVer, 10, deviceId, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                callBack.fail(i + s);
            }

            @Override
            public void getSuccess(String s) {
                try {
                    HttpItapigBaseBean<OtaResponse> iTapigBean = GsonUtils.fromJsonObject(s, OtaResponse.class);
                    if (iTapigBean != null) {
                        if ("0".equals(iTapigBean.getResponseCode())) {
                            // A "0" response code can still hand the callback a null responseData,
                            // because the data itself is not checked.
                            callBack.success(iTapigBean.getResponseData());
                        } else {
                            callBack.fail("获取数据失败");
                        }
                    } else {
                        callBack.fail("获取数据失败");
                    }
                } catch (Exception e) {
                    callBack.fail("解析数据失败");
                }
            }
        }).execute();
    }
}
