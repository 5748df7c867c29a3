/*
 * Shows the appliance service page with a white status bar, a title and a back button, and with
 * swipe-back turned off. Its right-hand icon opens the detail screen.
 */
package com.mivaro.servicemodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.servicemodule.R;
import com.mivaro.servicemodule.presenter.ServiceDevicePresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

public class ServiceDeviceActivity extends MyBaseActivity<IBaseView, ServiceDevicePresenter> {
    /**
     * Lets a caller start this screen with only a Context and no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ServiceDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_device);
        setStatusBar(R.color.white);
        setSwipeBackEnable(false);
        setSubPageTitle("家电服务");
        displayBackBtn(this);
        initRightIV(R.drawable.service_device_detail_button_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path must equal the @Route path on ServiceDeviceDetailActivity for ARouter
                // to resolve it; no extras are sent.
                ARouter.getInstance().build("/userservicemodule/view/ServiceDeviceDetailActivity").navigation();

            }
        });
    }
}
