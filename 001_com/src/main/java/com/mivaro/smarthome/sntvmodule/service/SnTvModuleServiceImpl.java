/*
 * Exposes the TV module to other modules through the ISnTvModuleService interface, registered
 * under an ARouter path so callers can look it up without a compile-time dependency. Every call
 * except init goes straight to the BiuTvManager singleton, which holds the receiver and device
 * list state. The Activity arguments are cast to MyBaseActivity, so callers must pass that
 * subclass.
 */
package com.mivaro.smarthome.sntvmodule.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;
import com.mivaro.smarthome.sntvmodule.manager.BiuTvManager;

import java.util.List;

/**
 * The TV module's service the home tab looks up: the Biu TV's watch-home request, its push receiver and the home's
 * device list, kept by BiuTvManager.
 */
@Route(path = "/sntvmodule/service/SnTvModuleServiceImpl")
public class SnTvModuleServiceImpl implements ISnTvModuleService {

    /**
     * Does nothing. The module's state lives in BiuTvManager, which is fetched on demand.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void initBroadcastReceiver(Activity activity) {
        // Throws ClassCastException if the activity is not a MyBaseActivity. The same holds for
        // the other activity methods.
        BiuTvManager.getInstance().initBroadcastReceiver((MyBaseActivity) activity);
    }

    @Override
    public void unregisterBroadcastReceiver(Activity activity) {
        BiuTvManager.getInstance().unregisterBroadcastReceiver((MyBaseActivity) activity);
    }

    @Override
    public boolean isShowFamily() {
        return BiuTvManager.getInstance().isShowFamily();
    }

    @Override
    public void requestWatchHome(Activity activity, String deviceId) {
        BiuTvManager.getInstance().requestWatchHome((MyBaseActivity) activity, deviceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setDeviceList(Object o) {
        // The cast is unchecked, so the list's elements are not checked to be Device until
        // BiuTvManager uses them.
        BiuTvManager.getInstance().setDeviceList((List<Device>) o);
    }
}
