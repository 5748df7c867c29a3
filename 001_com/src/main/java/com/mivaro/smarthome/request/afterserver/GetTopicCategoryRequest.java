/*
 * Tells the Request base how to fetch the topic categories: a POST to QUERY_TOPIC_CATEGORY_ACTION
 * under httpBaseV2, with a body allowed and no extra headers.
 */
package com.mivaro.smarthome.request.afterserver;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 获取发现的话题分类 (no parameters).
 */
public class GetTopicCategoryRequest extends Request implements IRequestAction {

    public GetTopicCategoryRequest(Context context) {
        super(context);
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().httpBaseV2;
    }

    @Override
    public String getAction() {
        return QUERY_TOPIC_CATEGORY_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        // An empty RequestParams, so the body carries no fields.
        return new RequestParams();
    }
}
