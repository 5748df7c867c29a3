/*
 * Opens the distribution main screen through ARouter by route path and passes the model id as a
 * string extra under the modelId key; the action string constant plays no part in that navigation.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class DistrubutionModuleManager {
    public static final String DISTRIBUTION_MODEL_ID = "modelId";
    public static String DISTRUBUTION_MANAGER_ACTIVITY_ACTION="com.mivaro.smarthome.distributionmodule..DistributionMainActivity";

    protected static void gotoDistributionManagerActivity(Context context, String modelId) {
        ARouter.getInstance().build("/distributionmodule/DistributionMainActivity")
                .withString(DISTRIBUTION_MODEL_ID, modelId).navigation();
    }
}
