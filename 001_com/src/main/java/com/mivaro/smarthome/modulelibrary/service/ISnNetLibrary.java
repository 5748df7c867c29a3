/*
 * ARouter provider holding network settings: a key with setter and getter, an environment flag, a
 * user id and a domain string.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISnNetLibrary extends IProvider
{
    void init(Context context);
    void setKey(String key);
    void setSit(boolean isSit);
    void setUserId(String userId);
    void setmSuningDomain(String mSuningDomain);
    String getKey();
}
