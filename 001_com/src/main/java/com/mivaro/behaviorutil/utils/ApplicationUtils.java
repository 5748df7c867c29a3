/*
 * Holds the process-wide setup for behavior reporting as a lazily created singleton. init must run
 * first: it stores the application context and version, picks the environment and logging switch,
 * starts the HTTP layer, and then begins a 30-second poll that calls
 * BehaviorReportUtil.behaviourReport. The preference helpers keep values in one private
 * preferences file, which also holds the user id the report reads. exit blanks the start time and
 * user id and stops the poll.
 */
package com.mivaro.behaviorutil.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.behaviorutil.httplib.SuningHttpUtil;
import com.mivaro.behaviorutil.httplib.app.Env;
import com.mivaro.behaviorutil.httplib.app.SuningHttpSDK;
import com.mivaro.behaviorutil.httplib.config.PackConfig;

public class ApplicationUtils {

    private Application context;
    private String clientVersion;

    public final String SHAREDNAME = "Configuration";//SharedPre的文件名

    /**
     * 多站点
     */
    private String sitCode;

    /**
     * 私有的构造方法
     *
     */
    private ApplicationUtils(){

    }

    /**
     * 静态内部类
     *
     */
    public static class InnerClass {
        /**
         * Created when InnerClass is first initialised, which happens on the first getInstance
         * call, so JVM class initialisation yields a single instance without explicit locking.
         */
        private static ApplicationUtils applicationUtils = new ApplicationUtils();

        private InnerClass() {}
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static ApplicationUtils getInstance() {
        return InnerClass.applicationUtils;
    }



    /**
     * 初始化操作
     *
     * @param context
     * @param clientVersion app 的 versionName 例如：6.1.9
     * @param mEnv 如果mEnv不是PRD 就打印log
     */
    public void init(Application context, String clientVersion,Env mEnv) {

        this.context = context;
        this.clientVersion = clientVersion;
        PackConfig.mEnv = mEnv;
        // Logging is off only for PRD; any other value, null included, turns it on.
        if(mEnv == Env.PRD){
            LogUtil.ENABLE_LOG = false;
        }else{
            LogUtil.ENABLE_LOG = true;
        }

        LogUtil.i("当前环境:" + PackConfig.mEnv);

        /**
         * 在这里初始化网络框架
         */
        SuningHttpSDK.getInstance().init(context, PackConfig.mEnv);
        // The network layer is set up before startTask so that the report run by the poll has its
        // HTTP client ready.
        SuningHttpUtil.getInstance().init(false);

        startTask();
    }

    private Runnable runnable;
    private PollingUtil pollingUtil;

    private void startTask() {
        pollingUtil = new PollingUtil();
        runnable = new Runnable() {
            @Override
            public void run() {
                //到时间执行的逻辑
                BehaviorReportUtil.behaviourReport();
            }
        };
        // 30 * 1000L is 30000 ms, so the report runs every 30 seconds.
        pollingUtil.startPolling(runnable, 30 * 1000L, true);
    }

    /**
     * 退出
     */
    public void exit(){
        saveStartTime("");
        // Storing empty strings rather than removing the keys makes the report read an empty user
        // id, so it leaves userId out of its payload.
        saveUserId("");
        // Guards against exit being called before init, when no poll was started.
        if(pollingUtil != null){
            pollingUtil.endPolling(runnable);
        }
    }

    /**
     * 获取上下文
     * @return
     */
    public Application getApplication() {
        return context;
    }

    /**
     * 获取当前app 的 versionName 例如：6.1.9
     * @return
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    public String getSitCode() {
        return sitCode;
    }
    /**
     * 保存String到Preference
     *
     * @param key   键
     * @param value 值
     */
    public void savePreferencesString(String key, String value) {
        // Needs init to have set context first; before that, context is null and this throws.
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }
    /**
     * 从Preference中读取String数据
     *
     * @param key      键
     * @param defValue 默认值
     * @return
     */
    public String readPreferencesString(String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }
    /**
     *保存启动记录，开始时间
     */
    public static void saveStartTime(String startTime){
        ApplicationUtils.getInstance().savePreferencesString("startTime",startTime);
    }

    /**
     * #存入userId
     *
     * @param userId
     */
    public static void saveUserId(String userId) {
        ApplicationUtils.getInstance().savePreferencesString("userId", userId);
    }
}
