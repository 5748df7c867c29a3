/*
 * Base activity for the network-setup pages. onCreate runs in a fixed order: the subclass sets its
 * layout, the Wi-Fi manager and SyleDexHelper are obtained, and then initView runs. Because of
 * this order, subclasses can look up their views and use both helpers inside initView.
 */
package com.mivaro.smarthome.distributionmodule.base;

import android.os.Bundle;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;

import syledex.orvibo.com.config.SyleDexHelper;

/**
 * 配网父类型
 */

public abstract class DistributionBaseActivity extends MyBaseActivity {

    /**
     * Uses the runtime subclass name, so log tags differ between pages.
     */
    public String TAG = getClass().getSimpleName();
    public CaldeRioWifiManager mWifiManager;
    public SyleDexHelper syleDexHelper;
    /**
     * mModelType and mProtocol default to "1". Subclasses pass them to the bind success and
     * failure pages.
     */
    public String mModelType = "1";
    public String mProtocol = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        mWifiManager = getWiFiManagerInstance();
        syleDexHelper = getSyleDexHelper();
        initView();
    }

    protected void initView() {

    }

    protected abstract void setContentLayout();

    /**
     * Lazy getters that fetch instances with the application context, so an activity is never
     * handed to the helpers. Repeated calls return the cached field.
     */
    protected CaldeRioWifiManager getWiFiManagerInstance() {
        if (mWifiManager == null) {
            mWifiManager = CaldeRioWifiManager.getInstance(getApplicationContext());
        }
        return mWifiManager;
    }

    protected SyleDexHelper getSyleDexHelper() {
        if (syleDexHelper == null) {
            syleDexHelper = SyleDexHelper.getInstance(getApplicationContext());
        }
        return syleDexHelper;
    }

}
