/*
 * Registered with ARouter under its route path, this service marks a service number as read
 * through the DbSingleton singleton. init is empty, so setServiceNumRead needs no setup call
 * first.
 */
package com.mivaro.smarthome.arouterservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.modulelibrary.service.INumReadService;
import com.mivaro.smarthome.sqlite.DbSingleton;

@Route(path = "/arouterservice/SetNumReadService")
public class SetNumReadService implements INumReadService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setServiceNumRead(String serviceNum) {
        DbSingleton.getSingleton().setServiceNumHasRead(serviceNum);
    }
}
