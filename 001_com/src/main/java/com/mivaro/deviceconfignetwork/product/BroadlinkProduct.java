/*
 * Delegates Broadlink pairing to the BroadlinkBusiness singleton: startConfig hands it the
 * context, handler, credentials and model id, and both stopConfig and configTimeOut cancel all its
 * tasks.
 */
package com.mivaro.deviceconfignetwork.product;

import com.mivaro.deviceconfignetwork.configuremode.broadlink.BroadlinkBusiness;

public class BroadlinkProduct extends BaseDeviceConfigProduct{

    @Override
    public void startConfig(String ssid, String password) {
        BroadlinkBusiness.getInstance().initBraodlinkSdk( context, handler,ssid, password,modelId);
    }

    @Override
    public void stopConfig() {
        BroadlinkBusiness.getInstance().cancelAllAuxTask();
    }

    @Override
    public void configTimeOut() {
        BroadlinkBusiness.getInstance().cancelAllAuxTask();
    }


}
