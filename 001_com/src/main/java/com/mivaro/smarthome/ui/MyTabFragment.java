/*
 * Builds the "my" tab screen: on activity creation it wires click targets in the inflated layout,
 * requests a list of program entries over the network to fill a list, watches a database table for
 * an unread service count, and loads a header background image whose URL is stored in preferences.
 * onResume and a logout broadcast both call showName, which greets the logged-in user by time of
 * day and requests their head image URL, or resets the header to a logged-out look. View clicks
 * and list item clicks lead to native activities or a web view, and some targets send the user to
 * login first. mActivity is set in onCreateView, and onActivityCreated and all later callbacks
 * rely on it. The broadcast receiver and the database observer registered during setup are both
 * removed in onDestroy.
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
import android.view.MotionEvent;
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
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.bean.discover.ModelEnterRes;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.mine.EnterModelTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.logon.LogOutActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.myTab.AboutActivity;
import com.mivaro.smarthome.ui.myTab.ContactUsActivity;
import com.mivaro.smarthome.ui.myTab.MyServiceActivity;
import com.mivaro.smarthome.ui.myTab.MyTabProgramAdapter;
import com.mivaro.smarthome.ui.scene.SceneActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.usermodule.bean.HeadImageUrlBean;
import com.mivaro.smarthome.usermodule.bean.HeadImageUrlRes;
import com.mivaro.smarthome.usermodule.task.HeadImageUrlTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.FirstPagePullRefreshViewHolder;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;
import com.mivaro.smarthome.view.StickyLayout;
import com.mivaro.widget.activity.WidgetMainActivity;

import java.util.Calendar;
import java.util.List;

@Deprecated
public class MyTabFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, StickyLayout.OnGiveUpTouchEventListener {

    /**
     * Tag passed to every LogX call in this class.
     */
    private static final String LOG_TAG = MyTabFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView; initView and doHeadBgImage look up children in it, so
     * both need onCreateView to have run first.
     */
    private View mView;
    /**
     * mServiceNumView is a badge that is shown when the unread count is at least 1, and hidden
     * when the count drops or the user is logged out.
     */
    private ImageView mUserIcon, mServiceNumView;
    private TextView mLoginText;
    /**
     * Container around the program list; it is made visible only when the entry request returns a
     * non-empty list.
     */
    private LinearLayout mProgramsParent;
    private MyListView mProgramGridView;
    /**
     * List from the entry request; the adapter is built on this same reference, so a position
     * passed to onItemClick indexes the same item the list shows.
     */
    private List<ModelEnterBean> mSpecialProgramList;
    private MyTabProgramAdapter myProgramAdapter;
    private Drawable mDefaultUserHeadIcon;  //默认的用户头
    private Drawable mDefaultMyTabBg;   //默认的背景图
    /**
     * Host activity cast in onCreateView; a host of another type fails there with a
     * ClassCastException.
     */
    private SmartHomeBaseActivity mActivity;
    /**
     * Set by the head image response and passed to LogOutActivity; it is null until a response
     * arrives, and showName's logged-out branch does not clear it.
     */
    private String headImageUrl;//头像地址


    /**
     * 退出成功的广播
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {

        // Reacts only to the action string also used in the IntentFilter; with no user left,
        // showName resets icon, text and badge.
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent ==null){
                return;
            }
            if ("com.mivaro.Logout".equals(intent.getAction())) {
                showName();
            }
        }
    };

    /**
     * Ignores the click if the list is not loaded or the position is out of range (with 3 items,
     * position 3 returns), then records a tracking number for two named entries and routes by link
     * type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mSpecialProgramList == null) {
            return;
        }
        if (position >= 0 && position < mSpecialProgramList.size()) {
            ModelEnterBean modelEnterBean = mSpecialProgramList.get(position);
            if (modelEnterBean == null) {
                return;
            }
            String specialName = modelEnterBean.getSpecialName();
            // The two special names set different element numbers, and only the second also sets a
            // page number.
            if("体验中心".equals(specialName)){
                StaticUtils.setElementNo("015001007");
            } else if("售后服务".equals(specialName)){
                StaticUtils.setElementNo("015001006");
                StaticUtils.setPageNo("01503");
            }
            String linkType = modelEnterBean.getLinkType();
            // Link type "1" opens a native activity, "0" opens a web page, and any other value
            // does nothing.
            if ("1".equals(linkType)) {
                toNativeView(modelEnterBean);
            } else if ("0".equals(linkType)) {
                toWebView(modelEnterBean);
            }
        }
    }

    @Override
    public void onClick(View view) {
    	// Each branch except the online-contact one records an element number before starting its
    	// activity.
    	int i = view.getId();
		if (i == R.id.head_image) {
			StaticUtils.setElementNo("015001001");
			// With no user the head icon opens login; otherwise it opens the logout screen with
			// the current head image URL, which may still be null if its request has not returned.
			if (ApplicationUtils.getInstance().getUserBean() == null) {
				startActivity(new Intent(mActivity, LoginManageActivity.class));
			} else {
				Intent intent = new Intent(mActivity, LogOutActivity.class);
				intent.putExtra("imageUrl", this.headImageUrl);
				startActivity(intent);
			}

		} else if (i == R.id.mytab_smart_scene_lv) {
			StaticUtils.setElementNo("015001003");
			startActivity(new Intent(mActivity, SceneActivity.class));

		} else if (i == R.id.mytab_myservice_lv) {
			StaticUtils.setElementNo("015001005");
			startActivity(new Intent(mActivity, MyServiceActivity.class));
		} else if (i == R.id.rela_question) {
			StaticUtils.setElementNo("015001009");
			Intent intent = new Intent(mActivity, WebViewCommonActivity.class);
			// The question page URL comes from config, and the extra tells the web view to hide
			// its close button.
			intent.putExtra("url", SmartHomeConfig.getInstance().mCommonQuestionUrl);
			intent.putExtra("isHideCloseBtn", true);
			startActivity(intent);
		} else if (i == R.id.rela_online) {
			// Only branch that records no element number.
			startActivity(new Intent(mActivity, ContactUsActivity.class));
		} else if (i == R.id.rela_about) {
			StaticUtils.setElementNo("015001012");
			startActivity(new Intent(mActivity, AboutActivity.class));
		} else if (i == R.id.rela_widget) {
			StaticUtils.setElementNo("015001021");
			// The widget screen, like the head icon, needs a logged-in user and falls back to
			// login.
			if (ApplicationUtils.getInstance().getUserBean() == null) {
				startActivity(new Intent(mActivity, LoginManageActivity.class));
			} else {
				startActivity(new Intent(mActivity, WidgetMainActivity.class));
			}
		}
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent ev) {
        // 返回true，StickyLayout不拦截点击事件
        return true;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only the sticky layout is null-checked; a missing view for any other lookup throws, and
        // onActivityCreated catches and logs it.
        StickyLayout parent = (StickyLayout) mView.findViewById(R.id.sticky_layout);
        if(parent != null){
            parent.setOnGiveUpTouchEventListener(this);
            parent.setRefreshViewHolder(new FirstPagePullRefreshViewHolder(mActivity,true));
        }
        mUserIcon = (ImageView) mView.findViewById(R.id.head_image);
        mLoginText = (TextView) mView.findViewById(R.id.login_text);
        LinearLayout mSmartScene = (LinearLayout) mView
                .findViewById(R.id.mytab_smart_scene_lv);
        LinearLayout mMyService = (LinearLayout) mView
                .findViewById(R.id.mytab_myservice_lv);
        mServiceNumView = (ImageView) mView
                .findViewById(R.id.myservice_num);
        mProgramsParent = (LinearLayout) mView.findViewById(R.id.programs_parent);
        mProgramGridView = (MyListView) mView.findViewById(R.id.programs);
        // Item clicks on the program list come back to onItemClick in this fragment.
        mProgramGridView.setOnItemClickListener(this);
        RelativeLayout mRelaQuestion = (RelativeLayout) mView
                .findViewById(R.id.rela_question);
        RelativeLayout mRelaOnlineH = (RelativeLayout) mView
                .findViewById(R.id.rela_online);
        RelativeLayout mRelaAbout = (RelativeLayout) mView
                .findViewById(R.id.rela_about);
        RelativeLayout relaWidget = (RelativeLayout) mView.findViewById(R.id.rela_widget);
        // All seven click targets share onClick, which dispatches on view id.
        mUserIcon.setOnClickListener(this);
        mSmartScene.setOnClickListener(this);
        mMyService.setOnClickListener(this);
        mRelaQuestion.setOnClickListener(this);// 常见问题
        mRelaOnlineH.setOnClickListener(this);// 联系我们

        mRelaAbout.setOnClickListener(this);
        relaWidget.setOnClickListener(this);

    }

    /**
     *显示用户信息
     */
    private void showName() {
        // Called from onResume and from the logout receiver, so it must handle both a present and
        // an absent user.
        UserBean mUser = ApplicationUtils.getInstance().getUserBean();
        if (mUser != null) {
            // A new head image request is sent on every call with a user, which means on each
            // resume.
            sendHeadImageUrlRequest(mUser.custNum);
            String userName;
            // Falls back to the logon id when the nickname is empty or null.
            if(TextUtils.isEmpty(mUser.nickName)){
                userName = mUser.logonId;
            } else {
                userName = mUser.nickName;
            }
            String mLogonId = StringUtil.nickNameFormat(10, userName);
            Calendar calendar = Calendar.getInstance();
            // Hours 7 to 11 get the morning greeting, 12 to 19 the afternoon one, and 0 to 6 and
            // 20 to 23 the evening one; at 06:30 the hour is 6, which fails "> 6", so the evening
            // text is shown.
            if (calendar.get(Calendar.HOUR_OF_DAY) > 6
                    && calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                mLoginText.setText(mLogonId + "，上午好！");
            } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 12
                    && calendar.get(Calendar.HOUR_OF_DAY) < 20) {
                mLoginText.setText(mLogonId + "，下午好！");
            } else {
                mLoginText.setText(mLogonId + "，晚上好！");
            }
        } else {
            //退出登录需设置默认用户头像
            mUserIcon.setImageResource(R.drawable.mytab_user_head_icon);
            // The badge is hidden here regardless of the database count until the observer next
            // triggers showUnreadServiceNum.
            mLoginText.setText("欢迎登录，乐享自在生活");
            mServiceNumView.setVisibility(View.GONE);
        }
        
    }

    /**
     * 显示更新服务管家
     */
    private void showUnreadServiceNum() {
        // Only visibility changes; the count itself is never shown.
        long unreadServiceNum = DbSingleton.getSingleton().getUnreadServiceNum();
        if(unreadServiceNum >= 1) {
            mServiceNumView.setVisibility(View.VISIBLE);
        } else {
            mServiceNumView.setVisibility(View.GONE);
        }
    }

    
	private void initData() {
		// Id 0 matches the only case the listener's switch handles; a task with another id is
		// ignored.
		EnterModelTask requestHttp = new EnterModelTask();
		requestHttp.setId(0);
		// headers 以type 的形式设置参数
		requestHttp.setHeadersTypeAndParamBody(3, "");
		requestHttp
				.setOnResultListener(new SuningNetTask.OnResultListener() {

					@Override
					public <T> void onResult(SuningNetTask<T> task,
							SuningNetResult result) {
						if (task == null) {
							return;
						}
						switch (task.getId()) {
						case 0:
							// A failed or null result, a parse error or an empty list all end with
							// the container hidden.
							if (result != null && result.isSuccess()) {
								ModelEnterRes modelEnterRes = null;
								try {
									// The data is turned into a string with String.valueOf before
									// Gson parses it; a parse exception is logged and leaves
									// modelEnterRes null.
									modelEnterRes = new Gson().fromJson(String
											.valueOf(result.getData()),
											ModelEnterRes.class);
								} catch (Exception e) {
									LogX.e(LOG_TAG, String.valueOf(e));
								}
								// If parsing gave nothing, mSpecialProgramList keeps its earlier
								// value, null on first load, which leads to the hidden branch.
								if (modelEnterRes != null) {
									mSpecialProgramList = modelEnterRes
											.getData();
								}
								if (mSpecialProgramList != null
										&& mSpecialProgramList.size() > 0) {
									// Adapter and onItemClick share the list reference, keeping
									// positions aligned.
									myProgramAdapter = new MyTabProgramAdapter(
											mActivity, mSpecialProgramList);
									mProgramGridView.setAdapter(myProgramAdapter);
									mProgramsParent.setVisibility(View.VISIBLE);
								} else {
									mProgramsParent.setVisibility(View.GONE);
								}
							} else {
								mProgramsParent.setVisibility(View.GONE);
							}
							break;

						}
					}
				});
		// The badge update and observer registration below do not use this request's result.
		requestHttp.execute();

        //显示服务管家未读消息数
        showUnreadServiceNum();
        //监听未读服务管家数量变化
        DbSingleton.getSingleton().regObserver(this, mServiceNumHandler,
                DbSingleton.TableName.SERVICE_NUM);
	}

	/**
	 * Messages whose what is 987 re-read the unread count from the database; other values are
	 * ignored. It is passed to DbSingleton when the observer is registered in initData.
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
    //获取头像URL
    private void sendHeadImageUrlRequest(String custNum){
        // The customer number comes from the current user in showName.
        HeadImageUrlTask task = new HeadImageUrlTask(custNum);
        task.setHeadersTypeAndParamBody(3, "");
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Id 0 matches the setId call above; other tasks are ignored.
                if(task == null || task.getId()!=0){
                    return;
                }
                if(result==null|| !result.isSuccess()){
                    return;
                }
                HeadImageUrlRes imageUrlRes=null;
                try {
                    imageUrlRes = new Gson().fromJson(String.valueOf(result.getData()), HeadImageUrlRes.class);
                    if(imageUrlRes!=null){
                        HeadImageUrlBean  imageUrlBean =imageUrlRes.getData();
                        if(imageUrlBean!=null){
                            // headImageUrl changes only when the response carries a bean,
                            // otherwise the previous value is used below.
                            headImageUrl=imageUrlBean.getSysHeadPicUrl();
                        }
                    }
                    // Runs even when the response has no bean, so the previous URL, or null, is
                    // passed along with the default head drawable.
                    ImageLoaderUtil.getInstance().displayImage(mActivity,R.drawable.mytab_user_head_icon,headImageUrl,mUserIcon);

                }catch (Exception e){
                    LogX.e(LOG_TAG, String.valueOf(e));
                }
                }

        });
        task.execute();
    }

    /**
     * 跳转至原生页面
     * 
     * @param modelEnterBean
     */
    private void toNativeView(ModelEnterBean modelEnterBean) {
        // The special URL is used as a fully qualified activity class name in mActivity's package.
        if (modelEnterBean == null) {
            return;
        }
        // This init runs before the empty-URL check, so it also happens for entries that launch
        // nothing.
        ControllerManager.getInstance().init(ApplicationUtils.getInstance().getContext());
        String specialUrl = modelEnterBean.getSpecialUrl();
        if (TextUtils.isEmpty(specialUrl)) {
            return;
        }
        try {
            // Only this one class name needs a logged-in user; other classes launch directly.
            if ("com.mivaro.smarthome.ui.homemaneger.HomeManagerListActivity".equals(modelEnterBean.getSpecialUrl())) {
                if(ApplicationUtils.getInstance().getUserBean() == null){
                    mActivity.toLoginActivity(12);  //12表示跳转至我的家
                }else {
                    Intent intent = new Intent();
                    intent.setClassName(mActivity, specialUrl);
                    // NEW_TASK is set on both launch paths here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            } else{
                Intent intent = new Intent();
                intent.setClassName(mActivity, specialUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            // Errors from startActivity, such as ActivityNotFoundException for a class not
            // declared as an activity, are logged and the click does nothing.
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * 跳转至Web页面
     * 
     * @param modelEnterBean
     */
    private void toWebView(ModelEnterBean modelEnterBean) {
        if (modelEnterBean == null) {
            return;
        }
        // The same field toNativeView treats as a class name is treated here as a web address.
        String specialUrl = modelEnterBean.getSpecialUrl();
        if (TextUtils.isEmpty(specialUrl)) {
            return;
        }
        // 跳转的链接是网址url
        if (URLUtil.isHttpsUrl(specialUrl) || URLUtil.isHttpUrl(specialUrl)) {
            // The after-sales entry needs login; toLoginActivity also receives the URL so it can
            // be opened after login.
            if("售后服务".equals(modelEnterBean.getSpecialName())){
                if (ApplicationUtils.getInstance().getUserBean() == null) {//未登陆
                    mActivity.toLoginActivity(9, specialUrl);  //9表示跳转至售后服务
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, WebViewCommonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", specialUrl);
                    mActivity.startActivity(intent);
                }
            }else {
                Intent intent = new Intent();
                intent.setClass(mActivity, WebViewCommonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", specialUrl);
                mActivity.startActivity(intent);
            }

        } else {
            // 跳转的链接不是网址url
            Toast.makeText(mActivity, "跳转的url地址不正确",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes no arguments and sets no Bundle; all state is built in the lifecycle callbacks.
     */
    public static MyTabFragment newInstance() {

        return new MyTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The page number is recorded each time the view is created.
        StaticUtils.setPageNo("015");
        // Every other method uses mActivity, so nothing that needs it may run before this line.
        mActivity = (SmartHomeBaseActivity)getActivity();
        mView = inflater.inflate(R.layout.my_main_layout, container, false);
        Resources resources = mActivity.getResources();
        if (resources != null) {
            mDefaultUserHeadIcon = resources.getDrawable(R.drawable.mytab_user_head_icon);
            mDefaultMyTabBg = resources.getDrawable(R.drawable.mytab_bg);
        }
        return mView;
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An exception in initView skips initData and doHeadBgImage, but the receiver below is
        // still registered.
        try{
            LogX.d(LOG_TAG, "--------------MyTabFragment onActivityCreated------------");
            initView();//初始化结构
            initData();
            doHeadBgImage();
        }catch (Exception e){
            LogX.e(LOG_TAG, String.valueOf(e));
        }
        //注册登出广播
        IntentFilter filter = new IntentFilter("com.mivaro.Logout");
        // Registered on the activity, not the fragment, and removed in onDestroy.
        mActivity.registerReceiver(logoutSuccessReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling showName on every resume refreshes the greeting hour and the user state after
        // returning from login or logout screens.
        try {
            showName();
        }catch (Exception e){
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData and the receiver added in onActivityCreated.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SERVICE_NUM);
        mActivity.unregisterReceiver(logoutSuccessReceiver);
    }

    private void doHeadBgImage() {
        ImageView imageView = (ImageView)mView.findViewById(R.id.head_imageview);
        // The background URL is read from the "myHeadBgUrl" preference, and mytab_bg is passed to
        // the loader along with it.
        String mHeadBgUrl = ApplicationUtils.getInstance().readPreferencesString("myHeadBgUrl","");
        LogX.d(LOG_TAG, "--------------doHeadBgImage mHeadBgUrl = " + mHeadBgUrl);
        ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_bg, mHeadBgUrl, imageView);
    }

}
