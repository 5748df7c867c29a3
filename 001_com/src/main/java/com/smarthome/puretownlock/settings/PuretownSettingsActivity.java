/*
 * Shows the settings screen for one lock, identified by the "mac" extra, with a safe-mode switch
 * and a firmware-update row. onCreate reads the extras, binds the views, then syncs the switch
 * with the lock connection and the stored safe-mode value. Toggling the switch asks
 * PuretownIntentService to send the new mode and holds the screen until a DeviceStatusEvent
 * reports back over the EventBus. Connection events from the base class pick one of three handlers
 * that cover or uncover the controls, and onResume picks the update-row look from
 * FirmwareUpdateManager. isCanBack and isSyncingSafeMode are shared by the switch listener, the
 * event handlers and onKeyDown.
 */
package com.smarthome.puretownlock.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeviceStatusEvent;
import com.smarthome.puretownlock.home.bean.ResponseDeviceStatusBean;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.settings.bean.OtaResponse;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PuretownSettingsActivity extends PuretownBaseActivity {
    private CheckBox cbSafeMode;
    private RelativeLayout rlFirmwareUpdate;
    private ImageView ivArrowRight;
    private TextView tvHaveUpdate;
    private ImageView ivRedDot;
    private RelativeLayout rlCover1;
    private RelativeLayout rlCover2;
    /**
     * Update-check result handed in by the caller; it is only passed on to FirmwareUpdateActivity.
     */
    private OtaResponse otaResponse;
    private String mac;
    /**
     * True while a safe-mode change waits for the lock's answer; onKeyDown then swallows the back
     * key, and both the failure path and receiveDeviceStatus set it back to false.
     */
    private boolean isCanBack;
    /**
     * Set only around setChecked calls driven by lock data, so the switch listener can tell a sync
     * from a user tap and not send the value back to the lock.
     */
    private boolean isSyncingSafeMode;
    /**
     * Given to the error tip that handleDisconnected shows; tapping it starts a reconnect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReconnectButtonClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_settings);
        // initData must run first because querySafeModeStatus looks up the stored device by mac,
        // and initView must come before the remaining calls because they use the bound views.
        initData();
        initView();
        setConnectStatus();
        querySafeModeStatus();

    }

    private void initData() {
        // Key for both the local device record and the SDK connect and abort calls.
        mac = getIntent().getStringExtra("mac");
        otaResponse = getIntent().getParcelableExtra("check_update");
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("设置");
        cbSafeMode = (CheckBox) findViewById(R.id.cb_safe_mode);
        rlFirmwareUpdate = (RelativeLayout) findViewById(R.id.rl_firmware_update);
        ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        tvHaveUpdate = (TextView) findViewById(R.id.tv_have_update);
        ivRedDot = (ImageView) findViewById(R.id.iv_red_dot);
        rlCover1 = (RelativeLayout) findViewById(R.id.rl_cover1);
        rlCover2 = (RelativeLayout) findViewById(R.id.rl_cover2);
        // Early disconnected check, so the covers and error tip appear right after the views are
        // bound; setConnectStatus repeats it.
        if (!SnPuretownLockSDK.getInstance().isLockConnected()) {
            handleDisconnected();
        }

    }

    /**
     * The lock check runs after the Bluetooth check, so it decides the switch's final enabled
     * state; a disconnected lock also gets the full disconnected layout.
     */
    private void setConnectStatus() {
        if (isBleEnabled()) {          //查看手机蓝牙是否打开
            cbSafeMode.setEnabled(true);
        } else {
            cbSafeMode.setEnabled(false);
        }
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {     //查看门锁是否连接
            cbSafeMode.setEnabled(true);
        } else {
            cbSafeMode.setEnabled(false);
            handleDisconnected();
        }
    }

    /**
     * A device with no Bluetooth adapter counts as disabled.
     */
    public boolean isBleEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatusEvent deviceStatusEvent) {
        if (deviceStatusEvent != null)
            if ("FAILED".equals(deviceStatusEvent.getSuccess())) {
                TipToast.tip("获取设备状态信息失败");
                SnPuretownLockSDK.getInstance().breakallop(mac);
                hideProgressDialog();
                isCanBack = false;
                setConnectStatus();
            } else {
                if (!deviceStatusEvent.isHome()) {
                    receiveDeviceStatus(deviceStatusEvent);
                }
            }
    }

    /**
     * Copies the event's battery level, battery time and safe mode into a response bean for
     * saveDeviceStatus, then always ends the waiting state: dialog hidden, back key allowed, and
     * the switch re-enabled by setConnectStatus if the lock is connected.
     */
    public void receiveDeviceStatus(DeviceStatusEvent deviceStatusEvent) {
        if (deviceStatusEvent != null) {
            try {
                ResponseDeviceStatusBean responseDeviceStatusBean = new ResponseDeviceStatusBean();
                ResponseDeviceStatusBean.DataBean dataBean = new ResponseDeviceStatusBean.DataBean();
                dataBean.setElectric(deviceStatusEvent.getElectric());
                dataBean.setElectricTime(deviceStatusEvent.getElectricTime());
                dataBean.setSafeMode(deviceStatusEvent.getSafeMode());
                responseDeviceStatusBean.setData(dataBean);
                saveDeviceStatus(responseDeviceStatusBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hideProgressDialog();
        isCanBack = false;
        setConnectStatus();
    }

    private void querySafeModeStatus() {
        try {
            // The stored value is applied before the listener is attached, so this first
            // setChecked sends nothing to the lock.
            PuretownDeviceInfo deviceInfoDb = PuretownManager.getInstance().getDeviceInfo(mac);
            if (deviceInfoDb != null) {
                if (deviceInfoDb.getSAFE_MODE()) {
                    cbSafeMode.setChecked(true);
                } else {
                    cbSafeMode.setChecked(false);
                }
            }
            cbSafeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {    //保险模式开关监听
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes made by saveDeviceStatus stop here; only user taps reach the lock.
                    if (isSyncingSafeMode) {
                        return;
                    }
                    if (SnPuretownLockSDK.getInstance().isLockConnected()) {
                        // Checked maps to 1 and unchecked to 0. The switch stays disabled and the
                        // back key blocked until a DeviceStatusEvent arrives.
                        startPuretownServiceSafeMode("action_type_set_safemode", isChecked ? 1 : 0);
                        displayProgressDialog(R.string.puretown_taking_effect);
                        isCanBack = true;
                        cbSafeMode.setEnabled(false);
                    } else {
                        TipToast.tip("蓝牙锁未连接");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDeviceStatus(ResponseDeviceStatusBean responseBean) {
        try {
            // If there is no stored record, no data, or a null safe mode, the exception lands in
            // the catch and nothing is saved. A safe mode other than "open" or "close" leaves the
            // switch as it is but still stores the battery values.
            PuretownDeviceInfo deviceInfoDb = PuretownManager.getInstance().getDeviceInfo(mac);
            String safeMode = responseBean.getData().getSafeMode();
            switch (safeMode) {
                case "open":        //保险模式已开启
                    deviceInfoDb.setSAFE_MODE(true);
                    // The flag wraps setChecked so the listener does not echo this value back as a
                    // new command.
                    isSyncingSafeMode = true;
                    cbSafeMode.setChecked(true);
                    isSyncingSafeMode = false;
                    break;
                case "close":       //保险模式未开启
                    deviceInfoDb.setSAFE_MODE(false);
                    isSyncingSafeMode = true;
                    cbSafeMode.setChecked(false);
                    isSyncingSafeMode = false;
                    break;
            }
            deviceInfoDb.setBATTERY(responseBean.getData().getElectric());
            deviceInfoDb.setBATTERY_TIME(responseBean.getData().getElectricTime());
            PuretownManager.getInstance().saveDeviceInfo(deviceInfoDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStatusChange(ConnectionStatusEvent event) {
        if ("onConnectFail".equals(event.getConnected())) {  //连接失败
            handleConnectFail();
        } else if ("onDisConnected".equals(event.getConnected())) {     //断开连接
            handleDisconnected();
        } else if ("onConnectSuccess".equals(event.getConnected())) {         //连接成功
            handleConnectSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update badge shows only when the lock is connected and FirmwareUpdateManager's flag
        // is set. This runs on every resume, so coming back from the update screen refreshes the
        // row.
        if (!SnPuretownLockSDK.getInstance().isLockConnected()) {
            handleNoNeedUpdate();
        } else {
            if (FirmwareUpdateManager.getInstance().isNeedUpdateFlag()) {
                handleNeedUpdate();
            } else {
                handleNoNeedUpdate();
            }
        }

    }

    /**
     * 处理连接失败
     */
    private void handleConnectFail() {
        // Unlike handleDisconnected, this neither shows the error tip nor disables the switch; it
        // relabels an existing tip for a retry, hides the update hints and shows both covers.
        if (tvErrorClick != null)
            tvErrorClick.setText(R.string.puretown_reconnect);
        hideProgressDialog();
        rlFirmwareUpdate.setClickable(false);
        tvHaveUpdate.setVisibility(View.GONE);
        ivRedDot.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        rlCover1.setVisibility(View.VISIBLE);
        rlCover2.setVisibility(View.VISIBLE);
    }


    /**
     * 处理断开连接
     */
    private void handleDisconnected() {
        // Shows the reconnect tip wired to onClickListener, then disables the switch and update
        // row and shows both covers.
        showErrorTip(onClickListener);
        if (tvErrorClick != null) {
            tvErrorClick.setText(R.string.puretown_to_connect);
        }
        cbSafeMode.setEnabled(false);
        rlFirmwareUpdate.setClickable(false);
        tvHaveUpdate.setVisibility(View.GONE);
        ivRedDot.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        rlCover1.setVisibility(View.VISIBLE);
        rlCover2.setVisibility(View.VISIBLE);
    }

    /**
     * 处理连接成功
     */
    private void handleConnectSuccess() {
        // Removes covers and tip, re-enables the controls, then asks the service for the device
        // versions.
        hideProgressDialog();
        hideErrorTip();
        cbSafeMode.setEnabled(true);
        rlFirmwareUpdate.setClickable(true);
        rlCover1.setVisibility(View.GONE);
        rlCover2.setVisibility(View.GONE);
        PuretownIntentService.startPuretownService(this, "get_device_versions");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {     //保险模式设置生效期间，屏蔽返回键
        // Returning true consumes the back key while a safe-mode change is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCanBack) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理需要升级
     */
    private void handleNeedUpdate() {
        ivRedDot.setVisibility(View.VISIBLE);
        tvHaveUpdate.setText("有更新");
        tvHaveUpdate.setVisibility(View.VISIBLE);
        ivArrowRight.setVisibility(View.VISIBLE);
        rlFirmwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000; passes the mac and the update-check result on to the update
                // screen.
                startActivityForResult(new Intent(PuretownSettingsActivity.this, FirmwareUpdateActivity.class).putExtra("mac", mac).putExtra("check_update", otaResponse), 1000);//跳转到 固件升级页面
            }
        });
    }

    /**
     * 处理不需要升级
     */
    private void handleNoNeedUpdate() {
        ivRedDot.setVisibility(View.GONE);
        tvHaveUpdate.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        // Replaces any listener set by handleNeedUpdate, so the row only shows a toast.
        rlFirmwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipToast.tip("当前已是最新版");
            }
        });
    }

    private void onReconnectButtonClick() {
        // Checks Bluetooth through the SDK. The result of connect arrives later in onStatusChange,
        // where success and failure both hide this dialog.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        SnPuretownLockSDK.getInstance().connect(mac);
        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
        if (tvErrorClick != null)
            tvErrorClick.setText(R.string.puretown_connecting_lock);
    }

}
