/*
 * Shown after a fingerprint step; it reads the lock mac id and an optional PuretownCommonPwdBean
 * from its intent. Its single button checks the network, opens FingerprintInputActivity with the
 * same data and closes this screen. gotoFingerprintSuccessActivity writes the extras that
 * getIntentData reads back, so the keys in both must match.
 */
package com.smarthome.puretownlock.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;

public class FingerprintSuccessActivity extends PuretownBaseActivity {

    private PuretownCommonPwdBean fingerPrintBean;

    /**
     * The starter and getIntentData share this key, just as they share the literal mac_id.
     */
    private static final String FINGER_PRINT_BEAN = "fingerprint_bean";
    private TextView mBtnInputFingerprint;
    private String macId;

    private void getIntentData() {
        if (getIntent() != null){
            macId = getIntent().getStringExtra("mac_id");
            // When the caller passed a null bean the extra is never written, so fingerPrintBean
            // stays null and is forwarded to the input screen as null.
            fingerPrintBean = getIntent().getParcelableExtra(FINGER_PRINT_BEAN);
        }
    }

    public static void gotoFingerprintSuccessActivity(Context context, PuretownCommonPwdBean fingerPrintBean
            , String macId) {
        Intent intent = new Intent(context, FingerprintSuccessActivity.class);
        intent.putExtra("mac_id", macId);
        if (fingerPrintBean != null){
            intent.putExtra(FINGER_PRINT_BEAN, fingerPrintBean);
        }
        context.startActivity(intent);
    }

    private void initView(){
        setSubPageTitle("新增指纹");
        displayBackBtn(this);
        mBtnInputFingerprint = (TextView) findViewById(R.id.puretown_fingerprint_input);
        mBtnInputFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null){
                    return;
                }
                // Without a network connection the user stays on this screen and sees a toast.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    TipToast.tip("网络异常，请稍后重试");
                    return;
                }
                FingerprintInputActivity.gotoFingerprintInputActivity(mContext, false,
                        fingerPrintBean, null, macId);
                // Finishing after the start means pressing back on the input screen skips this
                // one.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_success);
        getIntentData();
        initView();
    }
}
