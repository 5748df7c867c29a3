/*
 * Asks the gateway for push messages: the stored token and the caller's syncTime go as JSON to the
 * message-list URL, and the reply reaches callBack.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.http.PushHttpHelper;
import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class PushMessageListModel implements  IPushMessageListModel{
    public void queryMessage(long syncTime, ICallBack callBack) {

        Map<String, Object> params = new HashMap<>();

        params.put("token", ShPushLineManager.getInstance().getmToken());
        // syncTime is put as a boxed long, so Gson writes it as a JSON number rather than a
        // string.
        params.put("syncTime", syncTime);

        final String json = GsonUtils.toJson(params);

        PushHttpHelper.obtain().post(ShPushLineManager.getInstance().getMessageList(), json, callBack);

    }
}
