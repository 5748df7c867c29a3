/*
 * Sends an HTTPS POST as an AccountJsonRequest on the shared RequestManager2 queue and turns the
 * outcome into IAccountListener callbacks. A parsed body becomes a RespModel whose server code
 * chooses the success or failure callback, while buildResult picks the payload. Transport failures
 * become a RespCommonModel with a code and message that goes to onHttpError. buildResult also
 * pushes any returned access token into the uAccount singleton.
 */
package com.galdarix.uhome.uAccount.request;

import android.content.Context;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.volley.NoConnectionError;
import com.galdarix.library.volley.Request;
import com.galdarix.library.volley.Response;
import com.galdarix.library.volley.TimeoutError;
import com.galdarix.library.volley.VolleyError;
import com.galdarix.uhome.uAccount.api.Const;
import com.galdarix.uhome.uAccount.api.uAccount;
import com.galdarix.uhome.uAccount.api.interfaces.IAccountListener;
import com.galdarix.uhome.uAccount.api.interfaces.IRequest;
import com.galdarix.uhome.uAccount.impl.Validator;
import com.galdarix.uhome.uAccount.model.Device;
import com.galdarix.uhome.uAccount.model.RespCommonModel;
import com.galdarix.uhome.uAccount.model.RespModel;
import com.galdarix.uhome.uAccount.model.UserBase;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestSender implements IRequest {

    @Override
    public void httpsPost(Context context, String url, String jsonString, final Map<String, String> headers,
            final IAccountListener listener) {

        Response.Listener<JSONObject> bizListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The text is captured before the token is removed, so RespModel parsing still
                // sees accessToken while the debug log does not.
                String responseText = response.toString();
                // 日志中不输出访问令牌
                response.remove("accessToken");
                Logger.debug("response:" + response.toString());
                RespModel respModel = JsonUtils.fromJson(responseText, RespModel.class);
                String retCode = respModel.getRetCode();
                // The local retCode keeps the server's original value. Only the model is remapped,
                // so just the RespCommonModel that buildResult copies from it carries
                // RETCODE_INVALID_PARAM.
                if (retCode.equals(Const.RETCODE_INVALID_PARAM_HAIER)) {
                    respModel.setRetCode(Const.RETCODE_INVALID_PARAM);
                }

                Object obResult2 = HttpRequestSender.this.buildResult(respModel);

                // The success code and RETCODE_RETURN_NULL both go to onResponseSuccess. Every
                // other code goes to onResponseFailed, which casts the result and so expects
                // buildResult to have fallen through to a RespCommonModel.
                if (Const.RETCODE_SUCCESS.equals(retCode)) {
                    listener.onResponseSuccess(obResult2);
                } else if (Const.RETCODE_RETURN_NULL.equals(retCode)) {

                    listener.onResponseSuccess(obResult2);
                } else {

                    listener.onResponseFailed((RespCommonModel) obResult2);
                }
            }
        };

        // Builds the error model in one of four ways: HTTP status with body, no connection,
        // timeout, or a generic fallback.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                RespCommonModel errModel = new RespCommonModel();

                if (error.networkResponse != null) {
                    String sCode = "" + error.networkResponse.statusCode;
                    Logger.debug("statuscode:" + sCode);

                    String errdata = null;
                    try {
                        errdata = new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // For 403 the raw status and body are set first as a fallback, then replaced
                    // by the body's retCode and retInfo when it parses as JSON. If retInfo is
                    // missing, only retCode is replaced.
                    if (sCode.equals("403")) {
                        errModel.setRetCode(sCode);
                        errModel.setRetInfo(errdata);
                        try {
                            JSONObject object = new JSONObject(errdata);
                            errModel.setRetCode(object.getString("retCode"));
                            errModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        errModel.setRetCode(sCode);
                        errModel.setRetInfo(errdata);
                    }
                    // Every HTTP status, 403 included, returns here and never reaches the checks
                    // below.
                    listener.onHttpError(errModel);
                    return;
                } else {
                    if (error instanceof NoConnectionError) {

                        // Integer codes become strings by concatenation, so this yields "-10004".
                        errModel.setRetCode(Const.ERR_USDK_NoConnection + "");
                        errModel.setRetInfo("\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                        listener.onHttpError(errModel);
                        return;
                    }
                    if (error instanceof TimeoutError) {
                        errModel.setRetCode(Const.ERR_USDK_TIMEOUT);
                        errModel.setRetInfo("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                        listener.onHttpError(errModel);
                        return;
                    }
                }
                // Reached only when there was no response and the error is neither a no-connection
                // nor a timeout error.
                errModel.setRetCode(Const.ERR_USDK_OTHER + "");
                errModel.setRetInfo("\u7f51\u7edc\u9519\u8bef");
                listener.onHttpError(errModel);
            }
        };

        AccountJsonRequest post2 = new AccountJsonRequest(Request.Method.POST, url, jsonString, bizListener,
                errorListener, headers);
        RequestManager2.getInstance(context).addToRequestQueue(post2);
    }

    /**
     * Picks one payload in a fixed order: user base, devices, failed ids, then the open id when an
     * access token is present, with emptiness judged by Validator.isEmpty. If none apply, it
     * returns a RespCommonModel holding the model's code and info.
     */
    private Object buildResult(RespModel respModel) {
        UserBase userBase = respModel.getUserBase();
        if (!Validator.isEmpty(userBase)) {
            return userBase;
        }

        Device[] devices = respModel.getDevices();
        if (!Validator.isEmpty(devices)) {
            return devices;
        }

        String[] failedIds = respModel.getFailedIds();
        if (!Validator.isEmpty((Object) failedIds)) {
            return failedIds;
        }
        String accessToken = respModel.getAccessToken();
        String openId = respModel.getOpenId();
        
       
        // A non-empty token is stored through uAccount.setAccessToken before the open id is
        // returned, whatever the open id's value.
        if (!Validator.isEmpty((Object) accessToken)) {
            uAccount.getSingleInstance().setAccessToken(accessToken);
            return openId;
        }
        
        RespCommonModel respCommonModel = new RespCommonModel();
        respCommonModel.setRetCode(respModel.getRetCode());
        respCommonModel.setRetInfo(respModel.getRetInfo());
        return respCommonModel;
    }

}
