/*
 * ARouter provider for the SnTV module. It offers setup, a broadcast receiver register and
 * unregister pair that takes an Activity, a family flag, a watch-home request, and a device list
 * setter typed as Object.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISnTvModuleService  extends IProvider
{
    void init(Context context);
    void initBroadcastReceiver(Activity activity);
    void unregisterBroadcastReceiver(Activity activity);
    boolean isShowFamily();
    void requestWatchHome(Activity activity, String deviceId);
    void setDeviceList(Object o);
}
