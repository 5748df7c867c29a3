/*
 * Queries plugin info for a device and model and reports it through one Message obtained in the
 * constructor. getRequestBody sends deviceId and modelId from the params map plus clientType "1".
 * onNetResponse parses the reply, fills arg1 and, on success, a Bundle with typeId, url and
 * versionId before sending. onNetErrorResponse sends the same Message with the network-error code.
 * Every path sets msg.what to the tag passed in, and since each response sends that single
 * Message, an instance serves one request.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 获取远程插件Task
 */
public class HttpRemoteDataResponseHandler extends SmartHomeBaseJsonTask {
    /**
     * The result is reported in msg.arg1: 10034 means plugin info in the Bundle, 10031 means no
     * download URL, 10032 means bad JSON or a versionNum that is not an integer, 10033 means a
     * network error, and 10030 means a missing or non-"0" code.
     */
    private static final String LOG_TAG = HttpRemoteDataResponseHandler.class.getSimpleName();

    /**
     * Obtained from the caller's Handler, so sendToTarget delivers to that Handler.
     */
    private Message msg;
    /**
     * Unboxed into msg.what, so a null tag throws when a response arrives.
     */
    private Integer handlerTag;
    private Map<String, String> mRequestParams;

    public HttpRemoteDataResponseHandler(Handler handler, Integer tag,
                                         Map<String, String> params) {
        this.handlerTag = tag;
        // handler must be non-null here; the Handler itself is not kept, only this Message.
        this.msg = handler.obtainMessage();
        this.mRequestParams = params;
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPluginInfo.do";
        LogX.d(LOG_TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params=new ArrayList<>();
        // A missing key puts a null value into the pair, and a null params map throws here.
        params.add(new BasicNameValuePair("deviceId",mRequestParams.get("deviceId")));
        params.add(new BasicNameValuePair("modelId",mRequestParams.get("modelId")));
        params.add(new BasicNameValuePair("clientType","1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String arg2=jsonObject.toString();
        LogX.d(LOG_TAG,"onNetResponse():content="+arg2);
        msg.what = handlerTag;
        // This default stays in place when code is absent or not "0", because no branch below
        // changes it in that case.
        msg.arg1 = 10030;
        try {
            // The text is passed through Html.fromHtml so HTML entities are decoded before it is
            // parsed again as JSON.
            JSONObject jsonObject2=new JSONObject(Html.fromHtml(arg2).toString());
          //解析结果
            if(jsonObject2.has("code")&&"0".equals(jsonObject2.getString("code"))){
                //{"code":"0","desc":null,"data":{"versionNum":"1","modelId":"111111","downloadUrl":"http://www.baidu.com/111.zip"}}
                JSONObject jsonObject3=jsonObject2.optJSONObject("data");
                // A missing data object is treated as empty, so every optString gives "" and the
                // empty-URL branch reports 10031.
                if (jsonObject3 == null) jsonObject3 = new JSONObject();
                String version = jsonObject3.optString("versionNum");
                String nHomeDeviceType = jsonObject3.optString("modelId");
                String adress = jsonObject3.optString("downloadUrl");
                LogX.d(LOG_TAG, "downloadUrl===" + adress);
                if(!TextUtils.isEmpty(adress)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("typeId",nHomeDeviceType);
                    bundle.putString("url",adress);
                    // versionNum must be a decimal integer string, e.g. "1". Otherwise parseInt
                    // throws NumberFormatException, which is reported as 10032.
                    bundle.putInt("versionId",Integer.parseInt(version));
                    msg.setData(bundle);
                    msg.arg1 = 10034;
                }else {
                    msg.arg1 = 10031;
                    // Sends and returns here so the shared sendToTarget below does not send the
                    // same Message twice.
                    msg.sendToTarget();
                    return new SmartBasicNetResult(true, arg2);
                }
            }
        } catch (JSONException | NumberFormatException e1) {
            msg.arg1 = 10032;
        }
        msg.sendToTarget();

        // A network-level success result is returned whatever arg1 says; callers read the outcome
        // from the Message.
        return new SmartBasicNetResult(true, arg2);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG,"onNetErrorResponse():statusCode="+error.statusCode+";errorType="+error.errorType);
        // what is set again because onNetResponse, which normally sets it, did not run.
        msg.what = handlerTag;
        msg.arg1 = 10033;
        msg.sendToTarget();
        return new SmartBasicNetResult(false);
    }
}
