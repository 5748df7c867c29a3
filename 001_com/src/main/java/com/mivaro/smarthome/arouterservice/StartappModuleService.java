/*
 * Forwards device clicks, registered under an ARouter path, to the DeviceClickUtils singleton.
 */
package com.mivaro.smarthome.arouterservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.modulelibrary.service.IStartappModuleService;
import com.mivaro.smarthome.ui.DeviceClickUtils;

@Route(path = "/startapp/IStartappModuleService")
public class StartappModuleService implements IStartappModuleService {
    @Override
    public void progressClick(Activity activity, final String deviceId, final String deviceName) {
        // The activity must be a MyBaseActivity, or the cast throws. Any exception is printed and
        // swallowed, so callers never see an error.
        try {
            DeviceClickUtils.getInstance().progressClick((MyBaseActivity) activity,deviceId,deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {

    }
}
