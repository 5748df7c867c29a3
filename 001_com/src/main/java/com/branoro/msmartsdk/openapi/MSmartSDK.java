/*
 * Holds the SDK's process-wide state in a lazily created singleton. An init overload checks its
 * arguments, stores the application context, the app credentials and a new third-party manager,
 * and starts network monitoring; other code then reads these values through the getters. Until an
 * init overload runs, getAppContext and getThirdManager return null and the credential getters
 * return empty strings. setServerType picks the host for both HTTP clients by writing their static
 * fields.
 */
package com.branoro.msmartsdk.openapi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.network.NetworkMonitor;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.third.MSmartThirdManagerImp;
import com.branoro.msmartsdk.openapi.third.MSmartThirdManager;

/**
 * MSmartSDK 主类，SDK入口，全局唯一
 *
 */
public final class MSmartSDK {

    private static final String TAG            = "MSmartSDK";
    /** 内部测试服务器*/
    private final static int SERVER_TYPE_INLAND_DEBUG = 0;
    /** 国内正式服务器*/
    private final static int SERVER_TYPE_INLAND_RELEASE = 1;
    /** 海外正式服务器*/
    private final static int SERVER_TYPE_OVERSEAS_RELEASE = 2; // 无相关服务器
    /** 客户端类型*/
    private final static String CLIENT_TYPE = "1";
    /**
     * volatile makes a fully constructed instance visible to other threads for the double-checked
     * locking in getInstance.
     */
    private volatile static MSmartSDK mInstance = null;
    private Context           mContext;
    private String            mClientType = "";
    private String            appSrc = "";
    private String            appKey = "";
    private String            appId = "";
    private Application       mApplication;
    private MSmartThirdManager thirdManager;

    private MSmartSDK() {
    }

    /**
     * File logging starts only when the SD card is available; the returned flag tells the caller
     * whether it started.
     */
    private boolean startSaveLogs() {
        final boolean available = LogUtils.isSDCardAvailable();
        if (available) {
            LogUtils.create(mContext);
            LogUtils.startSaveLogs();
        }
        return available;
    }

    private void stopSaveLogs() {
        LogUtils.stopSaveLogs();
    }

    /**
     * SDK 入口,也可使用另一个重载方法 {@link #initSDKWithAppID(Application, String, String, String)}
     * @param context sdk运行的Context,使用ApplicationContext
     * @param appID   注册相关服务时返回的ID，用于第三方开发者区分
     * @param appKey  注册相关服务时返回的Key，用于第三方开发者区分
     * @param appSrc  注册相关服务时返回的Res，用于第三方开发者区分
     *
     * @throws IllegalArgumentException
     *
     */
    public final void initSDKWithAppID(Context context, String appID, String appKey, String appSrc) {
        // Empty strings are rejected the same way as null, because TextUtils.isEmpty covers both.
        if ((context == null) || TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSrc)) {
            throw new IllegalArgumentException("Initializing SDK failed,params should not be null!");
        }

        final String libVersion = "2.1.13";
        final String message = "Smart living kit lib init,version:" + libVersion;
        LogUtils.i(message);

        // Only the application context is kept, not the context passed in, so an Activity passed
        // here is not held.
        this.mContext = context.getApplicationContext();
        this.mClientType = CLIENT_TYPE;
        this.appId = appID;
        this.appKey = appKey;
        this.appSrc = appSrc;
        // Each init call replaces the third-party manager with a new instance, so references
        // obtained earlier through getThirdManager point to the old one.
        this.thirdManager = new MSmartThirdManagerImp();

        // 开启网路监测
        NetworkMonitor.getInstance().startMonitoring(mContext);

        LogUtils.v(TAG,
                   String.format("Initializing SDK success:{appID:%s,appKey:%s,appSrc:%s}",
                                 appID,
                                 "******",
                                 appSrc));
    }

    /**
     * SDK 入口
     * @param application   需要传递{@link Application}
     * @param appID   注册相关服务时返回的ID，用于第三方开发者区分
     * @param appKey  注册相关服务时返回的Key，用于第三方开发者区分
     * @param appSrc  注册相关服务时返回的Res，用于第三方开发者区分
     *
     * @throws IllegalArgumentException
     *
     */
    public final void initSDKWithAppID(Application application, String appID, String appKey, String appSrc) {
        if ((application == null) || TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSrc)) {
            throw new IllegalArgumentException("Initializing SDK failed,params should not be null!");
        }

        final String libVersion = "2.1.13";
        final String message = "Smart living kit lib init,version:" + libVersion;
        LogUtils.d(message);

        // Only this overload sets mApplication; after the Context overload, getApplication returns
        // null.
        this.mApplication =application;
        this.mContext = application.getApplicationContext();
        this.mClientType = CLIENT_TYPE;
        this.appId = appID;
        this.appKey = appKey;
        this.appSrc = appSrc;
        this.thirdManager = new MSmartThirdManagerImp();

        // 开启网路监测
        NetworkMonitor.getInstance().startMonitoring(mContext);

        LogUtils.v(TAG,
                String.format("Initializing SDK success:{appID:%s,appKey:%s,appSrc:%s}",
                        appID,
                        "******",
                        appSrc));
    }

    /**
     * 设置SDK运行的服务器类型
     * @param type
     */
    public final void setServerType(int type){
        // Type 0 selects the debug host and type 1 the release host; SERVER_TYPE_OVERSEAS_RELEASE
        // and any other value leave both hosts unchanged.
        switch (type){
            // 内网调试服
            case SERVER_TYPE_INLAND_DEBUG:
                AsyncClient.mServerHost = "debug-server.example";
                SyncClient.mServerHost = "debug-server.example";
                break;
            case SERVER_TYPE_INLAND_RELEASE:
                // 国内正式服
                AsyncClient.mServerHost = "release-server.example";
                SyncClient.mServerHost = "release-server.example";
                break;
        }
    }

    /**
     * @return 客户端类型
     */
    public final String getClientType() {
        return mClientType;
    }

    /**
     * @return appSource
     */
    public final String getAppSrc() {
        return appSrc;
    }

    /**
     * @return appKey
     */
    public final String getAppKey() {
        return appKey;
    }

    /**
     * @return appId
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * <p> 开发者可根据需要决定是否开启日志。主要方便开发期间查看sdk内部日志
     *
     * @param enable 是否打开日志,true 打开日志
     */
    public final void enableLog(boolean enable) {
        LogUtils.enableLog(enable);
    }

    /**
     * @return sdk运行时的Context，为ApplicationContext
     */
    public final Context getAppContext() {
        return mContext;
    }

    /**
     * 获取application
     * @return 当前sdk维持的application对象
     */
    public final Application getApplication() {
        return mApplication;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static MSmartSDK getInstance() {
        if (mInstance == null) {
            synchronized (MSmartSDK.class) {
                if (mInstance == null)
                    mInstance = new MSmartSDK();
            }
        }
        return mInstance;
    }

    /**
     * 获取第三方相关功能的访问接口
     * @return
     */
    public final MSmartThirdManager getThirdManager(){
        return thirdManager;
    }

}
