/*
 * Confirms a scan-code login for the token carried in the qrToken extra. Tapping the confirm
 * button sends a "confirm" request with that token, and a successful response is parsed into a
 * ScanCodeBean whose result code picks a failure message. Any non-empty successful response closes
 * this page, and a failure also opens ScanFailActivity with the message. Code "0" closes the page
 * without opening it. An unsuccessful result or empty data leaves the page open, so the user can
 * tap again.
 */
package com.mivaro.scancode.hps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.scancode.R;
import com.mivaro.scancode.hps.bean.ScanCodeBean;
import com.mivaro.scancode.hps.task.ScanCodeTask;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.utils.GsonUtils;

/**
 * 扫码登录页面
 */

public class ScanSuccessActivity extends SnBaseActivity {

    /**
     * Extra key for the login token; the page reads it once in init.
     */
    public static final String NAME_QRTOKEN="qrToken";

    private TextView tvConfirmLogin;

    private String qrToken;

    private void init() {
        setSubPageTitle("扫码登录");
        displayBackBtn(this);

        // Stored as given, even if null, and sent unchanged each time the confirm button is
        // tapped.
        qrToken=getIntent().getStringExtra(NAME_QRTOKEN);
        tvConfirmLogin=(TextView) findViewById(R.id.tv_confirm_login);
        tvConfirmLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAuthorize(qrToken);
            }
        });
    }

    /**
     * Passes the message under ScanFailActivity.CODE_FAIL_CONTENT so that the failure page can
     * display it.
     */
    private void startScanFailActivity(String content){
        Intent intent=new Intent(mContext,ScanFailActivity.class);
        intent.putExtra(ScanFailActivity.CODE_FAIL_CONTENT,content);
        mContext.startActivity(intent);
    }

    /**
     * 确认授权
     */
    public void confirmAuthorize(String qrToken) {
        ScanCodeTask task = new ScanCodeTask(qrToken, "confirm");
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
                // A result that is not successful, or one with empty data, does nothing at all, so
                // the page stays open for another try.
                if (result.isSuccess()) {
                    try {
                        String jsonResult = (String) result.getData();
                        if (!TextUtils.isEmpty(jsonResult)) {
                            ScanCodeBean scanCodeBean = GsonUtils.fromJson(jsonResult, ScanCodeBean.class);
                            // A missing bean or a null result code counts as a failure and shows
                            // the generic message.
                            if (scanCodeBean != null && scanCodeBean.getRes_code() != null) {
                                // Codes 1 to 4 each have their own failure message, any other
                                // unexpected code gets the general one, and "0" only closes this
                                // page.
                                switch (scanCodeBean.getRes_code()) {
                                    case "1":
                                        startScanFailActivity("TGC不存在或者无效");
                                        break;
                                    case "2":
                                        startScanFailActivity("二维码尚未被扫描或者已被确认授权");
                                        break;
                                    case "3":
                                        startScanFailActivity("二维码已失效，请重新扫描");
                                        break;
                                    case "4":
                                        startScanFailActivity("系统异常，请重新扫描");
                                        break;
                                    case "0":
                                        break;
                                    default:
                                        startScanFailActivity("系统异常");
                                        break;

                                }
                            } else {
                                startScanFailActivity("扫码登录失败");
                            }
                            // Runs after the switch whatever the code was, so every parsed
                            // response closes this page.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        startScanFailActivity("扫码登录失败");
                        finish();
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_success);
        init();
    }
}
