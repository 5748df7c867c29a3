/*
 * Base activity for the TV module that gives the inherited presenter its concrete type and reacts
 * to device-unbinding events. When a DeleteDeviceEvent names the device held by DeviceInfoManager,
 * it shows an alert whose button returns to the smart-home tab activity.
 */
package com.mivaro.smarthome.sntvmodule.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.utils.LogX;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SnTVBaseActivity<VA extends IBaseView,PA extends BasePresenter<VA>> extends MyBaseActivity {

    public PA getPresenter(){
        // This is an unchecked cast of the inherited basePresenter field. Because of erasure
        // nothing is checked here, so a mismatched type fails only where the caller uses the
        // result.
        return (PA) basePresenter;
    }

    /**
     * Delivered on the main thread, which showing the dialog requires. Events with an empty id or
     * another device's id are ignored, and any exception is logged rather than thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        try {
            if (!TextUtils.isEmpty(event.getDeviceid())) {
                if (event.getDeviceid().equals(DeviceInfoManager.getInstance().getDeviceId())) {
                    displayAlertDialog("设备已被解绑", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleManager.gotoSmartHomeTabActivity(getActivity());
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "onDeleteDeviceEvent Exception ===" + e.toString());
        }
    }

    @Override
    public abstract VA createView();
    @Override
    public abstract PA createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
