/*
 * Sends a batch of bind-related error records to the reporting service as one JSON POST. The
 * caller passes a list of ErrorBean objects, and getRequest turns each one into a JSON object
 * inside an "events" array. Because getRequest builds the request itself, getRequestBody returns
 * null and the base task's form body is not used. Headers come from getHeaders, which reads device
 * and network details from StateInfoUtil each time it is called. A reply is wrapped as a
 * successful result holding the raw JSON object, and a network error as a failed result with no
 * data.
 */
package com.mivaro.smarthome.http.behaviorreport;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.behaviorreport.bean.ErrorBean;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBindStateReport extends SmartHomeBaseJsonTask {
    /**
     * Records to report. They are read only when getRequest runs, so the list must be non-null by
     * then. An empty list yields a body of just {}, because the "events" key is only added inside
     * the loop.
     */
    private List<ErrorBean> errorBeens;
    /**
     * Taken from the static StateInfoUtil.mContext at construction rather than from the caller, so
     * it holds whatever that field held at that moment.
     */
    private Context context;

    private static final String TAG = "zhsq";

    public DeviceBindStateReport(List<ErrorBean> errorBeens) {
        this.context = StateInfoUtil.mContext;
        this.errorBeens = errorBeens;

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getUrl() {
        String basicUrl = SmartHomeConfig.getInstance().mReportDomainUrl + "logReport.htm";
        return basicUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, and getRequest calls this twice: once for the request
        // and once for the log line.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("mobiletype", StateInfoUtil.getMobileType());
        headers.put("mobileid", StateInfoUtil.getMobileId());
        headers.put("appversion", StateInfoUtil.getAppVersion());
        headers.put("appchannel", StateInfoUtil.getAppChannel());
        headers.put("sysversion", StateInfoUtil.getSysVersion());
        headers.put("systype", "1");
        headers.put("nettype", StateInfoUtil.getnetType());
        headers.put("position", StateInfoUtil.getUTF8Position());
        headers.put("mobileip", StateInfoUtil.getMobileIp());
        return headers;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because the JSON body is assembled in getRequest instead.
        return null;
    }

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();

        // Without a URL no request is built, and null is returned to the caller.
        if (TextUtils.isEmpty(url)) {
            LogX.e("getRequest", "url is empty.");
            return null;
        }//请求体中放置数据
        String body;
        JSONObject jsObj = new JSONObject();
        JSONObject jsObj1;
        JSONArray array = new JSONArray();
        int size = errorBeens.size();
        // Each bean becomes one object. "events" is put again on every pass, but it always points
        // to the same array, so the final body holds every bean that serialized; for example,
        // three beans give {"events":[{...},{...},{...}]}.
        for (int i = 0; i < size; i++) {
            jsObj1 = new JSONObject();
            ErrorBean errorBean = errorBeens.get(i);
            // If any put throws, array.put is skipped for that bean, so it is left out of the
            // report while the remaining beans are still sent.
            try {
                jsObj1.put("logTime", errorBean.getLogTime());
                jsObj1.put("operType", errorBean.getOperType());
                jsObj1.put("modelType", errorBean.getModelType());
                jsObj1.put("errCode", errorBean.getErrCode());
                jsObj1.put("errDesc", errorBean.getErrDesc());
                jsObj1.put("loginId", errorBean.getLoginId());
                jsObj1.put("userId", errorBean.getUserId());
                jsObj1.put("modelId", errorBean.getModelId());
                jsObj1.put("deviceId", errorBean.getDeviceId());
                jsObj1.put("protocol", errorBean.getProtocol());
                jsObj1.put("wifiSsid", errorBean.getWifiSsid());
                jsObj1.put("wifiSignal", errorBean.getWifiSignal());
                jsObj1.put("invokeTime", errorBean.getInvokeTime());
                jsObj1.put("bindTime", errorBean.getBindTime());
                jsObj1.put("logInfo", errorBean.getLogInfo());
                jsObj1.put("setNetwork", errorBean.getSetNetwork());
                array.put(jsObj1);
                jsObj.put("events", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        body = jsObj.toString();

        SuningJsonRequest request = new SuningJsonRequest(method, url, body, getResponseListener(), getErrorListener());

        request.addHeaders(getHeaders());

        request.setBodyContentType(getBodyContentType());
        // Method 0 is Volley's GET, so any other method, here always POST, logs as "post".
        LogX.d(TAG, new StringBuilder().append(method == 0 ? "get" : "post").append(" : ").append(url).append("\n").append("request headers : ").append(getHeaders()).append("\n")
                .append("request body : ").append(body).toString());
        return request;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        LogX.d(TAG, "DeviceBindStateReport onNetResponse():resp=" + resp);
        // The payload is the JSON object itself, not its string, unlike the string payloads the
        // other tasks return.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "DeviceBindStateReport onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
