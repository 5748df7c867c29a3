/*
 * Router-registered home module service that lets other modules open the home manager screen and
 * ask about devices. Both operations read static lists owned by HomePageDeviceFragment, so their
 * results reflect whatever that fragment last loaded.
 */
package com.mivaro.base.hometabmodule.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.smarthome.modulelibrary.service.IHomeModuleService;
import com.mivaro.smarthome.utils.ListUtils;

@Route(path = "/hometabmodule/hometab/IHomeModuleService")
public class HomeModuleServiceImpl implements IHomeModuleService {
    @Override
    public void init(Context context) {

    }


    @Override
    public boolean gotoHomeManager() {
        ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/HomeListActivity").withParcelableArrayList("mFamilyList", HomePageDeviceFragment.familyList).navigation();
        return false;
    }

    @Override
    public boolean hasDeviceInNowFamily(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)){
            // Linear scan by exact id match. An empty or null id, or an empty device list, returns
            // false.
            for (int i=0;i<ListUtils.getSize(HomePageDeviceFragment.deviceList);i++){
                if (HomePageDeviceFragment.deviceList.get(i).getId().equals(deviceId)){
                    return true;
                }
            }
        }
        return false;
    }
}
