/*
 * Shows a device-connection error screen with a title and back button, whose rescan text simply
 * finishes the activity so the user returns to the screen that started it.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class DeviceDiscernErrorTipsActivity extends SmartHomeBaseActivity {

    private TextView mReScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_discern_error_rescan_activity);
        this.setSubPageTitle("设备连接");
        displayBackBtn(this);
        
        mReScan = (TextView) findViewById(R.id.device_discern_error_rescan);
        // Rescan does no work here: it closes the screen, so any scan restarts on the previous
        // screen.
        mReScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
