/*
 * Exposes one shared uSDKManager whose instance methods mostly forward to a SdkManager held in a
 * static field, which the private constructor fills with a new SdkController. The nested holder
 * class creates the instance on the first call to getSingleInstance, so the delegate exists before
 * any instance method can run. Start, stop and log setup each come in a synchronous form that
 * returns a uSDKErrorConst and an asynchronous form that reports through IuSDKCallback. Device
 * model and Android version are read straight from Build rather than from the delegate.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Build;

import com.galdarix.library.common.logging.Logger2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.SdkManager;

/**
 * COMMENT:SDK管理类，用来开启/停止SDK，和获取SDK相关信息
 */
public class uSDKManager {

    /**
     * Static but assigned in the constructor; in the shown code the holder builds the only
     * instance, so this field is set once, during that construction.
     */
    private static SdkManager mSdkManager;


    private uSDKManager() {
        mSdkManager = new SdkController();
    }


    /**
     * 获取uSDKManager单例.
     *
     * @return uSDKManager实例
     */
    public static uSDKManager getSingleInstance() {
        // The JVM serialises class initialisation, so concurrent first calls still share one
        // instance.
        return SingletonHolder.getInstance();
    }


    /**
     * 中间件启动接口.
     *
     * @param context ：应用上下文
     * @return 启动结果
     */
    public uSDKErrorConst startSDK(Context context) {
        return mSdkManager.startSdk(context);
    }

    /**
     * 中间件停止接口.
     *
     * @return 停止结果
     */
    public uSDKErrorConst stopSDK() {
        return mSdkManager.stopSdk();
    }

    /**
     * 判断SDK是否已经启动.
     *
     * @return 已经启动返回true，否则返回false.<br>
     */
    public boolean isSDKStart() {
        return mSdkManager.isStarted();
    }

    /**
     * 获取SDK版本号.
     */
    public String getuSDKVersion() {
        return mSdkManager.getSdkVersion();
    }


    /**
     * 获取clientID.
     */
    public String getClientId(Context context) {
        // The clientID is whatever the delegate returns from getAppId for this context.
        return mSdkManager.getAppId(context);
    }

    /**
     * 获取设备型号.
     *
     * @return 设备型号
     */
    public String getDeviceModel() {
        // Read from the platform build info on every call and logged at debug level, without
        // involving the delegate.
        String model = android.os.Build.MODEL;
        Logger2.debug("DeviceModel : " + model);
        return model;
    }

    /**
     * 获取Android版本号.
     *
     * @return 版本号
     */
    public String getAndroidVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        Logger2.debug("AndroidVersion : " + version);
        return version;
    }


    /**
     * 中间件提供的log输出接口，可以指定输出log的级别.
     *
     * @param level        ：指定的log级别
     * @param inOrOutTrace ：是否开启中间件内部底层of SDK跟踪
     * @return 设置结果
     */
    public uSDKErrorConst initLog(uSDKLogLevelConst level, boolean inOrOutTrace) {
        return mSdkManager.initLog(level, inOrOutTrace);
    }

    /**
     * 设置SDK内部管理监听器.
     *
     * @param listener ：监听器
     */
    public void setManagerListener(IuSDKManagerListener listener) {
        mSdkManager.setManagerListener(listener);
    }

    /**
     * 获取SDK内部管理监听器.
     *
     * @return IuSDKManagerListener
     */
    public IuSDKManagerListener getManagerListener() {
        IuSDKManagerListener listener = mSdkManager.getManagerListener();
        return listener;
    }

    /**
     * 获取SDK状态
     *
     * @return uSDKState
     */
    public uSDKState getSDKState() {
        return mSdkManager.getState();
    }


    /**
     * SDK内部出现Server异常退出时,手动调用此方法.
     */
    public void handleSDKConnectError() {
        // Only tells the delegate through onServerExit; the only field this class has is the
        // static delegate, so there is nothing of its own to reset.
        mSdkManager.onServerExit();
    }

    /**
     * 中间件提供的异步log输出接口，可以指定输出log的级别.
     *
     * @param level        指定的log级别
     * @param inOrOutTrace 是否开启服务端底层的跟踪日志
     * @param usdkCallback 结果回调接口
     */
    public void initLog(uSDKLogLevelConst level, boolean inOrOutTrace, IuSDKCallback usdkCallback) {
        // The result of this call and of the asynchronous startSDK and stopSDK below arrives
        // through usdkCallback instead of a return value.
        mSdkManager.initLogAsync(level, inOrOutTrace, usdkCallback);
    }

    /**
     * 异步启动中间件接口.
     *
     * @param context      启动参数所需的环境变量
     * @param usdkCallback 结果回调接口
     */
    public void startSDK(Context context, IuSDKCallback usdkCallback) {
        mSdkManager.startSdkAsync(context, usdkCallback);
    }

    /**
     * 异步停止中间件接口.
     *
     * @param usdkCallback 结果回调接口
     */
    public void stopSDK(IuSDKCallback usdkCallback) {
        mSdkManager.stopSdkAsync(usdkCallback);
    }

    public static class SingletonHolder {
        /**
         * Initialised when SingletonHolder is first touched, which in the shown code happens
         * through getSingleInstance, so creation is lazy and needs no locking.
         */
        private static uSDKManager instance = new uSDKManager();

        private SingletonHolder() {}

        public static uSDKManager getInstance() {
            return instance;
        }
    }


}
