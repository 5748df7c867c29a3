/*
 * Runs the app's main screen. Three bottom tabs swap a discuss, health or settings fragment into
 * one container, and the health fragment is where all device status ends up. On creation it starts
 * a monitor service, checks for an app update, binds the BLE service (registering itself as
 * listener once connected), configures push and uploads user info with location. Device events
 * arrive two ways, as broadcasts matched by makeGattUpdateIntentFilter and as bleStateChange
 * callbacks, and both end in HealthFragment calls or notice dialogs. The static mContext and
 * several application-wide flags are set here and cleared in onDestroy.
 */
package com.wellarix.smartpregnancy.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.device.MyDeviceOtaActivity;
import com.wellarix.smartpregnancy.activity.fragment.DiscuzFragment;
import com.wellarix.smartpregnancy.activity.fragment.HealthFragment;
import com.wellarix.smartpregnancy.activity.fragment.SettingFragment;
import com.wellarix.smartpregnancy.algorithm.CalculateRequestData;
import com.wellarix.smartpregnancy.algorithm.HomeGrandCercleResult;
import com.wellarix.smartpregnancy.ble.BLeService;
import com.wellarix.smartpregnancy.ble.BleServiceListener;
import com.wellarix.smartpregnancy.ble.BoundIsarahDevice;
import com.wellarix.smartpregnancy.ble.DataSyncRule;
import com.wellarix.smartpregnancy.ble.HandleBatteryLevel;
import com.wellarix.smartpregnancy.cache.CacheManager;
import com.wellarix.smartpregnancy.entity.GlobalLockList;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.service.MonitorService;
import com.wellarix.smartpregnancy.service.UpdateService;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_CommenSetting;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.APKUpdate;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.AlarmClockUtils;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.DateUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyLocationManager;
import com.wellarix.smartpregnancy.utils.PrintLog;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements BleServiceListener so the bound BLE service can call bleStateChange and
 * bleDataChange, and HandleBatteryLevel for the four battery warnings, which the broadcast
 * receiver also calls directly.
 */
public class HomeActivity extends BaseFragmentActivity implements
        BleServiceListener, HandleBatteryLevel {
    /**
     * Fragment currently shown. changeFragment compares against it and hides it before showing the
     * next one. It stays null only until the first tab click in onCreate.
     */
    private Fragment mFragment;
    private TextView tv_discuz, tv_my, tv_health;
    private DiscuzFragment mDiscuzFragment;
    private HealthFragment mHealthFragment;
    private SettingFragment mSettingFragment;
    /**
     * Static handle to the live instance, set in onCreate and set back to null in onDestroy. The
     * runnables below use it as their Context.
     */
    public static HomeActivity mContext;
    /**
     * Shared statically because ConfigUmengPush assigns it on the UI thread and the alias thread
     * reads it afterwards.
     */
    public static PushAgent mPushAgent;
    private BoundIsarahDevice mSmartDeviceBound;

    /**
     * Used only by bleSyncSucceed, which posts mRunnableSyncDismiss here 800 ms after reporting
     * success.
     */
    private Handler mHandlerSyncDismiss = new Handler();
    private Runnable mRunnableSyncDismiss = new Runnable() {
        @Override
        public void run() {
            mHealthFragment.deviceSyncSucceed();
        }
    };

    private MyLocationManager mLocation;
    /**
     * Last coordinates from the location callback. They stay 0.0 until a fix arrives, and
     * upUserCustomInfo sends whatever values are current when its thread runs.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private Handler mHandlerPreDo = new Handler();
    /**
     * Runs 500 ms after initVar posts it. It creates the alarm helper, then shows bound-failed or
     * not-bound on the health fragment. It relies on mHealthFragment having been created by the
     * onClick(tv_health) call in onCreate.
     */
    private Runnable mRunnablePreDo = new Runnable() {
        @Override
        public void run() {
            // 开启闹钟
            AlarmClockUtils mClockUtils = new AlarmClockUtils(mContext, true);
            // 检查绑定状态，2：绑定失败
            mSmartDeviceBound = BoundIsarahDevice
                    .getInstance(getApplicationContext());
            int boundState = mSmartDeviceBound.checkBoundState();

            if (boundState == 2) {
                mHealthFragment.deviceBoundFailed();
            } else {
                mHealthFragment.deviceNotBound();
            }
        };
    };

    /**
     * Limits the location-based upload to at most one per activity instance.
     */
    private boolean hasUploadGps = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellarix_activity_home);
        mContext = this;
        // initView must come first, because the tab click uses the TextViews it finds. The click
        // must come before initVar so mHealthFragment exists when the delayed runnable and the
        // receiver need it.
        initView();
        onClick(tv_health);
        initVar();

        Intent monitorIntent = new Intent(this, MonitorService.class);
        startService(monitorIntent);

        /** 检测是否升级 */
        APKUpdate.checkVersionUpdate(this);

        // 绑定Service
        Intent intentService = new Intent(this, BLeService.class);
        // The null check matters because onPause and onDestroy set mServiceConnection to null
        // after unbinding. Here the field initializer has already set it.
        if (this.mServiceConnection != null) { // 进入页面后绑定BLE蓝牙服务。
            this.bindService(intentService, this.mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }

        ConfigUmengPush();
    }

    /**
     * Enables or disables the push agent from the stored receive setting, and turns debug mode off
     * in both branches. When push is enabled and a registration id exists, a background thread
     * registers the logged-in user id as an alias. Failures are only logged.
     */
    private void ConfigUmengPush() {
        boolean isReceive = SP_CommenSetting.isReceive(this);
        mPushAgent = PushAgent.getInstance(this);
        if (isReceive) {
            mPushAgent.enable();
            String deviceToken = UmengRegistrar.getRegistrationId(this);
            // Both a null and an empty registration id skip alias registration. The id itself is
            // only checked, never passed on.
            if (deviceToken != null && !"".equals(deviceToken)) {
                Logger.i("HomeActivity",
                        "----------------- DEVICE_TOKEN GETTED");
                // The alias calls run off the UI thread, since addAlias is called synchronously
                // and its boolean result is used.
                Thread aliasThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginInfo userLoginInfo = SP_LoginInfo
                                .getLoginInfo(SmartPregnancyApplication.context);
                        try {
                            // A second attempt is made only when the first returns false. An
                            // exception from the first attempt goes straight to the catch with no
                            // retry.
                            if (mPushAgent.addAlias(userLoginInfo.id, "wellarix")) {
                                Logger.i("HomeActivity",
                                        "------------------- addAlias succeed");
                            } else {
                                // 再试一次
                                if(mPushAgent.addAlias(userLoginInfo.id, "wellarix")){
                                    Logger.i("HomeActivity",
                                            "------------------- addAlias succeed, second time");
                                }else{
                                    Logger.i("HomeActivity",
                                            "------------------ addAlias failed");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("HomeActivity",
                                    "------------------- addAlias exception");
                        }
                    }
                });
                aliasThread.start();
            } else {
                Logger.i("HomeActivity",
                        "----------------------- Device_token is nulll");
            }
        } else {
            mPushAgent.disable();
        }

        mPushAgent.setDebugMode(false);
    }

    /**
     * Marks the home activity as existing, records an install flag, starts a location request and
     * schedules the bound-state check.
     */
    private void initVar() {
        SmartPregnancyApplication.mExistHomeActivity = true;
        // The flag is written only while the stored value equals the empty string, so later
        // launches leave the first value in place.
        if ("".equals(SPUtils.getPreferenceString(this, "has_installed"))) {
            SPUtils.setPreference(getApplicationContext(), "has_installed",
                    "hasInstalled");
        }
        mLocation = new MyLocationManager(mContext);
        mLocation.updateLocation(new MyLocationManager.LocationCallBack() {
            @Override
            public void onCurrentLocation(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Uploads once, on the first fix whose latitude and longitude are both above
                    // zero. The is_location flag follows isOPen. The manager is then destroyed so
                    // no more callbacks arrive.
                    if ((!hasUploadGps) && (latitude > 0 && longitude > 0)) {
                        hasUploadGps = true;
                        if (mLocation.isOPen(mContext))
                            upUserCustomInfo(true);
                        else
                            upUserCustomInfo(false);
                        mLocation.destoryLocationManager(); // 用完销毁位置管理器
                    }
                }
            }
        });
        mHandlerPreDo.postDelayed(mRunnablePreDo, 500);

        // If no qualifying fix has arrived by the time this runs, user info is sent at once with
        // the location flag false and the current coordinates. A later positive fix still causes a
        // second upload, because hasUploadGps is only set in the callback.
        if (!hasUploadGps) {
            upUserCustomInfo(false);
        }
    }

    /**
     * Builds the user info parameters on a new thread and sends them through BussinessNetEngine
     * with this activity. Yes/no fields use "1" and "2": is_loca comes from the argument and
     * is_push from the periodic-push setting. Coordinates are read when the thread runs, not when
     * it is started.
     */
    private void upUserCustomInfo(final boolean is_location) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                UserLoginInfo userInfo = SP_LoginInfo
                        .getLoginInfo(SmartPregnancyApplication.context);
                List bnv = CommonUtil
                        .getNameValuePairInstans();
                // Reads userInfo.id without a null check, so a stored login record is expected at
                // this point.
                bnv.add(new BasicNameValuePair("uid", userInfo.id));
                bnv.add(new BasicNameValuePair("longitude", Double
                        .toString(longitude)));
                bnv.add(new BasicNameValuePair("latitude", Double
                        .toString(latitude)));
                bnv.add(new BasicNameValuePair("mobile_type", PrintLog
                        .getPhoneType()));
                bnv.add(new BasicNameValuePair("client_version", PrintLog
                        .getAppVersionName(HomeActivity.this)));
                if (is_location)
                    bnv.add(new BasicNameValuePair("is_loca", "1"));
                else
                    bnv.add(new BasicNameValuePair("is_loca", "2"));
                if (SP_CommenSetting.isPeriodicPush(HomeActivity.this))
                    bnv.add(new BasicNameValuePair("is_push", "1"));
                else
                    bnv.add(new BasicNameValuePair("is_push", "2"));

                // ext is always sent as an empty string.
                bnv.add(new BasicNameValuePair("ext", ""));
                BussinessNetEngine.upUserCustomInfoRequest(bnv,
                        HomeActivity.this);
            }
        }).start();

    }

    /**
     * Dispatches device broadcasts by action string. Sync start, end and error update the health
     * fragment, and the four battery levels call the HandleBatteryLevel methods. An OTA request
     * opens MyDeviceOtaActivity with the broadcast's extras, and a power interruption shows a
     * notice on the current activity. ACTION_RTD_T and ACTION_RTD_BATTERY_LEVEL_NORMAL match no
     * branch, so they are only logged.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        String TAG = "HomeActivity";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, action);
            if ("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END".equals(action)) {
                bleSyncSucceed();
            } else if ("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_ERROR".equals(action)) {
                bleSyncFailed();
            } else if ("com.wellarix.smartpregnancy.ACTION_OTA_REQUEST".equals(action)) {
                // The application flag keeps a second OTA screen from opening while the device
                // screen is already showing.
                if (!SmartPregnancyApplication.mExistMyDeviceActivity) {
                    Intent intentOta = new Intent();
                    // Forwards every extra from the broadcast, so the OTA screen receives whatever
                    // the sender attached.
                    intentOta.putExtras(intent.getExtras());
                    intentOta.setClass(HomeActivity.this,
                            MyDeviceOtaActivity.class);
                    startActivity(intentOta);
                }

            } else if ("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL1".equals(action)) {
                handleBL1();
            } else if ("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL2".equals(action)) {
                handleBL2();
            } else if ("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL3".equals(action)) {
                handleBL3();
            } else if ("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL4".equals(action)) {
                handleBL4();
            } else if ("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_START".equals(action)) {
                bleSyncing();
            } else if ("com.wellarix.smartpregnancy.ACTION_POWER_INTERRUPT".equals(action)) {
                // Shown on whichever activity is current, not necessarily this one, so the notice
                // appears over any screen of the app.
                ShowCustomDialog.showCustomDialogNotify(
                        ActivityUtil.getInstance().getCurrentActivity(),
                        "您的设备曾经断电", "断电后的数据已经丢失，但现在可以正常使用了",
                        R.drawable.house_kiten_oven_closed);
            }
        }
    };

    /**
     * This action list must stay in step with the branches in mGattUpdateReceiver. An action
     * handled there but missing here is never delivered.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_T");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_START");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_ERROR");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL1");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL2");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL3");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL4");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_RTD_BATTERY_LEVEL_NORMAL");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_OTA_REQUEST");
        intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_POWER_INTERRUPT");
        return intentFilter;
    }

    /**
     * Shows mFragmentTo in R.id.fragment_content, adding it on first use and otherwise only
     * toggling visibility, so each tab keeps its fragment's state. Clicking the tab already shown
     * does nothing. Example: the first call (mFragment null) adds health; switching to discuss
     * hides health and adds discuss; going back hides discuss and shows health.
     */
    public void changeFragment(Fragment mFragmentTo) {
        if (mFragment != mFragmentTo) {
            FragmentTransaction ta = supportFragmentManager.beginTransaction();
            if (!mFragmentTo.isAdded()) { // 假如fragment没有被添加
                if (mFragment != null) {
                    ta.hide(mFragment).add(R.id.fragment_content, mFragmentTo)
                            .commit();
                } else {
                    ta.add(R.id.fragment_content, mFragmentTo).commit();
                }
            } else { // 如果被添加过
                // Reached only for a fragment this method added earlier, and by then it has also
                // set mFragment.
                ta.hide(mFragment).show(mFragmentTo).commit();
            }
            mFragment = mFragmentTo;
        }
    }

    /**
     * Looks up the three tabs and routes their clicks to onClick. The receiver registered here is
     * unregistered in onDestroy, and registration happens once per onCreate.
     */
    private void initView() {
        tv_discuz = (TextView) findViewById(R.id.title_discuz);
        tv_my = (TextView) findViewById(R.id.title_my);
        tv_health = (TextView) findViewById(R.id.title_health);
        tv_discuz.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        tv_health.setOnClickListener(this);
        // 绑定广播接收器
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Resets all three tabs to their unselected icon and color, then overrides only the tab whose
     * id matches. An unknown id leaves all three unselected.
     */
    private void changeFootSatus(int res) {
        Drawable drawable_discuz = getResources().getDrawable(
                R.drawable.bg_time_picker_cancel_selected);
        // setCompoundDrawables uses the drawable's current bounds, so each drawable needs
        // setBounds first or it is drawn with empty bounds.
        drawable_discuz.setBounds(0, 0, drawable_discuz.getMinimumWidth(),
                drawable_discuz.getMinimumHeight());
        tv_discuz.setCompoundDrawables(null, drawable_discuz, null, null);

        Drawable drawable_health = getResources().getDrawable(
                R.drawable.bg_white);
        drawable_health.setBounds(0, 0, drawable_health.getMinimumWidth(),
                drawable_health.getMinimumHeight());
        tv_health.setCompoundDrawables(null, drawable_health, null, null);

        Drawable drawable_my = getResources().getDrawable(
                R.drawable.bind_anim_01);
        drawable_my.setBounds(0, 0, drawable_my.getMinimumWidth(),
                drawable_my.getMinimumHeight());
        tv_my.setCompoundDrawables(null, drawable_my, null, null);

        // Every tab first gets the same unselected color resource; the selected tab gets the
        // second resource id below.
        tv_discuz.setTextColor(getResources().getColor(2131034130));
        tv_health.setTextColor(getResources().getColor(2131034130));
        tv_my.setTextColor(getResources().getColor(2131034130));

        switch (res) {
            case R.id.title_discuz:
                Drawable drawable = getResources().getDrawable(
                        R.drawable.bg_time_picker_confirm_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv_discuz.setCompoundDrawables(null, drawable, null, null);
                tv_discuz.setTextColor(getResources().getColor(
                        2131034133));
                break;
            case R.id.title_health:
                Drawable drawable_h = getResources().getDrawable(
                        R.drawable.bg_weight_target);
                drawable_h.setBounds(0, 0, drawable_h.getMinimumWidth(),
                        drawable_h.getMinimumHeight());
                tv_health.setCompoundDrawables(null, drawable_h, null, null);
                tv_health.setTextColor(getResources().getColor(
                        2131034133));
                break;
            case R.id.title_my:
                Drawable drawable_m = getResources().getDrawable(
                        R.drawable.bind_anim_02);
                drawable_m.setBounds(0, 0, drawable_m.getMinimumWidth(),
                        drawable_m.getMinimumHeight());
                tv_my.setCompoundDrawables(null, drawable_m, null, null);
                tv_my.setTextColor(getResources().getColor(
                        2131034133));
                break;
        }
    }

    /**
     * Handles tab clicks. Each fragment is created on the first click and reused after that. Each
     * click also updates the footer and logs an analytics event.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_discuz:
                if (mDiscuzFragment == null) {
                    mDiscuzFragment = new DiscuzFragment();
                }
                changeFragment(mDiscuzFragment);
                changeFootSatus(R.id.title_discuz);
                MobclickAgent.onEvent(HomeActivity.this, "Bottom_GroupClick");
                break;
            case R.id.title_health:
                if (mHealthFragment == null) {
                    mHealthFragment = new HealthFragment();
                }
                changeFragment(mHealthFragment);
                changeFootSatus(R.id.title_health);
                MobclickAgent.onEvent(HomeActivity.this, "Bottom_MainClick");
                break;
            case R.id.title_my:
                if (mSettingFragment == null) {
                    mSettingFragment = new SettingFragment();
                }
                changeFragment(mSettingFragment);
                changeFootSatus(R.id.title_my);
                MobclickAgent.onEvent(HomeActivity.this, "Bottom_SettingClick");
                break;
        }
    }

    /**
     * Feeds analytics session timing. onPause reports the matching pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // When the activity is finishing, the service is unbound here and the field set to null,
        // so onDestroy does not unbind the same connection again, which Android rejects with an
        // exception.
        if (this.isFinishing()) {
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
                mServiceConnection = null;
            }
        }
    }

    /**
     * Any message resets the back-press counter. onKeyDown posts one 2000 ms after every back
     * press.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            backCount = 0;
        }
    };

    int backCount = 0;

    /**
     * Back needs two presses to exit. The first shows a hint and sets backCount to 1. A second
     * press before the reset stops the monitor and update services, has the health fragment commit
     * its circle, clears all locks and the sleep and bbt caches, then exits through ActivityUtil.
     * Example: presses 1.5 s apart exit; presses 2.5 s apart only show the hint again. Back is
     * always consumed; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backCount == 0) {
                    showToast("再按一次退出程序");
                    backCount++;
                } else {
                    Intent intent = new Intent(this, MonitorService.class);
                    stopService(intent);
                    intent = new Intent(this, UpdateService.class);
                    stopService(intent);
                    mHealthFragment.commitCircleGoToPastPages();
                    GlobalLockList.getInstans(mContext).clearListAll();// 清除所有锁
                    CacheManager.getInstance().clearCache(
                            HomeActivity.this, "key_sleep");
                    CacheManager.getInstance().clearCache(
                            HomeActivity.this, "key_bbt");
                    ActivityUtil.getInstance().AppExit(mContext);
                }
                handler.sendEmptyMessageDelayed(0, 2000);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases everything onCreate set up: the application flag, the static instance, both
     * algorithm singletons, the receiver and the listener registration on the BLE service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartPregnancyApplication.mExistHomeActivity = false;
        mContext = null;
        CalculateRequestData.clearInstance();
        HomeGrandCercleResult.clear();
        unregisterReceiver(mGattUpdateReceiver);
        if (SmartPregnancyApplication.mBLeService != null) {
            SmartPregnancyApplication.mBLeService.removeBleServiceListener(HomeActivity.this);
        }
        // 解绑Service
        if (this.mServiceConnection != null) {
            this.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    /**
     * Makes the bound BLE service reachable app-wide through the application's static field and
     * registers this activity for its callbacks. Disconnection reverses both.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the binder is BLeService.LocalBinder; any other binder type throws
            // ClassCastException here.
            SmartPregnancyApplication.mBLeService = ((BLeService.LocalBinder) service)
                    .getService();
            SmartPregnancyApplication.mBLeService.addBleServiceListener(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (SmartPregnancyApplication.mBLeService != null) {
                SmartPregnancyApplication.mBLeService.removeBleServiceListener(HomeActivity.this);
            }
            SmartPregnancyApplication.mBLeService = null;

        }
    };

    /**
     * Decides whether a full data sync should start. If one is already flagged as needed, it
     * requests RSSI with argument 10 unless a sync is in progress. Otherwise it starts one only
     * when today is not synced, today's temperature has not returned and now is outside the
     * invalid time range. Any other case clears the flag and tells the health fragment binding is
     * finished.
     */
    public void checkSyncBigData() {
        if (SmartPregnancyApplication.isNeedSyncBigData) {
            if (SmartPregnancyApplication.mSyncState != SmartPregnancyApplication.SyncState.SYNCING)
                SmartPregnancyApplication.mBLeService.getRssi(10);
        } else {

            boolean isBbtSucceed = DataSyncRule.isTodayBbtSynced();// 体温是否有返回
            boolean isIvalidParrent = DataSyncRule.isInvalidTimeRange();// 是否在无效时段之内
            boolean isFirstSyncSucceed = SPUtils.isSyncDeviceSucceed(SmartPregnancyApplication.context);// 是否同步成功

            String lastSyncDate = DateUtil.second2Date(SPUtils
                    .getLastHistoryDataTime(SmartPregnancyApplication.context));// 上一次同步时间

            // Compares the first eight characters of both formatted dates, so this needs both
            // formats to begin with the same day field of that length. "Today synced" also
            // requires the stored sync-success flag.
            boolean isTodaySynced = lastSyncDate.substring(0, 8).equals(
                    DateUtil.nowDate2().substring(0, 8)) && isFirstSyncSucceed;

            if (!isTodaySynced && !isBbtSucceed && !isIvalidParrent) {
                if (SmartPregnancyApplication.mSyncState != SmartPregnancyApplication.SyncState.SYNCING) {
                    // The flag is set before the RSSI request, so later calls take the first
                    // branch until the flag is cleared again.
                    SmartPregnancyApplication.isNeedSyncBigData = true;
                    SmartPregnancyApplication.mBLeService.getRssi(10);
                }
            }else{
                SmartPregnancyApplication.isNeedSyncBigData = false;
                mHealthFragment.deviceBoundFinished();
            }
        }
        // The application's device list is cleared on every path, whether or not a sync was
        // started.
        SmartPregnancyApplication.mBluetoothDevices.clear();
    }

    public void bleSyncFailed() {
        mHealthFragment.deviceSyncFailed();
    }

    /**
     * Success is reported to the fragment right away and again 800 ms later through
     * mRunnableSyncDismiss.
     */
    public void bleSyncSucceed() {
        mHealthFragment.deviceSyncSucceed();
        mHandlerSyncDismiss.postDelayed(mRunnableSyncDismiss, 800);
    }

    public void bleSyncing() {
        mHealthFragment.deviceSycing();
    }

    /**
     * Level 1 only shows the low-battery dialog. Levels 2 and 3 also mark low battery on the
     * health fragment. Level 4 uses the plain notify dialog with a cannot-sync title and also
     * marks low battery.
     */
    @Override
    public void handleBL1() {
        ShowCustomDialog.showCustomDialogNotifyBL(ActivityUtil.getInstance()
                .getCurrentActivity(), "电量不足", "请尽快充电",
                R.drawable.air_btn_del_img_bg);
    }

    @Override
    public void handleBL2() {
        ShowCustomDialog.showCustomDialogNotifyBL(ActivityUtil.getInstance()
                .getCurrentActivity(), "电量不足", "请尽快充电",
                R.drawable.air_dialog_bg);
        mHealthFragment.deviceLowLevel();
    }

    @Override
    public void handleBL3() {
        ShowCustomDialog.showCustomDialogNotifyBL(ActivityUtil.getInstance()
                .getCurrentActivity(), "电量不足", "请尽快充电",
                R.drawable.air_edit_bg);
        mHealthFragment.deviceLowLevel();
    }

    @Override
    public void handleBL4() {
        ShowCustomDialog.showCustomDialogNotify(ActivityUtil.getInstance()
                .getCurrentActivity(), "无法同步数据", "请尽快充电",
                R.drawable.house_kiten_lampblack_selector);
        mHealthFragment.deviceLowLevel();
    }

    /**
     * The BLE service may call this off the main thread, so the handling is posted with
     * runOnUiThread. State 2 runs checkSyncBigData. State 0 repeats the bound-state check from
     * mRunnablePreDo. State 1002 asks the user to bring the device near the phone and marks the
     * sync failed. Other states are ignored.
     */
    @Override
    public void bleStateChange(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 2) {
                    checkSyncBigData();
                } else if (state == 0) {
                    mSmartDeviceBound = BoundIsarahDevice
                            .getInstance(getApplicationContext());
                    int boundState = mSmartDeviceBound.checkBoundState();

                    if (boundState == 2) {
                        mHealthFragment.deviceBoundFailed();
                    } else {
                        mHealthFragment.deviceNotBound();
                    }
                } else if (state == 1002) {
                    // Errors from the dialog, including non-Exception Throwables, are caught and
                    // printed, so the fragment is still told the sync failed.
                    try {
                        ShowCustomDialog.showCustomDialogNotify(ActivityUtil
                                        .getInstance().getCurrentActivity(),
                                "无法同步数据", "请将设备靠近手机",
                                R.drawable.house_kiten_lampblack_selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mHealthFragment.deviceSyncFailed();
                }
            }
        });
    }

    /**
     * Raw BLE data callbacks are ignored by this activity.
     */
    @Override
    public void bleDataChange(byte[] action, byte[] data) {
    }

}
