package com.mivaro.smarthome.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.NetLibraryManager;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Cookie工具类
 */
public class CookieUtils {

    /**
     * 分隔符
     */
    private static final String SEP_STRING = "@@@@5644";

    private static CookieUtils cookieUtils;

    private CookieUtils() {
    }

    /**
     * 获取cookie中的authId
     */
    public static String getAuthId() {
        String authId = "";
        List<HttpCookie> cookies = NetLibraryManager.getInstance()
                .getSuningCaller()
                .getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (HttpCookie cookie : cookies) {
                if ("authId".equals(cookie.getName())
                        && !TextUtils.isEmpty(cookie.getDomain())) {
                    String domain = cookie.getDomain();
                    // The returned instance is unused; only the call runs before the static domain
                    // field is read.
                    SmartHomeConfig.getInstance();
                    // Only an authId cookie whose domain contains mSuningDomain counts, and the
                    // first match wins.
                    if (domain.contains(SmartHomeConfig.mSuningDomain)) {
                        authId = cookie.getValue();
                        LogX.d("CookieUtils", "getAuthId:authId found");

                        break;
                    }
                }
            }
        }
        // Falls back to SuningCaller.getInstance(), a different accessor from the
        // NetLibraryManager caller above, when no matching cookie gave a non-empty value.
        if (TextUtils.isEmpty(authId)) {
            authId = SuningCaller.getInstance().getCookieValue("authId");
        }
        return authId;
    }

    private SuningCaller getCaller() {
        return NetLibraryManager.getInstance().getSuningCaller();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(ApplicationUtils.getInstance().getContext()
                .getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Created lazily, without locking.
     */
    public static CookieUtils getInstance() {
        if (cookieUtils == null) {
            cookieUtils = new CookieUtils();
        }
        return cookieUtils;
    }

    public void addAutoLoginValueToCookie() {
        String ids_r_meValue = ApplicationUtils.getInstance()
                .readPreferencesString("ids_r_me", "");
        String tgcValue = ApplicationUtils.getInstance()
                .readPreferencesString("TGC", "");
        String authId = ApplicationUtils.getInstance()
                .readPreferencesString("authId", "");
        setLoginCookie(ids_r_meValue, tgcValue, authId);
    }

    public void addLoginCookie(String ids_r_meValue, String tgcValue,
                               String authId) {
        setLoginCookie(ids_r_meValue, tgcValue, authId);
    }

    public String decryValue(String encryVa) {
        // The input comes back unchanged when it is empty, when decryption throws or gives empty
        // text, or when the separator is missing. So plain stored values pass through as they are.
        String va = encryVa;
        try {
            String deryVa = "";

            if (!TextUtils.isEmpty(encryVa)) {
                deryVa = AesEncryptUitl.decryptAES(encryVa,
                        getDeviceId());
                if (!TextUtils.isEmpty(deryVa)) {
                    String[] parts = deryVa.split(SEP_STRING);
                    // The decrypted text is value + SEP_STRING + device id, as built by
                    // encrtyValue. split() takes SEP_STRING as a regex. Text with no separator is
                    // discarded. Example: "v1" + SEP_STRING + "id9" splits to ["v1", "id9"],
                    // giving "v1".
                    deryVa = parts.length > 1 ? parts[0] : "";
                }
            }
            if (!TextUtils.isEmpty(deryVa)) {
                va = deryVa;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return va;
    }

    public void deleteCookieValueFromSdCard() {
        ApplicationUtils.getInstance().savePreferencesString("ids_r_me", "");
        ApplicationUtils.getInstance().savePreferencesString("TGC", "");
        ApplicationUtils.getInstance().savePreferencesString("authId", "");
        // Clears the three stored values, then every cookie held by the caller.
        getCaller().removeAllCookies();
    }

    public String encrtyValue(String originalVa) {
        try {
            // The ANDROID_ID is both the key and the suffix after the separator that decryValue
            // strips off.
            String encryVa = AesEncryptUitl.encryptAES(
                    originalVa + SEP_STRING + getDeviceId(),
                    getDeviceId());
            // Logs only whether the result is empty, never the value. On failure the original text
            // is returned.
            LogX.e("encrtyValue", "encryVa is empty ===>>>" + TextUtils.isEmpty(encryVa));
            if (!TextUtils.isEmpty(encryVa)) {
                originalVa = encryVa;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalVa;
    }

    public boolean isLoginState() {
        String ids_r_meValue = ApplicationUtils.getInstance()
                .readPreferencesString("ids_r_me", "");
        String tgcValue = ApplicationUtils.getInstance()
                .readPreferencesString("TGC", "");
        String authId = ApplicationUtils.getInstance()
                .readPreferencesString("authId", "");
        // True only when all three stored values are non-empty; whether they decrypt is not
        // checked.
        return !TextUtils.isEmpty(ids_r_meValue)
                && !TextUtils.isEmpty(tgcValue) && !TextUtils.isEmpty(authId);

    }

    // 加密保存ids_r_me、TGC和authId的值到本地配置
    public void saveCookieValueToSdCard() {
        // Reading and storing run on a background thread, so the method returns before the
        // preferences are written.
        new Thread() {
            public void run() {
                String ids_r_meValue = getCaller().getCookieValue("ids_r_me");
                String tgcValue = getCaller().getCookieValue("TGC");
                String authId = getCaller().getCookieValue("authId");

                ApplicationUtils.getInstance().savePreferencesString("ids_r_me",
                        encrtyValue(ids_r_meValue));
                ApplicationUtils.getInstance().savePreferencesString("TGC",
                        encrtyValue(tgcValue));
                ApplicationUtils.getInstance().savePreferencesString("authId",
                        encrtyValue(authId));
            }
        }.start();

    }

    public void setDeviceSessionIdToCookie() {
        getCaller().addCookie(
                SmartHomeConfig.getInstance().httpToPassportfix,
                "_device_session_id", "");
        getCaller().addCookie(
                SmartHomeConfig.getInstance().httpToPassportfix,
                "deviceSessionId", "");
        getCaller().addCookie(
                SmartHomeConfig.getInstance().httpToPassportfix,
                "ebuyapptoken", "");
        // The three device cookies are set with empty values before the dfpToken.
        setDfpTokenToCookie();
    }

    public void setDfpTokenToCookie() {
        // dfpToken is added only when non-empty; otherwise nothing is added.
        if (!TextUtils.isEmpty(FpinterfaceUtils.getInstance().getDfpToken())) {
            getCaller().addCookie(
                    SmartHomeConfig.getInstance().httpToPassportfix,
                    "dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        }
    }

    public void setLoginCookie(String ids_r_meValue, String tgcValue,
                               String authId) {
        // Cookies are added on a background thread, after this method has returned. Each value
        // goes through decryValue first, so both encrypted and plain input is accepted.
        new Thread() {
            public void run() {
                try {
                    URI uri = new URI(
                            SmartHomeConfig.getInstance().httpToPassportfix);
                    HttpCookie idsCookie = new HttpCookie("ids_r_me",
                            decryValue(ids_r_meValue));
                    idsCookie.setDomain(null);
                    // Version 0 makes a Netscape-style cookie; setSecure(true) limits it to HTTPS.
                    idsCookie.setVersion(0);
                    idsCookie.setPath("/");
                    idsCookie.setSecure(true);
                    getCaller().addCookie(uri, idsCookie);
                    HttpCookie tgcCookie = new HttpCookie("TGC",
                            decryValue(tgcValue));
                    tgcCookie.setDomain(null);
                    tgcCookie.setVersion(0);
                    // TGC is scoped to the /ids/ path, unlike the other two cookies at "/".
                    tgcCookie.setPath("/ids/");
                    tgcCookie.setSecure(true);
                    getCaller().addCookie(uri, tgcCookie);

                    HttpCookie authIdCookie = new HttpCookie("authId",
                            decryValue(authId));
                    authIdCookie.setDomain(null);
                    authIdCookie.setVersion(0);
                    authIdCookie.setPath("/");
                    authIdCookie.setSecure(true);
                    getCaller().addCookie(uri, authIdCookie);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

}
