/*
 * Shows the add-device failure page. It reads device and failure details from the launching
 * intent, displays the device name, and offers a retry plus three support routes. Retry sends the
 * BindFailRetry broadcast and closes the page. The phone option opens a BIUploadDialog filled with
 * the stored details, and the mail option opens FeedbackActivity with them, or the login page when
 * no user is stored. The third option calls CommonUtils.startQQTerm. Each of these buttons first
 * records its own element number through StaticUtils.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.myTab.FeedbackActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.dialog.BIUploadDialog;

public class AddDeviceFailActivity extends SmartHomeBaseActivity {

    /** 添加设备失败的详细描述 */
    public static final String DESC_KEY = "failDesc";

    /**
     * These fields are filled once by initData and read later by the phone and mail click
     * handlers.
     */
    private String failReason;
    private String modelId;
    private String deviceId;
    private String deviceName;
    private String modelName;
    private boolean mIsRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_fail);

        // initData must run after setContentView because it looks up the tip view, and before the
        // router check because it sets mIsRouter.
        initData();
        selectTitleStyle(1);
        // For a non-router device the second and third tips are blanked. Their layout text stays
        // only when isRouter was true.
        if (!mIsRouter) {
            TextView text2 = (TextView) findViewById(R.id.tip2);
            text2.setText("");
            TextView text3 = (TextView) findViewById(R.id.tip3);
            text3.setText("");
        }

        displayBackBtn(this);
        setSubPageTitle("添加失败");

        setRetry();

        LinearLayout sendphone = (LinearLayout) findViewById(R.id.sendPhone);
        sendphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003011");
                // The dialog receives every stored detail: device name, fail reason, model id,
                // device id and model name.
                BIUploadDialog dialog = new BIUploadDialog(AddDeviceFailActivity.this, R.style.versionDialog);
                dialog.setDeviceName(deviceName);
                dialog.setFailReason(failReason);
                dialog.setModelId(modelId);
                dialog.setDeviceId(deviceId);
                dialog.setModelName(modelName);
                dialog.show();
            }
        });
        LinearLayout sendMail = (LinearLayout) findViewById(R.id.sendMail);
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003012");
                // No stored user bean means nobody is logged in, so the login page opens instead
                // of the feedback form.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    toLoginActivity(6);
                } else {
                    Intent intent = new Intent(AddDeviceFailActivity.this, FeedbackActivity.class);
                    // The "enter" extra tells the feedback page that it was reached from a bind
                    // failure. The other extras carry the same details the dialog gets, except the
                    // device id.
                    intent.putExtra("enter","bind_fail");
                    intent.putExtra("device_name", deviceName);
                    intent.putExtra("error_desc", failReason);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    startActivity(intent);
                }
            }
        });
        LinearLayout qq = (LinearLayout) findViewById(R.id.startQQ);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003010");
                CommonUtils.startQQTerm(AddDeviceFailActivity.this);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Absent string extras come back as null, and isRouter falls back to false, which takes
        // the non-router branch in onCreate.
        if (intent != null) {

            deviceName = intent.getStringExtra("deviceName");
            TextView tip = (TextView) findViewById(R.id.tip);
            tip.setText(deviceName);

            intent.getStringExtra(DESC_KEY);
            failReason = intent.getStringExtra("failReason");
            modelId = intent.getStringExtra("modelId");
            deviceId = intent.getStringExtra("deviceId");
            modelName = intent.getStringExtra("modelName");
            mIsRouter = intent.getBooleanExtra("isRouter",false);

        }
    }

    private void setRetry() {
        Button retryBtn = (Button) findViewById(R.id.retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007003009");
                doRetry();
            }
        });
    }

    /**
     * 重新尝试绑定 先发通知，然后关闭当前页面
     */
    private void doRetry() {
        // The broadcast is sent first and the page finishes afterwards. Nothing here performs the
        // bind again; that is left to whatever receives the BindFailRetry broadcast.
        new BindFailRetry(AddDeviceFailActivity.this).sendBroadcast();
        finish();
    }

}
