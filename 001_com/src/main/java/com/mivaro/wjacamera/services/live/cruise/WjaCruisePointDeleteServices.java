/*
 * Deletes one preset point from a camera on the server and reports the outcome to a
 * CruiseDeleteCallback. deletePoint posts mac_id and preset_id to /v3/preset/preset_del through a
 * new WjaServerModel. The async callback posts code 39 when the response code is "0" and a failure
 * message otherwise. handleMessage then turns code 39 into onCruisePointDeleteSuccess and code 0
 * into onMainServicesFail.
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

public class WjaCruisePointDeleteServices extends BaseWjaServices<WjaCruisePointDeleteServices.CruiseDeleteCallback> {

    public void deletePoint(String macId, int id) {
        WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // The id is sent as a string under preset_id, whereas the set and use services send it
        // under preset.
        params.put("preset_id", String.valueOf(id));
        String requestJson = wjaServerRequestHelper.getRequestJson(macId,"/v3/preset/preset_del","POST",params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/preset_del  success:  "+obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean rsp = null;
                try {
                    // A parse failure leaves rsp null, which takes the same fail branch as a
                    // non-zero response code.
                    rsp = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    // Code 39 must stay in step with the case in handleMessage.
                    sendEmptyMessage(39);
                }else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset/preset_del  fail: "+obj.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a callback, both results are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 39:
                mMainCallback.onCruisePointDeleteSuccess();
                break;
            default:
                break;
        }
    }

    public interface CruiseDeleteCallback extends OnBaseServicesMainCallback {
        void onCruisePointDeleteSuccess();
    }

}
