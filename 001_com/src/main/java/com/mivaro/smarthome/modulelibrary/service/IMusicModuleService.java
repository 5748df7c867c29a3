/*
 * Deprecated ARouter provider for the music module. It takes setup and a recommendation passed as
 * a string.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

@Deprecated
public interface IMusicModuleService extends IProvider
{
    void init(Context context);

    void setQtFmRecommendBean(String beanInfo);
}
