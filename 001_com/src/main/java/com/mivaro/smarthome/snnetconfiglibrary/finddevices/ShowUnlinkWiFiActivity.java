/*
 * Shows a network-connection page with a back button. Its one button opens the main system
 * Settings screen rather than a Wi-Fi page, and nothing is checked or read back when the user
 * returns.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;

public class ShowUnlinkWiFiActivity extends FindDeviceBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_unlink_wifi);
        initView();
    }

    private void initView() {
        setSubPageTitle("网络连接");
        displayBackBtn(this);
        final View btn = findViewById(R.id.wifi_setting_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the top-level settings list, so the user has to find the network page
                // there.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }
}
