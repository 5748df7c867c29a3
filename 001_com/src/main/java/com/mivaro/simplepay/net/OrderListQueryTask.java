/*
 * Builds the paged order-list request as overrides of SmartHomeBaseJsonTask. The page number and
 * size are kept from construction, and the device id is read fresh from the Android ID each time
 * the body is built. The URL is joined from the configured service base, and replies or network
 * errors are wrapped in a SmartBasicNetResult for OrderListQueryHandler. The device id therefore
 * always comes from the running device and not from the caller.
 */
package com.mivaro.simplepay.net;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListQueryTask extends SmartHomeBaseJsonTask {

    private final static String TAG = OrderListQueryTask.class.getSimpleName();

    private int currentPage, pageSize;

    public OrderListQueryTask(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The application context comes from the ApplicationUtils singleton, so it has to be set
        // up before this body is built.
        Context context = ApplicationUtils.getInstance().getContext();
        String deviceId = DeviceUtil.getAndroidID(context);
        List<NameValuePair> typeParams = new ArrayList<NameValuePair>();
        typeParams.add(new BasicNameValuePair("deviceId", deviceId));
        // The numbers are turned into text here; for example, page 2 with size 20 is sent as "2"
        // and "20". Zero or negative values are not checked and are sent as they are.
        typeParams.add(new BasicNameValuePair("currentPage", String.valueOf(currentPage)));
        typeParams.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        return typeParams;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(SmartHomeConfig.getInstance().sdkServiceUrl);
        // The path is appended without a separator, so the base URL must end with a slash.
        builder.append("dashGo/webRequest/queryDashGouOrders.htm");
        return builder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // A false result makes the handler post what -1.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The whole reply is logged before it is wrapped, and the success flag is set whatever the
        // JSON content.
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
