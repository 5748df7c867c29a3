/*
 * Builds every server address the app uses into the fields of one lazily created instance, from
 * three inputs: the environment held by DebugOrRelease, the two https flags, and an optional
 * override server. build() recomputes all address fields from those inputs. setServer and
 * switchHttpPreFix each change an input, run build() and then followUrls(), so the SmartHomeUrls*
 * classes pick up the new values. getInstance() builds once on first call with DebugOrRelease's
 * current environment, which is PRD until that class loads or saves another; a later change only
 * shows after switchHttpPreFix, which savePreOrSit calls.
 */
package com.mivaro.smarthome.config;

/**
 * The app's server addresses. Each is built from the environment setting (DebugOrRelease: SIT, PRE, XZPRE or
 * PRD picks the hosts) and the https flags (switchHttpPreFix). With a server set (setServer, e.g. the cloud
 * stand-in on 127.0.0.1) every address points at that server instead, its host kept as the first path segment.
 */
public class SmartHomeConfig {

    /**
     * host() sends PRD through its default branch, so any constant without its own case there gets
     * the production hosts.
     */
    public enum Env {
        SIT, PRE, XZPRE, PRD
    }

    /**
     * Stays null until the first getInstance(), whose constructor runs build().
     */
    private static SmartHomeConfig instance;
    /**
     * Null means each address uses its environment host directly; when set, it has no trailing
     * slash, because setServer strips one.
     */
    private static String server;

    /** "1": the app's own services are called over https. */
    public static String mHttpsInnerFlag = "0";
    /** "1": outside pages are opened over https. */
    public static String mHttpsOutterFlag = "1";
    /**
     * These four statics are written by build(), so they are null until the first getInstance()
     * and change on every rebuild.
     */
    public static String MQTT_HOST_BASE;
    public static String anQuanDomainUrl;
    public static String regDomainUrl;
    public static String callBackUrl;
    public static String mSuningDomain = "retail.example";

    /**
     * The environment's name, e.g. "PRD"; cloudPlat and the MQTT topic prefixes reuse it.
     */
    public String mAppEnv;
    public String SHSYS;
    public String httpBase;
    public String httpBaseV2;
    public String httpBaseNewSh;
    public String httpBaseShCssWeb;
    public String httpToCloudfix;
    public String httpToPassportfix;
    public String passPortHost;
    public String aqHost;
    public String itsfsHost;
    public String shopenHost;
    public String cloudSmartDomain;
    public String sdkServiceUrl;
    public String httpPPTVFix;
    public String mOttAepgUrl;
    public String mOttAhpUrl;
    public String mOttASearchUrl;
    public String itApigUrl;
    public String mShPushDomainUrl;
    public String mVFastDomainUrl;
    public String mReportDomainUrl;
    public String mRegisterUrlfix;
    public String resetPwdImgVerifyUrl;
    public String mCommonQuestionUrl;
    public String mHomeSmallUrl;
    public String mWXShareHost;
    public String imgPrefixUrl;
    public String talkUploadImgUrl;
    public String chunyuUrlString;
    public String mRviewUrl;
    public String cloudPlat;
    /**
     * Topic prefixes depend only on the environment name, e.g. "SH/PRD/2H/", and not on the
     * override server.
     */
    public String mMqttTopicBase2H;
    public String mMqttTopicServiceNumBase2U;
    public String mMqttTopicServiceNumBase2H;

    /**
     * The v3 and v4 bases; each mOpenSdk* endpoint below is one of them plus a fixed suffix.
     */
    public String mOpenSdkBaseUrl;
    public String mOpenSdkBaseUrlV4;
    public String mOpenSdkGetKeyUrl;
    public String mOpenSdkQueryValidateDateUrl;
    public String mOpenSdkBindUrl;
    public String mOpenSdkUnbindUrl;
    public String mOpenSdkOperUrl;
    public String mOpenSdkListUrlNew;
    public String mOpenSdkQueryDataUrl;
    public String mOpenSdkDelDataUrl;
    public String mOpenSdkCreateDataUrl;
    public String mOpenSdkDeviceCustomConfigUrl;
    public String mOpenSdkGetDeivceCustomConfigUrl;
    public String mOpenSdkShareQrCodeUrl;
    public String mOpenSdkGetToken;
    public String mOpenSdkFindMcList;
    public String mOpenSdkBind4UpgradeUrl;

    public String clientId = "YOUR_CLIENT_ID";
    public String clientSecret = "YOUR_CLIENT_SECRET";
    public String gid = "YOUR_GID";
    public String channelId = "YOUR_CHANNEL_ID";

    private SmartHomeConfig() {
        build();
    }

    /**
     * Synchronized so that concurrent first calls create and build only one instance.
     */
    public static synchronized SmartHomeConfig getInstance() {
        if (instance == null) {
            instance = new SmartHomeConfig();
        }
        return instance;
    }

    /** The server every address points at ("http://127.0.0.1:port"), or null for the environment's hosts. */
    public static void setServer(String baseUrl) {
        server = baseUrl != null && baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().setServer(server);
        com.garlaza.constants.BiuCameraUrls.getInstance().setServer(server);
        // The field must be set before build(), because url() reads it for every address.
        getInstance().build();
        // This runs after build(), so the URL classes copy the addresses just computed rather than
        // the old ones.
        followUrls();
    }

    /** The URL classes (SmartHomeUrls*) keep addresses built from these; they are built again after a switch. */
    private static void followUrls() {
        // A new service object is made on each call just to run initURLS, which rebuilds the
        // SmartHomeUrls* addresses from the current fields.
        new com.mivaro.smarthome.SnNetBusinessLibraryService().initURLS();
    }

    public static String getServer() {
        return server;
    }

    public Env getConfig() {
        // Reads DebugOrRelease each time, so it reflects a saved switch even before the addresses
        // are rebuilt.
        return DebugOrRelease.getDebugOrRelease();
    }

    public void switchHttpPreFix(String innerFlag) {
        // Keeps the current outside-page flag and changes only the inner one.
        switchHttpPreFix(innerFlag, mHttpsOutterFlag);
    }

    public void switchHttpPreFix(String innerFlag, String outterFlag) {
        // A null flag leaves that flag as it is, so the flags themselves never become null.
        if (innerFlag != null) {
            mHttpsInnerFlag = innerFlag;
        }
        if (outterFlag != null) {
            mHttpsOutterFlag = outterFlag;
        }
        // The order is build first, then followUrls, as in setServer.
        build();
        followUrls();
    }

    /** The host of a service in the current environment. */
    private static String host(String service) {
        // Non-production hosts append the environment part without a dot, e.g. "sh" gives
        // "shsit.retail-test.example" under SIT and "sh.retail.example" under PRD.
        switch (DebugOrRelease.getDebugOrRelease()) {
            case SIT:
                return service + "sit.retail-test.example";
            case PRE:
                return service + "pre.retail-test.example";
            case XZPRE:
                return service + "xgpre.retail-test.example";
            default:
                return service + ".retail.example";
        }
    }

    /** The address of path on a service; inner services follow mHttpsInnerFlag, outside pages mHttpsOutterFlag. */
    private static String url(String service, boolean inner, String path) {
        String host = host(service);
        if (server != null) {
            return server + "/" + host + "/" + path;
        }
        boolean https = "1".equals(inner ? mHttpsInnerFlag : mHttpsOutterFlag);
        return (https ? "https://" : "http://") + host + "/" + path;
    }

    private void build() {
        mAppEnv = DebugOrRelease.getDebugOrRelease().name();
        SHSYS = url("shsys", true, "");
        httpBase = url("sh", true, "sh-web/");
        httpBaseV2 = url("sh", true, "sh-web/v2/");
        httpBaseNewSh = url("newsh", true, "newsh-web/");
        httpBaseShCssWeb = url("shcss", true, "shcss-web/");
        httpToCloudfix = url("cloud", true, "cloud-web/");
        httpToPassportfix = url("passport", false, "ids/");
        passPortHost = url("passport", false, "");
        aqHost = url("aq", false, "").replaceAll("/$", "");
        itsfsHost = url("itsfs", true, "");
        shopenHost = url("shopen", true, "");
        cloudSmartDomain = url("cloudsmart", true, "cloudsmart-web/");
        sdkServiceUrl = url("sdks", true, "sdks-web/");
        httpPPTVFix = url("pptv", true, "pptv-web/");
        mOttAepgUrl = url("aepg", true, "aepg/");
        mOttAhpUrl = url("ahp", true, "ahp/");
        mOttASearchUrl = url("asearch", true, "asearch/");
        itApigUrl = url("itapig", true, "");
        mShPushDomainUrl = url("shpush", true, "shpush-web/");
        mVFastDomainUrl = url("vfast", true, "");
        mReportDomainUrl = url("report", true, "report-web/");
        mRegisterUrlfix = url("reg", false, "wap/register.do");
        resetPwdImgVerifyUrl = url("vcs", false, "vcs/imageCode.htm?");
        mCommonQuestionUrl = url("shcss", false, "shcss-web/question/commonQuestion.htm");
        mHomeSmallUrl = url("shop", false, "");
        // This is a bare host with no scheme and no server prefix, so it does not follow
        // setServer; the same holds for mRviewUrl.
        mWXShareHost = host("share");
        imgPrefixUrl = url("image", false, "");
        talkUploadImgUrl = url("shcss", true, "shcss-web/newQz/uploadImg.do");
        chunyuUrlString = url("chunyu", false, "");
        mRviewUrl = host("rview");
        cloudPlat = mAppEnv;
        anQuanDomainUrl = url("aq", false, "");
        regDomainUrl = url("reg", false, "");
        callBackUrl = url("smarthome", false, "");
        MQTT_HOST_BASE = server != null ? "tcp://127.0.0.1:1883" : "ssl://" + host("mqtt") + ":8883";
        mMqttTopicBase2H = "SH/" + mAppEnv + "/2H/";
        mMqttTopicServiceNumBase2U = "SH/" + mAppEnv + "/SN/2U/";
        mMqttTopicServiceNumBase2H = "SH/" + mAppEnv + "/SN/2H/";

        mOpenSdkBaseUrl = url("open", true, "open-web/api/v3/");
        mOpenSdkBaseUrlV4 = url("open", true, "open-web/api/v4/");
        mOpenSdkGetKeyUrl = mOpenSdkBaseUrl + "getKey";
        mOpenSdkQueryValidateDateUrl = mOpenSdkBaseUrl + "queryValidDate";
        mOpenSdkBindUrl = mOpenSdkBaseUrl + "bind";
        mOpenSdkUnbindUrl = mOpenSdkBaseUrl + "unbind";
        mOpenSdkOperUrl = mOpenSdkBaseUrl + "oper";
        mOpenSdkListUrlNew = mOpenSdkBaseUrl + "list";
        mOpenSdkQueryDataUrl = mOpenSdkBaseUrl + "queryData";
        mOpenSdkDelDataUrl = mOpenSdkBaseUrl + "delData";
        mOpenSdkCreateDataUrl = mOpenSdkBaseUrl + "recordData";
        mOpenSdkDeviceCustomConfigUrl = mOpenSdkBaseUrlV4 + "deviceCustomConfig";
        mOpenSdkGetDeivceCustomConfigUrl = mOpenSdkBaseUrlV4 + "getDeviceCustomConfig";
        mOpenSdkShareQrCodeUrl = mOpenSdkBaseUrlV4 + "shareQrCode";
        mOpenSdkGetToken = mOpenSdkBaseUrlV4 + "getToken";
        mOpenSdkFindMcList = mOpenSdkBaseUrlV4 + "findMcList";
        mOpenSdkBind4UpgradeUrl = mOpenSdkBaseUrlV4 + "bind4Upgrade";
    }
}
