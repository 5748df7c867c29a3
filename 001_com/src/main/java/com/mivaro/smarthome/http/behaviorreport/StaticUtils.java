/*
 * Entry point for statistics calls from screens: it starts the SDK, forwards lifecycle events
 * while swallowing any exception the SDK throws, and turns page and element numbers into local
 * behavior events through BehaviorReportUtil.
 */
package com.mivaro.smarthome.http.behaviorreport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

public class StaticUtils {
    private static final String TAG = "StaticUtils";

    public static final String MAA_KEY = "YOUR_MAA_KEY";
    public static String testSNAppKey = "YOUR_TEST_SN_APP_KEY";//测试环境appKey
    public static String prdSNAppKey = "YOUR_PRD_SN_APP_KEY";//正式微生活app appKey

    private static Context mContext = ApplicationUtils.getInstance().getContext();
    private static final String EVENT_NAME = "click";
    private static final String NAME = "clickno";
    private static final String TIME = "time";

    public static boolean isReallyRealease(){
        // Both conditions are needed: a production environment alone is not enough unless
        // YUNJI_UPLOAD_PRD is also 1.
        return DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD) && DebugOrRelease.YUNJI_UPLOAD_PRD == 1;
    }

    private static String getStaticTime() {
        // The pattern gives a 17-character string: four digits of year, two each for month, day,
        // hour, minute and second, then three of milliseconds.
        String s = CommonUtils.formatLongDate(CommonUtils.getCurrentTime(),
                "yyyyMMddHHmmssSSS");
        return s;
    }

    public static void initSN() {
        // Any start failure is printed and ignored, so the app keeps running without statistics.
        try {
            SolrenorStaticUtils.startSN();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopSN() {
    }

    public static void setPageNo(String pageNo) {
        LogX.i("zhsq", "setPageNo: " + pageNo);
        // Page views are recorded with log type "4" and the page number as both element and model
        // ID.
        BehaviorReportUtil.behaviourReport("4", pageNo, pageNo);
    }

    public static void setElementNo(String elementNo) {
        // Null or empty element numbers are dropped before anything is stored or counted.
        if (TextUtils.isEmpty(elementNo)) {
            return;
        }
        LogX.i("zhsq", "setElementNo: " + elementNo);
        BehaviorReportUtil.behaviourReport("3", elementNo, "");
    }

    public static void onResume(Activity activity) {
        try {
            SolrenorStaticUtils.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        try {
            SolrenorStaticUtils.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity, String pageName) {
        try {
            SolrenorStaticUtils.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStop(Activity activity) {

    }

    public static void sendInfo(Context context) {

    }

}
