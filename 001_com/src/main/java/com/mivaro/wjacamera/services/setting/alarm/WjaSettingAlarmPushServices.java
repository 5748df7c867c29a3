/*
 * Reads and changes the alarm-push settings of one camera, identified by mcId. It can query the
 * current push state, switch motion, cry and cry-playback pushes on or off, and choose the alarm
 * voice. Each request goes out through asyncV4Execute. Its network callback turns the reply into a
 * numeric message code and posts it with sendMessage or sendFailMessage. handleMessage then sends
 * each code to one method of the registered AlarmPushMainCallback, so a callback must be set
 * before the reply arrives.
 */
package com.mivaro.wjacamera.services.setting.alarm;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaAlarmQueryPushResponse;
import com.mivaro.wjacamera.services.bean.WjaSwitchViewBean;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 设置-告警推送
 * <p>
 */
public class WjaSettingAlarmPushServices extends BaseWjaServices<WjaSettingAlarmPushServices.AlarmPushMainCallback> {

    @Override
    public void handleMessage(Message msg) {

        // If no callback is registered, the message is discarded and nothing is kept for later.
        if (mMainCallback == null) {
            return;
        }
        // Codes 12, 13 and 26 must match the values the request methods below pass to sendMessage.
        // Any other code falls through without effect.
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            //告警推送查询
            case 12:
                // This cast relies on queryAlarmPush posting only the DataBean, never the whole
                // response.
                mMainCallback.onQueryAlarmPushMainSuccess((WjaAlarmQueryPushResponse.DataBean) msg.obj);
                break;
            //告警推送设置
            case 13:
                mMainCallback.onSetAlarmPushMainSuccess((WjaSwitchViewBean) msg.obj);
                break;
            //语音播报设置
            case 26:
                // The string is the fileId or musicId chosen in setVoiceSelected, not anything
                // read from the server reply.
                mMainCallback.onSetVoiceSuccess((String) msg.obj);
                break;
        }
    }

    /**
     * 查询发现告警推送
     */
    public void queryAlarmPush(String mcId) {
        Map<String, String> map = new HashMap<>();
        map.put("mcId", mcId);
        // Success needs a non-empty body that parses to a response with non-null data. An empty
        // body, a parse exception, a null response or null data each end in sendFailMessage.
        asyncV4Execute(map, WJACameraUrl.POST_DISCOVERY_PUSH, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                WjaAlarmQueryPushResponse.DataBean data = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        WjaAlarmQueryPushResponse response = GsonUtils.fromJson(result, WjaAlarmQueryPushResponse.class);
                        if (response == null || response.getData() == null) {
                            sendFailMessage();
                            return;
                        }
                        data = response.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailMessage();
                        return;
                    }

                    // This is posted after the try block, so only parsing errors reach the catch.
                    sendMessage(12, data);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errCode, String errorMsg) {
                sendFailMessage();
            }
        });
    }

    /**
     * @param cryPlayback 是否允许安防摄像机直接播放告警声音
     */
    public void setAlarmPush(String mcId, WjaSwitchViewBean wjaSwitchViewBean,
                             Boolean movePush,
                             Boolean cryPush,
                             Boolean cryPlayback) {
        // Each flag is optional: a null Boolean leaves its key out, so only the switches being
        // changed are sent. True becomes "1" and false becomes "0". For example, movePush=true,
        // cryPush=null and cryPlayback=false send mcId, movePush=1 and cryPlayback=0.
        Map<String, String> map = new HashMap<>();
        map.put("mcId", mcId);
        if (movePush != null) {
            map.put("movePush", String.valueOf(movePush ? 1 : 0));
        }
        if (cryPush != null) {
            map.put("cryPush", String.valueOf(cryPush ? 1 : 0));
        }
        if (cryPlayback != null) {
            map.put("cryPlayback", String.valueOf(cryPlayback ? 1 : 0));
        }
        asyncV4Execute(map, WJACameraUrl.POST_SET_DISCOVERY_PUSH, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Success depends only on the top-level code field equalling "0". A
                        // missing code field makes getString throw, and that is handled as a
                        // failure.
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            // The caller's own view bean is sent back unchanged, so the UI can
                            // apply the switch it asked for.
                            sendMessage(13, wjaSwitchViewBean);
                        } else {
                            sendFailMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailMessage();
                    }
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errCode, String errorMsg) {
                sendFailMessage();
            }
        });
    }

    /**
     * Sets the alarm voice, either as an uploaded file or as a music entry. It posts to the same
     * endpoint as setAlarmPush.
     */
    public void setVoiceSelected(String mcId, String fileId, String musicId, String musicUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("mcId", mcId);
        String result = "";
        // A non-empty fileId takes priority. Otherwise musicId and musicUrl are sent even if they
        // are null or empty, and musicId is the value reported on success.
        if (!TextUtils.isEmpty(fileId)) {
            map.put("fileId", fileId);
            result = fileId;
        } else {
            map.put("musicId", musicId);
            map.put("musicUrl", musicUrl);
            result = musicId;
        }
        // The value is copied into a final local so the anonymous callback can capture it, because
        // result is assigned twice and is not effectively final.
        final String finalResult = result;
        asyncV4Execute(map, WJACameraUrl.POST_SET_DISCOVERY_PUSH, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            sendMessage(26, finalResult);
                        } else {
                            sendFailMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFailMessage();
                    }
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int errCode, String errorMsg) {
                sendFailMessage();
            }
        });
    }


    /**
     * The success methods pair with message codes 12, 13 and 26. Failures arrive through
     * onMainServicesFail, which comes from the base callback.
     */
    public interface AlarmPushMainCallback extends OnBaseServicesMainCallback {
        void onQueryAlarmPushMainSuccess(WjaAlarmQueryPushResponse.DataBean bean);

        void onSetAlarmPushMainSuccess(WjaSwitchViewBean bean);

        void onSetVoiceSuccess(String fileId);
    }

}
