/*
 * Settings screen for one camera, keyed by the MAC address read from the launching intent.
 * onCreate binds the rows and switches. Each onResume first paints cached state (place type,
 * lighting flag), then sends network queries for version, privacy-mask and lighting status, and
 * their callbacks overwrite the views. Row taps either open another settings page with the MAC or
 * run a service call behind a progress dialog. A firmware upgrade starts from the version dialog,
 * and a Timer then polls for its result; mTimer and mTimerTask are shared by startUpgrade, the
 * polling task and cancelTimerTask.
 */
package com.mivaro.wjacamera.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.bean.version.WjaVersionQueryResponse;
import com.mivaro.wjacamera.services.live.WjaDeleteHistoryRecordServices;
import com.mivaro.wjacamera.services.setting.lighting.WjaLightQueryServices;
import com.mivaro.wjacamera.services.setting.lighting.WjaLightSetServices;
import com.mivaro.wjacamera.services.setting.secret.WjaSecretQueryServices;
import com.mivaro.wjacamera.services.setting.secret.WjaSecretSetServices;
import com.mivaro.wjacamera.services.setting.version.WjaSettingVersionServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.ui.setting.discovery.WjaDiscoveryActivity;
import com.mivaro.wjacamera.ui.setting.password.WjaPasswordModifyActivity;
import com.mivaro.wjacamera.ui.setting.placetype.WjaPlaceTypeActivity;
import com.mivaro.wjacamera.ui.setting.storagestatus.WjaStorageStatusActivity;
import com.mivaro.wjacamera.ui.setting.voicemessage.WjaVoiceMessageActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 配置页
 */
public class WjaSettingActivity extends RootActivity
{
    private static final String TAG = "WjaSettingActivity";
    /**
     * 当前连接的摄像机的mac值
     */
    private String mDeviceMac;
    /**
     * 当前连接摄像机的型号
     */
    public static String mModeId;

    /**
     * Created in startUpgrade for each upgrade and cleared by cancelTimerTask; null until the
     * first upgrade starts.
     */
    private Timer mTimer;

    private RelativeLayout mRlDiscoverySetting;
    private RelativeLayout mRlVoiceMessage;
    private RelativeLayout mRlPlaceType;
    private RelativeLayout mRlResetWifi;
    private RelativeLayout mRlDeleteHistory;
    private RelativeLayout mRlCloudService;
    private RelativeLayout mRlDeviceVersion;
    private RelativeLayout mRlModifyPwd;
    private RelativeLayout mRlStorageStatus;
    /**
     * Both switches keep their on/off state as a Boolean in the view tag, and onClick reads that
     * tag to choose the next state.
     */
    private ImageView mIvSecret;
    private ImageView mIvLighting;
    /**
     * Latest version from the most recent version query; the polling task writes it as the camera
     * version once the upgrade status "3" arrives.
     */
    private String mLatestVersion;
    private TextView mTvVersion;
    private TextView mTvPlaceType;
    private String mDeviceName;
    private String mFamilyId;
    private String mGwId;
    /**
     * Visible when the last silent version check reported any update status other than "2".
     */
    private View mVersionRedDot;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wja);
        initView();
        initData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stopping the timer here keeps the polling task from querying and touching views after
        // the activity is gone.
        cancelTimerTask();
    }

    /**
     * Cancelling the Timer drops its scheduled task, and both fields are cleared so the next
     * startUpgrade builds a fresh Timer. With no timer running, this only clears the fields.
     */
    private void cancelTimerTask()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        mTimerTask = null;
        mTimer = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cached values are painted before the network queries so the rows show something at once;
        // querySecret and queryLight overwrite the switches later when they answer.
        setPlace();
        setLightStatus();
        // Refreshes only the version text and red dot, with no dialog; the upgrade prompt comes
        // from queryCameraVersion when the version row is tapped.
        getVersion();
        querySecret();
        queryLight();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Explicit version check from the version row. On success it stores the current version in
     * WjaCamera and keeps the latest version for a later upgrade. It then toasts that the version
     * is current when the status is "2", or opens the upgrade dialog for any other status, null
     * included. A null bean only hides the dialog.
     */
    private void queryCameraVersion()
    {
        WjaSettingVersionServices services = new WjaSettingVersionServices();
        services.addCallBack(new WjaSettingVersionServices.SettingVersionCallback()
        {
            @Override
            public void onMainServicesFail()
            {
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询失败，请稍后重试");
            }

            @Override
            public void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean bean)
            {
                hideProgressDialog();
                if (bean != null)
                {
                    String s = bean.getCurrent_version();
                    WjaCamera.setCameraVersion(s);
                    mLatestVersion = bean.getLatest_version();
                    mTvVersion.setText(s);
                    if ("2".equals(bean.getUpdate_status())){
                        WjaToastUtil.showToastShort(R.string.wja_version_new);
                    }else{
                        //有新版本，提示升级
                        showUpgradeTips();
                    }


                }
            }

            @Override
            public void onUpgradeResultSuccess(String status)
            {

            }
        });
        services.queryVersionInfo(mDeviceMac);
        // The dialog is shown after the request is sent, and both callbacks that carry a result
        // hide it.
        displayProgressDialog(getString(R.string.wja_version_query_progress));
    }

    private void initView()
    {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_setting));
        mRlDiscoverySetting = findViewById(R.id.rlDiscoverySetting);
        mRlVoiceMessage = findViewById(R.id.rlVoiceMessage);
        mRlPlaceType = findViewById(R.id.rlPlaceType);
        mRlResetWifi = findViewById(R.id.rlResetWifi);
        mRlModifyPwd = findViewById(R.id.rlModifyPwd);
        mIvSecret = findViewById(R.id.ivSecret);
        mIvLighting = findViewById(R.id.ivLighting);
        mRlCloudService = findViewById(R.id.rlCloudService);
        mRlDeleteHistory = findViewById(R.id.rlDeleteHistory);
        mRlStorageStatus = findViewById(R.id.rlStorageStatus);
        mRlDeviceVersion = findViewById(R.id.rlDeviceVersion);
        mTvVersion = findViewById(R.id.tvDeviceVersion);
        mVersionRedDot = findViewById(R.id.ivVersionRedDot);
        mTvPlaceType = findViewById(R.id.tvPlaceType);
        // All eleven views dispatch to onClick, which tells them apart by reference comparison.
        setOnClickListeners(mRlDiscoverySetting,
                mRlVoiceMessage,
                mRlPlaceType,
                mRlResetWifi,
                mRlCloudService,
                mRlStorageStatus,
                mRlDeviceVersion,
                mRlModifyPwd,
                mIvSecret,
                mIvLighting,
                mRlDeleteHistory);
    }

    /**
     * If the intent or an extra is missing, the field stays null, and every service call and
     * forwarded page then receives that null value.
     */
    private void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            mDeviceMac = intent.getStringExtra("deviceMac");
            // mModeId is static, so the settings page opened most recently sets it for all code
            // that reads WjaSettingActivity.mModeId.
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == mRlDiscoverySetting)
        {
            WjaDiscoveryActivity.forward(this, mDeviceMac);
        } else if (v == mRlVoiceMessage)
        {
            WjaVoiceMessageActivity.forward(this, mDeviceMac);
        } else if (v == mRlPlaceType)
        {
            WjaPlaceTypeActivity.forward(this, mDeviceMac);
        } else if (v == mRlResetWifi)
        {
            goSetWifi();
        } else if (v == mRlCloudService)
        {
            // The cloud service page gets only the MAC; the other four arguments are empty
            // strings.
            WjaCloudServiceActivity.forward(this, mDeviceMac,"","","","");
        } else if (v == mRlStorageStatus)
        {
            WjaStorageStatusActivity.forward(this, mDeviceMac);
        } else if (v == mRlDeviceVersion)
        {
            queryCameraVersion();
        } else if (v == mRlModifyPwd)
        {
            WjaPasswordModifyActivity.forward(this, mDeviceMac, mGwId, mFamilyId, mDeviceName, mModeId);
        } else if (v == mIvSecret)
        {
            // Until querySecret or setOpenSecret succeeds the tag is null, so taps are ignored.
            // With tag true, setOpenSecret(false) sends closeSecret, and the tag flips only in the
            // success callback.
            Object object = mIvSecret.getTag();
            if (object instanceof Boolean)
            {
                setOpenSecret(!(Boolean) object);
            }
        } else if (v == mIvLighting)
        {
            // The lighting tag is set on every resume from the WjaSPHelper cache, so this branch
            // acts on the cached state even before queryLight answers.
            Object object = mIvLighting.getTag();
            if (object instanceof Boolean)
            {
                setOpenLight(!(Boolean) object);
            }
        }else if (v == mRlDeleteHistory){
            showDeleteHistoryTips();
        }
    }

    /**
     * Confirmation dialog: only the second button's callback runs deleteHistory; the first
     * callback does nothing.
     */
    private void showDeleteHistoryTips(){
        CommonDialog.showDialog(this.getActivity(),
                getResources().getString(R.string.wja_delete_history_record_title),
                getResources().getString(R.string.wja_delete_history_record_tips), "",
                "取消", "清空", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {//取消
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {//清空
                        deleteHistory();
                    }
                });
    }

    /**
     * 清空历史记录
     */
    private void deleteHistory() {
        // One-shot request for the current MAC; success and failure each close the dialog with a
        // toast, and no views change.
        WjaDeleteHistoryRecordServices services = new WjaDeleteHistoryRecordServices();
        services.addCallBack(new WjaDeleteHistoryRecordServices.HistoryDeleteCallback() {
            @Override
            public void onHistoryDeleteSuccess() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("删除成功");
            }
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("删除失败，请稍后重试");
            }
        });
        services.deleteHistory(mDeviceMac);
        showProgressDialog();
    }

    private WjaSettingActivity.UpgradeResultTask mTimerTask;

    private void startUpgrade()
    {
        // Any earlier polling is replaced before the new Timer starts, so only one
        // UpgradeResultTask polls at a time.
        cancelTimerTask();
        mTimer = new Timer();
        mTimerTask = new UpgradeResultTask();
        // Polling starts 3 seconds after the upgrade request and repeats every 5 seconds. Each
        // tick runs on the timer's own thread. It stops only when the result is "2" or "3", when
        // the upgrade request fails, when a new upgrade starts, or when the page is destroyed.
        mTimer.schedule(mTimerTask, 3000L, 5000L);
        // 每隔5秒查询一次结果，3秒后执行
        WjaSettingVersionServices services = new WjaSettingVersionServices();
        // Only the failure path acts here; upgrade progress is reported through UpgradeResultTask.
        services.addCallBack(new WjaSettingVersionServices.SettingVersionCallback()
        {
            @Override
            public void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean bean)
            {
            }

            @Override
            public void onUpgradeResultSuccess(String status)
            {
            }

            @Override
            public void onMainServicesFail()
            {
                hideProgressDialog();
                WjaToastUtil.showToastShort("升级失败，请稍后重试");
                // Only the timer is stopped; mTimer and mTimerTask keep their references until
                // cancelTimerTask runs.
                if (mTimer != null)
                {
                    mTimer.cancel();
                    mTimer.purge();
                }
            }
        });
        // The version sent is the one stored in WjaCamera, which the version queries set to the
        // camera's current version.
        services.upgradeVersion(mDeviceMac, WjaCamera.getCameraVersion());
        displayProgressDialog(getString(R.string.wja_version_upgrade_running));
    }

    /**
     * Opened by queryCameraVersion when the update status is not "2"; confirming starts the
     * upgrade and its polling.
     */
    private void showUpgradeTips(){
        CommonDialog.showDialog(this.getActivity(),
                getResources().getString(R.string.wja_version_find_new), "", "",
                "取消", "确定", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {//取消
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {//确定
                        startUpgrade();
                    }
                });
    }

    private void goSetWifi()
    {
         // Hands off to ModuleManager with the model id, the fixed argument "51" and the MAC;
         // nothing is read back here.
         ModuleManager.gotoAddDeviceActivityForWja(mModeId, "51", mDeviceMac);

    }

    /**
     * 打开/关闭灯光
     */
    private void setOpenLight(final boolean open)
    {
        // The switch and the WjaSPHelper cache change only on success. On failure the tag keeps
        // its old value, so the next tap retries the same change. Both open and close send the
        // user id from getUserId_2.
        WjaLightSetServices services = new WjaLightSetServices();
        services.addCallBack(new WjaLightSetServices.LightSetCallback()
        {
            @Override
            public void onLightSetSuccess()
            {
                hideProgressDialog();
                WjaSPHelper.setLight(mDeviceMac, open);
                mIvLighting.setTag(open);
                mIvLighting.setBackgroundResource(open ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
            }

            @Override
            public void onMainServicesFail()
            {
                hideProgressDialog();
                WjaToastUtil.showToastShort("灯光设置失败，请稍后重试");
            }
        });
        if (open)
        {
            services.startLight(mDeviceMac, getUserId_2());
        } else
        {
            services.closeLight(mDeviceMac, getUserId_2());
        }
        showProgressDialog();
    }

    /**
     * 打开/关闭一键遮蔽
     */
    private void setOpenSecret(final boolean open)
    {
        // Same pattern as lighting but without a cache: the privacy-mask state exists only in the
        // view tag.
        WjaSecretSetServices services = new WjaSecretSetServices();
        services.addCallBack(new WjaSecretSetServices.SecretSetCallback()
        {
            @Override
            public void onMainServicesFail()
            {
                hideProgressDialog();
                WjaToastUtil.showToastShort("设置失败，请稍后重试");
            }

            @Override
            public void onSecretSetSuccess()
            {
                hideProgressDialog();
                mIvSecret.setTag(open);
                mIvSecret.setBackgroundResource(open ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
            }
        });
        if (open)
        {
            services.startSecret(mDeviceMac);
        } else
        {
            services.closeSecret(mDeviceMac);
        }
        showProgressDialog();
    }

    /**
     * 获取版本高亮
     */
    private void getVersion()
    {
        // Silent check run on every onResume: no dialog is shown and failures are ignored. Like
        // queryCameraVersion, it writes the version text, WjaCamera's version and mLatestVersion.
        // Example: status "1" or null shows the red dot, and "2" hides it.
        WjaSettingVersionServices services = new WjaSettingVersionServices();
        services.addCallBack(new WjaSettingVersionServices.SettingVersionCallback()
        {
            @Override
            public void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean bean)
            {
                hideProgressDialog();
                if (bean != null)
                {
                    String s = bean.getCurrent_version();
                    WjaCamera.setCameraVersion(s);
                    mLatestVersion = bean.getLatest_version();
                    mTvVersion.setText(s);
                    String upgradeFlag = bean.getUpdate_status();
                    LogX.d(TAG, "upgradeFlag:" + upgradeFlag);
                    if (!"2".equals(upgradeFlag))
                    {
                        //有新版本
                        mVersionRedDot.setVisibility(View.VISIBLE);
                    }else{
                        mVersionRedDot.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onUpgradeResultSuccess(String status)
            {

            }

            @Override
            public void onMainServicesFail()
            {

            }

        });
        services.queryVersionInfo(mDeviceMac);
    }

    //">>>>>>>>>>>>>>>>>>>查询开始
    private void querySecret(){
        // The result goes only into the view tag and background. A failure is just logged, so the
        // tag keeps its previous value, which is null on the first resume.
        WjaSecretQueryServices services = new WjaSecretQueryServices();
        services.addCallBack(new WjaSecretQueryServices.SecretQueryCallback(){
            @Override
            public void onSecretQuerySuccess(boolean openStatus) {
                mIvSecret.setTag(openStatus);
                mIvSecret.setBackgroundResource(openStatus ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
            }

            @Override
            public void onMainServicesFail() {
                LogX.e(TAG,"querySecret onMainServicesFail | 一键遮蔽状态查询失败");
            }

        });
        services.querySecret(mDeviceMac);
    }

    private void queryLight(){
        // Unlike querySecret, success also writes the state to WjaSPHelper, so setLightStatus
        // shows it on the next resume.
        WjaLightQueryServices services = new WjaLightQueryServices();
        services.addCallBack(new WjaLightQueryServices.LightQueryCallback(){
            @Override
            public void onLightQuerySuccess(boolean openStatus) {
                WjaSPHelper.setLight(mDeviceMac, openStatus);
                mIvLighting.setTag(openStatus);
                mIvLighting.setBackgroundResource(openStatus ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
            }

            @Override
            public void onMainServicesFail() {
                LogX.e(TAG,"queryLight onMainServicesFail | 灯光状态查询失败");
            }

        });
        services.queryLight(mDeviceMac);
    }
    //<<<<<<<<<<<<<<<<<<<<<<<<<<<<查询完毕

    private void setLightStatus()
    {
        // Cached flag for this MAC, shown before queryLight answers so the switch has a state to
        // toggle.
        boolean open = WjaSPHelper.getLightStatus(mDeviceMac);
        mIvLighting.setTag(open);
        mIvLighting.setBackgroundResource(open ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    private void setPlace()
    {
        // Only "3" and "0" map to text; any other value, null included, clears the row. onResume
        // reruns this each time the page comes back.
        if("3".equals(WjaCamera.getCameraPlace())){
            mTvPlaceType.setText(getString(R.string.wja_place_type_inverse));
        }else if("0".equals(WjaCamera.getCameraPlace())){
            mTvPlaceType.setText(getString(R.string.wja_place_type_normal));
        }else{
            mTvPlaceType.setText("");
        }
    }

    /**
     * The Timer thread only schedules: each tick hops to the UI thread with runOnUiThread, so the
     * service call and view updates run on the main thread. Each tick builds a fresh service and
     * callback. Statuses other than "2" and "3", and request failures, leave polling running.
     */
    public class UpgradeResultTask extends TimerTask
    {
        private UpgradeResultTask()
        {
        }

        @Override
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    WjaSettingVersionServices services = new WjaSettingVersionServices();
                    services.addCallBack(new WjaSettingVersionServices.SettingVersionCallback()
                    {
                        @Override
                        public void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean bean)
                        {
                        }

                        @Override
                        public void onUpgradeResultSuccess(String status)
                        {
                            switch (status)
                            {
                                // On "2" only this task is cancelled; mTimer itself stays set
                                // until cancelTimerTask runs.
                                case "2":
                                    //升级失败
                                    hideProgressDialog();
                                    WjaToastUtil.showToastShort(R.string.wja_version_upgrade_fail);
                                    if (mTimerTask != null)
                                    {
                                        try{
                                            mTimerTask.cancel();
                                        }catch (Exception e){
                                        }
                                    }
                                    break;
                                // On "3" the stored and shown version become mLatestVersion from
                                // the last version query. sendQuitBroadcastDelay is then called,
                                // and the whole timer and its task are stopped.
                                case "3":
                                    //升级成功
                                    WjaCamera.setCameraVersion(mLatestVersion);
                                    mTvVersion.setText(mLatestVersion);
                                    hideProgressDialog();
                                    WjaToastUtil.showToastShort(R.string.wja_version_upgrade_success);
                                    sendQuitBroadcastDelay();
                                    if (mTimer != null)
                                    {
                                        try{
                                            mTimer.cancel();
                                            mTimer.purge();
                                            mTimerTask.cancel();
                                        }catch (Exception e){
                                        }

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onMainServicesFail()
                        {
                        }
                    });
                    // Only onUpgradeResultSuccess reacts to this query; the other two callbacks
                    // are empty.
                    services.queryUpgradeResult(mDeviceMac);
                }
            });
        }
    }


}
