/*
 * Abstract base for the pairing products: init stores the shared context, handler, bind mode and
 * model id, which subclasses read directly in startConfig, stopConfig and configTimeOut.
 */
package com.mivaro.deviceconfignetwork.product;

import android.content.Context;
import android.os.Handler;

public abstract class BaseDeviceConfigProduct {

    public Context context;
    public Handler handler;
    public String bindMode;
    public String modelId;

    public void init(Context context, Handler handler,String bindMode,String modelId) {
        this.context = context;
        this.handler = handler;
        this.bindMode=bindMode;
        this.modelId=modelId;
    }

    public abstract void startConfig(String ssid, String password);
    public abstract void stopConfig();
    public abstract void configTimeOut();
}
