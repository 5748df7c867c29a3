/*
 * Base class for one push-service HTTP call, run as a Runnable. processRequest checks the request,
 * the network and the channel token, and waits on TokenRequestManager when no channel exists.
 * sendRequest then posts the form fields that the subclass supplies in preOperate and passes a 200
 * body through postOperate. It maps other statuses and exceptions to numeric result codes. Each
 * outcome that reaches reportResult is broadcast to the requesting package with method, code and
 * message, after the subclass adds its extras.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.common.net.PushHttpClient;
import com.mivaro.cloud.push.pushservice.PushConstants;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MethodImpl implements Runnable {
    private static String TAG = "PushMethodImpl";

    protected MethodMsg mRequest;

    protected Context mContext;

    protected String mUrl;

    public MethodImpl(MethodMsg request, Context context) {
        mRequest = request;
        // Keeps the application context, which is then used for the network check, the HTTP client
        // and the broadcasts.
        mContext = context.getApplicationContext();
    }

    public void run() {
        processRequest();
    }

    /**
     * process request and send broadcast.
     */
    protected void processRequest() {
        // Requests without a method are dropped with no broadcast at all.
        if (mRequest == null || TextUtils.isEmpty(mRequest.mMethod))
            return;
        // A package name is required unless the method equals the UNBIND action string; requests
        // failing this are dropped without a broadcast.
        if (!"com.mivaro.cloud.push.pushservice.action.UNBIND".equals(mRequest.mMethod)
                && TextUtils.isEmpty(mRequest.mPackageName))
            return;

        // 判断手机是否能联网
        if (!NetworkConnManager.isNetworkConnected(mContext)) {
            LogUtil.e(TAG, "Network is not connected");
            // Reported before any token or HTTP work; reportResult(int) looks up the message text
            // for the code.
            reportResult(10001);
            return;
        }

        TokenRequestManager manager = TokenRequestManager.getInstance();

        // wait releases this monitor while blocked, and the loop exits only after other code sets
        // the done flag and calls notify or notifyAll on the same manager object; isDone is
        // rechecked after every wake-up.
        synchronized (manager) {
            // 判断token是否存在
            if (!manager.isChannelExist()) {
                manager.requestToken(mContext, false);
                manager.setDoneFlag(false);
                try {
                    while (!manager.isDone()) {
                        manager.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the channel check below then decides the
                    // outcome.
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }

        // 再次判断channel是否存在
        if (!manager.isChannelExist()) {
            // Reached when the channel is still missing after the wait, for example when the token
            // request produced none or the wait was interrupted.
            reportResult(10002);
            return;
        }

        boolean result = sendRequest();
        LogUtil.i(TAG, "send request result is " + result);
    }

    /**
     * send http request.
     * 
     * @return true if the server answered with status 200
     */
    public boolean sendRequest() {
        LogUtil.i(TAG, "send request");
        // Stays true only for a 200 response; every failure except an empty URL also broadcasts a
        // result code.
        boolean result = true;
        boolean isServerBusy = false;
        if (TextUtils.isEmpty(mUrl)) {
            LogUtil.e(TAG, "request url is null");
            result = false;
            /* 如果url为空，返回false */
            return result;
        }
        LogUtil.d(TAG, "request url is " + mUrl);
        PushHttpClient httpClient = new PushHttpClient(mContext);

        try {
            // 设置Post的主要信息
            // 设置request方法URL地址
            HttpPost request = new HttpPost(mUrl);
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");

            // 设置request参数
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // Subclasses add their form fields here; the list starts empty, so the base class
            // alone posts an empty form.
            preOperate(params);

            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            // 获得response对象
            HttpResponse response = httpClient.execute(request);
            // 判断response的服务器相应码，只有当相应码为200时，才证明response成功
            if (response.getStatusLine().getStatusCode() == 200) {
                // 获得服务器返回的信息
                String strResult = EntityUtils.toString(response.getEntity());
                LogUtil.i(TAG, "server success response is " + strResult);
                // postOperate may rewrite the body; whatever it returns is broadcast with code 0.
                strResult = postOperate(strResult);
                reportResult(0, strResult.getBytes());
            } else {
                // 服务器请求失败处理
                LogUtil.i(TAG, "server error response is " + response.getStatusLine());
                // Only a 503 reads the errorCode and errorMsg headers, so the 8-01 and 9-01 cases
                // below can match only on a 503.
                if (response.getStatusLine().getStatusCode() == 503) {
                    isServerBusy = true;
                } else {
                    isServerBusy = false;
                }
                String responseBody = EntityUtils.toString(response.getEntity());
                String errorCode = "";
                String errorMsg = "";
                if (isServerBusy) {
                    Header codeHeader = response.getFirstHeader("errorCode");
                    Header msgHeader = response.getFirstHeader("errorMsg");
                    errorCode = codeHeader != null ? codeHeader.getValue() : "";
                    errorMsg = msgHeader != null ? msgHeader.getValue() : "";
                }
                String resultCode = "";
                String resultMsg = errorMsg;
                // Examples: a 503 with errorCode 8-01 gives 30611 with the errorMsg header and
                // also calls handleErrResponse; a 503 with 9-01 gives 30610; a 503 with neither
                // gives 30601 with the body; any other status, say 404, leaves resultCode empty
                // and falls to 30600 with the body.
                if ("8-01".equals(errorCode)) {
                    resultCode = Integer.toString(30611);
                    handleErrResponse(resultCode);
                } else if ("9-01".equals(errorCode)) {
                    resultCode = Integer.toString(30610);
                } else if (isServerBusy) {
                    resultCode = Integer.toString(30601);
                    resultMsg = responseBody;
                }
                // 错误码不存在，特殊处理
                if (TextUtils.isEmpty(resultCode)) {
                    resultCode = Integer.toString(30600);
                    resultMsg = responseBody;
                }
                handleResponse(resultCode, resultMsg);
                result = false;
            }

        } catch (IOException e) {
            // A network failure while executing or reading the body reports 10002.
            LogUtil.e(TAG, e.getMessage());
            reportResult(10002);
            result = false;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            // Any other exception, including one thrown from preOperate or postOperate, reports
            // 10002 if a 503 was already seen and 20001 otherwise.
            if (isServerBusy) {
                reportResult(10002);
            } else {
                reportResult(20001);
            }
            result = false;
        } finally {
            // The client is closed on every path: success, error status or exception.
            httpClient.close();
        }
        return result;
    }

    protected void reportResult(int resultCode) {
        reportResult(resultCode, PushConstants.getErrorMsg(resultCode).getBytes());
    }

    /**
     * 发广播
     * 
     * @param resultCode
     * @param content
     */
    protected void reportResult(int resultCode, byte[] content) {
        // The intent is built and passed to addExtraToIntent before the package check, so the
        // subclass hook runs even when the broadcast is then skipped.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.RESULT");
        intent.putExtra("method", mRequest.mMethod);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("result_message", new String(content));
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an app that is in the stopped
        // state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        addExtraToIntent(intent);
        if (TextUtils.isEmpty(mRequest.mPackageName)) {
            return;
        }
        // setPackage limits delivery to the requesting app's receivers.
        intent.setPackage(mRequest.mPackageName);

        LogUtil.d(
                TAG,
                "broadcast result to " + mRequest.mPackageName + " ,method :" + mRequest.mMethod + " ,content : "
                        + new String(content) + " ,resultCode : " + resultCode);
        mContext.sendBroadcast(intent);
    }

    /**
     * 将结果作为内部广播发出
     * 
     * @deprecated use reportResult
     * @param resultCode
     * @param content
     */
    @Deprecated
    protected void reportInternalResult(int resultCode, byte[] content) {
        // Unlike reportResult, this sets no target package and adds the app ID extra.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.internal.RECEIVE");
        intent.putExtra("method", mRequest.mMethod);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("result_message", new String(content));
        intent.putExtra("appid", mRequest.mAppId);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        addExtraToIntent(intent);

        LogUtil.d(TAG, "broadcast internal method result  ,method:" + mRequest.mMethod + " ,content : "
                + new String(content) + " ,errorCode : " + resultCode);
        mContext.sendBroadcast(intent);
    }

    /**
     * handle http response
     * 
     * @param reponseCode
     * @param content
     */
    protected void handleResponse(String reponseCode, String content) {
        try {
            // Callers in sendRequest pass a decimal string such as "30600"; the message is wrapped
            // as {"result_msg": content} before broadcasting.
            int resultCode = Integer.parseInt(reponseCode);
            JSONObject json = new JSONObject();
            json.put("result_msg", content);
            reportResult(resultCode, json.toString().getBytes());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    protected void setUrl(String url) {
        mUrl = url;
    }

    protected void preOperate(List<BasicNameValuePair> param) {

    }

    /**
     * Default returns the body unchanged; Bind overrides it to check for a reg key.
     */
    protected String postOperate(String response) {
        return response;
    }

    /**
     * handle error code returned by the server.
     * 
     */
    protected void handleErrResponse(String errCode) {

    }

    /**
     * 增加特有信息到Intent
     * 
     */
    protected void addExtraToIntent(Intent intent) {

    }
}
