/*
 * Declares an ARouter provider whose implementation is looked up at runtime. It covers setup,
 * environment and URL selection, login and logout hooks, online and offline message delivery, and
 * token input.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IHaiXinService extends IProvider
{

    void init(Context context);
    void initEnv(boolean isT);

    void onLoginIn();

    void onLoginOut();

    void onMessageReceive(String str);

    void onMessageReceiveOffLine(String str);

    void onUserInfoChange();

    void initToken(String token);

    void initUrl(Context ctx, boolean isSit);

    void initImageLoader();
}
