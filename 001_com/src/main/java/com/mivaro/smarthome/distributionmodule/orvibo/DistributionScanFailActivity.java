/*
 * Shows a failure page whose three tip lines and retry link depend on an error type passed in the
 * intent. "scan_error" fills all three tips and shows retry. "bind_by_other_error" fills two tips
 * and hides the third tip and the retry link. A blank or unknown type leaves the layout as it was
 * inflated.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.base.DistributionBaseActivity;
import com.mivaro.smarthome.utils.StringUtil;

public class DistributionScanFailActivity extends DistributionBaseActivity {

    TextView tip1;
    TextView tip2;
    TextView tip3;
    TextView retry;

   private String mDistributionErrorType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTextTips switches on the field set here and writes to the views found in initView,
        // so it must run after both.
        getIntentData();
        initTextTips();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.distribution_activity_scan_fail);
    }

    @Override
    protected void initView() {
        displayBackBtn(this);
        setSubPageTitle("小方智能遥控器");

        tip1 = (TextView) findViewById(R.id.tip1);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip3 = (TextView) findViewById(R.id.tip3);
        retry = (TextView) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only closes this page, which returns the user to the screen underneath.
                finish();
            }
        });
    }

    private void getIntentData(){
        mDistributionErrorType = getIntent().getStringExtra("distribution_error_type");
    }

    private void initTextTips(){
        // The blank check also keeps a null type out of the switch, since switching on a null
        // String throws NullPointerException.
        if(!StringUtil.isBlank(mDistributionErrorType)){
            switch(mDistributionErrorType){
                case "scan_error":
                    tip1.setText(getResources().getString(R.string.tip1_scan_error));
                    tip2.setText(getResources().getString(R.string.tip2_scan_error));
                    tip3.setText(getResources().getString(R.string.tip3_scan_error));
                    retry.setVisibility(View.VISIBLE);
                    break;
                case "bind_by_other_error":
                    tip1.setText(getResources().getString(R.string.tip1_bind_by_other_error));
                    tip2.setText(getResources().getString(R.string.tip2_bind_by_other_error));

                    // The bind error sets only two tips, so the third tip line and the retry link
                    // are hidden.
                    tip3.setVisibility(View.GONE);
                    retry.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
