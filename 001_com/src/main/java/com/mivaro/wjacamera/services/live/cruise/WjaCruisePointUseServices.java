/*
 * Asks the server to apply one stored preset on a camera and tells a CruiseUseCallback whether it
 * worked. usePoint sends a GET whose path carries both the mac_id and the preset id, through a new
 * WjaServerModel. The async callback posts code 38 when the response code is "0" and a failure
 * message otherwise. handleMessage maps code 38 to onCruisePointUseSuccess and code 0 to
 * onMainServicesFail.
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
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaCruisePointUseServices extends BaseWjaServices<WjaCruisePointUseServices.CruiseUseCallback> {

    public void usePoint(String macId, int id) {
        WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        params.put("preset", String.valueOf(id));
        // The path embeds both values: macId "abc" and id 3 give "/v3/preset/abc/3". The same
        // values are also put in params.
        String requestJson = wjaServerRequestHelper.getRequestJson(macId,"/v3/preset/"+macId+"/"+id,"GET",params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                // The log label is the plain /v3/preset, the same text that
                // WjaCruisePointSetServices logs, so the two calls look alike in logs.
                LogX.e("wjaServerModel","url:  /v3/preset  success:  "+obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean rsp = null;
                try {
                    // A parse exception is printed and leaves rsp null, which falls into the fail
                    // branch.
                    rsp = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    // Code 38 must stay in step with the case in handleMessage.
                    sendEmptyMessage(38);
                }else {
                    sendFailMessage();
                }    
            }

            @Override
            public void fail(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset  fail: "+obj.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a callback, both outcomes are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 38:
                mMainCallback.onCruisePointUseSuccess();
                break;
            default:
                break;
        }
    }

    public interface CruiseUseCallback extends OnBaseServicesMainCallback {
        void onCruisePointUseSuccess();
    }
}
