/*
 * Registers the logged-in user with the communication service and stores the identity it returns.
 * uploadUserInfo checks authorization (for the login flag only), the network and the user, builds
 * a signed parameter list and fires a NetTask POST. It returns null on every path, so the outcome
 * reaches callers only through AuthorizeResult events on EventBus. On success it saves four
 * preferences, including USER_ACCID and HAIXIN_USER_ACCOUNT, which CommunicatePushManager reads
 * later.
 */
package com.mivaro.communicatemodule.manager;

import android.text.TextUtils;

import com.mivaro.communicatemodule.bean.CommResp;
import com.mivaro.communicatemodule.bean.CommUserInfo;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.AuthorizeResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.encrypt.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息上传
 */
public class UploadUserInfoManager {
    private static final String TAG = "UploadUserInfoManager";
    public static final int FLAG_AUTHORIZE = 1;
    public static final int FLAG_LOGINON = 2;
    public static final int FLAG_USERINFO_UPDATE = 3;

    // 上传数据
    public static MyNetWorkWithJsonParamsTask uploadUserInfo(int flag) {
        LogX.d(TAG, "uploadUserInfo : " + flag);
        // 获取的用户信息 需要判断用户是否点击了同意授权协议
        if (flag == FLAG_LOGINON) {
            // Reached only for FLAG_LOGINON. FLAG_AUTHORIZE, FLAG_USERINFO_UPDATE and any other
            // value skip this check and upload whatever the stored authorization is.
            if (!CommunicateManager.getInstance().isAuthorizeCommunicate()) {
                LogX.e(TAG, "Unauthorized");
                return null;
            }
        }
        if (!NetUtils.isNetworkAvailable(SnSdkManager.getInstance().getContext())) {
            // When offline, it posts AuthorizeResult(false, false, false) and sends no request. A
            // missing user bean below also returns, but posts no event.
            EventBus.getDefault().post(new AuthorizeResult(false, false, false));
            LogX.d(TAG, "Network Unavailable");
            return null;
        }
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        if (userBean == null) {
            return null;
        }
        // TreeMap keeps the keys sorted, which fixes one order for both the signature string and
        // the sent parameters. For example, "appid" comes before "appplt", and "version" comes
        // last.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("appid", "YOUR_APP_ID");
        treeMap.put("appplt", "biuapp");
        treeMap.put("appver", UrlConstans.appver);
        treeMap.put("currentTime", System.currentTimeMillis());
        treeMap.put("device_id", UrlConstans.TOKEN);
        treeMap.put("facepic", userBean.userImageURL);
        treeMap.put("nick", userBean.nickName);
        treeMap.put("output", "app");
        treeMap.put("phone", userBean.logonId);
        treeMap.put("snid", userBean.userId);
        treeMap.put("useraccount", userBean.userId);
        treeMap.put("version", "2.0");

        StringBuffer sb = new StringBuffer();
        // The signature input is each key followed directly by its value, with no separators, in
        // key order, and SIGN_KEY appended at the end. Entries nick=Tom and output=app contribute
        // "nickTomoutputapp". A null value appends "null", here and in the parameter list.
        for (Object key : treeMap.keySet()) {
            sb.append(key).append(treeMap.get(key));
        }
        sb.append(UrlConstans.SIGN_KEY);

        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        for (Object key : treeMap.keySet()) {
            listParams.add(new BasicNameValuePair(String.valueOf(key), String.valueOf(treeMap.get(key))));
        }
        try {
            // The whole string is URL-encoded as UTF-8 before hashing with MD5. If either step
            // throws, the request goes out without a sign pair.
            listParams.add(new BasicNameValuePair("sign", MD5.getMD5(URLEncoder.encode(String.valueOf(sb), "utf-8"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetTask postCallHomeTask = new NetTask();
        postCallHomeTask.setUrl(UrlConstans.UPLOAD_USERINFO_URL);
        postCallHomeTask.setHeadersTypeAndParamBody(3, "");
        postCallHomeTask.setNameValuePair(listParams);
        postCallHomeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                try {
                    LogX.d(TAG, "getSuccess : " + data.getData());
                    CommResp communicateResp
                            = GsonUtils.fromJson(data.getData().toString(), CommResp.class);
                    // A code other than "1000", missing data or a body that parses to null all
                    // post AuthorizeResult(true, false, true).
                    if (communicateResp == null
                            || !"1000".equals(communicateResp.getCode())
                            || communicateResp.getData() == null) {
                        EventBus.getDefault().post(new AuthorizeResult(true, false, true));
                        return;
                    }
                    CommUserInfo userInfo = communicateResp.getData();
                    // All four identity fields must be non-empty. Only then is authorization saved
                    // and the four values stored for later push handling.
                    if (userInfo != null
                            && !TextUtils.isEmpty(userInfo.getUser_accid())
                            && !TextUtils.isEmpty(userInfo.getUser_netease_token())
                            && !TextUtils.isEmpty(userInfo.getAut_token())
                            && !TextUtils.isEmpty(userInfo.getUser_account())) {
                        CommunicateManager.getInstance().saveAuthorizeCommunicate(true);
                        SnSPUtils.getInstance().savePreferencesString("USER_ACCID", userInfo.getUser_accid());
                        SnSPUtils.getInstance().savePreferencesString("USER_NETEASE_TOKEN", userInfo.getUser_netease_token());
                        SnSPUtils.getInstance().savePreferencesString("HAIXIN_AUT_TOKEN", userInfo.getAut_token());
                        SnSPUtils.getInstance().savePreferencesString("HAIXIN_USER_ACCOUNT", userInfo.getUser_account());
                        EventBus.getDefault().post(new AuthorizeResult(true, true, false));
                    } else {
                        EventBus.getDefault().post(new AuthorizeResult(true, false, true));
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing the result ends the same way as a
                    // rejected response.
                    LogX.d(TAG, String.valueOf(e));
                    EventBus.getDefault().post(new AuthorizeResult(true, false, true));
                }
            }
        });
        postCallHomeTask.execute();
        return null;
    }

    public static String utf8Encode(String param) {
        // Encodes only non-empty text whose getBytes() length, in the platform charset, differs
        // from its char length. Under UTF-8, "abc" has 3 bytes and 3 chars and returns unchanged,
        // while "中" has 3 bytes for 1 char and becomes "%E4%B8%AD". Null and empty text come back
        // as given.
        if (!TextUtils.isEmpty(param) && param.getBytes().length != param.length()) {
            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this branch is not expected to
                // run.
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return param;
    }
}
