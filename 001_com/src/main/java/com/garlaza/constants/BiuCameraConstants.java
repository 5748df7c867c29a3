/*
 * Gathers fixed identifiers and the full endpoint URLs of the camera service. Each URL is joined
 * from three parts: the base address BiuCameraUrls holds, one of its service path prefixes, and an
 * operation name. All of these strings are static initializers, so each is worked out once when
 * the class loads. The rule in the comment below decides whether they carry a host. The recording
 * directory is likewise worked out once from external storage.
 */
package com.garlaza.constants;

import android.os.Environment;

public class BiuCameraConstants {

    /**
     * Kept as a sixteen-character string so leading zeros survive; nothing here parses it as a
     * number.
     */
    public static final String PID_BIU_CAMERA = "0078003400030000";
    public static final String PWD_AP = "AP_PASSWORD_PLACEHOLDER";
    public static final String SIGN_KEY_COOKIE = "SIGN_KEY_PLACEHOLDER";

    /**
     * These URLs are joined once, when this class initializes, from the itApigUrl value at that
     * moment. BiuCameraUrls.switchEnv() (BiuSdkConfig.init, BiuCameraUrls.setServer) must run before this class is first touched. Otherwise the
     * host part stays empty, because a later switchEnv() does not rebuild these strings.
     */
    public static String BIUCAMERA_QUERY_P2PKEY = BiuCameraUrls.getInstance().itApigUrl+BiuCameraUrls.getInstance().ITAPIGURL_SHSYS_COOKIE+"getDeviceCustomConfig";
    /**
     * Same operation as the field above; only the path prefix differs, ITAPIGURL_TOKEN in place of
     * the shsys cookie prefix.
     */
    public static String BIUCAMERA_QUERY_P2PKEY_TOKEN = BiuCameraUrls.getInstance().itApigUrl+BiuCameraUrls.getInstance().ITAPIGURL_TOKEN+"getDeviceCustomConfig";
    /**
     * Set counterpart of the query pair; both share their prefixes and differ only in the trailing
     * operation name.
     */
    public static String BIUCAMERA_SET_MESSAGE_PUSH = BiuCameraUrls.getInstance().itApigUrl+BiuCameraUrls.getInstance().ITAPIGURL_SHSYS_COOKIE+"setDeviceCustomConfig";
    public static String BIUCAMERA_SET_MESSAGE_PUSH_TOKEN = BiuCameraUrls.getInstance().itApigUrl+BiuCameraUrls.getInstance().ITAPIGURL_TOKEN+"setDeviceCustomConfig";

    /**
     * The four voice-task endpoints share the camplat prefix; this one becomes itApigUrl followed
     * by api/trade/camplat/tryPlay.
     */
    public static String BIUCAMERA_VOICE_MESSAGE_AUDITION = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "tryPlay";
    public static String BIUCAMERA_VOICE_MESSAGE_ADD = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "addVoiceTask";
    public static String BIUCAMERA_VOICE_MESSAGE_DELETE = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "delVoiceTask";
    public static String BIUCAMERA_VOICE_MESSAGE_GETLIST = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "getVoiceTaskList";

    /**
     * Playback and cloud-mall endpoints also use camplat. These fields are public and not final,
     * so after class load a value changes only when something assigns a new string to it.
     */
    public static String BIUCAMERA_CLOUD_GETLIST = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "getPlayback";
    public static String BIUCAMERA_CLOUD_GETDATE = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "getExistFileDate";
    public static String BIUCAMERA_CLOUD_DELETE_BY_DATE = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "delCloudPlayByDateList";
    public static String BIUCAMERA_CLOUDMALL_CANCEL_CONTRACT = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "cancelPayAgreement";
    public static String BIUCAMERA_CLOUDMALL_INVOICING = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "openInvoice";
    public static String BIUCAMERA_CLOUDMALL_QUERY_DEVICE_SET = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "queryRightsCurUid";
    public static String BIUCAMERA_CLOUDMALL_QUERY_GOODSLIST = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "queryGoodsList";
    public static String BIUCAMERA_CLOUDMALL_SUBMIT_PAY = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "submitOrderAndPay";
    public static String BIUCAMERA_CLOUDMALL_QUERY_ORDER_LIST = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_CAMPLAT_COOKIE + "queryOrderList";

    /**
     * The three event endpoints use the shcss prefix; querying and clearing differ only in the
     * operation name.
     */
    public static String BIUCAMERA_EVENT_QUERY = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_SHCSS_COOKIE + "queryCameraData";
    public static String BIUCAMERA_EVENT_CLEAR_ALL = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_SHCSS_COOKIE + "clearAllCameraData";
    public static String BIUCAMERA_EVENT_CLEAR = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_SHCSS_COOKIE + "clearCameraData";

    /**
     * Back on the shsys prefix, the same one the config query and set endpoints use.
     */
    public static String BIUCAMERA_SHSYS_GETOTA = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_SHSYS_COOKIE + "getDevOtaVer";
    public static String BIUCAMERA_SHSYS_OPER = BiuCameraUrls.getInstance().itApigUrl + BiuCameraUrls.getInstance().ITAPIGURL_SHSYS_COOKIE + "oper";
    /**
     * Ends with a slash so a file name can be appended directly. The external storage path is read
     * once, at class initialization.
     */
    public static final String RECORD_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/BiuCamera/Record/";



}
