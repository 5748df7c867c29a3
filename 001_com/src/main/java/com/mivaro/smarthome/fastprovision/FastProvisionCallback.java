/*
 * Callback contract for a fast provisioning run: success delivers one discovered module's info,
 * error delivers a message string.
 */
package com.mivaro.smarthome.fastprovision;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.FastProvisionModuleInfo;

public interface FastProvisionCallback {
    
      /***
       * 添加回调接口
       *
       */

        public void onConnectSuccess(FastProvisionModuleInfo moduleInfo);

        public void onConnectError(String error);
}
