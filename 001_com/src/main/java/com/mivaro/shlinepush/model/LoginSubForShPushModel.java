/*
 * Sends the logged-in push subscription. It merges the caller's account, family, city and channel
 * with the token, pre-token, version and app code held by ShPushLineManager. It then turns them
 * into JSON with GsonUtils and posts that to the login-subscribe URL through PushHttpHelper, and
 * the callBack receives the result.
 */
package com.mivaro.shlinepush.model;

import com.mivaro.shlinepush.httpwrapper.http.PushHttpHelper;
import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginSubForShPushModel implements ILoginSubForShPushModel {

    public void loginSub(final String TG_ACCOUNT, final String TG_FAMILYID, final String TG_CITY, final String TG_CHANNELNO, ICallBack callBack) {

        Map<String, Object> params = new HashMap<>();

        // Read from the singleton at call time, so the values reflect the latest init.
        params.put("token", ShPushLineManager.getInstance().getmToken());
        params.put("preToken", ShPushLineManager.getInstance().getPreToken());
        params.put("account", TG_ACCOUNT);
        // clientType is the fixed string "1" here, as in the not-logged-in request.
        params.put("clientType", "1");
        params.put("version", ShPushLineManager.getInstance().getAppVersion());
        params.put("channelNo", TG_CHANNELNO);
        params.put("city", TG_CITY);
        params.put("appCode", ShPushLineManager.getInstance().getmSubAppcode());
        params.put("familyId", TG_FAMILYID);

        final String json = GsonUtils.toJson(params);

        PushHttpHelper.obtain().post(ShPushLineManager.getInstance().getLoginSub(), json, callBack);
    }
}
