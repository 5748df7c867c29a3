/*
 * ARouter provider interface that exposes two Context-taking calls for MQTT push topic
 * subscription.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMQTTPPushServiceService extends IProvider {
    void subTopicAfterChange(Context context);

    void sendSub(Context context);
}
