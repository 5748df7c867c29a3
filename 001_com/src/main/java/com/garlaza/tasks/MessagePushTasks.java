/*
 * Reads and sets the LockTrouble entry of a device's custom configuration over HTTP, in two forms
 * each: one keyed by userId through HttpHelper, and one keyed by accessToken through the SDK
 * network client. Both read paths parse the reply into ResponseMasterKeyBean, require responseCode
 * "0", take the first DeviceCustomConfig entry and pull LockTrouble out of its JSON customConfig
 * string. The token read path also decrypts that value before handing it on. Every server failure,
 * network failure, empty value or exception caught in a reply handler is reported as onFailed with
 * an empty message. The caller's callback may be null anywhere. The class keeps no state.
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessagePushTasks {
    public static final String TAG = "MessagePushTasks";

    /**
     * 查看报警信息
     */
    public void requestMessagePush(String deviceId, String modelId, String code,String userId, final ICallBack callBack) {
        // The four ids are posted as a plain map. On success, the callback receives LockTrouble
        // exactly as stored in the configuration, with no decryption applied.
        final Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("deviceId", deviceId);
        requestParam.put("code", code);
        requestParam.put("modelId", modelId);
        requestParam.put("userId", userId);

        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_QUERY_P2PKEY, null, requestParam, new ICallBack() {
            @Override
            public void onFailed(String errorMsg) {
                // The server's error text is only logged. The caller always gets an empty message.
                Log.e(TAG, "请求fail： " + errorMsg);
                if(callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    ResponseMasterKeyBean responseMasterKeyBean = gson.fromJson(data, ResponseMasterKeyBean.class);
                    if(responseMasterKeyBean != null) {
                        String responseCode = responseMasterKeyBean.getResponseCode();
                        // "0" is the only code accepted. Any other code, including a missing
                        // (null) one, leads to onFailed.
                        if("0".equals(responseCode)) {
                            ResponseMasterKeyBean.ResponseDataBean responseData = responseMasterKeyBean.getResponseData();
                            // If responseData is null, the list is null, or the list is empty,
                            // this line or get(0) throws, and the catch turns that into onFailed.
                            // Entries after the first are ignored.
                            List<ResponseMasterKeyBean.ResponseDataBean.DeviceCustomConfigBean> lists = responseData.getDeviceCustomConfig();
                            ResponseMasterKeyBean.ResponseDataBean.DeviceCustomConfigBean bean = lists.get(0);
                            String customConfig= bean.getCustomConfig();
                            JSONObject jsonObject = new JSONObject(customConfig);
                            // get throws if the key is absent. The cast throws if the value is not
                            // a string, e.g. {"LockTrouble":1} or a JSON null. Both cases end in
                            // the catch below. An empty string instead reaches the onFailed
                            // branch.
                            String masterKey = (String) jsonObject.get("LockTrouble");
                            if(!TextUtils.isEmpty(masterKey)) {
                                if(callBack != null) {
                                    callBack.onSuccess(masterKey);
                                }
                            }else {
                                if(callBack != null) {
                                    callBack.onFailed("");
                                }
                            }
                        }else {
                            if(callBack != null) {
                                callBack.onFailed("");
                            }
                        }
                    }else {
                        if(callBack != null) {
                            callBack.onFailed("");
                        }
                    }
                } catch(Exception e) {
                    // Any parse or lookup failure above lands here and reports onFailed after
                    // logging.
                    Log.e(TAG, "Exception");
                    e.printStackTrace();
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }
            }
        });
    }

    /**
     * Token form of the read: accessToken replaces userId, the request goes to the token endpoint,
     * and LockTrouble is decrypted before it reaches onSuccess.
     */
    public void requestMessagePushToken(String deviceId, String modelId, String code, String accessToken, final ICallBack callBack) {
        String url = BiuCameraConstants.BIUCAMERA_QUERY_P2PKEY_TOKEN;
        String requestPwdToken = "";

        RequestQueryDeviceInfoBean requestMasterKey = new RequestQueryDeviceInfoBean();
        requestMasterKey.setDeviceId(deviceId);
        requestMasterKey.setCode(code);
        requestMasterKey.setModelId(modelId);
        requestMasterKey.setAccessToken(accessToken);

        Gson gson = new Gson();
        requestPwdToken = gson.toJson(requestMasterKey);
        LogUtils.e(TAG, "requestPwdToken请求的json: " + requestPwdToken);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", deviceId);
        requestParams.put("code", code);
        requestParams.put("modelId", modelId);
        requestParams.put("accessToken", accessToken);

        // Nothing is sent unless isUseSdkNetFrame() returns true; otherwise callBack fails at once.
        if(BiuSdkConfig.isUseSdkNetFrame()) {
            // The reply arrives through one of three callbacks: a server error, a network failure,
            // or a reply body. The first two always become onFailed with an empty message, so
            // errorCode and errorMsg go no further than the log.
            SuningHttpUtils.getInstance().onPostJson(url, requestParams.toString(), new NetInterCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LogUtils.e(TAG, "请求fail： " + errorMsg);
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }

                @Override
                public void onNetFailure() {
                    LogUtils.e(TAG, "网络fail： onNetFailure()");
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "请求成功返回了： " + result);
                    try {
                        Gson gson = new Gson();
                        ResponseMasterKeyBean responseMasterKeyBean = gson.fromJson(result, ResponseMasterKeyBean.class);
                        if(responseMasterKeyBean != null) {
                            String responseCode = responseMasterKeyBean.getResponseCode();
                            // The same acceptance rules as the userId path apply: only
                            // responseCode "0", only the first config entry, and a string
                            // LockTrouble value. Any exception is caught below.
                            if("0".equals(responseCode)) {
                                ResponseMasterKeyBean.ResponseDataBean responseData = responseMasterKeyBean.getResponseData();
                                List<ResponseMasterKeyBean.ResponseDataBean.DeviceCustomConfigBean> lists = responseData.getDeviceCustomConfig();
                                ResponseMasterKeyBean.ResponseDataBean.DeviceCustomConfigBean bean = lists.get(0);
                                String customConfig= bean.getCustomConfig();
                                JSONObject jsonObject = new JSONObject(customConfig);
                                String masterKey = (String) jsonObject.get("LockTrouble");
                                LogUtils.e(TAG, "解密前: " + masterKey);
                                if(!TextUtils.isEmpty(masterKey)) {
                                    // Decryption uses a fixed key. The decrypted result, not the
                                    // stored ciphertext, is what onSuccess receives. An exception
                                    // thrown during decryption is handled by the catch below.
                                    String  data = BiuCameraXXTeaUtils.biuCameraDecryptXXTea(masterKey,"<XXTEA_KEY>");
                                    // 解密结果属于敏感信息，日志中不输出明文
                                    LogUtils.e(TAG, "解密后: ******");
                                    if(callBack != null) {
                                        callBack.onSuccess(data);
                                    }
                                }else {
                                    if(callBack != null) {
                                        callBack.onFailed("");
                                    }
                                }
                            }else {
                                // A reply that parses but carries a code other than "0" is logged
                                // with that code and then reported as a failure.
                                LogUtils.e(TAG, "请求成功返回了，但是没成功，code是： " + responseMasterKeyBean.getResponseCode());
                                if(callBack != null) {
                                    callBack.onFailed("");
                                }
                            }
                        }else {
                            if(callBack != null) {
                                callBack.onFailed("");
                            }
                        }
                    } catch (Exception e) {
                        // The callback is notified before the stack trace is printed, so the
                        // caller learns of the failure even if printing fails.
                        LogUtils.e(TAG, "崩溃了，发生了Exception: " + e);
                        if(callBack != null) {
                            callBack.onFailed("");
                        }
                        e.printStackTrace();
                    }
                }
            });
        } else if(callBack != null) {
            callBack.onFailed("");
        }
    }

    /**
     * 控制报警开关
     */
    public void setMessagePush(String deviceId, final String modelId, String code, String userId, final String lockOpenStatus, final ICallBack callBack) {
        // The user id is sent under the key name here, not userId as in the read request.
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("deviceId", deviceId);
        requestParam.put("code", code);
        requestParam.put("modelId", modelId);
        requestParam.put("name", userId);

        // The new value is wrapped in a one-entry JSON object and sent as the customConfig field,
        // the same shape the read paths parse. For example, lockOpenStatus x gives
        // {"LockTrouble":"x"}. By Gson's default of leaving out nulls, a null status gives {}.
        Map<String, String> customConfigMap = new HashMap<>();
        customConfigMap.put("LockTrouble", lockOpenStatus);

        Gson gson = new Gson();
        String customConfig = gson.toJson(customConfigMap);
        requestParam.put("customConfig", customConfig);

        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_SET_MESSAGE_PUSH, null, requestParam, new ICallBack() {
            @Override
            public void onFailed(String errorMsg) {
                Log.e(TAG, "请求fail： " + errorMsg);
                if(callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(final String data) {
                try {
                    // Any non-empty reply counts as success and is passed on unchanged. Unlike the
                    // read paths, responseCode is not checked.
                    if(!TextUtils.isEmpty(data)) {
                        if(callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }else {
                        if(callBack != null) {
                            callBack.onFailed("");
                        }
                    }
                } catch(Exception e) {
                    Log.e(TAG, "Exception");
                    e.printStackTrace();
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }
            }
        });
    }

    /**
     * 控制报警开关
     */
    public void setMessagePushToken(String deviceId, String modelId, String code, String accessToken, final ICallBack callBack) {
        // Posts deviceId, code, modelId and accessToken as JSON through SuningHttpUtils. Without
        // isUseSdkNetFrame() nothing is sent and callBack fails. A non-empty reply counts as success.
        String url = BiuCameraConstants.BIUCAMERA_SET_MESSAGE_PUSH_TOKEN;
        String requestPwdToken = "";

        RequestQueryDeviceInfoBean requestMasterKey = new RequestQueryDeviceInfoBean();
        requestMasterKey.setDeviceId(deviceId);
        requestMasterKey.setCode(code);
        requestMasterKey.setModelId(modelId);
        requestMasterKey.setAccessToken(accessToken);

        Gson gson = new Gson();
        requestPwdToken = gson.toJson(requestMasterKey);
        LogUtils.e(TAG, "requestPwdToken请求的json: " + requestPwdToken);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", deviceId);
        requestParams.put("code", code);
        requestParams.put("modelId", modelId);
        requestParams.put("accessToken", accessToken);

        if(BiuSdkConfig.isUseSdkNetFrame()) {
            SuningHttpUtils.getInstance().onPostJson(url, requestParams.toString(), new NetInterCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LogUtils.e(TAG, "请求fail： " + errorMsg);
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }

                @Override
                public void onNetFailure() {
                    LogUtils.e(TAG, "网络fail： onNetFailure()");
                    if(callBack != null) {
                        callBack.onFailed("");
                    }
                }

                // The reply body is forwarded as it is, without the responseCode check or
                // decryption that the token read path applies.
                @Override
                public void onSuccess(final String data) {
                    try {
                        if(!TextUtils.isEmpty(data)) {
                            if(callBack != null) {
                                callBack.onSuccess(data);
                            }
                        }else {
                            if(callBack != null) {
                                callBack.onFailed("");
                            }
                        }
                    } catch(Exception e) {
                        // Only an exception thrown by the caller's onSuccess or onFailed can reach
                        // this catch. It reports one more onFailed.
                        Log.e(TAG, "Exception");
                        e.printStackTrace();
                        if(callBack != null) {
                            callBack.onFailed("");
                        }
                    }
                }
            });
        } else if(callBack != null) {
            callBack.onFailed("");
        }
    }
}
