/*
 * ARouter provider for the startup module. It offers setup and a click handler that takes an
 * activity, an id and a URL.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IStartappModuleService extends IProvider
{
    void init(Context context);

    void progressClick(Activity activity, String jmid, String url);
}
