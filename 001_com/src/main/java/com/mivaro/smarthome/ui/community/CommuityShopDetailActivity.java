package com.mivaro.smarthome.ui.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

import java.net.URLDecoder;

/**
 * 类说明：小店详情页面
 */
public class CommuityShopDetailActivity extends SmartHomeBaseActivity implements View.OnClickListener{
	private static final String LOG_TAG = CommuityShopDetailActivity.class.getSimpleName();
	/**
	 * Message codes for mWebViewHandler; HIDEKEYBOARD hides the soft keyboard and SUCCEED carries
	 * a URL string to load.
	 */
	private static final int HIDEKEYBOARD = 0x333;
	private static final int SUCCEED = 0x222;
	private WebView mWebView;
	private Context mActivity;
	private TextView mTitleView;
	/**
	 * Last title accepted by onReceivedTitle; onPageFinished compares the final page title against
	 * it before deciding whether to re-check it for errors.
	 */
	private String mTitleFromNormal;
	private ImageView mShareView;
	private ProgressBar mProgressBar;
	/**
	 * Share data filled only by controlDetailStatus from jsbridge links; each stays null until the
	 * page sends its key, and the ShareBean gets nulls for any not yet sent.
	 */
	private String webPageUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImgUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commuityshop_detail);
		mActivity = this;
		
		// The start URL comes from the "url" extra; with no intent or no extra it stays null, and
		// the handler then skips loading.
		Intent intent = getIntent();
		String strUrl = null;
		if(intent!=null){
			strUrl = intent.getStringExtra("url");
		}
		
		mProgressBar = (ProgressBar) findViewById(R.id.pb);
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.title_parent);
		parent.setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		//分享
		mShareView = (ImageView) findViewById(R.id.share);
		mShareView.setOnClickListener(this);
		// Hidden until a jsbridge link sets isShowShare=true while the network is connected.
		mShareView.setVisibility(View.INVISIBLE);
		
		mTitleView = (TextView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.communityshop_detail);
		// initWebView returns the WebView to use, so the field is reassigned before the clients
		// are attached to it.
		mWebView = WebViewUtil.getInstance().initWebView(mWebView);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
		//配置webview
		WebViewUtil.getInstance().initWebSettings((Activity) mActivity, mWebView);		
		//同步Cookie信息
		WebViewUtil.getInstance().initCookies(mActivity);
		//传递参数
		postData(strUrl);

		//注册登录成功广播接收者
		mActivity.registerReceiver(loginSuccessReceiver, new IntentFilter("com.mivaro.smarthome.login.success"));
		//注册登出成功广播接收者
		mActivity.registerReceiver(logoutSuccessReceiver, new IntentFilter("com.mivaro.Logout"));
	}
	
	/**
	 * Titles reported here are filtered through isErrorTitle so error-page titles never replace
	 * the header; a null or empty title is shown as "".
	 */
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
			String url = webView.getUrl();
			boolean isErrorTitle = WebViewUtil.getInstance().isErrorTitle(title,url);
			if(isErrorTitle){ //判断是否异常
				LogX.e(LOG_TAG, "onReceivedTitle-title:异常"+title);
			}
			else {
				if(TextUtils.isEmpty(title)) title = "";
				mTitleFromNormal = title;
				mTitleView.setText(title);
				LogX.e(LOG_TAG, "onReceivedTitle-title:"+title);
			}
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {	
			// At 100 the bar hides; any later progress below 100 shows it again, so each new
			// navigation gets a visible bar.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);

				// Hides the progress dialog three seconds after loading completes, which also
				// closes the "正在加载" dialog opened by the login receiver.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
					}
				}, 3 * 1000);

			} else {
				if (mProgressBar.getVisibility() == View.GONE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	};
	
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView webView,
				SslErrorHandler handler, SslError error) {
			// Any certificate error cancels that load instead of proceeding.
			handler.cancel();
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			mTitleView.requestFocus();
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			WebViewUtil.getInstance().initNetRetry((Activity) mActivity,view);

			// Re-reads the title 1.5 s after the page finishes. If it equals the title already
			// accepted it is simply shown again; otherwise it goes through the same isErrorTitle
			// check before it can replace the header.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mWebView!=null){
						String titleOnloadFinished = mWebView.getTitle();
						if(TextUtils.isEmpty(titleOnloadFinished)) titleOnloadFinished = "";

						if(titleOnloadFinished.equals(mTitleFromNormal)){
							mTitleView.setText(titleOnloadFinished);
							LogX.e(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
						}else{
							String url = mWebView.getUrl();
							boolean isErrorTitle = WebViewUtil.getInstance().isErrorTitle(titleOnloadFinished,url);
							if(isErrorTitle){//判断是否异常
								LogX.e(LOG_TAG, "onPageFinished-title:异常"+titleOnloadFinished);
							}else{
								mTitleView.setText(titleOnloadFinished);
								LogX.e(LOG_TAG, "onPageFinished-title:"+titleOnloadFinished);
							}
						}
					}
				}
			}, 1500);
			super.onPageFinished(view, url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Bridge links are consumed here and never navigated; a parse failure is only printed,
			// so a bad link leaves the share state as it was.
			if(!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")){
				try {
					controlDetailStatus(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			// Passport URLs never load in the page: with a user already stored a toast asks to
			// retry later, otherwise the native login screen opens, whose success broadcast then
			// syncs cookies.
			if (!TextUtils.isEmpty(url)&& url.contains(SmartHomeConfig.getInstance().httpToPassportfix)){
				//跳转到登录页面
				if (ApplicationUtils.getInstance().getUserBean()!=null) {
					Toast.makeText(mActivity, "正在同步登录信息，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mActivity, LoginManageActivity.class);
					startActivity(intent);
				}
				return true;
			}
			// Links with this custom scheme are swallowed (returning true) so the WebView does not
			// try to open them.
			if (!TextUtils.isEmpty(url)&&url.startsWith("suning://")) {
				//原生App跳转
				return true;
			}
			return false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// WebView calls this off the main thread, so hiding the keyboard is posted through
			// mWebViewHandler instead of touching the view here.
			if (!TextUtils.isEmpty(url)&&url.contains("newsh/api/qz/comment")){
		    	mWebViewHandler.sendEmptyMessage(HIDEKEYBOARD);
        	}
			return super.shouldInterceptRequest(view, url);
		}
	};

	/**
	 * 返回操作
	 */
	public void goBack(){
		// Walks back through the WebView history first and finishes the activity only when no
		// earlier page remains.
		if(mWebView!=null&&mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	//传递数据:url
	private void postData(final String strUrl) {
		try {
			// The worker thread only posts a SUCCEED message, so the actual loadUrl still runs on
			// the main thread via mWebViewHandler.
			new Thread(){
				public void run() {
					Message msg = mWebViewHandler.obtainMessage();
					msg.what = SUCCEED;
					msg.obj = strUrl;
					mWebViewHandler.sendMessage(msg);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Created on the main thread during construction, so every message it handles, including those
     * sent from the worker thread and from shouldInterceptRequest, runs on the main thread.
     */
    private Handler mWebViewHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCEED:
				Object o = msg.obj;
				// A null URL from the intent is dropped here, leaving the WebView blank.
				if(mWebView!=null && o!=null && o instanceof  String){
					SNInstrumentation.loadUrl(mWebView, (String)o);
				}
				break;
			case HIDEKEYBOARD:
				CommonUtils.hideKeyboard(mWebView);
				break;
			default:
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		// Every tap in the header first hides the keyboard, whichever control was pressed.
		mWebViewHandler.sendEmptyMessage(HIDEKEYBOARD);
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		case R.id.share://分享
			// Share is ignored when isFastDoubleClick returns true, so a quick repeat tap opens
			// the share screen only once.
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			Intent intent = new Intent(mActivity, ShareActivity.class);
			ShareBean shareBean = new ShareBean();
			shareBean.setWebPageUrl(webPageUrl);
			shareBean.setShareTitle(shareTitle);
			shareBean.setShareContent(shareContent);
			shareBean.setShareImgUrl(shareImgUrl);
			intent.putExtra("shareContent",shareBean);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		case R.id.title_parent:
			//双击title置顶
			if(!CommonUtils.isFastDoubleClick()){
				// Here the logic is inverted: scrolling to the top happens only when
				// isFastDoubleClick returns true, meaning the title bar must be tapped twice
				// quickly.
				return;
			}
			//屏幕置顶
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					if (mWebView != null) {
						mWebView.scrollTo(0, 0);
					}
				}
			});
			break;
		default:
			break;

		}
	}

	@Override
	public void onDestroy(){
		// Both receivers registered in onCreate are unregistered here; they must stay paired,
		// since unregistering a receiver that was never registered throws.
		if(mWebView!=null){
			mWebView.destroy();
		}
		//反注册登录成功广播接收者
		mActivity.unregisterReceiver(loginSuccessReceiver);
		//反注册退出成功广播接收者
		mActivity.unregisterReceiver(logoutSuccessReceiver);
		super.onDestroy();
	}
	
	/**
	 * 解析jsBridge数据
	 */
	private void controlDetailStatus(String url) throws Exception {
		url = url.substring(url.indexOf("?")+1);	
		if (!TextUtils.isEmpty(url)) {
			String[] result = url.split("&");
			if (null != result && result.length > 0) {
				for (int i = 0; i < result.length; i++) {
					String str = result[i];
					if (!TextUtils.isEmpty(str)) {
						String[] param = str.split("=");
						// Only pairs splitting into exactly two parts are used: "shareTitle="
						// (empty value) and "webPageUrl=a=b" (unencoded '=') are both skipped
						// silently. A key repeated in one link keeps its last value.
						if (param != null && param.length == 2) {
							str = param[0];
							String value = param[1];
							// Any isShowShare value other than "true", or "true" while offline,
							// hides the button.
							if (!TextUtils.isEmpty(str)&& "isShowShare".equals(str)) {
								if ("true".equals(value)) {
									if (ApplicationUtils.getInstance().isNetworkConnected()) {
										mShareView.setVisibility(View.VISIBLE);
									}else {
										mShareView.setVisibility(View.INVISIBLE);
									}
								}else {
									mShareView.setVisibility(View.INVISIBLE);
								}
								LogX.e(LOG_TAG,"isShowShare::"+value);
							}
							if (!TextUtils.isEmpty(str)&& "webPageUrl".equals(str)) {
								webPageUrl = URLDecoder.decode(value, "UTF-8");
								LogX.e(LOG_TAG,"webPageUrl::"+webPageUrl);
							}	
							if (!TextUtils.isEmpty(str)&& "shareTitle".equals(str)) {
								shareTitle = URLDecoder.decode(value, "UTF-8");
								LogX.e(LOG_TAG,"shareTitle::"+shareTitle);
							}
							if (!TextUtils.isEmpty(str)&& "shareContent".equals(str)) {
								shareContent = URLDecoder.decode(value, "UTF-8");
								LogX.e(LOG_TAG,"shareContent::"+shareContent);
							}	
							if (!TextUtils.isEmpty(str)&& "shareImgUrl".equals(str)) {
								shareImgUrl = URLDecoder.decode(value, "UTF-8");
								LogX.e(LOG_TAG,"shareImgUrl::"+shareImgUrl);
							}	
						}
					}
				}
			}
		}	
	}
	
	/**
	 * 定义一个用于登录成功广播接收者
	 */
	private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cookies for mWebView are synced and a loading dialog opens; that dialog is closed by
			// the delayed hide after the next page load reaches 100%.
			if(context==null||intent==null) return;
			String action = intent.getAction();
			if("com.mivaro.smarthome.login.success".equals(action)){
				//同步登录信息到webview
				WebViewUtil.getInstance().synCookiesForLogin(mActivity, mWebView);
				displayProgressDialog("正在加载");
			}
		}
	};
	
	/**
	 * 定义一个用于退出成功广播接收者
	 */
	private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(context==null||intent==null) return;
			String action = intent.getAction();
			if("com.mivaro.Logout".equals(action)){
				//清空webview登录信息
				WebViewUtil.getInstance().clearCookiesForLogin(mActivity, mWebView);
			}
		}
	};
}
