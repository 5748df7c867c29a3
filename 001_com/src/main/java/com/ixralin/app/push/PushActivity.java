/*
 * Shows one push message in a WebView. The message comes from the launching intent's "extra"
 * extra, a JSON string, and its "time" extra. onCreate binds the views, sets the title and loads
 * the message. It then wires the left header text and the back key to step back through the
 * WebView history before closing the activity.
 */
package com.ixralin.app.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.app.Util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 推送消息:
 * (String)getIntent().getExtras().get("extra")
 * (String)getIntent().getExtras().get("time")
 * 这两个消息所承载的信息,需要开发者自己解析,推送的信息在extra的参数的c的字段中,时间在time中
 */
public class PushActivity extends Activity{
	
	private RelativeLayout head_layout;
	private TextView title_text;
	private TextView left_text;
	private TextView right_text;
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_push"));
		
		// Order matters: findView binds the fields that initView and addEvent use.
		findView();
		initView();
		addEvent();
	}
	
	private void setWeb()
	{
		// JavaScript and DOM storage are on and file access is off; zoom works by pinch only,
		// since the on-screen controls are hidden.
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		//通过intent读取消息
		String extra = (String)getIntent().getExtras().get("extra");  //获取推送消息内容
		String time = (String)getIntent().getExtras().get("time");    //获取推送时间
		if (extra != null) {
			try {
				String jsonParam = "json=" + extra;  //处理json消息
				// Expects an object with "t" (type) and "c" (content); get throws JSONException if
				// either key is missing, which is caught and leaves the page blank.
				JSONObject jsonObject = new JSONObject(extra);
				Object t = jsonObject.get("t");
				Object c = jsonObject.get("c");
				// Type 2 means c is a URL to load directly; t.toString() lets both a numeric 2 and
				// the string "2" match.
				if (t != null && "2".equals(t.toString())) {
					String txtParem = "txt=" + c.toString();   //处理txt消息
					String msg = c.toString();
					if (!time.equals("")) {
						msg = msg + "\n" + time;
					}
					webview.loadUrl(c.toString());
				}else {
					// Any other type wraps c as an HTML body and appends time after a line break
					// when it is non-empty, so c "Hi" with time "t1" gives the body Hi<br/>t1.
					String msg = "<html><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><body>"+c.toString()+(!time.equals("") ? ("<br/>"+time) : "")+"</body></html>";
					webview.loadData(msg,"text/html; charset=UTF-8", null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The client is attached after the load call has been issued.
		webview.setWebViewClient(new webViewClient());
	}

	/**
	 * Returning false lets this WebView load clicked links itself instead of handing them to
	 * another app.
	 */
	public class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	private void initView() {
		title_text.setText("消息");
		setWeb();
	}

	private void findView() {
		head_layout = (RelativeLayout)findViewById(ResourceUtil.getId(this, "head_layout"));
		title_text = (TextView) findViewById(ResourceUtil.getId(this, "title_text"));
	    left_text = (TextView) findViewById(ResourceUtil.getId(this,"left_text"));
	    right_text =(TextView) findViewById(ResourceUtil.getId(this,"right_text")); 
	    webview=(WebView) findViewById(ResourceUtil.getId(this, "webview"));
	}
	
	/**
	 * The left header text acts as a back button: it goes back in page history, or closes the
	 * activity when there is none.
	 */
	private void addEvent(){
		left_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				}else{
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back in WebView history first; only when there is no history does the
		// default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			 webview.goBack();// 返回前一个页面
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
