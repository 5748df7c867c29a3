/*
 * ARouter-registered implementation of ISnNetBusinessLibrary that hands caller and cookie work to
 * NetLibraryManager and sets the base address of each URL holder class. Other modules reach it
 * through the route path instead of a direct reference. init(Context) does nothing, so callers
 * that need the network caller must use initCaller().
 */
package com.mivaro.smarthome;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.service.ISnNetBusinessLibrary;
import com.mivaro.smarthome.urls.SmartHomeUrlsASearchApi;
import com.mivaro.smarthome.urls.SmartHomeUrlsAepgApi;
import com.mivaro.smarthome.urls.SmartHomeUrlsAhpApi;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmartHomeUrlsShPushWeb;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi2;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.urls.SmartHomeUrlsShopen;
import com.mivaro.smarthome.urls.SmartHomeUrlsV3;
import com.mivaro.smarthome.urls.SmartHomeUrlsV4;
import com.mivaro.smarthome.urls.SmarthomeUrlsItsfsWebApi;
import com.mivaro.smarthome.utils.CookieUtils;

import java.net.HttpCookie;
import java.util.List;

@Route(path = "/snnetbusinesslibrary/ISnNetBusinessLibrary")
public class SnNetBusinessLibraryService implements ISnNetBusinessLibrary {
    @Override
    public void initCaller(Context context) {
        NetLibraryManager.getInstance().initCaller(context);
    }

    @Override
    public List<HttpCookie> getSuningCallerHttpCookie() {
        // Returns the cookies held by the caller object from NetLibraryManager.
        return NetLibraryManager.getInstance().getSuningCaller().getCookies();
    }

    @Override
    public void removeCookie() {
        // Cookies are cleared in memory first and then from the copy CookieUtils stores on the SD
        // card.
        NetLibraryManager.getInstance().removeCookie();
        CookieUtils.getInstance().deleteCookieValueFromSdCard();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void initURLS() {
        // Most holders set their address with no argument; the V3 and V4 holders instead take base
        // URLs read from SmartHomeConfig at call time.
        SmartHomeUrlsShopen.setSdkUrl();
        SmartHomeUrlsPassport.setSdkUrl();
        SmartHomeUrlsShCssWeb.setSdkUrl();
        SmartHomeUrlsShWebApi.setSdkUrl();
        SmartHomeUrlsShWebApi2.setSdkUrl();
        SmartHomeUrlsShWebNewsh.setSdkUrl();
        SmartHomeUrlsAhpApi.setSdkUrl();
        SmartHomeUrlsASearchApi.setSdkUrl();
        SmartHomeUrlsAepgApi.setSdkUrl();
        SmarthomeUrlsItsfsWebApi.setSdkUrl();
        // SmartHomeConfig must already hold mOpenSdkBaseUrl and mOpenSdkBaseUrlV4 when this runs,
        // or V3 and V4 get whatever those fields contain then.
        SmartHomeUrlsV3.setSdkUrl(SmartHomeConfig.getInstance().mOpenSdkBaseUrl);
        SmartHomeUrlsV4.setSdkUrl(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4);
        SmartHomeUrlsShPushWeb.setSdkUrl();
        SmartHomeUrlsItApig.setSdkUrl();
    }

}
