package com.mivaro.pptv.ppcontroller;

import android.os.Bundle;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

/**
 * The remote control of the connected TV box, which DiscoveryFragment opens once the box is
 * connected: it holds the ControlFragment's keys.
 */
public class PPControllerActivity extends SmartHomeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_controller);
    }
}
