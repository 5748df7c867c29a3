/*
 * ARouter provider with setup, a query by order id, and a cancel call that takes an id string.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WjaCloudCancelService extends IProvider
{
    void init(Context context);
    void query(String orderId);

    void cancel(String jmid);
}
