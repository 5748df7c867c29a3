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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixraren.core.ControllerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.bean.discover.ModelEnterRes;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.db.model.CircleMessageDBChangeEvent;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.mine.EnterModelTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.NoticeMessageUtils;
import com.mivaro.smarthome.sqlite.dao.Family;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceActivity;
import com.mivaro.smarthome.ui.homemaneger.CommonUserHomeManagerActivity;
import com.mivaro.smarthome.ui.homemaneger.HomeManagerActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.myTab.AboutActivity;
import com.mivaro.smarthome.ui.myTab.ContactUsActivity;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.ui.myTab.mytabnew.FunGridViewAdapter;
import com.mivaro.smarthome.ui.scene.SceneActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.usermodule.bean.HeadImageUrlBean;
import com.mivaro.smarthome.usermodule.bean.HeadImageUrlRes;
import com.mivaro.smarthome.usermodule.task.HeadImageUrlTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.MyGridView;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.widget.activity.WidgetMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user header, a greeting, an unread badge and a grid of entries loaded from the server.
 * The content is reloaded on resume, on pull-to-refresh, on logout and on a family switch.
 */
public class MyTabFragmentNew extends SuningBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private static final String LOG_TAG = MyTabFragmentNew.class.getSimpleName();

    private String mBirthday;
    private String gender;
    private String nickName;
    private String headImageUrl;
    private String mHeight;
    private View mView;
    private ImageView mUserIcon;

    private Drawable mDefaultMyTabBg;
    private Drawable mDefaultUserHeadIcon;

    private TextView mTvMyLayoutUsername;
    private TextView mTvMyLayoutGreetings;
    private LinearLayout mLlMyFragmentDiscover;
    private LinearLayout mLlMyFragmentAiCenter;
    private LinearLayout mLlLoginLinear;

    private LinearLayout rela_about;
    private LinearLayout rela_question;
    private LinearLayout rela_online;
     private LinearLayout rela_widget;

    private ImageView mServiceNumView;

    private SmartHomeBaseActivity mActivity;
    private List<ModelEnterBean> modelEnterBeanList;

    private List<ModelEnterBean> specialList;

    private LinearLayout mProgramsParent;

    private MyGridView mProgramGridView;

    private FunGridViewAdapter myProgramAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private HomeAdminManager mHomeAdminManager;

    /**
     * Registered as the SERVICE_NUM table observer in initData. Only message 987 redraws the
     * badge; other messages are ignored.
     */
    private Handler mServiceNumHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 987) {
                showUnreadServiceNum();
            }
        }
    };

    /**
     * Reloads both the entries and the header, because after logout the grid filter and the header
     * both switch to the logged-out form.
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.mivaro.Logout".equals(intent.getAction())) {
                try {
                    initData();
                    showName();
                } catch (Exception e) {
                    // Exceptions are logged so that a failure while updating views cannot escape
                    // the receiver.
                    LogX.e(LOG_TAG, String.valueOf(e));
                }
            }
        }
    };

    /**
     * Only the entries are reloaded; the user is unchanged, but admin status may differ for the
     * new family.
     */
    private BroadcastReceiver switchFamilySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.mivaro.smarthome.switchfamily".equals(intent.getAction())) {
                try {
                    initData();
                } catch (Exception e) {
                    LogX.e(LOG_TAG, String.valueOf(e));
                }
            }
        }
    };

    public static MyTabFragmentNew newInstance() {
        MyTabFragmentNew fragment = new MyTabFragmentNew();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        StaticUtils.setPageNo("015");
        mHomeAdminManager = HomeAdminManager.getInstance();
        // The host must be a SmartHomeBaseActivity, otherwise this cast throws. toLoginActivity is
        // called on it throughout.
        mActivity = (SmartHomeBaseActivity) getActivity();
        mView = inflater.inflate(R.layout.my_main_layout_newversion, container, false);
        Resources resources = mActivity.getResources();
        if (resources != null) {
            mDefaultUserHeadIcon = resources.getDrawable(R.drawable.mytab_user_head_icon);
            mDefaultMyTabBg = resources.getDrawable(R.drawable.mytab_bg);
        }
        return mView;
    }

    /**
     * Circle messages feed into the badge total, so any change there recomputes it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleMessageDBChangeEvent event) {
        showUnreadServiceNum();
    }

    /**
     * 操作Ui的初始化操作
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If initView throws partway through, later view fields stay null. The next failure is
        // then caught by the try blocks in onResume and onRefresh.
        try {
            LogX.d(LOG_TAG, "--------------MyTabFragmentNew onActivityCreated------------");
            initView();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        // Both receivers are registered on the host activity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.mivaro.Logout");
        mActivity.registerReceiver(logoutSuccessReceiver, filter);

        IntentFilter switchFamilyFilter = new IntentFilter("com.mivaro.smarthome.switchfamily");
        mActivity.registerReceiver(switchFamilySuccessReceiver, switchFamilyFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so profile values edited elsewhere and saved to preferences
            // show up when the tab returns.
            initData();
            showName();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    /**
     * 接口访问，获取用户头像地址
     *
     * @param custNum
     */
    private void sendHeadImageUrlRequest(String custNum) {
        // Tagged with id 0, which the callback checks. On failure the current icon is left as is.
        HeadImageUrlTask task = new HeadImageUrlTask(custNum);
        task.setHeadersTypeAndParamBody(3, "");
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetTask != null && suningNetTask.getId() == 0) {
                    if (suningNetResult != null && suningNetResult.isSuccess()) {
                        try {
                            Gson gson = new Gson();
                            HeadImageUrlRes headImageUrlRes = gson.fromJson(
                                    String.valueOf(suningNetResult.getData()), HeadImageUrlRes.class);
                            if (headImageUrlRes != null) {
                                HeadImageUrlBean data = headImageUrlRes.getData();
                                if (data != null) {
                                    // If the response carries no data, headImageUrl keeps its
                                    // previous value and the image below is loaded from that.
                                    headImageUrl = data.getSysHeadPicUrl();
                                }
                            }
                            // mytab_user_head_icon is passed as the default image for this load.
                            ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_user_head_icon, headImageUrl, mUserIcon);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * specialUrl holds a fully qualified activity class name, not a URL. Four names get their own
     * branch, each with its own login request code. Every other name is started directly by class
     * name.
     */
    private void toNativeView(ModelEnterBean modelEnterBean) {
        if (modelEnterBean == null) {
            return;
        }
        // Runs before the empty check, so the controller is initialised even when the entry has no
        // target.
        ControllerManager.getInstance().init(ApplicationUtils.getInstance().getContext());
        String specialUrl = modelEnterBean.getSpecialUrl();
        if (TextUtils.isEmpty(specialUrl)) {
            return;
        }
        try {
            if ("com.mivaro.smarthome.linkage.activity.LinkageManagerActivity".equals(modelEnterBean.getSpecialUrl())) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(18);
                } else {
                    ModuleManager.gotoLinkageManagerActivity(mActivity);
                }
            } else if ("com.mivaro.smarthome.ui.homemaneger.HomeManagerListActivity"
                    .equals(modelEnterBean.getSpecialUrl())) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(12);
                } else {
                    String userId = ApplicationUtils.getInstance().getUserBean().userId;
                    List<Family> familyList = DbSingleton.getSingleton().getFamilyByUserId(userId);
                    // A user with exactly one family that is not flagged "1" as current gets no
                    // screen. Zero families, several families, or a single current family all open
                    // a manager screen.
                    if (familyList.size() == 1 && !"1".equals(familyList.get(0).getCurrentFlag())) {
                        return;
                    } else {
                        // Admins and ordinary members open different manager activities for the
                        // same entry.
                        if (mHomeAdminManager.isHomeAdmin()) {
                            Intent intent = new Intent(mActivity,
                                    HomeManagerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity,
                                    CommonUserHomeManagerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            } else if ("com.mivaro.smarthome.ui.routermanage.RouterManageActivity".equals(modelEnterBean.getSpecialUrl())) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(14);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(mActivity, specialUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            } else if ("com.mivaro.smarthome.ui.devicemanage.DeviceManageActivity".equals(modelEnterBean.getSpecialUrl())) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(15);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(mActivity, specialUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            } else {
                if(ApplicationUtils.getInstance().getUserBean() == null){
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    mActivity.startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClassName(mActivity, specialUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * 跳转到网页
     *
     * @param modelEnterBean modelEnterBean
     */
    private void toWebView(ModelEnterBean modelEnterBean) {
        if (modelEnterBean == null) {
            return;
        }
        String specialUrl = modelEnterBean.getSpecialUrl();
        if (TextUtils.isEmpty(specialUrl)) {
            return;
        }
        // Only http and https targets open in the web view; anything else only shows a toast.
        if (URLUtil.isHttpsUrl(specialUrl) || URLUtil.isHttpUrl(specialUrl)) {
            // Of the web entries, only "售后服务" requires login. The URL is handed to toLoginActivity
            // along with the request code.
            if ("售后服务".equals(modelEnterBean.getSpecialName())) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(9, specialUrl);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, WebViewCommonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", specialUrl);
                    mActivity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(mActivity, WebViewCommonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", specialUrl);
                mActivity.startActivity(intent);
            }
        } else {
            Toast.makeText(mActivity, "跳转的url地址不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mUserIcon = (ImageView) mView.findViewById(R.id.head_image);
        mTvMyLayoutUsername = (TextView) mView.findViewById(R.id.tv_my_layout_username);
        mTvMyLayoutGreetings = (TextView) mView.findViewById(R.id.tv_my_layout_greetings);

        mLlMyFragmentDiscover = (LinearLayout) mView.findViewById(R.id.ll_my_fragment_discover);
        mLlMyFragmentDiscover.setOnClickListener(this);
        mLlMyFragmentAiCenter = (LinearLayout) mView.findViewById(R.id.ll_my_fragment_ai_center);
        mLlMyFragmentAiCenter.setOnClickListener(this);

        mLlLoginLinear = (LinearLayout) mView.findViewById(R.id.login_linear);
        mLlLoginLinear.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setOnRefreshListener(this);
        SmartHomeRefreshHeader refreshHeader = new SmartHomeRefreshHeader(getContext());
        refreshHeader.setWhiteIcon(true);
        mRefreshLayout.setRefreshHeader(refreshHeader);//设置刷新头部

        LinearLayout allServiceLayout = (LinearLayout) mView.findViewById(R.id.mytab_myservice_lv);
        mServiceNumView = (ImageView) mView.findViewById(R.id.myservice_num);

        mProgramsParent = (LinearLayout) mView.findViewById(R.id.programs_parent);
        mProgramGridView = (MyGridView) mView.findViewById(R.id.programs);
        mProgramGridView.setOnItemClickListener(this);

        allServiceLayout.setOnClickListener(this);

        rela_question = (LinearLayout) mView.findViewById(R.id.rela_question);
        rela_online = (LinearLayout) mView.findViewById(R.id.rela_online);
        rela_widget= (LinearLayout)mView.findViewById(R.id.rela_widget);
        rela_about = (LinearLayout) mView.findViewById(R.id.rela_about);

        rela_question.setOnClickListener(this);
        rela_online.setOnClickListener(this);
        rela_widget.setOnClickListener(this);
        rela_about.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_linear:
                // Logged out opens login. Logged in opens the profile screen through an implicit
                // action, passing the values cached by showName.
                StaticUtils.setElementNo("015001001");
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.mivaro.smarthome.usermodule.activity.PersonInfoActivity");
                    intent.putExtra("imageUrl", headImageUrl);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("gender", gender);
                    intent.putExtra("height", mHeight);
                    intent.putExtra("birthday", mBirthday);
                    startActivity(intent);
                }
                break;

            case R.id.mytab_smart_scene_lv:
                StaticUtils.setElementNo("015001003");
                startActivity(new Intent(mActivity, SceneActivity.class));
                break;

            case R.id.mytab_myservice_lv:
                StaticUtils.setElementNo("015001005");
                // Messages require login; the extra toWhere is fixed at 16.
                if (ApplicationUtils.getInstance().getUserBean() == null) {

                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    startActivity(intent);
                } else {
                    Intent itMessage = new Intent(mActivity, MyMessageActivity.class);
                    itMessage.putExtra("toWhere", 16);
                    startActivity(itMessage);
                }
                break;

            case R.id.rela_question:
                //常见问题
                StaticUtils.setElementNo("015001009");
                Intent intentQue = new Intent(mActivity, WebViewCommonActivity.class);
                // The question page URL comes from SmartHomeConfig; the close button is hidden for
                // this page.
                intentQue.putExtra("url", SmartHomeConfig.getInstance().mCommonQuestionUrl);
                intentQue.putExtra("isHideCloseBtn", true);
                startActivity(intentQue);
                break;
            case R.id.rela_online:
                startActivity(new Intent(mActivity, ContactUsActivity.class));
                break;
            case R.id.rela_about:
                //关于
                StaticUtils.setElementNo("015001012");
                Intent intentAbout = new Intent(mActivity, AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rela_widget:
                    //小组件服务广场
                    StaticUtils.setElementNo("015001021");
                    // The widget square requires login, with request code 17.
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        mActivity.toLoginActivity(17);
                    } else {
                        startActivity(new Intent(mActivity, WidgetMainActivity.class));
                    }
                break;
            case R.id.ll_my_fragment_discover: {
                gotoCirclePeopleActivity();
            }
            break;
            case R.id.ll_my_fragment_ai_center: {
                startActivity(new Intent(mActivity, ExperienceActivity.class));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Logged-out users go to login and stop there. Otherwise the action is started with the
     * current user's own userId.
     */
    private void gotoCirclePeopleActivity() {
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            startActivity(new Intent(mActivity, LoginManageActivity.class));
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.topicmodule.activity.CirclePeopleDetailActivity");
        intent.putExtra("userId", ApplicationUtils.getInstance().getUserBean().userId);
        startActivity(intent);
    }

    private void showName() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            // The avatar request is asynchronous, so the text below is set before the image
            // arrives.
            sendHeadImageUrlRequest(userBean.custNum);
            Calendar cal = Calendar.getInstance();
            nickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName",  "");
            // Falls back to logonId when no nickname is stored. The nickname is formatted with a
            // limit of 10.
            String showNickName = StringUtil.nickNameFormat(10, TextUtils.isEmpty(nickName) ? userBean.logonId : nickName);

            // These values are cached in fields so the login_linear click can pass them to the
            // profile screen.
            gender = ApplicationUtils.getInstance().readPreferencesString("gender", "");
            mHeight = ApplicationUtils.getInstance().readPreferencesString("height", "");
            mBirthday = ApplicationUtils.getInstance().readPreferencesString("birthdate", "");

            mTvMyLayoutUsername.setText(showNickName);
            // Hours 7–11 count as morning and 12–19 as afternoon. Everything else, 0–6 and 20–23,
            // counts as evening, so 6:30 gives the evening text.
            if (cal.get(Calendar.HOUR_OF_DAY) > 6 && cal.get(Calendar.HOUR_OF_DAY) < 12) {
                mTvMyLayoutGreetings.setText(mActivity.getResources()
                        .getString(R.string.my_tab_morning));
            } else if (cal.get(Calendar.HOUR_OF_DAY) >= 12 && cal.get(Calendar.HOUR_OF_DAY) < 20) {
                mTvMyLayoutGreetings.setText(mActivity.getResources()
                        .getString(R.string.my_tab_afternoon));
            } else {
                mTvMyLayoutGreetings.setText(mActivity.getResources()
                        .getString(R.string.my_tab_evening));
            }
        } else {
            // onResume, onRefresh and the logout receiver all call showName after initData. For a
            // logged-out user, this hide therefore overrides the badge that initData just set.
            mUserIcon.setImageResource(R.drawable.mytab_user_head_icon);
            mTvMyLayoutUsername.setText(mActivity.getResources().getString(R.string.my_tab_welcome_login_text));
            mTvMyLayoutGreetings.setText(mActivity.getResources().getString(R.string.my_tab_welcome_enjoy_text));
            mServiceNumView.setVisibility(View.GONE);
        }
    }

    /**
     * The badge only shows or hides; it shows no count. It adds service unread messages to circle
     * unread messages, so 0 + 1 shows it and 0 + 0 hides it.
     */
    private void showUnreadServiceNum() {
        long totalNum = DbSingleton.getSingleton().getUnreadServiceNum()
                + NoticeMessageUtils.getUnReadNumsFromCircle();
        if (totalNum >= 1) {
            mServiceNumView.setVisibility(View.VISIBLE);
        } else {
            mServiceNumView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        EnterModelTask task = new EnterModelTask();
        task.setId(0);
        task.setHeadersTypeAndParamBody(3,"");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    // Placed before the id and success checks so that every result, including a
                    // failed one, reaches this call.
                    mRefreshLayout.finishRefresh();// 调用刷新完毕结束刷新
                if (suningNetTask != null && suningNetTask.getId() == 0) {
                    if (suningNetResult != null && suningNetResult.isSuccess()) {
                        ModelEnterRes res = null;
                        try {
                            Gson gson = new Gson();
                            res = gson.fromJson(String.valueOf(suningNetResult.getData()), ModelEnterRes.class);
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, String.valueOf(e));
                        }
                        // If parsing fails, res stays null and modelEnterBeanList keeps the list
                        // from the last successful load. The grid is then rebuilt from that
                        // earlier list.
                        if (res != null) {
                            modelEnterBeanList = res.getData();
                        }

                        // Filtering is redone on every load because login and admin state can
                        // change between loads.
                        specialList =
                                getProgramListForShow(modelEnterBeanList);

                        if (specialList != null && specialList.size() > 0) {
                            myProgramAdapter = new FunGridViewAdapter(mActivity, specialList);
                            mProgramGridView.setAdapter(myProgramAdapter);
                            mProgramsParent.setVisibility(View.VISIBLE);
                        } else {
                            mProgramsParent.setVisibility(View.GONE);
                        }

                    } else {
                        // On a failed request the grid is hidden, but specialList keeps its
                        // previous contents.
                        mProgramsParent.setVisibility(View.GONE);
                    }
                }
            }
        });
        task.execute();

        // The badge is refreshed right away from the local database; it does not wait for the
        // network result.
        showUnreadServiceNum();
        DbSingleton.getSingleton().regObserver(this,
                mServiceNumHandler, DbSingleton.TableName.SERVICE_NUM);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Clicks are mapped against specialList, the filtered list shown in the grid, not the full
        // server list.
        if (specialList == null) {
            return;
        }
        // Positions outside the list are ignored.
        if (position >= 0 && position < specialList.size()) {
            ModelEnterBean modelEnterBean = specialList.get(position);
            if (modelEnterBean == null) {
                return;
            }
            String name = modelEnterBean.getSpecialName();
            // Only these two names set an element number; "售后服务" also sets a page number.
            if ("体验中心".equals(name)) {
                StaticUtils.setElementNo("015001007");
            } else if ("售后服务".equals(name)) {
                StaticUtils.setElementNo("015001006");
                StaticUtils.setPageNo("01503");
            }
            String linkType = modelEnterBean.getLinkType();
            // linkType "1" opens a native screen and "0" opens a web page. Any other value does
            // nothing.
            if ("1".equals(linkType)) {
                toNativeView(modelEnterBean);
            } else if ("0".equals(linkType)) {
                toWebView(modelEnterBean);
            }
        }
    }

    /**
     * A logged-in non-admin sees only entries with roleType "1". Admins and logged-out users see
     * every entry. For example, roles ["1", "2", "1"] give a member two entries and an admin
     * three.
     */
    private List<ModelEnterBean> getProgramListForShow(List<ModelEnterBean> mList) {
        List<ModelEnterBean> tempList = new ArrayList<ModelEnterBean>();
        // A null or empty input yields an empty list, which initData treats as "hide the grid".
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < ListUtils.getSize(mList); i++) {
                ModelEnterBean modelEnterBean = mList.get(i);
                String roleType = StringUtil.getNotNullStr(modelEnterBean.getRoleType());
                // 已登录的普通用户只显示 roleType=1 的列表
                if (!mHomeAdminManager.isHomeAdmin() && ApplicationUtils.getInstance().getUserBean() != null) {
                    if ("1".equals(roleType)) {
                        tempList.add(modelEnterBean);
                    }
                } else {
                    tempList.add(modelEnterBean);
                }
            }
        }
        return tempList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the database observer that initData registers, so the handler is no longer
        // called after destroy.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SERVICE_NUM);
        if(logoutSuccessReceiver != null){
            mActivity.unregisterReceiver(logoutSuccessReceiver);
        }
        if(switchFamilySuccessReceiver != null){
            mActivity.unregisterReceiver(switchFamilySuccessReceiver);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh does the same work as onResume: reload the entries, then redraw the
        // header.
        Log.d(LOG_TAG, "OnRefresh");
        try {
            initData();
            showName();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    private void doHeadBgImage() {
        ImageView head_imageview = (ImageView) mView.findViewById(R.id.head_imageview);
        String mHeadBgUrl = ApplicationUtils.getInstance().readPreferencesString("myHeadBgUrl","");
        LogX.d(LOG_TAG, "--------------doHeadBgImage mHeadBgUrl = " + mHeadBgUrl);
        ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_bg, mHeadBgUrl, head_imageview);
    }
}
