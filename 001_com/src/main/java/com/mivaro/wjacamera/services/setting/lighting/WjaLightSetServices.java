/*
 * Turns a camera lamp on or off through the server and reports the outcome to a LightSetCallback.
 * startLight and closeLight both call setLight, with type 0 or 1. setLight POSTs /v3/cam/lamp_ctl
 * through WjaServerRequestHelper and WjaServerModel. The reply becomes message 59 on success or a
 * fail message, and handleMessage relays codes 0 and 59 to mMainCallback.
 */
package com.mivaro.wjacamera.services.setting.lighting;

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

public class WjaLightSetServices extends BaseWjaServices<WjaLightSetServices.LightSetCallback> {

    public interface LightSetCallback extends OnBaseServicesMainCallback{
        void onLightSetSuccess();
    }

    // type: 0 turns the light on, 1 turns it off
    private void setLight(String mac_id,String user_id,int type){
        WjaServerRequestHelper requestHelper = new WjaServerRequestHelper();
        Map queryMap = new HashMap();
        queryMap.put("mac_id",mac_id);
        queryMap.put("user_id",user_id);
        // type is sent as a string, so 0 is stored as "0" in the request map.
        queryMap.put("type",String.valueOf(type));
        String requestParam = requestHelper.getRequestJson(mac_id,"/v3/cam/lamp_ctl","POST",queryMap);
        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestParam, new IBaseModel.CallBack() {
            @Override
            public void fail(Object tag) {
                LogX.e("wjaServerModel", "url:  /v3/cam/lamp_ctl  fail: " + tag.toString());
                sendFailMessage();
            }

            @Override
            public void success(Object tag) {
                LogX.e("wjaServerModel", "url:  /v3/cam/lamp_ctl  success:  " + tag.toString());
                String result = (String) tag;
                HttpItapigBaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Only responseCode "0" counts as success; the reply is not read for the new lamp
                // state, so onLightSetSuccess gets no argument and the state is known only from
                // whether startLight or closeLight was called.
                if (baseBean != null && "0".equals(baseBean.getResponseCode())){
                    sendEmptyMessage(59);
                }else {
                    sendFailMessage();
                }
            }
        });
    }

    public void startLight(String mac_id,String user_id){
        setLight(mac_id,user_id,0);
    }

    public void closeLight(String mac_id,String user_id){
        setLight(mac_id,user_id,1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null){
            return;
        }
        // Message 59 is posted only from setLight's success path; any code other than 0 and 59 is
        // ignored, and nothing happens when no callback is set.
        switch (msg.what){
            case 0:
                ((LightSetCallback) mMainCallback).onMainServicesFail();
                break;
            case 59:
                ((LightSetCallback) mMainCallback).onLightSetSuccess();
                break;
        }
    }
}
