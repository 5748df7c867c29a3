package com.mivaro.sastatistics;

import android.content.Context;

/**
 * Stand-in for the page/event statistics SDK (the maker's collector, whose server is not reachable
 * here): it keeps what the app hands it (settings, the signed-in user, the page on screen, the last
 * custom event) and sends nothing. The collector's state that request records read: the network
 * type ("WIFI" or a mobile type), the context it runs in and the last mobile signal strength.
 */
public class StatisticsProcessor {
    public static StatisticsProcessor statisticsProcessor = new StatisticsProcessor();
    public static String teleSignalStrength = "";

    public String connectType = "";
    public Context myContext;

    String channel;
    boolean debug;
    int urlSitOrPrd;
    boolean location;
    int httpsSwitch;
    String versionName;
    String cellPhoneType;
    String loginName;
    String membershipNumber;
    String currentPage;
    String lastEvent;

    /** The collector's settings, ended by start(context). */
    public static StatisticsProcessor init() {
        return statisticsProcessor;
    }

    public StatisticsProcessor setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public StatisticsProcessor enableDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** 0: test server, 1: production. */
    public StatisticsProcessor setUrlsitOrprd(int urlSitOrPrd) {
        this.urlSitOrPrd = urlSitOrPrd;
        return this;
    }

    public StatisticsProcessor enableLocation(boolean location) {
        this.location = location;
        return this;
    }

    public void start(Context context) {
        myContext = context.getApplicationContext();
    }

    public static void setHttpsSwitch(int httpsSwitch) {
        statisticsProcessor.httpsSwitch = httpsSwitch;
    }

    public static void setPreviousVersionName(String versionName) {
        statisticsProcessor.versionName = versionName;
    }

    public static void setCellPhoneType(String cellPhoneType) {
        statisticsProcessor.cellPhoneType = cellPhoneType;
    }

    public static void onResume(Context activity) {
        statisticsProcessor.currentPage = activity.getClass().getSimpleName();
    }

    public static void onPause(Context activity, String pageName, String pageType, String pageExtra) {
        statisticsProcessor.currentPage = null;
    }

    public static void setLoginName(String loginName) {
        statisticsProcessor.loginName = loginName;
    }

    public static void setMembershipNumber(String membershipNumber) {
        statisticsProcessor.membershipNumber = membershipNumber;
    }

    public static void setLogout() {
        statisticsProcessor.loginName = null;
        statisticsProcessor.membershipNumber = null;
    }

    public static void setRegistr(String userName) {
        statisticsProcessor.loginName = userName;
    }

    /** keys and values are each joined with "$@$". */
    public static void setCustomEvent(String name, String keys, String value) {
        statisticsProcessor.lastEvent = name + ":" + keys + "=" + value;
    }
}
