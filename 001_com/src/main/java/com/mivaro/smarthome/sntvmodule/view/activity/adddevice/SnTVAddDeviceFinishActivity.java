/*
 * Success page shown after a device has been added. On creation it posts FinishActivityEvent, so
 * the earlier add pages that subscribe to it close. It then copies "pid" and "deviceId" from the
 * intent extras into the DeviceParamUtil singleton. One button opens SnTVDeviceSetActivity; the
 * other builds a SnTVModuleManager.ParamsModel from the ids read back out of DeviceParamUtil and
 * opens the remote control. Either path finishes this page, so handlerIntent must have run before
 * startToNext reads those ids.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.SnTVModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.util.DeviceParamUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting.SnTVDeviceSetActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;

import org.greenrobot.eventbus.EventBus;

/**
 * 小Biu智慧屏-打开成功页
 */
@Route(path = "/sntvmodule/activity/adddevice/SnTVAddDeviceFinishActivity")
public class SnTVAddDeviceFinishActivity extends SnTVBaseActivity {

    @Override
    public IBaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.sntvmodule_activity_sn_tv_set_finish);

        //安全退出上个页面
        EventBus.getDefault().post(new FinishActivityEvent());
        handlerIntent();
        init();
    }

    @Override
    public void showView(int i, Object o) {

    }

    private void handlerIntent() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, initParam is never called and DeviceParamUtil keeps whatever ids it held
        // before.
        if (bundle != null) {
            // The "pid" extra is stored as the model id and "deviceId" as the mac id; startToNext
            // maps them back to model.pid and model.deviceId.
            String modelId = bundle.getString("pid");
            String macId = bundle.getString("deviceId");
            LogX.i("DeviceId", "modelId = " + modelId + ", macId = " + macId);
            DeviceParamUtil.getInstance().initParam(modelId, macId);
        }
    }

    private void init() {
        displayBackBtn(SnTVAddDeviceFinishActivity.this);
        setSubPageTitle(R.string.sntvmodule_add_device);
        findViewById(R.id.btn_set_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToNext(true);
            }
        });

        findViewById(R.id.tv_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToNext(false);
            }
        });
    }

    private void startToNext(boolean isToSetting) {
        //加个防止重复
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isToSetting) {
            // Settings needs no extras, because it can read the same ids from DeviceParamUtil.
            gotoActivity(SnTVDeviceSetActivity.class, null);
        } else {
            SnTVModuleManager.ParamsModel model = new SnTVModuleManager.ParamsModel();
            model.deviceId = DeviceParamUtil.getInstance().getMacId();
            model.pid = DeviceParamUtil.getInstance().getModelId();
            ModuleManager.gotoRemoteControl(model);
        }
        // Finishes after either path, so pressing back from the next page does not return here.
        finish();
    }

}
