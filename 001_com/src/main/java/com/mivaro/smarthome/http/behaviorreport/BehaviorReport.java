/*
 * Builds a single POST request that uploads a batch of behavior events to the report domain's
 * actReport.htm endpoint. Instead of relying on the base class to assemble the request, getRequest
 * serialises the list into {"events":[...]} itself, attaches device and app headers from
 * StateInfoUtil, and logs the full request. A reply is handed back unchanged as a JSONObject in a
 * success result, while any network error becomes a bare failure result.
 */
package com.mivaro.smarthome.http.behaviorreport;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningRequest;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.behaviorreport.bean.BehaviorInfoBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorReport extends SmartHomeBaseJsonTask {
    private static final String TAG = "zhsq";
    /**
     * Read from StateInfoUtil when the task object is created, so it holds that static field's
     * value at construction time.
     */
    public Context context = StateInfoUtil.mContext;

    private List<BehaviorInfoBean> behaviorInfoBeens;

    /**
     * The list must be non-null because getRequest reads its size; an empty list still yields a
     * request with an empty events array.
     */
    public BehaviorReport(List<BehaviorInfoBean> behaviorInfoBeens) {
        this.behaviorInfoBeens = behaviorInfoBeens;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Header keys here are lowercase, and every call builds a fresh map, so values such as
        // network type and IP are re-read each time.
        Map<String, String> headerList = new HashMap<String, String>();
        headerList.put("mobiletype", StateInfoUtil.getMobileType());
        headerList.put("mobileid", StateInfoUtil.getMobileId());
        headerList.put("appversion", StateInfoUtil.getAppVersion());
        headerList.put("appchannel", StateInfoUtil.getAppChannel());
        headerList.put("sysversion", StateInfoUtil.getSysVersion());
        headerList.put("systype", "1");
        headerList.put("nettype", StateInfoUtil.getnetType());
        headerList.put("position", StateInfoUtil.getUTF8Position());
        headerList.put("mobileip", StateInfoUtil.getMobileIp());
        return headerList;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().mReportDomainUrl + "actReport.htm";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        LogX.d(TAG, "BehaviorReport onNetErrorResponse():statusCode=" + suningNetError.statusCode + ";errorType=" + suningNetError.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jSONObject) {
        // Unlike GetKeyTask, the data is the JSONObject itself rather than its text, so listeners
        // must not cast it to String.
        return new SmartBasicNetResult(true, jSONObject, this);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();
        // An empty URL yields no request at all, so nothing is sent for this batch.
        if (TextUtils.isEmpty(url)) {
            LogX.e("getRequest", "url is empty.");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        int listSize = behaviorInfoBeens.size();
        // A JSONException stops the loop and is only printed; the body then holds whatever was put
        // before it, which is {} if the error came before "events" was added.
        try {
            for (int i = 0; i < listSize; i++) {
                JSONObject object = new JSONObject();
                BehaviorInfoBean behaviorInfoBean = behaviorInfoBeens.get(i);
                object.put("logTime", behaviorInfoBean.getLogTime());
                object.put("logType", behaviorInfoBean.getLogType());
                object.put("elementId", behaviorInfoBean.getElementId());
                object.put("modelId", behaviorInfoBean.getModelId());
                object.put("loginId", behaviorInfoBean.getLoginId());
                object.put("userId", behaviorInfoBean.getUserId());
                jsonArray.put(object);
            }
            jsonObject.put("events", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postBody = jsonObject.toString();
        SuningRequest<JSONObject> suningJsonRequest = new SuningJsonRequest
                (method, url, postBody, null, getResponseListener(), getErrorListener());
        suningJsonRequest.addHeaders(getHeaders());
        suningJsonRequest.setBodyContentType(getBodyContentType());
        String log;
        if (method == Request.Method.GET) {
            log = "get" + " : " + url;
        } else {
            log = "post" + " : " + url;
        }
        // getHeaders is called again for the log, so the logged headers are read afresh and may
        // differ from those sent if state changed in between.
        LogX.d(TAG,
                log + "\nrequest headers : " + getHeaders()
                        + "\nrequest body : " + postBody);
        return suningJsonRequest;
    }

}
