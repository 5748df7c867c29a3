/*
 * Fetches a device's P2P key from the backend, decrypts it with XXTEA, and reports the result
 * through an IGetPwdCallBack. Both entry points parse the same ResponseMasterKeyBean reply.
 * requestPwd posts a userId through the shared HttpHelper, while requestPwdToken posts an access
 * token through a separate JSON client that it uses only when BiuSdkConfig allows it. In the shown
 * branches, each request ends in either getPwdSuccess with the decrypted key or getPwdFail with no
 * detail; the reason appears only in the log.
 */
package com.garlaza.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.suninghttplib.SuningHttpUtils;
import com.mivaro.suninghttplib.callback.NetInterCallback;
import com.mivaro.suninghttplib.request.RequestParams;
import com.garlaza.BiuSdkConfig;
import com.garlaza.bean.RequestQueryDeviceInfoBean;
import com.garlaza.bean.ResponseMasterKeyBean;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;
import com.garlaza.utils.hexutils.BiuCameraXXTeaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取分配的密码任务
 */
public class RequestPwdTask {

    public static final String TAG = "RequestPwdTask";


    /**
     * 获取密码
     *
     * @param terminal 设备ID
     * @param modelId  产品modelId
     * @param code     code
     * @param userId   用户ID
     * @param callBack 回调
     */
    public void requestPwd(String terminal, String modelId, String code, String userId,
                           final IGetPwdCallBack callBack) {
        // The four map keys are the request fields the P2P key endpoint expects; the header
        // argument of post is passed as null.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", terminal);
        params.put("code", code);
        params.put("modelId", modelId);
        params.put("userId", userId);
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_QUERY_P2PKEY, null, params, new ICallBack() {
            @Override
            public void onFailed(String message) {
                Log.e(TAG, "请求fail： " + message);
                if (null != callBack) {
                    callBack.getPwdFail();
                }
            }

            @Override
            public void onSuccess(String message) {
                try {
                    Gson gson = new Gson();
                    // Gson yields null for an empty body, and that null case falls through to the
                    // outer else and getPwdFail.
                    ResponseMasterKeyBean responseMasterKeyBean = gson.fromJson(message, ResponseMasterKeyBean.class);
                    String resultPwd = "";
                    if (null != responseMasterKeyBean) {
                        // Comparing against the literal "0" also treats a missing responseCode as
                        // failure, because equals never throws on null.
                        if ("0".equals(responseMasterKeyBean.getResponseCode())) {
                            //获取密码返回
                            String customConfig = responseMasterKeyBean.getResponseData().getDeviceCustomConfig().get(0).getCustomConfig();
                            // The key sits inside a JSON string, customConfig, of the first
                            // deviceCustomConfig entry, so it has to be parsed a second time. A
                            // null responseData, an empty list, a non-JSON string or a missing
                            // p2pKey all throw here and end in the catch below.
                            JSONObject jsonObject = new JSONObject(customConfig);
                            // The cast to String throws ClassCastException if the server sends
                            // p2pKey as a number or object; the catch turns that into getPwdFail.
                            String pwd = (String) jsonObject.get("p2pKey");
                            Log.e(TAG, "解密前");
                            // An empty p2pKey is treated as failure and is not passed to the
                            // decrypter.
                            if (!TextUtils.isEmpty(pwd)) {
                                //解密pwd
                                resultPwd = BiuCameraXXTeaUtils.biuCameraDecryptXXTea(pwd, "YOUR_XXTEA_KEY");
                                Log.e(TAG, "解密后");
                                if (null != callBack) {
                                    callBack.getPwdSuccess(resultPwd);
                                }
                            } else {
                                if (null != callBack) {
                                    callBack.getPwdFail();
                                }
                            }
                        } else {
                            if (null != callBack) {
                                callBack.getPwdFail();
                            }
                        }
                    } else {
                        if (null != callBack) {
                            callBack.getPwdFail();
                        }
                    }
                } catch (Exception e) {
                    // The catch also covers exceptions thrown by the caller's own getPwdSuccess,
                    // in which case getPwdFail is called after it.
                    Log.e(TAG, "Exception");
                    if (null != callBack) {
                        callBack.getPwdFail();
                    }
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 使用AccessToken获取密码
     */
    public void requestPwdToken(String terminal, String modelId, String code, String token,
                                final IGetPwdCallBack callBack) {

        // The bean is serialized only for the log line below; the request body is built separately
        // from requestParams.
        RequestQueryDeviceInfoBean requestQueryDeviceInfoBean = new RequestQueryDeviceInfoBean();
        requestQueryDeviceInfoBean.setDeviceId(terminal);
        requestQueryDeviceInfoBean.setCode(code);
        requestQueryDeviceInfoBean.setModelId(modelId);
        requestQueryDeviceInfoBean.setAccessToken(token);

        Gson gson = new Gson();
        String json = gson.toJson(requestQueryDeviceInfoBean);
        LogUtils.e(TAG, "requestPwdToken请求的json: " + json);

        // These four keys mirror the bean fields, with accessToken in place of the userId that
        // requestPwd sends.
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", terminal);
        requestParams.put("code", code);
        requestParams.put("modelId", modelId);
        requestParams.put("accessToken", token);

        // When the SDK network frame is disabled, no request is made and the caller gets
        // getPwdFail straight away.
        if (BiuSdkConfig.isUseSdkNetFrame()){
            // The body is the toString of requestParams, posted to the token variant of the P2P
            // key endpoint.
            SuningHttpUtils.getInstance().onPostJson(BiuCameraConstants.BIUCAMERA_QUERY_P2PKEY_TOKEN, requestParams.toString(), new NetInterCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e(TAG, "请求fail： " + msg);
                    if (null != callBack) {
                        callBack.getPwdFail();
                    }
                }

                @Override
                public void onNetFailure() {
                    // A transport-level failure is reported through the same getPwdFail as a
                    // server-side error code, so callers cannot tell the two apart.
                    LogUtils.e(TAG, "网络fail： onNetFailure()");
                    if (null != callBack) {
                        callBack.getPwdFail();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, "请求成功返回了： " + response);
                    try {
                        Gson gson = new Gson();
                        // From here the parsing and decryption match requestPwd step for step, so
                        // a change to the reply format must be made in both places.
                        ResponseMasterKeyBean responseMasterKeyBean = gson.fromJson(response, ResponseMasterKeyBean.class);
                        String resultPwd = "";
                        if (null != responseMasterKeyBean) {
                            if ("0".equals(responseMasterKeyBean.getResponseCode())) {
                                //获取密码返回
                                String customConfig = responseMasterKeyBean.getResponseData().getDeviceCustomConfig().get(0).getCustomConfig();
                                org.json.JSONObject jsonObject = new org.json.JSONObject(customConfig);
                                String pwd = (String) jsonObject.get("p2pKey");
                                LogUtils.e(TAG, "解密前");
                                if (!TextUtils.isEmpty(pwd)) {
                                    //解密pwd
                                    resultPwd = BiuCameraXXTeaUtils.biuCameraDecryptXXTea(pwd, "YOUR_XXTEA_KEY");
                                    LogUtils.e(TAG, "解密后");
                                    if (null != callBack) {
                                        callBack.getPwdSuccess(resultPwd);
                                    }
                                } else {
                                    if (null != callBack) {
                                        callBack.getPwdFail();
                                    }
                                }
                            } else {
                                // Logging the non-zero code here is the only place where the
                                // server's reason for refusing survives.
                                LogUtils.e(TAG, "请求成功返回了，但是没成功，code是： " + responseMasterKeyBean.getResponseCode());
                                if (null != callBack) {
                                    callBack.getPwdFail();
                                }
                            }
                        } else {
                            if (null != callBack) {
                                callBack.getPwdFail();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "崩溃了，发生了Exception: " + e);
                        if (null != callBack) {
                            callBack.getPwdFail();
                        }
                        e.printStackTrace();
                    }
                }
            });
        } else if (null != callBack) {
            callBack.getPwdFail();
        }
    }
}
