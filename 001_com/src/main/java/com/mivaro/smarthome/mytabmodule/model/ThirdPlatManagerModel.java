/*
 * Wraps the requests behind third-party platform management. It lists authorized platforms, lists
 * a platform's devices split by bind state for one model, saves the device choices back, and looks
 * up product information for a model. The first three methods send JSON bodies through
 * MyNetWorkWithJsonParamsTask subclasses whose getMethod returns 1; each parses the reply with
 * GsonUtils and requires responseCode "0". Device info instead goes through a
 * QueryProductModelHelpTask, whose listener matches results by a fixed task id. Results reach
 * callers only through the IBaseModel.CallBack passed to each method, and the class keeps no state
 * beyond two constants.
 */
package com.mivaro.smarthome.mytabmodule.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseBean;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseReturnBean;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ThirdPlatManagerModel {

    private static final String TAG = "ThirdPlatManagerModel";

    /**
     * Set as the id of the product query and checked in its listener; results carrying any other
     * id are ignored there.
     */
    private static final int QueryProductModelHelpTaskID = 999;


    /**
     * 获取第三方平台列表
     */
    public void requestThirdPlatList(final IBaseModel.CallBack<List<ThirdPlatManagerBean.DataBean>> callBack) {
        // The body is an empty string, so this request sends no parameters.
        final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getOauthList,
                10, "", true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                LogX.easyE(TAG, "getFail | code:" + errorType + ",desc:" + errorMsg);
                // The transport message is forwarded as is, not replaced by a fixed text as the
                // feedback models do.
                callBack.fail(errorMsg);
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isBlank(result)) {
                    callBack.fail("content is empty.");
                    return;
                }

                // Both the parsing and the unchecked cast below sit inside this try, so any
                // exception while handling the body is reported as "parse fail.".
                try {
                    HttpItapigBaseBean bean = GsonUtils.fromJsonArray(result, ThirdPlatManagerBean.DataBean.class);
                    if (bean == null || !"0".equals(bean.getResponseCode())) {
                        callBack.fail("request fail.");
                        return;
                    }

                    List<ThirdPlatManagerBean.DataBean> responseData = (List<ThirdPlatManagerBean.DataBean>) bean.getResponseData();
                    // An empty list still counts as success here; only a null data list is treated
                    // as a failure.
                    if (responseData != null) {
                        callBack.success(responseData);
                    } else {
                        callBack.fail("request fail.");
                    }
                } catch (Exception e) {
                    LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                    callBack.fail("parse fail.");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }


    /**
     * 获取第三方设备列表
     *
     * @param channelNo 渠道编码
     * @param modelId   绑定点击的设备modleId
     */
    public void getThirdPlatAuthorDeviceList(final String channelNo, final String modelId, final IBaseModel.CallBack<ThirdPlatDeviceChooseReturnBean> callBack) {
        // Only channelNo is sent to the server. modelId stays local and is used only to sort the
        // reply.
        Map<String, String> params = new HashMap<>();
        params.put("channelNo", channelNo);
        final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getThirdDeviceList,
                10, GsonUtils.toJson(params), true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                LogX.easyE(TAG, "getFail | code:" + errorType + ",desc:" + errorMsg);
                callBack.fail(errorMsg);
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isBlank(result)) {
                    callBack.fail("content is empty.");
                    return;
                }

                try {
                    HttpItapigBaseBean bean = GsonUtils.fromJsonArray(result, ThirdPlatDeviceChooseBean.class);
                    if (bean == null || !"0".equals(bean.getResponseCode())) {
                        callBack.fail("request fail.");
                        return;
                    }

                    List<ThirdPlatDeviceChooseBean> responseData = (List<ThirdPlatDeviceChooseBean>) bean.getResponseData();
                    // Created before the null check so that a null data list still yields success,
                    // with a return bean whose lists were never set.
                    final ThirdPlatDeviceChooseReturnBean chooseReturnBean = new ThirdPlatDeviceChooseReturnBean();
                    if (responseData != null) {
                        List<ThirdPlatDeviceChooseBean> bindList = new LinkedList<>();
                        List<ThirdPlatDeviceChooseBean> unBindList = new LinkedList<>();
                        List<ThirdPlatDeviceChooseBean> otherUnbindList = new LinkedList<>();

                        // Null entries are skipped, and each device lands in at most one list.
                        // Devices of the clicked model go to the bind or unbind list according to
                        // isSign. Devices of other models are kept only when unsigned. Example
                        // with modelId "M1": a signed M1 device goes to bindList, an unsigned M1
                        // device to unBindList, an unsigned M2 device to otherUnbindList, and a
                        // signed M2 device is dropped.
                        for (ThirdPlatDeviceChooseBean chooseBean : responseData) {
                            if (chooseBean == null) {
                                continue;
                            }
                            if (StringUtil.equals(chooseBean.getModelId(), modelId)) {
                                if (chooseBean.isSign()) {//绑定
                                    bindList.add(chooseBean);
                                } else {//解绑
                                    // The sign field of these parsed objects is changed to "1"
                                    // before they are listed, so the caller receives them already
                                    // altered.
                                    chooseBean.setSign("1");
                                    unBindList.add(chooseBean);
                                }
                            } else if (!chooseBean.isSign()) {
                                otherUnbindList.add(chooseBean);
                            }
                        }
                        chooseReturnBean.setBindPidDeviceList(bindList);
                        chooseReturnBean.setUnBindPidDeviceList(unBindList);
                        chooseReturnBean.setOtherDeviceUnbindList(otherUnbindList);
                        callBack.success(chooseReturnBean);
                    } else {
                        callBack.success(chooseReturnBean);
                    }
                } catch (Exception e) {
                    LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                    callBack.fail("parse fail.");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }


    /**
     * 第三方平台绑定设备
     *
     * @param channelNo      渠道编码
     * @param chooseBeanList 全部设备列表（包含绑定、未绑定、是否对此pid沟通）
     */
    public void setThirdPlatAuthorDeviceList(final String channelNo, List<ThirdPlatDeviceChooseBean> chooseBeanList, final IBaseModel.CallBack<String> callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("channelNo", channelNo);
        // The full list is serialized under the key "devicelist" alongside channelNo. Any sign
        // values changed by getThirdPlatAuthorDeviceList are therefore sent exactly as they stand.
        params.put("devicelist", chooseBeanList);

        final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setThirdDeviceList,
                10, GsonUtils.toJson(params), true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                LogX.easyE(TAG, "getFail | code:" + errorType + ",desc:" + errorMsg);
                callBack.fail(errorMsg);
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isBlank(result)) {
                    callBack.fail("content is empty.");
                    return;
                }

                try {
                    // The reply is parsed as a plain base bean because only its response code is
                    // read; success receives a fixed message string, not server data.
                    HttpItapigBaseBean bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                    if (bean != null && "0".equals(bean.getResponseCode())) {
                        callBack.success("\u8bbe\u7f6e\u6210\u529f");
                    } else {
                        callBack.fail("\u8bbe\u7f6e\u5931\u8d25");
                    }
                } catch (Exception e) {
                    LogX.easyE(TAG, "getSuccess | e:" + e.getMessage());
                    callBack.fail("parse fail.");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }



    /**
     * 查询产品信息
     */
    public void requestDeviceInfo(String modelId, final IBaseModel.CallBack<ProductModelData> callBack) {
        // With no network the method reports a failure and returns at once.
        if (!HttpUtil.isNetworkConnected()) {
            callBack.fail("network unavailable.");
            return;
        }
        QueryProductModelHelpTask queryHelpTask = new QueryProductModelHelpTask();
        queryHelpTask.setModelId(modelId);
        queryHelpTask.setId(QueryProductModelHelpTaskID);
        queryHelpTask.setHeadersTypeAndParamBody(3, "");
        queryHelpTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failed results, a null data string and an empty data list are reported as
                // failures.
                if (QueryProductModelHelpTaskID == task.getId() && result.isSuccess()) {
                    String data = (String) result.getData();
                    if (data == null) {
                        callBack.fail("content is empty.");
                        return;
                    }
                    try {
                        // A null resp would throw inside the try when its data is read, and that
                        // case is reported as "parse fail.".
                        ProductModelResp resp = GsonUtils.fromJson(data, ProductModelResp.class);
                        if (ListUtils.isEmpty(resp.getData())) {
                            callBack.fail("request fail.");
                            return;
                        }
                        // Only the first entry of the data list is returned and later entries are
                        // ignored. The cast is unchecked, so an element of a different type throws
                        // and ends in "parse fail.".
                        ProductModelData productData = (ProductModelData) resp.getData().get(0);
                        callBack.success(productData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.fail("parse fail.");
                    }
                } else if (QueryProductModelHelpTaskID == task.getId()) {
                    // Failed results for this task id end in "request fail.", while results for
                    // any other id produce no callback at all.
                    callBack.fail("request fail.");
                }

            }
        });
        queryHelpTask.execute();
    }


}
