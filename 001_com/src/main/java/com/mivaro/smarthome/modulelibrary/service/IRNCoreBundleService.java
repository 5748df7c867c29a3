/*
 * ARouter provider for the React Native core bundle. It offers setup, plus a call that takes a
 * version string and a module-list JSON string.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRNCoreBundleService  extends IProvider
{
    void init(Context context);

    void getVersionAndDownUrl(String versionD,String RnModuleListJsonStr);
}
