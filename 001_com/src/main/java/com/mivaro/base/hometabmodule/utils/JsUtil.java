/*
 * Runs per-model JavaScript in one shared WebView to decide which status keys a device's mini
 * panel uses. The caller first sets a WebView, then calls appendJs once per script starting at
 * position 0, then loadHtml. Only after onPageFinished should runJsMethod be called per device.
 * appendJs renames each script's function f to f_<key>, and runJsMethod calls f_<model>, so the
 * key given for a script must equal the device model it serves.
 */
package com.mivaro.base.hometabmodule.utils;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

public class JsUtil {
    private static final String TAG = JsUtil.class.getSimpleName();
    /**
     * Every public method except setWebView returns without effect while this is null.
     */
    private WebView mWebView;

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    public static class SingletonHolder {
        public static JsUtil sInstance = new JsUtil();

        private SingletonHolder() {
        }
    }

    private JsUtil() {
    }

    public static JsUtil getInstance() {
        return SingletonHolder.sInstance;
    }


    /**
     * Static buffer of script bodies; it outlives a single page load and is only cleared by
     * appendJs at position 0.
     */
    private static final StringBuilder HTML_CONTENT = new StringBuilder();
    private static final String HTML_HEAD =
            "<!DOCTYPE HTML_CONTENT>\n" +
                    " \n" +
                    "<HTML_CONTENT>\n" +
                    "<head>\n" +
                    "    <meta http-equiv=\"Content-Type\" content=\"text/HTML_CONTENT; charset=UTF-8\">\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n";


    private static final String HTML_FOOTER =
            "\n" +
                    "</body>\n" +
                    "</HTML_CONTENT>";

    /**
     * 拼接js函数
     */
    public void appendJs(int position, String js, String key) {
        // Blank input is ignored entirely, including the reset, so a blank script at position 0
        // leaves the old scripts in place.
        if (StringUtil.isBlank(js) || StringUtil.isBlank(key)) {
            return;
        }
        // Position 0 starts a new page by discarding all previously appended scripts; any other
        // position only appends.
        if (position == 0) {
            HTML_CONTENT.delete(0, HTML_CONTENT.length());
        }
        // With key "lamp01", "function f(s){...}" becomes "function f_lamp01(s){...}"; only the
        // exact text "function f(" is renamed.
        js = js.replace("function f(", "function f_" + key + "(");
        HTML_CONTENT.append(js).append("\n");

    }

    /**
     * 加载html
     */
    public void loadHtml(final WebviewLoadStatus webviewLoadStatus) {
        if (mWebView == null) {
            return;
        }
        // The client is set before loading so this load's onPageFinished reaches
        // webviewLoadStatus, which is dereferenced and so must be non-null.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webviewLoadStatus.onPageFinished();
            }
        });
        // Scripts are placed as raw text between the head and footer strings, with no script tags
        // added here.
        String html = HTML_HEAD + HTML_CONTENT + HTML_FOOTER;
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 执行JS方法
     */
    public void runJsMethod(final Device device, final RunJsMethodStatus runJsMethodStatus) {
        if (mWebView == null || device == null) {
            return;
        }
        LogX.d(TAG, "runJsMethod f_" + device.getModel());
        // The device status map is serialized to JSON and passed as the function's single
        // argument; the result arrives later on the callback.
        mWebView.evaluateJavascript("javascript:f_" + device.getModel() + "(" + GsonUtils.toJson(device.getStatus()) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript reports a JSON-encoded result, so a returned string arrives
                // wrapped in quotes and an undefined result as "null". Every double quote is
                // stripped before the keys are stored.
                if (!StringUtil.isBlank(value) && !"null".equals(value)) {
                    MinipanelTemplate minipanelTemplate = device.getMinorPanelData();
                    if (minipanelTemplate != null)
                        minipanelTemplate.setRealKeys(value.replace("\"", ""));  //经过js方法之后，得到的真正有效key
                }
                // The status callback runs whether or not keys were stored, and receives the
                // unstripped value.
                if (runJsMethodStatus != null)
                    runJsMethodStatus.onRunJsFinished(value);
            }
        });

    }

    /**
     * Passing null tears down the held WebView: it loads a blank page, clears history, is removed
     * from its parent and is destroyed. A non-null view replaces the field without destroying the
     * previous one. It gets file access off, JavaScript on, and three named JavaScript interfaces
     * removed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(WebView mWebView) {
        LogX.d(TAG, "setWebView : " + mWebView);
        if (mWebView == null) {
            if (this.mWebView != null) {
                this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                this.mWebView.clearHistory();
                if (this.mWebView != null && this.mWebView.getParent() != null) {
                    ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
                }
                if (this.mWebView != null) {
                    this.mWebView.destroy();
                }
                this.mWebView = null;
            }
            return;
        }
        this.mWebView = mWebView;

        this.mWebView.getSettings().setAllowFileAccess(false);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        // 禁用JavaScript接口 KEYWORD_SEARCH
        this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 禁用JavaScript接口 无障碍服务工具检测
        this.mWebView.removeJavascriptInterface("accessibility");
        // 禁用JavaScript接口 无障碍服务工具检测
        this.mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Receives the raw evaluateJavascript result after any real keys have been stored.
     */
    public interface RunJsMethodStatus {
        void onRunJsFinished(String result);
    }

    /**
     * Called once the HTML built by loadHtml has loaded, which is when runJsMethod can find the
     * f_<model> functions.
     */
    public interface WebviewLoadStatus {
        void onPageFinished();
    }
}
