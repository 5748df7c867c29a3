/*
 * Tips screen with a buy button and a next button. onCreate goes full screen and copies the launch
 * extras into fields. initView then wires both buttons and stores "1" under the "biucamera_bind"
 * preference key each time the screen is created. The buy button opens
 * BiuCameraCloudServiceActivity, and the next button closes this screen.
 */
package com.mivaro.bkzjmlock.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.bkzjmlock.R;
import com.mivaro.wjacamera.util.WjaSPUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;

public class BiuCloudBindTipsActivity extends MyBaseActivity implements View.OnClickListener {

    private Button btn_buy;
    private TextView btn_next;

    private String mDeviceName;
    private String mFamilyId;
    private String mGwId;
    private String umid;
    private int type;
    private static String mModeId;
    private String mDeviceMac;

    private void initIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            mDeviceMac = intent.getStringExtra("deviceMac");
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
            umid = intent.getStringExtra("biucamera_umid");
            // The connection type falls back to -1 when the extra is absent.
            type = intent.getIntExtra("biu_camera_connect_type",-1);
        }

    }

    private void initView() {
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_next = (TextView) findViewById(R.id.btn_next);
        WjaSPUtils.putString(this,"biucamera_bind","1");
        btn_buy.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Taps that come too close together are dropped before either button is handled.
        if(ClickUtils.isFastClick())return;
        if (i == R.id.btn_buy) {
            Intent intent = new Intent(this, BiuCameraCloudServiceActivity.class);
            // The device MAC is sent under the "biucamera_umid" key, not under "deviceMac".
            intent.putExtra("biucamera_umid",mDeviceMac);

            startActivity(intent);

        }
        if (i == R.id.btn_next) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucloud_bind_tips);

        fullScreen(this);

        initIntentData();

        initView();
    }
}
