/*
 * Shows the configuration-success screen. Leaving it by the system back key, the left button or
 * the done button always broadcasts EXIT and then SUCCESS. Only the done button also reports an
 * element number.
 */
package com.mivaro.simplepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;

public class ConfigSuccessActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private Context mContext;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_config_success);
        mContext = this;

        // 返回按钮
        ImageView leftBtn = (ImageView) findViewById(R.id.left);
        leftBtn.setOnClickListener(this);

        // 完成按钮
        Button createSceneBtn = (Button) findViewById(R.id.config_success);
        createSceneBtn.setOnClickListener(this);
    }


    private void broadcastConfigSuccess() {
        Intent intent = new Intent();
        // It uses the same SUCCESS action string that BindSuccessActivity broadcasts.
        String intentAction = "com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS";
        intent.setAction(intentAction);
        sendBroadcast(intent);
    }

    private void broadcastExit() {
        Intent intent = new Intent();
        String intentAction = "com.mivaro.smarthome.purchasesdk.intent.action.EXIT";
        intent.setAction(intentAction);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        broadcastExit();
        broadcastConfigSuccess();
        // The broadcasts are sent before the default back handling finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (R.id.left == v.getId()) {
            broadcastExit();
            broadcastConfigSuccess();
            finish();
        } else if (R.id.config_success == v.getId()) {
            broadcastExit();
            broadcastConfigSuccess();
            finish();
            // Reported after finish(), which only schedules closing, so this call still runs.
            StaticUtils.setElementNo("011001004");
        }
    }
}
