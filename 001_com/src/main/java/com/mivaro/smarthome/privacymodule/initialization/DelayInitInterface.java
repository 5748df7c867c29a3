/*
 * Callback contract for deferred start-up work that receives the Application object.
 */
package com.mivaro.smarthome.privacymodule.initialization;

import android.app.Application;

public interface DelayInitInterface {
    public void delayInit(Application application);
}
