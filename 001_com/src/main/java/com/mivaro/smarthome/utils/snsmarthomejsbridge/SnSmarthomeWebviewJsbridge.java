/*
 * Exposes a Java object to pages in a WebView so that page scripts can call native features by
 * name. A page calls WebviewBridge with an API name, an optional JSON params string and an
 * optional callback function name, and the switch routes the call to one private handler. Handlers
 * close or open activities, pass navigation bar changes to the host's JsCallBack, or send data
 * back through JSBridge, which runs the named JSBridge function on the UI thread. init must run
 * first because the handlers read the activity, WebView and callback it stores, and most of them
 * skip their work while these are null.
 */
package com.mivaro.smarthome.utils.snsmarthomejsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.HashMap;

public class SnSmarthomeWebviewJsbridge {

    /**
     * This is the name page scripts use to reach this object; init reads it only when it injects
     * the object, so changing it later has no effect on a page already set up.
     */
    public static String JSBRIDGE_NAME = "SnSmarthomeWebviewJsbridge";
    public JsCallBack mJsCallBack;
    public Activity mContext;
    public WebView mWebView;


    /**
     * The host screen implements this interface, and the handlers below always call it from inside
     * runOnUiThread.
     */
    public interface JsCallBack {
        //设置NavigationBar标题
        void setNavTitle(String title);

        //设置返回按钮及关闭按钮
        void setNavLeft(boolean returnHidden, boolean cancelHidden);

        //设置右键按钮
        void setNavRight(String rightButtonHidden, String callback);
    }

    /**
     * init keeps the activity for runOnUiThread, finish and opening new screens, keeps the WebView
     * for JSBridge replies, and keeps the callback for navigation bar changes.
     */
    public void init(Activity activity, WebView webView, JsCallBack callBack) {
        //这里需要保存一个全局的context上下文为转跳使用
        mContext = activity;
        mWebView = webView;
        mJsCallBack = callBack;

        //注入js
        webView.addJavascriptInterface(this, JSBRIDGE_NAME);

    }


    //以下通过WebviewBridge供H5调用
    @JavascriptInterface
    public void WebviewBridge(String API) {
        // The shorter overloads fill the missing arguments with null, so every call ends up in the
        // three-argument version.
        WebviewBridge(API, null);
    }

    @JavascriptInterface
    public void WebviewBridge(String API, String params) {
        WebviewBridge(API, params, null);
    }

    @JavascriptInterface
    public void WebviewBridge(String API, String params, String callback) {
        // getNotNullStr lets null arguments be logged without building the text from a null.
        LogX.i("SnSmarthomeWebviewJsbridge", "API==>>" + StringUtil.getNotNullStr(API));
        LogX.i("SnSmarthomeWebviewJsbridge", "params==>>" + StringUtil.getNotNullStr(params));
        LogX.i("SnSmarthomeWebviewJsbridge", "callbackName==>>" + StringUtil.getNotNullStr(callback));
        // A switch on a String calls hashCode on API, so API must not be null here.
        switch (API) {
            case "getClientInfo":
                getClientInfo(callback);
                break;
            case "exit":
                exitWebViewActivity();
                break;
            // "newWebview" and "new" both go to the same handler.
            case "newWebview":
                newWebViewActivity(params);
                break;
            case "new":
                newWebViewActivity(params);
                break;
            case "getDeviceToken":
                getDeviceToken(params, callback);
                break;
            case "toFeedback":
                gotoFeedbackActivity();
                break;
            case "setNavTitle":
                setNavTitle(params);
                break;
            case "setNavLeft":
                setNavLeft(params);
                break;
            case "setNavRight":
                setNavRight(params, callback);
                break;
            // Any name not listed above only shows a toast that includes the name.
            default:
                TipToast.tip("暂不支持的API:" + API);
                break;
        }

    }

    /**
     * 执行回调JS的通用接口
     *
     * @param API    回调JS的方法
     * @param params JS方法里面需要向回调传递的参数
     */
    public void JSBridge(final String API, final String params) {
        //外部可能不在UI线程里面啊
        if (mContext != null) {
            // JavaScript interface calls do not arrive on the UI thread, and WebView.loadUrl must
            // run there, so the reply is posted through the activity.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        // params is pasted in as a raw JavaScript literal. For example, API "cb"
                        // with params {"a":1} runs
                        // javascript:JSBridge.cb(JSON.stringify({"a":1})), and the page receives
                        // the string {"a":1}.
                        mWebView.loadUrl("javascript:JSBridge." + API + "(JSON.stringify(" + params + "))");
                    }
                }
            });
        }
    }

    //1退出-webview关闭当前页面
    private void exitWebViewActivity() {
        if (mContext != null) {
            // Closing the hosting activity also closes this page.
            mContext.finish();
        }
    }

    //2获取Android端apk版本号和设备唯一标识
    private void getClientInfo(String callback) {
        // The filled object is sent as JSON to the function named by callback.
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setAppChannel(StateInfoUtil.getAppChannel());
        phoneInfo.setAppType("1");
        phoneInfo.setAppVersion(StateInfoUtil.getAppVersion());
        phoneInfo.setLoginId(StateInfoUtil.getLogonId());
        phoneInfo.setModelId("请通过url获取");
        phoneInfo.setMobileId(StateInfoUtil.getMobileId());
        phoneInfo.setMobileIp(StateInfoUtil.getMobileIp());
        phoneInfo.setMobileType(StateInfoUtil.getMobileType());
        phoneInfo.setNetType(StateInfoUtil.getnetType());
        phoneInfo.setPosition(StateInfoUtil.getUTF8Position());
        phoneInfo.setSysType("1");
        phoneInfo.setSysVersion(StateInfoUtil.getSysVersion());
        phoneInfo.setUserId(StateInfoUtil.getUserId());
        JSBridge(callback, GsonUtils.toJson(phoneInfo));
    }

    //3新建webview窗口,new或newWebview
    private void newWebViewActivity(String params) {
        // params must be a JSON object, and only its "url" key is read.
        HashMap map = GsonUtils.fromJson(params, HashMap.class);
        final String url = (String) map.get("url");
        if (TextUtils.isEmpty(url)) {
            TipToast.tip("跳转地址为空！");
            return;
        }
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            TipToast.tip("跳转地址不符合规则！");
            return;
        }
        // The three boolean flags go to ModuleManager unchanged.
        ModuleManager.gotoWebViewCommonActivity(mContext, url, true, false, false);
    }

    //4获取设备的deviceToken
    private void getDeviceToken(String params, final String callback) {
        // params is not read, and the stored push token is read on the UI thread and sent to the
        // callback as JSON.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String pushToken = ApplicationUtils.getInstance().getmNewPushToken();
                    JSBridge(callback, GsonUtils.toJson(pushToken));
                }
            });
        }
    }

    //7打开系统反馈页面
    private void gotoFeedbackActivity() {
        // The route path starts the feedback screen through ARouter without passing mContext.
        ARouter.getInstance().build("/mytabmodule/app/FeedbackActivity").navigation();
    }

    //14隐藏Navigationbar
    private void setNavigationHidden() {
    }


    //01设置NavigationBar标题
    private void setNavTitle(final String params) {
        // A null params clears the title to an empty string. Otherwise the "text" key of the JSON
        // becomes the title.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mJsCallBack != null) {
                        //设置标题内容
                        if (params == null) {
                            mJsCallBack.setNavTitle("");
                        } else {
                            HashMap map = GsonUtils.fromJson(params, HashMap.class);
                            String content = (String) map.get("text");
                            mJsCallBack.setNavTitle(content);
                        }
                    }
                }
            });
        }
    }

    //02设置NavigationBar左边按钮
    private void setNavLeft(final String params) {
        // The JSON is parsed on the calling thread. A missing "return" or "close" key fails when
        // the null is unboxed, and a value that is not a boolean fails the cast, and both failures
        // end in the toast.
        if (mJsCallBack != null) {
            HashMap map = GsonUtils.fromJson(params, HashMap.class);
            try {
                final boolean boolOne = (Boolean) map.get("return");
                final boolean boolTwo = (Boolean) map.get("close");
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mJsCallBack.setNavLeft(boolOne, boolTwo);
                        }
                    });
                }
            } catch (Exception e) {
                TipToast.tip("解析异常，请传递正确的类型");
            }
        }
    }

    //03设置NavigationBar右边按钮
    private void setNavRight(final String params, final String callback) {
        // params and callback are passed on as raw strings, so the host parses them.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJsCallBack.setNavRight(params, callback);
                }
            });
        }
    }


}
