/*
 * Builds the request for the H5 page address of a device model and type, as overrides of
 * SmartHomeBaseJsonTask. Both ids are held from construction and sent as the body. Replies and
 * network errors become a SmartBasicNetResult for the listener that H5UrlQueryHandler attaches.
 */
package com.mivaro.simplepay.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class H5UrlQueryTask extends SmartHomeBaseJsonTask {

    private final static String TAG = H5UrlQueryTask.class.getSimpleName();

    private String modelId;
    private String typeId;

    public H5UrlQueryTask(String modelId, String typeId) {
        this.modelId = modelId;
        this.typeId = typeId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> typeParams = new ArrayList<NameValuePair>();
        // The ids are sent under the keys modelId and typeId, exactly as passed and without any
        // null check.
        typeParams.add(new BasicNameValuePair("modelId", modelId));
        typeParams.add(new BasicNameValuePair("typeId", typeId));
        return typeParams;
    }

    @Override
    public String getUrl() {
        // The URL is taken whole from a constant, whereas the other tasks here join a path onto
        // sdkServiceUrl.
        return SmartHomeUrlsShWebApi.devicePurchase;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // A false result makes H5UrlQueryHandler post what -1, unless the result reports error
        // code 3.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // Any JSON reply counts as success here; its content is only checked when the handler
        // parses it.
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
