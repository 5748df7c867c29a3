/*
 * Builds the "my" tab screen: a greeting and avatar, a grid of entry shortcuts loaded from the
 * server, a badge for unread service messages, and fixed menu rows that open other screens. Each
 * time the fragment resumes it fetches the user profile when someone is signed in. myTabHandler
 * then receives the result, sets the tenant flag, and requests the entry list, so the grid is
 * always filtered with the latest flag. A database observer and a logout broadcast receiver keep
 * the badge and the greeting current. The fragment registers both after its view is set up and
 * removes both in onDestroy.
 */
package com.mivaro.smarthome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixraren.core.ControllerManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.bean.discover.ModelEnterRes;
import com.mivaro.smarthome.bean.myTab.HeadImageUrlBean;
import com.mivaro.smarthome.bean.myTab.HeadImageUrlRes;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.commonlib.utils.StringUtil;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.mine.EnterModelTask;
import com.mivaro.smarthome.controler.mine.GetUserResp;
import com.mivaro.smarthome.controler.mine.GetUserRespData;
import com.mivaro.smarthome.controler.mine.GetUserTask;
import com.mivaro.smarthome.controler.mine.HeadImageUrlTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceActivity;
import com.mivaro.smarthome.ui.homemaneger.HomeManagerActivity;
import com.mivaro.smarthome.ui.logon.LogOutActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.myTab.AboutActivity;
import com.mivaro.smarthome.ui.myTab.ContactUsActivity;
import com.mivaro.smarthome.ui.myTab.MyServiceActivity;
import com.mivaro.smarthome.ui.myTab.mytabnew.FunGridViewAdapter;
import com.mivaro.smarthome.ui.scene.SceneActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.MyGridView;
import com.mivaro.widget.activity.WidgetMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class MyTabFragmentNewVersion extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Used as the log tag in every LogX call in this class.
	 */
	private static final String LOG_TAG = MyTabFragmentNewVersion.class.getSimpleName();

	private SmartHomeBaseActivity mActivity;
	private View mView;

	private ImageView mUserIcon;
	private TextView mLoginText;
	private ImageView mServiceNumView;
	private MyGridView mProgramGridView;
	private LinearLayout mProgramsParent;

	/**
	 * Holds the entries in the same order the grid adapter shows them, so onItemClick can index it
	 * by grid position. initData replaces it with the filtered copy.
	 */
	private List<ModelEnterBean> mSpecialProgramList;
	private FunGridViewAdapter myProgramAdapter;
	/**
	 * Set from the profile's user type before initData filters the grid. It is forced to false
	 * when nobody is signed in.
	 */
	private boolean isHouseUser = false;// 为true时保留设备管理和网关管理入口

	private LinearLayout rela_question, rela_about, rela_widget, rela_online;

	private RelativeLayout ai_center;

	/**
	 * Filled by the avatar response and passed to the logout screen. It stays null, or keeps its
	 * previous value, until a response with a picture URL arrives.
	 */
	private String headImageUrl;

	/**
	 * initData registers this handler as the observer for the SERVICE_NUM table. A message with
	 * what 987 re-reads the unread count and updates the badge.
	 */
	private Handler mServiceNumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 987:
					showUnreadServiceNum();
					break;
			}
		}

	};

	/**
	 * Ignores clicks when the list has not loaded yet or the position is out of range, so a click
	 * on a stale grid cannot throw.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mSpecialProgramList == null)
			return;
		if (position < 0 || position >= mSpecialProgramList.size())
			return;

		// 1.通过position获取ModelEnterBean
		ModelEnterBean bean = mSpecialProgramList.get(position);
		if (bean == null)
			return;

		// 2.通过specialName统计跳转到哪个界面，比如"体验中心"、售后服务
		String specialName = bean.getSpecialName();
		// Only these two entry names record analytics numbers before navigating. Other entries
		// navigate without touching StaticUtils.
		if ("体验中心".equals(specialName)) {
			// 保存跳转体验中心的element编号
			StaticUtils.setElementNo("015001007");
		} else if ("售后服务".equals(specialName)) {
			// 保存跳转我的服务的element编号
			StaticUtils.setElementNo("015001006");
			StaticUtils.setPageNo("01503");
		}

		// 3.通过获取linkType确定是跳转到webView界面还是native界面
		String linkType = bean.getLinkType();
		// A linkType other than "1" or "0", or a null one, makes the click do nothing.
		if ("1".equals(linkType)) {// 1表示跳转原生界面
			toNativeView(bean);
		} else if ("0".equals(linkType)) {// 0表示跳转H5页面
			toWebView(bean);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only ids that initView registered with this listener can reach
		// these cases.
		switch (v.getId()) {
		case R.id.head_image:
			StaticUtils.setElementNo("015001001");

			// Signed out opens login. Signed in opens the logout screen with the avatar URL, which
			// may still be null if the avatar request has not returned.
			if (ApplicationUtils.getInstance().getUserBean() == null) {
				// 跳到登录页面
				Intent loginIntent = new Intent(mActivity, LoginManageActivity.class);
				startActivity(loginIntent);
			} else {
				// 跳转到登出界面
				Intent logoutIntent = new Intent(mActivity, LogOutActivity.class);
				logoutIntent.putExtra("imageUrl", headImageUrl);
				startActivity(logoutIntent);
			}
			break;
		case R.id.mytab_smart_scene_lv:
			// 智慧场景里面
			StaticUtils.setElementNo("015001003");
			Intent sceneIntent = new Intent(mActivity, SceneActivity.class);
			startActivity(sceneIntent);
			break;

		case R.id.mytab_myservice_lv:
			StaticUtils.setElementNo("015001005");
			Intent serviceIntent = new Intent(mActivity, MyServiceActivity.class);
			startActivity(serviceIntent);
			break;
		case R.id.rela_question:
			StaticUtils.setElementNo("015001009");

			Intent faqIntent = new Intent(mActivity, WebViewCommonActivity.class);
			faqIntent.putExtra("url", SmartHomeConfig.getInstance().mCommonQuestionUrl);
			faqIntent.putExtra("isHideCloseBtn", true);
			startActivity(faqIntent);
			break;
		case R.id.rela_online:
			Intent onlineIntent = new Intent(mActivity, ContactUsActivity.class);
			startActivity(onlineIntent);
			break;
		case R.id.rela_about:
			StaticUtils.setElementNo("015001012");
			Intent aboutIntent = new Intent(mActivity, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		// The widget screen needs a signed-in user, the same way the avatar does.
		case R.id.rela_widget:
			StaticUtils.setElementNo("015001021");
			if (ApplicationUtils.getInstance().getUserBean() == null) {
				// 跳到登录页面
				Intent loginIntent = new Intent(mActivity, LoginManageActivity.class);
				startActivity(loginIntent);
			} else {
				Intent widgetIntent = new Intent(mActivity, WidgetMainActivity.class);
				startActivity(widgetIntent);
			}
			break;
		case R.id.ai_center:
			Intent myIntent = new Intent(mActivity, ExperienceActivity.class);
			startActivity(myIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after onCreateView, because every lookup goes through mView. The fragment is the
	 * listener for the avatar, the service row, the grid, the four menu rows and ai_center.
	 */
	private void initView() {
		mUserIcon = (ImageView) mView.findViewById(R.id.head_image);
		mLoginText = (TextView) mView.findViewById(R.id.login_text);

		ai_center = (RelativeLayout) mView.findViewById(R.id.ai_center);
		ai_center.setOnClickListener(this);
		LinearLayout mServiceLayout = (LinearLayout) mView.findViewById(R.id.mytab_myservice_lv);
		mServiceNumView = (ImageView) mView.findViewById(R.id.myservice_num);

		mProgramsParent = (LinearLayout) mView.findViewById(R.id.programs_parent);
		mProgramGridView = (MyGridView) mView.findViewById(R.id.programs);
		mProgramGridView.setOnItemClickListener(this);

		mUserIcon.setOnClickListener(this);
		mServiceLayout.setOnClickListener(this);
		rela_question = (LinearLayout) mView.findViewById(R.id.rela_question);
		rela_online = (LinearLayout) mView.findViewById(R.id.rela_online);
		rela_widget = (LinearLayout) mView.findViewById(R.id.rela_widget);
		rela_about = (LinearLayout) mView.findViewById(R.id.rela_about);
		rela_question.setOnClickListener(this);
		rela_online.setOnClickListener(this);
		rela_widget.setOnClickListener(this);
		rela_about.setOnClickListener(this);

	}

	/**
	 * Runs on every resume and on logout. When signed in, it also starts a new avatar request each
	 * time.
	 */
	private void showName() {
		UserBean userBean = ApplicationUtils.getInstance().getUserBean();
		if (userBean != null) {
			// 获取用户头像地址
			sendHeadImageUrlRequest(userBean.custNum);

			// Falls back to the logon id when the nickname is empty, then formats the name with a
			// limit of 10.
			String showName = TextUtils.isEmpty(userBean.nickName) ? userBean.logonId : userBean.nickName;
			showName = StringUtil.nickNameFormat(10, showName);

			Calendar now = Calendar.getInstance();
			// Greeting by hour: hours 7–11 get the morning text and 12–19 the afternoon text.
			// Everything else, including 0–6 and 20–23, gets the evening text. For example, at
			// 6:45 the hour is 6, so the evening greeting shows.
			if (now.get(Calendar.HOUR_OF_DAY) > 6 && now.get(Calendar.HOUR_OF_DAY) < 12) {
				mLoginText.setText(showName + "，上午好！");
			} else if (now.get(Calendar.HOUR_OF_DAY) >= 12 && now.get(Calendar.HOUR_OF_DAY) < 20) {
				mLoginText.setText(showName + "，下午好！");
			} else {
				mLoginText.setText(showName + "，晚上好！");
			}

		} else {
			mUserIcon.setImageResource(R.drawable.mytab_user_head_icon);
			mLoginText.setText("欢迎登录，乐享自在生活");
			mServiceNumView.setVisibility(View.GONE);
		}
	}

	/**
	 * The badge is only shown or hidden; it never shows the number. Any count of 1 or more shows
	 * it.
	 */
	private void showUnreadServiceNum() {
		long unReadNum = DbSingleton.getSingleton().getUnreadServiceNum();
		if (unReadNum >= 1) {
			mServiceNumView.setVisibility(View.VISIBLE);
		} else {
			mServiceNumView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after every profile check, so the entry list is re-requested on each resume and the
	 * grid is rebuilt from the new response.
	 */
	private void initData() {
		// 请求专项入口管理的数据
		EnterModelTask mEnterModelTask = new EnterModelTask();
		mEnterModelTask.setId(0);
		mEnterModelTask.setHeadersTypeAndParamBody(3, "");
		mEnterModelTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (task == null) {
					return;
				}
				// Matches the id set above, so only this task's callback updates the grid.
				if (task.getId() == 0) {
					if (result != null && result.isSuccess()) {
						ModelEnterRes response = null;
						String resJson = null;
						try {
							resJson = String.valueOf(result.getData());
							Gson gson = new Gson();
							response = gson.fromJson(resJson, ModelEnterRes.class);
						} catch (Exception e) {
							LogX.e(LOG_TAG, String.valueOf(e));
						}

						// If parsing fails or returns null, mSpecialProgramList keeps its previous
						// contents. The grid is then rebuilt from the old list instead of being
						// hidden.
						if (response != null) {
							mSpecialProgramList = response.getData();
						}

						if (mSpecialProgramList != null && mSpecialProgramList.size() > 0) {

							List<ModelEnterBean> mModelEnterBeanList;

							mModelEnterBeanList = new ArrayList<>();
							// For non-tenants, the two management entries are dropped. For
							// example, 5 entries that include both become 3, which then get 4
							// columns.
							if (!isHouseUser) {
								for (ModelEnterBean bean : mSpecialProgramList) {
									if (bean.getSpecialName().equals("设备管理") || bean.getSpecialName().equals("网关管理")) {
										continue;
									} else {
										mModelEnterBeanList.add(bean);
									}
								}
								mSpecialProgramList = mModelEnterBeanList;
							}
							myProgramAdapter = new FunGridViewAdapter(mActivity, mSpecialProgramList);
							mProgramGridView.setAdapter(myProgramAdapter);
							// Exactly 2 entries get 2 columns so they fill the row. Any other
							// count uses 4, so 3 entries leave one empty cell.
							if (mSpecialProgramList.size() == 2) {
								mProgramGridView.setNumColumns(2);
							} else {
								mProgramGridView.setNumColumns(4);
							}
							mProgramsParent.setVisibility(View.VISIBLE);
						} else {
							mProgramsParent.setVisibility(View.GONE);
						}
					} else {
						// The whole entry section is hidden on a failed request, as well as when
						// the list is empty.
						mProgramsParent.setVisibility(View.GONE);
					}
				}
			}

		});
		mEnterModelTask.execute();

		// 未读消息小红点
		showUnreadServiceNum();
		// The observer's notifications go to mServiceNumHandler, which refreshes the badge on the
		// main thread.
		DbSingleton.getSingleton().regObserver(this, mServiceNumHandler, DbSingleton.TableName.SERVICE_NUM);
	}

	// 获取用户头像地址
	private void sendHeadImageUrlRequest(final String custNum) {
		HeadImageUrlTask headImageUrlTask = new HeadImageUrlTask(custNum);
		headImageUrlTask.setHeadersTypeAndParamBody(3, "");
		headImageUrlTask.setId(0);
		headImageUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> httpTask, SuningNetResult result) {
				if (httpTask == null) {
					return;
				}

				if (httpTask.getId() == 0) {
					if (result != null && result.isSuccess()) {
						String resJson = null;
						HeadImageUrlRes headImageUrlRes = null;
						try {
							resJson = String.valueOf(result.getData());
							Gson gson = new Gson();
							headImageUrlRes = gson.fromJson(resJson, HeadImageUrlRes.class);
							if (headImageUrlRes != null) {
								HeadImageUrlBean headImageUrlBean = headImageUrlRes.getData();
								// 获取用户头像地址
								if (headImageUrlBean != null) {
									// When the response has no data, headImageUrl keeps its
									// previous value. The image call below still runs with that
									// value and the default head icon resource.
									headImageUrl = headImageUrlBean.getSysHeadPicUrl();
								}
							}
							// 设置用户头像
							ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_user_head_icon, headImageUrl,
									mUserIcon);
						} catch (Exception e) {
							LogX.e(LOG_TAG, String.valueOf(e));
						}
					}
				}

			}
		});
		headImageUrlTask.execute();
	}

	/**
	 * 跳转原生界面
	 * @param bean
	 */
	private void toNativeView(ModelEnterBean bean) {
		if (bean == null)
			return;
		// Initializes ControllerManager with the application context on every native jump, before
		// the class name is checked.
		ControllerManager.getInstance().init(ApplicationUtils.getInstance().getApplication().getApplicationContext());
		String mEnrterUrl = bean.getSpecialUrl();
		if (TextUtils.isEmpty(mEnrterUrl))
			return;

		try {
			// This one class name is redirected to HomeManagerActivity and requires a signed-in
			// user. Otherwise toLoginActivity is called with 12.
			if ("com.mivaro.smarthome.ui.homemaneger.HomeManagerListActivity".equals(bean.getSpecialUrl())) {
				if (ApplicationUtils.getInstance().getUserBean() == null) {
					mActivity.toLoginActivity(12);
				} else {
					Intent statisticsIntent = new Intent(mActivity, HomeManagerActivity.class);
					statisticsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(statisticsIntent);
				}
			} else {
				// Any other name is launched by class name inside this app's package. An unknown
				// name throws, and the catch below logs the exception.
				Intent intent = new Intent();
				intent.setClassName(mActivity, mEnrterUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
		} catch (Exception e) {
			LogX.e(LOG_TAG, String.valueOf(e));
		}

	}

	/**
	 * 跳转H5
	 */
	private void toWebView(ModelEnterBean bean) {
		// Only http and https URLs open a web view. Anything else shows a toast and stops.
		if (bean == null)
			return;

		// 具体的界面跳转路径
		String url = bean.getSpecialUrl();

		// 如果url为空，则不做任何处理
		if (TextUtils.isEmpty(url))
			return;

		if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
			Toast.makeText(mActivity, "跳转的url地址不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		// The after-sale entry needs a signed-in user. toLoginActivity receives 9 and the URL when
		// nobody is signed in.
		if ("售后服务".equals(bean.getSpecialName())) {
			if (ApplicationUtils.getInstance().getUserBean() == null) {
				mActivity.toLoginActivity(9, url);
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, WebViewCommonActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, WebViewCommonActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Creates the fragment with no arguments; all of its state is set up in the lifecycle methods.
	 */
	public static MyTabFragmentNewVersion newInstance() {
		MyTabFragmentNewVersion fragment = new MyTabFragmentNewVersion();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Records page number "015" each time the view is created.
		StaticUtils.setPageNo("015");

		// The cast requires the host activity to be a SmartHomeBaseActivity, because
		// toLoginActivity is called on it. Any other host throws here.
		mActivity = (SmartHomeBaseActivity) getActivity();
		mView = inflater.inflate(R.layout.my_main_layout_newversion, container, false);

		Resources resources = mActivity.getResources();
		if (resources != null) {
			mDefaultUserHeadIcon = resources.getDrawable(R.drawable.mytab_user_head_icon);
			mDefaultMyTabBg = resources.getDrawable(R.drawable.mytab_bg);
		}

		return mView;
	}

	private Drawable mDefaultUserHeadIcon;
	private Drawable mDefaultMyTabBg;

	/**
	 * A failure in view setup or in the background image is logged, and the logout receiver is
	 * still registered. This keeps the unregister call in onDestroy balanced.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			LogX.d(LOG_TAG, "--------------MyTabFragmentNew onActivityCreated------------");
			initView();
			doHeadBgImage();
		} catch (Exception e) {
			LogX.e(LOG_TAG, String.valueOf(e));
		}

		IntentFilter intentFilter = new IntentFilter("com.mivaro.Logout");
		mActivity.registerReceiver(logoutSuccessReceiver, intentFilter);
	}

	/**
	 * Running getUser before showName means the profile request, and through it the entry refresh,
	 * starts on every return to this tab, for example after login.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			getUser();
			showName();
		} catch (Exception e) {
			LogX.e(LOG_TAG, String.valueOf(e));
		}
	}

	/**
	 * Removes the database observer and the receiver, undoing the registrations made in initData
	 * and onActivityCreated.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SERVICE_NUM);
		mActivity.unregisterReceiver(logoutSuccessReceiver);
	}

	/**
	 * After a logout, the user bean is expected to be null. showName then resets the icon, the
	 * welcome text and the badge.
	 */
	private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if ("com.mivaro.Logout".equals(action)) {
				showName();
			}
		}
	};

	/**
	 * GetUserTask posts its outcome here. what 100 carries the profile JSON, -100 shows a service
	 * error toast, and 404 shows the string in msg.obj.
	 */
	public Handler myTabHandler = new Handler() {

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				ToastUtil.showToast(mActivity, "服务异常", 1000);
				break;

			// doGetUserSuccess runs first so that isHouseUser is current when initData filters the
			// entry list.
			case 100:
				String json = (String) msg.obj;
				doGetUserSuccess(json);
				// 初始化数据
				initData();
				break;

			case 404:
				String jsonstr = (String) msg.obj;
				ToastUtil.showToast(mActivity, jsonstr, 1000);
				break;
			}

		}

	};

	/** 设置背景图 */
	private void doHeadBgImage() {
		ImageView mBackground = (ImageView) mView.findViewById(R.id.head_imageview);
		String mHeadBgUrl = ApplicationUtils.getInstance().readPreferencesString("myHeadBgUrl", "");

		LogX.d(LOG_TAG, "--------------doHeadBgImage mHeadBgUrl = " + mHeadBgUrl);

		ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_bg, mHeadBgUrl, mBackground);
	}

	/**
	 * When signed in, the entry list waits for the profile response to come back through
	 * myTabHandler. When signed out, it is requested at once.
	 */
	private void getUser() {
		if (ApplicationUtils.getInstance().getUserBean() != null) {
			GetUserTask getUserTask = new GetUserTask(myTabHandler, 100);
			getUserTask.getUser();
		} else {
			isHouseUser = false;
			// 初始化数据
			initData();
		}
	}

	/**
	 * 请求用户基本信息成功后回调，根据用户类型设置isHouseUser
	 */
	private void doGetUserSuccess(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}

		GetUserResp getuUerResp = null;
		try {
			getuUerResp = new Gson().fromJson(json, GetUserResp.class);
		} catch (Exception e) {
			LogX.e(LOG_TAG, "e=" + e);
		}
		if (getuUerResp == null) {
			return;
		}

		GetUserRespData getUserRespData = getuUerResp.getData();
		if (getUserRespData == null) {
			return;
		}
		// 用户类型 2：房客
		if ("2".equals(getUserRespData.getUserType())) {
			isHouseUser = true;
		} else {
			isHouseUser = false;
		}
		ApplicationUtils.getInstance().setHouseUser(isHouseUser);
	}

}
