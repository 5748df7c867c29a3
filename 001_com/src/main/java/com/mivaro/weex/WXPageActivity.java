/*
 * Hosts a Weex page inside an activity with a title bar. An intent supplies a bundle URL, whose
 * content is either fetched over HTTP or read as a local asset and rendered into the container by
 * a new WXSDKInstance. Render callbacks swap the produced view into the container and close the
 * progress dialog. A list of visited URIs lets the back key and back button reload the previous
 * page. A nested navigator adapter is registered with the engine on create and resume and cleared
 * on destroy; it lets the page set the title and the share data that decide whether the share
 * button shows.
 */
package com.mivaro.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.mobile.weex.https.WXHttpManager;
import com.mivaro.mobile.weex.https.WXHttpTask;
import com.mivaro.mobile.weex.https.WXRequestListener;
import com.mivaro.weex.util.ScreenUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPageActivity extends SmartHomeBaseActivity implements
		IWXRenderListener {

	private static final String TAG = WXPageActivity.class.getSimpleName();

	/**
	 * Current Weex instance; every load destroys it and creates a new one, and the activity
	 * lifecycle calls below are forwarded to it.
	 */
	private WXSDKInstance mInstance;
	private ViewGroup mContainer;
	private View mWAView;
	private TextView mTitleView;
	/**
	 * Always this activity once onCreate has run; callers cast it to SmartHomeBaseActivity for the
	 * progress dialog.
	 */
	private FragmentActivity mContext;
	private ImageView mBackView;
	private ImageView mShareView;
	/**
	 * The page currently shown; dealIntent and loadWXUri replace it, and the debug reload reads
	 * it.
	 */
	private Uri mUri;
	private String bundleUrl;

	private JSONObject mRightItemJson;
	private String shareContent;
	private String shareIconUrl;
	private String shareTitle;
	private String shareUrl;

	/**
	 * History of distinct URIs opened through intents; back navigation pops from its end, and
	 * loadWXUri never adds to it.
	 */
	private ArrayList<Uri> mUriList = new ArrayList<>();
	// 传给wx sdk的参数
	private HashMap mConfigMap = new HashMap();

	// 从容器高度中扣除的头部高度
	private int headerHeight = 0;
	
	/**
	 * Turns a URI path into an asset-relative path by dropping its first slash, e.g.
	 * "/pages/home.js" becomes "pages/home.js"; a null URI or path gives "".
	 */
	private String assembleFilePath(Uri uri) {
		if (uri == null || uri.getPath() == null)
			return "";
		return uri.getPath().replaceFirst("/", "");
	}

	private void degradeAlert(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Downgrade success");
		builder.setMessage(info);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	/**
	 * Takes mUri from the intent's "bundleUrl" extra, keeps the current one if that extra is
	 * absent, or falls back to a built-in default when there are neither extras nor a current
	 * page; then records it in history and loads it.
	 */
	public void dealIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		
		// The default applies only while nothing has been loaded yet; later intents without extras
		// keep the current page.
		if (mUri == null && bundle == null) {
			mUri = Uri.parse("https://t.cn?_wx_tpl=https://g.tbcdn.cn/weex/weex-tc/0.1.0/build/TC__Home.js");
	}
		if (bundle != null) {
			bundleUrl = bundle.getString("bundleUrl");
			SuningLog.e(TAG, "bundleUrl=="+bundleUrl);
			if (bundleUrl!=null) {
				mConfigMap.put("bundleUrl", bundleUrl);
				mUri = Uri.parse(bundleUrl);
			}
		}else{
			// Reached only with mUri already set, either by the default above or by an earlier
			// intent.
			mConfigMap.put("bundleUrl", mUri.toString());
		}
		
		// A null URI here means extras were present but held no "bundleUrl" and no page was loaded
		// before, so the activity closes.
		if (mUri == null) {
			Toast.makeText(mContext, "the uri is empty!", Toast.LENGTH_SHORT)
					.show();
			mContext.finish();
			return;
		}
		
		// Reopening a URI already in history does not add it twice, so back navigation does not
		// revisit repeats.
		if(!mUriList.contains(mUri)) {
			mUriList.add(mUri);
		}
    	SuningLog.e("TestScript_Guide mUri==", mUri.toString());
		if (TextUtils.equals("http", mUri.getScheme())
				|| TextUtils.equals("https", mUri.getScheme())) {
			String wx_tpl = mUri.getQueryParameter("_wx_tpl");
			String url = TextUtils.isEmpty(wx_tpl) ? mUri.toString() : wx_tpl;
			loadWXfromService(url);
		} else {
			loadWXfromLocal(false);
		}
	}
	
	/**
	 * Loads a URI without touching the history list, so back navigation can revisit entries
	 * without growing the list.
	 */
	private void loadWXUri(Uri uri) {
		mUri = uri;
		if (TextUtils.equals("http", mUri.getScheme())
				|| TextUtils.equals("https", mUri.getScheme())) {
			String wx_tpl = mUri.getQueryParameter("_wx_tpl");
			String url = TextUtils.isEmpty(wx_tpl) ? mUri.toString() : wx_tpl;
			loadWXfromService(url);
		} else {
			loadWXfromLocal(false);
		}
	}

	 /**
	  * Replaces any current instance with a new one that reports to this activity, then renders
	  * the asset content for mUri.
	  */
	 private void loadWXfromLocal(final boolean reload) {
	 if (mInstance != null) {
	 mInstance.destroy();
	 mInstance = null;
	 }
	 if (mInstance == null) {
	 mInstance = new WXSDKInstance(mContext);
	 mInstance.registerRenderListener(this);
	 }
             // Posting defers the render until queued UI work such as layout has run, so the
             // container height used below is measured.
             mContainer.post(new Runnable() {
                 @Override
                 public void run() {


                     Activity act=(Activity)mContext;
                     Rect rect = new Rect();
                     act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                     mConfigMap.put("bundleUrl",mUri.toString());
                     String wxPath=null;
                     // File URIs are mapped to an asset path; any other scheme passes its full
                     // string to loadAsset.
                     if("file".equalsIgnoreCase(mUri.getScheme()))
                         wxPath=assembleFilePath(mUri);
                     else
                         wxPath=mUri.toString();
                     mInstance.render(TAG, WXFileUtils.loadAsset(wxPath,mContext),
                     		mConfigMap,
                             null,
                             ScreenUtil.getDisplayWidth(mContext),
                             mContainer.getHeight() - headerHeight,
                             WXRenderStrategy.APPEND_ASYNC);
                 }
             });
		
	}

	/**
	 * render a page by given URL.
	 *
	 * @param url
	 */
	private void loadWXfromService(final String url) {

		((SmartHomeBaseActivity) mContext).displayProgressDialog("正在加载");
		// Each load gets a new instance; the previous one is destroyed first.
		if (mInstance != null) {
			mInstance.destroy();
		    
		}
		mInstance = new WXSDKInstance(mContext);
		mInstance.registerRenderListener(this);

		WXHttpTask task = new WXHttpTask();
		task.url = url;
		task.requestListener = new WXRequestListener() {
			@Override
			public void onSuccess(WXHttpTask task) {
            	try {
            		if (mInstance == null)
            			return;
    				SuningLog.e(TAG, "into--[http:onSuccess] url:" + url);

    				mConfigMap.put("bundleUrl", url);
    				// Response bytes are decoded as UTF-8; an encoding error or OutOfMemoryError
    				// leaves bundle null, which falls through to the error toast below.
    				String bundle = null;

    				try {
    					bundle = new String(task.response.data, "utf-8");
    				} catch (UnsupportedEncodingException e) {
    					SuningLog.e("SNWEEX", e);
    				}catch(OutOfMemoryError error){
    					SuningLog.e("SNWEEX", error);
    				}

    				// On a successful render the progress dialog is closed later by
    				// onRenderSuccess or onException; only empty content closes it here.
    				if (!TextUtils.isEmpty(bundle)) {
    					mInstance.render(TAG, bundle, mConfigMap, null,
    							ScreenUtil.getDisplayWidth(mContext),
    							 mContainer.getHeight() - headerHeight,
    							WXRenderStrategy.APPEND_ASYNC);

    				} else {
    					((SmartHomeBaseActivity) mContext).hideProgressDialog();
    					Toast.makeText(mContext, "数据处理异常", Toast.LENGTH_SHORT)
    							.show();
    				}
            	}catch (Exception e) {
                    SuningLog.e("SNWEEX", e);
            	}
			}

			// A failed request closes the progress dialog and shows the network error text.
			@Override
			public void onError(WXHttpTask task) {
				
				SuningLog.e(TAG, "into--[http:onError]");
				try {
					((SmartHomeBaseActivity) mContext).hideProgressDialog();
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT)
							.show();
				}catch (Exception e) {
                    SuningLog.e("SNWEEX", e);
            	}
			}
		};

		WXHttpManager.getInstance().sendRequest(task);
	}

	/**
	 * With fewer than two history entries the activity closes; otherwise the second-to-last URI is
	 * reloaded and the last dropped, e.g. [A, B, C] reloads B and leaves [A, B].
	 */
	@Override
	public void onBackPressed() {
		SuningLog.i("weex uri list size " + mUriList.size());
		if(mUriList.size() < 2) {
			super.onBackPressed();
		} else {
			loadWXUri(mUriList.get(mUriList.size() - 2));
			mUriList.remove(mUriList.size() - 1);
		}
	}
	
	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		SuningLog.e("into--[onViewCreated]");
		if (mWAView != null && mContainer != null
				&& mWAView.getParent() == mContainer) {
			mContainer.removeView(mWAView);
		}
		mWAView = view;
		if (mContainer != null) {
			mContainer.addView(view);
			mContainer.requestLayout();
		}
		SuningLog.d("WARenderListener", "renderSuccess");
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		((SmartHomeBaseActivity) mContext).hideProgressDialog();
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		((SmartHomeBaseActivity) mContext).hideProgressDialog();
	}

	

	/**
	 * errCode takes the form "type|code": e.g. "1|42" gives code "1" and realCode "42" and shows
	 * the downgrade dialog; other types toast the full errCode; codes without "|" only close the
	 * dialog.
	 */
	@Override
	public void onException(WXSDKInstance instance, String errCode,
			String msg) {
		((SmartHomeBaseActivity) mContext).hideProgressDialog();
		if (!TextUtils.isEmpty(errCode)&& errCode.contains("|")) {
			String realCode = errCode.split("\\|")[1];
			String code = errCode.substring(0,errCode.indexOf("|"));

			if (TextUtils.equals("1", code)) {
				degradeAlert("codeType:" + code + "\n errCode:" + realCode
						+ "\n ErrorInfo:" + msg);
			} else {
				Toast.makeText(mContext, "errCode:" + errCode + " Render ERROR:" + msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpage_with_titlebar);
		mContext = this;
		mContainer = (ViewGroup) findViewById(R.id.container);
		mTitleView = (TextView) findViewById(R.id.title);
		mBackView = (ImageView)findViewById(R.id.btn_left);
		// Same history rule as onBackPressed, except that the activity finishes directly.
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuningLog.i("weex uri list size " + mUriList.size());
				if(mUriList.size() < 2) {
					finish();
				} else {
					loadWXUri(mUriList.get(mUriList.size() - 2));
					mUriList.remove(mUriList.size() - 1);
				}
			}
		});
		mShareView = (ImageView)findViewById(R.id.btn_right);
		mShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share data comes from the last setNavBarTitle or isShowShareBtn call.
				Intent intent = new Intent(mContext,ShareActivity.class);
				ShareBean bean = new ShareBean();
				bean.setWebPageUrl(shareUrl);
				bean.setShareTitle(shareTitle);
				bean.setShareContent(shareContent);
				bean.setShareImgUrl(shareIconUrl);
				intent.putExtra("shareContent", bean);
				startActivity(intent);
				// Zero resources turn off the transition animation.
				overridePendingTransition(0, 0);
			}
		});

		// The nav bar setter is set before dealIntent so it is in place before any render starts;
		// onActivityCreate follows because dealIntent creates the instance.
		WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());
		dealIntent(mContext.getIntent());

		if (mInstance != null) {
			mInstance.onActivityCreate();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuningLog.i(TAG, "onNewIntent");
		// Stored so that later getIntent() calls return the new intent.
		setIntent(intent);
		dealIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The engine holds a single nav bar setter; setting it again on resume restores this
		// activity's adapter after another page has replaced it.
		WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());
		if (mInstance != null) {
			mInstance.onActivityResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mInstance != null) {
			mInstance.onActivityPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the engine no longer calls into this destroyed activity.
		WXSDKEngine.setActivityNavBarSetter(null);

		if (mInstance != null) {
			mInstance.onActivityDestroy();
		}
	}

	/**
	 * Answers navigator calls from Weex pages; only the title and right-item calls change state
	 * here.
	 */
	private class NavigatorAdapter implements IActivityNavBarSetter {
		@Override
		public boolean push(String param) {
			return false;
		}

		@Override
		public boolean pop(String s) {
			return false;
		}

		@Override
		public boolean setNavBarRightItem(String param) {
			SuningLog.i("WXPageActivity setNavBarRightItem " + param);
			// A failed parse keeps any earlier value, so this returns true whenever a right item
			// has ever been parsed.
			try {
				mRightItemJson = new JSONObject(param);
			} catch (JSONException e) {
				SuningLog.e("SNWEEX", e);
			}
			return mRightItemJson != null;
		}

		@Override
		public boolean clearNavBarRightItem(String param) {
			return false;
		}

		@Override
		public boolean setNavBarLeftItem(String param) {
			// The left item is reported as handled without any action.
			return true;
		}

		@Override
		public boolean clearNavBarLeftItem(String s) {
			return false;
		}

		@Override
		public boolean setNavBarMoreItem(String s) {
			return false;
		}

		@Override
		public boolean clearNavBarMoreItem(String s) {
			return false;
		}
		//设置头部标题
		@Override
		public boolean setNavBarTitle(String params) {
			SuningLog.i("WXPageActivity setNavBarTitle " + params);
			JSONObject titleJson = null;
			try {
				titleJson = new JSONObject(params);
			} catch (JSONException e) {
				SuningLog.e("SNWEEX", e);
			}
			if (titleJson == null)
				return false;
			// optString returns "" for missing keys, so an absent field counts as empty in the
			// check below.
			String title = titleJson.optString("title");
			mTitleView.setText(title);
			shareContent = titleJson.optString("shareContent");
			shareIconUrl = titleJson.optString("shareIconUrl");
			shareTitle = titleJson.optString("shareTitle");
			shareUrl = titleJson.optString("shareUrl");

			// The share button shows only when all four share fields are non-empty; INVISIBLE
			// keeps its space in the title bar.
			if(!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareIconUrl) && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)){
				mShareView.setVisibility(View.VISIBLE);
			}else{
				mShareView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
	}

	/**
	 * On the debug refresh action, reloads the current page; http(s) URIs are fetched as their
	 * full string, ignoring "_wx_tpl", and nothing is added to history.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("DEBUG_INSTANCE_REFRESH"
					.equals(intent.getAction())) {
				SuningLog.v(TAG, "connect to debug server success");
				if (mUri == null)
					return;

				if (TextUtils.equals(mUri.getScheme(), "http")
						|| TextUtils.equals(mUri.getScheme(), "https")) {
					loadWXfromService(mUri.toString());
				} else {
					loadWXfromLocal(true);
				}
			}
		}
	}

	//有的页面现实有的页面不显示shareBtn
	public void isShowShareBtn(String shareContent, String shareIconUrl, String shareTitle, String shareUrl) {
		// Applies the same share rule as setNavBarTitle for callers that set share data directly:
		// visible only when all four values are non-empty.
		this.shareContent = shareContent;
		this.shareIconUrl = shareIconUrl;
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		if(!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareIconUrl) && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)){
			mShareView.setVisibility(View.VISIBLE);
		}else{
			mShareView.setVisibility(View.INVISIBLE);
		}
		SuningLog.d(TAG, "shareContent="+shareContent+"shareIconUrl="+shareIconUrl+"shareTitle="+shareTitle+"shareUrl="+shareUrl);
	}
}
