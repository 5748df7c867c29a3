/*
 * Queries the current user's rights from SmartHomeUrlsItApig.queryRightsCurUid and passes the
 * returned list of DataBeanGetOrderNew to the callback. queryProduct builds the JSON body and runs
 * a MyNetWorkWithJsonParamsTask. It posts message 33 only when the response code is "0" and data
 * is present; every other outcome goes to sendFailMessage. handleMessage maps message 33 to
 * queryProductMainSuccess and message 0 to onMainServicesFail, ignores other codes, and does
 * nothing when no callback is set.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.util.Log;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrderNew;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询云服务类型
 */

public class WjaSettingCloudQueryTypeServicesNew extends BaseWjaServices<WjaSettingCloudQueryTypeServicesNew.QueryProductCallback> {

    private static final String TAG = "QueryTypeServicesNew";

    /**
     * The success path posts the list only after a null check, so goodsList here holds data,
     * unlike the goods-list query in the other service.
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        void queryProductMainSuccess(List<DataBeanGetOrderNew> goodsList);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;

            case 33:
                List<DataBeanGetOrderNew> goodsList = (List<DataBeanGetOrderNew>) msg.obj;
                mMainCallback.queryProductMainSuccess(goodsList);
                break;
            default:
                break;
        }
    }

    /**
     * 查询套餐信息，payChannel 固定以空串提交
     */
    public void queryProduct(String userType, String deviceId, String payChannel, String source,
                             String terminalType, String goodsType) {

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userType", userType);
        paramMap.put("deviceId", deviceId);
        paramMap.put("payChannel", "");
        paramMap.put("source", source);
        paramMap.put("terminalType", terminalType);
        paramMap.put("goodsType", goodsType);
        // Every value is a string, so userType goes into the JSON exactly as the caller passed it,
        // for example "1".
        String paramBody = GsonUtils.toJson(paramMap);

        MyNetWorkWithJsonParamsTask networkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.queryRightsCurUid,
                10, paramBody, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                if (result == null) {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                    return;
                }
                HttpItapigBaseBean<List<DataBeanGetOrderNew>> orderList = null;
                try {
                    // A parse exception is only printed; it leaves orderList null, and the check
                    // below turns that into a failure.
                    orderList = GsonUtils.fromJsonArray(result, DataBeanGetOrderNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A code of "0" with null data counts as a failure here, as does any other code.
                if (orderList != null && "0".equals(orderList.getResponseCode())) {
                    if (orderList.getResponseData() != null) {
                        List<DataBeanGetOrderNew> dataBean = orderList.getResponseData();
                        sendMessage(33, dataBean);
                    } else {
                        sendFailMessage();
                    }
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errorType, String desc) {
                Log.e(TAG, "desc is " + desc);
                sendFailMessage();
            }
        });
        networkWithJsonParamsTask.execute();
    }
}
