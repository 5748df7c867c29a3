/*
 * Starts the push stack by initialising ShPushLineManager first and then the Yunxin
 * (YxPushManager) SDK. The Yunxin setup reads its environment, sub app code and application back
 * from ShPushLineManager. Register and exception callbacks record in ShPushLineManager whether
 * offline init succeeded, store the token on success, and then start the push service.
 * Notification clicks go to the message listener registered on ShPushLineManager; when there is
 * none, the app's entry activity is launched. The remaining public methods delegate directly to
 * ShPushLineManager.
 */
package com.mivaro.shpush.manage;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mivaro.shlinepush.bean.PushMessageRecevierBean;
import com.mivaro.shlinepush.listener.ShPushInitListener;
import com.mivaro.shlinepush.manage.PushEnv;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.utils.LogX;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.bean.YxException;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.bean.YxPushConfig;
import com.yxpush.lib.inter.YxDeviceType;
import com.yxpush.lib.inter.YxExceptionCallback;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.inter.YxPushReceiver;
import com.yxpush.lib.inter.YxPushRegisterResultReceiver;
import com.yxpush.lib.utils.YxLogUtils;

public class ShPushManager {

    private String TAG = "ShPushManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShPushManager instance = null;

    private ShPushManager() {

    }


    /**
     * 单例获取对象
     */

    public static ShPushManager getInstance() {
        if (instance == null) {
            instance = new ShPushManager();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param application 全局app
     */
    public void init(Application application, PushEnv env, String mSubAppcode,
                     String userId, String customCode, String loginToken, String channel, String xiaomiAppId,
                     boolean isMeizuSwitch, boolean supportOppoPush, ShPushInitListener mListener) {
        // ShPushLineManager must be initialised before initYX, because initYX reads the env, sub
        // app code and Application from it.
        ShPushLineManager.getInstance().initForUnLine(application, env, mSubAppcode,
                userId, customCode, loginToken, channel, xiaomiAppId, mListener);
        initYX(isMeizuSwitch, supportOppoPush);
    }


    /**
     * 初始化云信推送
     */
    private void initYX(boolean isMeizuSwitch, boolean supportOppoPush) {
        LogX.e("[func#initYxPushSdk] " + YxPushManager.getDevicePushCategory());
        // Maps the line manager's env to the SDK env string: XZPRE becomes "pre", SIT becomes
        // "sit" and XGPRE becomes "xgpre". Any other value keeps the default "prd".
        String tempEnv = "prd";
        switch (ShPushLineManager.getInstance().getmEnv()) {
            case XZPRE:
                tempEnv = "pre";
                break;
            case SIT:
                tempEnv = "sit";
                break;
            case XGPRE:
                tempEnv = "xgpre";
                break;
            default:
                break;
        }
        YxPushConfig yxPushConfig = new YxPushConfig.Builder(ShPushLineManager.getInstance().getmSubAppcode())
                .setEnv(tempEnv) // 环境变量
                .showLog(true) // 是否打印日志 true 打印日志  false 不打印日志
                .syncMeizuSwitch(isMeizuSwitch) // 魅族推送是否和云信推送同一个开关 true 是 false 否
                .supportOppoPush(supportOppoPush) //是否支持OPPO推送 true 是 false 否
                .supportEncrypt(false)//应用侧是否支持透传消息加密
                .setDeviceType(new YxDeviceType() {
                    // Each method of this YxDeviceType returns the YxDevice constant with the
                    // matching vendor name, for example miDevice returns MI and umDevice returns
                    // UMENG.
                    @Override
                    public YxDevice miDevice() {
                        return YxDevice.MI;
                    }

                    @Override
                    public YxDevice hwDevice() {
                        return YxDevice.HUAWEI;
                    }

                    @Override
                    public YxDevice oppoDevice() {
                        return YxDevice.OPPO;
                    }

                    @Override
                    public YxDevice vivoDevice() {
                        return YxDevice.VIVO;
                    }

                    @Override
                    public YxDevice mzDevice() {
                        return YxDevice.MEIZU;
                    }

                    @Override
                    public YxDevice umDevice() {
                        return YxDevice.UMENG;
                    }
                })
                .setExceptionCallback(new YxExceptionCallback() {
                    @Override
                    public void callback(YxException e) {
                        // 注册崩溃回调 ，若初始化SDK 抛出异常，进入该回调
                        LogX.e("YxExceptionCallback", "[func#callback] " + android.os.Process.myPid() + "\n" + e);
                        // This path matches register failure: init is marked as not offline and
                        // the service is still started.
                        ShPushLineManager.getInstance().setInitOffline(false);
                        startService();
                    }
                })
                .build();
        // The push service is started after every outcome. On failure it follows
        // setInitOffline(false). On success it follows storing the token, setInitOffline(true) and
        // gashDevice.
        YxPushManager.initPush(ShPushLineManager.getInstance().getApplication(), yxPushConfig, new YxPushRegisterResultReceiver() {
            @Override
            public void onPushRegisterFailure(String errorCode, String errorMsg) {
                ShPushLineManager.getInstance().setInitOffline(false);
                LogX.e("onPushRegisterFailure=" + errorCode);
                startService();
            }

            @Override
            public void onPushRegisterSuccess(String token) {
                LogX.e("onPushRegisterSuccess=" + token);
                ShPushLineManager.getInstance().setmToken(token);
                ShPushLineManager.getInstance().setInitOffline(true);
                gashDevice();
                startService();
            }
        });

        // The receiver is set right after initPush returns, without waiting for the register
        // callback.
        setYxPushLinstener();

    }

    /**
     * 设备资料上传
     */
    private void gashDevice() {
        // 传上个人设备资料信息
        YxLogUtils.i(TAG, "gashDevice is click");
        // Both result callbacks only write a log line, so a failed upload does not change any
        // state.
        YxPushManager.gatherDeviceInfo(ShPushLineManager.getInstance().getApplication(),
                new YxAppInfo.DeviceInfoBuilder("1").build(), new YxGatherInfoReceiver() {
            @Override
            public void onGatherInfoFailure(String errorMsg) {
                //上传设备资料结果失败结果 errorMsg为原因
                YxLogUtils.i(TAG, "上传设备采集信息结果失败：" + errorMsg);
            }

            @Override
            public void onGatherInfoSuccess(String s) {
                //上传设备资料成功
                YxLogUtils.i(TAG, "上传设备采集信息成功， " + "suningToken = " + s);
            }
        });
    }

    /**
     * 唤起应用（跳转入口Activity）
     */
    private void jumpActivity(Context context, YxMessage yxMessage) {
        try {
            // An explicit component targets the host app's entry activity. The message fields
            // travel as the extras msgId, action, actionType and actionParam.
            ComponentName componetName = new ComponentName(
                    "com.mivaro.smarthome",
                    "com.mivaro.smarthome.ui.initial.InitialActivity");
            Intent intent = new Intent();
            intent.putExtra("msgId", yxMessage.getMsgId());
            intent.putExtra("action", yxMessage.getAction());
            intent.putExtra("actionType", yxMessage.getActionType());
            intent.putExtra("actionParam", yxMessage.getActionParam());
            intent.setComponent(componetName);
            // FLAG_ACTIVITY_NEW_TASK is required because the context handed in by the SDK may not
            // be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e1) {
            //启动失败
        }
    }

    /**
     * 设置云信SDK监听器
     */
    private void setYxPushLinstener() {
        // Only notification clicks trigger any action here. Pass-through messages and custom
        // notifications are just logged.
        YxPushManager.setPushReceiver(new YxPushReceiver() {
            @Override
            public void onMessageReceive(Context context, YxMessage message) {
                // 透传消息，仅打印日志
                LogX.e("setPushReceiver", "透传消息：" + message.toString());

            }

            @Override
            public Notification onNotification(Context context, YxMessage message) {
                // 自定义通知，返回 null 不创建自定义通知
                LogX.e("setPushReceiver", "自定义通知栏：" + message.toString());
                return null;
            }

            /**
             * 通知被点击回调函数
             * 有消息监听器时交给监听器处理，否则唤起应用入口页
             */
            @Override
            public void onNotificationClicked(Context context, YxMessage yxMessage) {
                // 通知栏点击回调处理
                if (ShPushLineManager.getInstance() != null && ShPushLineManager.getInstance().getShPushMessageListener() != null) {
                    // When a listener is registered but the message is null, nothing happens at
                    // all, not even the fallback activity launch.
                    if (yxMessage != null) {
                        // Copies the SDK message into the module's bean. The SDK's actionParam is
                        // stored as customDict.
                        PushMessageRecevierBean pushMessageRecevierBean = new PushMessageRecevierBean();
                        pushMessageRecevierBean.setMsgId(yxMessage.getMsgId());
                        pushMessageRecevierBean.setActionType(yxMessage.getActionType());
                        pushMessageRecevierBean.setAction(yxMessage.getAction());
                        pushMessageRecevierBean.setCustomDict(yxMessage.getActionParam());
                        ShPushLineManager.getInstance().getShPushMessageListener().onNotificationClicked(pushMessageRecevierBean);
                    }
                } else {
                    // A null yxMessage makes jumpActivity throw inside its try block, so no
                    // activity starts.
                    jumpActivity(context, yxMessage);
                }

            }
        });
    }

    /**
     * 开启推送服务
     */
    public void startService() {
        ShPushLineManager.getInstance().startService();
    }

    /**
     * 停止推送服务
     */
    public void stopPushService() {
        ShPushLineManager.getInstance().stopPushService();
    }



    /**
     * Delegates straight to ShPushLineManager with the same userId and channel.
     */
    public void unLoginSub(String userId, String channel) {
        ShPushLineManager.getInstance().unLoginSub(userId, channel);
    }
}
