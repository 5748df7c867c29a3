/*
 * Shows the web page whose address comes in the launching intent. A loading dialog stays up until
 * the page finishes, the title bar takes the page title, and an error panel with a retry button
 * appears when the device is offline. onCreate queues the dialog, then initView sets up the views,
 * copies cookies from the shared AsyncHttpClient into the WebView's CookieManager and applies the
 * WebView settings. After that getIntentData loads the URL. The back key and the left button step
 * back through WebView history before finishing the activity. onDestroy detaches and destroys the
 * WebView and removes all WebView cookies.
 */
package com.mivaro.smarthome.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

public class DiscoverOfWebViewActivity extends Activity implements
		View.OnClickListener {

    private static final String TAG = DiscoverOfWebViewActivity.class
            .getSimpleName();

    public static final String WEB_TITLE_KEY = "web_title_key";
	public static final String WEB_URL_KEY = "web_url_key";

	/**
	 * What codes are posted to mHandler to open or close the loading dialog from any callback.
	 */
	private static final int MSG_SHOW_DIALOG = 1011;
	private static final int MSG_CLOSE_DIALOG = 1012;
	private TextView titleView, btn_right;
	private ImageView btn_left;
	private String web_url;
	private WebView webView;
	private Button reBtn;
	private View errNetView;
	private Dialog mDialog;

	/**
	 * Assumes mDialog was already created by initView.
	 */
	private void showDialog() {
		mDialog.show();
	}

	private void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Created while the activity is built on the main thread, so it runs messages on the main
	 * looper after the current callback returns.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DIALOG:
				showDialog();
				break;
			case MSG_CLOSE_DIALOG:
				closeDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_load);
		// The message is queued before initView and handled only after onCreate returns. By then
		// initView has assigned mDialog; calling showDialog directly here would dereference null.
		mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
		initView();
		getIntentData();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			ViewGroup mWebViewParent = (ViewGroup) webView.getParent();
			// 将WebView从父容器中移除
			mWebViewParent.removeView(webView);
			// Removes every WebView cookie, including those copied in by synCookies.
			clearCookies(this);
			webView.stopLoading();
			webView.clearFormData();
			webView.clearSslPreferences();
			webView.clearView();
			webView.clearAnimation();
			webView.destroyDrawingCache();
			webView.clearHistory();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history; only with no history left does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (webView != null && webView.canGoBack())) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mDialog = DialogUtils.getCommunityDialog(this);
		if (webView != null) {
			webView = null;
		}
		webView = (WebView) findViewById(R.id.web_load_webview);
		// Kept invisible while the loading dialog shows, and revealed in onPageFinished.
		webView.setVisibility(View.INVISIBLE);
		webView.clearCache(true);
		webView.clearView();
		// Cookies are copied before the first loadUrl, so the first request carries them.
		synCookies(this);
		webView.setWebViewClient(webChromeClient);
		titleView = (TextView) findViewById(R.id.title);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		btn_right.setText(R.string.close_txt);
		errNetView = findViewById(R.id.xlistview_footer_content);
		reBtn = (Button) errNetView.findViewById(R.id.no_data_resend);
		reBtn.setOnClickListener(this);
		initSetting();
	}

	private final WebViewClient webChromeClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			LogX.d(TAG, "onPageFinished");
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
			mHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			LogX.e(TAG, "====The title is :" + view.getTitle());
			titleView.setText(TextUtils.isEmpty(view.getTitle()) ? ""
					: view.getTitle());
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the request instead of proceeding.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
			LogX.d(TAG, "==>>>>>>>>>>>>>>>>>>errorCode is " + errorCode
					+ "====and description is  :" + description);
			// The error panel replaces the WebView only when the device is offline; other errors
			// change no views here.
			if (!ApplicationUtils.getInstance().isNetworkConnected()) {
				webView.setVisibility(View.GONE);
				errNetView.setVisibility(View.VISIBLE);} 
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			titleView.requestFocus();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:  //back 
			goBackView();
            break;
		case R.id.btn_right:
			finish();
			break;
		case R.id.no_data_resend:
			// Still offline: the error panel stays and nothing reloads. Otherwise the dialog shows
			// again, the panel hides, and the WebView stays invisible until onPageFinished.
			if (!ApplicationUtils.getInstance().isNetworkConnected()) {
				errNetView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				return;
			}
			mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			errNetView.setVisibility(View.GONE);
			webView.setVisibility(View.INVISIBLE);
			loadUrl(web_url);
			break;
		default:
			break;
		}
	}

	private void initSetting() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes of app cache. LOAD_NO_CACHE below still sends each
		// load to the network.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// ZOOM
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setBlockNetworkImage(false);
		// The layout algorithm is set twice; this later SINGLE_COLUMN call is the one that holds.
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A default zoom is chosen only for 120, 160 and 240 dpi; other densities, such as 320 or
		// 480, keep the WebView default.
		int mDensity = metrics.densityDpi;
		if (mDensity == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}

	private void getIntentData() {
		final Intent intent = getIntent();
		if (intent != null) {
			intent.getStringExtra(WEB_TITLE_KEY);
			// A null intent or missing extra leaves web_url null, which loadUrl skips.
			web_url = intent.getStringExtra(WEB_URL_KEY);
			titleView.setText("");
			loadUrl(web_url);
		}
	}

	private void loadUrl(String url) {
		// With no URL nothing loads. Since only onPageFinished posts MSG_CLOSE_DIALOG, the loading
		// dialog then stays up.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private void goBackView() {
		// Used by the left button; it mirrors the back-key handling but finishes when there is no
		// history.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Clears all WebView cookies
	 * 
	 * @param context
	 */
	private void clearCookies(Context context) {
		// Syncs, removes all cookies, then syncs again so the removal is flushed.
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(context);
		cookieSyncManager.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Synchronized Cookies
	 * 
	 * @param context
	 */
	private void synCookies(Context context) {

		// Each null along the chain (client, HttpClient, cookie store) ends the copy quietly. The
		// cast requires the client to be an AbstractHttpClient.
		AsyncHttpClient client = HttpUtil.getClient();
		if (client != null) {
			HttpClient httpClient = client.getHttpClient();
			if (httpClient != null) {
				CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
						.getCookieStore();
				if (mCookieStore != null) {
					CookieManager cookieManager = CookieManager.getInstance();
					CookieSyncManager cookieSyncManager = CookieSyncManager
							.createInstance(context);
					List<Cookie> httpClientCookies = mCookieStore.getCookies();
					String strCookies = "";
					for (Cookie cookie : httpClientCookies) {
						if (cookie != null) {
							String host = cookie.getDomain();
							// Rebuilt for each cookie rather than accumulated. For example, a
							// cookie named sid with value 1 for domain d becomes "sid=1;domain=d",
							// stored under d. Path and expiry are not copied.
							strCookies = cookie.getName() + "="
									+ cookie.getValue() + ";domain=" + host;
							cookieManager.setCookie(host, strCookies);
							cookieSyncManager.sync();
						}
					}
				}
			}
		}
	}
}
