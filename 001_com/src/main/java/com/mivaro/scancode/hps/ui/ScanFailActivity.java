/*
 * Shows why a scan-code login failed and offers a rescan button. The message arrives as a string
 * extra under CODE_FAIL_CONTENT. The button sends a logged-out user to the login screen and a
 * logged-in user to the capture screen by route path, and closes this page in both cases.
 */
package com.mivaro.scancode.hps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.scancode.R;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.ClickUtils;

public class ScanFailActivity extends SnBaseActivity {

    /**
     * Extra key that ScanSuccessActivity fills with the failure message it wants shown.
     */
    public static final String CODE_FAIL_CONTENT="failContent";

    private TextView tvContent;
    private TextView tvReScan;
    private String content = "";

    private void init() {
        setSubPageTitle("扫码登录");
        displayBackBtn(this);

        tvReScan = (TextView) findViewById(R.id.tv_rescan);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // May be null when the extra is missing; the check below then leaves the layout's own text
        // in place.
        content =getIntent().getStringExtra(CODE_FAIL_CONTENT);

        tvReScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user, a rapid repeat tap skips opening the login screen, but finish
                // still runs. The login activity is named by a class-name string, not a class
                // reference.
                if (SnSdkManager.getInstance().getUserBean() == null) {
                    if (!ClickUtils.isFastClick()) {
                        Intent intent=new Intent();

                        intent.setClassName(mContext,
                                "com.mivaro.base.login.ui.activity.LoginActivity");

                        mContext.startActivity(intent);
                    }
                } else {
                    ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
                }
                finish();
            }
        });

        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_fail);
        init();
    }
}
