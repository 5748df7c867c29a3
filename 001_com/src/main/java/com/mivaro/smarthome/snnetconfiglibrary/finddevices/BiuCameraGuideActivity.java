/*
 * Entry screen for camera network setup, with two routes. The fast-connect button opens
 * AddDeviceActivity and passes on this screen's modelId and bind extras unchanged. The top-right
 * button opens BiuCameraDirectlyWatchActivity for hotspot direct viewing.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;

public class BiuCameraGuideActivity extends FindDeviceBaseActivity {

    private Button btnFastConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biucamera_guide);
        displayBackBtn(this);
        btnFastConnect = (Button) findViewById(R.id.btn_fast_connect);
        btnFastConnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddDeviceActivity.class);
                // The extras are read from getIntent at click time, so a missing extra is
                // forwarded as null.
                intent.putExtra("modelId",getIntent().getStringExtra("modelId"));
                intent.putExtra("bind",getIntent().getStringExtra("bind"));
                startActivity(intent);
            }
        });
        setSubPageTitle("设备联网");
        initRightBtn("AP热点直连", R.color.mainColor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BiuCameraDirectlyWatchActivity.class);
                // deviceId is put as the int 0, not as a string.
                intent.putExtra("deviceId", 0);
                startActivity(intent);
            }
        });
    }

}
