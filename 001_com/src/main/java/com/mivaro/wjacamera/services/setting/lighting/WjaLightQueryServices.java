/*
 * Asks the camera server whether a lamp is on or off and passes the answer to a
 * LightQueryCallback. queryLight builds a GET request for /v3/cam/lamp_status with
 * WjaServerRequestHelper and sends it through WjaServerModel. The model's success or fail callback
 * turns the reply into either message 60, which carries a Boolean, or a fail message.
 * handleMessage then turns codes 0 and 60 into calls on the registered mMainCallback.
 */
package com.mivaro.wjacamera.services.setting.lighting;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WjaLightQueryServices extends BaseWjaServices<WjaLightQueryServices.LightQueryCallback> {

    public interface LightQueryCallback extends OnBaseServicesMainCallback{
        void onLightQuerySuccess(boolean isOn);
    }

    /**
     * mac_id goes both into the query map and as the first argument of getRequestJson; the result
     * is only ever reported later through messages and is never returned.
     */
    public void queryLight(String mac_id){
        WjaServerRequestHelper requestHelper = new WjaServerRequestHelper();
        Map queryMap = new HashMap();
        queryMap.put("mac_id",mac_id);
        String requestParam = requestHelper.getRequestJson(mac_id,"/v3/cam/lamp_status","GET",queryMap);
        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestParam, new IBaseModel.CallBack() {
            @Override
            public void fail(Object tag) {
                LogX.e("wjaServerModel", "url:  /v3/cam/lamp_status  fail: " + tag.toString());
                sendFailMessage();
            }

            @Override
            public void success(Object tag) {
                LogX.e("wjaServerModel", "url:  /v3/cam/lamp_status  success:  " + tag.toString());
                // The reply is parsed twice: Gson reads it into HttpItapigBaseBean only to check
                // responseCode, then org.json digs out the status; a Gson error leaves baseBean
                // null, which ends in the fail branch.
                String result = (String) tag;
                HttpItapigBaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (baseBean != null && "0".equals(baseBean.getResponseCode())){
                    try {
                        // status sits three levels down, because responseData and data are each
                        // read as a string and parsed again as JSON; for example, a status of 1
                        // ends in sendMessage(60, false), and a missing key at any level throws
                        // JSONException and becomes a fail message.
                        JSONObject jsonObject = new JSONObject(result);
                        String responseData = jsonObject.getString("responseData");
                        JSONObject jsonObject1 = new JSONObject(StringUtil.getNotNullStr(responseData));
                        String data = jsonObject1.getString("data");
                        JSONObject jsonObject2 = new JSONObject(StringUtil.getNotNullStr(data));
                        int tag1 = jsonObject2.getInt("status");
                        // status 0: light on, 1: light off, anything else is a failure
                        if (tag1 == 0){
                            sendMessage(60,true);
                        }else if (1 == tag1){
                            sendMessage(60,false);
                        }else {
                            sendFailMessage();
                        }
                    } catch (JSONException e) {
                        sendFailMessage();
                    }
                }else {
                    sendFailMessage();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered, every result is dropped silently.
        if (mMainCallback == null){
            return;
        }
        // Codes other than 0 and 60 are ignored; the Boolean cast relies on code 60 being posted
        // only with the flag chosen in success().
        switch (msg.what){
            case 0:
                ((LightQueryCallback) mMainCallback).onMainServicesFail();
                break;
            case 60:
                ((LightQueryCallback) mMainCallback).onLightQuerySuccess((Boolean) msg.obj);
                break;
        }
    }
}
