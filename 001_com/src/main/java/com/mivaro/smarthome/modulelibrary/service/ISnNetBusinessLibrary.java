/*
 * ARouter provider for network setup: init, caller and URL setup, cookie removal, and reading the
 * caller's cookies as java.net.HttpCookie objects.
 */
package com.mivaro.smarthome.modulelibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.net.HttpCookie;
import java.util.List;

public interface ISnNetBusinessLibrary extends IProvider
{
    void init(Context context);
    void initCaller(Context ctx);
    void initURLS();
    void removeCookie();
    List<HttpCookie> getSuningCallerHttpCookie();
}
