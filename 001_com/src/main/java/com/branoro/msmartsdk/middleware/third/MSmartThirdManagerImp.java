/*
 * Turns the SDK's third-party calls into work for the device managers and the HTTP clients, and
 * reports every outcome through the caller's listener. Input checks come first: empty arguments
 * fail with 1002, bad QR codes with 4002, disabled Wi-Fi with 4033 and an empty MSC SSID with
 * 4014, each via Util.callOnFailure. Configure flows hand a RequestCallback to a manager that may
 * call onComplete many times. Each such call is passed on as a 6001 progress event, and the final
 * result goes out only once the Bundle's isFinished is true. Server lookups post to Urls endpoints
 * with ServerRequest parameters and map the parsed result. BindDeviceManager.isNeedActive is a
 * static flag shared by the bind, no-active and stop paths.
 */
package com.branoro.msmartsdk.middleware.third;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.RequestParams;
import com.branoro.msmartsdk.common.externalLibs.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.ServerRequest;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.DeviceAuthResult;
import com.branoro.msmartsdk.common.net.http.models.GetAccessTokenResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceBindResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceIdBySnResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceModelGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.ScanResultFilter;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.third.configure.ActiveDeviceManager;
import com.branoro.msmartsdk.middleware.third.configure.BindDeviceManager;
import com.branoro.msmartsdk.middleware.third.configure.ConfigureDeviceManager;
import com.branoro.msmartsdk.middleware.third.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.third.configure.msc.ConfigureMSCDeviceManager;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.third.MSmartThirdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one instance of each configure manager for its whole life, so a stop method only reaches
 * work that was started through the same field.
 */
public class MSmartThirdManagerImp implements MSmartThirdManager {
    /**
     * Builds the request parameters for the token and model calls; getDeviceIdBySN and
     * requestDeviceAuth build a fresh ServerRequest for each call instead.
     */
    ServerRequest serverRequest;
    Context context;

    private BindDeviceManager bindDeviceManager;
    private ConfigureDeviceManager configureDeviceManager;
    private AddMSCDeviceManager addMSCDeviceManager;
    private ConfigureMSCDeviceManager configureMSCDeviceManager;

    /**
     * Read while the field is initialized, before the constructor body runs, so
     * MSmartSDK.getInstance() must already be usable when this class is created.
     */
    private MSmartSDK sdk = MSmartSDK.getInstance();

    /**
     * Construction fails with NullPointerException if the SDK has no application context yet.
     */
    public MSmartThirdManagerImp() {
        initialize();
    }


    /**
     * Calling this again replaces every manager field with a new instance, so later stop calls
     * reach the new managers, not any that were started before.
     */
    public void initialize() {
        this.context = sdk.getAppContext();

        // Every later step needs the context, for TcpManager.create and
        // WifiConnectivityManager.create, so missing SDK setup is reported here at once.
        if (null == context) {
            throw new NullPointerException("SDK is not initialized!");
        }

        serverRequest = new ServerRequest();
        bindDeviceManager = new BindDeviceManager();
        configureDeviceManager = new ConfigureDeviceManager();

        addMSCDeviceManager = new AddMSCDeviceManager();
        configureMSCDeviceManager = new ConfigureMSCDeviceManager();

        // The Wi-Fi manager is a lazily created singleton; activeDevice, activeDeviceBySN and the
        // scan methods call getInstance() without a null check and rely on this step.
        if (null == WifiConnectivityManager.getInstance()) {
            WifiConnectivityManager.create(context);
        }
    }

    /**
     * Fetches an access token for a third-party user id; an empty id fails at once with 1002,
     * before any thread starts.
     */
    @Override
    public void requestToken(final String thirdUid, final MSmartMapListener listener) {
        // A null listener is rejected here, because every later path calls it without checking.
        Util.notNull(listener, "requestTokenCallBack");
        if (TextUtils.isEmpty(thirdUid)) {
            LogUtils.e("MSmartThirdManager", " request token failed : thirdUid invalid");
            Util.callOnFailure(listener, 1002);
            return;
        }

        // The blocking SyncClient call has to run off the main thread; doInBackground performs it
        // and onPostExecute delivers the result on the main thread.
        AsyncTask asyncTask = new AsyncTask() {
            MSmartError error = null;
            GetAccessTokenResult accessTokenResult = null;

            @Override
            protected final Object doInBackground(Object[] params) {
                // The handler only stores the parsed result or the error in the task's fields, and
                // onPostExecute reads them, so the post must have run its callback by the time it
                // returns.
                SyncClient.post(Urls.command_third_user_token_get, serverRequest.getToken(thirdUid), new BaseJsonHttpResponseHandler<GetAccessTokenResult>(new TypeToken<BaseResult<GetAccessTokenResult>>() {
                }.getType()) {
                    @Override
                    public final void onSuccess(String data, BaseResult<GetAccessTokenResult> result) {
                        accessTokenResult = result.getResult();
                    }

                    @Override
                    public final void onFailure(MSmartError e) {
                        error = e;
                    }
                });

                return null;
            }

            @Override
            protected final void onPostExecute(Object object) {
                // Takes a local copy of the error field so the success or failure choice below
                // rests on a single read.
                MSmartError error = this.error;
                super.onPostExecute(error);
                // A null error counts as success, so onComplete is called with whatever
                // accessTokenResult holds, even if onSuccess never set it.
                if (null == error) {
                    listener.onComplete(Util.convertGetAccessTokenResultToMap(accessTokenResult));
                } else {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Full bind: the device is configured onto the router and then activated with the token,
     * because isNeedActive is set to true before the manager starts.
     */
    @Override
    public void bindDevice(String ssid, String password, String auth, String code, String token, final MSmartMapListener listener, final MSmartStatusNotifyListener statusNotifyListener) {
        Util.notNull(listener, "bindDeviceCallBack");
        // Both the router SSID and the token must be non-empty; the password and auth may be empty
        // and are passed on as given.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
            LogUtils.e("MSmartThirdManager", " bind device failed ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        // The format check runs before the SSID is taken out of the code, so getSSIDFromQRCode
        // only ever sees codes that passed isQRCodeValid.
        if (!Util.isQRCodeValid(code)) {
            LogUtils.e("MSmartThirdManager", " bind device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        String configureSSID = Util.getSSIDFromQRCode(code);
        // A code can be well formed but name an SSID that isMideaDevice rejects; that case reports
        // the same 4002 as a malformed code.
        if (!Util.isMideaDevice(configureSSID)) {
            LogUtils.e("MSmartThirdManager", " bind device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        // The TCP singleton is created on the first configure call and reused on every later one.
        if (null == TcpManager.getInstance()) {
            TcpManager.create(context);
        }

        // Rules are added for both SSIDs this flow uses: the router given by the caller and the
        // device network taken from the QR code.
        new ScanResultFilter().addRules("SSID", ssid);
        new ScanResultFilter().addRules("SSID", configureSSID);

        // The static flag is set before startConfigure, so the manager sees it from its first step
        // on; the finish, error and stopBindDevice paths all clear it again.
        BindDeviceManager.isNeedActive = true;
        bindDeviceManager.startConfigure(ssid, password, auth, code, token, new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                // Each callback carries a Bundle with the step counters, a description, the
                // isFinished flag and, at the end, the device.
                Bundle data = (Bundle) object;
                int totalStep = data.getInt("totalStep");
                int currentStep = data.getInt("currentStep");
                String description = data.getString("currentStepDescription");
                boolean isFinished = data.getBoolean("isFinished");

                // Progress goes out as a 6001 event with totalStep, currentStep and description;
                // the status listener is optional, unlike the main one.
                Map<String, Object> notifyMap = new HashMap<>();
                notifyMap.put("totalStep", totalStep);
                notifyMap.put("currentStep", currentStep);
                notifyMap.put("description", description);

                if (statusNotifyListener != null) {
                    statusNotifyListener.onNotify(6001, notifyMap);
                }

                // Read on every callback, but only used once isFinished is true.
                ThirdDeviceBindResult result = (ThirdDeviceBindResult) data.getSerializable("device");
                LogUtils.i("isFinished " + isFinished);
                // Progress callbacks can arrive many times, but listener.onComplete runs once, on
                // the finishing callback, after the shared flag is cleared.
                if (isFinished) {
                    BindDeviceManager.isNeedActive = false;
                    LogUtils.i("MSmartThirdManager", "configure success");
                    Map<String, Object> results = Util.convertThirdDeviceToMap(result);
                    // The device map gains SN_DUP_DATA only when sl_udp_data is present and has at
                    // least one byte; a missing or empty array leaves the key out.
                    byte[] dup_data = data.getByteArray("sl_udp_data");
                    if (dup_data != null && dup_data.length > 0) {
                        results.put("SN_DUP_DATA", dup_data);
                    }
                    listener.onComplete(results);
                }
            }

            // Any failure clears the shared activation flag before the error code and message
            // reach the caller, so a later bind starts clean.
            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "configure device failed :" + error.toString());
                BindDeviceManager.isNeedActive = false;
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });

    }

    /**
     * Same checks and progress relay as bindDevice, but no token is needed and activation is
     * turned off, so the result carries only the device serial number.
     */
    @Override
    public void bindDeviceNoActive(final String ssid, String password, String auth, String code, final MSmartMapListener listener, final MSmartStatusNotifyListener statusNotifyListener) {
        Util.notNull(listener, "bindDeviceNoActiveCallBack");
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.e("MSmartThirdManager", " bindDeviceNoActive failed : routerSSID  is invalid ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        if (!Util.isQRCodeValid(code)) {
            LogUtils.e("MSmartThirdManager", " bind device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        String configureSSID = Util.getSSIDFromQRCode(code);
        if (!Util.isMideaDevice(configureSSID)) {
            LogUtils.e("MSmartThirdManager", " bind device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        if (null == TcpManager.getInstance()) {
            TcpManager.create(context);
        }

        new ScanResultFilter().addRules("SSID", ssid);
        new ScanResultFilter().addRules("SSID", configureSSID);

        BindDeviceManager.isNeedActive = false;
        // An empty token is passed, which matches isNeedActive being false just above.
        bindDeviceManager.startConfigure(ssid, password, auth, code, "", new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                Bundle data = (Bundle) object;
                int totalStep = data.getInt("totalStep");
                int currentStep = data.getInt("currentStep");
                String description = data.getString("currentStepDescription");
                boolean isFinished = data.getBoolean("isFinished");

                Map<String, Object> notifyMap = new HashMap<>();
                notifyMap.put("totalStep", totalStep);
                notifyMap.put("currentStep", currentStep);
                notifyMap.put("description", description);

                if (statusNotifyListener != null) {
                    statusNotifyListener.onNotify(6001, notifyMap);
                }

                // The serial number comes from the deviceSN key, not from a device object; if the
                // key is absent, the map holds a null value.
                String sn = data.getString("deviceSN");
                LogUtils.i("isFinished " + isFinished);
                if (isFinished) {
                    BindDeviceManager.isNeedActive = false;
                    LogUtils.i("MSmartThirdManager", "bindDeviceNoActive success");
                    Map<String, Object> results = new HashMap<>();
                    results.put("deviceSN", sn);
                    listener.onComplete(results);
                }
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "bindDeviceNoActive failed :" + error.toString());
                BindDeviceManager.isNeedActive = false;
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });

    }

    /**
     * Clears the shared activation flag before asking the bind manager to reset, so a flow still
     * running no longer sees activation as needed. The listener is called without a null check.
     */
    @Override
    public void stopBindDevice(final MSmartListener listener) {
        LogUtils.d("MSmartThirdManager", "start reset");
        BindDeviceManager.isNeedActive = false;
        bindDeviceManager.reset(new RequestCallback() {
            @Override
            public void onComplete(Object object) {
                LogUtils.d("MSmartThirdManager", "reset success");
                listener.onComplete();
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "reset failed :" + error.toString());
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * Looks up a device model in one of two ways, chosen by the QR code format: one-type AP codes
     * send the type parameter with mode 1, other valid codes send the serial number with mode 0.
     */
    @Override
    public void requestModel(String code, String token, final MSmartMapListener listener) {
        Util.notNull(listener, "requestModelCallBack");
        if (TextUtils.isEmpty(token)) {
            LogUtils.e("MSmartThirdManager", " request model failed accessToken is null");
            Util.callOnFailure(listener, 1002);
            return;
        }

        // An empty token has already been rejected, so both branches always post with a non-empty
        // token.
        if (Util.isOneTypeApQRCode(code)) {
            String qrCode = code;
            // Only the query string is used here; see parseUrlParams for how pairs are split.
            Map<String, String> map = parseUrlParams(qrCode);
            String type = map.get("type");
            // the mode is taken from characters 4..6 of the type parameter
            String mode;
            if (TextUtils.isEmpty(type)) {
                mode = "";
            } else {
                // For type=0000DA21338000724, characters 4 to 6 are "DA", giving the mode "0xDA".
                // A type shorter than six characters makes substring throw rather than report
                // 4002.
                mode = "0x" + type.substring(4, 6);
            }

            // A non-empty type always yields a mode that starts with "0x", so this check in effect
            // only catches a missing or empty type parameter.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(mode)) {
                LogUtils.e("MSmartThirdManager", " request model failed ：qrcode = " + qrCode + " is invalid");
                Util.callOnFailure(listener, 4002);
                return;
            }
            // The trailing 1 marks this request as keyed by the type string; the other branch
            // sends 0 with a serial number.
            AsyncClient.post(Urls.command_third_open_device_model_get, serverRequest.thirdDeviceModelGet(token, type, mode, 1), new BaseJsonHttpResponseHandler<ThirdDeviceModelGetResult>(new TypeToken<BaseResult<ThirdDeviceModelGetResult>>() {
            }.getType()) {
                @Override
                public final void onSuccess(String data, BaseResult<ThirdDeviceModelGetResult> deviceModelGetResultBaseResult) {
                    LogUtils.d("MSmartThirdManager", "request model success");
                    listener.onComplete(Util.convertDeviceModelToMap(deviceModelGetResultBaseResult.getResult()));
                }

                @Override
                public final void onFailure(MSmartError error) {
                    LogUtils.e("MSmartThirdManager", "request model failed : " + error.toString());
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            });
        } else {
            if (!Util.isQRCodeValid(code)) {
                LogUtils.e("MSmartThirdManager", " request model failed ：qrcode = " + code + " is invalid");
                Util.callOnFailure(listener, 4002);
                return;
            }

            // Serial number and SSID both come from the QR code, and the mode string is derived
            // from the device type encoded in that SSID.
            String SN = Util.getSNFromQRCode(code);
            String ssid = Util.getSSIDFromQRCode(code);
            String mode = Util.convertDeviceTypeToString(Util.getDeviceTypeFromSSID(ssid));
            AsyncClient.post(Urls.command_third_open_device_model_get, serverRequest.thirdDeviceModelGet(token, SN, mode, 0), new BaseJsonHttpResponseHandler<ThirdDeviceModelGetResult>(new TypeToken<BaseResult<ThirdDeviceModelGetResult>>() {
            }.getType()) {
                @Override
                public final void onSuccess(String data, BaseResult<ThirdDeviceModelGetResult> deviceModelGetResultBaseResult) {
                    LogUtils.d("MSmartThirdManager", "request model success");
                    listener.onComplete(Util.convertDeviceModelToMap(deviceModelGetResultBaseResult.getResult()));
                }

                @Override
                public final void onFailure(MSmartError error) {
                    LogUtils.e("MSmartThirdManager", "request model failed : " + error.toString());
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            });
        }


    }

    /**
     * Returns the type parameter split as four characters, a dot, then two characters. For a code
     * with type=0000DA21338000724&mode=0 the result is "0000.DA".
     */
    @Override
    public String getModeByQRCode(String code) {
        if (Util.isOneTypeApQRCode(code) || Util.isOneTypeMSCQRCode(code)) {
            // split on "type=" must give exactly two parts. A code without the marker, or with it
            // more than once, returns null.
            String[] temp = code.split("type=");
            if (temp.length == 2) {
                String temp2 = temp[1];
                // Everything after "type=" counts here, other query pairs included, and it must be
                // longer than six characters even though only the first six are used.
                if (temp2.length() > 6) {
                    String mode = temp2.substring(0, 4) + "." + temp2.substring(4, 6);
                    return mode;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Configures the device onto the router without server binding; unlike bindDevice it requires
     * a non-empty auth and code, and it leaves isNeedActive and the scan filter alone.
     */
    @Override
    public void configureDevice(String ssid, String password, String auth, String code, final MSmartMapListener listener, final MSmartStatusNotifyListener statusNotifyListener) {
        Util.notNull(listener, "configureDeviceCallBack");
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(auth) || TextUtils.isEmpty(code)) {
            LogUtils.e("MSmartThirdManager", " configure device failed ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        if (!Util.isQRCodeValid(code)) {
            LogUtils.e("MSmartThirdManager", " configure device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }
        String configureSSID = Util.getSSIDFromQRCode(code);
        if (!Util.isMideaDevice(configureSSID)) {
            LogUtils.e("MSmartThirdManager", " configure device failed ：qrcode is invalid");
            Util.callOnFailure(listener, 4002);
            return;
        }

        if (null == TcpManager.getInstance()) {
            TcpManager.create(context);
        }

        // The manager receives the device SSID taken from the QR code, not the code itself.
        configureDeviceManager.startConfigure(ssid, password, auth, configureSSID, new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                Bundle data = (Bundle) object;
                int totalStep = data.getInt("totalStep");
                int currentStep = data.getInt("currentStep");
                String description = data.getString("currentStepDescription");
                boolean isFinished = data.getBoolean("isFinished");

                Map<String, Object> notifyMap = new HashMap<>();
                notifyMap.put("totalStep", totalStep);
                notifyMap.put("currentStep", currentStep);
                notifyMap.put("description", description);

                if (statusNotifyListener != null) {
                    statusNotifyListener.onNotify(6001, notifyMap);
                }

                // Unlike the bind flows, the result is a DataDevice and is mapped with
                // convertDataDeviceToMap.
                DataDevice result = (DataDevice) data.getSerializable("device");
                LogUtils.i("isFinished " + isFinished);
                if (isFinished) {
                    LogUtils.i("MSmartThirdManager", "configure success");
                    listener.onComplete(Util.convertDataDeviceToMap(result));
                }
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "configure device failed :" + error.toString());
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * Activates a device that is already configured, using its QR code; a new ActiveDeviceManager
     * is made for each call and the class keeps no reference to it, so no stop method reaches it.
     */
    @Override
    public void activeDevice(String token, String code, final MSmartMapListener callback) {
        Util.notNull(callback, "activeDeviceCallback");
        if (TextUtils.isEmpty(token)) {
            LogUtils.e("MSmartThirdManager", " active device failed ");
            Util.callOnFailure(callback, 1002);
            return;
        }

        if (!Util.isQRCodeValid(code)) {
            LogUtils.e("MSmartThirdManager", " active device failed ：qrcode is invalid");
            Util.callOnFailure(callback, 4002);
            return;
        }

        String SSID = Util.getSSIDFromQRCode(code);
        if (!Util.isMideaDevice(SSID)) {
            LogUtils.e("MSmartThirdManager", " active device failed ：qrcode is invalid");
            Util.callOnFailure(callback, 4002);
            return;
        }

        // Checked after the token and QR code; with Wi-Fi off, the caller gets 4033 and no manager
        // is created.
        if (!WifiConnectivityManager.getInstance().isWifiEnabled()) {
            LogUtils.e("MSmartThirdManager", " active device failed ：wifi disabled");
            Util.callOnFailure(callback, 4033);
            return;
        }

        ActiveDeviceManager activeDeviceManager = new ActiveDeviceManager();
        activeDeviceManager.startActiveDevice(token, code, new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                // Activation reports once, with no progress events, and the device goes straight
                // into the map.
                Bundle data = (Bundle) object;
                ThirdDeviceBindResult result = (ThirdDeviceBindResult) data.getSerializable("device");
                LogUtils.i("MSmartThirdManager", "active device success");
                callback.onComplete(Util.convertThirdDeviceToMap(result));
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "active device failed :" + error.toString());
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });


    }

    /**
     * Same as activeDevice, but the device is named by serial number, so no QR code checks apply;
     * an empty serial number reports 1002, not 4002.
     */
    @Override
    public void activeDeviceBySN(String token, String sn, final MSmartMapListener callback) {
        Util.notNull(callback, "activeDeviceBySNCallback");
        if (TextUtils.isEmpty(token)) {
            LogUtils.e("MSmartThirdManager", " active device by sn failed ");
            Util.callOnFailure(callback, 1002);
            return;
        }

        if (TextUtils.isEmpty(sn)) {
            LogUtils.e("MSmartThirdManager", " active device by sn failed ：sn is invalid");
            Util.callOnFailure(callback, 1002);
            return;
        }

        if (!WifiConnectivityManager.getInstance().isWifiEnabled()) {
            LogUtils.e("MSmartThirdManager", " active device failed ：wifi disabled");
            Util.callOnFailure(callback, 4033);
            return;
        }

        ActiveDeviceManager activeDeviceManager = new ActiveDeviceManager();
        activeDeviceManager.startActiveDeviceBySn(token, sn, new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                Bundle data = (Bundle) object;
                ThirdDeviceBindResult result = (ThirdDeviceBindResult) data.getSerializable("device");
                LogUtils.i("MSmartThirdManager", "active device by sn success");
                callback.onComplete(Util.convertThirdDeviceToMap(result));
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "active device by sn failed :" + error.toString());
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });


    }

    /**
     * Returns null for any code that fails isQRCodeValid, so callers can tell a bad code from a
     * valid one.
     */
    @Override
    public String getSSIDFromQRCode(String code) {
        if (Util.isQRCodeValid(code)) {
            return Util.getSSIDFromQRCode(code);
        } else {
            return null;
        }
    }

    /**
     * Order matters because the checks may overlap: one-type AP is tested first, then one-type
     * MSC, then general MSC. Empty input returns 1002, and any other code, including an invalid
     * one, falls through to 6101.
     */
    @Override
    public int getConfigureTypeByQRCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return 1002;
        } else if (Util.isOneTypeApQRCode(code)) {
            return 6116;
        } else if (Util.isOneTypeMSCQRCode(code)) {
            return 6117;
        } else if (Util.isQRCodeMSC(code)) {
            return 6102;
        } else {
            return 6101;
        }
    }

    /**
     * Builds a QR code string by putting the SSID into a fixed template.
     */
    @Override
    public String getQRCodeFromSSID(String ssid) {
        String mdfs_device_qr_code = "http://www.vendor.example/device_XX/index.html?cd=0000000000000000000000000000000000000000&SSID=%s";
        // The SSID is inserted as is, with no URL encoding, so spaces or '&' in it end up raw in
        // the query.
        return String.format(mdfs_device_qr_code, ssid);
    }

    /**
     * Configures an MSC device: targetSSID is the device network and ssid the router. Empty values
     * fail with 4014, not 1002, while password and auth may be empty.
     */
    @Override
    public void configureMscDevice(final String targetSSID, String ssid, String password, String auth, final MSmartMapListener listener, final MSmartStatusNotifyListener statusNotifyListener) {

        if (TextUtils.isEmpty(ssid)) {
            LogUtils.e("MSmartThirdManager", " startSendMSC failed : router ssid invalid ");
            Util.callOnFailure(listener, 4014);
            return;
        }

        if (TextUtils.isEmpty(targetSSID)) {
            LogUtils.e("MSmartThirdManager", " startSendMSC failed : router deviceSSID invalid ");
            Util.callOnFailure(listener, 4014);
            return;
        }


        if (null == TcpManager.getInstance()) {
            TcpManager.create(context);
        }

        // Runs on the MSC configure manager; stopConfigureMscDevice resets that same field.
        configureMSCDeviceManager.startConfigure(targetSSID, ssid, password, auth, new RequestCallback() {
            @Override
            public void onComplete(Object object) {
                Bundle data = (Bundle) object;
                int totalStep = data.getInt("totalStep");
                int currentStep = data.getInt("currentStep");
                String description = data.getString("currentStepDescription");
                boolean isFinished = data.getBoolean("isFinished");

                Map<String, Object> notifyMap = new HashMap<>();
                notifyMap.put("totalStep", totalStep);
                notifyMap.put("currentStep", currentStep);
                notifyMap.put("description", description);

                if (statusNotifyListener != null) {
                    statusNotifyListener.onNotify(6001, notifyMap);
                }

                // Read on every callback, but only mapped and delivered once isFinished is true.
                DataDevice device = (DataDevice) data.getSerializable("device");

                LogUtils.i("isFinished " + isFinished);
                LogUtils.i("totalStep " + totalStep);
                LogUtils.i("currentStep " + currentStep);
                LogUtils.i("description " + description);
                if (isFinished) {
                    LogUtils.i("MSmartThirdManager", "configure success");
                    listener.onComplete(Util.convertDataDeviceToMap(device));
                }
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.i("MSmartThirdManager", "onError error:" + error);
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * Reset is called with a null callback, so the caller gets no notice when it finishes or
     * fails.
     */
    @Override
    public void stopConfigureMscDevice() {
        configureMSCDeviceManager.reset(null);
    }

    /**
     * Same checks, progress relay and result shape as configureMscDevice, but it runs on the
     * add-MSC manager and takes no auth value.
     */
    @Override
    public void startSendMSC(final String targetSSID, String ssid, String password, final MSmartMapListener listener, final MSmartStatusNotifyListener statusNotifyListener) {
        LogUtils.d("MSmartThirdManager", " startSendMSC");
        if (TextUtils.isEmpty(ssid)) {
            LogUtils.e("MSmartThirdManager", " startSendMSC failed : router ssid invalid ");
            Util.callOnFailure(listener, 4014);
            return;
        }
        if (TextUtils.isEmpty(targetSSID)) {
            LogUtils.e("MSmartThirdManager", " startSendMSC failed : router deviceSSID invalid ");
            Util.callOnFailure(listener, 4014);
            return;
        }


        if (null == TcpManager.getInstance()) {
            TcpManager.create(context);
        }

        addMSCDeviceManager.startConfigure(targetSSID, ssid, password, new RequestCallback() {

            @Override
            public void onComplete(Object object) {

                Bundle data = (Bundle) object;
                int totalStep = data.getInt("totalStep");
                int currentStep = data.getInt("currentStep");
                String description = data.getString("currentStepDescription");
                boolean isFinished = data.getBoolean("isFinished");

                Map<String, Object> notifyMap = new HashMap<>();
                notifyMap.put("totalStep", totalStep);
                notifyMap.put("currentStep", currentStep);
                notifyMap.put("description", description);

                if (statusNotifyListener != null) {
                    statusNotifyListener.onNotify(6001, notifyMap);
                }

                DataDevice device = (DataDevice) data.getSerializable("device");

                LogUtils.i("isFinished " + isFinished);
                LogUtils.i("totalStep " + totalStep);
                LogUtils.i("currentStep " + currentStep);
                LogUtils.i("description " + description);
                if (isFinished) {
                    LogUtils.i("MSmartThirdManager", "configure success");
                    listener.onComplete(Util.convertDataDeviceToMap(device));
                }
            }

            @Override
            public void onError(MSmartError error) {
                LogUtils.e("MSmartThirdManager", "onError error:" + error);
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * Stops only work started through startSendMSC, since it resets the add-MSC manager, and
     * passes no callback.
     */
    @Override
    public void stopSendMSC() {
        addMSCDeviceManager.reset(null);
    }

    /**
     * Looks up a device id from a serial number. The token, serial number and app key are checked
     * in that order, and the first empty one fails with 1002.
     */
    @Override
    public void getDeviceIdBySN(String accessToke, String sn, String appKey, final MSmartMapListener listener) {
        Util.notNull(listener, "getDeviceIdBySNCallback");
        if (TextUtils.isEmpty(accessToke)) {
            LogUtils.e("MSmartThirdManager", " get deviceID by SN failed : the token is invalid ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        if (TextUtils.isEmpty(sn)) {
            LogUtils.e("MSmartThirdManager", " get deviceID by SN failed: ：sn is invalid");
            Util.callOnFailure(listener, 1002);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            LogUtils.e("MSmartThirdManager", " get deviceID by SN failed : the appId is invalid ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        AsyncClient.post(Urls.command_third_open_device_get_virtualId_by_sn, new ServerRequest().thirdDeviceIdGetBySN(accessToke, sn, appKey), new BaseJsonHttpResponseHandler<ThirdDeviceIdBySnResult>(new TypeToken<BaseResult<ThirdDeviceIdBySnResult>>() {
        }.getType()) {

            @Override
            public void onSuccess(String response, BaseResult<ThirdDeviceIdBySnResult> responseObject) {

                Map<String, Object> results = new HashMap<>();
                // The result map holds a single key, deviceID, set from the server's virtual id.
                results.put("deviceID", responseObject.getResult().getVirtualId());
                listener.onComplete(results);

            }

            @Override
            public void onFailure(MSmartError error) {

                LogUtils.e("MSmartThirdManager", "getDeviceIdBySN failed : " + error.toString());
                listener.onError(error.getErrorCode(), error.getErrorMsg());

            }
        });
    }

    /**
     * Asks the server for an open id for a device; unlike the other lookups, no access token is
     * needed, only the app key and serial number.
     */
    @Override
    public void requestDeviceAuth(String appKey, String sn, final MSmartMapListener listener) {
        Util.notNull(listener, "requestDeviceAuthCallback");
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.e("MSmartThirdManager", " request deviceI auth failed : the appId is invalid ");
            Util.callOnFailure(listener, 1002);
            return;
        }

        if (TextUtils.isEmpty(sn)) {
            LogUtils.e("MSmartThirdManager", " request deviceI auth failed: ：sn is invalid");
            Util.callOnFailure(listener, 1002);
            return;
        }

        RequestParams requestParams = new ServerRequest().requestDeviceAuth(appKey, sn);
        // The parameters are sent as a JSON body rather than as form fields, which sets this
        // request apart from the other posts here.
        requestParams.setUseJsonStreamer(true);
        AsyncClient.post(Urls.command_open_device_auth, requestParams, new BaseJsonHttpResponseHandler<DeviceAuthResult>(new TypeToken<BaseResult<DeviceAuthResult>>() {
        }.getType()) {

            @Override
            public void onSuccess(String response, BaseResult<DeviceAuthResult> responseObject) {

                Map<String, Object> results = new HashMap<>();
                // Only the open id is passed back, under the key openId.
                results.put("openId", responseObject.getResult().getOpenId());
                listener.onComplete(results);

            }

            @Override
            public void onFailure(MSmartError error) {

                LogUtils.e("MSmartThirdManager", "requestDeviceAuth failed : " + error.toString());
                listener.onError(error.getErrorCode(), error.getErrorMsg());

            }
        });
    }

    /**
     * Scans nearby Wi-Fi networks and returns each as a map; not part of the interface, and
     * WifiConnectivityManager must already exist, which initialize makes sure of.
     */
    public void startScanWifiList(final MSmartListListener listener) {
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onComplete(Object object) {

                Bundle data = (Bundle) object;
                LogUtils.i("MSmartThirdManager", "scanRouterAP : scan success");
                // The scan results arrive as a Parcelable list under resultList; each one is
                // converted in order, so the output keeps the scan order.
                List<ScanResult> list = data.getParcelableArrayList("resultList");
                List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
                for (ScanResult scanResult : list) {
                    result.add(Util.convertScanResultToMap(scanResult));
                }
                listener.onComplete(result);
            }

            @Override
            public void onError(MSmartError error) {
                // Scan failures reach the listener through Util.callOnFailure, passing the error
                // object itself rather than a code.
                Util.callOnFailure(listener, error);
            }

        };
        // The callback built above receives the outcome of this scan.
        WifiConnectivityManager.getInstance().startScan(requestCallback, Integer.MAX_VALUE, null);
    }

    /**
     * Stops the scan on the shared Wi-Fi manager singleton.
     */
    public void stopScanWifiList() {
        WifiConnectivityManager.getInstance().stopScan();
    }

    /**
     * Splits the part after the first '?' into key and value pairs. For "a?v=1&type=X&k" the
     * result is v→1, type→X, k→"". Values are not URL-decoded.
     */
    private static Map<String, String> parseUrlParams(String url) {
        Map<String, String> result = new HashMap<String, String>();
        // A URL without '?' gives an empty map, so map.get returns null for every key.
        if (!url.contains("?")) {
            return result;
        }

        int queryIndex = url.indexOf("?");
        String query = url.substring(queryIndex + 1);

        if (query.length() > 0) {
            System.out.println(query);
            String[] pairs = query.split("&");
            for (String param : pairs) {
                // For "a=b=c" only "b" is kept. For "key=" split drops the trailing empty part, so
                // the length is 1 and the value becomes "".
                String[] keyValue = param.split("=");
                if (keyValue.length > 1) {
                    // If a key repeats, the later pair overwrites the earlier one.
                    result.put(keyValue[0], keyValue[1]);
                } else {
                    result.put(keyValue[0], "");
                }
            }
        }
        return result;
    }

    /**
     * Runs parseUrlParams and the type slice from requestModel on a sample code and prints the
     * slice, the type and the one-type AP check.
     */
    public static void main(String[] args) {
        String qrCode = "http://qrcode.vendor.example/index.html?v=1&type=0000DA21338000724&mode=0&tsn=0000DA2133800072468021413001";
        Map<String, String> map = parseUrlParams(qrCode);
        String type = map.get("type");
        // Takes the same characters 4 to 6 that requestModel uses; here they are "DA".
        String sn = type.substring(4, 6);
        System.out.println(sn + "  :  " + type + "  " + Util.isOneTypeApQRCode(qrCode));
    }
}
