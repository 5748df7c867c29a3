package com.mivaro.smarthome.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mivaro.base.hometabmodule.bean.FloatingNoticeBean;
import com.mivaro.base.hometabmodule.bean.FloatingNoticeRespBean;
import com.mivaro.base.hometabmodule.utils.HomeRvManager;
import com.mivaro.base.hometabmodule.utils.JsUtil;
import com.mivaro.base.hometabmodule.view.FloatingNoticeView;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.maa.GlobalContext;
import com.mivaro.scancode.R;
import com.mivaro.servicemodule.FlutterCacheManager;
import com.mivaro.servicemodule.view.ServiceTabFragment;
import com.mivaro.shlinepush.service.ShPushService;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.app.AppInfo;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.bean.HomeAdResponseBean;
import com.mivaro.smarthome.bean.VerifySuccessEvent;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.cityselect.ContactsHelper;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.upgrade.HttpCheckAndUpgradeApkHandler;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.event.GotoShoppingEvent;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.event.hometab.HomeAdEvent;
import com.mivaro.smarthome.event.hometab.HomeEditDeviceEvent;
import com.mivaro.smarthome.event.hometab.HomeNoticeFloatingOpenEvent;
import com.mivaro.smarthome.event.hometab.JumpFragmentToHomeEvent;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.event.hometab.ReloadAppEvent;
import com.mivaro.smarthome.event.hometab.wintipsEvent;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.manager.HomeSwitchManager;
import com.mivaro.smarthome.manager.update.ApkUpdate;
import com.mivaro.smarthome.manager.update.RSAUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.mytabmodule.bean.CloseFloatingEvent;
import com.mivaro.smarthome.shpushbusinessmodule.bean.AllPushDataEvent;
import com.mivaro.smarthome.shpushbusinessmodule.manager.PushJumpManager;
import com.mivaro.smarthome.topicmodule.fragment.DiscoveryCommPageFragment;
import com.mivaro.smarthome.ui.bean.WintipsBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.userlevelmodule.activity.MyMedalActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.GuideManager;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.NoticeSwtichCheckUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ThemeModeManager;
import com.mivaro.smarthome.view.DragFloatingActionButton;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主界面
 */
@Route(path = "/startapp/ui/SmartHomeTabActivity")
public class SmartHomeTabActivity extends SmartHomeBaseActivity implements ServiceTabFragment.OnServiceFlutterListener {
    private static final String TAG = SmartHomeTabActivity.class.getSimpleName();

    /**
     * The selected state of these five labels is the only record of which tab is showing;
     * isShowVoiceFloating, isShowFloatNotice, the CloseFloatingEvent handler and
     * onShowFlutterGuide all read it instead of keeping a separate index. Any new path that
     * switches tabs must therefore update all five labels before it calls those checks.
     */
    private TextView mCloudHomeTabTv;
    private TextView mMyTab;//我的
    private TextView mDiscoveryTabTv;
    private TextView mShoppingTabTv;
    private TextView mServiceTabTv;
    /**
     * Holds the most recent push payload, read from the launch intent by pushCheck or from a later
     * intent by onNewIntent; each read overwrites the previous value.
     */
    private MessageBean pushBean;//记录push数据
    /**
     * Handed to the JsUtil singleton in initWebview and taken back in onDestroy, so the singleton
     * does not keep a view of a destroyed activity.
     */
    private WebView webView;

    private MyProgressDialog myProgressDialog;
    private DrawerLayout drawerLayout;
    private ThemeModeManager mThemeModeManager;

    /**
     * Tab fragments other than home stay null until their tab is first opened; refreshAll and the
     * night-mode handler skip any that are still null.
     */
    private ShopTabFragment mShopFragment;
    private HomePageTabFragment homeFragment;
    private SuningBaseFragment mMyTabFragment;
    private SuningBaseFragment mDiscoveryCommPageFragment;
    private ServiceTabFragment mServiceTabFragment;

    private FragmentManager fragmentManager;
    /**
     * Every fragment that has been added to the container, in the order it was first opened.
     * hideOthersFragment only shows or hides fragments found in this list, so a new fragment must
     * be appended here before it is passed in with isAdd true.
     */
    private List<Fragment> fragments;

    /**
     * The bottom tab bar; it is hidden or restored by onTabBarStatus and by HomeEditDeviceEvent.
     */
    private LinearLayout mTabbarView;


    private DragFloatingActionButton mDragFloatingActionButton;

    /**
     * The floating notice shows data from mFloatingNoticeRespBean, which stays null until
     * requestFloatingNotice succeeds. mCoverView is visible only while the notice is expanded, and
     * a tap on it collapses the notice.
     */
    private FloatingNoticeView mFloatingNoticeView;
    private FloatingNoticeRespBean mFloatingNoticeRespBean;
    private View mCoverView;

    /**
     * Compared with the status string in onTabBarStatus: "1" hides the tab bar, "0" shows it, and
     * any other value leaves it as it is.
     */
    private final String STATUS_BAR_HIDDEN = "1";
    private final String STATUS_BAR_VISIBLE = "0";

    //权限请求码
    private static final int RECORD_AUDIO_CODE = 0X11;
    /**
     * Used both for the runtime storage request and, from API 30, for the all-files-access
     * settings screen, so permissionFailing, permissionRefused and onActivityResult all branch on
     * it. UPDATE_STORAGE_CODE is used the same two ways for the storage needed by an update.
     */
    private static final int READ_EXTERNAL_STORAGE_CODE = 0X12;
    private static final int RECORD_LOCATION = 0X13;
    private static final int UPDATE_STORAGE_CODE = 0X14;


    /**
     * Tags given to the fragments when hideOthersFragment adds them; onNewIntent also matches its
     * "TAB" extra against MY_TAB and TOPIC_TAB.
     */
    private static final String HOME_TAB = "home_tab";//首页
    private static final String SHOP_TAB = "shop_tab";//发现
    private static final String MY_TAB = "my_tab";//我的
    private static final String TOPIC_TAB = "topic_tab";//话题
    private static final String SERVICE_TAB = "service_tab";//服务

    @Override
    public void displayProgressDialog(String message) {
        // The two displayProgressDialog overloads and hideProgressDialog share one lazily created
        // dialog, so a second show only replaces the message. Hiding before the first show does
        // nothing.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this, com.mivaro.smarthome.R.style.transparent_dialog);
        }
        myProgressDialog.setMessage(message);
        myProgressDialog.show();
    }

    @Override
    public void displayProgressDialog(int messageId) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this, com.mivaro.smarthome.R.style.transparent_dialog);
        }
        myProgressDialog.setMessage(getString(messageId));
        myProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }


    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always fall outside the 3000 ms window.
     */
    private long backKeyTime = 0;

    /**
     * Built on the first requestPopupAd call and then reused, so a later HomeAdEvent hands the
     * same task object to executeTask again.
     */
    private MyNetWorkWithJsonParamsTask mHomeAdTask;


    /**
     *语音悬浮入口限制登录点击事件
     */
    private void goVoiceEnter() {
        // Called after the microphone permission is granted or found present. A logged-out user
        // goes to login with argument 10 instead of the voice screen, and any exception is printed
        // rather than thrown, so a failed navigation leaves the screen unchanged.
        try {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                ModuleManager.gotoLoginActivity(10);
            } else {
                ModuleManager.goVoiceControlNewActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle arg0) {
        //主题切换管理
        mThemeModeManager = new ThemeModeManager(this, com.mivaro.startapp.R.attr.class);
        super.onCreate(arg0);
        fragmentManager = getSupportFragmentManager();
        permissionCheck();
        nightModelCheck();
        setContentView(com.mivaro.startapp.R.layout.activity_smart_home_tab);
        setSwipeBackEnable(false);
        init();
        pushCheck();
        initView();
        startPushService();

        FlutterCacheManager.getInstance().preLoad(this);
        HPSConfigure.getInstance().init(this);

        // A customer number saved by an earlier login is copied to the behaviour utility's user id
        // on every start; an empty value is skipped.
        String custNum = ApplicationUtils.getInstance().readPreferencesString("custNum", "");
        if (!TextUtils.isEmpty(custNum)) {
            com.mivaro.behaviorutil.utils.ApplicationUtils.saveUserId(custNum);
        }
        // The guide pages are keyed by "userFirstEnterHome_640". initView reads the same key, with
        // a default of true, and shows the home ad only when it is false, so the ad and its update
        // check are skipped while that key is unset or true.
        GuideManager.getInstance().addGuideView(this, new int [] {com.mivaro.smarthome.R.layout.guide_layout_home_one,com.mivaro.smarthome.R.layout.guide_layout_home_two}, "userFirstEnterHome_640");
        // Posts the stored "userlevel" flag; onEvent(wintipsEvent) below asks for reward tips only
        // when the flag is true. A logged-in user also triggers popWintips directly on the next
        // line.
        EventBus.getDefault().post(new wintipsEvent( ApplicationUtils.getInstance().readPreferencesBoolean("userlevel",false)));
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            popWintips();
        }
    }

    /**
     * Runs only while AGREE_QUANXIAN_FLAG (default true) is set and a user is logged in. When
     * something is missing it asks only for fine location under RECORD_LOCATION; the storage step
     * follows from permissinSucceed, permissionFailing or permissionRefused. From API 30 storage
     * means all-files access, and below that it means the read and write permissions. When
     * everything is already granted, both flags are cleared so later starts skip the check.
     */
    private void permissionCheck() {
        LogX.e("readPreferencesInt3" + ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG", false));
        if (ApplicationUtils.getInstance().readPreferencesBoolean("AGREE_QUANXIAN_FLAG", true) && ApplicationUtils.getInstance().getUserBean() != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                if (!checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                        || !Environment.isExternalStorageManager()) {
                    requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RECORD_LOCATION);
                } else {
                    ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_QUANXIAN_FLAG", false);
                    ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG", false);
                }
            } else {
                if (!checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            RECORD_LOCATION);
                } else {
                    ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_QUANXIAN_FLAG", false);
                    ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG", false);
                }
            }
        }

    }

    /**
     * Forces day mode on every start. If the night flag is still set, it is cleared and
     * NightModeEvent(false) is posted so subscribers switch back, then the day theme is set and
     * fullScreen(false) asks for dark status-bar icons.
     */
    private void nightModelCheck() {
        // 夜间模式重设（强制关闭）
        if (NightModeSwitch.getInstance().isInNightMode()) {
            NightModeSwitch.getInstance().setOpenNightMode(false);
            EventBus.getDefault().post(new NightModeEvent(false));
        }
        //切换成白天模式
        setTheme(com.mivaro.smarthome.R.style.AppHomeTheme);
        fullScreen(this, false);
    }

    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };



    private void init() {
        // 注册监听退出的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.Logout");
        registerReceiver(logoutSuccessReceiver, filter);

        // After a successful login through HomeTabLoginUtils, every tab fragment already created
        // is refreshed; a failed login changes nothing.
        HomeTabLoginUtils.getInstance().setLoginAfter(new HomeTabLoginUtils.LoginAfter() {
            @Override
            public void success() {
                refreshAll();
            }

            @Override
            public void fail() {

            }
        });
        ContactsHelper.getInstance().startLoadContacts();

    }

    private void initView() {

        // The views must be found before initFragments, which attaches listeners to them.
        // requestFloatingNotice is asynchronous, so the isShowFloatNotice call here hides the
        // notice while the bean is still null, and the success callback checks it again.
        drawerLayout = (DrawerLayout) findViewById(com.mivaro.startapp.R.id.drawer_layout);
        mCloudHomeTabTv = (TextView) this.findViewById(com.mivaro.startapp.R.id.cloud_home_tab_txt);
        mMyTab = (TextView) this.findViewById(com.mivaro.startapp.R.id.my_tab_txt);
        mShoppingTabTv = (TextView) this.findViewById(com.mivaro.startapp.R.id.shopping_tab_txt);
        mDiscoveryTabTv = (TextView) this.findViewById(com.mivaro.startapp.R.id.discovery_tab_txt);
        mServiceTabTv = (TextView) this.findViewById(com.mivaro.startapp.R.id.service_tab_txt);
        mTabbarView = (LinearLayout) findViewById(com.mivaro.startapp.R.id.tab_main_bottom_layout);



        initWebview();
        initFragments();
        isShowVoiceFloating();

        isShowFloatNotice();
        checkNoticeIsOnOrOff();
        requestFloatingNotice();
        // The default of true means that, until the guide key is set to false elsewhere, neither
        // the ad nor the update check chained after it runs from here.
        if (!ApplicationUtils.getInstance().readPreferencesBoolean("userFirstEnterHome_640", true)) {
            showHomeAd();
        }
    }

    private void initWebview(){
        // The JsUtil singleton keeps this WebView so other code can run scripts in it; onDestroy
        // clears that reference.
        webView = (WebView) findViewById(com.mivaro.startapp.R.id.web_view);
        JsUtil.getInstance().setWebView(webView);
    }

    private void initFragments() {


        mDragFloatingActionButton = (DragFloatingActionButton) findViewById(com.mivaro.smarthome.R.id.drag_button);
        // A tap from a logged-out user opens login. Otherwise one behaviour click is recorded and
        // startVoiceControl decides between the first-use dialog, the permission request or the
        // voice screen.
        mDragFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        ModuleManager.gotoLoginActivity(getActivity());
                    } else {
                        StaticUtils.click("000100010004", "", "");
                        startVoiceControl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //初始化视图
        fragments = new ArrayList<>();
        // On a fresh activity homeFragment is null, so it is created, put first in the list and
        // added under HOME_TAB; the non-null branch only re-shows the existing fragment.
        if (homeFragment == null) {
            homeFragment = new HomePageTabFragment();
            fragments.add(homeFragment);
            hideOthersFragment(homeFragment, true);
        } else {
            hideOthersFragment(homeFragment, false);
        }

        //点击事件
        mCloudHomeTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("007006001");
                mCloudHomeTabTv.setSelected(true);
                mMyTab.setSelected(false);
                mShoppingTabTv.setSelected(false);
                mDiscoveryTabTv.setSelected(false);
                mServiceTabTv.setSelected(false);
                hideOthersFragment(homeFragment, false);
                isShowVoiceFloating();
                isShowFloatNotice();
            }
        });

        mMyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user's message list is fetched each time the My tab is tapped,
                // before its fragment is shown.
                if (ApplicationUtils.getInstance().getUserBean() != null){
                    ApplicationUtils.getInstance().getMessageList();
                }
                mCloudHomeTabTv.setSelected(false);
                mMyTab.setSelected(true);
                mShoppingTabTv.setSelected(false);
                mDiscoveryTabTv.setSelected(false);
                mServiceTabTv.setSelected(false);
                if (mMyTabFragment == null) {
                    mMyTabFragment = MineDrawerFragment.newInstance();
                    fragments.add(mMyTabFragment);
                    hideOthersFragment(mMyTabFragment, true);
                } else {
                    hideOthersFragment(mMyTabFragment, false);
                }
                isShowVoiceFloating();
                isShowFloatNotice();
            }
        });
        // The shopping label shares its logic with GotoShoppingEvent through
        // gotoDiscoverTabFragment.
        mShoppingTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDiscoverTabFragment();
            }
        });
        mDiscoveryTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("007006002");
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setPageNo("008");
                mCloudHomeTabTv.setSelected(false);
                mMyTab.setSelected(false);
                mShoppingTabTv.setSelected(false);
                mDiscoveryTabTv.setSelected(true);
                mServiceTabTv.setSelected(false);

                if (mDiscoveryCommPageFragment == null) {
                    mDiscoveryCommPageFragment = DiscoveryCommPageFragment.newInstance();

                    fragments.add(mDiscoveryCommPageFragment);
                    hideOthersFragment(mDiscoveryCommPageFragment, true);
                } else {
                    hideOthersFragment(mDiscoveryCommPageFragment, false);
                }
                isShowVoiceFloating();
                isShowFloatNotice();
            }
        });
        // Unlike the other tabs, this one sets no element or page number; onShowFlutterGuide
        // checks this label's selected state before showing its guide.
        mServiceTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloudHomeTabTv.setSelected(false);
                mMyTab.setSelected(false);
                mShoppingTabTv.setSelected(false);
                mDiscoveryTabTv.setSelected(false);
                mServiceTabTv.setSelected(true);

                if (mServiceTabFragment == null) {
                    mServiceTabFragment = ServiceTabFragment.newInstance();

                    fragments.add(mServiceTabFragment);
                    hideOthersFragment(mServiceTabFragment, true);
                } else {
                    hideOthersFragment(mServiceTabFragment, false);
                }
                isShowFloatNotice();
                isShowVoiceFloating();

            }
        });

        //默认第一个tab
        mCloudHomeTabTv.setSelected(true);
        mMyTab.setSelected(false);
        mShoppingTabTv.setSelected(false);
        mDiscoveryTabTv.setSelected(false);
        mServiceTabTv.setSelected(false);

        mFloatingNoticeView = (FloatingNoticeView) findViewById(com.mivaro.startapp.R.id.floating_notice_view);
        mCoverView = findViewById(com.mivaro.startapp.R.id.main_cover_view);
        // The drag button is told about the notice view so that checkInAvoidView, called when the
        // notice appears, can move it off the notice.
        mDragFloatingActionButton.setAvoidView(mFloatingNoticeView);
        // Expanding the notice shows the dimming cover and records an open click; collapsing hides
        // the cover and records a close click.
        mFloatingNoticeView.setOnShowListener(new FloatingNoticeView.OnShowListener() {
            @Override
            public void onDismiss() {
                mCoverView.setVisibility(View.GONE);
                closeFloatButtonBehavior();
            }

            @Override
            public void onShow() {
                openFloatButtonBehavior();
                mCoverView.setVisibility(View.VISIBLE);
            }
        });
        // A tap on the cover collapses the notice through the same steps as the notice's own
        // dismiss.
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoverView.setVisibility(View.GONE);
                mFloatingNoticeView.dismissNoticeMessage();
                closeFloatButtonBehavior();
            }
        });

    }

    /**
     * The notice appears only while its remote switch is on and the home tab is selected; in every
     * other case the view is hidden.
     */
    private void isShowFloatNotice() {
        if (HomeSwitchManager.getInstance().isHomeNoticeFloatingSwitch() && mCloudHomeTabTv.isSelected()) {
            showFloatNoticeMessage();
        } else {
            mFloatingNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens ShopTabFragment, tagged SHOP_TAB, from both the shopping label and GotoShoppingEvent;
     * the selection is updated first for the same reason as in the home handler.
     */
    private void gotoDiscoverTabFragment() {
        com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("007006003");
        com.mivaro.smarthome.http.behaviorreport.StaticUtils.setPageNo("00803");
        mCloudHomeTabTv.setSelected(false);
        mMyTab.setSelected(false);
        mShoppingTabTv.setSelected(true);
        mDiscoveryTabTv.setSelected(false);
        mServiceTabTv.setSelected(false);
        if (mShopFragment == null) {
            mShopFragment = ShopTabFragment.newInstance();
            fragments.add(mShopFragment);
            hideOthersFragment(mShopFragment, true);
        } else {
            hideOthersFragment(mShopFragment, false);
        }
        isShowVoiceFloating();
        isShowFloatNotice();
    }

    /**
     * Public, and also called after device editing ends. The button is visible only when the
     * remote switch allows it and the home tab is selected.
     */
    public void isShowVoiceFloating() {
        if (HomeSwitchManager.getInstance().isShowFloating() && mCloudHomeTabTv.isSelected()) {
            mDragFloatingActionButton.setVisibility(View.VISIBLE);
        } else {
            mDragFloatingActionButton.setVisibility(View.GONE);
        }
    }


    private void requestFloatingNotice() {
        // getMethod is overridden to return 0, as in requestPopupAd. A failed request does
        // nothing, so the notice stays hidden until a later success.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.PUSH_FLOATING_NOTICE, null, 7, "", true, new DoNetInterFace
                () {
            @Override
            public void getSuccess(String s) {
                LogX.d("SmartHomeTabActivity", "FloatingNotice:" + s);
                // The parsed bean replaces any earlier one, and the notice is re-evaluated at once
                // so a response that arrives late still shows on the home tab.
                mFloatingNoticeRespBean = GsonUtils.fromJson(s, FloatingNoticeRespBean.class);
                isShowFloatNotice();
            }

            @Override
            public void getFail(int i, String s) {

            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        }.execute();
    }

    private void showFloatNoticeMessage() {
        if (mFloatingNoticeRespBean != null) {
            FloatingNoticeBean data = mFloatingNoticeRespBean.getData();
            if (data != null) {
                // When data exists but its id is empty, nothing here changes the view's
                // visibility, so it keeps whatever state it had before.
                if (!TextUtils.isEmpty(data.getId())) {
                    mFloatingNoticeView.setNoticeData(data.getId(), data.getText(), data.getImagePath(), data.getUrl());

                    // A notice the user closed stays hidden even when new data arrives. When it
                    // does show and the drag button is visible, the button is checked against the
                    // notice's area.
                    if (!mFloatingNoticeView.getCloseStatus()) {
                        mFloatingNoticeView.setVisibility(View.VISIBLE);
                        if (mDragFloatingActionButton != null && mDragFloatingActionButton.getVisibility() == View.VISIBLE) {
                            mDragFloatingActionButton.checkInAvoidView();
                        }
                    } else {
                        mFloatingNoticeView.setVisibility(View.GONE);
                    }

                }
            } else {
                mFloatingNoticeView.setVisibility(View.GONE);
            }
        } else {
            mFloatingNoticeView.setVisibility(View.GONE);
        }
    }


    private void checkUpdateVersion(boolean isAlert) {
        // The handler is given mHandlerUpdate and 0x3ed, the same what value that handleMessage
        // accepts. isAlert is passed on unchanged.
        new HttpCheckAndUpgradeApkHandler(mHandlerUpdate, 0x3ed, isAlert);
    }

    /**
     * 首页广告弹窗，关闭时直接检查更新
     */
    private void showHomeAd() {
        //设置显示开关
        boolean isShowPop = ApplicationUtils.getInstance().readPreferencesBoolean("isShowHomeAd", true);
        if (isShowPop){requestPopupAd();}else{checkUpdateVersion(true);}
    }



    public void checkNoticeIsOnOrOff(){
        //检测应用通知是否打开
        if(ApplicationUtils.getInstance().readPreferencesBoolean("AGREE_NOTICE_FLAG", true)){
            if(!NoticeSwtichCheckUtils.noticeIsOnOrOff(SmartHomeTabActivity.this)){
                displayAlertDialog("系统通知未打开，点击'去开启'至系统页面打开",
                        "去开启", "暂不开启", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NoticeSwtichCheckUtils.openPush(SmartHomeTabActivity.this);
                                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_NOTICE_FLAG",false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_NOTICE_FLAG",false);
                            }
                        });
            }
        }
    }

    //广告弹窗
    private void advertisementDialog(HomeAdBean bean) {
        // Does nothing when there is no ad or no activity. Both buttons dismiss the dialog and
        // then call checkUpdateVersion, and outside touches do not cancel it, so the update check
        // follows a button press.
        if (bean == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        final Dialog advertisementDialog = new Dialog(getActivity(), R.style.versionDialog);
        View dialog_view = LayoutInflater.from(getActivity())
                .inflate(com.mivaro.smarthome.R.layout.hometabmodule_home_advertisement, null);

        ImageView imageView = (ImageView) dialog_view.findViewById(com.mivaro.smarthome.R.id.ad_image);
        TextView adText = (TextView) dialog_view.findViewById(com.mivaro.smarthome.R.id.ad_Text);
        final String href = StringUtil.getNotNullStr(bean.getHref());
        final String imageurl = StringUtil.getNotNullStr(bean.getImageUrl());

        String imageLog = "imageurl = " + bean.getImageUrl();
        // The link text appears only when the ad has an image URL. A blank href still lets the tap
        // close the dialog and check for updates without opening a page.
        if (StringUtils.isBlank(imageurl)) {
            adText.setVisibility(View.GONE);
        } else {
            adText.setVisibility(View.VISIBLE);
            adText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isBlank(href)) {
                        //跳转webview
                        Context appContext = GlobalContext.getContext();
                        ModuleManager.goToWebviewCommonActivity(appContext, href, true);
                    }
                    if (advertisementDialog != null) {
                        advertisementDialog.dismiss();
                    }
                    checkUpdateVersion(true);
                }
            });
        }

        ImageView closedAd = (ImageView) dialog_view.findViewById(com.mivaro.smarthome.R.id.closed_ad);

        ((RequestBuilder) Glide.with(getActivity())
                .asBitmap()
                .load(imageurl).
                        diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy))
                .into(imageView);
        closedAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisementDialog != null) {
                    advertisementDialog.dismiss();

                    checkUpdateVersion(true);
                }
            }
        });

        advertisementDialog.setContentView(dialog_view);

        advertisementDialog.setCanceledOnTouchOutside(false);
        advertisementDialog.show();

    }


    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when Jzvd.backPress() reports it handled the
        // key, for example by leaving full screen, the exit logic is skipped.
        if(Jzvd.backPress()){
            return;
        }
        // Two presses within 3000 ms exit. For example, a press at 10000 ms shows the toast and
        // stores 10000; a press at 12000 ms is 2000 ms later and exits; a press at 14000 ms
        // instead would show the toast again and restart the window.
        if (System.currentTimeMillis() - backKeyTime > 3000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            backKeyTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();

        }
    }

    public void startPushService() {
        // Called from onCreate, onResume, reConnected and the login handler, so the start call
        // must tolerate being made while the service already runs.
        ApplicationUtils.getInstance().startPushService(this);
    }

    public void stopPushService() {
        Intent intent = new Intent(this, ShPushService.class);
        stopService(intent);
    }

    /**
     * Only messages with what 0x3ed are handled. arg1 0x3ef ends the flow and 0x3f0 runs the check
     * again; any other arg1 means obj holds the response text. The text is unescaped with
     * Html.fromHtml before it is parsed as JSON, and only code "0" moves on to the update data.
     */
    private Handler mHandlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x3ed) {
                String content;
                if (msg.arg1 == 0x3ef) {
                    return;
                } else if (msg.arg1 == 0x3f0) {
                    checkUpdateVersion(true);
                } else {
                    try {
                        content = msg.obj.toString();
                        LogX.d(TAG, "--update--content===" + content);
                        JSONObject obj = new JSONObject(Html.fromHtml(content).toString());
                        if (obj.has("code") && "0".equals(obj.getString("code"))) {
                            JSONObject responseData = obj.getJSONObject("data");
                            UpdateBean update = GsonUtils.fromJson(responseData.toString(), UpdateBean.class);
                            String urlPath = update.getDownloadUrl();
                            String signContent = update.getDownloadSign();
                            String publickKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUiixmt00VftuMLAtSBMrXxf+ZnKUgjFWQdXg2jh/I2z7oNBnUU1wdKddQ1aqXTAmv+Ct1MD+tpdUfMqN0ipfSw+bNBAVdMWcTLG+aVC3/tow2LC8Vy/4OuMK4emlGGsLxhIXWM+9EEKDY8tgFD6xZIYoo+/i9AMBo/05QbqbhaQIDAQAB";

                            if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(signContent)) {
                                return;
                            }
                            boolean bool;
                            // RSAUtils.verify checks the download sign against the download URL
                            // with the public key above; the update prompt is built only when this
                            // returns true.
                            bool = RSAUtils.verify(urlPath, publickKey, signContent);

                            // The prompt also needs the activity to be alive and needNotice to be
                            // exactly "1"; an empty or other value ends the flow silently.
                            if (bool && !isFinishing() && (!TextUtils.isEmpty(update.getNeedNotice())) && update.getNeedNotice().equals("1")) {
                                boolean isGongxin;
                                // Storage access is measured as all-files access from API 30 and
                                // as the read and write permissions below it; ApkUpdate gets this
                                // result, and onRefused leads to permissionRequest.
                                if(Build.VERSION.SDK_INT >= 30) {
                                    isGongxin = Environment.isExternalStorageManager();
                                } else {
                                    isGongxin = checkPermissions(new String[]
                                            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                                    .WRITE_EXTERNAL_STORAGE});
                                }
                                ApkUpdate mApkUpdate = new ApkUpdate(SmartHomeTabActivity.this, update, isGongxin);
                                mApkUpdate.apkUpdate(false);
                                mApkUpdate.setUpdateListener(new ApkUpdate.UpdateListener() {
                                    @Override
                                    public void onRefused() {
                                        permissionRequest();
                                    }
                                });
                            }
                        }

                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
            }
        }
    };

    public void permissionRequest() {
        // IS_ALLOW_UPDATE_PERMISSION records that the user has accepted the explanation once.
        // Until then a dialog explains the file access first; afterwards the settings screen (API
        // 30+) or the runtime request opens directly. Either way the result returns under
        // UPDATE_STORAGE_CODE, to onActivityResult or to the permission callbacks.
        if (!ApplicationUtils.getInstance().readPreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION",false)){
            CommonDialog.showDialog(mContext, "“小Biu智家”想访问您的文件", "允许“小Biu智家”访问您的文件，以用于下载安装包", "", "不同意", "同意", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION",true);
                    if(Build.VERSION.SDK_INT >= 30){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivityForResult(intent,UPDATE_STORAGE_CODE);
                    } else {
                        requestPermission(SmartHomeTabActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, UPDATE_STORAGE_CODE);
                    }
                }
            });
        }else{
            if(Build.VERSION.SDK_INT >= 30){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent,UPDATE_STORAGE_CODE);
            }else{
                requestPermission(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, UPDATE_STORAGE_CODE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The order of release matters: JsUtil drops its WebView reference and the receiver is
        // unregistered before the session cookie is saved and the token and device cache are
        // cleared. The update handler loses its queued messages and is set to null so a late
        // update reply cannot reach a destroyed activity. super.onDestroy runs last.
        if (webView != null) {
            JsUtil.getInstance().setWebView(null);
        }

        if (mThemeModeManager != null) {
            mThemeModeManager.onDestory();
        }
        //解绑登录登出通知广播
        unregisterReceiver(logoutSuccessReceiver);

        //关闭APP APP退出时候保存cookie
        if (CookieUtils.getInstance().isLoginState()) {
            CookieUtils.getInstance().saveCookieValueToSdCard();
        }
        ApplicationUtils.getInstance().setmDfpToken(null);
        SmartDeviceManager.getSingleton().clearAllDevices();
        if (mHandlerUpdate != null) {
            mHandlerUpdate.removeCallbacksAndMessages(null);
            mHandlerUpdate = null;
        }

        stopPushService();

        super.onDestroy();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoShoppingEvent event) {
        gotoDiscoverTabFragment();
    }

    /**
     * Runs on an EventBus background thread, so it must not touch views. The push message is
     * passed to the service found at the ARouter path, and nothing happens when that service
     * cannot be found.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handlerPushReceiveEvent(AllPushDataEvent event) {
        if (event == null) {
            return;
        }
        IHaiXinService mHaiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
        if (mHaiXinService != null) {
            mHaiXinService.onMessageReceive(event.getPushMsg());
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // The extras are read from the argument because getIntent() keeps returning the launching
        // intent unless setIntent is called. Push handling here matches pushCheck.
        super.onNewIntent(intent);

        pushBean = intent.getParcelableExtra("pushBean");
        if (pushBean != null && !TextUtils.isEmpty(pushBean.getActionType())) {
            LogX.d("SmartHomeTabActivity", "pushBean = " + pushBean.toString());
            PushJumpManager.gotoWhichModule(this, pushBean);
        }

        // performClick runs the same listener as a tap, including its behaviour numbers. The two
        // home sub-tab values also switch the home fragment's inner tab. SHOP_TAB, SERVICE_TAB and
        // unknown values fall to default and change nothing.
        String tab = intent.getStringExtra("TAB");
        if (tab != null) {
            switch (tab) {
                case "home_device_tab":
                    mCloudHomeTabTv.performClick();
                    if (homeFragment != null) {
                        homeFragment.changeTab("deviceTab");
                    }
                    break;
                case "home_scene_tab":
                    mCloudHomeTabTv.performClick();
                    if (homeFragment != null) {
                        homeFragment.changeTab("sceneTab");
                    }
                    break;
                case MY_TAB:
                    mMyTab.performClick();
                    break;
                case TOPIC_TAB:
                    mDiscoveryTabTv.performClick();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * startActivityforReuslt的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 102 returning OK without a logged-in user closes the main screen.
        if (resultCode == Activity.RESULT_OK && 102 == requestCode) {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                //未登陆
                finish();
            }
        }
        // Results from the all-files-access settings screen arrive only here; below API 30 the
        // same steps run from the permission callbacks instead.
        if(Build.VERSION.SDK_INT >= 30) {
            if(READ_EXTERNAL_STORAGE_CODE==requestCode){
                        // Still lacking all-files access clears AGREE_STORE_QUANXIAN_FLAG,
                        // refreshes the tabs and explains why storage is needed; when access was
                        // granted nothing happens.
                        if(!Environment.isExternalStorageManager()){
                            ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG",false);
                            refreshAll();
                            String title = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_title);
                            String content = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_message);
                            CommonDialog.showDialog(getActivity(),
                                    title,
                                    content,
                                    "", "知道了", new DialogInterface() {
                                        @Override
                                        public void invoke(Object... params) {
                                        }
                                    });
                        }
            }
            if(UPDATE_STORAGE_CODE==requestCode){
                // When access was granted for an update, the permission flag is saved and the
                // update check runs again so the prompt can proceed; a refusal takes the same path
                // as the storage case above.
                if(Environment.isExternalStorageManager()){
                    ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION",true);
                    checkUpdateVersion(true);
                }else{
                    ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG",false);
                    refreshAll();
                    String title = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_title);
                    String content = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_message);
                    CommonDialog.showDialog(getActivity(),
                            title,
                            content,
                            "", "知道了", new DialogInterface() {
                                @Override
                                public void invoke(Object... params) {
                                }
                            });
                }
            }
        }
    }

    /**
     * 显示指定fragment，隐藏其余fragment
     *
     * @param isAdd true 先添加再显示， false 直接显示
     */
    private void hideOthersFragment(Fragment fragment, boolean isAdd) {
        // Adding and showing happen in one transaction, so a new fragment never appears alongside
        // the old one. A fragment of a type outside the five gets an empty tag. commit() throws
        // IllegalStateException after onSaveInstanceState, so this must run while the activity's
        // state is not yet saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (isAdd) {
            String tag = "";
            if (fragment instanceof HomePageTabFragment) {
                tag = HOME_TAB;
            } else if (fragment instanceof ShopTabFragment) {
                tag = SHOP_TAB;
            } else if (fragment instanceof MineDrawerFragment) {
                tag = MY_TAB;
            } else if (fragment instanceof DiscoveryCommPageFragment) {
                tag = TOPIC_TAB;
            } else if (fragment instanceof ServiceTabFragment) {
                tag = SERVICE_TAB;
            }

            transaction.add(com.mivaro.startapp.R.id.main_container_content, fragment, tag);
        }

        // The target is shown and every other listed fragment is hidden, one per entry; a fragment
        // missing from the list is left as it is.
        for (Fragment fragment1 : fragments) {
            if (fragment.equals(fragment1)) {
                transaction.show(fragment1);
            } else {
                transaction.hide(fragment1);
            }
        }
        transaction.commit();

    }

    @Override
    public void reConnected(int type) {
        // After the network returns, the tab fragments reload and the push service is started
        // again.
        super.reConnected(type);
        refreshAll();
        startPushService();

    }

    /**
     * Refreshes the shop, My, home and discovery fragments that exist; each null check covers a
     * tab that has not been opened.
     */
    private void refreshAll() {
        if (null != mShopFragment) {
            mShopFragment.refreshAfterReNet();
        }
        if (mMyTabFragment != null) {
            mMyTabFragment.refreshAfterReNet();
        }
        if (homeFragment != null) {
            homeFragment.refreshAfterReNet();
        }
        if (mDiscoveryCommPageFragment != null) {
            mDiscoveryCommPageFragment.refreshAfterReNet();
        }
    }


    @Override
    public void onResume() {
        // Starting the push service on every resume brings it back if it stopped while the screen
        // was in the background.
        super.onResume();
        startPushService();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved bundle carries isMainActivityDestroy set to true whenever the system saves
        // this activity's state.
        outState.putBoolean("isMainActivityDestroy", true);
    }


    @Override
    public void onTabBarStatus(String status) {
        if (StringUtil.equals(status, STATUS_BAR_HIDDEN)) {
            mTabbarView.setVisibility(View.GONE);

        } else if (StringUtil.equals(status, STATUS_BAR_VISIBLE)) {
           mTabbarView.setVisibility(View.VISIBLE);

        }

    }

    //Activity全屏显示，且状态栏被隐藏覆盖掉。
    @Override
    public void fullScreen(Activity activity, boolean on) {
        // From API 23 the layout extends under a transparent status bar. Day mode adds
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons on a light background, and night mode
        // leaves it out so the icons stay light. Older versions get a translucent status bar with
        // a fixed gray color.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            if (on) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //增加此flag标志将覆盖系统状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //增加此flag标志将覆盖系统状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            }

        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setAttributes(params);
            window.setStatusBarColor(getResources().getColor(com.mivaro.smarthome.R.color.color_999999));
        }

    }

    @Override
    public void permissinSucceed(int requestCode) {
        // RECORD_LOCATION always leads on to the storage step, so location is asked for first and
        // storage second. A granted microphone permission opens voice control and marks the
        // first-use dialog as seen, and granted update storage reruns the update check.
        switch (requestCode) {
            case RECORD_AUDIO_CODE:
                //跳转语音界面
                goVoiceEnter();
                //语音已经访问过
                ApplicationUtils.getInstance().savePreferencesBoolean("isVoiceShow", false);
                break;
            case RECORD_LOCATION:
                if(Build.VERSION.SDK_INT >= 30){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent,READ_EXTERNAL_STORAGE_CODE);
                }else{
                    requestPermission(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, READ_EXTERNAL_STORAGE_CODE);
                }
                break;
            case UPDATE_STORAGE_CODE:
                ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_UPDATE_PERMISSION",true);
                checkUpdateVersion(true);
                break;
            default:
                break;
        }
    }

    public void startVoiceControl() {
        //首次使用语音
        if (ApplicationUtils.getInstance().readPreferencesBoolean("isVoiceShow", true)) {
            String title = mContext.getResources().getString(com.mivaro.smarthome.R.string.voice_info_title);
            String content = mContext.getResources().getString(com.mivaro.smarthome.R.string.voice_info_content);
            showVoiceDialog(title, content);
        } else {
            if (checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                goVoiceEnter();
            } else {
                requestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_AUDIO_CODE);
            }
        }
    }


    /**
     * "不允许" leaves isVoiceShow true, so the dialog returns on the next tap. "允许" clears it and
     * then opens voice control or requests the microphone under RECORD_AUDIO_CODE.
     */
    private void showVoiceDialog(String title, String content) {
        CommonDialog.showDialog(getActivity(),
                title,
                content,
                "", "不允许", "允许", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        ApplicationUtils.getInstance().savePreferencesBoolean("isVoiceShow", false);
                        if (checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                            goVoiceEnter();
                        } else {
                            requestPermission(SmartHomeTabActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                                    RECORD_AUDIO_CODE);
                        }
                    }
                });
    }

    @Override
    public void permissionFailing(int requestCode) {
        // A location failure clears both agreement flags and still moves on to the storage
        // request; a storage failure only clears the storage flag.
        switch (requestCode) {
            case RECORD_AUDIO_CODE:

                break;
            case RECORD_LOCATION:
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_QUANXIAN_FLAG",false);
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG",false);
                if(Build.VERSION.SDK_INT >= 30){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent,READ_EXTERNAL_STORAGE_CODE);
                }else{
                    requestPermission(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, READ_EXTERNAL_STORAGE_CODE);
                }
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG",false);
                break;
            case 20:

            default:
                break;
        }
    }

    @Override
    public void permissionRefused(int requestCode) {
        // The base class handles the refusal first. A refused microphone or storage request gets
        // an explanation dialog, and storage also clears its flag and refreshes the tabs. A
        // refused location request clears the agreement flag and goes on to the storage step,
        // using the settings screen from API 30.
        super.permissionRefused(requestCode);
        switch (requestCode) {
            case RECORD_AUDIO_CODE: {
                String title = mContext.getResources().getString(com.mivaro.smarthome.R.string.common_voice_title);
                String content = mContext.getResources().getString(com.mivaro.smarthome.R.string.common_voice_message);
                CommonDialog.showDialog(getActivity(),
                        title,
                        content,
                        "", "知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                            }
                        });
                break;
            }
            case READ_EXTERNAL_STORAGE_CODE:
            case UPDATE_STORAGE_CODE: {
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG",false);
                refreshAll();
                String title = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_title);
                String content = mContext.getResources().getString(com.mivaro.startapp.R.string.common_storage_message);
                CommonDialog.showDialog(getActivity(),
                        title,
                        content,
                        "", "知道了", new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                            }
                        });
                break;
            }
            case RECORD_LOCATION:
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_QUANXIAN_FLAG",false);
                if(Build.VERSION.SDK_INT >= 30){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent,READ_EXTERNAL_STORAGE_CODE);
                    break;
                }
                requestPermission(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, READ_EXTERNAL_STORAGE_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Re-evaluates the notice whenever its switch changes, using the same tab and switch rules as
     * a tab change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeNoticeFloatingOpenEvent event) {
        LogX.e("SmartHomeTabActivity","HomeNoticeFloatingOpenEvent:"+event.isClose);
        isShowFloatNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseFloatingEvent event) {
       // A close request hides the voice button. A reopen shows it only while the home tab is
       // selected, and does nothing while the button is null.
       if(mDragFloatingActionButton!=null) {
           if (event.isCloseFloating) {
               mDragFloatingActionButton.setVisibility(View.GONE);
           } else if(mCloudHomeTabTv.isSelected()) {
               mDragFloatingActionButton.setVisibility(View.VISIBLE);
           }
       }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NightModeEvent event) {
        // The status-bar style is set before the theme changes. The event is then forwarded to the
        // discovery fragment, only when it exists as that type, and to the home fragment.
        if (event.isOpenNightMode) {
            fullScreen(this, true);
            mThemeModeManager.changeNight(this, com.mivaro.smarthome.R.style.AppHomeNightTheme);
        } else {
            fullScreen(this, false);
            mThemeModeManager.changeDay(this, com.mivaro.smarthome.R.style.AppHomeTheme);
        }
        if (mDiscoveryCommPageFragment instanceof DiscoveryCommPageFragment) {
            ((DiscoveryCommPageFragment) mDiscoveryCommPageFragment).switchNightMode(event);
        }
        if (homeFragment instanceof HomePageTabFragment) {
            homeFragment.switchNightMode(event);
        }
    }

    //查询提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(wintipsEvent event) {
        // Only a true flag, meaning a stored level change, triggers the tips request.
        if (event.flag) {
            popWintips();
        }
    }

    private void popWintips() {
        // Sends an empty JSON object as the body. Failures are only logged and leave the
        // "userlevel" flag untouched, so the tips are asked for again on the next start.
        HashMap<String, Object> map = new HashMap<>();
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.userHomeTabWintips, null, 10,
                GsonUtils.toJson(map), true, new DoNetInterFace()
        {
            @Override
            public void getFail(int errCode, String desc) {
                LogX.e(TAG, " getFail: code = " + errCode + " desc = " + desc);
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "getSuccess:" + result);

                WintipsBean  wintipsBean = null;
                try {
                    wintipsBean = GsonUtils.fromJson(result, WintipsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (wintipsBean!= null) {

                    // Only the first entry of the response list is shown. The "userlevel" flag is
                    // cleared whenever the body parses, even when the list is empty.
                    if (wintipsBean.getResponseData() != null && wintipsBean.getResponseData().size() > 0) {

                        String style = ((WintipsBean.WintipsBean2) wintipsBean.getResponseData().get(0)).getWinType();
                        String title = ((WintipsBean.WintipsBean2) wintipsBean.getResponseData().get(0)).getWinName();
                        String imgUrl = ((WintipsBean.WintipsBean2) wintipsBean.getResponseData().get(0)).getWinIcon();
                        popReward(style, title, imgUrl);
                    }
                    ApplicationUtils.getInstance().savePreferencesBoolean("userlevel",false);

                }
            }

        }).execute();
    }
    public void popReward(String style, String title, String imgUrl) {
        View reward_view = getLayoutInflater().inflate(com.mivaro.startapp.R.layout.hometab_popwindow_tips, null);

        // The popup covers the whole window. Clipping is off so it also covers the status-bar
        // area, and it is focusable and closes on outside touches. "#8d000000" is black at alpha
        // 0x8d, about 55 percent opacity.
        final PopupWindow popupWindow = new PopupWindow(reward_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8d000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(reward_view, Gravity.NO_GRAVITY, 0, 0);

        ImageView img_bg = reward_view.findViewById(com.mivaro.startapp.R.id.img_bg);
        ImageView img_bg2 = reward_view.findViewById(com.mivaro.startapp.R.id.img_bg2);

        ((RequestBuilder) Glide.with(getActivity()).asBitmap().load(com.mivaro.startapp.R.drawable.poptipsbg)
                .transform(new CenterCrop(),new RoundedCorners(DensityUtils.dip2px(10.0f)))
                .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)).into(img_bg);
        // With no icon URL the second image keeps its layout default; the rounded background is
        // loaded in every case.
        if (imgUrl != null) {
            ((RequestBuilder) Glide.with(getActivity()).asBitmap().load(imgUrl).diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)).into(img_bg2);
        }
        TextView txt1 = (TextView) reward_view.findViewById(com.mivaro.startapp.R.id.txt1);
        TextView txt2 = (TextView) reward_view.findViewById(com.mivaro.startapp.R.id.txt_name);
        TextView txt3 = (TextView) reward_view.findViewById(com.mivaro.startapp.R.id.txt3);
        TextView look_btn = (TextView) reward_view.findViewById(com.mivaro.smarthome.R.id.look_btn);
        RelativeLayout re3 = (RelativeLayout) reward_view.findViewById(com.mivaro.startapp.R.id.re3);

        // Type "1" builds a level-up message and type "2" a medal message; any other type keeps
        // the layout's own texts.
        if (style.equals("1")) {
            txt1.setText("恭喜升级到 ");
            txt2.setText(title);
            txt3.setText( " 等级");
            look_btn.setText("好，知道啦~");
        } else if (style.equals("2")) {
            txt1.setText("恭喜获得 ");
            txt2.setText(title);
            txt3.setText(" 勋章");
            look_btn.setText("查看我的勋章");
        }
        re3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Only a medal popup opens MyMedalActivity; both popup types are dismissed first.
                if(style.equals("2")){
                    Intent intent = new Intent(getActivity(), MyMedalActivity.class);
                    startActivity(intent);
                }
            }
        });
        ImageView close_btn = (ImageView) reward_view.findViewById(com.mivaro.smarthome.R.id.closed_ad);
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeAdEvent event) {
        // The ad is requested at once, and the stored flag is turned back on for the next
        // showHomeAd.
        requestPopupAd();
        ApplicationUtils.getInstance().savePreferencesBoolean("isShowHomeAd",true);
    }


    /**
     * 编辑设备时隐藏底部栏和悬浮控件，结束编辑后恢复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEditDeviceEvent event) {
        // Editing hides the tab bar, the voice button and the notice. When editing ends, the tab
        // bar always returns while the two floating views are re-evaluated through their usual
        // switch and tab rules.
        if (mTabbarView!=null){
            if(event.isEdit()){
                mTabbarView.setVisibility(View.GONE);
            }else{
                mTabbarView.setVisibility(View.VISIBLE);

            }
        }
        if (mDragFloatingActionButton!=null){
            if(event.isEdit()){
                mDragFloatingActionButton.setVisibility(View.GONE);
            }else{
                isShowVoiceFloating();
            }
        }
        if (mFloatingNoticeView!=null){
            if(event.isEdit()){
                mFloatingNoticeView.setVisibility(View.GONE);
            }else{
                isShowFloatNotice();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadAppEvent event) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // finish() only schedules the close, so the refresh, push and tips steps below still run
        // in both cases.
        if( ApplicationUtils.getInstance().readPreferencesBoolean("AGREE_QUANXIAN_FLAG", true) && ApplicationUtils.getInstance().getUserBean()!=null){
            finish();
        }
        refreshAll();
        pushCheck();
        startPushService();
        popWintips();
    }

    /**
     * 认证成功后跳转面板
     * @param event 认证成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void panelVerifySuccess(VerifySuccessEvent event) {
        // homeFragment is created in initFragments, so after onCreate the panel jump runs unless
        // that step failed.
        if (homeFragment!=null){
                HomeRvManager.getInstance().gotoPanel();
        }
     }







    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The top of the visible display frame is the status bar's height; it is stored in
        // AppInfo.statusBarHeight on each focus change so later layouts use the current value.
        Rect rect = new Rect();
        //取得窗口属性
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        AppInfo.statusBarHeight = rect.top;
    }


    private void requestPopupAd() {
        // The query asks for ad type 3. A failed request goes straight to the update check so that
        // check still happens.
        if (mHomeAdTask == null) {
            mHomeAdTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO+"?type=3", null, 7, "",
                    true, new DoNetInterFace() {
                @Override
                public void getSuccess(String s) {
                    parseHomeAdData(s);
                }

                @Override
                public void getFail(int i, String s) {
                    checkUpdateVersion(true);
                }
            }) {
                @Override
                public int getMethod() {
                    return 0;
                }
            };
        }
        executeTask(mHomeAdTask);
    }

    private void parseHomeAdData(String jsonString) {
        if (jsonString == null) {
            return;
        }
        try {
            // Only the first ad is shown, at most once per formatted day: a stored HOME_AD_TIME
            // equal to today's value skips to the update check. An empty list also skips, while a
            // null response, a null date or a parse exception ends without an update check.
            HomeAdResponseBean data = GsonUtils.fromJson(jsonString, HomeAdResponseBean.class);
            if (data != null) {
                List<HomeAdBean> data1 = data.getData();
                if (!ListUtils.isEmpty(data1)) {
                    //上一次展示广告的时间
                    String preTime = ApplicationUtils.getInstance().readPreferencesString("HOME_AD_TIME", "");
                    //今天时间
                    String now = DateUtil.toYearMonthDay(new Date());
                    if (now == null) {
                        return;
                    }
                    //筛选单天多次
                    if (!preTime.equals(now)) {//同一天一次
                        advertisementDialog(data1.get(0));
                        ApplicationUtils.getInstance().savePreferencesString("HOME_AD_TIME", now);
                    } else {
                        checkUpdateVersion(true);
                    }
                } else {
                    checkUpdateVersion(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void pushCheck(){

        // Reads the launch intent's push payload and opens the matching module when it carries an
        // action type; onNewIntent handles later intents the same way.
        if (getIntent()!=null){
            pushBean = getIntent().getParcelableExtra("pushBean");
            if (pushBean != null && !TextUtils.isEmpty(pushBean.getActionType())) {
                LogX.d("SmartHomeTabActivity", "pushBean = " + pushBean.toString());
                PushJumpManager.gotoWhichModule(this, pushBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpFragmentToHomeEvent event){
        // Repeats the home tab's click steps without a click, so other screens can return to the
        // home fragment.
        com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("007006001");
        mCloudHomeTabTv.setSelected(true);
        mMyTab.setSelected(false);
        mShoppingTabTv.setSelected(false);
        mDiscoveryTabTv.setSelected(false);
        mServiceTabTv.setSelected(false);
        hideOthersFragment(homeFragment, false);
        isShowVoiceFloating();
        isShowFloatNotice();
    }

    /**
     * 悬浮通知展开埋点
     */

    private void openFloatButtonBehavior() {
        StaticUtils.click("000100010001", "", "");
    }


    /**
     * 悬浮通知关闭埋点
     */

    private void closeFloatButtonBehavior() {
        StaticUtils.click("000100010003", "", "");
    }

    @Override
    public void onShowFlutterGuide() {
        // The guide is added only while the service tab is selected, so a callback that arrives
        // after the user leaves that tab shows nothing.
        if (mServiceTabTv.isSelected()) {
            GuideManager.getInstance().addView(this, com.mivaro.smarthome.R.layout.guide_layout_flutter, "flutter_guide");
        }
    }

    /** The device the older device list (ui/fragment/MyDevicesFragment) last opened. */
    public static String smartDeivceId;

    /** The older home pages' way to the home (house) tab: the same as tapping it. */
    public void showHouseTab() {
        mCloudHomeTabTv.performClick();
    }

    /** Tells the older home page (ui/device/GroupDeviceFragment) whether its list is scrolled: 0 at the top. */
    public interface ScrollPosCallback {
        int getScrollFlag();
    }
}
