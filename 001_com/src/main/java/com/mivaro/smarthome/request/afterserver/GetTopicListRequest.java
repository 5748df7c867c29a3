/*
 * Tells the Request base how to fetch one page of a category's topics: a POST to
 * QUERY_TOPIC_LIST_ACTION under httpBaseV2. setParams must run before the request builds its form,
 * because getPostParams reads whatever setParams last stored.
 */
package com.mivaro.smarthome.request.afterserver;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 根据分类获取话题: one page (1-based) of a category's topics.
 */
public class GetTopicListRequest extends Request implements IRequestAction {

    /**
     * Kept as strings and sent exactly as given, with no parsing or range check.
     */
    private String mCategoryId;
    private String mPageIndex;
    private String mPageCount;

    public GetTopicListRequest(Context context) {
        super(context);
    }

    /**
     * E.g. setParams("3", "1", "20") asks for the first page of 20 topics in category 3.
     */
    public void setParams(String categoryId, String pageIndex, String pageCount) {
        mCategoryId = categoryId;
        mPageIndex = pageIndex;
        mPageCount = pageCount;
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
        return QUERY_TOPIC_LIST_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // Field names and order match the setParams arguments.
        rps.add("categoryId", mCategoryId);
        rps.add("pageIndex", mPageIndex);
        rps.add("pageCount", mPageCount);
        return rps;
    }
}
