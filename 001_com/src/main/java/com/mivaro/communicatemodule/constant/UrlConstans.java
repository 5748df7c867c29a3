package com.mivaro.communicatemodule.constant;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * The video-call service's addresses (contacts, blacklist, the user upload) and the values its
 * requests carry. The host follows the environment, as SmartHomeConfig's hosts do; with a server set
 * (SmartHomeConfig.setServer) the network library sends each request to that server instead.
 */
public class UrlConstans {

    /** A production environment: the push handler then keeps no timing log. */
    public static final boolean IS_RELEASE = DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD;

    private static final String HOST = IS_RELEASE ? "https://haixin.retail.example/" : "https://haixinsit.retail-test.example/";

    // The query string follows each of these addresses.
    public static final String QUERY_CONTACT_URL = HOST + "contact/query?";
    public static final String ADD_CONTACT_URL = HOST + "contact/add?";
    public static final String UPDATE_CONTACT_URL = HOST + "contact/update?";
    public static final String DELETE_CONTACT_URL = HOST + "contact/delete?";
    public static final String ADD_BLACKLIST_URL = HOST + "blacklist/add?";
    public static final String REMOVE_BLACKLIST_URL = HOST + "blacklist/remove?";
    public static final String UPLOAD_USERINFO_URL = HOST + "user/upload";
    // The call service (CallManager): channels, the call token, call pushes and the call records.
    public static final String CREATE_CNAME_URL = HOST + "channel/create";
    public static final String REFRESH_TOKEN_URL = HOST + "user/refreshToken";
    public static final String QUERY_ACCOUNTS_URL = HOST + "user/queryAccounts";
    public static final String PUSH_URL = HOST + "call/push";
    public static final String QUERY_RECORD_URL = HOST + "record/query";
    public static final String DELETE_RECORD_URL = HOST + "record/delete";
    public static final String CLEAR_RECORD_URL = HOST + "record/clear";

    /** The app version the user upload reports. */
    public static final String appver = "1.0";
    /** The device id the user upload reports. */
    public static String TOKEN = "";
    /** Appended to the sorted parameters before the user upload is signed. */
    public static String SIGN_KEY = "";
}
