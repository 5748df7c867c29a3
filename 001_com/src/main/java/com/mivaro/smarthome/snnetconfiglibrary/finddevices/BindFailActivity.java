/*
 * Shows the result of a failed device add. initData reads the device name, an HTML failure
 * description, model data, a tutorial URL and a style flag from the launching intent and fills the
 * views. onCreate then wires the buttons. Retry sends a BindFailRetry broadcast and closes this
 * page. The other buttons open a video tutorial, the question-help page or the feedback screen,
 * and the tutorial, feedback and retry clicks each report an element number first.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;

/**
 * 绑定失败的页面展示
 */
public class BindFailActivity extends FindDeviceBaseActivity {
    /**
     * These keys must match the extras the caller puts. The failDesc and videoTutorialUrl extras
     * are read with literal keys in initData instead.
     */
    public static final String DEVICE_NAME_KEY = "deviceName";
    public static final String FAIL_REASON_KEY = "failReason";
    public static final String MODEL_ID_KEY = "modelId";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String USEROLDSTYLE = "useroldstyle";
    public static final String MODEL_NAME_KEY = "modelName";
    /**
     * Defaults to true when the extra is missing. onCreate swaps in the bindfail image and title
     * style 1 only when it is false.
     */
    private boolean userOldStyle;
    private String videoTutorialUrl;
    private String failReason;
    private String deviceName;
    private String modelId;
    private String modelName;
    private String deviceId;
    private WebView desc_web;
    private ImageView mTipImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_fail);
        // initData must run after setContentView because it looks up views, and before the style
        // check because it sets userOldStyle.
        initData();
        if(!userOldStyle){
            mTipImage = (ImageView) findViewById(R.id.image_tip);
            mTipImage.setImageResource(R.drawable.bindfail);
            selectTitleStyle(1);
        }
        displayBackBtn(this);
        setSubPageTitle("添加失败");
        setRetry();

        ((RelativeLayout) findViewById(R.id.videoTutorial)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.setElementNo("007003007");
                SnDeviceBindUtils.toPlayWebViewActivity(BindFailActivity.this,videoTutorialUrl);
            }
        });
        ((RelativeLayout) findViewById(R.id.commonProblem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionHelperActivity.actionStart(BindFailActivity.this);
            }
        });
        ((LinearLayout) findViewById(R.id.sendMail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.setElementNo("007003012");
                // With no user bean, the click only shows a toast, and isFastClick drops repeated
                // taps. Otherwise the feedback screen gets the "bind_fail" source plus the intent
                // values, any of which may be null.
                if (SnSdkManager.getInstance().getUserBean() == null) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    TipToast.tip("登录已前置，该方法已废弃");
                }else {
                    SnScanCodeManager.gotoFeedbackActivity(mContext, "bind_fail", deviceName,failReason,modelId,modelName);
                }
            }
        });
    }

    private void setRetry() {
        ((TextView) findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.setElementNo("007003009");
                doRetry();
            }
        });
    }

    private void doRetry() {
        BindFailRetry retry = new BindFailRetry(this);
        // This page does no retry work itself. It broadcasts the request and closes.
        retry.sendBroadcast();
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceName = intent.getStringExtra(DEVICE_NAME_KEY);
            TextView textView= (TextView) findViewById(R.id.tip);
            textView.setText(deviceName+"添加失败！");
            String failDesc = intent.getStringExtra("failDesc");
            desc_web = (WebView) findViewById(R.id.desc_web);
            // A color of 0 is fully transparent in ARGB, so the layout behind shows through the
            // description.
            desc_web.setBackgroundColor(0); // 设置背景色
            // failDesc becomes the raw HTML body. A missing extra leaves the body empty, while a
            // missing deviceName is concatenated as the text "null" in the tip above.
            String baseUrl = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\"/><style>* {font-size:14px;color:#888888;}</style></head>" +
                    "<body style='margin:0;padding:0'>"+(failDesc == null ? "" : failDesc)+"</body></html>";
            // The base URL and history URL are both null, so the HTML is rendered as UTF-8 with no
            // origin to resolve relative links against.
            desc_web.loadDataWithBaseURL(null, baseUrl, "text/html", "UTF-8", null);
            failReason = intent.getStringExtra(FAIL_REASON_KEY);
            modelId = intent.getStringExtra(MODEL_ID_KEY);
            videoTutorialUrl = intent.getStringExtra("videoTutorialUrl");
            if(TextUtils.isEmpty(videoTutorialUrl)){
                findViewById(R.id.videoTutorial).setVisibility(View.GONE);
            }
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
            modelName = intent.getStringExtra(MODEL_NAME_KEY);
            userOldStyle = intent.getBooleanExtra(USEROLDSTYLE,true);
        }
    }
}
