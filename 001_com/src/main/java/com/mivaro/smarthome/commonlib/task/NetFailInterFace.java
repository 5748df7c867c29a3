/*
 * Callbacks for an expired key (getKeyFail) and an expired login (loginFail), invoked by
 * SmartBasicNetResult.
 */
package com.mivaro.smarthome.commonlib.task;

public interface NetFailInterFace {
    public void getKeyFail();
    public void loginFail();
}
