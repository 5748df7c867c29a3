/*
 * Fetches one camera's cruise order from the server and hands it to a CruiseOrderQueryCallback.
 * queryOrder builds a GET request for /v3/preset/get_cruise_order from the mac_id and sends it
 * through a new WjaServerModel. The async callback then posts either code 40 with the parsed
 * WjaCruiseOrderResponse or a failure message. handleMessage turns code 40 into
 * onCruiseOrderQuerySuccess and code 0 into onMainServicesFail. The TYPE_ constants are switch
 * values that WjaCruiseOrderSetServices reads from here.
 */
package com.mivaro.wjacamera.services.live.cruise;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cruise.WjaCruiseOrderResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaCruiseOrderQueryServices extends BaseWjaServices<WjaCruiseOrderQueryServices.CruiseOrderQueryCallback> {
    /**
     * These are cruise switch values; WjaCruiseOrderSetServices sends TYPE_OPEN (0) when enabling
     * and TYPE_CLOSE (1) when disabling.
     */
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_DISABLE = 2;
    public static final int TYPE_ABLE = 3;

    public void queryOrder(String macId) {
        WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // The mac_id goes both to the helper and into params. The request is only built here; it
        // is sent through the model below.
        String requestJson = wjaServerRequestHelper.getRequestJson(macId,"/v3/preset/get_cruise_order","GET",params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/get_cruise_order  success:  "+obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean<WjaCruiseOrderResponse> rsp = null;
                try {
                    // fromJsonObject parses the envelope with a typed WjaCruiseOrderResponse
                    // payload. A parse exception is printed and leaves rsp null, which falls into
                    // the fail branch below.
                    rsp = GsonUtils.fromJsonObject(result, WjaCruiseOrderResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a response code equal to the string "0" counts as success, and the
                // "0".equals form also copes with a null code.
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    WjaCruiseOrderResponse data = rsp.getResponseData();
                    // Code 40 must match the case in handleMessage, which casts msg.obj back to
                    // WjaCruiseOrderResponse.
                    sendMessage(40,data);
                }else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/get_cruise_order  fail: "+obj.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback set, both success and failure messages are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 40:
                mMainCallback.onCruiseOrderQuerySuccess((WjaCruiseOrderResponse) msg.obj);
                break;
            default:
                break;
        }
    }

    public interface CruiseOrderQueryCallback extends OnBaseServicesMainCallback {
        void onCruiseOrderQuerySuccess(WjaCruiseOrderResponse cruiseOrderResponse);
    }

}
