/*
 * Runs one custom device command off the main thread and hands the parsed answer back. The request
 * JSON is encoded as UTF-8 and sent with PlayerClient.CallCustomFuncExEx, using the stored
 * connection parameters and function ID. The reply's responseJson is then trimmed and parsed with
 * Gson into the callback's clazz. The OrderCallback gets onPreExecute before the call and
 * onPostExecuteSuccess or onPostExecuteFail afterwards, and a null callback skips all of them. As
 * AsyncTask requires, each instance can be executed only once.
 */
package com.garlaza.order;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.Player.Core.CoustomFun.Entity.CFResponse;
import com.Player.Core.PlayerClient;
import com.google.gson.Gson;
import com.garlaza.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class OrderSettingsTask extends AsyncTask<Void, Void, CFResponse> {
    private static final String TAG = "OrderSettingsTask";
    private Context context;
    private PlayerClient playerClient;
    private String connParams;
    private String reqJson;
    private int functionId;

    private OrderCallback callback;

    public OrderSettingsTask(Context context, PlayerClient playerClient, String connParams,
                             int functionId, String reqJson, OrderCallback callback) {
        this.playerClient = playerClient;
        this.functionId = functionId;
        this.context = context;
        this.connParams = connParams;
        this.reqJson = reqJson;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public CFResponse doInBackground(Void... args) {
        try {
            return this.playerClient.CallCustomFuncExEx(connParams, functionId, reqJson.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void onPostExecute(CFResponse result) {
        if (callback != null) {
            // An empty or null responseJson counts as a failure.
            if (!TextUtils.isEmpty(result.responseJson)) {
                try {
                    LogUtils.i(TAG, "onPostExecute->responseJson" + result.responseJson);
                    // Drops anything after the last closing brace, so a reply like {"Ret":100}xyz
                    // becomes {"Ret":100}. With no brace, lastIndexOf gives -1, substring throws,
                    // and the catch reports failure.
                    String str = result.responseJson.substring(0, result.responseJson.lastIndexOf('}')) + "}";
                    LogUtils.i(TAG, "onPostExecute->newResponseJson:" + str);
                    // A Gson parse error also lands in the catch and becomes onPostExecuteFail. So
                    // does an exception thrown inside onPostExecuteSuccess, which means the
                    // callback can then receive both hooks.
                    callback.onPostExecuteSuccess(new Gson().fromJson(str, callback.clazz));
                } catch (Exception e) {
                    LogUtils.e(TAG, "onPostExecute->fail:exception");
                    e.printStackTrace();
                    callback.onPostExecuteFail();
                }
            } else {
                LogUtils.e(TAG, "onPostExecute->fail:responseJson is empty");
                callback.onPostExecuteFail();
            }
        }
    }
}
