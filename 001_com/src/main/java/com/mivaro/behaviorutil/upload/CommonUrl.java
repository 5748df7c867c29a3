/*
 * Builds the behavior upload address by joining a root, chosen from the HTTP SDK's environment, to
 * a fixed report path.
 */
package com.mivaro.behaviorutil.upload;

import com.mivaro.behaviorutil.httplib.app.Env;
import com.mivaro.behaviorutil.httplib.app.SuningHttpSDK;

/**
 * 地址
 */
public class CommonUrl {

    private static final String NEW_BEHAVIRO = "shreport-web/api/buryPointReport.htm";//行为数据上报接口


    private static String mItapigRootUrl;

    static {
        getRootUrl();
    }

    /**
     * Runs once, when the class is first loaded, so the root reflects the environment set by then.
     * An environment outside the four checked leaves it null, and urlBehavior then yields "null"
     * before the path.
     */
    private static void getRootUrl() {
        if (Env.PRD == SuningHttpSDK.getInstance().mEnv) {
            mItapigRootUrl = Domain.ITAPI_PRD;
        } else if (Env.PRE == SuningHttpSDK.getInstance().mEnv) {
            mItapigRootUrl = Domain.ITAPI_PRE;
        } else if (Env.XGPRE == SuningHttpSDK.getInstance().mEnv) {
            mItapigRootUrl = Domain.ITAPI_XGPRE;
        } else if (Env.SIT == SuningHttpSDK.getInstance().mEnv) {
            mItapigRootUrl = Domain.ITAPI_SIT;
        }
    }

    /**
     * 拼接完整的地址
     *
     */
    public static String urlBehavior() {
        return mItapigRootUrl + NEW_BEHAVIRO;
    }

}
