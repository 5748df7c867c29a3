/*
 * Shows a tip screen between device binding and live view, and records in shared preferences that
 * this tip was reached. It copies the device identifiers from its starting intent into fields, and
 * either button forwards them to the live view activity and closes this screen. The buy button
 * uses an explicit intent and adds a "wjaTip" extra, while the next button navigates by ARouter
 * path without it.
 */
package com.mivaro.wjacamera.ui.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.WjaSPUtils;

public class WjaBindTipsActivity extends RootActivity implements View.OnClickListener {
    private Button btn_buy, btn_next;
    private String mDeviceMac;
    /**
     * Static, so one value is shared by all instances and replaced whenever any instance reads its
     * intent.
     */
    private static String mModeId;
    private String mDeviceName;
    private String mFamilyId;
    private String mGwId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_bind_tips);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceMac = intent.getStringExtra("deviceMac");
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }

    private void initView() {
        btn_buy = findViewById(R.id.btn_buy);
        btn_next = findViewById(R.id.btn_next);
        // 动作标记 绑定页面绑定过
        WjaSPUtils.putString(this, "wja_bind", "1");
        btn_buy.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Drops taps that ClickUtils reports as too quick, so a double tap does not open the live
        // view twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.btn_buy) {
            Intent intent = new Intent(this, WjaRealPlayActivity.class);
            intent.putExtra("deviceMac", mDeviceMac);
            intent.putExtra("modelId", mModeId);
            intent.putExtra("deviceName", mDeviceName);
            intent.putExtra("fId", mFamilyId);
            intent.putExtra("gwId", mGwId);
            intent.putExtra("wjaTip", "tips");
            startActivity(intent);
            // Finishing after starting the live view removes this tip from the back stack, so back
            // from live view does not return here.
            finish();
        }
        if (id == R.id.btn_next) {
            ARouter.getInstance().build("/wjacamera/ui/WjaRealPlayActivity")
                    .withString("modelId", mModeId)
                    .withString("deviceMac", mDeviceMac)
                    .withString("deviceName", mDeviceName)
                    .withString("fId", mFamilyId)
                    .withString("gwId", mGwId)
                    .navigation();
            finish();
        }
    }
}
