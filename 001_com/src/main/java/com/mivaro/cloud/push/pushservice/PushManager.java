/*
 * Client-side entry points of the push SDK. start launches PushService with a START intent, but
 * only from the app's main process. register, unregister, the tag calls, setDebugMode and
 * stopSelfPushService each send a CALL broadcast, limited to receivers holding PERMISSION_CALL,
 * whose "method" extra names the operation. Every public call except getDeviceID and
 * isMainProcessName first rejects a null context through contextIsNull, and the broadcasts carry
 * an immutable PendingIntent from createAppPendingIntent. getDeviceID tries several dual-SIM
 * reflection probes, then TelephonyManager, and finally the Wi-Fi MAC address.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PushManager {
    private static final String TAG = PushManager.class.getSimpleName();

    /** Signature-level permission a receiver of the CALL broadcast must hold (declared in the manifest). */
    private static final String PERMISSION_CALL = "com.mivaro.cloud.push.permission.CALL";

    /**
     * 启动PushService的静态方法
     * 
     * @param context 需要传appMainService(如MainActivity.this.getApplicationContext())
     * @param debugMode 是否是调试模式
     * @param devMode 是否是开发环境
     */
    public static boolean start(Context context, boolean debugMode, boolean devMode) {
        if (contextIsNull(context)) {
            return false;
        }
        // Uses the package name as the expected process name, since an app's main process takes
        // its package name unless the manifest gives another.
        return start(context, context.getPackageName(), debugMode, devMode);
    }

    /** 启动PushService，仅在主进程中有效。**/
    public static boolean start(Context context, String appId, boolean debugMode, boolean devMode) {
        if (contextIsNull(context)) {
            return false;
        }
        // Looks up the name of the current pid. A call from a secondary process such as
        // "pkg:remote", or one with a null appId, fails here and nothing is started.
        if (!isMainProcessName(context, android.os.Process.myPid(), appId)) {
            LogUtil.e("Need start in main process.");
            return false;
        }
        Intent intent = new Intent(context, PushService.class);
        intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
        intent.putExtra("debug_mode", debugMode);
        intent.putExtra("dev_mode", devMode);
        // This method extra marks the START intent as an init request, in the same form the CALL
        // broadcasts use to name their operations.
        intent.putExtra("method", "method_init_mode");

        // push启动后,把本地开关修改为"开"
        PreferenceUtil.setPushSwitch(context, true);
        context.startService(intent);
        return true;
    }

    /**
     * @param isTest true:测试环境,isTest:false 生产环境
     * @description:初始化push-sdk 连接的服务器环境：
     */
    public static void initChannelEnv(Context context, boolean isTest) {
        if (contextIsNull(context)) {
            return;
        }
        LogUtil.d("初始化push-sdk 的环境(true:测试，false:生产)：" + isTest);
        PushSettings.setChannelEnv(context, isTest);
    }

    /**
     * @param isDebugMode true:打印日志,isDebugMode:false 不打印
     * @description:初始化push-sdk debug模式：
     */
    public static void initDebugMode(Context context, boolean isDebugMode) {
        if (contextIsNull(context)) {
            return;
        }
        LogUtil.d("初始化push-sdk 的debug模式(true:打印，false:不打印)：" + isDebugMode);
        PushSettings.enableDebugMode(context, isDebugMode);
    }

    /**
     * @param pushSwitch true:推送开启,pushSwitch:false 关闭
     * @description:初始化push-sdk的推送开关:
     */
    public static void initPushSwitch(Context context, boolean pushSwitch) {
        if (contextIsNull(context)) {
            return;
        }
        // Only sets the switch; unlike start and stopSelfPushService, it neither starts nor stops
        // the service.
        PreferenceUtil.setPushSwitch(context, pushSwitch);
    }

    /**
     * @param context 需要传appMainService(如MainActivity.this.getApplicationContext());
     * @param appId 用户的AppId
     * @param userId 用户的唯一标识（可为空）
     * @description:注册方法
     */
    public static void register(Context context, String appId, String userId) {
        if (contextIsNull(context)) {
            return;
        }
        // Sent as a broadcast, not a direct service call; only receivers granted PERMISSION_CALL
        // receive it.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");

        // The PendingIntent is created by this app, so a receiver can read the creator package
        // from it without relying on the extras.
        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);

        String namingUserId = userId;
        // A null or empty user ID is sent as an empty string, so the user_id extra is always
        // present.
        if (TextUtils.isEmpty(namingUserId)) {
            namingUserId = "";
        }
        intent.putExtra("user_id", namingUserId);
        intent.putExtra("method", "method_register");
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    /**
     * @param context 需要传appMainService(如MainActivity.this.getApplicationContext());
     * @param appId 用户的AppId
     * @param userId 用户的唯一标识（可为空）
     * @description:退订方法
     */
    public static void unregister(Context context, String appId, String userId) {
        if (contextIsNull(context)) {
            return;
        }
        // Carries the same extras as register; only the method value differs.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");

        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);

        String namingUserId = userId;
        if (TextUtils.isEmpty(namingUserId)) {
            namingUserId = "";
        }
        intent.putExtra("user_id", namingUserId);
        intent.putExtra("method", "method_unregister");
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    @Deprecated
    public static void subscribeTags(Context context, String appId, String userId, List<String> tagsList) {
        if (contextIsNull(context)) {
            return;
        }
        // A null or empty list makes merge return null, and then no broadcast is sent.
        String tags = merge(tagsList);
        if (tags == null) {
            return;
        }
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);
        String namingUserId = userId;
        if (TextUtils.isEmpty(namingUserId)) {
            namingUserId = "";
        }
        intent.putExtra("user_id", namingUserId);
        intent.putExtra("method", "method_subscribe_tags");
        // Tags travel as one string built by merge; for example, the list a, b becomes ["a","b"].
        intent.putExtra("tags", tags);
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    @Deprecated
    public static void unsubscribeTags(Context context, String appId, String userId, List<String> tagsList) {
        if (contextIsNull(context)) {
            return;
        }
        // Mirrors subscribeTags, sending method_unsubscribe_tags instead.
        String tags = merge(tagsList);
        if (tags == null) {
            return;
        }
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);
        String namingUserId = userId;
        if (TextUtils.isEmpty(namingUserId)) {
            namingUserId = "";
        }
        intent.putExtra("user_id", namingUserId);
        intent.putExtra("method", "method_unsubscribe_tags");
        intent.putExtra("tags", tags);
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    /*
     * 获取设备的唯一标识
     */
    public static String getDeviceID(Context context) {
        String deviceId = "";
        // isException stays true until a probe finishes without a reflection error. Only the first
        // and third probes clear it, so an ID from the Gemini probe alone does not stop the later
        // probes.
        boolean isException = true;
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // First probe: the TelephonyManagerEx class reached by reflection, asked for slots 0
            // and 1, preferring the slot 0 value (imeiOfSim2). A missing class or method leaves
            // isException true.
            Class<?> mtk = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method getDefault = mtk.getMethod("getDefault");
            Object telephonyManagerInstance = getDefault.invoke(null);
            Method getDeviceID = mtk.getMethod("getDeviceId", int.class);
            String imeiOfSim2 = (String)getDeviceID.invoke(telephonyManagerInstance, 0);
            String imeiOfSim1 = (String)getDeviceID.invoke(telephonyManagerInstance, 1);

            if (!TextUtils.isEmpty(imeiOfSim2)) {
                deviceId = imeiOfSim2;
            } else if (!TextUtils.isEmpty(imeiOfSim1)) {
                deviceId = imeiOfSim1;
            }
            isException = false;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        // Second probe, run when the first threw or found nothing: the getDeviceIdGemini(int)
        // method of TelephonyManager, slot 0 before slot 1. It never clears isException.
        if (isException || TextUtils.isEmpty(deviceId)) {
            try {
                Method getDefault = TelephonyManager.class.getDeclaredMethod(
                        "getDeviceIdGemini", int.class);
                String imeiOfSim0 = (String)getDefault.invoke(tm, 0);
                String imeiOfSim1 = (String)getDefault.invoke(tm, 1);
                if (!TextUtils.isEmpty(imeiOfSim0)) {
                    deviceId = imeiOfSim0;
                } else if (!TextUtils.isEmpty(imeiOfSim1)) {
                    deviceId = imeiOfSim1;
                }
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        // Third probe: MSimTelephonyManager through the "phone_msim" service. isException is
        // cleared whenever the reflection succeeds, even if the service is absent and deviceId
        // keeps what earlier probes found.
        if (isException || TextUtils.isEmpty(deviceId)) {
            try {
                Class<?> msTmClass = Class.forName("android.telephony.MSimTelephonyManager");
                Method getDefault = msTmClass.getMethod("getDeviceId", int.class);
                // getSystemService returns null for a service name the device does not have, and
                // then no slot is read.
                Object msTmInstance = context.getSystemService("phone_msim");
                if (null != msTmInstance) {
                    String imeiOfSim1 = (String)getDefault.invoke(msTmInstance, 0);
                    String imeiOfSim2 = (String)getDefault.invoke(msTmInstance, 1);
                    if (!TextUtils.isEmpty(imeiOfSim1)) {
                        deviceId = imeiOfSim1;
                    } else if (!TextUtils.isEmpty(imeiOfSim2)) {
                        deviceId = imeiOfSim2;
                    }
                }
                isException = false;
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        // Runs whenever isException is still true, assigning the plain TelephonyManager ID over
        // any earlier value. A SecurityException leaves deviceId as it was.
        if (isException || TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
            }
        }

        // When every probe comes back empty, the Wi-Fi MAC address from getMacAddress is returned
        // instead, and that path logs nothing.
        if (TextUtils.isEmpty(deviceId)) {
            return getMacAddress(context);
        } else {
            LogUtil.d("getDeviceID:" + deviceId);
            return deviceId;
        }
    }

    /**
     * 设置日志调试开关
     */
    public static void setDebugMode(Context context, String appId, boolean debugMode) {
        if (contextIsNull(context)) {
            return;
        }
        // Unlike initDebugMode, which calls PushSettings directly in this process, this sends the
        // change to the CALL receiver as a broadcast.
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);
        intent.putExtra("debug_mode", debugMode);
        intent.putExtra("method", "method_set_debug_mode");
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    /**
     * @param context 需要传appMainService(如MainActivity.this.getApplicationContext());
     * @param appId 用户的AppId
     * @description 停止service的方法
     */
    public static void stopSelfPushService(Context context, String appId) {
        if (contextIsNull(context)) {
            return;
        }
        Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.CALL");
        PendingIntent app = createAppPendingIntent(context);
        intent.putExtra("app", app);
        intent.putExtra("app_id", appId);
        intent.putExtra("method", "method_stop_self");
        intent.putExtra("package_name", context.getPackageName());

        // push停止后,把本地开关修改为"关"
        PreferenceUtil.setPushSwitch(context, false);
        // The switch is already off before the broadcast goes out, whether or not any receiver
        // handles it.
        context.sendBroadcast(intent, PERMISSION_CALL);
    }

    /**
     * Builds a JSON-style array by quoting each tag and adding a comma after it, then dropping the
     * final comma. For a, b the string grows [ then ["a", then ["a","b", and ends as ["a","b"]. A
     * null or empty list logs a warning and returns null.
     */
    private static String merge(List<String> tagsList) {
        if (tagsList == null || tagsList.size() == 0) {
            LogUtil.w(TAG, "No tags specified, do nothing.");
            return null;
        }

        String tags = "[";
        for (String str : tagsList) {
            tags += "\"";
            tags += str;
            tags += "\",";
        }
        // The list is non-empty here, so the last character is always the trailing comma.
        tags = tags.substring(0, tags.length() - 1);
        tags += "]";
        return tags;
    }

    /**
     * Returns true only when pid is among the running processes and its process name equals
     * mainProcessName exactly. A null context or name, a null process list or an unknown pid all
     * give false.
     */
    public static boolean isMainProcessName(Context context, int pid, String mainProcessName) {
        if (context == null || mainProcessName == null) {
            return false;
        }
        ActivityManager m = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = m.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo pi : infos) {
            if (pi.pid == pid) {
                return mainProcessName.equals(pi.processName);
            }
        }
        return false;
    }

    private static boolean contextIsNull(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "Context is null!");
            return true;
        }
        return false;
    }

    /**
     * Every call builds the same base intent with request code 0, so the system returns one
     * matching PendingIntent rather than a new one each time. FLAG_IMMUTABLE stops holders from
     * filling in its extras.
     */
    private static PendingIntent createAppPendingIntent(Context context) {
        Intent base = new Intent();
        base.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, base, PendingIntent.FLAG_IMMUTABLE);
    }
    
    /**
     * Fallback ID for getDeviceID, returning whatever WifiInfo reports as the MAC address.
     */
    private static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo(); 
        String wifiMac = wifiInfo.getMacAddress(); 
        return wifiMac;
    }
}
