/*
 * Queries voice message data for the given mcId through asyncV4Execute and posts the outcome to
 * the registered callback through the base class's messages. A reply succeeds only when it is
 * non-empty, parses into BiuCameraBean and has non-null data; that DataBean rides in the message
 * object and handleMessage casts it back for onQueryVoiceMessageMainSuccess. Network failure, an
 * empty reply, null data and parse exceptions all send the fail message instead.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.task;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.constant.BiuCameraUrl;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.ui.setting.bean.BiuCameraBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @TODO 查询语音留言Services
 */
public class BiuCameraSettingVoiceMessageQueryServices extends BaseWjaServices<BiuCameraSettingVoiceMessageQueryServices.MessageVoiceMainCallback> {

    private final static int MSG_WHAT_QUERY_VOICE_MESSAGE_FAIL = 0;
    private final static int MSG_WHAT_QUERY_VOICE_MESSAGE_SUCCESS = 17;

    /**
     * 查询语音留言
     *
     * @param mcId
     */
    public void queryVoiceMessage(String mcId) {

        Map<String, Object> params = new HashMap<>();
        // mcId is the only request parameter posted to POST_VOICE_MESSAGE_QUERY.
        params.put("mcId", mcId);
        asyncV4Execute(params, BiuCameraUrl.POST_VOICE_MESSAGE_QUERY, new DoNetInterFace() {

            @Override
            public void getFail(int i, String s) {
                sendFailMessage();
            }

            @Override
            public void getSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        BiuCameraBean cameraBean = GsonUtils.fromJson(result, BiuCameraBean.class);


                        if (cameraBean != null && cameraBean.getData() != null) {
                            BiuCameraBean.DataBean detail = cameraBean.getData();
                            sendMessage(MSG_WHAT_QUERY_VOICE_MESSAGE_SUCCESS, detail);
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
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback registered, results are dropped.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case MSG_WHAT_QUERY_VOICE_MESSAGE_FAIL:
                //查询语音留言失败
                mMainCallback.onMainServicesFail();
                break;
            case MSG_WHAT_QUERY_VOICE_MESSAGE_SUCCESS:
                //查询语音留言成功
                mMainCallback.onQueryVoiceMessageMainSuccess((BiuCameraBean.DataBean) msg.obj);
                break;
            default:
                break;
        }
    }

    //-----------------------------------------主界面回调接口----------------------------

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {

        //查询语音留言成功
        void onQueryVoiceMessageMainSuccess(BiuCameraBean.DataBean data);

    }
}
