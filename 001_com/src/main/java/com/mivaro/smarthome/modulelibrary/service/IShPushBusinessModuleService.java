/*
 * ARouter provider for push handling. It has separate subscribe calls for logged-in and logged-out
 * users, a service start taking a Context, and an upload call.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IShPushBusinessModuleService extends IProvider
{
    void init(Context context);
    void getMessageList();//获取推送消息入口
    void shNewPushSub();//登录成功初始化方法
    void shNewPushUnLoginSub();//未登录成功初始化方法;
    void startService(Context context);
    void uploadDataToXyServer();
}
