/*
 * Shows an advert page in a WebView and decides where the user goes on leaving it. The URL and a
 * flag come from the launching intent. When the flag is false, leaving by the title button or the
 * back key routes the user to login, the profile page, base-info setup or home, based on stored
 * login and profile data; when it is true, the activity just finishes. After each page loads,
 * injected script stretches images to page width, and a load error swaps the view to the
 * switcher's second child.
 */
package com.wellarix.smartpregnancy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.activity.commensetting.UserBaseInfoSettingActivity;
import com.wellarix.smartpregnancy.activity.label.IndividualismActivity;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.mivaro.smarthome.R;

/**
 * 广告activity
 * 
 */
public class AdvertUrlActivity extends BaseActivity {
	private WebView webkit;
	private Button btn_title_left;
	private String url;
	private ProgressBar progressbar;
	private ViewSwitcher viewswitcher;
	/**
	 * False sends leaving through onBack, true just finishes; it stays false when the intent has
	 * no "key" extra.
	 */
	private boolean isState=false;//判断是不是首次启动跳转广告页面的，
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellarix_activity_advert_url);
		if(getIntent()!=null){
			url =getIntent().getStringExtra("url");
			isState=getIntent().getBooleanExtra("key", false);
		}
		init();
	}


	private void init() {
		btn_title_left = (Button) findViewById(2131099963);
		btn_title_left.setOnClickListener(this);
		findViewById(2131099965).setVisibility(View.GONE);
		findViewById(2131099967).setVisibility(View.GONE);
		viewswitcher=(ViewSwitcher) findViewById(R.id.viewswitcher);
		webkit = (WebView) findViewById(R.id.webkit);
		progressbar=(ProgressBar) findViewById(R.id.progressBar);
		webkit.loadUrl(url);
		WebSettings settings = webkit.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置出现缩放工具
		settings.setBuiltInZoomControls(false);
		// 加载编码..
		settings.setDefaultTextEncodingName("UTF-8");
		// 加载缓存否则0
		settings.setAppCacheEnabled(true);
		// 设置缓存模式,一共有四种模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置出现缩放工具
		settings.setSupportZoom(false);
		settings.setSaveFormData(true);
		
		webkit.setWebViewClient(new MyWebViewClient());
		webkit.setWebChromeClient(new MyWebChromeClient());
		webkit.requestFocus();
		// The script bridge named imagelistner is registered only on API 17 and above, where its
		// methods need the JavascriptInterface annotation to be callable from page script.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webkit.addJavascriptInterface(new JavascriptInterface(AdvertUrlActivity.this), "imagelistner");
		}

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title button leaves the same way the back key does, chosen by isState.
		case 2131099963:
			if(!isState){
				onBack();
			}else{

				ActivityUtil.getInstance().finishThisActivity(this);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		if(!isState){
			onBack();
		}else{

			ActivityUtil.getInstance().finishThisActivity(this);
		}
		super.onBackPressed();
	}
	/**
	 * Keeps navigation inside this view, injects the image script after each page and shows the
	 * error child on failure.
	 */
	public class MyWebViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps followed links in this WebView instead of
		 * handing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, so each page navigated to gets the image-resizing
			// script.
			addImageClickListner();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// Child 1 of the switcher is shown and the WebView hidden; nothing in this file
			// switches back to the page.
			viewswitcher.setDisplayedChild(1);
			webkit.setVisibility(View.GONE);
		}
	}

	/** WebChromeClient **/
	public class MyWebChromeClient extends WebChromeClient {
		/**
		 * The bar is reset to 0 and then incremented by newProgress, so it ends at that value
		 * (e.g. 40 shows 40); at 100 it is hidden.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbar.setProgress(0);
			progressbar.setVisibility(View.VISIBLE);
			setProgress(newProgress * 1000);
			progressbar.incrementProgressBy(newProgress);
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
	}
	/**
	 * No stored login id goes to login. Logged in without base info goes to IndividualismActivity.
	 * With base info but no last-menstruation day, it goes to base-info setup; with that day but
	 * no cycle info, to setup with showMore=true; otherwise to home. Every branch finishes this
	 * activity.
	 */
	private void onBack(){
		boolean isInputBaseInfo = SP_UserBaseInfo.isInputBaseInfo(this);
		if (!TextUtils.isEmpty(SP_LoginInfo.getLoginInfo(this).id)) {//login
			if (isInputBaseInfo) {//input user info 
				if (SP_UserBaseInfo.getLastMenstruationDayInfo(this) ==null) {//退出到完善信息页面
					startActivity(new Intent(AdvertUrlActivity.this, UserBaseInfoSettingActivity.class));
					ActivityUtil.getInstance().finishThisActivity(AdvertUrlActivity.this);
				} else {
					if (SP_UserBaseInfo.getUserMenstruationLawInfo(this) == null) {
						startActivity(new Intent(AdvertUrlActivity.this, UserBaseInfoSettingActivity.class).putExtra("showMore",true));
						ActivityUtil.getInstance().finishThisActivity(AdvertUrlActivity.this);
					}else{
						startActivity(new Intent(AdvertUrlActivity.this, HomeActivity.class));
						ActivityUtil.getInstance().finishThisActivity(AdvertUrlActivity.this);
					}
				}
			} else {//inputted user info but didn't input mens
				//个人中心页面
				startActivity(new Intent(AdvertUrlActivity.this, IndividualismActivity.class));
				ActivityUtil.getInstance().finishThisActivity(AdvertUrlActivity.this);
			}
		} else {// logout
			//登录页面
			startActivity(new Intent(AdvertUrlActivity.this, UserLoginActivity.class));
			ActivityUtil.getInstance().finishThisActivity(AdvertUrlActivity.this);
		}
	}
	// 注入js函数
	private void addImageClickListner() {
		// 这段js函数的功能就是，把所有img节点的宽度设为页面宽度，并让含有图片的p节点居中
		webkit.loadUrl("javascript:(function(){"
				+ "var objss = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objss.length;i++)  " + "{"

				+ "objss[i].style.width = document.documentElement.clientWidth + 'px';"

				+ "}" + "var objs = document.getElementsByTagName(\"p\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "if(objs[i].align !=null && objs[i].getElementsByTagName(\"img\").length>0){objs[i].setAttribute(\"align\",\"center\")" + "}" + "}"
				+ "})()");
	}

	// 注入js的接口
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		@android.webkit.JavascriptInterface
		public void openImage(String url){
			
		}
		
	}
}
