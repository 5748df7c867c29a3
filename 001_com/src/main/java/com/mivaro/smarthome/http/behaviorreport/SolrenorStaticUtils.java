/*
 * Thin wrappers that forward activity lifecycle calls to the statistics SDK and start it with keys
 * and debug settings chosen by environment.
 */
package com.mivaro.smarthome.http.behaviorreport;

import android.app.Activity;
import android.content.Context;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.statistics.SolrenorStatisticsProcessor;

public class SolrenorStaticUtils {

    private static final String TAG = "SolrenorStaticUtils";

    /**
     * Set when the class is first loaded, so ApplicationUtils must already hold a context before
     * any method here is called.
     */
    private static Context mContext = ApplicationUtils.getInstance().getContext();

    public static void onResume(Activity activity) {
        SolrenorStatisticsProcessor.onResume(activity);
    }

    public static void onPause(Activity activity) {
        SolrenorStatisticsProcessor.onPause(activity);
    }

    public static void startSN() {
        String appChannel = StateInfoUtil.getAppChannel();
        boolean isRelease = StaticUtils.isReallyRealease();
        // Release builds use the production key with debug off; any other build uses the test key
        // with debug on. Location and crash collection are on, and both accelerate options are
        // off.
        SolrenorStatisticsProcessor
                .setAppKey(isRelease ?
                        StaticUtils.prdSNAppKey :
                        StaticUtils.testSNAppKey)
                .setMAAKey(StaticUtils.MAA_KEY)
                .setChannel(appChannel)
                .enableDebug(!isRelease)
                .setEnv(1)
                .enableLocation(true)
                .enableCrash(true)
                .enableHttpsAccelerate(false)
                .enableHttpAccelerate(false)
                .start(mContext);
    }
}
