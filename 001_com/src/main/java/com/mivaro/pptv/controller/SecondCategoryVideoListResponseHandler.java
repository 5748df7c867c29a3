/*
 * Fetches one page of videos for a sub-category and reports it to an Android Handler.
 * sendSecondCategoryVideoListRequest packs its four arguments into
 * SecondCategoryVideoListRequestParams, serializes that to JSON and POSTs it with this object as
 * callback. Both callbacks log the exchange through HttpUtil, then sendMsg posts a Message
 * carrying the caller's what code and a SecondCategoryVideoListBean or null.
 */
package com.mivaro.pptv.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.pptv.bean.SecondCategoryVideoListBean;
import com.mivaro.pptv.bean.SecondCategoryVideoListRequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class SecondCategoryVideoListResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "SecondCategoryVideoListResponseHandler";
    private Handler handler;
    private int what;

    public SecondCategoryVideoListResponseHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    /**
     * 查询二级分类列表 
     * @param subCateId
     * @param categoryId
     * @param startIndex
     * @param maxCount
     */
    public void sendSecondCategoryVideoListRequest(String subCateId, String categoryId,
            String startIndex, String maxCount) {
        SecondCategoryVideoListRequestParams mBean = new SecondCategoryVideoListRequestParams();
        mBean.setSubCateId(subCateId);
        mBean.setCategoryId(categoryId);
        mBean.setStartIndex(startIndex);
        mBean.setMaxCount(maxCount);
        // Gson emits only non-null fields, so a null argument is left out of the body rather than
        // sent as null; startIndex and maxCount travel as JSON strings.
        String requestParams = new Gson().toJson(mBean);
        // The JSON content type is set both in this header and as HttpUtil.post's content-type
        // argument, so changing one without the other leaves the two disagreeing.
        Header[] headers = new Header[1];
        headers[0] = new BasicHeader("Content-Type", "application/json; charset=utf-8");
        HttpUtil.post(SmartHomeConfig.getInstance().httpPPTVFix + "reflectScreen/findVideoListBySubCateId.do",
                headers, requestParams, "application/json; charset=utf-8", this);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        HttpUtil.debugThrowable(TAG, throwable);
        sendMsg(null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        HttpUtil.debugStatusCode(TAG, statusCode);
        HttpUtil.debugHeaders(TAG, headers);
        HttpUtil.debugContent(TAG, responseString);
        // Any exception during parsing becomes a null result, matching the failure path.
        try {
            sendMsg(new Gson().fromJson(responseString, SecondCategoryVideoListBean.class));
        } catch (Exception e) {
            sendMsg(null);
        }
    }

    private void sendMsg(SecondCategoryVideoListBean obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
