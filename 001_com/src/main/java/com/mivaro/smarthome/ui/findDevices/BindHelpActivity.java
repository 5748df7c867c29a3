/*
 * Shows the binding help page, using the Bluetooth layout when the launching intent carries
 * isBluetooth set to true and the default layout otherwise, then adds a back button and a title.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class BindHelpActivity extends SmartHomeBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Stays false when there is no intent or no extra, which selects the default layout.
        boolean isBluetooth = false;
        if(intent != null){
            isBluetooth = intent.getBooleanExtra("isBluetooth", false);
        }
        if(isBluetooth){
            setContentView(R.layout.activity_bind_help_tips_bluetooth);
        } else {
            setContentView(R.layout.activity_bind_help_tips);
        }

        displayBackBtn(this);
        setSubPageTitle("帮助");
    }
}
