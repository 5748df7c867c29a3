/*
 * Lazily created singleton that forwards openPopMenu to the DeviceItemClickWithoutAdminListener
 * set most recently. With none set the call is dropped, and setting null unregisters the current
 * one.
 */
package com.mivaro.base.hometabmodule.utils;

import com.mivaro.base.hometabmodule.minipanel.DeviceItemClickWithoutAdminListener;

public class ShowPopMenuManager {
    private static ShowPopMenuManager mInstance;

    public DeviceItemClickWithoutAdminListener deviceItemClickWithoutAdminListener;

    private ShowPopMenuManager(){

    }

    /**
     * The inner check under the class lock keeps two racing callers from both creating an
     * instance.
     */
    public static ShowPopMenuManager getInstance() {
        if (mInstance == null) {
           synchronized (ShowPopMenuManager.class){
               if(mInstance==null){
                   mInstance = new ShowPopMenuManager();
               }
           }
        }
        return mInstance;
    }

    public void openPopMenu(Boolean open) {
        if (deviceItemClickWithoutAdminListener!=null){
            deviceItemClickWithoutAdminListener.openPopMenu(open);
        }
    }

    public void setDeviceItemClickWithoutAdminListener(DeviceItemClickWithoutAdminListener deviceItemClickWithoutAdminListener) {
        this.deviceItemClickWithoutAdminListener = deviceItemClickWithoutAdminListener;
    }
}
