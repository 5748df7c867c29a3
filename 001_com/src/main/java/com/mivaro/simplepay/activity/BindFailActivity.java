/*
 * Shows the bind-failure screen. The back button just closes it. The retry button sends a
 * "retry_finish" broadcast, reports an element number and then closes the screen.
 */
package com.mivaro.simplepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;

/**
 * Registered with ARouter under this path, so it can be opened by route string.
 */
@Route(path = "/app/simplepay/BindFailActivity")
public class BindFailActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private Context mContext;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_bind_fail);
        mContext = this;

        // 返回按钮
        ImageView leftBtn = (ImageView) findViewById(R.id.left);
        leftBtn.setOnClickListener(this);

        // 重试按钮
        Button retryBtn = (Button) findViewById(R.id.retry);
        retryBtn.setOnClickListener(this);
    }


    private void broadcastBindRetry() {
        // Implicit broadcast with only an action set. Any receiver registered for "retry_finish"
        // gets it.
        Intent intent = new Intent("retry_finish");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (R.id.left == v.getId()) {
            finish();
        } else if (R.id.retry == v.getId()) {
            broadcastBindRetry();
            // The element number is reported only for retry, not for the back button.
            StaticUtils.setElementNo("011001003");
            finish();
        }
    }
}
