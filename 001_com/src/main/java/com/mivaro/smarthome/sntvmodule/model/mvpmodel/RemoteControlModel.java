/*
 * Talks to the TV through two ItApig endpoints. One looks up the TV's local IP from its mac and
 * deviceId; the other sends a key command. Both build a small JSON body from a map, run a
 * MyNetWorkWithJsonParamsTask and report through an IBaseModel.CallBack<String>. The fail argument
 * is either a short fixed reason or the transport's desc. Replies are wrapped in
 * HttpItapigBaseBean, and a responseCode of "0" is required before the payload is used.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteControlModel {
    /**
     * On success the callback receives the IP address string exactly as the server returned it in
     * responseData.
     */
    public void requestTvIpAddress(String mac, String deviceId, final IBaseModel.CallBack<String> back) {
        Map<String, String> map = new HashMap<>();
        map.put("mac", mac);
        map.put("deviceId", deviceId);
        String params = GsonUtils.toJson(map);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryTVLocalIp, null, 10
                , params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d("RemoteControl", "content:" + content);
                try {
                    HttpItapigBaseBean<String> bean = GsonUtils.fromJsonObject(content,
                            String.class);
                    // Both conditions are required: a responseCode of "0" with a blank IP still
                    // fails, using the fixed reason below.
                    if ( StringUtil.equals("0", bean.getResponseCode()) && !StringUtil.isBlank(bean.getResponseData())) {
                        back.success(bean.getResponseData());
                    } else {
                        back.fail("Fail-Blank-String");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error reports the fixed reason "Exception" rather than the
                    // exception's own message.
                    back.fail("Exception");
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                LogX.d("RemoteControl", "desc:" + desc);
                back.fail(desc);
            }
        }).execute();
    }

    // cmd: {"type":"1","command":{"msg_param":"<param>","tv_msg_type":"<type>",
    // "tv_msg_type_desc":"tv_controller_<param>_keydown_action"}}
    public void sendCommandToTvRequest(String deviceId, String voiceSearch, int msgType,
                                       final IBaseModel.CallBack<String> back) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        // For example, voiceSearch "up" with msgType 3 gives msg_param "up", tv_msg_type "3" and
        // tv_msg_type_desc "tv_controller_up_keydown_action". The whole command is stored as the
        // string value of cmd, not as a nested object.
        String content = "{\"type\":\"1\",\"command\":{\"msg_param\":\"" + voiceSearch + "\",\"tv_msg_type\":\"" + msgType
                + "\",\"tv_msg_type_desc\":\"tv_controller_" + voiceSearch + "_keydown_action\"}}";
        map.put("cmd", content);
        String params = GsonUtils.toJson(map);
        // This constructor call omits the null second argument that the IP lookup passes.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, 10 , params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d("RemoteControl", "content:" + content);
                try {
                    HttpItapigBaseBean<CommonRespBean> bean = GsonUtils.fromJsonObject(content, CommonRespBean.class);
                    // Success needs "0" at two levels: the wrapper's responseCode and then the
                    // inner CommonRespBean's code.
                    if (bean != null &&  "0".equals(bean.getResponseCode())) {
                        CommonRespBean respBean = bean.getResponseData();
                        if("0".equals(respBean.getCode())) {
                            // Success carries an empty string because the command returns no
                            // payload.
                            back.success("");
                        } else {
                            back.fail("Fail");
                        }
                    } else {
                        back.fail("Fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.fail("Exception");
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                LogX.d("RemoteControl", "desc:" + desc);
                back.fail(desc);
            }
        }).execute();
    }
}
