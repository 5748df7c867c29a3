/*
 * Requests the goods list from SmartHomeUrlsItApig.queryGoodsList using a JSON body built from
 * eight arguments, and passes the parsed list to the callback. queryProduct serializes the
 * arguments through createParamBodyStr and runs a MyNetWorkWithJsonParamsTask. When the response
 * code is "0", it posts message 33 with the response data. handleMessage turns message 33 into
 * queryProductMainSuccess and message 0 into onMainServicesFail.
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
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanProjectsNew;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WjaSettingCloudQueryProductServicesNew extends BaseWjaServices<WjaSettingCloudQueryProductServicesNew.QueryProductCallback> {

    private static final String TAG = "QueryProductServicesNew";

    /**
     * goodsList may be null, because a response with code "0" and no data is still posted as a
     * success.
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        void queryProductMainSuccess(List<DataBeanProjectsNew> goodsList);
    }

    /**
     * Each argument is stored under its own parameter name. Only userType is converted to a
     * string, so a userType of 2 is sent as "2" while goodsCategory stays a JSON number.
     */
    private String createParamBodyStr(int goodsCategory, int goodsSubCategory, String applt,
                                      String deviceId, int userType, String source,
                                      String terminalType, String goodsType) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goodsCategory", goodsCategory);
        paramMap.put("goodsSubCategory", goodsSubCategory);
        paramMap.put("applt", applt);
        paramMap.put("deviceId", deviceId);
        paramMap.put("userType", Integer.toString(userType));
        paramMap.put("source", source);
        paramMap.put("terminalType", terminalType);
        paramMap.put("goodsType", goodsType);
        return GsonUtils.toJson(paramMap);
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
                List<DataBeanProjectsNew> goodsList = (List<DataBeanProjectsNew>) msg.obj;
                mMainCallback.queryProductMainSuccess(goodsList);
                break;
            default:
                break;
        }
    }

    public void queryProduct(int goodsCategory, int goodsSubCategory, String applt,
                             String deviceId, int userType, String source, String terminalType,
                             String goodsType) {

        String paramBody = createParamBodyStr(goodsCategory, goodsSubCategory, applt, deviceId,
                userType, source, terminalType, goodsType);

        MyNetWorkWithJsonParamsTask networkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.queryGoodsList,
                10, paramBody, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // Only a null body fails here; an empty string still goes on to parsing.
                if (result == null) {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                    return;
                }
                HttpItapigBaseBean<List<DataBeanProjectsNew>> orderList = null;
                try {
                    // A parse exception leaves orderList null, and the check below treats that as
                    // a failure.
                    orderList = GsonUtils.fromJsonArray(result,
                            DataBeanProjectsNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any code other than "0", including a missing one, ends in failure and logs the
                // same text as a null body.
                if (orderList != null && "0".equals(orderList.getResponseCode())) {
                    if (orderList.getResponseData() != null) {
                        List<DataBeanProjectsNew> dataBean = orderList.getResponseData();
                        sendMessage(33, dataBean);
                    } else {
                        sendMessage(33, null);
                    }
                } else {
                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errorType, String desc) {
                Log.e(TAG, "Result is " + desc);
                sendFailMessage();
            }
        });
        networkWithJsonParamsTask.execute();
    }
}
