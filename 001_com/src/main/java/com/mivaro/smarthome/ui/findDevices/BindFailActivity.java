/*
 * Shows the screen that appears after a device fails to be added, filled from the launching
 * Intent's extras, and offers the user next steps. initData copies the extras into fields and
 * fills in the tip text and an HTML failure description. onCreate then picks the image and title
 * style from userOldStyle and wires the click handlers. Each handler first records an element
 * number through StaticUtils, then opens a tutorial, the question helper, a report dialog,
 * feedback or login, or CommonUtils.startQQTerm, or retries. The handlers read the fields that
 * initData set when they run.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.manager.BindFailRetry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.QuestionHelperActivity;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.dialog.BIUploadDialog;

/**
 * 控件添加失败界面
 *
 */
@Route(path = "/ui/findDevices/BindFailActivity")
public class BindFailActivity extends SmartHomeBaseActivity {
    /**
     * Keys the launching screen uses to pass extras; "failDesc" and "videoTutorialUrl" are read
     * below as literal keys with no constant.
     */
    public static final String FAIL_REASON_KEY = "failReason";
    public static final String MODEL_ID_KEY = "modelId";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String MODEL_NAME_KEY = "modelName";
    public static final String DEVICE_NAME_KEY = "deviceName";
    public static final String USEROLDSTYLE = "useroldstyle";
    private WebView desc_web;
    private ImageView mTipImage;
    /*retry param start*/
    // 设备型号
    private String deviceName;
    // 添加失败code
    private String failReason;
    private String modelId;
    private String deviceId;
    private String modelName;
    //视频教程url
    private String videoTutorialUrl;
    private boolean userOldStyle;
    /*retry param end*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_fail);
        initData();
        // Must follow initData, which sets userOldStyle; with the default of true the layout's own
        // image and title are kept.
        if (!userOldStyle){
            mTipImage = (ImageView) findViewById(R.id.image_tip);
            mTipImage.setImageResource(R.drawable.bindfail);
            selectTitleStyle(1);
        }
        displayBackBtn(this);
        setSubPageTitle("添加失败");
        setRetry();
        View videoTutorialView = findViewById(R.id.videoTutorial);
        videoTutorialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler records its element number before acting, so the number is logged
                // even if the next step fails.
                StaticUtils.setElementNo("007003007");
                SnDeviceBindUtils.toPlayWebViewActivity(BindFailActivity.this,videoTutorialUrl);
            }
        });
        View commonProblemView = findViewById(R.id.commonProblem);
        commonProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.setElementNo("007003008");
                QuestionHelperActivity.actionStart(BindFailActivity.this);
            }
        });
        LinearLayout sendPhoneView = (LinearLayout) findViewById(R.id.sendPhone);
        sendPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.setElementNo("007003011");
                // The dialog receives the field values as they are at click time, all set once by
                // initData.
                BIUploadDialog biUploadDialog = new BIUploadDialog(BindFailActivity.this, R.style.versionDialog);
                biUploadDialog.setDeviceName(deviceName);
                biUploadDialog.setFailReason(failReason);
                biUploadDialog.setModelId(modelId);
                biUploadDialog.setDeviceId(deviceId);
                biUploadDialog.setModelName(modelName);
                biUploadDialog.show();
            }
        });
        LinearLayout sendMailView = (LinearLayout) findViewById(R.id.sendMail);
        sendMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.setElementNo("007003012");
                // With no logged-in user bean, the user is sent to login instead of feedback, and
                // the feedback screen is not opened.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    toLoginActivity(6);
                } else {
                    SnScanCodeManager.gotoFeedbackActivity(BindFailActivity.this, "bind_fail", deviceName, failReason, modelId, modelName);
                }
            }
        });
        LinearLayout sendQQView = (LinearLayout) findViewById(R.id.startQQ);
        sendQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.setElementNo("007003010");
                CommonUtils.startQQTerm(BindFailActivity.this);
            }
        });
    }

    /**
     * 初始化传过来的数据，显示在页面上
     */
    private void initData() {
        Intent intent = getIntent();
        // If there is no Intent, every field stays null and userOldStyle stays false, so the new
        // image and title style is applied.
        if (intent != null) {
            deviceName = intent.getStringExtra(DEVICE_NAME_KEY);
            TextView tip = (TextView) (findViewById(R.id.tip));
            tip.setText(deviceName + "添加失败！");

            String failDesc = intent.getStringExtra("failDesc");
            desc_web = (WebView) findViewById(R.id.desc_web);
            desc_web.setBackgroundColor(0); // 设置背景色
            // A null base URL loads failDesc as inline HTML, so relative links in it have no base
            // to resolve against.
            desc_web.loadDataWithBaseURL(null, failDesc, "text/html", "UTF-8", null);
            WebSettings settings = desc_web.getSettings();
            settings.setSupportZoom(false);
            settings.setTextSize(WebSettings.TextSize.SMALLER);
            failReason = intent.getStringExtra(FAIL_REASON_KEY);
            modelId = intent.getStringExtra(MODEL_ID_KEY);
            videoTutorialUrl = intent.getStringExtra("videoTutorialUrl");
            // Hides the tutorial entry when the URL extra is missing or empty, so the handler in
            // onCreate cannot be tapped with no URL.
            if (TextUtils.isEmpty(videoTutorialUrl)){
                findViewById(R.id.videoTutorial).setVisibility(View.GONE);
            }
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
            modelName = intent.getStringExtra(MODEL_NAME_KEY);
            // Defaults to true, so callers must pass false explicitly to get the new style.
            userOldStyle = intent.getBooleanExtra(USEROLDSTYLE, true);
        }
    }

    private void setRetry() {
        TextView retry = (TextView) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.setElementNo("007003009");
                doRetry();
            }
        });
    }

    /**
     * 重新添加功能，通过广播通知处理
     */
    private void doRetry() {
        // The retry is signalled by a broadcast from BindFailRetry rather than a direct call.
        // finish() then removes this screen so that whoever handles the broadcast takes over.
        BindFailRetry mDeviceRetry = new BindFailRetry(this);
        mDeviceRetry.sendBroadcast();
        finish();
    }
}
