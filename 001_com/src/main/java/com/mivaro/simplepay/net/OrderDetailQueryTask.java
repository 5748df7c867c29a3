/*
 * Describes the order-detail request as overrides of SmartHomeBaseJsonTask. The order id and
 * supplier code from the constructor are the body, and the URL is joined from the configured
 * service base. Replies are logged and wrapped as a successful SmartBasicNetResult, and network
 * errors as a failed one, for OrderDetailQueryHandler's listener to inspect.
 */
package com.mivaro.simplepay.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailQueryTask extends SmartHomeBaseJsonTask {

    private final static String TAG = OrderDetailQueryTask.class.getSimpleName();

    private String orderId, supplierCode;

    public OrderDetailQueryTask(String orderId, String supplierCode) {
        this.orderId = orderId;
        this.supplierCode = supplierCode;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> typeParams = new ArrayList<NameValuePair>();
        // Both values go out as separate parameters, exactly as given, so a null supplier code is
        // sent along unchanged.
        typeParams.add(new BasicNameValuePair("orderId", orderId));
        typeParams.add(new BasicNameValuePair("supplierCode", supplierCode));
        return typeParams;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(SmartHomeConfig.getInstance().sdkServiceUrl);
        // The path is appended directly with no separator, so sdkServiceUrl needs a trailing
        // slash.
        builder.append("dashGo/webRequest/queryOrderDetail.htm");
        return builder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // The false result sends OrderDetailQueryHandler to its -1 branch.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The full reply is logged at error level even on success, and the true flag is set
        // regardless of what the JSON says.
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
