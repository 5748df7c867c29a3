/*
 * Builds a JSON query from the caller's arguments, posts it to the queryRightsCurUid endpoint
 * through WjaServerModel, and turns the reply into a list of DataBeanGetOrderNew beans. The
 * network callback never calls the caller directly. It posts CODE_QUERYPRODUCT_ALARM_VIDEO or
 * CODE_FAIL through the Handler inherited from BaseWjaServices, and handleMessage then calls the
 * QueryProductCallback on the thread that created this service. addCallBack must be called before
 * the reply arrives, or the result is dropped.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanGetOrderNew;
import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.HandlerFlagConst;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;
import com.mivaro.bkzjmlock.services.WjaServerModel;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * ==============================
 * desc:获取服务列表
 * ==============================
 */
public class WjaSettingCloudQueryTypeServicesNew extends BaseWjaServices<WjaSettingCloudQueryTypeServicesNew.QueryProductCallback> {

    private static final String TAG = "QueryTypeServicesNew";

    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        /**
         * Receives the parsed list. It is null when the reply has no responseData, and empty when
         * the array is empty or holds no object elements.
         */
        void queryProductMainSuccess(List<DataBeanGetOrderNew> list);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case HandlerFlagConst.CODE_FAIL :
                mMainCallback.onMainServicesFail();
                break;
            case HandlerFlagConst.CODE_QUERYPRODUCT_ALARM_VIDEO :
                // msg.obj is the list posted by queryProduct, or null; the cast is unchecked.
                mMainCallback.queryProductMainSuccess(((List<DataBeanGetOrderNew>) msg.obj));
                break;
            default:
                break;
        }
    }

    /**
     * 智能云服务查询
     *
     * @param autoType 用户类型
     * @param deviceId 设备ID
     * @param payType  支付渠道
     * @param source   服务来源
     * @param latn     未使用
     * @param iotImei  商品类型
     */
    public void queryProduct(String autoType, String deviceId, String payType, String source, String latn, String iotImei) {
        // The keys sent differ from the argument names: autoType goes out as userType, payType as
        // payChannel and iotImei as goodsType. latn is not put in the map, and terminalType is
        // always 2.
        Map<String, Object> queryTypeParameter = new HashMap<>();
        queryTypeParameter.put("userType", autoType);
        queryTypeParameter.put("deviceId", deviceId);
        queryTypeParameter.put("payChannel", payType);
        queryTypeParameter.put("source", source);
        queryTypeParameter.put("terminalType", 2);
        queryTypeParameter.put("goodsType", iotImei);

        String content = GsonUtils.toJson(queryTypeParameter);

        WjaServerModel model = new WjaServerModel();

        model.sendMessage(SmartHomeUrlsItApig.queryRightsCurUid, content, new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                try {
                    String result = (String) o;
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if responseCode is missing, and a non-String o fails the
                    // cast above; both land in the catch and report failure, as does any code
                    // other than "0".
                    String responseCode = jsonObject.getString("responseCode");
                    if ("0".equals(responseCode)) {

                        List<DataBeanGetOrderNew> orderList = new ArrayList<>();
                        if (jsonObject.has("responseData")) {
                            JSONArray responseData = jsonObject.getJSONArray("responseData");
                            for (int i = 0; i < responseData.length(); i++) {
                                // optJSONObject yields null for elements that are not objects, so
                                // they are skipped: an array of three entries where one is a
                                // string gives a list of two beans.
                                JSONObject dataObj = responseData.optJSONObject(i);
                                if(dataObj != null) {
                                    DataBeanGetOrderNew dataBean = new Gson().fromJson(dataObj.toString(), DataBeanGetOrderNew.class);
                                    orderList.add(dataBean);
                                }
                            }

                            sendMessage(HandlerFlagConst.CODE_QUERYPRODUCT_ALARM_VIDEO, orderList);
                        } else {
                            sendMessage(HandlerFlagConst.CODE_QUERYPRODUCT_ALARM_VIDEO, null);
                        }
                    } else {
                        sendFailMessage();
                    }
                } catch (Exception e) {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object o) {
                sendFailMessage();
            }
        });

    }
}
