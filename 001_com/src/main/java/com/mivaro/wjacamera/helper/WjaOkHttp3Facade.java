/*
 * Builds and sends asynchronous OkHttp requests through one shared instance. Callers chain setUrl,
 * then optionally addUrlArg1 (path suffix) or addUrlArg2 (query suffix) and setUrlType, then call
 * a send method. GET sends go to the base URL plus the chosen suffix, while POST sends use only
 * the base URL. Sends that need a token read WjaCamera.getToken(); when it is empty they start a
 * token fetch and report failure to the callback instead of sending. The URL, suffixes and form
 * map stay on the singleton between calls, so a later request reuses earlier values unless a
 * caller overwrites them.
 */
package com.mivaro.wjacamera.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.shlinepush.utils.HMACSHA1;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.encrypt.MD5;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.services.live.GetTokenServices;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class WjaOkHttp3Facade extends WjaOkHttp3FacadeBase {
    /**
     * Prefix of the HMAC-SHA1 key in getWjaHeader; the auth id is appended to it for each header
     * map.
     */
    public static final String FIXED_SECURE_KEY = "YOUR_FIXED_SECURE_KEY";

    private static final String TAG = "WjaOkHttp3Facade";

    /**
     * Chooses which stored suffix getWholeUrl(true) appends: TYPE_1 the path suffix, TYPE_2 the
     * query suffix.
     */
    public enum UrlArgsType {
        TYPE_1,
        TYPE_2
    }

    /**
     * Created once by init() when the singleton is first made, and every send enqueues on it.
     */
    private static OkHttpClient mClient;

    private static WjaOkHttp3Facade mHelper;

    private String mUrl;
    /**
     * url:参数类型1的参数
     */
    private String mUrlSuffix1 = "";
    /**
     * url:参数类型2的参数
     */
    private String mUrlSuffix2 = "";
    /**
     * url后所跟参数的类型
     */
    private UrlArgsType mUrlArgsType;

    /**
     * Holds the caller's map as passed, so changes the caller makes later still show up in the
     * next post().
     */
    private Map<String, String> mPostArgsMap;

    private WjaOkHttp3Facade() {
        // TYPE_1 is the default, so a GET appends the path suffix unless setUrlType changes it.
        this.mUrlArgsType = UrlArgsType.TYPE_1;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        String serial = "";

        // From API 26 the serial comes from Build.getSerial(), which can throw SecurityException
        // without phone-state permission; getWjaHeader catches that and leaves devNo out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            serial = Build.getSerial();
        } else {
            serial = Build.SERIAL;
        }
        LogX.d(TAG, "------getDeviceId==>>" + serial);
        return serial;
    }

    public static synchronized WjaOkHttp3Facade getInstance() {
        // Lazy singleton under the class lock; init() runs only together with the first creation,
        // so the client exists whenever an instance does.
        if (null == mHelper) {
            mHelper = new WjaOkHttp3Facade();
            init();
        }
        return mHelper;
    }


    /**
     * 生成随机authid
     *
     * @return 送参前必须加上==
     */
    public static String getRandomAuthId() {
        // Draws 8 decimal digits from SecureRandom, for example "40719283", hashes that string
        // with MD5.getMD5 and appends "==" to the digest.
        StringBuilder builder = new StringBuilder();
        int tmep = 8;
        int length = tmep;
        Random random = new SecureRandom();

        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(10));
        }

        String md5OfAuthId = MD5.getMD5(builder.toString());

        return md5OfAuthId + "==";
    }

    /**
     * 获取全路径
     *
     * @param isHaveSuffix 是不否拼接后缀
     *
     * @return String
     */
    private String getWholeUrl(boolean isHaveSuffix) {
        if (!isHaveSuffix) {
            return mUrl;
        }
        switch (mUrlArgsType) {
            case TYPE_1:
                return mUrl + mUrlSuffix1;
            case TYPE_2:
                return mUrl + mUrlSuffix2;
            // Any other type falls back to the path suffix.
            default:
                return mUrl + mUrlSuffix1;
        }
    }

    private static void init() {
        mClient = new OkHttpClient();
    }

    private void setToken(Callback callback) {
        // Starts a token request keyed by WjaRealPlayActivity.mModeId when a send finds no token.
        GetTokenServices getTokenServices = new GetTokenServices();

        getTokenServices.addCallBack(new GetTokenServices.GetTokenMainCallback() {
            @Override
            public void onGetTokenMainSuccess(String token) {
            }

            @Override
            public void onMainServicesFail() {

            }
        });
        getTokenServices.getToken(WjaRealPlayActivity.mModeId);
    }

    /**
     * 添加post参数列表
     *
     * @param paramsMap 参数列表
     *
     * @return 当前对象
     */
    public synchronized WjaOkHttp3Facade addPostArgs(Map<String, String> paramsMap) {
        this.mPostArgsMap = paramsMap;
        return this;
    }

    /**
     * 添加动态参数1
     *
     * @param args 动态参数数组
     *
     * @return 当前对象
     */
    public synchronized WjaOkHttp3Facade addUrlArg1(String... args) {
        // A null array leaves the earlier suffix in place; any other call rebuilds the suffix from
        // scratch, so repeat calls replace it rather than add to it.
        if (null == args) {
            return this;
        }

        this.mUrlSuffix1 = "";

        // Each non-null argument gets File.separator in front, so ("dev", "123") gives "/dev/123".
        // Null entries are skipped, and an empty array leaves "".
        for (int i = 0; i < args.length; i++) {
            String url = args[i];
            if (url == null) {
                continue;
            }

            this.mUrlSuffix1 = this.mUrlSuffix1 + File.separator;

            this.mUrlSuffix1 = this.mUrlSuffix1 + url;
        }
        return this;
    }

    public synchronized WjaOkHttp3Facade addUrlArg2(Map<String, Object> urlMap) {
        // A null map keeps the earlier query suffix.
        if (null == urlMap) {
            return this;
        }

        // Each entry becomes "key=value&" in the map's iteration order, and values are turned to
        // text by string concatenation; {a=1, b=2} gives "?a=1&b=2", and an empty map leaves just
        // "?".
        this.mUrlSuffix2 = "?";

        Iterator<Map.Entry<String, Object>> iterator = urlMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();

            this.mUrlSuffix2 += entry.getKey() + "=" + entry.getValue() + "&";
        }

        // Drops only the one trailing "&" left by the last entry.
        if (this.mUrlSuffix2.endsWith("&")) {
            this.mUrlSuffix2 = this.mUrlSuffix2.substring(0, this.mUrlSuffix2.length() - 1);
        }

        return this;
    }

    @Override
    public synchronized void getWithoutParse(Callback callback) {
        String token = WjaCamera.getToken();
        // With no token, a null callback means nothing happens. Otherwise a token fetch starts and
        // the callback gets onFailure with a null call and a null exception, so callbacks must
        // accept nulls.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                LogX.e(TAG, "getWithoutParse | wjaToken is empty.");
                setToken(callback);
                callback.onFailure(null, null);
            }
            return;
        }
        Request request = new Request.Builder()
                .url(getWholeUrl(true))
                .addHeader("Authorization", WjaCamera.getToken())
                .build();
        // enqueue returns at once, and OkHttp calls the callback later on its own thread.
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * Signs appRequestTime + params with HMAC-SHA1 under FIXED_SECURE_KEY + auth id, and sends the
     * time and auth id as headers beside the signature.
     */
    public Map<String, String> getWjaHeader(String params) {
        Map<String, String> othersHeadList = new HashMap<>();

        try {
            // The same second-resolution time string goes into both the header and the signed
            // text.
            String appRequestTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

            String authIdForBeiJing = SmartHomeBaseJsonTask.getAuthIdForBeiJing();

            // Falls back to a fresh random auth id when none is stored.
            if (TextUtils.isEmpty(authIdForBeiJing)) {
                authIdForBeiJing = getRandomAuthId(); // 生成随机的authId
            }

            othersHeadList.put("appRequestTime", appRequestTime);
            othersHeadList.put("clientType", "1");
            othersHeadList.put("secureKey", authIdForBeiJing);
            String signResult = HMACSHA1.hMacSHA1Encrypt(appRequestTime + params, FIXED_SECURE_KEY + authIdForBeiJing);
            othersHeadList.put("signInfo", signResult);

            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
            // userId is added only when a user bean exists.
            if (userBean != null) {
                othersHeadList.put("userId", userBean.userId);
            }

            try {
                othersHeadList.put("devNo", getDeviceId());
            } catch (SecurityException e) {
                LogX.e(TAG, "getWjaHeader | devNo not readable, header left out.");
            }
            othersHeadList.put("clientVersion", AppUtils.getVerName(ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome"));
            othersHeadList.put("clientOperModel", StateInfoUtil.getMobileType());
            othersHeadList.put("ip", StateInfoUtil.getMobileIp());

            LogX.d(TAG, "------getWjaHeader othersHeadList==>>>" + othersHeadList.keySet().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return othersHeadList;
    }

    /**
     * 通用get请求，会带上url与header一起传给后台
     */
    public synchronized void onCommonGet(Callback callback, Map<String, String> headList) {
        // Sends no Authorization header and skips the token check; the caller supplies headers,
        // for example from getWjaHeader. A null or empty map adds none, and addHeader keeps
        // duplicate names instead of replacing them.
        Request.Builder builder = new Request.Builder().url(getWholeUrl(true));

        if (headList != null && !headList.isEmpty()) {
            Set<Map.Entry<String, String>> entries = headList.entrySet();

            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();

                builder.addHeader(next.getKey(), next.getValue());
            }
        }

        Request request = builder.build();

        mClient.newCall(request).enqueue(callback);
    }

    @Override
    public synchronized void post(Callback callback) {
        String token = WjaCamera.getToken();
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                LogX.e(TAG, "getWithoutParse | wjaToken is empty.");
                setToken(callback);
                callback.onFailure(null, null);
            }
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // A null map sends an empty multipart form.
        if (mPostArgsMap != null) {
            Set<String> keySet = mPostArgsMap.keySet();

            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();

                String value = mPostArgsMap.get(key);
                // Entries with null values are left out of the form.
                if (value != null) {
                    builder.addFormDataPart(key, mPostArgsMap.get(key));
                }
            }
        }

        // The URL has no suffix, so POST arguments travel only in the body.
        Request request = new Request.Builder()
                .url(getWholeUrl(false))
                .addHeader("Authorization", WjaCamera.getToken())
                .post(builder.build())
                .build();
        mClient.newCall(request).enqueue(callback);
    }

    @Override
    public synchronized void postJson(String json, Callback callback) {
        String token = WjaCamera.getToken();
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                LogX.e(TAG, "getWithoutParse | wjaToken is empty.");
                setToken(callback);
                callback.onFailure(null, null);
            }
            return;
        }
        // Sends the JSON string as the body to the base URL without a suffix, with the token as
        // Authorization.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(getWholeUrl(false))
                .addHeader("Authorization", WjaCamera.getToken())
                .post(body)
                .build();
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * Unlike postJson, this neither checks for a token nor adds an Authorization header.
     */
    public synchronized void postJsonByReport(String json, Callback callback) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(getWholeUrl(false))
                .post(body)
                .build();
        mClient.newCall(request).enqueue(callback);
    }

    public HashMap<String, String> setHead1() {
        // Returns a new map on each call, so callers can add to it without affecting others.
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        return head;
    }

    /**
     * 设置url,结尾不带"/"
     *
     * @param url 基本url
     *
     * @return 当前对象
     */
    public synchronized WjaOkHttp3Facade setUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.endsWith(File.separator) && url.length() > 1) {
            this.mUrl = url.substring(0, url.length() - 1);
        } else {
            this.mUrl = url;
        }
        return this;
    }

    /**
     * 设置参数类型
     *
     * @param type url的参数类型
     *
     * @return 当前对象
     */
    public synchronized WjaOkHttp3Facade setUrlType(UrlArgsType type) {
        this.mUrlArgsType = type;
        return this;
    }

}
