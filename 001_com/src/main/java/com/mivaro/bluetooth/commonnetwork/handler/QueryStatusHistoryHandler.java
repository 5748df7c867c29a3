/*
 * Fetches history records from the httpBaseNewSh base URL and hands the returned data to an
 * optional Android Handler. Each createData overload builds a QueryRecordsReq from a different set
 * of filters, turns it into JSON with Gson and posts it through RequestManager, with this object
 * as the response callback. onSuccess parses the reply into RecordsResponse. It then sends message
 * 0 with getData() as obj, or -1 when the code is not "0" or parsing fails. onFailure sends -2.
 * When no Handler is set, replies are only logged.
 */
package com.mivaro.bluetooth.commonnetwork.handler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.commonnetwork.ActionConstants;
import com.mivaro.bluetooth.commonnetwork.beans.QueryRecordsReq;
import com.mivaro.bluetooth.commonnetwork.beans.RecordsResponse;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 获取历史记录
 */
public class QueryStatusHistoryHandler extends BaseJsonHttpResponseHandler<Object> {

    /**
     * This stays null when the no-argument constructor is used; onSuccess and onFailure then send
     * nothing.
     */
    private Handler handler;
    private static final String TAG = "QueryStatusHistoryHandler";

    public QueryStatusHistoryHandler() {

    }

    /**
     * 需要外部传入接受网络返回结果的handler
     *
     * @param handler 外部传入的handler，用于接受返回结果
     */
    public QueryStatusHistoryHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Filters by user, mcId, start time and end time for one page. pageNo is turned into a string,
     * so 3 is passed to the request as "3".
     */
    public void createData(String userId, String mcId, String startTime, String endTime, int pageNo) {
        QueryRecordsReq req = new QueryRecordsReq(userId, mcId, startTime, endTime, "" + pageNo);

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            // An exception from posting is only printed, so the Handler gets no message for that
            // call; the same holds in every overload below.
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the same time-range query as above, but passes no page number to QueryRecordsReq.
     */
    public void createData(String userId, String mcId, String startTime, String endTime) {
        QueryRecordsReq req = new QueryRecordsReq(userId, mcId, startTime, endTime);

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Filters by user and mcId only, with the page number passed as a string.
     */
    public void createData(String userId, String mcId, int pageNo) {
        QueryRecordsReq req = new QueryRecordsReq(userId, mcId, pageNo + "");

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds an integer type filter to the user, mcId and page query. type stays an int, while
     * pageNo becomes a string.
     */
    public void createData(String userId, String mcId, int pageNo, int type) {
        QueryRecordsReq req = new QueryRecordsReq(userId, mcId, pageNo + "", type);

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The narrowest query: only the user and a page number, with no mcId or time filter.
     */
    public void createData(String userId, int pageNo) {
        QueryRecordsReq req = new QueryRecordsReq(userId, pageNo + "");

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other paged overloads, this one passes pageNo to QueryRecordsReq as an int. It
     * sends a start time and a type, but no end time.
     */
    public void createData(String userId, String mcId, String startTime, int pageNo, int type) {
        QueryRecordsReq req = new QueryRecordsReq(userId, mcId, startTime, pageNo, type);

        SmartHomeConfig config = SmartHomeConfig.getInstance();
        String robotNet = config.httpBaseNewSh;
        String api = ActionConstants.QUERY_STATUS_HISTORY;
        String url = robotNet + api;

        Gson gson = new Gson();
        String requestParams = gson.toJson(req);

        LogX.d(TAG, "QueryStatusHistoryHandler url===" + url);
        LogX.d(TAG, "QueryStatusHistoryHandler requestParams===" + requestParams);

        try {
            RequestManager.postDataNoEncrypt(requestParams, QueryStatusHistoryHandler.this, url);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object rawJsonData) {
        LogX.d(TAG, "onFailure arg0 " + statusCode + "arg3 = " + responseString);
        if (handler != null) {
            // Using -2 marks a failed request, apart from the -1 sent when the server answers with
            // a code other than "0".
            handler.sendEmptyMessage(-2);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object rawJsonResponse) {
        LogX.d(TAG, "onSuccess arg0 " + statusCode + "arg2 = " + responseString);
        // With no Handler set, the reply has already been logged above and is discarded.
        if (handler == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            RecordsResponse result = gson.fromJson(responseString, RecordsResponse.class);
            // A null code, or a null result from an empty body, throws here and is caught as -1,
            // the same as a rejected query.
            if (result.getCode().equals("0")) {
                Message msg = new Message();
                msg.what = 0;
                // obj holds whatever getData() returns, which may be null; the receiver must cast
                // it to the type that RecordsResponse declares.
                msg.obj = result.getData();
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The raw body is logged here as well; the null return leaves parsing to onSuccess.
        LogX.d(TAG, "parseResponse" + rawJsonData);
        return null;
    }

}
