/*
 * Callback that TitleModule gets from SnSubRouterManager to open the gateway sub-device screen for
 * a given model and mcId.
 */
package com.mivaro.smarthome.reactnativelibrary.title;

import android.content.Context;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.title
 *
 * @DESC: 跳转到添加网关子设备页面的方法
 */
public interface SnSubRouterDeviceInterface {

    void gotoSubRouterDeviceActivity(Context context, String model, String mcId);
}
