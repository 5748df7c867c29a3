/*
 * Lets the user choose between installing a separate app and paying in the web flow. Both choices
 * report the choice and the order's appId through OrderReporter and notify PayHelper. The install
 * path opens the market page for a fixed package and closes this screen. The web path passes the
 * order string to PayHelper.payInH5 and leaves this screen open.
 */
package com.renbenix.sdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renbenix.sdk.config.EnvConfig;
import com.renbenix.sdk.core.OrderReporter;
import com.renbenix.sdk.util.PayHelper;
import com.renbenix.sdk.util.ResUtils;
import com.renbenix.sdk.util.SdkUtils;

/**
 * 支付选择界面（下载/wap）
 */
public class PayModeSelectActivity extends PayBaseActivity implements View.OnClickListener {

    public Button downloadButton;
    public Button wapButton;
    public String orderInfo;
    public OrderReporter orderReporter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResourceId("renbenix_activity_paymode", "layout"));
        // get parameters
        Intent intent = getIntent();
        this.orderInfo = intent.getStringExtra("orderInfo");
        String channel = "yifubao";
        String phonepadUrl = EnvConfig.getInstance().phonepadUrl + "goNewVersionApk.do?channel=" + channel;
        orderReporter = new OrderReporter();
        bindClickListeners();
    }

    @Override
    public void bindClickListeners() {
        // backButton is assigned before super.bindClickListeners so the base class wires it to
        // closePay.
        backButton = (ImageView) findViewById(ResUtils.getResourceId("btn_back", "id"));
        backButton.setVisibility(View.VISIBLE);

        downloadButton = (Button) findViewById(ResUtils.getResourceId("btn_download", "id"));
        wapButton = (Button) findViewById(ResUtils.getResourceId("btn_wap", "id"));
        downloadButton.setOnClickListener(this);
        wapButton.setOnClickListener(this);
        super.bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are looked up by name at run time, so they are compared with if/else instead of
        // a switch on constants.
        if (id == ResUtils.getResourceId("btn_download", "id")) {
            // 去下载页面
            orderReporter.report(SdkUtils.getQueryParam(orderInfo, "appId"), "download", null, null);

            PayHelper.getInstance().notifyDownloadRequired();

            SdkUtils.openMarket("com.mivaro.mobile.epa", null, this);
            // Unlike closePay, this finish() sends no cancel; the listener has already received
            // notifyDownloadRequired.
            finish();

        } else if (id == ResUtils.getResourceId("btn_wap", "id")) {
            // 使用wap
            orderReporter.report(SdkUtils.getQueryParam(orderInfo, "appId"), "wap", null, null);
            PayHelper.getInstance().notifyWapFlow();
            // This activity stays open and is passed to payInH5 as its starting context.
            PayHelper.getInstance().payInH5(this, orderInfo);
        }
    }

}
