/*
 * Runs the app's launch screen: a privacy-consent gate, app and login setup, an optional
 * welcome-image countdown, then routing to the guide, permission, login or main tab screen. On
 * first launch the privacy statement is opened for a result, and consent leads to afterPermission
 * 300 ms later. Returning users go straight to afterPermission. afterPermission fetches config,
 * registers listeners and starts auto login, whose callbacks record the outcome and call
 * doWelcomeImage. That either shows the cached welcome image with a countdown or calls
 * doLoginBusiness at once, and doLoginBusiness also refreshes the cached image URLs for the next
 * launch. State is shared through the static ShPushBusinessManager.pushBean and through the
 * preference keys "first_enter", "splash_guide_v2", "welcomeImgUrl" and "QUANXIAN_FLAG".
 */
package com.mivaro.smarthome.ui.initial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.mivaro.base.login.AutoLoginResultListener;
import com.mivaro.base.login.ChangeEnvironmentListener;
import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.UserBehaviorReportListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ImageData;
import com.mivaro.smarthome.bean.ImageResp;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.http.task.GetWelcomeImageTask;
import com.mivaro.smarthome.login.LoginActivityManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.activity.PrivacyStatementActivity;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushBusinessManager;
import com.mivaro.smarthome.ui.HomeTabLoginUtils;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.statistics.SolrenorStatisticsProcessor;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.utils.YxLogUtils;
import com.yxpush.lib.utils.YxMessageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classname 启动页
 */
@Route(path = "/startapp/gotoInitailActivity")
public class InitialActivity extends MyBaseActivity {
    /**
     * Tag for the push-message debug logs written by initPushData and afterLogin.
     */
    private static final String TAG = InitialActivity.class.getSimpleName();
    /**
     * Push message that opened the app, filled by initPushData and forwarded to
     * SmartHomeTabActivity as the "pushBean" extra.
     */
    private MessageBean pushBean;

    /**
     * Request code for the privacy statement screen; onActivityResult acts only on results
     * carrying it.
     */
    private static final int AGREE_STATEMENT_CODE = 0;

    /**
     * Result code that each of the three permission callbacks compares before continuing to
     * afterLogin.
     */
    private static final int BASE_PERMISSION_CODE = 1;
    /**
     * 倒计时时长2s
     */
    private static final long MAX_TIME = 2;

    /**
     * Value of "detail" in the launch intent's "bundle" extra; mHandler acts only on "tologin",
     * and the value is also handed to the guide screen.
     */
    private String intentTips;
    /**
     * Read from "splash_guide_v2" with default true, so a fresh install shows the guide;
     * gotoGuideActivity clears the flag.
     */
    private boolean isSplashGuide;
    /**
     * Set by the auto-login callbacks before doWelcomeImage runs; doLoginBusiness reads it to
     * choose the next screen.
     */
    private boolean isAutoLoginSuccess;
    /**
     * Stays true unless the launch intent carries a "bundle" extra; it is forwarded to the guide
     * screen.
     */
    private boolean goMainActivity = true;
    /**
     * Welcome image target; the runnable makes it and the advertisement views visible on the first
     * countdown tick.
     */
    private ImageView mInitialBackgroundIv;
    private TextView mAdvertisementTv;
    private TextView mAdvertisementCloseTv;
    private TextView mAdvertisementCountdownTv;
    private TextView mAdvertisementCloseBackgroundTv;
    /**
     * Skip control; a click cancels the pending countdown tick and routes immediately.
     */
    private View mAdvertisementCloseClick;


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1034 is handled; it opens the main tab, or opens login when intentTips
            // is "tologin" and goMainActivity is false.
            if (msg.what == 1034) {
                if (goMainActivity) {
                    if (mContext == null) return;
                    Intent intent = new Intent(mContext, SmartHomeTabActivity.class);
                    if (pushBean != null) {
                        intent.putExtra("pushBean", pushBean);
                    }
                    startActivity(intent);
                    // The static push bean is cleared after forwarding so a later launch does not
                    // reopen the same message.
                    ShPushBusinessManager.pushBean = null;
                    finish();
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_null);

                } else {
                    switch (intentTips) {
                        case "tologin":
                            ModuleManager.gotoLoginActivity(null);
                            finish();
                            overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_null);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Opens the main tab with any pending push bean, clears the static copy and closes this screen
     * with a fade; the permission callbacks and doLoginBusiness end here.
     */
    private void afterLogin() {
        Intent intent = new Intent(InitialActivity.this, SmartHomeTabActivity.class);
        if (pushBean != null) {
            YxLogUtils.d(TAG, "yxInfo = " + pushBean.toString());
            intent.putExtra("pushBean", pushBean);
        }
        startActivity(intent);
        ShPushBusinessManager.pushBean = null;
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        APP_STATUS = 1;
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // A launcher tap on a running task sets FLAG_ACTIVITY_BROUGHT_TO_FRONT; this screen then
        // closes so the startup flow does not run a second time over the existing task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        // Runs before the privacy check, but it returns at once while "first_enter" is still true.
        initPushData();

        // Glide caches everything on disk only when storage access is already granted: all-files
        // access on Android 11 and later, and the read and write storage permissions below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11 授权检查
            if (Environment.isExternalStorageManager()) {//拿到全部文件访问权限
                ImageLoaderUtil.mDiskCacheStrategy = DiskCacheStrategy.ALL;
            }
        } else {//Android 11以下 授权检查
            if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                ImageLoaderUtil.mDiskCacheStrategy = DiskCacheStrategy.ALL;
            }
        }
        setContentView(com.mivaro.startapp.R.layout.activity_initial);
        mInitialBackgroundIv = findViewById(com.mivaro.startapp.R.id.initial_background_iv);
        mAdvertisementTv = findViewById(com.mivaro.startapp.R.id.advertisement_tv);
        mAdvertisementCloseTv = findViewById(com.mivaro.startapp.R.id.advertisement_close_tv);
        mAdvertisementCloseTv = findViewById(com.mivaro.startapp.R.id.advertisement_close_tv);
        mAdvertisementCountdownTv = findViewById(com.mivaro.startapp.R.id.advertisement_countdown_tv);
        mAdvertisementCloseBackgroundTv = findViewById(com.mivaro.startapp.R.id.advertisement_background);
        mAdvertisementCloseClick = findViewById(com.mivaro.startapp.R.id.advertisement_close);
        // A click works only while mHandler2 exists; removing the runnable first stops the
        // countdown from calling doLoginBusiness a second time.
        mAdvertisementCloseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler2 != null) {
                    mHandler2.removeCallbacks(runnable);
                    doLoginBusiness();
                }
            }
        });
        //隐私策略
        privacyState();
    }

    /**
     * 隐私策略
     */
    private void privacyState() {
        // "first_enter" defaults to true, so a fresh install sees the statement; onActivityResult
        // sets it false after consent.
        if (ApplicationUtils.getInstance().readPreferencesBoolean("first_enter", true)) {
            if (mContext == null) return;
            Intent intentState = new Intent(mContext, PrivacyStatementActivity.class);
            startActivityForResult(intentState, AGREE_STATEMENT_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            //隐私策略已勾选，初始化延迟加载的第三方
            DelayInitManager.getInstance().getDelayInitInterface().delayInit(getApplication());
            afterPermission();
        }
    }

    /**
     * Both privacy paths meet here: adds the auto-login cookie, runs initAPP and preloads React
     * Native.
     */
    public void afterPermission() {
        CookieUtils.getInstance().addAutoLoginValueToCookie();
        initAPP();
        //预加载RN
        ReactNativeHostUtils.getInstance().loadRN();
    }

    public void initAPP() {
        isSplashGuide = ApplicationUtils.getInstance().readPreferencesBoolean("splash_guide_v2", true);
        Intent intent = getIntent();
        // Any "bundle" extra turns goMainActivity off, even when it holds no "detail" value, in
        // which case intentTips stays null.
        if (null != intent && null != intent.getExtras() && null != intent.getExtras().getBundle("bundle")) {
            Bundle b = intent.getExtras().getBundle("bundle");
            if (null != b) {
                intentTips = b.getString("detail");
            }
            goMainActivity = false;
        }
        // Clears the fresh-config flag before the request; either callback then runs initApp, with
        // null data on failure.
        GetConfigManager.hasGetNewConfig = false;
        GetConfigManager.getConfig(new GetConfigManager.CallBack() {
            @Override
            public void fail(String msg) {
                HomeTabLoginUtils.getInstance().initApp(null);
            }

            @Override
            public void success(int status, HomeAdvData data) {
                HomeTabLoginUtils.getInstance().initApp(data);
            }
        });
        HomeTabLoginUtils.getInstance().doReport(ApplicationUtils.getInstance().getContext());
        //设置自动登录结果及环境切换的监听
        setLoginListener();
        CommunicateManager.getInstance().setUserBehaviorReportListener(new UserBehaviorReportListener() {
            @Override
            public void reportBehavior(String activeCode, String key, String value) {
                UserActiveReport.userActiveReport(activeCode, key, value);
                LogX.e("reportBehavior" + activeCode + "  " + key + "  " + value);
            }
        });
        // Starts auto login; its result comes back through the listener set in setLoginListener
        // and drives the rest of startup.
        LoginListenersManager.getInstance().autoLogin();
    }

    private void setLoginListener() {
        // Clears any earlier login-success callback before installing the auto-login listener.
        LoginActivityManager.getInstance().setLoginSuccessCallBack(null);
        LoginActivityManager.getInstance().setAutoListener(new AutoLoginResultListener() {
            @Override
            public void loginSuccess(String json) {
                // Both outcomes record the result first, because doWelcomeImage can reach
                // doLoginBusiness, which reads isAutoLoginSuccess.
                isAutoLoginSuccess = true;
                doWelcomeImage();
                LogX.e("===suoliya===AutoLogin===", json);
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                if (null != userBean) {
                    SolrenorStatisticsProcessor.setUserId(userBean.custNum);
                }
            }

            @Override
            public void fail() {
                isAutoLoginSuccess = false;
                // A failed auto login passes false to newPushSubOrUnSub before the welcome flow
                // continues.
                ApplicationUtils.getInstance().newPushSubOrUnSub(false);
                doWelcomeImage();
                LogX.e("===suoliya===AutoLogin===fail");
            }
        });
        /***
         * 设置环境切换的回调
         */
        LoginListenersManager.getInstance().setChangeEnvironmentListener(new ChangeEnvironmentListener() {
            @Override
            public void environmentChanged(LoginEnv env) {
                // Environments are remapped before saving: PREN is saved as PRE, PRE as XZPRE, and
                // any other value is saved unchanged.
                if (env == LoginEnv.PREN) {
                    DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.PRE);
                } else if (env == LoginEnv.PRE) {
                    DebugOrRelease.savePreOrSit(SmartHomeConfig.Env.XZPRE);
                } else {
                    DebugOrRelease.savePreOrSit(env);
                }
                // After a switch the user is logged out with cookies cleared, this screen closes
                // and the app reloads, but only while the activity is still available.
                if (getActivity() != null) {
                    ApplicationUtils.getInstance().logonOutWithClearCookie();
                    getActivity().finish();
                    reLoadApp();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AGREE_STATEMENT_CODE) {
                //隐私策略已同意
                ApplicationUtils.getInstance().savePreferencesBoolean("first_enter", false);
                try {
                    // The handler belongs to the main thread, so afterPermission runs there 300 ms
                    // after the statement returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            afterPermission();
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Declining the statement closes this screen and then the app.
            if (requestCode == AGREE_STATEMENT_CODE) {
                finish();
                closeApp();
            }
        }
    }

    /**
     * 权限通过
     *
     * @param resultCode
     */
    @Override
    public void permissinSucceed(int resultCode) {
        // Granted, refused and failing outcomes all continue to afterLogin, so the main tab opens
        // whatever the user chose.
        if (resultCode == BASE_PERMISSION_CODE) {
            afterLogin();
        }
    }

    /**
     * 权限拒绝
     *
     * @param resultCode
     */
    @Override
    public void permissionRefused(int resultCode) {
        if (resultCode == BASE_PERMISSION_CODE) {
            afterLogin();
        }
    }

    /**
     * 权限失败
     *
     * @param resultCode
     */
    @Override
    public void permissionFailing(int resultCode) {
        if (resultCode == BASE_PERMISSION_CODE) {
            afterLogin();
        }
    }

    private void initPushData() {
        // Push data is ignored until privacy consent has been given.
        if (ApplicationUtils.getInstance().readPreferencesBoolean("first_enter", true)) {
            return;
        }
        YxMessage yxMessage = null;
        String msgId = getIntent().getStringExtra("msgId");
        String actionType = getIntent().getStringExtra("actionType");
        String action = getIntent().getStringExtra("action");
        String actionParam = getIntent().getStringExtra("actionParam");
        // Any one of the four extras is enough to build a bean; missing fields stay null, and the
        // bean is also stored statically.
        if (msgId != null || actionType != null || action != null || actionParam != null) {
            MessageBean bean = new MessageBean();
            bean.setMsgId(msgId);
            bean.setActionType(actionType);
            bean.setAction(action);
            bean.setCustomDict(actionParam);
            ShPushBusinessManager.pushBean = bean;
        }
        // The static bean wins over nothing, so a bean stored before this screen was created is
        // reused.
        if (ShPushBusinessManager.pushBean != null) {
            pushBean = ShPushBusinessManager.pushBean;
        }
        if (pushBean != null) {
            YxLogUtils.d(TAG, "yxInfo = " + pushBean.toString());
        } else {
            // Without a bean, only device push categories 6 and 3 are parsed, with the OPPO and
            // HuaWei helpers; other categories leave pushBean null.
            int devicePushCategory = YxPushManager.getDevicePushCategory();
            if (devicePushCategory == 6) {
                yxMessage = YxMessageUtils.initYxMessageFromOPPO(this, getIntent());
            } else if (devicePushCategory == 3) {
                yxMessage = YxMessageUtils.initYxMessageFromHuaWei(this, getIntent());
            }
            if (yxMessage != null) {
                pushBean = new MessageBean();
                pushBean.setMsgId(yxMessage.getMsgId());
                pushBean.setActionType(yxMessage.getActionType());
                pushBean.setAction(yxMessage.getAction());
                String content = yxMessage.getActionParam();
                pushBean.setCustomDict(content);
                YxLogUtils.d(TAG, "yxInfo = " + pushBean.toString());
            }
        }
    }

    /**
     * 判断是否需要权限
     */
    private void isNeedShowPermissionTips() {
        LogX.e("readPreferencesInt" + ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG", false));
        // When "QUANXIAN_FLAG" is true the main tab opens directly; otherwise the permission
        // screen opens and this one closes.
        if (ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG", false)) {
            afterLogin();
        } else {
            ModuleManager.gotoPermissionActivity(mContext);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // A pending countdown tick is removed so it cannot touch views or route after this screen
        // is gone.
        if (mHandler2 != null) {
            mHandler2.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Countdown counter: displayImage sets it to MAX_TIME and each tick decrements it, ending at
     * -1.
     */
    public long curTime = 0;
    public Handler mHandler2 = new Handler();

    // 每个1秒执行此方法
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The displayed number is curTime plus one, so the countdown reads 3, 2, 1 rather than
            // ending at 0.
            mAdvertisementCountdownTv.setText(curTime + 1 + "");
            if (curTime > 0) {
                if (curTime >= MAX_TIME) {
                    mInitialBackgroundIv.setVisibility(View.VISIBLE);
                    mAdvertisementTv.setVisibility(View.VISIBLE);
                    mAdvertisementCloseTv.setVisibility(View.VISIBLE);
                    mAdvertisementCountdownTv.setVisibility(View.VISIBLE);
                    mAdvertisementCloseBackgroundTv.setVisibility(View.VISIBLE);
                    mAdvertisementCloseClick.setVisibility(View.VISIBLE);
                }
                mHandler2.postDelayed(this, 1000); // 1s后继续执行此runnable
            } else {
                doLoginBusiness();
            }
            curTime--;
        }
    };

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    /**
     * @description 欢迎图片展示并开始倒计时
     */
    private void displayImage(String url) {
        // Posted to the UI thread, which owns the image view and mHandler2.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Image loading needs mContext to be an Activity; otherwise no image is shown and
                // no countdown starts.
                if (mContext == null || !(mContext instanceof Activity)) return;
                ImageLoaderUtil.getInstance().displayImage(mContext, -1, url, mInitialBackgroundIv);
                curTime = MAX_TIME;
                // Removing any pending tick before posting the first one means repeated calls
                // restart a single countdown instead of running two.
                mHandler2.removeCallbacks(runnable);
                mHandler2.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * @description 登录成功或者登录失败后 跳转的操作
     */
    private void doLoginBusiness() {
        // The welcome-image request only refreshes the saved URLs for the next launch; routing
        // below does not wait for it.
        getWelcomeImage();
        // With the guide pending, both outcomes go to the guide. Otherwise a success checks the
        // permission flag, while a failure logs out with cookies cleared and opens the main tab.
        if (isAutoLoginSuccess) {
            if (isSplashGuide) {
                gotoGuideActivity();
            } else {
                isNeedShowPermissionTips();
            }
        } else {
            if (isSplashGuide) {
                gotoGuideActivity();
            } else {
                ApplicationUtils.getInstance().logonOutWithClearCookie();
                afterLogin();
            }
        }
    }

    /**
     * @description 欢迎页面的处理
     */
    private void doWelcomeImage() {
        String url = ApplicationUtils.getInstance().readPreferencesString("welcomeImgUrl", "");
        // With no saved URL, for example on the first launch before getWelcomeImage has saved one,
        // routing happens at once without a countdown.
        if (url == null || url.equals("")) {
            doLoginBusiness();
        } else {
            displayImage(url);
        }

    }


    /**
     * 进入 引导页
     */
    private void gotoGuideActivity() {
        // The flag is cleared before the guide starts so it appears only once; the current launch
        // state travels with the intent.
        ApplicationUtils.getInstance().savePreferencesBoolean("splash_guide_v2", false);
        Intent intent = new Intent(this, GuideGifViewActivity.class);
        intent.putExtra("intentTips", intentTips);
        intent.putExtra("isAutoLoginSuccess", isAutoLoginSuccess);
        intent.putExtra("goMainActivity", goMainActivity);
        startActivity(intent);
        finish();
    }


    /**
     * @description 欢迎图片加载-获取
     */
    private void getWelcomeImage() {
        // Offline, no request is sent and the previously saved URLs stay as they are.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            return;
        }
        GetWelcomeImageTask getWelcomeImageTask = new GetWelcomeImageTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", "1");
            // Asks for image types 1, 2 and 3, which the listener maps to the start, home header
            // and "my" header URLs.
            jsonObject.put("imageType", "1,2,3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getWelcomeImageTask.setHeadersTypeAndParamBody(2, jsonObject.toString());
        getWelcomeImageTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result, or JSON that cannot be parsed, returns without saving
                // anything.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    String resultJson = (String) result.getData();
                    ImageResp imageRespList = null;
                    try {
                        Gson gson = new Gson();
                        imageRespList = gson.fromJson(resultJson, ImageResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getWelcomeImage:e=" + e);
                    }
                    if (imageRespList == null) {
                        return;
                    }
                    List<ImageData> datas = imageRespList.getData();
                    String startUrl = "";
                    String homeHeaderUrl = "";
                    String myHeaderUrl = "";
                    if (datas != null) {
                        // Null entries are skipped, and a later entry of the same type overwrites
                        // an earlier one.
                        for (ImageData imageData : datas) {
                            if (imageData == null) {
                                continue;
                            }
                            String imageType = imageData.getImageType();
                            if ("1".equals(imageType)) {
                                startUrl = imageData.getImageUrl();
                            } else if ("2".equals(imageType)) {
                                homeHeaderUrl = imageData.getImageUrl();
                            } else if ("3".equals(imageType)) {
                                myHeaderUrl = imageData.getImageUrl();
                            }
                        }
                    }
                    //保存开机页图片的url
                    ApplicationUtils.getInstance().savePreferencesString("welcomeImgUrl", startUrl);
                    //保存首页头部背景图url
                    ApplicationUtils.getInstance().savePreferencesString("homeHeadBgUrl", homeHeaderUrl);
                    //保存'我的'页头部背景图url
                    ApplicationUtils.getInstance().savePreferencesString("myHeadBgUrl", myHeaderUrl);
                }
            }
        });
        // The task runs with the headers and body set above, and its result is handled by the
        // listener registered before it.
        getWelcomeImageTask.execute();
    }
}
