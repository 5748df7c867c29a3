/*
 * Drives a lock firmware update screen. initData reads the lock MAC and a parcelled OTA response
 * from the launching intent and copies the response into the shared FirmwareUpdateManager. It then
 * sends description, version and section-visibility codes to the view through showView.
 * startUpdateBle and startUpdateMcu need a connected lock. Without one, they set a pending mark
 * and call connect, and handleConnectStatus resumes the marked update when a connect-success event
 * arrives. handleBleUpdate and handleMcuUpdate react to finish events: on success they clear the
 * matching flag, may chain a pending MCU update after BLE, and otherwise return to the main
 * activity.
 */
package com.smarthome.puretownlock.settings;

import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.BleUpdateEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeviceVersionEvent;
import com.smarthome.puretownlock.event.McuUpdateEvent;
import com.smarthome.puretownlock.home.PuretownMainActivity;
import com.smarthome.puretownlock.home.PuretownMainPresenter;
import com.smarthome.puretownlock.settings.bean.McuResponse;
import com.smarthome.puretownlock.settings.bean.OtaResponse;
import com.smarthome.puretownlock.utils.CommonPuretownUtil;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.TipToast;

public class FirmwareUpdatePresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * 表现层的代码、状态值代表的事件，在此对应
     */
    public interface UICode {
        int SHOW_BLE_DESC = 0;
        int SHOW_MCU_DESC = 1;
        int SHOW_VERSION = 2;
        int SHOW_BLE_VIEW = 3;
        int HIDE_BLE_VIEW = 4;
        int SHOW_MCU_VIEW = 5;
        int HIDE_MCU_VIEW = 6;
        int LOCK_RECONNECT = 7;
        int LOCK_DISCONNECTED = 8;
        int LOCK_CONNECT_FAIL = 9;
        int LOCK_CONNECTED = 10;
        int BLE_UPDATE_FAIL = 11;
        int MCU_UPDATE_FAIL = 12;
    }

    /**
     * Comes from the intent extra "mac". It is used for connect calls and FirmwareUpdate, and with
     * colons stripped as the manager's device id.
     */
    private String mac;
    /**
     * At most one updater is kept: each start closes the previous one before creating a new one,
     * and onDestroy closes it.
     */
    private FirmwareUpdate firmwareUpdate;
    private OtaResponse otaResponse;
    /**
     * Pending-retry marks, set when an update must wait for a connection and read in
     * handleConnectStatus; the MCU mark is also read by handleBleUpdate to chain the MCU update.
     */
    private boolean isUpdatingMcu;
    private boolean isUpdatingBle;

    /**
     * Calls mac.replace, so mac must already be set, which initData does first. It also expects
     * getData() to be non-null whenever otaResponse is.
     */
    private void convertToUpdateBean() {
        if (null != otaResponse) {
            FirmwareUpdateManager.getInstance().setDeviceId(mac.replace(":", ""));
            // ble
            if (!TextUtils.isEmpty(otaResponse.getData().getOtaUrl())) {
                // BLE is flagged only when a URL is present and the ota field equals exactly "1".
                // Any other value, including null, clears the flag, and the URL and version are
                // stored only in the "1" case.
                if ("1".equals(otaResponse.getData().getOta())) {
                    FirmwareUpdateManager.getInstance().setBleUrl(otaResponse.getData().getOtaUrl());
                    FirmwareUpdateManager.getInstance().setBleVersion(otaResponse.getData().getOtaVersion());
                    FirmwareUpdateManager.getInstance().setBleNeedUpdateFlag(true);
                } else {
                    FirmwareUpdateManager.getInstance().setBleNeedUpdateFlag(false);
                }
            } else {
                // empty otaResponse.getData().getOtaUrl()

                FirmwareUpdateManager.getInstance().setBleNeedUpdateFlag(false);
            }
            // mcu
            McuResponse newMCU = otaResponse.getData().getNewMCU();
            // The MCU URL is stored as soon as it is non-empty, even when the flag later ends up
            // false.
            if (null != newMCU && !TextUtils.isEmpty(newMCU.getUrl())) {
                FirmwareUpdateManager.getInstance().setMcuUrl(newMCU.getUrl());

                String verName = newMCU.getVerName();
                if (!TextUtils.isEmpty(verName)) {
                    verName = CommonPuretownUtil.removeSpecificStrings(verName);
                    // The current board version comes from the static event held by the main
                    // presenter.
                    String currentMcuVersion = PuretownMainPresenter.deviceVersionEvent.getBoardVersion();

                    if (!TextUtils.isEmpty(currentMcuVersion)) {
                        currentMcuVersion = CommonPuretownUtil.removeSpecificStrings(currentMcuVersion);
                        int targetVersion = 0;
                        int mcu = 0;
                        // Parsing stops at the first failure and leaves the failed value and any
                        // later value at 0. If the target fails, both stay 0 and no update is
                        // flagged. If only the current version fails, for example a target of 12
                        // against 0, an update is flagged.
                        try {
                            targetVersion = Integer.parseInt(verName);
                            mcu = Integer.parseInt(currentMcuVersion);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // hint 通过比较数字判断是否升级
                        if (mcu != targetVersion) {
                            FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(true);
                        } else {
                            FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(false);
                        }
                    } else {
                        // empty getBoardVersion()
                        FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(false);
                    }
                } else {
                    // --> empty verName
                    FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(false);
                }
            } else {
                // null == newMCU or empty url
                FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(false);
            }
        } else {
            // null == otaResponse
            TipToast.tip("无法获取固件信息");
            // initData still runs setVertion, which does nothing without a response, and
            // handleViews after this returns. The sections therefore follow whatever flags the
            // shared manager already held.
            getActivity().finish();
        }
    }

    /**
     * Reads only the manager's flags, so it must run after convertToUpdateBean has filled them.
     */
    private void handleViews() {
        if (FirmwareUpdateManager.getInstance().isBleNeedUpdateFlag()) {
            showView(UICode.SHOW_BLE_VIEW);
        } else {
            // no update needed
            showView(UICode.HIDE_BLE_VIEW);
        }
        if (FirmwareUpdateManager.getInstance().isMcuNeedUpdateFlag()) {
            showView(UICode.SHOW_MCU_VIEW);
        } else {
            showView(UICode.HIDE_MCU_VIEW);
        }
    }

    /**
     * Sends the BLE and MCU change descriptions and a "V<mcu>_<ble>" version label.
     */
    private void setVertion() {

        if (null != otaResponse) {
            OtaResponse.OtaResponseBean data = otaResponse.getData();

            if (null != data) {
                // ble
                String otaFileDesc = data.getOtaFileDesc();
                // The text holds the literal four characters backslash-r-backslash-n, not real
                // line breaks, so they are turned into newlines for display. otaFileDesc must be
                // non-null here.
                if (otaFileDesc.contains("\\r\\n")) {
                    otaFileDesc = otaFileDesc.replace("\\r\\n", "\n");
                }
                showView(UICode.SHOW_BLE_DESC, "蓝牙更新内容：\n" + otaFileDesc);

                // mcu
                McuResponse newMCU = data.getNewMCU();
                if (null != newMCU) {
                    // mcu desc
                    String fileDesc = newMCU.getFileDesc();
                    // Same conversion for the MCU notes, which must be non-null when newMCU
                    // exists.
                    if (fileDesc.contains("\\r\\n")) {
                        fileDesc = fileDesc.replace("\\r\\n", "\n");

                    }
                    showView(UICode.SHOW_MCU_DESC, "固件更新内容\n" + fileDesc);

                }

                // version :Vmcu_ble
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("V");

                String mcuVer = "";
                String otaVersion = "";

                // Server version names win; when one is empty, the version the device last
                // reported is used instead.
                if(null != newMCU && !TextUtils.isEmpty(newMCU.getVerName())){
                    mcuVer = newMCU.getVerName();
                }else if (null != PuretownMainPresenter.deviceVersionEvent ){
                    mcuVer = PuretownMainPresenter.deviceVersionEvent.getBoardVersion();

                }
                if (!TextUtils.isEmpty(data.getOtaVersion())) {
                    otaVersion = data.getOtaVersion();
                }else if (null != PuretownMainPresenter.deviceVersionEvent ){
                    otaVersion = PuretownMainPresenter.deviceVersionEvent.getBleVersion();
                }
                // Both numbers stay 0 unless both strings are non-empty. BLE is parsed first, so a
                // BLE failure leaves both at 0, while an MCU failure keeps the BLE number.
                int version = 0;
                int iver = 0;
                if( !TextUtils.isEmpty(otaVersion) && !TextUtils.isEmpty(mcuVer) ){
                    otaVersion = CommonPuretownUtil.removeSpecificStrings(otaVersion);
                    mcuVer = CommonPuretownUtil.removeSpecificStrings(mcuVer);

                    try {
                        iver = Integer.parseInt(otaVersion);
                        version = Integer.parseInt(mcuVer);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                // For example, BLE text that parses to 5 with MCU text that does not parse gives
                // "V0_5". With no usable versions the label is "V0_0".
                stringBuilder.append(version)
                        .append("_")
                        .append(iver);

                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    showView(UICode.SHOW_VERSION, stringBuilder.toString());
                }

            }

        }
    }

    /**
     * Null events are ignored.
     */
    public void handleBleUpdate(BleUpdateEvent event) {
        if (null != event) {
            if (event.isBleUpdateSuccess()) {
                showView(UICode.HIDE_BLE_VIEW);
                // Computed before the BLE flag is cleared, so it is true only when BLE and MCU
                // were both pending as BLE finished.
                boolean all = false;
                if (FirmwareUpdateManager.getInstance().isBleNeedUpdateFlag() && FirmwareUpdateManager.getInstance().isMcuNeedUpdateFlag()) {
                    all = true;
                }
                FirmwareUpdateManager.getInstance().setNeedUpdateFlag(all);
                FirmwareUpdateManager.getInstance().setBleNeedUpdateFlag(false);
                // The MCU update is chained only when an MCU retry was marked. The mark is cleared
                // before the start, and the start sets it again if the lock is not connected.
                if (all && isUpdatingMcu) {
                    isUpdatingMcu = false;
                    startUpdateMcu();
                }
                // When nothing else was pending, the main activity is opened. CLEAR_TOP removes
                // the activities above an existing main instance.
                if (!all) {
                    Intent intent = new Intent(getActivity(), PuretownMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            } else {
                // ble update failed
                showView(UICode.BLE_UPDATE_FAIL);
            }
        }
    }

    public void handleConnectStatus(ConnectionStatusEvent event) {

        // Connection state arrives as a string; values other than these three are ignored.
        if ("onDisConnected".equals(event.getConnected())) {
            showView(UICode.LOCK_DISCONNECTED);
        } else if ("onConnectFail".equals(event.getConnected())) {
            showView(UICode.LOCK_CONNECT_FAIL);
        } else if ("onConnectSuccess".equals(event.getConnected())) {
            showView(UICode.LOCK_CONNECTED);
            // A pending BLE retry is started first; a pending MCU retry waits until the BLE update
            // succeeds. Each pending mark is cleared once its start has been issued.
            if (isUpdatingBle) {
                startUpdateBle();
                isUpdatingBle = false;
            } else if (isUpdatingMcu) {
                startUpdateMcu();
                isUpdatingMcu = false;
            }
        }

    }

    /**
     * Mirrors handleBleUpdate, but a finished MCU update never chains into a BLE update.
     */
    public void handleMcuUpdate(McuUpdateEvent event) {
        if (null != event) {
            if (event.isMcuUpdateSuccess()) {
                // mcu success
                showView(UICode.HIDE_MCU_VIEW);
                boolean all = false;
                // Read before the MCU flag is cleared, so both updates must still have been
                // pending.
                if (FirmwareUpdateManager.getInstance().isBleNeedUpdateFlag() && FirmwareUpdateManager.getInstance().isMcuNeedUpdateFlag()) {
                    all = true;
                }

                FirmwareUpdateManager.getInstance().setNeedUpdateFlag(all);
                FirmwareUpdateManager.getInstance().setMcuNeedUpdateFlag(false);
                if (!all) {
                    Intent intent = new Intent(getActivity(), PuretownMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            } else {
                // mcu fail
                showView(UICode.MCU_UPDATE_FAIL);
            }
        }

    }

    /**
     * Order matters: mac must be set before convertToUpdateBean, and the manager must be filled
     * before handleViews reads its flags.
     */
    public void initData() {
        mac = getActivity().getIntent().getStringExtra("mac");
        // A missing extra leaves this null, which makes convertToUpdateBean show a toast and
        // finish the activity.
        otaResponse = (OtaResponse) getActivity().getIntent().getParcelableExtra("check_update");
        convertToUpdateBean();
        setVertion();
        handleViews();
    }

    /**
     * Releases the updater and drops the reference, so a later start builds a new one.
     */
    public void onDestroy() {
        if (null != firmwareUpdate) {
            firmwareUpdate.close();
            firmwareUpdate = null;
        }
    }

    public void onReconnectButtonClick() {
        // With Bluetooth off, only a toast is shown and no connect is attempted.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getContext().getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        // No pending mark is set here, so a successful reconnect does not start any update by
        // itself.
        SnPuretownLockSDK.getInstance().connect(mac);
        showView(UICode.LOCK_RECONNECT);

    }


    /**
     * Only marks the update and connects; the update itself starts in handleConnectStatus once the
     * connection succeeds.
     */
    public void retryUpdateBle() {
        // connect--> start
        isUpdatingBle = true;
        SnPuretownLockSDK.getInstance().connect(mac);
    }

    public void retryUpdateMcu() {
        // connect--> start
        isUpdatingMcu = true;
        SnPuretownLockSDK.getInstance().connect(mac);

    }

    /**
     * Checks run in order: connection, response, then URL. A missing response or URL only shows a
     * toast and leaves the pending marks unchanged.
     */
    public void startUpdateBle() {
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            if (null != otaResponse) {
                if (!TextUtils.isEmpty(FirmwareUpdateManager.getInstance().getBleUrl())) {
                    // start ble
                    if (null != firmwareUpdate) {
                        firmwareUpdate.close();
                    }
                    // A new updater is built for each start, and the previous one is closed first
                    // so two never run together.
                    firmwareUpdate = new FirmwareUpdate(getActivity(), mac);
                    firmwareUpdate.startBle();
                } else {
                    // --> empty getBleUrl
                    TipToast.tip("无法获取固件信息，升级失败");
                }
            } else {
                // null == otaResponse
                TipToast.tip("无法获取固件信息，升级失败");
            }
        } else {
            // start ble fail, for #isLockConnected is false.
            isUpdatingBle = true;
            showView(UICode.LOCK_RECONNECT);
            SnPuretownLockSDK.getInstance().connect(mac);
        }
    }

    /**
     * Follows the same checks and retry path as startUpdateBle, using the MCU URL and startMcu.
     */
    public void startUpdateMcu() {
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            if (null != otaResponse) {
                if (!TextUtils.isEmpty(FirmwareUpdateManager.getInstance().getMcuUrl())) {
                    // start mcu
                    if (null != firmwareUpdate) {
                        firmwareUpdate.close();
                    }
                    firmwareUpdate = new FirmwareUpdate(getActivity(), mac);
                    firmwareUpdate.startMcu();
                } else {
                    // --> empty getMcuUrl
                    TipToast.tip("无法获取固件信息，升级失败");
                }
            } else {
                // --> null == otaResponse
                TipToast.tip("无法获取固件信息，升级失败");
            }
        } else {
            // start mcu fail, for #isLockConnected is false.
            isUpdatingMcu = true;
            showView(UICode.LOCK_RECONNECT);
            SnPuretownLockSDK.getInstance().connect(mac);
        }

    }

}
