/*
 * Shows the error screen after device recognition fails. It sets the layout and title, shows the
 * back button, and replaces the tip text with the "errorMsg" intent extra when that extra is
 * non-empty. The rescan button only finishes this activity, so the screen beneath it in the back
 * stack is shown again.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;

/**
 * 设备识别错误提示页面
 */
public class DeviceDiscernErrorTipsActivity extends FindDeviceBaseActivity {
    /**
     * 重新扫描按钮
     */
    private TextView mReScan;
    /**错误提示文字*/
    private TextView error_tip_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_discern_error_rescan_activity);
        setSubPageTitle("\u8bbe\u5907\u8fde\u63a5");
        displayBackBtn(this);
        mReScan = (TextView) findViewById(R.id.device_discern_error_rescan);
        error_tip_tv = (TextView) findViewById(R.id.error_tip_tv);
        try {
            String errorMsg = getIntent().getStringExtra("errorMsg");
            // A missing or empty extra keeps the layout's default tip text.
            if (!TextUtils.isEmpty(errorMsg)) {
                error_tip_tv.setText(errorMsg);
            }
        } catch (Exception e) {

        }
        mReScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No scan is started here. Closing the page hands control back to whichever screen
                // launched it.
                finish();
            }
        });
    }
}
