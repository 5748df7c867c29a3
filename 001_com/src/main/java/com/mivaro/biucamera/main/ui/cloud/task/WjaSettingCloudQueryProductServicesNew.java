/*
 * Loads the cloud-mall goods list through BiuSdkManager and delivers it to a QueryProductCallback
 * through the BaseWjaServices message path. queryProduct forwards category, sub-category, applt,
 * user type, source and goods type to the SDK. The success callback parses responseData into
 * DataBeanProjectsNew items and posts what=33, while SDK failures and parse errors post a failure
 * message. handleMessage maps 33 to queryProductMainSuccess and 0 to onMainServicesFail, and
 * ignores messages while no callback is attached.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.cloud.bean.DataBeanProjectsNew;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WjaSettingCloudQueryProductServicesNew extends BaseWjaServices<WjaSettingCloudQueryProductServicesNew.QueryProductCallback> {
    private static final String TAG = "QueryProductServicesNew";

    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        public void queryProductMainSuccess(List<DataBeanProjectsNew> orderList);
    }

    /**
     * goodsCategory and goodsSubCategory go into the JSON as numbers, while userType is converted
     * to text; a JSONException is only printed.
     */
    private String creatParamBodyStr(int goodsCategory, int subCategory, String applt, String deviceId, int userType, String source, String terminalType, String goodsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsCategory", goodsCategory);
            jsonObject.put("goodsSubCategory", subCategory);
            jsonObject.put("applt", applt);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("userType", userType + "");
            jsonObject.put("source", source);
            jsonObject.put("terminalType", terminalType);
            jsonObject.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void queryProduct(int goodsCategory, int subCategory, String applt, String deviceId, int userType, String source, String terminalType, String goodsType) {
        BiuSdkManager.getInstance().cloudMallQueryGoodsList(goodsCategory, subCategory, applt, userType, source, goodsType,
                new ICallBack() {
                    @Override
                    public void onSuccess(String body) {
                        LogX.easyD(TAG, "onResult | body:" + body);
                        // Malformed JSON or a missing responseCode throws inside this block, and
                        // the catch reports it as a failure.
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String responseCode = jsonObject.getString("responseCode"); //0：成功
                            if ("0".equals(responseCode)) {
                                List<DataBeanProjectsNew> orderList = new ArrayList<>();
                                //解析JSONObject中的jsonObject
                                if (jsonObject.has("responseData")) {
                                    JSONArray jsonArry = jsonObject.getJSONArray("responseData");
                                    if (jsonArry != null && jsonArry.length() > 0) {
                                        for (int i = 0; i < jsonArry.length(); i++) {
                                            // Elements that are not JSON objects come back null
                                            // from optJSONObject and are skipped, so the list can
                                            // be shorter than the array.
                                            JSONObject dataJson = jsonArry.optJSONObject(i);
                                            if (dataJson != null) {
                                                DataBeanProjectsNew dataBean = new Gson().fromJson(dataJson.toString(), DataBeanProjectsNew.class);
                                                orderList.add(dataBean);
                                            }
                                        }
                                    }
                                    sendMessage(33, orderList);
                                } else {
                                    sendMessage(33, null);
                                }

                            }
                        } catch (Exception e) {
                            sendFailMessage();
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        Log.e(TAG, reason);
                        sendFailMessage();

                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }

        // 33 carries the goods list (or null) in msg.obj, 0 reports failure, and any other code is
        // ignored.
        switch (msg.what) {
            case 33:
                mMainCallback.queryProductMainSuccess((List<DataBeanProjectsNew>) msg.obj);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
            default:
                break;
        }
    }

}
