/*
 * Singleton that drives the app's startup wiring, reached through getInstance(). init() sets up
 * the task pool and its network-failure callbacks, the login HTTP processor, the environment,
 * behavior reporting, an optional service looked up through ARouter, the bind and room callbacks
 * and several SDKs, and then registers a delayed-init hook. DebugOrRelease.initDebugOrRelease()
 * runs before every step that reads the environment, because the behavior, service-URL and login
 * mappings all branch on its result. Login configuration and the push SDK start only when
 * DelayInitManager later calls the registered hook, which forwards to initDelay2().
 */
package com.mivaro.smarthome;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.base.login.manage.LoginWaysConfig;
import com.mivaro.behaviorutil.httplib.app.Env;
import com.mivaro.behaviorutil.utils.ApplicationUtils;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.smarthome.behavior.SnOldBehaviorReport;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.NetFailInterFace;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.manager.RoomManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitInterface;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.reactnativelibrary.title.SnSubRouterManager;
import com.mivaro.smarthome.roomInterface.DeviceManagerRoomImpl;
import com.mivaro.smarthome.sdkinit.bindsdk.SnBindDeviceRouterImpl;
import com.mivaro.smarthome.sdkinit.bindsdk.SnBindSDKImpl;
import com.mivaro.smarthome.sdkinit.loginsdk.SNLoginHttpProcessor;
import com.mivaro.smarthome.voicemodule.VoiceModuleManager;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushBusinessManager;
import com.mivaro.smarthome.snnetconfiglibrary.sdkmanager.SnNetConfigManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.garlaza.BiuSdkManager;
import fm.qingting.qtsdk.QTSDK;

public class SmartHomeApplicationUtils {

    public static SmartHomeApplicationUtils getInstance() {
        // The instance lives in a static field of the nested holder class, so it is created when
        // that holder is first initialized, normally on the first getInstance() call.
        return SmartHomeApplicationUtils.InnerClass.SmartHomeApplicationUtils;
    }

    private SmartHomeApplicationUtils() {

    }

    public void init(Application application) {
        //初始化线程池
        SmartHomeTaskManager.getInstance().initManager(application);
        //监听token过期或者获取key失败通知到慧生活
        SmartHomeTaskManager.getInstance().setNetFailInterFace(new NetFailInterFace() {

            @Override
            public void getKeyFail() {
                // A key failure asks KeyUtils for the key again, passing null and -1.
                KeyUtils.getKey(null, -1);
            }

            @Override
            public void loginFail() {
                // Logout and the jump to login happen only while a user bean exists, so failures
                // reported after logout do nothing.
                if(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getUserBean() != null) {
                    com.mivaro.smarthome.utils.ApplicationUtils.getInstance().logonOutWithClearCookie();
                    com.mivaro.smarthome.utils.ApplicationUtils.getInstance().goLogin();
                }
            }
        });

        // The login HTTP layer gets its processor first, before any environment or URL setup.
        HttpHelper.init(new SNLoginHttpProcessor());
        /** 初始化debugOrRelease */
        DebugOrRelease.initDebugOrRelease();
        // 初始化http前缀
        SmartHomeConfig.getInstance().switchHttpPreFix("0");
        // 初始化行为环境
        initBehaviorConfig(application);

        // The service is looked up by route path and cast to IHaiXinService; a null result skips
        // its whole URL, environment and image-loader setup.
        IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
        if (haiXinService != null) {
            haiXinService.initUrl(application, DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD);
            // The second environment flag comes from the package's YUNJI_UPLOAD_PRD value and is
            // true only when that value equals 1.
            haiXinService.initEnv(1 == AppUtils.getYUNJI_UPLOAD_PRD(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome"));
            haiXinService.initImageLoader();
        }

        // The version name is read for the fixed package "com.mivaro.smarthome", as everywhere
        // else in this class.
        CommunicateManager.getInstance().initAppver(AppUtils.getVerName(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome"));
        // Adapter that forwards each old-style behavior and bind report unchanged to
        // BehaviorReportUtil.
        SnOldBehaviorReportManager.getInstance().initSnOldBehavior(new SnOldBehaviorReport() {
            @Override
            public void behaviourReport(String subCateId, String openType, String devPointId) {
                BehaviorReportUtil.behaviourReport(subCateId, openType, devPointId);
            }

            @Override
            public void devBindReport(String cateId, String subCateId, String subCateName, String openType, String bindResult, String bindWay, String failReason, String devId, String beforeDevId, String skuid, String indoorName) {
                BehaviorReportUtil.devBindReport(cateId, subCateId, subCateName, openType, bindResult, bindWay, failReason, devId, beforeDevId, skuid, indoorName);
            }
        });
        // Bind and room callbacks are registered before the camera, audio and voice SDKs start.
        initBindSDK();

        initRoomImp();
        BiuSdkManager.getInstance().initBiuCameraSdk(application);
        QTSDK.init(application);
        VoiceModuleManager.init(application);
        // The hook is only stored here; initDelay2() runs whenever DelayInitManager invokes it.
        DelayInitManager.getInstance().setDelayInitInterface( new DelayInitInterface() {
            @Override
            public void delayInit(Application app) {
                // A null Application skips login and push setup entirely.
                if(app != null){
                    initDelay2(app);
                }
            }
        });
        // initDelay() has an empty body, so this call adds no work; login and push still wait for
        // the delayed hook.
        initDelay(application);
    }

    /**
     * 实例化房间回调
     **/
    private void initRoomImp() {
        RoomManager.getInstance().setdeviceManagerRoomInterface(new DeviceManagerRoomImpl());
    }

    public static class InnerClass {
        private static SmartHomeApplicationUtils SmartHomeApplicationUtils = new SmartHomeApplicationUtils();

        private InnerClass() {
        }
    }

    /**
     * Maps the app environment onto the behavior library's Env and passes it to that library with
     * the version name. The YUNJI_UPLOAD_PRD constant wins: when it is 1 the result is PRD
     * whatever DebugOrRelease says. Otherwise the names cross over: app PRE gives Env.XGPRE and
     * app XZPRE gives Env.PRE. For example, with the constant 0 and the app set to XZPRE, the
     * result is Env.PRE. PRD maps to PRD, and SIT or anything unmatched maps to SIT.
     */
    private void initBehaviorConfig(Application mBaseApplication) {
        String appVer = AppUtils.getVerName(mBaseApplication, "com.mivaro.smarthome");
        Env env1 = Env.SIT;
        if (DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            env1 = Env.PRD;
        } else {
            if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
                env1 = Env.PRD;
            } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
                env1 = Env.SIT;
            } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
                env1 = Env.XGPRE;
            } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.XZPRE) {
                env1 = Env.PRE;
            } else {
                env1 = Env.SIT;
            }
        }
        ApplicationUtils.getInstance().init(mBaseApplication, appVer, env1);
    }

    public void initDelay(Application application) {
    }

    /**
     * Deferred part of startup: login configuration runs before the push SDK starts.
     */
    public void initDelay2(Application application) {
        /**
         * 登录模块初始化
         */
        initLoginConfig();

        // 初始化push sdk
        ShPushBusinessManager.getInstance().initSnPushSDK();
    }

    /**
     * 初始化绑定sdk
     */
    private void initBindSDK() {
        // Gives the net-config library its common interface implementation and the sub-router its
        // device interface implementation.
        SnNetConfigManager.getInstance().setSnNetConfigCommonInterface(new SnBindSDKImpl());
        SnSubRouterManager.getInstance().setSnSubRouterDeviceInterface(new SnBindDeviceRouterImpl());
    }

    /**
     * 登录模块参数配置
     */
    private void initLoginConfig() {

        // The environment is compared with equals(), so a null from getDebugOrRelease() throws
        // here.
        boolean isPrd = DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD);

        String splinter_key = "YOUR_SPLINTER_KEY";
        String appkey = "YOUR_APP_KEY";
        // Private key choice: PRD gets its own value, PRE and XZPRE share a second one, and every
        // other environment gets an empty string.
        String RSA_PRIVATE_KEY = isPrd ? "YOUR_PRD_RSA_PRIVATE_KEY" : (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRE) || DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE)) ? "YOUR_RSA_PRIVATE_KEY" : "";
        String RSA_PUBLIC_KEY = "";
        // LoginEnv starts as SIT and changes only for PRD, XZPRE or PRE; the SIT branch sets just
        // the public key. For example, XZPRE gives LoginEnv.PRE and PRE gives LoginEnv.PREN, and
        // both use the same public key as SIT. An environment matching no branch keeps SIT with an
        // empty public key.
        LoginEnv env = LoginEnv.SIT;
        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRD)) {
            env = LoginEnv.PRD;
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
        } else if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.XZPRE)) {
            env = LoginEnv.PRE;
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
        } else if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRE)) {
            env = LoginEnv.PREN;
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
        } else if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.SIT)) {
            RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
        }

        // The arguments are positional, so their order must match the parameter list of
        // LoginConfigManage.init. The login UI builder turns on each listed login page, and the
        // environment switch is shown only when the package's YUNJI_UPLOAD_PRD value is not 1. The
        // Android ID is read from the Application held by the utils singleton.
        LoginConfigManage.getInstance().init(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getApplication(),
                env,
                splinter_key,
                appkey,
                SmartHomeUrlsPassport.loginChannel,
                SmartHomeUrlsPassport.loginTheme,
                AppUtils.getVerName(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome"),
                SmartHomeConfig.getInstance().clientId,
                SmartHomeConfig.getInstance().clientSecret,
                RSA_PRIVATE_KEY,
                RSA_PUBLIC_KEY,
                "YOUR_LOGIN_APP_ID",
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZnlkciI+qxNATzQOOcU8rxtfJxlbjRKEhoz1WhuAFuCe6ZHEh85UjGiG0FN0oBCKoC4aprTlzNDEr/cU2bzTJELhs9xoU80Um364GY0zbMr1qnnSouyv0Wb/sgrB/cTDmw8HNiX77mCmX+R4Un/6Xj3BBpm52CHn3RXI9HeE/xwIDAQAB",
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOuozMgVH/glMcCOIDKjXP83zDmgi6hKvwB9VLQG6RWcxm/lNmB/Uq3LGdKUnm+JBFy1GeHA8oNKLFROF/ebzSqr6kOkuSsAZmcvsvgaigD7cSzIipdfJpE3bZd9y7X8Mq+uDhNKpvlH9lR+OmTgMFAKq8w6QMYY+ksHjWINSDIwIDAQAB",
                new LoginWaysConfig.Builder()
                        .needAccPwdLoginPage(true)                                                                  //是否需要账号密码登录
                        .isSupportRegisterLogin(true)                                                               //是否需要注册
                        .needNeedEbuyLoginPage(true)                                                                //是否需要易购快捷登录
                        .needNeedSMSLoginPage(true)                                                                 //是否需要短信登录
                        .isDisplaySmartHomePrivacy(true)                                                            //显示隐私按钮文案点击，是否跳全量隐私
                        .isNeedEnvironmentChange(AppUtils.getYUNJI_UPLOAD_PRD(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getContext(), "com.mivaro.smarthome") != 1)
                        .build(),
                DeviceUtil.getAndroidID(com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getApplication())
        );
    }
}
