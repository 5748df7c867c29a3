/*
 * Sends the subscription used before login. Like the logged-in request but with no account or
 * family id, it posts the token, pre-token, a fixed clientType, version, app code, city and
 * channel as JSON to the not-logged-in subscribe URL. callBack receives the result.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.http.PushHttpHelper;
import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class UnLoginSubForShPushModel implements IUnLoginSubForShPushModel {

    public void unLoginSub(final String TG_CITY, final String TG_CHANNELNO, ICallBack callBack) {

        Map<String, Object> params = new HashMap<>();

        // Token, pre-token, version and app code are read from ShPushLineManager at call time, so
        // an init call must come before this.
        params.put("token", ShPushLineManager.getInstance().getmToken());
        params.put("preToken", ShPushLineManager.getInstance().getPreToken());
        params.put("clientType", "1");
        params.put("city", TG_CITY);
        params.put("version", ShPushLineManager.getInstance().getAppVersion());
        params.put("channelNo", TG_CHANNELNO);
        params.put("appCode", ShPushLineManager.getInstance().getmSubAppcode());

        final String json = GsonUtils.toJson(params);

        PushHttpHelper.obtain().post(ShPushLineManager.getInstance().getUnLoginSub(), json, callBack);
    }


}
