/*
 * Opens the shared web view screen and the playback web view screen through ARouter, passing the
 * page URL and boolean flags as extras under the public key constants. The
 * goToWebViewCommonActivity overloads add flags in a fixed order: close-button visibility, then
 * forgot-password, then the login flag. If a flag is not sent, the receiver falls back to whatever
 * default it reads.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * WebView 公用管理类
 *
 */
public class WebviewCommonManager {
    private static final String WebViewCommonActivityUrl = "/ui/webview/WebViewCommonActivity";
    private static final String PlayWebViewActivityUrl = "/ui/webview/PlayWebViewActivity";
    public static final String WEBVIEWCOMMON_ISHIDECLOSEBTN = "isHideCloseBtn";
    /**
     * Key for the page address, shared by both routes.
     */
    public static final String WEBVIEWCOMMON_URL = "url";
    public static final String WEBVIEWCOMMON_isForgetPsw = "isForgetPsw";
    public static final String WEBVIEWCOMMON_loginFlag = "loginFlag";

    public static void goToWebViewCommonActivity(Context ctx,String url,Boolean isHideCloseBtn){
        // isHideCloseBtn is a boxed Boolean that is unboxed when passed to withBoolean, so passing
        // null throws a NullPointerException.
        ARouter.getInstance().build(WebViewCommonActivityUrl).withString(WEBVIEWCOMMON_URL,url).withBoolean(WEBVIEWCOMMON_ISHIDECLOSEBTN,isHideCloseBtn).navigation();
    }
    public static void toPlayWebViewActivity(Context ctx,String url){
        // Sends only the URL. No close-button flag is attached on this route.
        ARouter.getInstance().build(PlayWebViewActivityUrl).withString(WEBVIEWCOMMON_URL,url).navigation();
    }
    //带requestCode打开web页，结果通过onActivityResult返回
    public static void goToWebViewCommonActivity(Context ctx,String url,Boolean isHideCloseBtn,int requestCode){
        ARouter.getInstance().build(WebViewCommonActivityUrl).withString(WEBVIEWCOMMON_URL,url).withBoolean(WEBVIEWCOMMON_ISHIDECLOSEBTN,isHideCloseBtn).withFlags(requestCode).navigation();
    }

    public static void goToWebViewCommonActivity(Context ctx, String url, Boolean isHideCloseBtn, Boolean isForgetPsw){
        // The unboxing rule applies to both Boolean arguments: a null in either one throws before
        // navigation.
        ARouter.getInstance().build(WebViewCommonActivityUrl).withString(WEBVIEWCOMMON_URL, url).withBoolean(WEBVIEWCOMMON_ISHIDECLOSEBTN, isHideCloseBtn).withBoolean(WEBVIEWCOMMON_isForgetPsw, isForgetPsw).navigation();
    }

    public static void goToWebViewCommonActivity(Context ctx, String url, Boolean isHideCloseBtn, Boolean isForgetPsw, Boolean loginFlag){
        // Sends three flags. Any null Boolean among them throws on unboxing.
        ARouter.getInstance().build(WebViewCommonActivityUrl).withString(WEBVIEWCOMMON_URL, url).withBoolean(WEBVIEWCOMMON_ISHIDECLOSEBTN, isHideCloseBtn).withBoolean(WEBVIEWCOMMON_isForgetPsw, isForgetPsw).withBoolean(WEBVIEWCOMMON_loginFlag, loginFlag).navigation();
    }
}
