/*
 * ARouter provider interface with a single call that takes a model id.
 */
package com.mivaro.smarthome.modulelibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INumReadService extends IProvider {
    void setServiceNumRead(String modelId);
}
