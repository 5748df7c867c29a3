/*
 * Fetches the voice message set up for an mcId and passes its data to a MessageVoiceMainCallback.
 * queryVoiceMessage sends mcId through asyncV4Execute to POST_VOICE_MESSAGE_QUERY and maps the
 * JSON reply with Gson onto WjaVoiceMessageQueryResponse. It posts the response's DataBean as
 * message 17, and any problem becomes a fail message. handleMessage turns codes 0 and 17 into
 * callback calls.
 */
package com.mivaro.wjacamera.services.setting.message;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageQueryResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaSettingVoiceMessageQueryServices extends BaseWjaServices<WjaSettingVoiceMessageQueryServices.MessageVoiceMainCallback> {

    public interface MessageVoiceMainCallback extends OnBaseServicesMainCallback {
        void onQueryVoiceMessageMainSuccess(WjaVoiceMessageQueryResponse.DataBean dataBean);
    }

    public void queryVoiceMessage(String mcId) {
        Map params = new HashMap();
        params.put("mcId", mcId);
        asyncV4Execute(params, WJACameraUrl.POST_VOICE_MESSAGE_QUERY, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // No code field is checked here: success depends only on Gson producing a response
                // whose data is non-null, while an empty reply, a parse error or null data all
                // reach sendFailMessage.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Object obj = GsonUtils.fromJson(result, WjaVoiceMessageQueryResponse.class);
                        if (obj != null){
                            WjaVoiceMessageQueryResponse msgQueryResponse = (WjaVoiceMessageQueryResponse) obj;
                            WjaVoiceMessageQueryResponse.DataBean dataBean = msgQueryResponse.getData();
                            if (dataBean != null){
                                sendMessage(17,dataBean);
                                // Returning here keeps the sendFailMessage fallback below from
                                // firing as well.
                                return;
                            }
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }
                sendFailMessage();
            }

            @Override
            public void getFail(int errorCode, String error) {
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((MessageVoiceMainCallback) mMainCallback).onMainServicesFail();
                break;
            // msg.obj is cast back to the DataBean that getSuccess posted with code 17; with no
            // callback set, handleMessage has already returned.
            case 17:
                ((MessageVoiceMainCallback) mMainCallback).onQueryVoiceMessageMainSuccess((WjaVoiceMessageQueryResponse.DataBean) msg.obj);
                break;
        }
    }
}
