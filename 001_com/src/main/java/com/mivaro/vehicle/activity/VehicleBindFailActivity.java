/*
 * Shows the vehicle bind failure screen. The back arrow just closes it, while retry sends a
 * "retry_finish" broadcast, records a behavior-report element number and then closes it.
 */
package com.mivaro.vehicle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;

public class VehicleBindFailActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_bind_fail);
        mContext = this;
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(this);
        Button retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (R.id.left == view.getId()) {
            finish();
        } else if (R.id.retry == view.getId()) {
            // The broadcast is sent before finish() and carries no extras, so a listener for
            // "retry_finish" learns only that a retry was asked for.
            broadcastBindRetry();
            StaticUtils.setElementNo("011001003");
            finish();
        }
    }

    // 绑定重试广播
    private void broadcastBindRetry() {
        Intent intent = new Intent("retry_finish");
        sendBroadcast(intent);
    }
}
