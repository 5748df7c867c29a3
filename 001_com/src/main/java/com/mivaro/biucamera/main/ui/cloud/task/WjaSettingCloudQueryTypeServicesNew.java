/*
 * Fetches the cloud-mall product list through the SDK and hands it to the UI callback.
 * queryProduct calls cloudMallQuerySet, whose callback runs off the main flow. That callback
 * parses the JSON reply into DataBeanGetOrderNew beans and posts them, or a failure, through the
 * base class's message methods. handleMessage then takes each posted message and calls the
 * registered QueryProductCallback.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 留言：店铺分页查询接口（新版）
 */
public class WjaSettingCloudQueryTypeServicesNew
        extends BaseWjaServices<WjaSettingCloudQueryTypeServicesNew.QueryProductCallback> {
    private static final String TAG = "QueryTypeServicesNew";

    /**
     * Callers implement this to receive the parsed list; failures arrive through the inherited
     * onMainServicesFail.
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        void queryProductMainSuccess(List<DataBeanGetOrderNew> msg);

    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered, a posted result is dropped.
        if (mMainCallback == null) {
            return;
        }
        // The codes here must match the ones the SDK callback posts: 33 for a list and 0 for
        // failure.
        switch (msg.what) {
            case 33:
                // obj can be null when the reply had no responseData, so implementers must handle
                // a null list.
                mMainCallback.queryProductMainSuccess((List<DataBeanGetOrderNew>) msg.obj);
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;

        }
    }

    /**
     * 店铺分页查询接口
     * @param  userType   用户类型
     * @param  goodsType 服务类型
     * @param  goodsNo  商品编码
     * @param  goodsNum 商品数量
     * @param  payWay 支付方式
     * @param  source 商品来源
     */
    public void queryProduct(String userType,
                             String goodsType,
                             String goodsNo,
                             String goodsNum,
                             String payWay,
                             String source) {
        String text = source;
        // Only userType, goodsNo, goodsNum and source are passed on to the SDK.
        BiuSdkManager.getInstance().cloudMallQuerySet(userType, goodsNo, goodsNum, text, new ICallBack() {
            @Override
            public void onSuccess(String isSuccess) {
                // An empty or null reply is treated as a failure at the else branch below.
                if (!TextUtils.isEmpty(isSuccess)) {
                    LogX.easyD(TAG, "onResult | isSuccess:" + isSuccess);
                    try {
                        JSONObject object = new JSONObject(isSuccess);
                        // getString throws if responseCode is missing, and the catch below turns
                        // that into a failure message.
                        String code = object.getString("responseCode");
                        if ("0".equals(code)) {
                            List<DataBeanGetOrderNew> orderList=new ArrayList<>();
                            if (object.has("responseData")) {
                                JSONArray array = object.getJSONArray("responseData");
                                for (int i = 0; i < array.length(); i++) {
                                    // optJSONObject returns null for entries that are not objects,
                                    // so they are skipped; an array of three where one is a plain
                                    // string yields a list of two beans.
                                    JSONObject object1 = array.optJSONObject(i);
                                    if ( object1!= null) {
                                        String test = object1.toString();
                                        // Each element is turned back into a string and parsed by
                                        // Gson, so a malformed element throws and fails the whole
                                        // query.
                                        DataBeanGetOrderNew bean = new Gson().fromJson(test, DataBeanGetOrderNew.class);
                                        orderList.add(bean);
                                    }
                                }
                                sendMessage(33, orderList);
                                String test = "onResult | orderList: dataBean: " + orderList;
                            } else {
                                // A successful reply with no responseData still counts as success,
                                // but carries a null list rather than an empty one.
                                sendMessage(33, null);
                            }
                        }
                    } catch (Exception e) {
                        sendFailMessage();
                    }
                }else {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Log.e(TAG, "errMsg" );
                sendFailMessage();
            }
        });
    }

}
