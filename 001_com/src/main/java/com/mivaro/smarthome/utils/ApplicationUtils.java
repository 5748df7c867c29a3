/*
 * A process-wide singleton that keeps the app context, cache paths, the signed-in user, located
 * place names and assorted screen state. It wraps the "Configuration" preferences file and reaches
 * network, push and messaging modules by ARouter path. setContext must run first, because nearly
 * every method uses context or mStoreBean. initOther then sets up the SDK manager, WebView
 * directory, ARouter, the downloader and initAPP, in that order. initBaiDuMap starts a one-shot
 * location fix whose listener fills the place fields. logout clears cookies, stored preferences
 * and the cached user, then switches push to the logged-out subscription.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.liulishuo.filedownloader.FileDownloader;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.bean.DfpToken;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.modulelibrary.service.IShPushBusinessModuleService;
import com.mivaro.smarthome.modulelibrary.service.ISnNetBusinessLibrary;
import com.mivaro.smarthome.modulelibrary.service.ISnNetLibrary;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 应用的整体类
 * 成员变量
 * mWeather 天气
 * mTemp 温度
 * mPM PM值
 * mLocationProvinceName 定位获取省
 * mLocationCityName 定位获取市
 * mLocationDistrictName 定位获取地区
 * isUpdateShowed 是否显示升级dialog
 * mProvinceName 省
 * mCityName 市
 * mCurrentFamilyName 当前家庭
 * mForceUpgrade 是否强制升级
 * <p>
 * 对外操作方法
 * setContext         设置
 * getInstance        单例获取
 * getContext         获取上下文对象
 * getApplication     获取application
 * getUserBean        获取用户信息
 * reLoadApp          重新加载应用
 * goLogin            去登录
 * initAPP            初始化
 * initCaller         网络请求
 * initBaiduLocatin   检查定位服务是否开启
 * isNetworkConnected网络连接
 * initBaiDuMap       初始化百度地图
 * isOPen             GPS是否开启
 */
public class ApplicationUtils {
    /**
     * Set by setContext to the Application; getApplication casts it back, so any other Context
     * type here would make that cast throw ClassCastException.
     */
    private Context context;
    /**
     * The only key ever written to mStoreBean, so that map never holds more than one user.
     */
    public static final String USER_BEAN = "userBean";
    /**
     * 是否显示过升级dialog
     */
    public boolean isUpdateShowed = false;
    /**
     * Static so it survives across instances; logout sets it back to true.
     */
    public static boolean isFirstLogin = true;
    public static boolean mForceUpgrade;
    public static String openedRemote_device_id = "";
    /**
     * Preferences file shared by all save/read helpers and the push switch; the vibrate switch
     * lives in a separate file named by ENABLE_VIBRATE_NAME.
     */
    public final String SHAREDNAME = "Configuration";
    /**
     * Stays null if setContext found neither directory, so callers building paths from it would
     * get "null/..." strings.
     */
    public static String BASE_DIR;
    public static String APP_PICTURE_SAVE_PATH;
    /**
     * setmCurrentFamilyId mirrors this into SnSdkManager, but exit writes "" straight into the
     * field, so the SDK manager keeps its previous value there.
     */
    private String mCurrentFamilyId;
    /**
     * 上次自动登陆的系统时间
     */
    public static long mLastAutoLoginTime;
    private String mNewPushToken;
    /**
     * 是否是无参更新，即home页面
     */
    public final boolean updateTypeAll = true;
    public static final String ENABLE_VIBRATE_NAME = "enable_vibrate";

    /**
     * Created in setContext; getUserBean and putUserBean dereference it, so calling them before
     * setContext throws NullPointerException.
     */
    public HashMap<String, UserBean> mStoreBean;
    // 定位管理
    public LocationClient mLocationClient = null;
    //当前定位的省
    public String mProvinceName;
    //当前定位的城市
    public String mCityName;
    //当前定位的地区
    public String mDistrictName;
    //当前定位的省
    public String mLocationProvinceName;
    //当前定位的城市
    public String mLocationCityName;
    //当前定位的地区
    public String mLocationDistrictName;
    public String mWeather;
    public String mTemp;
    public String mPM;
    public String mCurrentFamilyName;
    public String TAG = "ApplicationUtils";
    public DfpToken mDfpToken;
    public static long chekcOnLineTime;

    /**
     * Lazy holder idiom: InnerClass is initialised by the JVM on first access, which yields a
     * single instance without explicit locking.
     */
    public static ApplicationUtils getInstance() {
        return ApplicationUtils.InnerClass.applicationUtils;
    }

    /**
     * Private so getInstance's holder is the only way to obtain an instance.
     */
    private ApplicationUtils() {

    }

    /**
     * 初始化application
     */
    public void setContext(Application context) {
        this.context = context;
        // Prefers the app-specific external files directory when shared storage is mounted,
        // otherwise the internal cache directory; either way the picture folder is nested under
        // the base folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = context.getExternalFilesDir("base_dir");
            if (cacheDir != null) {
                // Example: an external files dir of /x/files/base_dir gives BASE_DIR
                // /x/files/base_dir/SmartHomeCache and pictures in
                // /x/files/base_dir/SmartHomeCache/savePic.
                BASE_DIR = cacheDir.getPath() + "/SmartHomeCache";// 设置文件保存路径
                APP_PICTURE_SAVE_PATH = BASE_DIR + "/savePic";// 设置文件保存路径
            }
        } else {
            File cacheDire = context.getCacheDir();
            if (cacheDire != null) {
                BASE_DIR = cacheDire.getPath() + "/SmartHomeCache";// 设置文件保存路径
                APP_PICTURE_SAVE_PATH = BASE_DIR + "/savePic";// 设置文件保存路径
            }
        }

        // Reuses an existing map on repeated calls, so a cached user survives a second setContext.
        if (mStoreBean == null) {
            mStoreBean = new HashMap<>();
        }

    }

    public Application getApplication() {
        // Only valid because setContext stores an Application.
        return (Application) (context);
    }

    /**
     * 退出，app退出
     */
    public void exit() {
        //发送退出广播，关闭activity
        Intent intent = new Intent("android.intent.action.SUNINGSMARTHOMEEXIT");
        // Receivers registered for this custom action decide what to close; the family id is then
        // cleared locally only.
        context.sendBroadcast(intent);
        ApplicationUtils.getInstance().mCurrentFamilyId = "";
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the cached bean after refreshing its nickname from preferences; otherwise rebuilds
     * one from preferences. Both paths republish the result through putUserBean, so SnSdkManager
     * sees the same bean on every call.
     */
    public UserBean getUserBean() {
        String userId;
        UserBean userBean = mStoreBean.get(USER_BEAN);
        if (userBean != null) {
            userBean.nickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
            putUserBean(userBean);
            return userBean;
        }
        //重新赋值
        userId = ApplicationUtils.getInstance().readPreferencesString("custNum", "");
        // Treats a missing or empty "custNum" as logged out: a null entry is cached and null
        // returned, so the next call rereads preferences.
        if (TextUtils.isEmpty(userId)) {
            putUserBean(null);
            return null;
        }
        // userId and custNum are both read from the "custNum" key; logonId comes from
        // "usrAccount", which saveAccount writes.
        userBean = new UserBean();
        userBean.userId = userId;
        userBean.nickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
        userBean.logonId = ApplicationUtils.getInstance().readPreferencesString("usrAccount", "");
        userBean.custNum = ApplicationUtils.getInstance().readPreferencesString("custNum", "");
        putUserBean(userBean);
        return userBean;
    }

    /**
     * 初始化APP
     */
    public void initAPP() {
        // initCaller navigates through ARouter, so initARouter must already have run, as initOther
        // arranges.
        initCaller();
        TipToast.init(context);
    }

    public void initARouter(Application mApplication) {
        // Logging and debug mode are turned on only when the flag is 0; ARouter needs them before
        // init to take effect.
        if (DebugOrRelease.YUNJI_UPLOAD_PRD == 0) {
            // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();     // 开启调试模式
        }
        ARouter.init(mApplication);      // 尽可能早，推荐在Application中初始化
    }

    /**
     * 网络连接
     */
    public void initCaller() {
        // No null check on the navigation result, so a missing module or an uninitialised ARouter
        // ends in an exception here.
        ISnNetBusinessLibrary snNetBusinessLibrary = (ISnNetBusinessLibrary) ARouter.getInstance().build("/snnetbusinesslibrary/ISnNetBusinessLibrary").navigation();
        snNetBusinessLibrary.initCaller(context);
    }

    /**
     * 检查定位服务是否开启
     */

    public void initBaiduLocatin(Application context) {
        // Only checks provider state through isOPen; the boolean is not passed back and no
        // location request starts, which is initBaiDuMap's job.
        isOPen(context);
    }

    /**
     * 判断网络是否连接
     *
     * @return
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Also true while a connection is still being set up, not only once it is fully connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * init百度地图可以得到经纬度
     */
    public void initBaiDuMap(Context context) {
        try {
            // The privacy flag is set before the client is built; any exception during setup is
            // printed and swallowed, which can leave mLocationClient null or not started.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(context);
            //声明LocationClient类
            LocationClientOption mOption = new LocationClientOption();
            // Requests address fields so BDLocation carries province, city and district; the
            // listener treats a null address as a failed fix.
            mOption.setIsNeedAddress(true);
            //初始化设置
            mLocationClient.setLocOption(mOption);
            //注册监听函数
            mLocationClient.registerLocationListener(LocationListener);
            // 开始定位
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 定位监听
     */
    public BDAbstractLocationListener LocationListener = new BDAbstractLocationListener() {
        // One-shot handler: fills the place fields from the first result, then unregisters itself
        // and stops the client, so each initBaiDuMap yields one update.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // On a failed fix only mCityName falls back to the resource string; province, district
            // and the mLocation* fields keep their previous values.
            if (location == null || location.getAddress() == null) {
                mCityName = context.getResources().getString(R.string.beijing_city);
            } else {
                String cityName = location.getCity();
                //定位城市
                mProvinceName = location.getProvince();
                mLocationProvinceName = location.getProvince();
                mDistrictName = location.getDistrict();
                mLocationDistrictName = location.getDistrict();
                if (!TextUtils.isEmpty(cityName)) {
                    // Drops a trailing "市", e.g. "南京市" becomes "南京"; a name without the suffix is
                    // stored unchanged.
                    if (cityName.endsWith("市")) {
                        mCityName = cityName.substring(0, cityName.length() - 1);
                        mLocationCityName = cityName.substring(0, cityName.length() - 1);
                    } else {
                        mCityName = cityName;
                        mLocationCityName = cityName;
                    }
                    // The trimmed city is persisted only when a non-empty name came back, so the
                    // fallback city is never saved.
                    ApplicationUtils.getInstance().savePreferencesString(AppConstants.LOACTION_INFO, mCityName);
                } else {
                    mCityName = context.getResources().getString(R.string.beijing_city);
                }
            }
            if (LocationListener != null) {
                mLocationClient.unRegisterLocationListener(LocationListener);
            }
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        }
    };

    /**
     * Each call resolves the net library afresh through ARouter; logout passes "" to reset the
     * key.
     */
    public void setKey(String key) {
        ((ISnNetLibrary) ARouter.getInstance().build("/snnetlibrary/ISnNetLibrary").navigation()).setKey(key);
    }

    public String getKey() {
        return ((ISnNetLibrary) ARouter.getInstance().build("/snnetlibrary/ISnNetLibrary").navigation()).getKey();
    }

    public String getmCurrentFamilyId() {
        return mCurrentFamilyId;
    }

    public void setmCurrentFamilyId(String mCurrentFamilyId) {
        // The SDK manager is updated before the local field, so both hold the same family id
        // afterwards.
        SnSdkManager.getInstance().setmCurrentFamilyId(mCurrentFamilyId);
        this.mCurrentFamilyId = mCurrentFamilyId;
    }

    public void savePreferencesBoolean(String key, Boolean value) {
        // commit writes synchronously and blocks the calling thread until the file is saved,
        // unlike updateEnablePushSP, which uses apply.
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void savePreferencesInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void savePreferencesString(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int readPreferencesInt(String key, int defaultValue) {
        // Every read opens the same "Configuration" file, so values written by the save helpers
        // are visible immediately.
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public String readPreferencesString(String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public boolean readPreferencesBoolean(String key, Boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A null bean is stored as a null entry, which getUserBean treats as "not cached" and so falls
     * back to preferences.
     */
    public void putUserBean(UserBean userBean) {
        mStoreBean.put(USER_BEAN, userBean);
        SnSdkManager.getInstance().setUserBean(userBean);
    }

    public boolean isLoginUser(String userId) {
        // A null or empty id gives false without touching the user; otherwise getUserBean runs
        // again for the comparison, rereading the nickname and republishing the bean.
        if (userId != null && !userId.equals("")) {
            if (getUserBean() == null) {
                return false;
            }
            if (getUserBean().userId.equals(userId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取手机进程名
     *
     * @param pid
     * @return
     */
    public static String getProcessName(Context context, int pid) {
        // Linear scan of running processes for the given pid; returns null when the system gives
        // no list or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public boolean isUpdateShowed() {
        return isUpdateShowed;
    }

    /**
     * 退出，并清除cookie
     */
    public void logonOutWithClearCookie() {
        // Clears cookies in both the net module and HttpUtil before wiping the local login state.
        ISnNetBusinessLibrary snNetBusinessLibrary = (ISnNetBusinessLibrary) ARouter.getInstance().build("/snnetbusinesslibrary/ISnNetBusinessLibrary").navigation();
        snNetBusinessLibrary.removeCookie();
        HttpUtil.clearCookie();
        logonOutWithoutClearCookie();
    }

    /**
     * 退出，不清理cookie
     */
    public void logonOutWithoutClearCookie() {
        // Overwrites keys with empty or default values rather than removing them; an empty
        // "custNum" makes later getUserBean calls return null.
        ApplicationUtils.getInstance().savePreferencesBoolean("has_family", false);
        ApplicationUtils.getInstance().savePreferencesString("custLevelCN", "");
        ApplicationUtils.getInstance().savePreferencesString("custNum", "");
        ApplicationUtils.getInstance().savePreferencesString("usrPassword", "");
        ApplicationUtils.getInstance().savePreferencesString("usrName", "");
        ApplicationUtils.getInstance().savePreferencesString("usrNickName", "");
        // Writing null through SharedPreferences.Editor.putString removes the key instead of
        // storing a value.
        ApplicationUtils.getInstance().savePreferencesString("usrId", null);
        ApplicationUtils.getInstance().savePreferencesString("userSceneNumber", "0");
        ApplicationUtils.getInstance().putUserBean(null);
        ApplicationUtils.getInstance().savePreferencesBoolean("YX_DEVICE_INFO", false);
        ApplicationUtils.getInstance().savePreferencesBoolean("YX_USER_INFO", false);
        com.mivaro.behaviorutil.utils.ApplicationUtils.saveUserId(null);
        setKey("");
        sendCusBrodcast("com.mivaro.Logout");
        // Restores the displayed city to the last located one, dropping any city chosen while
        // logged in.
        mCityName = mLocationCityName;
        // Clears the database user id so later lookups are not scoped to the departed user.
        DBConstants.userId = "";

    }

    /**
     * 当前退出，重新加载APP，并结束当前进程
     */
    public void reLoadApp() {
        // Switches push to the logged-out subscription and starts the initial activity before the
        // process is killed; after killProcess nothing more in this method runs.
        getInstance().newPushSubOrUnSub(false);
        ModuleManager.gotoInitialActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void sendCusBrodcast(String actionName) {
        // Broadcast carries only the action, no extras, so receivers can react only to the event
        // itself.
        Intent intent = new Intent();
        intent.setAction(actionName);
        context.sendBroadcast(intent);
    }

    public void sendLoginSuccessBroadcast() {
        sendCusBrodcast("com.mivaro.smarthome.login.success");
    }

    public void getMessageList() {
        // Unlike the net library lookups, the push module lookup is null-checked, so a missing
        // module is skipped silently.
        IShPushBusinessModuleService shPushBusinessModuleService = (IShPushBusinessModuleService) ARouter.getInstance().build("/ShPushBusinessModule/subAndUnSubService").navigation();
        if (shPushBusinessModuleService != null) {
            shPushBusinessModuleService.getMessageList();
        }
    }

    public String getmNewPushToken() {
        return mNewPushToken;
    }

    public void setmNewPushToken(String mNewPushToken) {
        this.mNewPushToken = mNewPushToken;
    }


    /**
     * 退出登录，订阅未登录推送
     */
    public void logout() {
        // Order: reset the first-login flag, clear cookies and local state, move push to the
        // logged-out subscription, then notify the messaging module if it is present.
        isFirstLogin = true;
        ApplicationUtils.getInstance().logonOutWithClearCookie();
        this.newPushSubOrUnSub(false);
        IHaiXinService iHaiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
        if (iHaiXinService != null) {
            iHaiXinService.onLoginOut();
        }
    }

    /**
     * 新推送登录，退出操作
     *
     * @param login 登录还是退出
     */
    public void newPushSubOrUnSub(boolean login) {
        // Login chooses the logged-in subscription and logout the logged-out one; any exception
        // from the push module is printed and ignored.
        LogX.e(TAG, "newPushSubOrUnSub");
        IShPushBusinessModuleService shPushBusinessModuleService = (IShPushBusinessModuleService) ARouter.getInstance().build("/ShPushBusinessModule/subAndUnSubService").navigation();
        if (shPushBusinessModuleService != null) {
            try {
                if (login) {
                    shPushBusinessModuleService.shNewPushSub();
                } else {
                    shPushBusinessModuleService.shNewPushUnLoginSub();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 启动推送服务
     *
     * @param context
     */
    public void startPushService(Context context) {
        LogX.e(TAG, "startPushService");
        IShPushBusinessModuleService shPushBusinessModuleService = (IShPushBusinessModuleService) ARouter.getInstance().build("/ShPushBusinessModule/subAndUnSubService").navigation();
        if (shPushBusinessModuleService != null) {
            try {
                // Exceptions from starting the push service are printed and swallowed, so callers
                // cannot tell whether it started.
                shPushBusinessModuleService.startService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @desc     重新登录
     */
    public void goLogin() {
        Intent intent = new Intent();
        // The login screen is named by class string, so a renamed class compiles but fails at
        // runtime; NEW_TASK is needed because context is the Application, not an Activity.
        intent.setClassName(context,"com.mivaro.base.login.ui.activity.LoginManageActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 读取设置里的“震动”开关
     */
    public boolean readEnableVibrateSPString(String key, boolean defaultValue) {
        // Reads from the separate "enable_vibrate" file, not from "Configuration", so save helpers
        // here never change this switch.
        SharedPreferences preferences = context.getSharedPreferences(ENABLE_VIBRATE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 判断应用是否在前台
     *
     * @return
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) ApplicationUtils.getInstance().getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Counts only the process whose name equals the package, i.e. the main process, and only
        // at IMPORTANCE_FOREGROUND; a null process list gives false.
        String packageName = ApplicationUtils.getInstance().getContext().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * APP实例
     */
    public static class InnerClass {
        /**
         * Built once when InnerClass is first loaded by getInstance.
         */
        private static ApplicationUtils applicationUtils = new ApplicationUtils();

        private InnerClass() {
        }
    }

    /**
     * 判断GPS是否开启
     */
    public boolean isOPen(Context context) {
        // True when either the GPS or the network provider is enabled; an exception from either
        // query, such as a missing permission, is logged and counted as disabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenGPS = false;
        boolean isOpenNetwork = false;

        //加try catch防止没有定位权限时，直接调用系统方法崩溃
        try {
            isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            LogX.i("isOPen", "java.lang.SecurityException: gps location provider requires ACCESS_FINE_LOCATION permission");
        }
        try {
            isOpenNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            LogX.i("isOPen", "java.lang.SecurityException: NETWORK_PROVIDER location provider requires ACCESS_FINE_LOCATION permission");
        }
        if (isOpenGPS || isOpenNetwork) {
            return true;
        }
        return false;
    }

    /**
     * 在Android 9.0 (API 28)中已适配多个进程使用 WebView 的方案，如果需要在多个进程使用 WebView，
     * 可以使用 WebView.setDataDirectorySuffix() 方法来启用该功能。
     */
    public void webviewSetPath(Context context) {

        try {
            // From API 28, every process other than the main one gets its own WebView data
            // directory, suffixed with its process name; the main process keeps the default. Any
            // exception is ignored.
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = getProcessName(context);
                if (!context.getPackageName().equals(processName)) {//判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前android系统的进程名
     */
    private String getProcessName(Context context) { // 获取当前android系统的进程名
        // Same pid scan as the static variant, but always for the current process via myPid.
        if (context == null) // 如果上下文为null，则直接返回null
        {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {

            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName; // 返回进程名称
            }
        }
        return null;
    }

    private void registerActivityLifecycleCallbacks() {
        // Lifecycle logging is skipped when the release flag is 1 or when context is not an
        // Application.
        if (DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            return;
        }
        if (!(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each callback logs the activity's simple name and event under
                // "ActivityLifecycle"; saved-state bundles go through longI, and a failure to log
                // is printed rather than rethrown.
                try {
                    String savedInstanceState_string = "";
                    if (savedInstanceState != null) {
                        savedInstanceState_string = "savedInstanceState  :  " + savedInstanceState.toString();
                    }
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityCreated");
                    LogX.longI("ActivityLifecycle", savedInstanceState_string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityStarted");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityResumed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityPaused");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                try {
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityStopped");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                try {
                    String outState_string = "";
                    if (outState != null) {
                        outState_string = "outState  :  " + outState.toString();
                    }
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivitySaveInstanceState");
                    LogX.longI("ActivityLifecycle", outState_string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    LogX.d("ActivityLifecycle", activity.getClass().getSimpleName() + " : onActivityDestroyed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveAccount(UserBean bean) {
        // Mirrors the bean into the keys getUserBean reads back; height and weight are turned into
        // text by concatenation, e.g. 170 becomes "170". A null bean throws NullPointerException.
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", bean.logonId);
        ApplicationUtils.getInstance().savePreferencesString("usrName", bean.name);
        ApplicationUtils.getInstance().savePreferencesString("usrNickName", bean.nickName);
        ApplicationUtils.getInstance().savePreferencesString("usrId", bean.userId);
        ApplicationUtils.getInstance().savePreferencesString("custNum", bean.custNum);
        ApplicationUtils.getInstance().savePreferencesString("birthdate", bean.birthdate);
        ApplicationUtils.getInstance().savePreferencesString("height", bean.height + "");
        ApplicationUtils.getInstance().savePreferencesString("gender", bean.gender);
        ApplicationUtils.getInstance().savePreferencesString("weight", bean.weight + "");
    }

    public DfpToken getmDfpToken() {
        return mDfpToken;
    }

    public void setmDfpToken(DfpToken mDfpToken) {
        this.mDfpToken = mDfpToken;
    }


    //初始化其他组件
    public void initOther() {
        //网络请求的类的初始化
        SnSdkManager.getInstance().init(context);
        // Order matters: the WebView suffix must be set before any WebView exists in the process,
        // and ARouter must be initialised before initAPP resolves the net library through it.
        if (Build.VERSION.SDK_INT >= 28) {
            ApplicationUtils.getInstance().webviewSetPath(context);
        }
        ApplicationUtils.getInstance().initARouter((Application) context);
        //注册下载模块
        FileDownloader.setup(context);
        ApplicationUtils.getInstance().initAPP();
        registerActivityLifecycleCallbacks();
    }

    // the city code the web pages set in their cityCode cookie (WebViewCommonActivity)
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    // the panel version downloaded for each device type, which CheckUtil.getRemoteVersion reads
    private final HashMap<String, String> mRemoteMap = new HashMap<>();

    /**
     * Returns the live map, not a copy, so callers' changes alter the shared version table.
     */
    public HashMap<String, String> getRemoteMap() {
        return mRemoteMap;
    }

    /**
     * A repeated typeId overwrites the version stored earlier.
     */
    public void putRemoteMap(String typeId, String versionId) {
        mRemoteMap.put(typeId, versionId);
    }

    // p13 (the after-sale screens' pictures and the other older screens): the app's image display options
    public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    // The scene-recommend page's address from the app config (discover tab, scene add screen).
    private String sceneRecommendUrl;

    public String getSceneRecommendUrl() {
        return sceneRecommendUrl;
    }

    public void setSceneRecommendUrl(String sceneRecommendUrl) {
        this.sceneRecommendUrl = sceneRecommendUrl;
    }

    // the push switch of the settings screen ("msg_push"), read before a push posts its notification
    public boolean readEnablePushSPString(String key, boolean defaultValue) {
        // Reads the push switch from the "Configuration" file, the same one updateEnablePushSP
        // writes.
        return context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    // the indoor/outdoor air screen: the MACs of the devices chosen for the indoor temperature and PM2.5
    public String mIndoorTempDevice = "";
    public String mIndoorPMDevice = "";
    // the settings screen's push switch ("msg_push"), written where readEnablePushSPString reads it
    public void updateEnablePushSP(String key, boolean value) {
        // apply writes asynchronously, so the call returns before the value reaches disk, though
        // later reads in this process already see it.
        context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    // the screen's width in pixels, which the video home sizes its ad banner by
    public int getScreenWidth() {
        // Taken from the current display metrics, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // whether the signed-in user is a tenant (user type "2"), as the my-tab page learns it; the scene manager reads it
    private boolean houseUser;

    public boolean isHouseUser() {
        return houseUser;
    }

    public void setHouseUser(boolean houseUser) {
        this.houseUser = houseUser;
    }

    // the recipe screens: set when a recipe was saved or deleted, so the my-recipes list reloads; the recipe page's tab to show
    public boolean mRefreshFlag;
    public int mRecipeCurrentItem;

    // the older recipe adapters load pictures with Universal Image Loader, set up on first use
    public void initImageLoader() {
        // Builds Universal Image Loader's default configuration from the stored context.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
    }

    // the Midea bind SDK is created once, by the first Midea add-device screen
    private boolean mMideaSDKCreated;

    public boolean ismMideaSDKCreated() {
        return mMideaSDKCreated;
    }

    public void setmMideaSDKCreated(boolean created) {
        mMideaSDKCreated = created;
    }
}
