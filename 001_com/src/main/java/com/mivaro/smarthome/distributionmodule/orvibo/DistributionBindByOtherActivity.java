/*
 * Page shown when the backend reports that the device is already bound to another account. It
 * shows the backend's description followed by a request to unbind the original account first.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.base.DistributionBaseActivity;

/**
 * 被其他账户绑定页面
 */

public class DistributionBindByOtherActivity extends DistributionBaseActivity {

    private TextView tip2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.distribution_activity_bind_by_other);

    }

    @Override
    protected void initView() {
        displayBackBtn(this);
        setSubPageTitle("小方智能遥控器");
        // tip2 must be found before getIntentData runs, because getIntentData writes into it. Both
        // calls run from initView during the base onCreate.
        tip2 = (TextView) findViewById(R.id.tip2);

        getIntentData();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            String desc = getIntent().getStringExtra("desc");
            // The "desc" extra is the backend's description from DistributionConnectNetActivity.
            // The instruction to unbind is appended after it.
            desc = desc + "请解绑原账户再进行绑定";
            tip2.setText(desc);
        }

    }
}
