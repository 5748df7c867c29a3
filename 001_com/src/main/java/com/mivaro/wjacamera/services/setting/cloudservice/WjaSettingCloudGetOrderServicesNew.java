/*
 * Queries the order list from the ItApig queryOrderList endpoint. It sends a JSON body of paging
 * and filter fields and returns a list of GetOrderBean through GetOrderCallback. With no network,
 * code 42 is posted and no request is made. A reply that parses but has a code other than "0", or
 * has no responseData, still posts code 32 with a null list. Only a null body or a transport
 * failure reaches onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.util.Log;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.GetOrderBean;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 设置-云服务
 * <p>
 */
public class WjaSettingCloudGetOrderServicesNew extends BaseWjaServices<WjaSettingCloudGetOrderServicesNew.GetOrderCallback> {

    private static final String TAG = "GetOrderServicesNew";

    /**
     * Every value is sent as a string. userType is joined to an empty string, so 2 becomes "2".
     * Null arguments are passed to Gson as they are.
     */
    private String createParamBodyStr(int userType, String deviceId, String status, String timeFlag, String pageNum, String pageSize, String terminalType, String source, String goodsType) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("userType", "" + userType);
        map.put("deviceId", deviceId);
        map.put("status", status);
        map.put("timeFlag", timeFlag);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("terminalType", terminalType);
        map.put("source", source);
        map.put("goodsType", goodsType);
        return GsonUtils.toJson(map);
    }

    public void getOrder(int userType, String deviceId, String status, String timeFlag, String pageNum, String pageSize, String terminalType, String source, String goodsType) {

        // The network is checked first, so no task is created while offline.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {//无网络

            sendEmptyMessage(42);
            return;
        }

        String json = createParamBodyStr(userType, deviceId, status, timeFlag, pageNum, pageSize, terminalType, source, goodsType);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryOrderList, 10, json, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String text) {

                if (null != text) {
                    HttpItapigBaseBean responseBean = null;
                    try {
                        // Parses the body with GetOrderBean as the element type of responseData.
                        // An exception is only printed and leaves responseBean null, which the
                        // branch below reports as an empty result rather than a failure.
                        responseBean = GsonUtils.fromJsonArray(text, GetOrderBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                        if (responseBean.getResponseData() != null) {
                            // The unchecked cast relies on fromJsonArray having built GetOrderBean
                            // elements.
                            List<GetOrderBean> dataBean = (List<GetOrderBean>) responseBean.getResponseData();
                            String result = "";
                            sendMessage(32, dataBean);
                            result = "onResult | orderList: dataBean: " + dataBean;
                        } else {
                            // A null list means either no responseData or a rejected request; the
                            // caller cannot tell these apart.
                            sendMessage(32, null);
                        }
                    } else {
                        sendMessage(32, null);
                    }
                } else {

                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int arg0, String error) {
                Log.e(TAG, "Result is " + error);
                sendFailMessage();
            }
        }).execute();
    }

    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        // Code 32 may carry null, so getOrderMainSuccess must handle a null list as well as an
        // empty one.
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 42:
                mMainCallback.noNetWork();
                break;
            case 32:
                mMainCallback.getOrderMainSuccess((List<GetOrderBean>)msg.obj);
                break;
        }
    }

    /**
     * noNetWork pairs with code 42 and getOrderMainSuccess with code 32. Transport failures come
     * through the inherited onMainServicesFail.
     */
    public interface GetOrderCallback extends OnBaseServicesMainCallback {
        void noNetWork();//没网络

        void getOrderMainSuccess(List<GetOrderBean> orders);
    }
}
