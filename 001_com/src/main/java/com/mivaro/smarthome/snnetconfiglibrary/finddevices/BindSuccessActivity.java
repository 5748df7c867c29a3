/*
 * Shows the result screen after a device is bound, using intent extras read by initData before any
 * view is filled in. The tip lines and the custom button's label, visibility and click action all
 * branch on the accessType string: "3" and "5" get their own handling, and every other value,
 * including null, takes the default path. The back button and the confirm button share doConfirm,
 * which opens the smart-home tab and closes this screen. A behavior element number is reported
 * when the page is created and again on confirm.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;

@Route(path = "/sndistributionbusinesslibrary/findDevices/BindSuccessActivity")
public class BindSuccessActivity extends FindDeviceBaseActivity {
    private String deviceName;
    private String accessType;
    private String modelId;
    private String deviceId;
    private int subDevices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_success);
        // initData must run first, because the tip text and the button branches below read the
        // fields it sets.
        initData();

        displayBackBtn(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });
        setSubPageTitle("添加成功");

        TextView tip = (TextView) findViewById(R.id.tip);
        // A null or empty name, as when the extra is absent, shows the tip without a device
        // prefix.
        if (TextUtils.isEmpty(deviceName)) {
            tip.setText("添加成功！");
        } else {
            tip.setText(deviceName + "添加成功！");
        }
        String tip2 = "";
        String btnRightText = "设备详情";
        String btnCustomText = "";
        int visibility = View.VISIBLE;
        // The constant-first equals lets a null accessType pass without throwing; null falls to
        // the innermost else, so the custom button is hidden and the default-room tip is shown.
        if ("3".equals(accessType)) {
            btnRightText = "网关详情";
            btnCustomText = "添加子设备";
        } else {
            if ("5".equals(accessType)) {
                btnCustomText = "继续添加";
            } else {
                visibility = View.GONE;
            }
            tip2 = "设备已归属默认房间，可到设备管理中更改";
        }

        //设备详情
        initRightBtn(btnRightText, R.color.color_30abef, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnScanCodeManager.gotoDeviceDetailActivity(BindSuccessActivity.this, deviceId);
            }
        });
        hideRightBtn();
        TextView tipTv = (TextView) findViewById(R.id.tip2);
        tipTv.setText(tip2);
        TextView customBtn = (TextView) findViewById(R.id.btn_custom);
        customBtn.setText(btnCustomText);
        customBtn.setVisibility(visibility);
        customBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is visible only for accessType "3" or "5", so this else branch is
                // reached for "3", and it opens the sub-device screen with this device's model and
                // id.
                if ("5".equals(accessType)) {
                    finish();
                } else {
                    SnScanCodeManager.gotoSubRouterDeviceActivity(mContext, modelId, deviceId);
                }
            }
        });
        TextView confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.setElementNo("007003006");
                doConfirm();
            }
        });
        SnOldBehaviorReportManager.setElementNo("007003013");
    }


    /**
     * With a null intent, every field stays null and subDevices stays 0.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceName = intent.getStringExtra("tip");
            accessType = intent.getStringExtra("accessType");
            subDevices = intent.getIntExtra("subDevices", 0);
            deviceId = intent.getStringExtra("id");
            modelId = intent.getStringExtra("modelId");
        }
    }

    private void doConfirm() {
        SnScanCodeManager.gotoSmartHomeTabActivity(mContext);
        finish();
    }
}
