/*
 * Outcome callback for connectAp: success when connected in time, else fail.
 */
package com.mivaro.smarthome.manager.wifi;

public interface ConnectApWifiCallBack {
    void success();

    void fail();
}
