/*
 * Wraps the statistics SDK (StatisticsProcessor) and a second reporter (SolrenorStaticUtils)
 * behind static helpers for SDK setup, page tracking, user identity and custom events. initSN sets
 * the HTTPS switch, app version and phone type, and startSN sets channel, debug mode and
 * environment before starting the SDK. onResume and onPause forward an activity's lifecycle to
 * both reporters. Custom events pass keys and values as two parallel strings joined by "$@$" and
 * paired by position. The bind, unbind and click helpers build those strings from device and user
 * data plus a millisecond timestamp.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.behaviorreport.SolrenorStaticUtils;

/**
 * 统计工具类
 */
public class StaticUtils {

    private static final String TAG = "StaticUtils";
    /**
     * Read once when the class is initialised, and reused by every method here that takes no
     * context of its own.
     */
    private static Context mContext = ApplicationUtils.getInstance().getContext();
    public static String testAppKey = "YOUR_TEST_APP_KEY";
    public static String prdAppKey = "YOUR_PRD_APP_KEY";

    /**
     * Event name and key names for the click event that setElementNo sends.
     */
    private static final String EVENT_NAME = "click";
    private static final String NAME = "clickno";
    private static final String TIME = "time";
    private static final String CELLPHONE_TYPE = "android";
    /**MAA Key*/
    public static final String MAA_KEY = "YOUR_MAA_KEY";
    /****
     * SDK返回错误类型 */
    public static final String TIMEOUT_SDK_ERROR_TYPE = "1";
    /** 超过配置时长，客户端主动返回，超过80s */
    public static final String TIMEOUT_CLIENT_ERROR_TYPE = "2";
    /** SDK绑定异常（非网络异常） */
    public static final String AP_SDK_ERROR_TYPE = "3";
    /** 接口绑定异常（非网络异常） */
    public static final String INTERFACE_BIND_ERROR_TYPE = "4";

    /** SDK返回错误类型描述 */
    public static final String TIMEOUT_SDK_ERROR_DESC = "配网超时-SDK主动返回";
    /** 配网超时客户端主动返回 */
    public static final String TIMEOUT_CLIENT_ERROR_DESC = "配网超时-超过80s客户端报错";

    /** 绑定标志：1-绑定成功 */
    public static final String BIND_SUCCESS_FLAG = "1";
    /** 绑定标志：0-绑定失败 */
    public static final String BIND_FAIL_FLAG = "0";

    /** 失败类型：1-网络类 */
    public static final String FAIL_TYPE_NETWORK = "1";
    /** 失败类型：2-绑定类 */
    public static final String FAIL_TYPE_BIND = "2";

    // //////////////////////////////////////
    // bindDuration String$@$ 绑定耗时（秒）
    private static final String BIND_DURATION = "bindDuration";

    // ///////////////////////////////////////
    // ///// 第一部分 SDK接入 //////////////
    // //////////////////////////////////////

    public static boolean isReallyRealease() {
        // True only when the configured environment equals the production value; every other
        // environment counts as non-production.
        return DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD);
    }

    /**
     * start sensor
     */
    public static void startSN() {

        // The channel meta-data is read as an int and sent as its decimal text.
        String channel = String.valueOf(CommonUtils.getIntMetaData(mContext, "APP_CHANNEL"));
        boolean isProduct = isReallyRealease();
        // 非生产环境开启调试，生产环境使用prd地址
        StatisticsProcessor.init().setChannel(channel).enableDebug(!isProduct)
                .setUrlsitOrprd(isProduct ? 1 : 0).enableLocation(true).start(mContext);
        // The second reporter is started after the SDK.
        SolrenorStaticUtils.startSN();
    }

    public static void stopSN() {
    }

    public static void initSN() {

        // The SDK gets 1 only when the flag is exactly "1"; any other value, null included, gives
        // 0.
        StatisticsProcessor.setHttpsSwitch("1".equals(SmartHomeConfig.mHttpsOutterFlag) ? 1 : 0);
        StatisticsProcessor.setPreviousVersionName(CommonUtils.getVersionName(mContext)); // 当前app版本号
        StatisticsProcessor.setCellPhoneType(CELLPHONE_TYPE); // 手机类型
    }

    public static void sendInfo(Context context) {
    }

    // //////////////////////////////////////////////////////
    // ///// 第二部分 页面统计，onResume和onPause必须设置 //////////////
    // //////////////////////////////////////////////////////

    /***
     * 在activity的onResume方法中调用
     */
    public static void onResume(Activity activity) {
        StatisticsProcessor.onResume(activity);
        SolrenorStaticUtils.onResume(activity);
    }

    public static void onStop(Activity activity) {
    }

    /***
     * 在activity的onPause方法中调用，页面名称取类名
     */
    public static void onPause(Activity activity) {
        // The page name is the activity's simple class name, so every instance of one activity
        // class reports as the same page; both reporters get the pause.
        StatisticsProcessor.onPause(activity, activity.getClass().getSimpleName(), "", "");
        SolrenorStaticUtils.onPause(activity);
    }

    /***
     * 在activity的onPause方法中调用，pageName为页面名称
     */
    public static void onPause(Activity activity, String pageName) {
        StatisticsProcessor.onPause(activity, pageName, "", "");
        SolrenorStaticUtils.onPause(activity);
    }

    /***
     * 自定义事件统计：要统计的页面
     */
    public static void statistics(Context activity, String pageName) {
        // Resume followed at once by pause records one visit to pageName with almost no dwell
        // time, and unlike onPause only the SDK is told.
        StatisticsProcessor.onResume(activity);
        StatisticsProcessor.onPause(activity, pageName, "", "");
    }

    // //////////////////////////////////////////////////////
    // ///// 以下为第三部分：扩展设置 //////////////
    // //////////////////////////////////////////////////////

    /***
     * 设置登录名
     */
    public static void loinStatic(String loginName) {
        StatisticsProcessor.setLoginName(loginName);
    }

    /***
     * 设置会员编号
     */
    public static void setMemberNumber(String memberNumber) {
        StatisticsProcessor.setMembershipNumber(memberNumber);
    }

    /***
     * 注销之前用户信息
     */
    public static void logouStatic() {
        StatisticsProcessor.setLogout();
    }

    /***
     * 注册时调用
     */
    public static void register(String userName) {
        StatisticsProcessor.setRegistr(userName);
    }

    /**
     * 使用自定义事件统计
     *
     * @param name:
     *            事件名称
     * @param keys:
     *            自定事件键，多个用 $@$分割
     * @param value:
     *            自定义事件值，多个用 $@$分割
     */
    public static void setCustomEvent(String name, String keys, String value) {
        LogX.i(TAG, "names=" + keys + "\n values=" + value);
        StatisticsProcessor.setCustomEvent(name, keys, value);
    }

    /**
     * 获取当前时间
     */
    private static String getStaticTime() {
        // Returns a 17-character, digits-only timestamp running from year down to milliseconds.
        String dateStr = CommonUtils.formatLongDate(CommonUtils.getCurrentTime(),
                "yyyyMMddHHmmssSSS");
        return dateStr;

    }

    /** A bind result with no failure type and reason (the Midea add-device screen). */
    public static void bindSetStatic(Context context, String machineName, String deviceId, String bindFlag, String bindTime) {
        bindSetStatic(context, machineName, deviceId, bindFlag, bindTime, "", "");
    }

    /**
     * 添加设备
     *
     * @param context
     *            上下文
     * @param machineName
     *            型号名称
     * @param deviceId
     *            设备ID
     * @param bindFlag
     *            绑定标志 0-失败 1-成功
     * @param bindTime
     *            耗时（毫秒）
     * @param failType
     *            失败类型 1-网络 2-绑定
     * @param failReason
     *            失败原因
     */
    public static void bindSetStatic(Context context, String machineName, String deviceId,
            String bindFlag, String bindTime, String failType, String failReason) {
        String mobileType = CommonUtils.getModel();
        // The account value prefers userId, falls back to custNum when userId is empty, and is ""
        // when there is no user bean.
        UserBean user = ApplicationUtils.getInstance().getUserBean();
        String userId = "";
        if (null != user) {
            userId = user.userId;
            if (TextUtils.isEmpty(userId)) {
                userId = user.custNum;
            }
        }
        String bindDuration = bindTime;
        // 耗时 豪秒转 秒
        if (!TextUtils.isEmpty(bindTime)) {
            try {
                // Milliseconds become whole seconds by integer division, so "12345" gives "12".
                // Text that is not a long leaves the raw bindTime in place after the error is
                // logged.
                bindDuration = (Long.valueOf(bindTime) / 1000) + "";
            } catch (Exception e) {
                LogX.e(TAG, "bindSetStatic:e=" + e);
            }
        }

        // 失败原因，去除逗号后面部分
        if (!TextUtils.isEmpty(failType) && TextUtils.isEmpty(failReason)) {
            // A failure type with no reason reports the reason as 未知. The five-argument overload
            // passes both as "", so its reports keep them empty.
            failReason = "未知";
        }
        // Keeps only the text before the first ASCII comma, then before the first full-width
        // comma; for example, "超时,5" becomes "超时" and "失败，重试" becomes "失败".
        if (!TextUtils.isEmpty(failReason)) {
            int index = failReason.indexOf(",");
            if (index >= 0) {
                failReason = failReason.substring(0, index);
            }
            index = failReason.indexOf("，");
            if (index >= 0) {
                failReason = failReason.substring(0, index);
            }

        }

        // deviceModel String $@$ 型号名称
        // mobileModel String$@$ 手机型号
        // account String$@$ 用户ID
        // deviceId String$@$ 设备ID
        // flag String$@$ 标志位（0失败、1成功）
        // bindDuration String$@$ 绑定耗时（秒）
        // time String$@$ 绑定时间戳
        // failtype String$@$ 失败类型（1网络类、2绑定类）
        // reason String$@$ 失败原因
        setCustomEvent(
                "bind",
                "deviceModel$@$mobileModel$@$account$@$deviceId$@$flag$@$bindDuration$@$time$@$failtype$@$reason",
                machineName + "$@$" + mobileType + "$@$" + userId + "$@$" + deviceId + "$@$"
                        + bindFlag + "$@$" + bindDuration + "$@$" + getStaticTime() + "$@$"
                        + failType + "$@$" + failReason);
    }

    /**
     * 删除设备
     *
     * @param context
     *            上下文
     * @param machineName
     *            型号名称
     * @param userId
     *            用户ID
     * @param deviceId
     *            设备ID
     */
    public static void unbindSetStatic(Context context, String machineName, String userId,
            String deviceId) {
        // Same positional pairing as the bind event: four keys and four values, the last value
        // being the current timestamp; a null argument is joined as the text "null".
        setCustomEvent("unbind", "deviceModel$@$account$@$deviceId$@$time", machineName + "$@$"
                + userId + "$@$" + deviceId + "$@$" + getStaticTime());
    }

    /**
     * 设置元素点击
     */
    public static void setElementNo(String deviceModel) {
        // A null or empty model skips both the SDK click event and the behaviour report.
        if (TextUtils.isEmpty(deviceModel)) {
            return;
        }
        setCustomEvent(EVENT_NAME, NAME + "$@$" + TIME, deviceModel + "$@$" + getStaticTime());
        LogX.i("zhsq", "setElementNo: " + deviceModel);
        // The behaviour report uses type "3", with the model as its name and an empty third field.
        BehaviorReportUtil.behaviourReport("3", deviceModel, "");
    }

    /**
     *设置、页面停留时长
     * @param pageName 页面名称
     */
    public static void setPageNo(String pageName) {
        LogX.i("zhsq", "setPageNo: " + pageName);
        // 页面停留时长：elCode固定为"4"，name是页面名称
        BehaviorReportUtil.behaviourReport("4", pageName, pageName);
    }
}
