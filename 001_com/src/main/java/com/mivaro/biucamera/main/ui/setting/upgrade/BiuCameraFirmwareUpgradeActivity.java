/*
 * Drives the firmware upgrade screen for one camera, identified by the umid passed in the
 * launching intent. On creation it queries the server through the task and shows either an
 * up-to-date view or an upgrade prompt, and accepting the prompt sends the upgrade command.
 * Progress and outcome then arrive as broadcasts, which the inner receiver filters by umid and
 * maps to loading, success or failure views built by the view helper. Failure views offer a retry
 * that restarts the version query, and the success view closes the screen with RESULT_OK. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivaro.biucamera.main.ui.setting.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.bean.OtaResponse;
import com.mivaro.biucamera.main.ui.setting.bean.UpgradeSendCommandBean;
import com.mivaro.biucamera.main.ui.setting.upgrade.task.BiuCamerSendUpdataResultCallback;
import com.mivaro.biucamera.main.ui.setting.upgrade.task.BiuCamerUpdataResultCallback;
import com.mivaro.biucamera.main.ui.setting.upgrade.task.BiuCameraUpdataTask;
import com.mivaro.biucamera.main.ui.setting.upgrade.view.UpdataViewHelper;

/**
 * @Title : 固件升级
 */

public class BiuCameraFirmwareUpgradeActivity extends BiuCameraBaseActivity {

    private final String TAG = BiuCameraFirmwareUpgradeActivity.class.getSimpleName();
    /**
     * Title bar, hidden while the loading view is shown and made visible again when a success or
     * error view replaces it.
     */
    private View biucameraTitle;
    private BiuCameraUpdataTask mBiuCameraUpdataTask;
    /**
     * Device id taken from the launching intent; an OTA broadcast is ignored unless its
     * smartDeviceId equals this value.
     */
    private String mUmid;
    private LinearLayout mLLUpdataContainer;
    private UpdataViewHelper mUpdataViewHelper;
    private OtaReceiver otaReceiver;

    private void initData() {
        mUmid = getIntent().getStringExtra("biucamera_umid");
    }

    /**
     * 1、查询是否升级
     */
    private void queryUpgradeInfo() {
        // The dialog stays up until one of the three callbacks below hides it.
        showProgressDialog();
        mBiuCameraUpdataTask.queryUpgradeInfo(new BiuCamerUpdataResultCallback() {
            @Override
            public void upgradeInfoEorre(Object object) {
                hideProgressDialog();
                showNetErrorToast();
            }

            @Override
            public void upgradeInfoSuccessNeedUpdata(OtaResponse otaResponse) {
                hideProgressDialog();
                // The prompt's button only sends the command; the upgrade state itself arrives
                // later through OtaReceiver.
                mUpdataViewHelper.getNeedUpdataView(otaResponse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendUpdataCommand();
                    }
                });
            }

            @Override
            public void upgradeInfoSuccessNoNeedUpdata(OtaResponse otaResponse) {
                hideProgressDialog();
                mUpdataViewHelper.getNewVersionView(otaResponse);
            }
        });
    }

    /**
     * 2、注册ota升级的广播监听
     */
    private void registerOtaPush() {
        otaReceiver = new OtaReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.ota.update.result");
        registerReceiver(otaReceiver, filter);
    }

    /**
     * 发送固件升级指令
     */
    private void sendUpdataCommand() {
        showProgressDialog();
        mBiuCameraUpdataTask.doUpgrade(new BiuCamerSendUpdataResultCallback() {
            @Override
            public void sendPpgradeCommandEorre(UpgradeSendCommandBean upgradeSendCommandBean) {
                hideProgressDialog();
                showNetErrorToast();
            }

            @Override
            public void sendPpgradeCommandSuccess(UpgradeSendCommandBean upgradeSendCommandBean) {
                // A response code of "0" only dismisses the dialog and leaves the current view
                // until an OTA broadcast changes it; any other code shows the error view, whose
                // retry repeats the version query rather than resending the command.
                if (upgradeSendCommandBean.getResponseCode().equals("0")) {
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    biucameraTitle.setVisibility(View.VISIBLE);
                    mUpdataViewHelper.getErrorUpdataView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryUpgradeInfo();
                        }
                    });
                }
            }
        });
    }

    public void initView() {
        biucameraTitle = findViewById(R.id.biucamera_title);
        mLLUpdataContainer = (LinearLayout) findViewById(R.id.biucamera_ll_updata_container);
        // The null checks keep a single task and a single view helper even if initView runs again;
        // the helper draws its views into the update container.
        if (mBiuCameraUpdataTask == null) {
            mBiuCameraUpdataTask = new BiuCameraUpdataTask(mContext);
        }
        if (mUpdataViewHelper == null) {
            mUpdataViewHelper = new UpdataViewHelper(mContext,
                    mLLUpdataContainer);
        }
        displayBackBtn(this);
        setSubPageTitle("固件升级");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_firmware_upgrade);
        initData();
        initView();
        queryUpgradeInfo();//查询固件是否需要升级，升级状态通过广播接收
        registerOtaPush();//注册ota升级的广播监听
    }

    @Override
    public void onDestroy() {
        // The helper's animation is stopped before the base teardown, and the receiver is
        // unregistered only when registerOtaPush has created it.
        if (mUpdataViewHelper != null) {
            mUpdataViewHelper.stopAnimView();
        }
        super.onDestroy();
        if (otaReceiver != null) {
            unregisterReceiver(otaReceiver);
        }
    }

    /**
     * Overload used by the success view's button so the calling screen receives RESULT_OK with an
     * empty intent before finish.
     */
    public void setResult() {
        setResult(RESULT_OK, new Intent());
    }

    /**
     * @class description Ota升级状态接收广播
     */
    public class OtaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action added to the filter in registerOtaPush is handled.
            if (intent.getAction().equals("com.mivaro.smarthome.ota.update.result")) {
                //smartDeviceId设备的umid码，与设备详情中的umid匹配
                String smartDeviceId = intent.getStringExtra("smartDeviceId");
                if (!mUmid.equals(smartDeviceId)) {
                    Log.e(TAG, "ota设备异常");
                    return;
                }
                // OTA状态  1-升级中，5-升级成功，6-升级失败
                final String otaStatus = intent.getStringExtra("OTAStatus");
                if (!TextUtils.isEmpty(otaStatus)) {
                    Log.e(TAG, "小Biu二代摄像头收到推送码： " + otaStatus);
                    switch (otaStatus) {
                        // Each status-1 broadcast swaps in the loading view and hides the title
                        // bar.
                        case "1":
                            //获取升级进度，显示UI
                            mUpdataViewHelper.getLoadingVersionView();
                            biucameraTitle.setVisibility(View.GONE);
                            break;
                        // Both final states stop the loading animation and restore the title; 5
                        // offers a button that returns RESULT_OK and closes the screen, while 6
                        // offers a retry that starts again from the version query.
                        case "5":
                            //固件升级成功，就可以关闭当前页面了
                            mUpdataViewHelper.stopAnimView();
                            biucameraTitle.setVisibility(View.VISIBLE);
                            mUpdataViewHelper.getSuccessUpdataView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BiuCameraFirmwareUpgradeActivity.this.setResult();
                                    finish();
                                }
                            });
                            break;
                        case "6":
                            //固件升级失败,可提示用户重新升级
                            mUpdataViewHelper.stopAnimView();
                            biucameraTitle.setVisibility(View.VISIBLE);
                            mUpdataViewHelper.getErrorUpdataView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryUpgradeInfo();
                                }
                            });
                            break;
                        // Any code other than 1, 5 or 6 leaves the current view as it is; an empty
                        // status never reaches this switch.
                        default:
                            break;
                    }
                }
            }
        }
    }

}
