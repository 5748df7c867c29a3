/*
 * Holds, in one process-wide instance, what the push line needs: environment, gateway and
 * long-connection addresses, app version, device code, an HMAC-SHA1 auth code, tokens and the app
 * code. init and initForUnLine fill the same fields in the same order, and only init then starts
 * the push service, so after initForUnLine a later startService call is needed. The model classes
 * read the tokens, version and app code back through getInstance and build their request URLs from
 * the gateway base that getRootUrl sets. ShPushInitResult and unLoginSub report through the stored
 * init listener, so one of the two init methods must run first.
 */
package com.mivaro.shlinepush.manage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivaro.shlinepush.listener.ShPushInitListener;
import com.mivaro.shlinepush.listener.ShPushMessageListener;
import com.mivaro.shlinepush.listener.UnLoginSubListener;
import com.mivaro.shlinepush.presenter.UnLoginSubForShPushPresenter;
import com.mivaro.shlinepush.service.ShPushService;
import com.mivaro.shlinepush.utils.HMACSHA1;
import com.mivaro.shlinepush.utils.LogX;

public class ShPushLineManager {
    private String TAG = "ShPushManager";
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static ShPushLineManager instance = null;

    private Application application;
    private PushEnv mEnv;//环境
    private String appVersion;//app版本号
    private String netUniqueCode;//网络唯一码
    private String mAuthCode;//授权码，HMACSHA1加密后生成
    private String mToken;//token
    private String mSubAppcode;//通讯来源
    private String shPushNetUrl;//推送长链接地址
    private int shPushNetPort;//推送长链接端口
    private String shPushQuestUrl;//http请求基础地址
    private String preToken;//token
    private Context mContext;
    private ShPushMessageListener shPushMessageListener;// 消息监听

    private ShPushInitListener shPushInitListener;// 接口监听

    /**
     * Read by ShPushInitResult to choose between initSuccess and initOnlyLineSuccess; starts false
     * and changes only through setInitOffline.
     */
    private Boolean initOffline = false;//首次-离线初始化

    private ShPushLineManager() {

    }

    //懒汉
    public static ShPushLineManager getInstance() {
        if (instance == null) {
            instance = new ShPushLineManager();
        }
        return instance;
    }

    /**
     * 线上推送环境设置
     */
    private void getRootUrl() {
        // Switching on a null mEnv throws NullPointerException, so setmEnv must come first. All
        // four environments use port 6700, and XZPRE and XGPRE share one push host but differ in
        // gateway. Any other constant leaves the earlier values untouched, which is null and 0 on
        // a first call.
        switch (getmEnv()) {
            case SIT:
                shPushQuestUrl = "https://gateway-sit.example";
                setShPushUrl("push-sit.example");
                setShPushPort(6700);
                break;
            case XZPRE:
                shPushQuestUrl = "https://gateway-xzpre.example";
                setShPushUrl("push-pre.example");
                setShPushPort(6700);
                break;
            case XGPRE:
                shPushQuestUrl = "https://gateway-xgpre.example";
                setShPushUrl("push-pre.example");
                setShPushPort(6700);
                break;
            case PRD:
                shPushQuestUrl = "https://gateway-prd.example";
                setShPushUrl("push-prd.example");
                setShPushPort(6700);
                break;
            default:
                break;
        }
        // with the app pointed at a server of this machine (SmartHomeConfig.setServer), the push line is too
        if (com.mivaro.smarthome.config.SmartHomeConfig.getServer() != null) {
            shPushQuestUrl = com.mivaro.smarthome.config.SmartHomeConfig.getServer() + "/" + String.valueOf(shPushQuestUrl).replaceFirst("^https?://", ""); // its host a path segment, as every address
            // Only the host is redirected; the port keeps whatever the environment switch left.
            setShPushUrl("127.0.0.1");
        }
    }


    /**
     * 通用推送初始化方法
     *
     * @param application
     * @param env             环境
     * @param appVersion      Apk版本号
     * @param netUniqueCode   全网设备唯一标识
     * @param sceretKey       密钥
     * @param token           推送token
     * @param subAppcode      通讯来源
     * @param rpcToken        preToken
     * @param shPushInitListener 回调接口监听
     */
    public void init(Application application, PushEnv env, String appVersion, String netUniqueCode, String sceretKey, final String token, final String subAppcode, final String rpcToken, ShPushInitListener shPushInitListener) {
        setmContext(application);
        setApplication(application);
        setmEnv(env);
        // mEnv was set on the line above, and the switch inside getRootUrl reads it.
        getRootUrl();//设置环境
        setAppVersion(appVersion);
        setNetUniqueCode(netUniqueCode);
        // Only the derived code is kept; sceretKey itself is not stored in any field.
        setmAuthCode(HMACSHA1.hMacSHA1Encrypt(netUniqueCode, sceretKey));
        setmToken(token);
        setmSubAppcode(subAppcode);
        setPreToken(rpcToken);
        // The listener is stored before startService so that a failed start can be reported
        // through initFail.
        setShPushInitListener(shPushInitListener);

        startService();//初始化完成后启动推送服务

    }

    /**
     * 推送离线初始化
     *
     * @param application
     * @param env             环境
     * @param appVersion      Apk版本号
     * @param netUniqueCode   全网设备唯一标识
     * @param sceretKey       密钥
     * @param token           推送token
     * @param subAppcode      通讯来源
     * @param rpcToken        preToken
     * @param shPushInitListener 回调接口监听
     */
    public void initForUnLine(Application application, PushEnv env, String appVersion, String netUniqueCode, String sceretKey, String token, final String subAppcode, final String rpcToken, ShPushInitListener shPushInitListener) {
        // Same setup as init, step for step, except that the push service is not started here.
        setmContext(application);
        setApplication(application);
        setmEnv(env);
        getRootUrl();//设置环境
        setAppVersion(appVersion);
        setNetUniqueCode(netUniqueCode);
        setmAuthCode(HMACSHA1.hMacSHA1Encrypt(netUniqueCode, sceretKey));
        setmToken(token);
        setmSubAppcode(subAppcode);
        setPreToken(rpcToken);
        setShPushInitListener(shPushInitListener);
    }

    /**
     * 初始化推送信息回调
     *
     * @param isSuccess 是否初始化成功
     */

    public void ShPushInitResult(Boolean isSuccess) {
        // getInstance returns this same singleton, so these reads see the fields set by init.
        String shpushToken = ShPushLineManager.getInstance().getmToken();
        Boolean isInitOffline = ShPushLineManager.getInstance().getInitOffline();
        // Non-short-circuit & on Booleans unboxes both values, so a null isSuccess or initOffline
        // throws. Success with initOffline true gives initSuccess, success with false gives
        // initOnlyLineSuccess, and failure gives initFail(0, ...). The listener is not
        // null-checked here, so an init call must have set it.
        if (isSuccess & isInitOffline) {
            shPushInitListener.initSuccess(shpushToken);

        } else if (isSuccess & !isInitOffline) {
            shPushInitListener.initOnlyLineSuccess(shpushToken);

        } else {
            shPushInitListener.initFail(0, "在线推送初始化异常");
        }

    }

    /**
     * 启动推送服务
     */
    public void startService() {
        try {
            Intent intent = new Intent(mContext, ShPushService.class);
            // From API 26 a service started from the background must go through
            // startForegroundService, and the service then has to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= 26)
            {
                mContext.startForegroundService(intent);
            }
            else
            {
                mContext.startService(intent);
            }

        } catch (Exception e) {
            // Any start error, including a null mContext before init, is logged here. It is passed
            // to the listener only when one is set.
            LogX.e(TAG, "startService error==" + e.getMessage());
            if (shPushInitListener != null) {
                shPushInitListener.initFail(0, "推送服务启动异常：" + e.getMessage());
            }
        }
    }

    /**
     * 退出服务
     */

    public void stopPushService() {
        // Needs the mContext stored by an earlier init or initForUnLine.
        Intent intent = new Intent(mContext, ShPushService.class);
        mContext.stopService(intent);
    }

    /**
     * 离线请求订阅接口
     */

    public void unLoginSub(String TG_CITY, String TG_CHANNELNO) {
        // Both outcomes reach the listener as initFail with code 0, and only the message prefix
        // tells success from failure. getShPushInitListener is not null-checked, so an init call
        // must come first.
        UnLoginSubForShPushPresenter unLoginSubForShPushPresenter = new UnLoginSubForShPushPresenter(new UnLoginSubListener() {
            @Override
            public void subSuccess(String message) {
                LogX.e(TAG, "unLoginSubForShPushPresenter subSuccess==" + message);
                getShPushInitListener().initFail(0, "未登录订阅成功："+message);
            }

            @Override
            public void subFail(String message) {
                LogX.e(TAG, "unLoginSubForShPushPresenter subFail==" + message);
                getShPushInitListener().initFail(0, "未登录订阅异常："+message);

            }
        });
        unLoginSubForShPushPresenter.sub(TG_CITY, TG_CHANNELNO);
    }

    /**
     * 获取应用版本号
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置应用版本号
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 获取全网设备唯一标志
     */
    public String getNetUniqueCode() {
        return netUniqueCode;
    }

    /**
     * 设置全网设备唯一标志
     */
    public void setNetUniqueCode(String netUniqueCode) {
        this.netUniqueCode = netUniqueCode;
    }


    public ShPushInitListener getShPushInitListener() {
        return shPushInitListener;
    }

    public void setShPushInitListener(ShPushInitListener shPushInitListener) {
        this.shPushInitListener = shPushInitListener;
    }

    public ShPushMessageListener getShPushMessageListener() {
        return shPushMessageListener;
    }

    public void setShPushMessageListener(ShPushMessageListener shPushMessageListener) {
        this.shPushMessageListener = shPushMessageListener;
    }

    /**
     * 获取授权码（密钥HMACSHA1加密后结果）
     */
    public String getmAuthCode() {
        return mAuthCode;
    }

    /**
     * set授权码
     */
    public void setmAuthCode(String mAuthCode) {
        this.mAuthCode = mAuthCode;
    }

    /**
     * 获取环境
     */
    public PushEnv getmEnv() {
        return mEnv;
    }

    /**
     * 设置环境
     */
    public void setmEnv(PushEnv mEnv) {
        this.mEnv = mEnv;
    }

    /**
     * 获取推送Token
     */
    public String getmToken() {
        return mToken;
    }

    /**
     * 设置推送Token
     */
    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    /**
     * 获取 启动程序的context
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * set 启动程序的context
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * get 推送长链接地址
     */
    public String getShPushUrl() {
        return shPushNetUrl;
    }

    /**
     * set 推送长链接地址
     */
    public void setShPushUrl(String shPushNetUrl) {
        this.shPushNetUrl = shPushNetUrl;
    }

    /**
     * get 推送长链接端口
     */
    public int getShPushPort() {
        return shPushNetPort;
    }

    /**
     * set 推送长链接端口
     */
    public void setShPushPort(int shPushNetPort) {
        this.shPushNetPort = shPushNetPort;
    }


    /**
     * get 登陆订阅接口url
     */
    public String getLoginSub() {
        String url = shPushQuestUrl + "/api/trade/shpush/sub";
        return url;
    }

    /**
     * get 未登录（离线）订阅接口url
     */
    public String getUnLoginSub() {
        // Built like getLoginSub; UnLoginSubForShPushModel posts to this address.
        String url = shPushQuestUrl + "/api/trade/shpush/unLoginSub";
        return url;
    }

    /**
     * get 查询消息列表接口url
     */
    public String getMessageList() {
        // Built like getLoginSub; PushMessageListModel posts to this address.
        String url = shPushQuestUrl + "/api/trade/shpush/queryMessageList";
        return url;
    }

    /**
     * set preToken
     */
    public void setPreToken(String rpcToken) {
        this.preToken = rpcToken;
    }

    public String getPreToken() {
        return preToken;
    }

    /**
     * get 通讯来源
     */
    public String getmSubAppcode() {
        return mSubAppcode;
    }

    /**
     * set 通讯来源
     *
     * @param subAppcode 通讯来源
     */
    public void setmSubAppcode(String subAppcode) {
        this.mSubAppcode = subAppcode;
    }

    public Boolean getInitOffline() {
        return initOffline;
    }

    public void setInitOffline(Boolean initOffline) {
        this.initOffline = initOffline;
    }


    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
