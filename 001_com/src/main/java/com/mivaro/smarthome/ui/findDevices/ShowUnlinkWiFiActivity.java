/*
 * Shows a notice page for a missing network connection, with a title, a back button and a button
 * that opens system settings.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class ShowUnlinkWiFiActivity extends SmartHomeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_unlink_wifi);

        initView();
    }

    private void initView() {
        setSubPageTitle("网络连接");
        displayBackBtn(this);

        // Unlike the connect screen, this activity stays open after launching settings.
        findViewById(R.id.wifi_setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(
                        Settings.ACTION_SETTINGS));
            }
        });
    }
}
