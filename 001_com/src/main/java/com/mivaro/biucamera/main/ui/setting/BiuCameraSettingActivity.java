/*
 * A camera settings screen that reads device state through BiuSdkManager callbacks and reflects it
 * in switches and labels. onCreate binds the views and then starts four independent queries: OTA
 * upgrade, indicator light (whose first result chains into the privacy-mask query), storage card
 * and picture placement. The callbacks store results in isLightOn, secretStatus and isNoCard.
 * onClick reads these fields to pick the value to send, or to pass it on to the next screen. Each
 * getter takes an isHideProgress flag that decides whether its callback ends by calling
 * hideProgressDialog.
 */
package com.mivaro.biucamera.main.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.bean.OtaResponse;
import com.mivaro.biucamera.main.ui.cloud.utils.GoIntentCloudUtils;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCamerEvenClearResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraEventTask;
import com.mivaro.biucamera.main.ui.setting.placetype.BiuCameraPlaceTypeActivity;
import com.mivaro.biucamera.main.ui.setting.storagestatus.BiuCameraStorageStatusActivity;
import com.mivaro.biucamera.main.ui.setting.tracking.BiuCameraTrackingAcitvity;
import com.mivaro.biucamera.main.ui.setting.upgrade.BiuCameraFirmwareUpgradeActivity;
import com.mivaro.biucamera.main.ui.setting.voicemessage.BiuCameraMessageAcitvity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.cameraparam.CameraParamCallBack;
import com.garlaza.order.light.IndicatorLightCallBack;
import com.garlaza.order.mask.OneKeyMaskCallBack;
import com.garlaza.order.storage.StorageInfo;
import com.garlaza.order.storage.StorageInfoCallBack;

public class BiuCameraSettingActivity extends BiuCameraBaseActivity implements View.OnClickListener {
    private final String TAG = BiuCameraSettingActivity.class.getSimpleName();

    private ImageView ivLighting;
    private ImageView ivSecret;
    private TextView mTvPlaceType;
    private TextView tvStorageStatus;
    private TextView tvDeviceVersion;

    private RelativeLayout mRlCloudService;
    private RelativeLayout rlDiscoverySetting;
    private RelativeLayout rlVoiceMessage;
    private RelativeLayout rlDeviceVersion;
    private RelativeLayout rlPlaceType;
    private RelativeLayout rlStorageStatus;
    private RelativeLayout rlDeleteHistory;
    private RelativeLayout rlResetWifi;

    private ImageView ivVersionRedDot;
    private ImageView ivDeviceVersionNext;

    private Handler mHandler;

    /**
     * Last light state reported by the device; a tap sends the opposite value (0 when true, 1 when
     * false), so it is re-read after every change.
     */
    private boolean isLightOn;

    /**
     * Stays -1 until the mask query answers; in onClick, 0 and 1 are toggled, and any other value,
     * including this initial -1, makes a tap send 0.
     */
    private int secretStatus = -1;

    private boolean isNoCard = true; //是否已经插卡 true=未插卡
    /**
     * Replaced in initData by the launching intent's extra, and null if that extra is absent; it
     * is forwarded to the message, upgrade and cloud screens.
     */
    private String umid = "";

    private BiuCameraEventTask mBiuCameraEventTask;


    /**
     * initView must run before setListener and the queries, because both the listeners and the
     * callbacks touch the bound views; getLight(false) also starts the first mask query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_settings);
        initView();
        initData();
        setListener();
        queryUpgrade();
        getLight(false);
        queryCardStatus(false);
        getPlaceType(false);

    }

    public void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_setting));
        rlDiscoverySetting = (RelativeLayout) this.findViewById(R.id.rlDiscoverySetting);
        rlVoiceMessage = (RelativeLayout) this.findViewById(R.id.rlVoiceMessage);
        rlPlaceType = (RelativeLayout) this.findViewById(R.id.rlPlaceType);
        rlResetWifi = (RelativeLayout) this.findViewById(R.id.rlResetWifi);
        mRlCloudService = (RelativeLayout) this.findViewById(R.id.rlCloudService);
        ivLighting = (ImageView) this.findViewById(R.id.ivLighting);
        ivSecret = (ImageView) this.findViewById(R.id.ivSecret);
        mTvPlaceType = (TextView) this.findViewById(R.id.tvPlaceType);
        rlDeleteHistory = (RelativeLayout) this.findViewById(R.id.rlDeleteHistory);
        rlStorageStatus = (RelativeLayout) this.findViewById(R.id.rlStorageStatus);
        rlDeviceVersion = (RelativeLayout) this.findViewById(R.id.rlDeviceVersion);
        tvStorageStatus = (TextView) findViewById(R.id.tvStorageStatus);
        tvDeviceVersion = (TextView) findViewById(R.id.tvDeviceVersion);
        ivVersionRedDot = (ImageView) this.findViewById(R.id.ivVersionRedDot);
        ivDeviceVersionNext = (ImageView) this.findViewById(R.id.ivDeviceVersionNext);
        mHandler = new Handler();
        // Creates the event task only once, so calling initView again reuses the same task for
        // deleteHistory.
        if (mBiuCameraEventTask == null) {
            mBiuCameraEventTask = new BiuCameraEventTask(this);
        }

    }

    private void initData() {
        // getStringExtra returns null when the extra is missing, which overwrites the empty-string
        // default.
        umid = getIntent().getStringExtra("biucamera_umid");
    }

    private void setListener() {
        rlDiscoverySetting.setOnClickListener(this);
        rlVoiceMessage.setOnClickListener(this);
        rlDeviceVersion.setOnClickListener(this);
        rlPlaceType.setOnClickListener(this);
        rlStorageStatus.setOnClickListener(this);
        rlDeleteHistory.setOnClickListener(this);
        ivLighting.setOnClickListener(this);
        ivSecret.setOnClickListener(this);
        mRlCloudService.setOnClickListener(this);
        rlResetWifi.setOnClickListener(this);
    }

    /**
     * Shows the version label and red dot only when responseCode is "0" and ota is "1". Every
     * other answer, a parse failure or a request failure hides both, while the arrow stays visible
     * in all branches so the row remains tappable.
     */
    private void queryUpgrade() {
        BiuSdkManager.getInstance().upgradeGetOta(new ICallBack() {
            @Override
            public void onFailed(String e) {
                LogX.e(TAG, "请求数据失败" + e);
                tvDeviceVersion.setVisibility(View.GONE);
                ivVersionRedDot.setVisibility(View.GONE);
                ivDeviceVersionNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data) {
                LogX.e(TAG, "请求数据成功" + data);
                // A null parse result, null responseData or a null field makes the equals calls
                // throw, and the catch falls back to the hidden state.
                try {
                    OtaResponse otaResponse = GsonUtils.fromJson(data, OtaResponse.class);
                    //0=不需要升级 1=需要升级
                    if (otaResponse.getResponseCode().equals("0") && otaResponse.getResponseData().getOta().equals("1")) {
                        tvDeviceVersion.setVisibility(View.VISIBLE);
                        ivVersionRedDot.setVisibility(View.VISIBLE);
                        ivDeviceVersionNext.setVisibility(View.VISIBLE);
                    } else {
                        tvDeviceVersion.setVisibility(View.GONE);
                        ivVersionRedDot.setVisibility(View.GONE);
                        ivDeviceVersionNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    tvDeviceVersion.setVisibility(View.GONE);
                    ivVersionRedDot.setVisibility(View.GONE);
                    ivDeviceVersionNext.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * When not connected, only a toast is shown and no callback runs, so hideProgressDialog is not
     * reached even if isHideProgress is true.
     */
    private void queryCardStatus(final boolean isHideProgress) {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().storageGetStorageCapacity(new StorageInfoCallBack() {

            @Override
            public void onStorageInfo(StorageInfo[] storageInfos) {
                // Only the first StorageInfo is examined; a null or empty array leaves isNoCard
                // and the label unchanged.
                if (storageInfos != null && storageInfos.length > 0) {
                    StorageInfo storageInfo = storageInfos[0];
                    if (storageInfo != null) {
                        int storageExit = storageInfo.getPartNumber();
                        // Part number 0 means no card and shows the label, and 2 means a card is
                        // present. Any other count, for example 1, is treated as no card with the
                        // label hidden.
                        switch (storageExit) {
                            case 0:
                                isNoCard = true;
                                tvStorageStatus.setText("未插卡");
                                tvStorageStatus.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                isNoCard = false;
                                tvStorageStatus.setText("已插卡");
                                tvStorageStatus.setVisibility(View.GONE);
                                break;
                            default:
                                isNoCard = true;
                                tvStorageStatus.setVisibility(View.GONE);
                                LogX.e(TAG, "存储卡状态返回错误");
                                break;
                        }
                    }
                }
                // Runs whether or not a usable entry was found, so the dialog closes even on an
                // empty answer.
                if (isHideProgress) {
                    hideProgressDialog();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Drops taps that come too close together, so one double-tap cannot start two screens or
        // send two toggles.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if ((v.getId() == R.id.rlDiscoverySetting)) {
            startActivity(new Intent(this, BiuCameraTrackingAcitvity.class));
        } else if ((v.getId() == R.id.rlVoiceMessage)) {
            Intent intent = new Intent(this, BiuCameraMessageAcitvity.class);
            intent.putExtra("biucamera_umid", umid);
            startActivity(intent);
        } else if ((v.getId() == R.id.rlStorageStatus)) {
            Intent intent = new Intent(this, BiuCameraStorageStatusActivity.class);
            intent.putExtra("isNoCard", isNoCard);
            startActivity(intent);
        } else if ((v.getId() == R.id.rlDeviceVersion)) {
            Intent intent = new Intent(this, BiuCameraFirmwareUpgradeActivity.class);
            intent.putExtra("biucamera_umid", umid);
            // Request code 1200 is matched in onActivityResult, which repeats the OTA check when
            // the upgrade screen returns RESULT_OK.
            startActivityForResult(intent, 1200);
        } else if ((v.getId() == R.id.rlPlaceType)) {
            startActivity(new Intent(this, BiuCameraPlaceTypeActivity.class));
        } else if ((v.getId() == R.id.rlCloudService)) {
            GoIntentCloudUtils.goIntent(this,umid);
        } else if ((v.getId() == R.id.rlDeleteHistory)) {
            showDeleteHistoryTips();
        } else if (v.getId() == R.id.ivLighting) {
            // Both callbacks call getLight(true), so the switch is redrawn from the device's real
            // state after a failure as well as after a success.
            if (isLightOn) {
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                BiuSdkManager.getInstance().setIndicatorLightStatus(0, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        TipToast.tip("关闭摄像指示灯失败");
                        getLight(true);
                    }

                    @Override
                    public void onSuccess() {
                        TipToast.tip("关闭摄像指示灯成功");
                        getLight(true);
                    }
                });
            } else {
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                BiuSdkManager.getInstance().setIndicatorLightStatus(1, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        TipToast.tip("打开摄像指示灯失败");
                        getLight(true);
                    }

                    @Override
                    public void onSuccess() {
                        TipToast.tip("打开摄像指示灯成功");
                        getLight(true);
                    }
                });
            }
        } else if (v.getId() == R.id.rlResetWifi) {
            goSetWifi();
        } else if (v.getId() == R.id.ivSecret) {
            // Toggles the mask from the last value read; an unknown or not-yet-loaded state sends
            // 0.
            switch (secretStatus) {
                case 0:
                    LogX.e(TAG, "设置隐私遮蔽打开");
                    setCoverState(1);
                    break;
                case 1:
                    LogX.e(TAG, "设置隐私遮蔽关闭");
                    setCoverState(0);
                    break;
                default:
                    setCoverState(0);
                    break;
            }
        }
    }

    /**
     * The flag sets what follows the light result: true just hides the dialog, while false (the
     * call from onCreate) goes on to getCoverState(true). For example, onCreate gets onStatus(1):
     * isLightOn becomes true, the switch is drawn on, and the mask query starts. If the device is
     * not connected, neither query runs.
     */
    private void getLight(final boolean isHideProgress) {
        if (isConnected()) {
            BiuSdkManager.getInstance().getIndicatorLightStatus(new IndicatorLightCallBack() {
                @Override
                public void onStatus(int onStatus) {
                    // Values other than 0 and 1 keep the previous isLightOn, and the view is
                    // redrawn from that old value.
                    switch (onStatus) {
                        case 0:
                            isLightOn = false;
                            break;
                        case 1:
                            isLightOn = true;
                            break;
                    }
                    setLightView();
                    if (isHideProgress) {
                        hideProgressDialog();
                    } else {
                        getCoverState(true);
                    }
                }
            });
        }

    }

    private void setLightView() {
        if (isLightOn) {
            ivLighting.setBackgroundResource(R.drawable.icon_switch_on);
        } else {
            ivLighting.setBackgroundResource(R.drawable.icon_switch_disable);
        }
    }

    private void getPlaceType(final boolean isHideProgress) {
        if (isConnected()) {
            BiuSdkManager.getInstance().getPictureOverturn(new CameraParamCallBack() {
                @Override
                public void onParamInfo(int pictureFlip, int pictureMirror) {
                    LogX.e(TAG, "放置方式 pictureFlip:" + pictureFlip + " pictureMirror:" + pictureMirror);
                    // Shows upside-down only when both flip and mirror are 1; for example, flip 1
                    // with mirror 0 still shows upright.
                    if (pictureFlip == 1 && pictureMirror == 1) {
                        mTvPlaceType.setText("倒放");
                    } else {
                        mTvPlaceType.setText("正放");
                    }
                    if (isHideProgress) {
                        hideProgressDialog();
                    }
                }
            });
        }

    }

    /**
     * Stores the raw value before checking it, so an unknown status leaves the icon unchanged but
     * still makes the next tap send 0.
     */
    private void getCoverState(final boolean isHideProgress) {
        if (isConnected()) {
            BiuSdkManager.getInstance().coverGetOneClickMask(new OneKeyMaskCallBack() {
                @Override
                public void onStatus(int i) {
                    secretStatus = i;
                    switch (i) {
                        case 0:
                            LogX.e(TAG, "隐私遮蔽关闭");
                            ivSecret.setBackgroundResource(R.drawable.icon_switch_disable);
                            break;
                        case 1:
                            LogX.e(TAG, "隐私遮蔽打开");
                            ivSecret.setBackgroundResource(R.drawable.icon_switch_on);
                            break;
                        default:
                            LogX.e(TAG, "获取隐私遮蔽失败");
                            break;
                    }
                    if (isHideProgress) {
                        hideProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * There is no connection check here, unlike the light toggle. Both outcomes re-read the mask
     * state with getCoverState(true), so the icon shows what the device reports rather than what
     * was requested.
     */
    private void setCoverState(final int status) {
        BiuSdkManager.getInstance().coverSetOneClickMask(status, new ResultCallBack() {
            @Override
            public void onFail() {
                getCoverState(true);
                TipToast.tip("隐私遮蔽开启失败");
            }

            @Override
            public void onSuccess() {
                getCoverState(true);
                TipToast.tip("隐私遮蔽开启成功");
            }
        });
        // Runs as soon as the request is sent, before either callback, so the caller receives
        // RESULT_OK once any toggle was attempted, whatever its outcome.
        setResult(RESULT_OK, new Intent());
    }


    /**
     * Uses the task built in initView; the result is only reported as a toast, and no field or
     * view on this screen is updated afterwards.
     */
    private void deleteHistory() {
        mBiuCameraEventTask.clearAllCameraData(null, null, new BiuCamerEvenClearResultCallback() {
            @Override
            public void eventClearEorre(Object o) {
                ToastUtil.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void eventClearSuccess(Object o) {
                ToastUtil.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The cancel callback does nothing, and only the confirm callback calls deleteHistory, so
     * records are cleared only after explicit confirmation.
     */
    private void showDeleteHistoryTips() {
        CommonDialog.showDialog(getActivity()
                , getResources().getString(R.string.wja_delete_history_record_title)
                , getResources().getString(R.string.wja_delete_history_record_tips)
                , ""
                , "取消"
                , "清空"
                , new DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        }
                , new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                deleteHistory();
            }
        });
    }

    /**
     * Only the upgrade screen's request code triggers work, and only on RESULT_OK; other results
     * leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1200) {
                queryUpgrade();
            }
        }
    }

    /**
     * Hands off to the add-device flow with fixed arguments; nothing on this screen is refreshed
     * when that flow returns.
     */
    private void goSetWifi() {
        ModuleManager.gotoAddDeviceActivityForBiuCamera("0078003400030000", "snqr2d");
    }
}
