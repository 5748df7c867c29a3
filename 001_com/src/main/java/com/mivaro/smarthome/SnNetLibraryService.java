package com.mivaro.smarthome;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.modulelibrary.service.ISnNetLibrary;

/**
 * The net library's settings, one provider for the app: the request key from the key exchange, the
 * environment (SIT or not), the signed-in user and the cookie domain.
 */
@Route(path = "/snnetlibrary/ISnNetLibrary")
public class SnNetLibraryService implements ISnNetLibrary {

    private volatile String key;
    private volatile boolean sit;
    private volatile String userId;
    private volatile String suningDomain;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setSit(boolean isSit) {
        this.sit = isSit;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setmSuningDomain(String mSuningDomain) {
        this.suningDomain = mSuningDomain;
    }

    @Override
    public String getKey() {
        return key;
    }
}
