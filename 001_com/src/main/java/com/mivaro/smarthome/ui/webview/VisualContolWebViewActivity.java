/*
 * Shows a web page whose address comes from the launching intent, and records the on/off state of
 * virtual devices that the page reports through the URLs it opens. Light and lampblack states are
 * caught in shouldOverrideUrlLoading, which also cancels those navigations; the health pot state
 * is read from a page's address once it finishes loading. All three states go into one private
 * preferences file, "Virtual_File", as "0" for on and "1" for off. The back key, the left title
 * button and system back all step back through the WebView history first, and close the activity
 * only when there is no history left.
 */
package com.mivaro.smarthome.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

public class VisualContolWebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra holding the address to load; onCreate reads it, passes it through
     * HttpUtil.convertHttp and loads the result.
     */
    public static final String WEB_URL_KEY = "web_url_key";
    public static final String WEB_TITLE_KEY = "web_title_key";
    private static final String TAG = "VisualContolWebViewActivity";
    private TextView titleView;
    private ImageButton btn_left;
    private WebView webView;

    /**
     * WebViewClient子类,处理页面加载时触发的事件
     */
    private final WebViewClient webChromeClient = new WebViewClient() {
        /**
         * 页面加载完成(onPageFinished)
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            LogX.d(TAG, "----onPageFinished----url = " + url);

            // Substring match on the full address, so the marker may follow any host or path.
            // "index.html#state=off" does not contain "index.html#state=on", so the two branches
            // never both apply. An address with neither marker leaves the stored state unchanged.
            if (!TextUtils.isEmpty(url) && url.contains("index.html#state=on")) {
                saveHealthPotStatus(true);

            } else if (!TextUtils.isEmpty(url) && url.contains("index.html#state=off")) {
                saveHealthPotStatus(false);
            }
            super.onPageFinished(webView, url);
        }

        /**
         * 拦截虚拟设备开关状态的URL并保存状态
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogX.d(TAG, "----shouldOverrideUrlLoading----url = " + url);

            // Returning true stops the WebView from leaving the current page, so the state URL
            // acts only as a signal; any other address returns false and loads normally. For
            // example ".../light.html?state=on" stores "0" under Virtual_light_status and the page
            // stays where it is.
            if (!TextUtils.isEmpty(url) && url.contains("light.html?state=on")) {
                saveLightStatus(true);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("light.html?state=off")) {
                saveLightStatus(false);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("lampblackMachine.html?state=on")) {

                saveLamplandStatus(true);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("lampblackMachine.html?state=off")) {

                saveLamplandStatus(false);
                return true;
            }


            return false;
        }
    };
    /**
     * Mirrors each page's title into the title bar; titleView is looked up in onCreate before the
     * first load, so it is already set when this fires.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }
    };

    /**
     * 返回键处理
     */
    private void goBackView() {
        // Shared by the left button and onBackPressed: one history step back when possible,
        // otherwise the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    private void saveHealthPotStatus(boolean status) {
        SharedPreferences perferences = getSharedPreferences("Virtual_File", MODE_PRIVATE);
        SharedPreferences.Editor editor = perferences.edit();
        // A true (on) status is stored as "0" and false as "1"; commit writes synchronously and
        // its result is not checked. The other two save methods use the same mapping, each with
        // its own key.
        editor.putString("Virtual_health_pot_status", status ? "0" : "1");
        editor.commit();
    }

    private void saveLamplandStatus(boolean status) {
        SharedPreferences perferences = getSharedPreferences("Virtual_File", MODE_PRIVATE);
        SharedPreferences.Editor editor = perferences.edit();
        editor.putString("Virtual_lampblack_status", status ? "0" : "1");
        editor.commit();
    }

    private void saveLightStatus(boolean status) {
        //存储临时虚拟设备开关状态信息
        SharedPreferences prefs = getSharedPreferences("Virtual_File", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Virtual_light_status", status ? "0" : "1");
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        goBackView();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_left) {
            goBackView();

        } else if (resId == R.id.btn_right_tv) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.visual_control);
        webView = (WebView) this.findViewById(R.id.visual_web_load_webview);
        // initWebView removes the injected JavaScript interfaces and returns the view it was
        // given, so this reassignment keeps the same object.
        webView = WebViewUtil.getInstance().initWebView(webView);
        // Both clients are attached before the load below, so the first page's navigations and
        // title pass through them.
        webView.setWebViewClient(webChromeClient);
        webView.setWebChromeClient(mWebChromeClient);
        WebViewUtil.getInstance().initWebSettings(this, webView);
        titleView = (TextView) findViewById(R.id.title);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            String url = intent.getStringExtra(WEB_URL_KEY);
            url = HttpUtil.convertHttp(url);
            SNInstrumentation.loadUrl(webView, url);

            LogX.d(TAG, "----1111----url = " + url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes back only while history exists; otherwise default handling runs, which leads to
        // onBackPressed and from there to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
