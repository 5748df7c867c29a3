/*
 * Reports a provisioning run's result: the found device's details or an error code.
 */
package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

public interface FastProvisionCallback {
    void onConnectSuccess(FastProvisionModuleInfo moduleInfo);
    void onConnectError(String errorCode);
}
