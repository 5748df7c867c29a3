/*
 * Bridges React Native calls to the app's networking and device-command layers. doNetWork
 * normalises the caller's type through getHeadType and runs a JSON-params task whose success or
 * failure text is handed to the matching JavaScript callback. The weather method resolves a city
 * with getCurrentCity, queries it, and passes temperature and skycon through jsonWeatherData. The
 * command methods look up the hosting activity at call time and forward the map as JSON. The
 * old-plugin path is debounced on a main-thread Handler shared by all calls to this module.
 */
package com.mivaro.smarthome.reactnativelibrary.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.rnlib.bean.GetWeatherResp;
import com.mivaro.smarthome.rnlib.bean.WeatherBean;
import com.mivaro.smarthome.rnlib.request.CmdSendRequest;
import com.mivaro.smarthome.rnlib.request.QueryWeatherTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.virtual.VirtualActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

public class NetWorkModule extends BaseMoudle {

    private final String TAG = NetWorkModule.class.getName();

    private ReactContext mReactContext;

    /**
     * Bound to the main looper, so delayed sends from sendCmdOld run on the UI thread; its queue
     * is cleared on each sendCmdOld call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public NetWorkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, not the class name.
        return "SNNetWorkModule";
    }

    /**
     * 网络请求
     *
     * @param url            请求链接
     * @param params         请求参数
     * @param type           请求类型
     * @param successCallBack
     * @param filureCallBack
     */
    @ReactMethod
    public void doNetWork(String url, String params, int type, final Callback successCallBack, final Callback filureCallBack) {
        // Unlisted types collapse to 3 before the task is built, so the task only ever sees the
        // values listed in getHeadType.
        int headType = getHeadType(type);
        Log.e("===netWorkModule===", "url=======" + url);
        // Type 5 gets an anonymous subclass that returns 0 from getMethod; the other branch keeps
        // the task's own getMethod and also logs the response body.
        if (5 == headType) {
            new MyNetWorkWithJsonParamsTask(url, null, 5, params,true,new DoNetInterFace() {
                @Override
                public void getSuccess(String s) {
                    successCallBack.invoke(s);
                }

                @Override
                public void getFail(int i, String s) {
                    filureCallBack.invoke(i, s);
                }
            }){
                @Override
                public int getMethod() {
                    return 0;
                }
            }.execute();
        } else {
            new MyNetWorkWithJsonParamsTask(url, null, headType, params,true, new DoNetInterFace() {
                @Override
                public void getSuccess(String s) {
                    Log.e("===netWorkModule===", "success====content===" + s);
                    successCallBack.invoke(s);
                }

                @Override
                public void getFail(int i, String s) {
                    Log.e("===netWorkModule===", "getFail====content===" + s);
                    filureCallBack.invoke(i, s);
                }
            }).execute();
        }

    }

    /**
     * The callback fires only on a successful result that parses into a GetWeatherResp with
     * non-null data; null results, failures and parse errors return silently, so JavaScript gets
     * no call in those cases.
     */
    @ReactMethod
    public void requsetWeatherInfoWithCallBack(final Callback callBack) {
        QueryWeatherTask s = new QueryWeatherTask(getCurrentCity());
        s.setHeadersTypeAndParamBody(2, "");
        s.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult == null) {
                    return;
                }
                if (suningNetResult.isSuccess()) {
                    GetWeatherResp resp = null;
                    try {
                        // The data is cast to String inside the try, so a non-String payload
                        // throws ClassCastException, which the catch logs, leaving resp null.
                        resp = new Gson().fromJson((String) suningNetResult.getData(), GetWeatherResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getWeatherInfoFromServer():e=" + e);
                    }
                    if (resp == null) {
                        return;
                    }
                    WeatherBean data = resp.getData();
                    if (data == null) {
                        return;
                    }
                    // Re-serialising the bean lets jsonWeatherData read the fields by JSON key
                    // rather than through WeatherBean getters.
                    String json = GsonUtils.toJson(data);
                    jsonWeatherData(json, callBack);
                }
            }
        });
        s.execute();
    }

    @ReactMethod
    public void sendCmd(final ReadableMap map) {
        sendMsg(map, false);
    }

    @ReactMethod
    public void sendCmdOld(final ReadableMap map) {
        // Dropping every pending post before scheduling debounces this path: of several calls
        // within 500 ms, only the last map is sent.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsgOld(map);
            }
        }, 500);
    }

    @ReactMethod
    public void sendCmdOptimization(final ReadableMap map) {
        sendMsg(map, true);
    }

    /**
     * Any failure, including a host activity that is not a VirtualActivity, is logged and the
     * command is dropped.
     */
    @ReactMethod
    public void sendCmdVirutal(final ReadableMap map) {
        try {
            VirtualActivity activity = (VirtualActivity) getActivity();
            putVirtualPower(activity, activity.getPath(), map.getString("SN_POWER"));
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    private void jsonWeatherData(String json, Callback callback) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(json);
        } catch (Exception e) {
            LogX.e(TAG, "jsonWeatherData():e=" + e);
        }
        if (data == null) {
            return;
        }
        // optString yields an empty string for a missing key, so once the JSON parses the callback
        // always receives two strings.
        callback.invoke(data.optString("temperature"), data.optString("skycon"));
    }

    /**
     * Passes 0, 1, 2, 4, 5, 6, 7, 10 and 11 through unchanged; anything else maps to 3, for
     * example 8 becomes 3 and -1 becomes 3.
     */
    public int getHeadType(int originType) {
        switch (originType) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                return originType;
            default://其他类型统一使用类型3
                return 3;
        }
    }

    /**
     * Without a logged-in user the city comes from the saved location preference, with the literal
     * as default; with one, from the URL-decoded SDK location name, keeping the literal when that
     * name is null. A province prefix and trailing 市 are then stripped: "广东省深圳市" becomes "深圳市" and
     * then "深圳".
     */
    private String getCurrentCity() {
        String currentCity = SnSdkManager.getInstance().getmLocationCityName();
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        String city = "北京";
        if (userBean == null) {
            city = SnSPUtils.getInstance().readPreferencesString(AppConstants.LOACTION_INFO, city);
        } else {
            if (currentCity != null) city = URLDecoder.decode(currentCity);
        }
        if (city != null && city.contains("省")) {
            city = city.substring(city.indexOf("省") + 1);
        }
        if (city != null && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    /**
     * Commands are dropped when the host is not a ReactNativeActivity or its model id starts with
     * "v_" in any letter case; a null model id counts as empty and is let through.
     */
    private void sendMsg(final ReadableMap map, boolean isOptimization) {
        ReactNativeActivity activity = null;
        String modelId = "";
        try {
            activity = (ReactNativeActivity) getActivity();
            modelId = activity.getmModelId();
        } catch (Exception e) {
        }
        if (modelId == null) {
            modelId = "";
        }
        if (activity != null && !modelId.toLowerCase().startsWith("v_")) {
            // The map is flattened to a HashMap and serialised to JSON; the flag from sendCmd or
            // sendCmdOptimization is passed through unchanged.
            CmdSendRequest.requestCmdRn(GsonUtils.toJson(map.toHashMap()), activity, activity.getmModelId(), activity.getmMacId(), "", isOptimization);
        }
    }

    //老插件
    private void sendMsgOld(final ReadableMap map) {
        // Unlike sendMsg, this path has no model-id check and needs only a ReactNativeActivity
        // host.
        ReactNativeActivity activity = null;
        try {
            activity = (ReactNativeActivity) getActivity();
        } catch (Exception e) {
        }
        if (activity == null) {
            return;
        }
        CmdSendRequest.requestCmdRnOld(activity, GsonUtils.toJson(map.toHashMap()), activity.getmMacId());
    }
}
