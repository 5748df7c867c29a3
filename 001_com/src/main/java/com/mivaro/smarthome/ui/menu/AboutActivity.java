/*
 * Shows the app's version, checks for a newer client build, and offers either the update or a
 * function-intro page. onCreate fills the views, then checkUpdateVersion hands mHandler and
 * message code 1005 to the upgrade handler. The reply comes back to mHandler as message 1005,
 * which parses it into mUpdateBean and either reveals the update icon or shows the version text. A
 * tap on the version row reads mUpdateBean, so an update is offered only after a reply with ret
 * "0" has been parsed.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.UpdateBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.upgrade.HttpCheckAndUpgradeApkHandler;
import com.mivaro.smarthome.manager.update.ApkUpdate;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.CheckUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends MenuBaseActivity {

	private final static String LOG_TAG = AboutActivity.class.getSimpleName();
	private View mUpdateView, mFuncIntroView, mCommentView;
	private ImageView mUpdateIv;
	private TextView mVersionTv;
	/**
	 * Filled only from a reply whose ret is "0" and null until then; onClick checks for null
	 * before offering an update.
	 */
	private UpdateBean mUpdateBean;
	/**
	 * Holds this activity so the handler and the click code can pass it wherever a context is
	 * needed.
	 */
	private MenuBaseActivity mActivity;



	/**
	 * Overrides dispatchMessage, so case 1005 runs before the base dispatch. The arg1 1007 branch
	 * returns early, which skips both hideProgressDialog and the base dispatch.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what){
				case 1005:
					if (msg.arg1 == 1007) {
						// 请求出错
						mVersionTv.setText("V" + CheckUtil.getAppVersion(mActivity).trim());
						return;
					} else {
						String content = msg.obj.toString();
						LogX.i(LOG_TAG, "content===" + content);
						try {
							// The body goes through Html.fromHtml first, so HTML entities in the
							// text become plain characters before the JSON is parsed.
							JSONObject json = new JSONObject(Html.fromHtml(content).toString());
							if (json.has("ret") && "0".equals(json.getString("ret"))) {
								JSONObject data = json.getJSONObject("data");
								Gson gson = new Gson();
								mUpdateBean = gson.fromJson(data.toString(), UpdateBean.class);
								LogX.d(LOG_TAG, "---update---mUpdateBean===" + mUpdateBean.toString());
								// An updateType of 0 or 1 shows the update icon. Any other number,
								// for example 2, only refreshes the version text.
								if(!(Integer.parseInt(mUpdateBean.getUpdateType()) == 0) && !(Integer.parseInt(mUpdateBean.getUpdateType()) == 1)) {
									mVersionTv.setText("V" + CheckUtil.getAppVersion(mActivity).trim());
								}else{
									mUpdateIv.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						hideProgressDialog();
					}
					// 继续执行默认分发
				default:
					super.dispatchMessage(msg);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mActivity = this;
		initViews();
		setTitlebarTile(getResources().getString(R.string.about_title_txt));
		initScreen();
		checkUpdateVersion();
		/**
		 * 统计关于页
		 */
		StaticUtils.statistics(this,"设置-关于苏宁云居");
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {

		mVersionTv = (TextView) findViewById(R.id.app_version_tv);
		mVersionTv.setText("V"+AppUtils.getVerName(context));

		mUpdateView = findViewById(R.id.setting_version_view);
		mUpdateIv =(ImageView) findViewById(R.id.setting_version_iv);
		mFuncIntroView = findViewById(R.id.setting_function_intro_view);
		mCommentView = findViewById(R.id.setting_comment_yunju_view);
		mUpdateView.setOnClickListener(this);
		mFuncIntroView.setOnClickListener(this);
		mCommentView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.setting_version_view:
				// An update is offered only when the server's version number is strictly greater,
				// for example 12 against an installed 11. An equal number, or no parsed reply,
				// gives the up-to-date toast.
				if(mUpdateBean!=null&&Integer.parseInt(mUpdateBean.getNewVersionNum())> AppUtils.getCurrentVerCode(mActivity)){
					ApkUpdate update = new ApkUpdate(mActivity, mUpdateBean, true);
					update.apkUpdate(false);
				}else {
					displayToast("当前已是最新版本");
				}
				break;
			case R.id.setting_function_intro_view:
				Intent intent = new Intent(this, FunctionIntroActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取屏参数
	 */
	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel counts are multiplied by density only for the log line. For example, 1080 px
		// at density 3.0 logs a width of 3240.0. Nothing else reads these values.
		float width = dm.widthPixels*dm.density;
		float height = dm.heightPixels*dm.density;
		float density = dm.density;
		int  densityDpi = dm.densityDpi;
		LogX.i(LOG_TAG, "width=="+width+", height===" + height+", density==="+density+", densityDpi==="+densityDpi);

	}
	private void checkUpdateVersion(){
		// With no connection no check is made, so mUpdateBean stays null and a tap on the version
		// row reports the app as current.
		if(HttpUtil.isNetworkConnected() ){
			String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
			int verNum = AppUtils.getCurrentVerCode(mActivity);
			RequestParams requestParams = new RequestParams();
			requestParams.put("userId", userId);
			requestParams.put("currentVersionNum",String.valueOf(verNum));
			requestParams.put("clientType","1");

			String url = SmartHomeConfig.getInstance().httpToCloudfix+"getUpdateClientVersion";

			LogX.d(LOG_TAG, "requestParams===" + requestParams);
			// The code 1005 given here must match the case in mHandler, or the reply is not
			// parsed.
			new HttpCheckAndUpgradeApkHandler(mHandler, 1005, false);
		}
	}


}
