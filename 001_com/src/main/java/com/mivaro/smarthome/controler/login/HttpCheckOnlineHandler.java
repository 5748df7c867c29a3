/*
 * Requests the deviceCheckOnline endpoint and starts auto-login when the server does not confirm
 * that the user is online. CheckOnLineIntentService builds it, sets an empty body and executes it.
 * A response whose ret is not "0", a response that Gson cannot map, and a network error of type 3
 * each start CheckOnLineIntentService with the auto-login value. Every JSON response returns a
 * successful result that carries the raw text. Network errors return a failed result.
 */
package com.mivaro.smarthome.controler.login;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * Title: HttpCheckOnlineHandler
 * <p>
 * Description: 请求接口判断用户在线
 */
public class HttpCheckOnlineHandler extends SmartHomeBaseJsonTask {

    private static final String TAG = HttpCheckOnlineHandler.class.getSimpleName();

    /**
     * 开启自动登录服务
     */
    private void startCheckOnLineIntentServiceForAutoLogin() {
        // The service declares no intent filter, so it is started by its class.
        Intent intent = new Intent(
                "com.mivaro.smarthome.controler.login.CheckOnLineIntentService");
        // The service sends this value to onLoginFail, which opens the login screen when the app
        // is in the foreground.
        Bundle b = new Bundle();
        b.putString(CheckOnLineIntentService.PARAM_KYE,
                CheckOnLineIntentService.PARAM_VALUE_AUTO_LOGIN);
        // setClass makes the intent explicit, whatever action string the constructor was given.
        intent.setClass(ApplicationUtils.getInstance().getContext(), CheckOnLineIntentService.class);
        intent.putExtras(b);
        // Starts the service from the context held by ApplicationUtils, since this task has no
        // context of its own.
        ApplicationUtils.getInstance().getContext().startService(intent);
    }

    @Override
    public String getPostBody() {
        // Returns the parameter body given to setHeadersTypeAndParamBody, which
        // CheckOnLineIntentService sets to "".
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs; the request data goes only through getPostBody.
        return null;
    }

    @Override
    public String getUrl() {
        String strUrl = SmartHomeUrlsShWebApi.deviceCheckOnline;
        LogX.d(TAG, "getUrl():url=" + strUrl);
        return strUrl;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // Only error type 3 triggers auto-login; any other type just logs and returns the failed
        // result.
        if (error.errorType == 3) {
            // 启动自动登录逻辑
            startCheckOnLineIntentServiceForAutoLogin();
        }
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String strResult = jsonObject.toString();
        HttpBaseBean httpBaseBean;
        Gson gson;
        gson = new Gson();
        try {
            // Maps the response onto HttpBaseBean, of which only getRet is read.
            httpBaseBean = gson.fromJson(strResult, HttpBaseBean.class);

            if (httpBaseBean != null && httpBaseBean.getRet() != null
                    && httpBaseBean.getRet().equals("0"))// 成功
            {// 服务器端已登录
                return new SmartBasicNetResult(true, strResult, this);

            } else {
                // A ret such as "1", or a missing ret, is treated as signed out.
                startCheckOnLineIntentServiceForAutoLogin();
                return new SmartBasicNetResult(true, strResult, this);
            }

        } catch (Exception e) {
            // Reached when Gson throws on a body that does not fit HttpBaseBean.
            startCheckOnLineIntentServiceForAutoLogin();
            return new SmartBasicNetResult(true, strResult, this);
        }
    }

    @Override
    public int getMethod() {
        // Method code 1, the same code the recipe query uses; QueryTemplateHandler uses 0.
        return 1;
    }

    public HttpCheckOnlineHandler() {
    }

}
