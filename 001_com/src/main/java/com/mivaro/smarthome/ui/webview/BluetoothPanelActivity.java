/*
 * Screen that shows a fixed web page in a WebView and keeps the BLE service bound while it lives.
 * onCreate runs initData before initView because initView loads mUrl. initView also attaches the
 * two client objects, sets up settings and cookies, and registers the BLE callback. The client
 * objects drive the progress bar and send special URLs either to closing the screen or to the
 * login page. onDestroy releases the BLE binding and destroys the WebView, and Back walks the page
 * history before closing.
 */
package com.mivaro.smarthome.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bluetooth.ble.BleManager;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.tools.SNInstrumentation;

public class BluetoothPanelActivity extends SmartHomeBaseActivity {
    private static final String TAG = "BluetoothPanelActivity";

    private WebView mWebView;

    private ProgressBar mProgressBar;

    private String mUrl;

    private BleManager mBleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_panel);

        initData();

        initView();

    }

    private void initData() {
        mUrl = "https://www.hao123.com";
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.common_webview);
        // initWebView's return value replaces the view taken from the layout, so every later call
        // uses that returned instance.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        // Both client fields are assigned in field initializers, which run before onCreate, so
        // they are already non-null here.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebViewUtil.getInstance().initWebSettings(this, mWebView);
        WebViewUtil.getInstance().initCookies(this);
        SNInstrumentation.loadUrl(mWebView, mUrl);

        mBleManager = BleManager.getInstance(this);
        mBleManager.setData("","","");
        // The callback body is empty, so GATT updates delivered to this screen are ignored.
        mBleManager.setGattUpdateReceiver(new BleManager.GattUpdateReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        });
        // This binding is paired with unbindService in onDestroy.
        mBleManager.bindService("");
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogX.d(TAG, "onReceivedTitle:title=" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogX.d(TAG, "onProgressChanged:newProgress=" + newProgress);
            // At 100 the bar is hidden, and any lower value shows it again. For example, a new
            // load reporting 35 brings the bar back at 35 after a finished page.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error, whatever its type, ends the load here, because no branch calls
            // proceed.
            LogX.d(TAG, "onReceivedSslError:error.toString()=" + error.toString());
            // 证书无效时停止加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogX.d(TAG, "onPageFinished:url=" + url);

            // Runs after each finished load and passes the WebView that reported it.
            WebViewUtil.getInstance().initNetRetry(BluetoothPanelActivity.this, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogX.d(TAG, "shouldOverrideUrlLoading:url=" + url);

            // Returning false lets the WebView load the URL itself. Returning true tells it this
            // method has handled the URL.
            if (TextUtils.isEmpty(url)) return false;
            // The checks run in order and use substring matching. A URL containing the jsbridge
            // marker is therefore swallowed even if it also contains the callback or passport
            // text.
            if (url.contains("jsbridge://navigation?")) return true;
            // Reaching the callback URL closes this screen instead of loading the page.
            if (url.contains(SmartHomeConfig.callBackUrl)) {
                finish();
                return true;
            }
            // A passport URL opens the native login page and leaves this screen open underneath.
            if (url.contains(SmartHomeConfig.getInstance().httpToPassportfix)) {
                CommonUtils.toLoginPage(BluetoothPanelActivity.this);
                return true;
            }

            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mBleManager and mWebView are only set in initView, so this cleanup depends on onCreate
        // having completed.
        mBleManager.cancelGattUpdateReceiver();
        mBleManager.unbindService();

        mWebView.destroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Back moves through page history first and closes the screen only when there is nothing
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

}
