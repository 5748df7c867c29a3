/*
 * Loads the preset points stored for one camera and passes them to a CruisePointQueryCallback.
 * queryPoint sends a GET for /v3/preset/preset_get with mac_id through a new WjaServerModel. When
 * the response code is "0", the typed WjaCruisePointResponse payload is posted as code 48;
 * otherwise a failure message is posted. handleMessage casts the object for code 48 back to
 * WjaCruisePointResponse and calls onCruisePointQuerySuccess, and it calls onMainServicesFail for
 * code 0.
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
import com.mivaro.wjacamera.services.bean.cruise.WjaCruisePointResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaCruisePointQueryServices extends BaseWjaServices<WjaCruisePointQueryServices.CruisePointQueryCallback> {
    public void queryPoint(String macId) {
        WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        String requestJson = wjaServerRequestHelper.getRequestJson(macId,"/v3/preset/preset_get","GET",params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/preset_get  success:  "+obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean<WjaCruisePointResponse> rsp = null;
                try {
                    // fromJsonObject parses the envelope with WjaCruisePointResponse as its data
                    // type. An exception is printed and leaves rsp null.
                    rsp = GsonUtils.fromJsonObject(result, WjaCruisePointResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The code is compared with the string "0"; any other value, or a null rsp,
                // reports failure.
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    WjaCruisePointResponse data = rsp.getResponseData();
                    // Code 48 pairs with the case in handleMessage, which casts msg.obj to
                    // WjaCruisePointResponse.
                    sendMessage(48,data);
                }else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/preset_get  fail: "+obj.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback, the message is ignored.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 48:
                mMainCallback.onCruisePointQuerySuccess((WjaCruisePointResponse) msg.obj);
                break;
            default:
                break;
        }
    }

    public interface CruisePointQueryCallback extends OnBaseServicesMainCallback {
        void onCruisePointQuerySuccess(WjaCruisePointResponse response);
    }
}
