/*
 * Reads and writes a camera's event-detection switches: motion together with human recognition,
 * cry, and scan-with-move. Requests to /v3/cam are built by WjaServerRequestHelper and sent by
 * WjaServerModel. The server uses inverted values, where "0" means on and "1" means off, and the
 * query merges action and human into one motion flag. Network callbacks post code 10, code 11 or a
 * failure. handleMessage passes these to the registered SettingAlarmCallback and drops them if
 * none is set.
 */
package com.mivaro.wjacamera.services.setting.alarm;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaAlarmQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaSwitchViewBean;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 设置-告警设置
 * 运动侦测和海宝识别和啼哭侦测
 * <p>
 */
public class WjaSettingAlarmServices extends BaseWjaServices<WjaSettingAlarmServices.SettingAlarmCallback> {


    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 10:
                mMainCallback.onAlarmQuerySuccess((WjaAlarmQueryResponse) msg.obj);
                break;
            case 11:
                mMainCallback.onAlarmSetSuccess((WjaSwitchViewBean) msg.obj);
                break;
        }
    }

    /**
     * Builds a GET request for get_event keyed by mac_id. A new helper and model are created on
     * each call, so requests share no state.
     */
    public void queryWjaAlarm(String macId) {
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        String json = helper.getRequestJson(macId,
                "/v3/cam/get_event",
                "GET", params);
        WjaServerModel model = new WjaServerModel();

        model.sendMessage(json, new IBaseModel.CallBack() {
            @Override
            public void success(Object object) {
                LogX.e("wjaServerModel", "url:  " + "/v3/cam/get_event" + "  success:  " + object.toString());
                String result = (String) object;
                HttpItapigBaseBean responseBean = null;
                // A parse failure is only logged. It leaves responseBean null, and the check below
                // treats that as failure.
                try {
                    responseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After responseCode "0", the body is parsed again as raw JSON. The switch fields
                // sit two levels down, in responseData and then data, and each level is read with
                // getString and parsed again.
                if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                    //成功
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject responseData = new JSONObject(StringUtil.getNotNullStr(jsonObject.getString("responseData")));
                        JSONObject data = new JSONObject(StringUtil.getNotNullStr(responseData.getString("data")));
                        WjaAlarmQueryResponse wjaAlarmQueryResponse = new WjaAlarmQueryResponse();
                        //action和human都为0才算开
                        String action = data.getString("action");
                        String human = data.getString("human");
                        // Motion counts as on only when both flags are "0". For example, action
                        // "0" with human "1" reports motion as off.
                        wjaAlarmQueryResponse.setMoveOpen("0".equals(action) && "0".equals(human));
                        //字段为0就是开
                        String cry = data.getString("cry");
                        wjaAlarmQueryResponse.setCryOpen("0".equals(cry));
                        //字段为0就是开
                        String move = data.getString("move");
                        wjaAlarmQueryResponse.setScanWithMove("0".equals(move));

                        // Any missing key makes getString throw and lands in the catch, so a
                        // partial data object gives a failure rather than default values.
                        sendMessage(10, wjaAlarmQueryResponse);
                    } catch (Exception e) {
                        sendFailMessage();
                    }

                } else {
                    //失败
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object errorData) {
                // errorData must be non-null here, because toString is called on it before the
                // failure is posted.
                LogX.e("wjaServerModel", "url:  " + "/v3/cam/get_event" + "  fail: " + errorData.toString());
                sendFailMessage();
            }
        });

    }

    /**
     * A null Boolean means "unchanged" and its key is left out. The returned WjaSwitchViewBean
     * lets the caller update the toggle it changed.
     */
    public void setWjaAlarm(String macId, final WjaSwitchViewBean wjaSwitchViewBean, Boolean moveOpen, Boolean cryOpen, Boolean scanWithMove) {
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // One motion switch sets both action and human, matching how queryWjaAlarm reads them
        // back. True maps to "0"; for example, moveOpen=false sends action=1 and human=1.
        if (moveOpen != null) {
            //运动侦测和海宝识别,
            params.put("action", String.valueOf(moveOpen ? 0 : 1));
            params.put("human", String.valueOf(moveOpen ? 0 : 1));
        }
        if (cryOpen != null) {
            params.put("cry", String.valueOf(cryOpen ? 0 : 1));
        }
        if (scanWithMove != null) {
            params.put("move", String.valueOf(scanWithMove ? 0 : 1));
        }
        String json = helper.getRequestJson(macId,
                "/v3/cam/set_event",
                "POST", params);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(json, new IBaseModel.CallBack() {
            @Override
            public void success(Object object) {
                LogX.e("wjaServerModel", "url:  " + "/v3/cam/set_event" + "  success:  " + object.toString());
                String result = (String) object;
                HttpItapigBaseBean responseBean = null;
                try {
                    responseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the envelope code is checked; a set response carries no data that is read.
                if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                    //成功
                    sendMessage(11, wjaSwitchViewBean);
                } else {
                    //失败
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object errorData) {
                LogX.e("wjaServerModel", "url:  " + "/v3/cam/set_event" + "  fail: " + errorData.toString());
                sendFailMessage();
            }
        });

    }


    /**
     * onAlarmQuerySuccess pairs with code 10, and onAlarmSetSuccess pairs with code 11.
     */
    public interface SettingAlarmCallback extends OnBaseServicesMainCallback {
        void onAlarmQuerySuccess(WjaAlarmQueryResponse wjaAlarmQueryResponse);

        void onAlarmSetSuccess(WjaSwitchViewBean wjaSwitchViewBean);
    }

}
