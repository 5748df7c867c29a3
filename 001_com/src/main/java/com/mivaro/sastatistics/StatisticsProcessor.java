package com.mivaro.sastatistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics collector's state that request records read: the network type ("WIFI" or a mobile
 * type), the context it runs in and the last mobile signal strength. It also keeps what the app
 * reports (settings given at start, the user, page times and custom events) in memory; nothing is sent.
 */
public class StatisticsProcessor {
    public static StatisticsProcessor statisticsProcessor = new StatisticsProcessor();
    public static String teleSignalStrength = "";

    public String connectType = "";
    public Context myContext;

    public String channel;
    public boolean debug;
    public int urlSitOrPrd;
    public boolean location;
    public int httpsSwitch;
    public String previousVersionName;
    public String cellPhoneType;
    public String loginName;
    public String membershipNumber;
    /** Pages shown: "name,startMillis,endMillis". */
    public final List<String> pages = new ArrayList<>();
    /** Custom events: "name|keys|values". */
    public final List<String> events = new ArrayList<>();
    private long resumedAt;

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

    public StatisticsProcessor setUrlsitOrprd(int env) {
        urlSitOrPrd = env;
        return this;
    }

    public StatisticsProcessor enableLocation(boolean enable) {
        location = enable;
        return this;
    }

    public void start(Context context) {
        myContext = context;
    }

    public static void setHttpsSwitch(int on) {
        statisticsProcessor.httpsSwitch = on;
    }

    public static void setPreviousVersionName(String name) {
        statisticsProcessor.previousVersionName = name;
    }

    public static void setCellPhoneType(String type) {
        statisticsProcessor.cellPhoneType = type;
    }

    public static void onResume(Context context) {
        statisticsProcessor.resumedAt = System.currentTimeMillis();
    }

    public static void onPause(Context context, String pageName, String refer, String extra) {
        statisticsProcessor.pages.add(pageName + "," + statisticsProcessor.resumedAt + "," + System.currentTimeMillis());
    }

    public static void setLoginName(String name) {
        statisticsProcessor.loginName = name;
    }

    public static void setMembershipNumber(String number) {
        statisticsProcessor.membershipNumber = number;
    }

    public static void setLogout() {
        statisticsProcessor.loginName = null;
        statisticsProcessor.membershipNumber = null;
    }

    public static void setRegistr(String userName) {
        statisticsProcessor.events.add("register|userName|" + userName);
    }

    public static void setCustomEvent(String name, String keys, String values) {
        statisticsProcessor.events.add(name + "|" + keys + "|" + values);
    }
}
