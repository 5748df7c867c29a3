/*
 * Shows the current and new firmware versions from the launching intent, a status line and an
 * update button. Pressing the button disables it and broadcasts ACTION_OTA_START. Progress arrives
 * through a static DoWithBleOTA listener, and the outcome through otaReceiver, which listens for
 * the success, low-signal and error actions. onCreate sets
 * SmartPregnancyApplication.mExistOtaActivity and registers both hooks. onDestroy clears the flag,
 * the listener and the receiver, so each registration is paired with a removal.
 */
package com.wellarix.smartpregnancy.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.ble.BleOtaUtil;
import com.wellarix.smartpregnancy.ble.DoWithBleOTA;

/**
 * 固件升级: the thermometer's firmware version and the new one (the OTA request's extras); "升级" asks the BLE
 * service to start the update (ACTION_OTA_START) and the screen follows its progress and end.
 */
public class MyDeviceOtaActivity extends BaseViewActivity {

    private TextView tv_state;
    private Button btn_update;

    /**
     * Low signal and error turn the button back on for another try; success leaves it disabled.
     */
    private final BroadcastReceiver otaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BleOtaUtil.ACTION_OTA_SUCCEED.equals(action)) {
                tv_state.setText("升级成功");
            } else if (BleOtaUtil.ACTION_OTA_LOW_RSSI.equals(action)) {
                tv_state.setText("请将设备靠近手机");
                btn_update.setEnabled(true);
            } else if (BleOtaUtil.ACTION_OTA_ERROR.equals(action)) {
                tv_state.setText("升级失败");
                btn_update.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartPregnancyApplication.mExistOtaActivity = true;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView version = new TextView(this);
        version.setText("当前版本 " + getIntent().getStringExtra(BleOtaUtil.DEVICE_V) + "，新版本 "
                + getIntent().getStringExtra(BleOtaUtil.DEVICE_IMG_V));
        root.addView(version);
        tv_state = new TextView(this);
        root.addView(tv_state);
        btn_update = new Button(this);
        btn_update.setText("升级");
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks repeat taps until the receiver reports low
                // signal or an error.
                btn_update.setEnabled(false);
                tv_state.setText("正在升级");
                sendBroadcast(new Intent(BleOtaUtil.ACTION_OTA_START));
            }
        });
        root.addView(btn_update);
        setRootContentView(root);
        tv_title_content.setText("固件升级");
        DoWithBleOTA.setOnOtaProgressChangeListener(new DoWithBleOTA.OnOtaProgressChangeListener() {
            @Override
            public void onProgressChange(final int current, final int total) {
                // The callback may arrive on another thread, so the text is set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer math with a guard against a zero total: 37 of 200 gives 18%
                        // (3700 / 200 = 18.5, truncated), and a total of 0 gives 0%.
                        tv_state.setText("正在升级 " + (total > 0 ? current * 100 / total : 0) + "%");
                    }
                });
            }
        });
        IntentFilter filter = new IntentFilter(BleOtaUtil.ACTION_OTA_SUCCEED);
        filter.addAction(BleOtaUtil.ACTION_OTA_LOW_RSSI);
        filter.addAction(BleOtaUtil.ACTION_OTA_ERROR);
        registerReceiver(otaReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartPregnancyApplication.mExistOtaActivity = false;
        DoWithBleOTA.setOnOtaProgressChangeListener(null);
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(otaReceiver);
    }
}
