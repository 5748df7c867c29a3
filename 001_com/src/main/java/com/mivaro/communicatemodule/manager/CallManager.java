package com.mivaro.communicatemodule.manager;

import android.text.TextUtils;

import com.mivaro.communicatemodule.bean.CallRecord;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频通话管理: the call service's requests (a channel name for a new call, the call token, the call
 * pushes "call"/"answer"/"reject"/"cancel"/"hang_up", the accounts behind channel uids, and the call
 * records). Each request is a POST signed in with the stored HAIXIN_USER_ACCOUNT and HAIXIN_AUT_TOKEN;
 * an answer counts only with code "1000", and every listener is called once, also on failure.
 */
public class CallManager {

    private static final String TAG = "CallManager";

    public interface OnChannelNameCreateListener {
        /** The new channel's name, or "" when none was created. */
        void onChannelNameCreate(String channelName);
    }

    public interface OnTokenRefreshListener {
        void onTokenRefresh(boolean isSuccess);
    }

    public interface OnResultPushListener {
        void onResultPush(boolean success);
    }

    public interface OnAddressListQueryListener {
        /** The user's call records, newest first, or null when they could not be had. */
        void onAddressListQuery(List<CallRecord> callRecords);
    }

    public interface OnUserAccountsQueryListener {
        /** The accounts of the uids asked for, in their order, or null when they could not be had. */
        void onUserAccountsQuery(List<String> userAccounts);
    }

    private interface OnDataListener {
        /** data is the answer's data object, or null when the request failed. */
        void onData(JSONObject data);
    }

    /** The task is returned unstarted: the caller executes it. */
    public static NetTask createCname(final OnChannelNameCreateListener listener) {
        return task(UrlConstans.CREATE_CNAME_URL, new ArrayList<NameValuePair>(), new OnDataListener() {
            @Override
            public void onData(JSONObject data) {
                listener.onChannelNameCreate(data == null ? "" : data.optString("channel_name"));
            }
        });
    }

    /** Keeps the new call token (and the user's call id) as USER_NETEASE_TOKEN and USER_ACCID. */
    public static void refreshToken(final OnTokenRefreshListener listener) {
        task(UrlConstans.REFRESH_TOKEN_URL, new ArrayList<NameValuePair>(), new OnDataListener() {
            @Override
            public void onData(JSONObject data) {
                String token = data == null ? "" : data.optString("user_netease_token");
                if (!TextUtils.isEmpty(token)) {
                    SnSPUtils.getInstance().savePreferencesString("USER_NETEASE_TOKEN", token);
                    if (!TextUtils.isEmpty(data.optString("user_accid"))) {
                        SnSPUtils.getInstance().savePreferencesString("USER_ACCID", data.optString("user_accid"));
                    }
                }
                listener.onTokenRefresh(!TextUtils.isEmpty(token));
            }
        }).execute();
    }

    /**
     * Sends a call action to the channel's other side.
     *
     * @param receiveUsers the accounts it goes to, joined by commas
     * @param deviceId     the device that answers the callee's side, "" for the caller
     */
    public static void push(String channelId, String channelName, String receiveUsers, String deviceId, int callType,
                            String action, final OnResultPushListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("channel_id", channelId));
        params.add(new BasicNameValuePair("channel_name", channelName));
        params.add(new BasicNameValuePair("receive_users", receiveUsers));
        params.add(new BasicNameValuePair("device_id", deviceId));
        params.add(new BasicNameValuePair("call_type", String.valueOf(callType)));
        params.add(new BasicNameValuePair("action", action));
        task(UrlConstans.PUSH_URL, params, new OnDataListener() {
            @Override
            public void onData(JSONObject data) {
                listener.onResultPush(data != null);
            }
        }).execute();
    }

    public static void queryUserAccounts(List<Long> uids, final OnUserAccountsQueryListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accids", TextUtils.join(",", uids)));
        task(UrlConstans.QUERY_ACCOUNTS_URL, params, new OnDataListener() {
            @Override
            public void onData(JSONObject data) {
                JSONArray array = data == null ? null : data.optJSONArray("user_accounts");
                List<String> accounts = null;
                if (array != null) {
                    accounts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        accounts.add(array.optString(i));
                    }
                }
                listener.onUserAccountsQuery(accounts);
            }
        }).execute();
    }

    public static void queryAddressList(final OnAddressListQueryListener listener) {
        task(UrlConstans.QUERY_RECORD_URL, new ArrayList<NameValuePair>(), new OnDataListener() {
            @Override
            public void onData(JSONObject data) {
                JSONArray array = data == null ? null : data.optJSONArray("records");
                List<CallRecord> records = null;
                if (array != null) {
                    records = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        records.add(GsonUtils.fromJson(array.optString(i), CallRecord.class));
                    }
                }
                listener.onAddressListQuery(records);
            }
        }).execute();
    }

    public static void deleteCallRecord(String roomId, String callUser, String isCall) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("room_id", roomId));
        params.add(new BasicNameValuePair("call_user", callUser));
        params.add(new BasicNameValuePair("is_call", isCall));
        task(UrlConstans.DELETE_RECORD_URL, params, null).execute();
    }

    public static void clearRecordList() {
        task(UrlConstans.CLEAR_RECORD_URL, new ArrayList<NameValuePair>(), null).execute();
    }

    private static NetTask task(final String url, List<NameValuePair> params, final OnDataListener listener) {
        params.add(new BasicNameValuePair("user_account", SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "")));
        params.add(new BasicNameValuePair("aut_token", SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "")));
        NetTask task = new NetTask();
        task.setUrl(url);
        task.setHeadersTypeAndParamBody(3, "");
        task.setNameValuePair(params);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> netTask, SuningNetResult result) {
                JSONObject data = null;
                if (result != null && result.isSuccess() && result.getData() instanceof JSONObject) {
                    JSONObject answer = (JSONObject) result.getData();
                    if ("1000".equals(answer.optString("code"))) {
                        data = answer.optJSONObject("data");
                        if (data == null) {
                            data = new JSONObject();
                        }
                    }
                }
                LogX.d(TAG, url + " -> " + (data != null));
                if (listener != null) {
                    listener.onData(data);
                }
            }
        });
        return task;
    }
}
