/*
 * Tells the Request base how to fetch the common questions: a POST to QUERY_QUESTION_ACTION under
 * httpBase, with a body allowed, no extra headers, and a form whose only field is jsonViewType.
 */
package com.mivaro.smarthome.request.afterserver;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 查询常见问题 (the after-sale screen's common questions).
 */
public class CommonQuestionRequest extends Request implements IRequestAction {

    public CommonQuestionRequest(Context context) {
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
        // Uses httpBase, while the topic requests use httpBaseV2.
        return SmartHomeConfig.getInstance().httpBase;
    }

    @Override
    public String getAction() {
        return QUERY_QUESTION_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams params = new RequestParams();
        // The flag travels as the string "true", not as a boolean.
        params.put("jsonViewType", "true");
        return params;
    }
}
