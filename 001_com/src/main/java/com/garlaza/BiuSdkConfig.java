/*
 * Holds one process-wide set of SDK settings. The setters are instance methods that return this,
 * so they chain on getConfig(), while the matching getters are static and read that same shared
 * instance. init() itself uses only the HTTP processor; the manager's tasks read the other values
 * each time they run, so the settings should be in place before the first call.
 */
package com.garlaza;

import com.garlaza.constants.AuthNetType;
import com.garlaza.constants.BiuCameraUrls;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.IhttpProcessor;
import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;

/**
 * The Biu camera SDK settings, filled by the screens through one chained builder and read by the SDK's tasks.
 * init() hands the HTTP processor to HttpHelper and points BiuCameraUrls at the chosen environment.
 */
public class BiuSdkConfig {
    /**
     * Only this instance is read by the static getters; values set on a separately constructed
     * BiuSdkConfig are never seen by them.
     */
    private static final BiuSdkConfig CONFIG = new BiuSdkConfig();
    private boolean useSdkNetFrame;
    /**
     * Token authentication and the PRD environment apply until a setter changes them.
     */
    private AuthNetType authNetType = AuthNetType.NET_TYPE_TOKEN;
    private String userId;
    private IhttpProcessor httpProcessor;
    private String cameraDeviceId;
    private boolean debug;
    private BiuCameraEnvConfig.Env env = BiuCameraEnvConfig.Env.PRD;

    public static BiuSdkConfig getConfig() { return CONFIG; }

    public BiuSdkConfig setUseSdkNetFrame(boolean use) { useSdkNetFrame = use; return this; }

    public BiuSdkConfig setAuthNetType(AuthNetType type) { authNetType = type; return this; }

    public BiuSdkConfig setUserId(String id) { userId = id; return this; }

    public BiuSdkConfig setHttpProcessor(IhttpProcessor processor) { httpProcessor = processor; return this; }

    public BiuSdkConfig setCameraDeviceId(String id) { cameraDeviceId = id; return this; }

    public BiuSdkConfig setDebug(boolean on) { debug = on; return this; }

    public BiuSdkConfig setEnv(BiuCameraEnvConfig.Env e) { env = e; return this; }

    /**
     * Uses this instance's processor, so call it on getConfig() after setHttpProcessor.
     */
    public void init() {
        HttpHelper.init(httpProcessor);
        BiuCameraUrls.getInstance().switchEnv();
    }

    public static boolean isUseSdkNetFrame() { return CONFIG.useSdkNetFrame; }

    public static AuthNetType getAuthNetType() { return CONFIG.authNetType; }

    public static String getUserId() { return CONFIG.userId; }

    public static String getCameraDeviceId() { return CONFIG.cameraDeviceId; }

    public static boolean isDebug() { return CONFIG.debug; }

    public static BiuCameraEnvConfig.Env getEnv() { return CONFIG.env; }
}
