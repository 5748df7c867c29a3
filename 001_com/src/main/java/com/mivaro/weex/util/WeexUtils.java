/*
 * Routes navigation either into Weex pages or into the shared in-app WebView, and reports whether
 * the device can render Weex at all. jumpToWeex URL-decodes the address and passes it to
 * jumpToWeexDirect, which starts the Weex SDK on first use and then launches the page activity
 * with the URL in the "bundleUrl" extra. Both launch paths add the new-task flag when the context
 * is not an Activity, because Android requires it when starting an activity from such a context.
 * Callers must put any other extras on the intent before calling.
 */
package com.mivaro.weex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.weex.WXExtends;
import com.mivaro.weex.WXManager;
import com.mivaro.weex.WXPageActivity;
import com.taobao.weex.WXSDKEngine;

import java.net.URLDecoder;
import java.util.Locale;

public class WeexUtils {

    private static final String TAG = WeexUtils.class.getSimpleName();

    /**
     * 初始化weex环境，为weex框架相关特性开关配置
     *
     * @param flagConfig
     */
    public static void initWeexEnvironment(boolean flagConfig) {
        WXManager.initEnvironment(flagConfig);
    }

    /**
     * 跳转到WeexPage。跳转之前，需要封装好intent参数。
     * @param context
     * @param intent these intent args must be already wrapped.
     * @param url
     * @return
     */
    public static boolean jumpToWeex(Context context, Intent intent, String url) {
        String weexUrl = null;
        try {
            if(!TextUtils.isEmpty(url)){
                // The URL is decoded once as UTF-8, so "a%2Fb" becomes "a/b". A decoding exception
                // is only logged and leaves weexUrl null.
                weexUrl = URLDecoder.decode(url,"utf-8");
            }
        } catch (Exception e) {
            SuningLog.w(TAG,e);
        }

        // An empty or undecodable URL returns false and launches nothing, so the caller can fall
        // back to another route.
        if(TextUtils.isEmpty(weexUrl)){
            return false;
        }
        return jumpToWeexDirect(context,intent,weexUrl);
    }

    /**
     * 跳转到内部webview，本函数提供webview跳转的统一入口
     * @param context
     * @param intent
     * @param url
     */
    public static void startWebview(Context context,Intent intent,String url){
        intent.setClass(context,WebViewCommonActivity.class);
        //必选
        intent.putExtra("url",url);
        //隐藏关闭按钮
        intent.putExtra("isHideCloseBtn",true);
        //如果不是activity，则需要置一下new_task标识
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到WeexPage
     * 跳转之前，需要封装好intent参数
     * @param intent
     */
    private static boolean jumpToWeexDirect(Context context,Intent intent,String weexUrl) {
        if (TextUtils.isEmpty(weexUrl)) {
            return false;
        }
        // The first launch before SDK start-up initializes Weex, registers the extensions, and
        // then blocks the calling thread for 1000 ms before starting the page.
        if(!WXSDKEngine.isInitialized()){
            WXManager.initWX(ApplicationUtils.getInstance().getApplication());
            WXExtends.extend();
            SystemClock.sleep(1000);
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl",weexUrl);
        intent.putExtras(bundle);
        // setClass replaces any component already set on the intent, so the caller's extras are
        // kept but its target is not.
        intent.setClass(context,WXPageActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * weex渲染不支持X86及meizu4.4.4以下
     * @return
     */
    public static boolean isWxAvailable() {
        // Returns false on x86 CPUs and on Meizu-branded devices at API level 19 or lower. For
        // example, a Meizu phone on API 19 gives false, while one on API 21 gives true.
        return !(CpuUtil.checkIfCPUx86()
                || (Build.VERSION.SDK_INT <= 19 && Build.BRAND.toLowerCase(Locale.getDefault()).contains("meizu")));
    }

}
