/*
 * ARouter provider for the home module: setup, opening home with a boolean result, and a check on
 * a device id.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IHomeModuleService  extends IProvider
{
    void init(Context context);
    //进首页home
    boolean gotoHomeManager();

    boolean hasDeviceInNowFamily(String deviceId);

}
