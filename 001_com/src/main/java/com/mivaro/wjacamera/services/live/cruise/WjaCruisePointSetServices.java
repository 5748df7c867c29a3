/*
 * Sends a preset id for one camera to /v3/preset by POST and tells a CruiseSetCallback whether the
 * server accepted it. setPoint builds the request, sends it through a new WjaServerModel, and
 * posts code 37 when the response code is "0" and a failure message otherwise. handleMessage maps
 * code 37 to onCruisePointSetSuccess and code 0 to onMainServicesFail.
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

public class WjaCruisePointSetServices extends BaseWjaServices<WjaCruisePointSetServices.CruiseSetCallback> {

    public void setPoint(String macId, int id) {
        WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // The id goes as a string under the key preset, not preset_id as in the delete service.
        params.put("preset", String.valueOf(id));
        // The path here is the bare /v3/preset with POST, whereas WjaCruisePointUseServices puts
        // the mac_id and the id into its GET path.
        String requestJson = wjaServerRequestHelper.getRequestJson(macId,"/v3/preset","POST",params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                LogX.e("wjaServerModel","url:  /v3/preset  success:  "+obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean rsp = null;
                try {
                    // Only the envelope is parsed; a parse exception is printed and leaves rsp
                    // null, which reports failure.
                    rsp = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    // Code 37 must match the case in handleMessage.
                    sendEmptyMessage(37);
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
        // A null callback means the result is dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 37:
                mMainCallback.onCruisePointSetSuccess();
                break;
            default:
                break;
        }
    }

    public interface CruiseSetCallback extends OnBaseServicesMainCallback {
        void onCruisePointSetSuccess();
    }

}
