/*
 * Runs the home tab: a pull-to-refresh header over a two-page pager. The header shows the family
 * name, message, add-device and lucky-draw icons, and the pages are the device and scene
 * fragments. afterAttachView binds the views and builds the pager, then asks the server for the
 * lucky-draw entrance. EventBus subscribers handle login, logout, family refresh, night mode,
 * weather, message database changes and edit mode. They update shared fields and re-run
 * setFamilyDotView, changeHeaderBG and selectTab. The collapse state of the app bar is kept in
 * state and chooses the header styling, and selectTabId remembers the chosen page so restyling
 * keeps it. A one-time guide overlay is added to the activity's window and removed either by its
 * close area or in onDestroy.
 */
package com.mivaro.smarthome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.base.hometabmodule.adapter.MyViewPageAdapter;
import com.mivaro.base.hometabmodule.event.RefreshWeatherEvent;
import com.mivaro.base.hometabmodule.minipanel.DeviceItemClickWithoutAdminListener;
import com.mivaro.base.hometabmodule.ui.HomePageDeviceFragment;
import com.mivaro.base.hometabmodule.ui.RefreshNoticeListener;
import com.mivaro.base.hometabmodule.utils.AppBarStateChangeListener;
import com.mivaro.base.hometabmodule.utils.HomeRvManager;
import com.mivaro.base.hometabmodule.utils.ShowPopMenuManager;
import com.mivaro.base.hometabmodule.view.FamilyListPopMenu;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.util.ChartUtils;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.homemanagermodule.ui.homemaneger.event.RefreshFamilyEvent;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.WeatherBean;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBeanDBChangeEvent;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.event.LogoutSuccessEvent;
import com.mivaro.smarthome.event.family.CreateFamilyEvent;
import com.mivaro.smarthome.event.family.SwitchFamilyEvent;
import com.mivaro.smarthome.event.hometab.HomeEditDeviceEvent;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.manager.ChangeNetWorkManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.bean.LuckyDrawBean;
import com.mivaro.smarthome.ui.bean.LuckyDrawReceiverBean;
import com.mivaro.smarthome.ui.fragment.HomePageSceneFragment;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.ui.presenter.HomePageTabPresenter;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.NoScrollViewPager;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusBar;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.startapp.R;
import com.yanzhenjie.loading.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own presenter view, as the click listener for every header control, as the refresh
 * listener of the device page and as the dismiss listener of the family popup.
 */
public class HomePageTabFragment extends SuningBaseFragment<IBaseView, HomePageTabPresenter<IBaseView>> implements View.OnClickListener, RefreshNoticeListener, FamilyListPopMenu.OnShowDismissListener {
    private TextView loginBottomButton;
    private TextView loginBottomCloseBtn;
    private ConstraintLayout bottomLoginConstraintLayout;
    private ConstraintLayout LogoutTitleLayout;
    private ConstraintLayout titleConstraintLayout;
    private ImageView ivMessageCenter;
    private ImageView ivLogoutTitle;
    private TextView tvLogoutTitle;

    private ImageView family_switch_iv;
    private MyBaseActivity mActivity;
    private TextView select_device_tv;
    private TextView select_scene_tv;
    private LinearLayout tab_ll;
    private ImageView ivAddDevice;
    private ImageView ivLuckyDraw;
    private NoScrollViewPager scrollViewPager;
    private MyViewPageAdapter myViewPageAdapter;
    public HomePageDeviceFragment mHomePageDeviceFragment;
    public HomePageSceneFragment mHomePageSceneFragment;
    private SmartRefreshLayout refreshLayout;
    private TextView tvEnvironment;
    /**
     * Set only by the lucky-draw response: true when it carried response data, false when that
     * data was null. A failed or unparsable response leaves it as it was. setFamilyDotView reads
     * it to show or hide the lucky-draw icon.
     */
    private boolean isLuckyDraw = false;
    /**
     * Raised by CreateFamilyEvent, and by setFamilyDotView when a family has a visit flag other
     * than "0". It is cleared only inside showNewHomeGuideDialog once the guide is really added,
     * so a request made while the fragment is hidden waits for onHiddenChanged or the next
     * RefreshFamilyEvent.
     */
    private boolean isShowFamilyGuide = false;
    /**
     * The guide overlay now attached to the activity's WindowManager, or null; onDestroy uses it
     * to detach an overlay the user never closed.
     */
    private View mGuideView;

    private RelativeLayout header_root;
    private FrameLayout header_fl;
    private TextView tvFamily;
    public StatusBar statusBar;
    private AppBarLayout mAppBarLayout;
    /**
     * The last list from RefreshFamilyEvent; setFamilyDotView scans it for visit flags, and
     * showFamilyPop hands it to the popup.
     */
    public List<Family> familyList;
    public FamilyListPopMenu mPopMenu;
    /**
     * 天气相关
     */
    public ImageView weather_bg_iv;
    /**
     * 家庭区域更新角标提示
     */
    public ImageView ivFamilyDot;
    /**
     * 拆分app bar
     */
    public View appBarCover;
    /**
     * 当前 app bar 状态
     */
    public AppBarStateChangeListener.State state;

    /**
     * Starts as an empty bean and is replaced by the lucky-draw response, which may set it to
     * null; onClick checks for null before it reads the draw URL.
     */
    private LuckyDrawBean luckyDrawBean = new LuckyDrawBean();

    /**
     * Remembered so changeHeaderBG can re-run selectTab on the current tab after each app bar
     * state change; it starts on the device tab, which is page 0.
     */
    public int selectTabId = R.id.select_device_tv;
    /**
     * Set once the user closes the bottom login bar. From then on setFamilyDotView no longer shows
     * that bar while logged out, for as long as this fragment instance lives.
     */
    public boolean bottomClose = false;
    @Override
    public HomePageTabPresenter createPresenter() {
        return new HomePageTabPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void creatFamilyEvent(CreateFamilyEvent event) {
        isShowFamilyGuide = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hometabmodule_fragment_home_page_tab;
    }

    @Override
    public IBaseView createView() {
        // mActivity stays null when the host is not a MyBaseActivity; showFamilyPop and the
        // guide's close handler check for that.
        if (getActivity() instanceof MyBaseActivity) {
            mActivity = (MyBaseActivity) getActivity();
        }
        return this;
    }

    @Override
    public void showView(int requestCode, Object result) {

    }

    @Override
    public void afterAttachView() {
        super.afterAttachView();
        initView();
        queryLuckyDrawEntrance();
    }

    /**
     * Goes through performClick so the same onClick rules apply, including the login check on the
     * scene tab; strings other than "deviceTab" and "sceneTab" are ignored.
     */
    public void changeTab(String changeTab) {
        if (StringUtil.equals(changeTab, "deviceTab")) {
            select_device_tv.performClick();
        } else if (StringUtil.equals(changeTab, "sceneTab")) {
            select_scene_tv.performClick();
        }
    }

    private void initView() {
        select_device_tv = (TextView) findViewById(R.id.select_device_tv);
        select_scene_tv = (TextView) findViewById(R.id.select_scene_tv);
        select_device_tv.setOnClickListener(this);
        select_scene_tv.setOnClickListener(this);
        tab_ll = (LinearLayout) findViewById(R.id.tab_ll);

        scrollViewPager = (NoScrollViewPager) findViewById(R.id.homepage_device_scene_viewpager);
        // titles
        ArrayList<String> sTitles = ((HomePageTabPresenter) basePresenter).getsTitles();
        // The pages come in the order device, then scene, which is the order selectTab relies on
        // when it sets item 0 or 1.
        ArrayList<Fragment> mFragments = getFragmentList();
        myViewPageAdapter = new MyViewPageAdapter(getChildFragmentManager(), sTitles, mFragments);
        scrollViewPager.setAdapter(myViewPageAdapter);
        scrollViewPager.setNoScroll(true);
        // A limit of 3 is more than the two pages, so both child fragments stay alive when the
        // user switches tabs.
        scrollViewPager.setOffscreenPageLimit(3);

        tvLogoutTitle = mView.findViewById(R.id.logout_title);
        LogoutTitleLayout = mView.findViewById(R.id.logout_title_layout);
        ivLogoutTitle = mView.findViewById(R.id.message_icon_home_logout);
        ivLogoutTitle.setOnClickListener(this);

        titleConstraintLayout = mView.findViewById(R.id.home_tab_title_layout);

        loginBottomButton = mView.findViewById(R.id.login_button);
        loginBottomButton.setOnClickListener(this);
        loginBottomCloseBtn = mView.findViewById(R.id.login_bottom_close_btn);
        loginBottomCloseBtn.setOnClickListener(this);
        bottomLoginConstraintLayout = mView.findViewById(R.id.login_bottom);


        ivAddDevice = mView.findViewById(com.mivaro.smarthome.R.id.hometabmodule_iv_add_device);
        ivAddDevice.setOnClickListener(this);

        ivLuckyDraw = mView.findViewById(R.id.hometabmodule_iv_lucky_draw);
        ivLuckyDraw.setOnClickListener(this);
        ivMessageCenter = mView.findViewById(R.id.message_icon_home);
        ivMessageCenter.setOnClickListener(this);
        tvEnvironment = mView.findViewById(com.mivaro.smarthome.R.id.hometabmodule_tv_environment);
        showEnvironment();
        refreshLayout = mView.findViewById(com.mivaro.smarthome.R.id.hometabmodule_refreshLayout);
        SmartHomeRefreshHeader smartHomeRefreshHeader = new SmartHomeRefreshHeader(mActivity);
        smartHomeRefreshHeader.setWhiteIcon(true);
        refreshLayout.j(smartHomeRefreshHeader);
        // onRefresh only hands off to refresh(), which reloads the device fragment; the refreshing
        // state is ended through onFinishRefresh.
        refreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        tvFamily = mView.findViewById(com.mivaro.smarthome.R.id.tv_family);
        family_switch_iv = mView.findViewById(R.id.family_switch_iv);
        tvFamily.setOnClickListener(this);
        family_switch_iv.setOnClickListener(this);
        mAppBarLayout = mView.findViewById(R.id.appbar);
        header_fl = mView.findViewById(R.id.header_fl);
        header_root = mView.findViewById(com.mivaro.smarthome.R.id.header_root);
        // Each reported app bar state goes to changeHeaderBG, which restyles the header and stores
        // the state for later restyling.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                LogX.e("HomePageTabFragment", "onStateChanged-state:" + state);
                changeHeaderBG(state);
            }
        });
        // The shared manager gets a callback that opens the same family popup as a tap on the
        // family name, but without the fast-click check that onClick applies.
        ShowPopMenuManager.getInstance().setDeviceItemClickWithoutAdminListener(new DeviceItemClickWithoutAdminListener() {
            @Override
            public void openPopMenu(Boolean isPlaying) {
                showFamilyPop();
            }
        });

        /**
         * 处理大图天气
         */
        weather_bg_iv = mView.findViewById(R.id.weather_bg_iv);

        ivFamilyDot = mView.findViewById(com.mivaro.smarthome.R.id.iv_family_dot);
        appBarCover = mView.findViewById(R.id.home_app_bar_cover);
        statusBar = mView.findViewById(com.mivaro.smarthome.R.id.hometabmodule_status_bar_view);
    }

    /**
     * 查询抽奖活动入口信息
     */
    private void queryLuckyDrawEntrance() {
        Map bodyMap = new HashMap();
        bodyMap.put("appChannel", "SH");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDrawEntrance, null, 10, GsonUtils.toJson(bodyMap), true, new DoNetInterFace() {
            @Override
            public void getFail(int errorStatus, String reason) {
                // A failure keeps any earlier lucky-draw result but still rebuilds the header for
                // the current login state.
                setFamilyDotView();
                LogX.e(TAG, "getLuckyDrawEntranc getFail: code = " + errorStatus + " desc = " + reason);
            }

            @Override
            public void getSuccess(String jsonData) {
                LogX.d(TAG, "getSuccess:" + jsonData);
                LuckyDrawReceiverBean receiverBean = null;
                try {
                    // A parse exception is only printed; receiverBean then stays null and the
                    // earlier lucky-draw state is kept.
                    receiverBean = GsonUtils.fromJson(jsonData, LuckyDrawReceiverBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (receiverBean != null) {
                    // luckyDrawBean may become null here. In that case setFamilyDotView reads only
                    // isLuckyDraw, and onClick checks for null.
                    luckyDrawBean = receiverBean.getResponseData();
                    if (luckyDrawBean != null) {
                        isLuckyDraw = true;
                        setFamilyDotView();
                    } else {
                        isLuckyDraw = false;
                        setFamilyDotView();
                    }
                }
            }
        }).execute();
    }

    /**
     * 按当前 app bar 状态刷新家庭区域样式
     */
    private void changeTvFamily() {
        // Re-applies the last stored app bar state after theme or family changes. Before the first
        // state callback, state is null and changeHeaderBG returns with no effect.
        changeHeaderBG(state);
    }

    private void changeHeaderBG(AppBarStateChangeListener.State state) {
        // A null state returns before anything is stored, so this.state and the tab styling stay
        // as they were.
        if (state == null) {
            return;
        }
        switch (state) {
            case EXPANDED:
            // IDLE is treated like EXPANDED: a transparent header with no elevation, and both
            // child lists scrolled to the top.
            case IDLE:
                header_root.setElevation(0);
                header_fl.setBackgroundResource(com.mivaro.smarthome.R.drawable.transparence);
                setTvFamilyColorAppBarOpen();
                childViewScrollToTop();
                break;
            case COLLAPSED:
                setHeaderFLBgDevice();
                setTvFamilyColorAppBarClose();
                break;
        }
        // Stored before selectTab runs, because selectTab picks its styling branch from this
        // field.
        this.state = state;
        selectTab(selectTabId);
    }

    private void childViewScrollToTop(){
        // Each child is null-checked because the fragments are created only when initView calls
        // getFragmentList.
        if (mHomePageDeviceFragment != null) {
            mHomePageDeviceFragment.viewScrollToTop();
        }
        if (mHomePageSceneFragment != null) {
            mHomePageSceneFragment.viewScrollToTop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NightModeEvent event) {
        // tvFamily is null until initView has run, so the event is dropped if the views do not
        // exist yet.
        if (tvFamily == null) {
            return;
        }
        HomeRvManager.getInstance().changeTheme(event.isOpenNightMode);
        changeTvFamily();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWeatherEvent event) {
        showWeather(event.getSpanWeather(), event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // A null device fragment means initView has not run yet, and the login is then ignored
        // here.
        if (mHomePageDeviceFragment == null) {
            return;
        }

        showUnreadMsgDot();
        queryLuckyDrawEntrance();
        mHomePageDeviceFragment.doLoginBusiness();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutSuccessEvent event) {
        // The shared list data is cleared before the null check, so it is emptied even if the
        // views are not built yet.
        HomeRvManager.getInstance().setNewData(null, null);
        if (mHomePageDeviceFragment == null) {
            return;
        }
        showUnreadMsgDot();
        mHomePageDeviceFragment.refresh();
        mHomePageDeviceFragment.doLoginBusiness();
        // Forces the device page, because onClick lets the scene tab open only while a user is
        // logged in.
        selectTab(R.id.select_device_tv);
        refresh();
    }

    private void showWeather(SpannableStringBuilder spanWeather, WeatherBean data) {
        // Nothing changes when no weather data arrived. Otherwise the day image URL is used
        // between 06:00 and 18:00, as DateUtil.isInInterval decides, and the night image URL at
        // other times, each passed along with a bundled drawable.
        if (data != null) {
            if (DateUtil.isInInterval("06:00", "18:00")) {
                ImageLoaderUtil.getInstance().displayImage(getContext(),R.drawable.hometabmodule_weather_bg_sunny,data.getDayImgUrl(),weather_bg_iv);
            } else {
                ImageLoaderUtil.getInstance().displayImage(getContext(),R.drawable.hometabmodule_weather_bg_sunny_night,data.getNightImgUrl(),weather_bg_iv);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBeanDBChangeEvent CircleMessageDBChangeEvent) {
        // Any change in the message table re-reads the unread count and updates the message icon.
        LogX.d(TAG, "onEvent CircleMessageDBChangeEvent");
        showUnreadMsgDot();
    }

    /**
     * 收到homepage tab 编辑模式事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEditDeviceEvent event) {
        // In edit mode the app bar cover is shown, the status bar turns white and the refresh
        // layout is passed false; leaving edit mode reverses all three. Each view is null-checked
        // because the event can arrive before initView.
        if (appBarCover != null) {
            appBarCover.setVisibility(event.isEdit() ? View.VISIBLE : View.GONE);
        }
        if (statusBar != null) {
            statusBar.setBackgroundColor(event.isEdit() ? Color.WHITE : Color.TRANSPARENT);
        }
        if (refreshLayout != null) {
            refreshLayout.w(!event.isEdit());
        }
    }

    public void switchNightMode(NightModeEvent event) {
        // Forwards the event to each child fragment that exists; the header itself is restyled by
        // the NightModeEvent subscriber.
        if (mHomePageDeviceFragment != null) {
            mHomePageDeviceFragment.switchNightMode(event);
        }
        if (mHomePageSceneFragment != null) {
            mHomePageSceneFragment.switchNightMode(event);
        }
    }

    private void selectTab(int id) {
        // Both branches show page 0 for the device id and page 1 for the scene id. The chosen
        // label is bold in color_333333 and the other is regular in color_999999; the
        // non-collapsed branch does this through setTabLLBgDevice and setTabLLBgScene. An id that
        // matches neither tab changes no view but is still stored in selectTabId.
        if (state != AppBarStateChangeListener.State.COLLAPSED) {
            if (id == R.id.select_device_tv) {
                setTabLLBgDevice();
                scrollViewPager.setCurrentItem(0);
            } else if (id == R.id.select_scene_tv) {
                setTabLLBgScene();
                scrollViewPager.setCurrentItem(1);
            }
        } else {
           if (id == R.id.select_device_tv) {
               scrollViewPager.setCurrentItem(0);
               select_device_tv.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
               select_device_tv.setTypeface(Typeface.DEFAULT_BOLD);
               select_scene_tv.setTextColor(getResources().getColor(com.mivaro.smarthome.R.color.color_999999));
               select_scene_tv.setTypeface(Typeface.DEFAULT);
            } else if (id == R.id.select_scene_tv) {
               scrollViewPager.setCurrentItem(1);
               select_device_tv.setTextColor(getResources().getColor(com.mivaro.smarthome.R.color.color_999999));
               select_device_tv.setTypeface(Typeface.DEFAULT);
               select_scene_tv.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
               select_scene_tv.setTypeface(Typeface.DEFAULT_BOLD);
           }
        }
        selectTabId = id;

    }

    private void setHeaderFLBgDevice() {
        // The collapsed header gets a white background and an elevation of 5, while the expanded
        // state sets elevation 0 and a transparent background.
        header_root.setElevation(5.0F);
        header_fl.setBackgroundColor(Color.WHITE);
    }

    private void setTvFamilyColorAppBarClose() {
        tvLogoutTitle.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        tvFamily.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        family_switch_iv.setImageResource(com.mivaro.smarthome.R.drawable.hometabmodule_family_right_point_dark);
    }

    private void setTvFamilyColorAppBarOpen() {
        tvLogoutTitle.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        tvFamily.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        family_switch_iv.setImageResource(com.mivaro.smarthome.R.drawable.hometabmodule_family_right_point_dark);
    }

    private void setTabLLBgDevice() {
        select_device_tv.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        select_device_tv.setTypeface(Typeface.DEFAULT_BOLD);
        select_scene_tv.setTextColor(getResources().getColor(com.mivaro.smarthome.R.color.color_999999));
        select_scene_tv.setTypeface(Typeface.DEFAULT);
    }

    private void setTabLLBgScene() {
        select_scene_tv.setTextColor(getResources().getColor(com.mivaro.scancode.R.color.color_333333));
        select_scene_tv.setTypeface(Typeface.DEFAULT_BOLD);
        select_device_tv.setTextColor(getResources().getColor(com.mivaro.smarthome.R.color.color_999999));
        select_device_tv.setTypeface(Typeface.DEFAULT);
    }

    private void stopRefresh() {
        // Acts only while the layout reports that it is refreshing, so a call made when no refresh
        // is running does nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.p();
        }
    }

    @Override
    public void onFinishRefresh() {
        stopRefresh();
    }

    public void refresh() {
        // With no user, the header switches to its logged-out layout, the device fragment reloads
        // and the refresh indicator ends at once. With a user, the same steps run, but ending the
        // indicator is left to the onFinishRefresh callback.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            setFamilyDotView();
            mHomePageDeviceFragment.refresh();
            onFinishRefresh();
        } else {
            if (mHomePageDeviceFragment != null) {
                setFamilyDotView();
                mHomePageDeviceFragment.refresh();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 创建家庭后，第一次进入home page
        if (isShowFamilyGuide) {
            showNewHomeGuideDialog();
        }
    }

    @Override
    public void onDestroy() {
        // mGuideView is non-null only while the guide has not been closed; removeViewImmediate
        // detaches it from the activity window synchronously.
        if (mGuideView != null && mActivity != null) {
            mActivity.getWindowManager().removeViewImmediate(mGuideView);
            mGuideView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(Family family, int index) {
        /**
         * 在此切换家庭
         */
        EventBus.getDefault().post(new SwitchFamilyEvent(index));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFamilyEvent refreshFamilyEvent) {
        // The list is stored before the view check, so a later setFamilyDotView or showFamilyPop
        // still sees it even if the event came before initView.
        familyList = refreshFamilyEvent.getFamilyList();
        if (tvFamily == null) {
            return;
        }
        changeTvFamily();
        // The label text comes from ApplicationUtils.mCurrentFamilyName, not from the event's
        // list.
        tvFamily.setText(ApplicationUtils.getInstance().mCurrentFamilyName);
        setFamilyDotView();

        // 创建家庭后，第一次进入home page
        if (isShowFamilyGuide) {
            showNewHomeGuideDialog();
        }
        if (mHomePageSceneFragment != null) {
            // The scene page is reloaded after each family list refresh.
            mHomePageSceneFragment.refresh();
        }
    }

    /**
     * Rebuilds the header for the current login state. Logged in: the title layout, the add-device
     * icon only for a home admin (which also sets the message icon's right margin value to 45
     * instead of 15), the unread dot, the lucky-draw icon and the family dot. Logged out: the
     * logout title, plus the bottom login bar unless it was closed. Any exception is printed and
     * the remaining steps are skipped.
     */
    public void setFamilyDotView() {
        try {
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                LogoutTitleLayout.setVisibility(View.GONE);
                titleConstraintLayout.setVisibility(View.VISIBLE);
                bottomLoginConstraintLayout.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) ivMessageCenter.getLayoutParams();
                if (HomeAdminManager.getInstance().isHomeAdmin()) {
                    ivAddDevice.setVisibility(View.VISIBLE);
                    lp.rightMargin = (int) Utils.a(Objects.requireNonNull(getContext()), 45);
                } else {
                    ivAddDevice.setVisibility(View.GONE);
                    lp.rightMargin = (int) Utils.a(Objects.requireNonNull(getContext()), 15);
                }
                ivMessageCenter.setLayoutParams(lp);

                showUnreadMsgDot();

                if (isLuckyDraw) {
                    // An empty image URL leaves the icon's visibility as it was; otherwise Glide
                    // loads the image with the shared disk cache strategy from ImageLoaderUtil.
                    if (!TextUtils.isEmpty(luckyDrawBean.getImgUrl())) {
                        ivLuckyDraw.setVisibility(View.VISIBLE);
                        Glide.with(this).load(luckyDrawBean.getImgUrl()).diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy).into(ivLuckyDraw);
                    }
                } else {
                    ivLuckyDraw.setVisibility(View.GONE);
                }
                boolean isShowFamilyDot = false;
                // The first family whose visit flag is neither empty nor "0" shows the dot and
                // also requests the guide. For example, flags "0", null and "1" stop at the third
                // family. If no family qualifies, the dot is hidden.
                for (int i = 0; i < ListUtils.getSize(familyList); i++) {
                    Family family = familyList.get(i);
                    if (family != null) {
                        String visitFlag = family.getVisitFlag();
                        if (!TextUtils.isEmpty(visitFlag) && !"0".equals(visitFlag)) {
                            isShowFamilyDot = true;
                            isShowFamilyGuide = true;
                            showNewHomeGuideDialog();
                            break;
                        }
                    }
                }
                if (isShowFamilyDot) {
                    ivFamilyDot.setVisibility(View.VISIBLE);
                } else {
                    ivFamilyDot.setVisibility(View.GONE);
                }
            } else {
                LogoutTitleLayout.setVisibility(View.VISIBLE);
                titleConstraintLayout.setVisibility(View.GONE);
                if(!bottomClose) {
                    bottomLoginConstraintLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUnreadMsgDot() {
        try {
            // One or more unread messages switch the icon background to the dotted variant, and
            // zero restores the plain one. A failure reading the count is only printed, and the
            // icon keeps its background.
            long unreadServiceNum = MessageBeanManager.getSingleton().getUnreadServiceNum();
            if (unreadServiceNum >= 1) {
                ivMessageCenter.setBackgroundResource(com.mivaro.smarthome.R.drawable.icon_message_center_dot);
            } else {
                ivMessageCenter.setBackgroundResource(com.mivaro.smarthome.R.drawable.icon_message_center);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Add device does nothing until the device fragment exists. Without a logged-in user it
        // opens login instead of the scanner, and the click statistic is recorded only on the
        // logged-in path.
        if (v.getId() == com.mivaro.smarthome.R.id.hometabmodule_iv_add_device) {
            if (mHomePageDeviceFragment != null) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    ModuleManager.gotoLoginActivity(getContext());
                } else {
                    StaticUtils.click("000100050001", "", "");
                    mHomePageDeviceFragment.gotoScanCodeActivity();
                }
            }
        } else if (v.getId() == R.id.hometabmodule_iv_lucky_draw) {
            if (luckyDrawBean != null) {
                String drawUrl = luckyDrawBean.getDrawUrl();
                if (!TextUtils.isEmpty(drawUrl)) {
                    ModuleManager.goToWebviewCommonActivity(mActivity, drawUrl, true);
                } else {
                    TipToast.tip("抽奖活动页面获取失败，请稍后重试");
                }
            }
        } else if (v.getId() == com.mivaro.smarthome.R.id.tv_family || v.getId() == R.id.family_switch_iv) {
            // Taps for which ClickUtils.isFastClick returns true are ignored, so a quick repeat
            // does not build a second popup.
            if (ClickUtils.isFastClick()) {
                return;
            }
            showFamilyPop();
        } else if (v.getId() == R.id.select_device_tv) {
            selectTab(v.getId());
        } else if (v.getId() == R.id.select_scene_tv) {
            // Only the scene tab is gated on login; the device tab is not. Any exception on this
            // path is only printed.
            try {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    ModuleManager.gotoLoginActivity(mHomePageDeviceFragment.getContext());
                } else {
                    selectTab(v.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.login_button) {
            ModuleManager.gotoLoginActivity(getContext());
        } else if (v.getId() == R.id.login_bottom_close_btn) {
            // bottomClose keeps the bar hidden in later setFamilyDotView calls too, not just now.
            bottomClose = true;
            bottomLoginConstraintLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.message_icon_home) {
            com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001005");
            StaticUtils.click("000400030001","","");
            Intent intent = new Intent(mActivity, MyMessageActivity.class);
            intent.putExtra("toWhere", 16);
            startActivity(intent);
        } else if (v.getId() == R.id.message_icon_home_logout) {
            ModuleManager.gotoLoginActivity(mHomePageDeviceFragment.getContext());
        }
    }


    @Override
    public void onShow() {
    }

    /**
     * Estimates the family label's width in dp from each character, then converts it to pixels and
     * caps it at 190 dp. A digit counts 13, a Latin letter 10 and anything else 18 (Chinese
     * characters, spaces, punctuation), plus a 28 dp gap. "Home2" gives 10+30+13+28 = 81 dp, and
     * four Chinese characters give 72+28 = 100 dp. Each UTF-16 unit is taken separately, so a
     * surrogate pair counts twice.
     */
    public int getCurrentFamilyTextViewWidth() {
        int width;
        int chineseWordWidth = 0;
        int englishWordatLowerCaseWidth = 0;
        int englishWordatUpperCaseWidth = 0;
        int numberWordWidth = 0;

        int gap = 28;
        String str = tvFamily.getText().toString();
        /**
         * judge the width of string each letter
         */
        for (int i = 0; i < str.length(); i ++) {
            String string = str.substring(i, i+1);
            if (string.matches("[0-9]+")) {
                numberWordWidth += 13;
            } else if (string.matches("[a-z]+")) {
                englishWordatLowerCaseWidth += 10;
            } else if (string.matches("[A-Z]+")) {
                englishWordatUpperCaseWidth += 10;
            } else {
                chineseWordWidth += 18;
            }
        }
        // 按字符类型估算宽度，最大 190dp
        width = dp2px(chineseWordWidth + englishWordatLowerCaseWidth + englishWordatUpperCaseWidth + numberWordWidth + gap);
        // The cap is converted too, so pixels are compared with pixels.
        int maxWidth = dp2px(190);
        if (width > maxWidth) {
            width = maxWidth;
        }
        return width;
    }

    private int dp2px(int dps) {
        // Uses the activity's display density, so mActivity must be set before this runs.
        return ChartUtils.dp2px(mActivity.getResources().getDisplayMetrics().density, dps);
    }

    private ArrayList<Fragment> getFragmentList() {
        // The pages are kept in fields so events and clicks can reach them; the order device,
        // scene maps to pager items 0 and 1.
        mHomePageDeviceFragment = new HomePageDeviceFragment();
        //监听首页的刷新
        mHomePageDeviceFragment.setmRefreshNoticeListener(this);
        mHomePageSceneFragment = new HomePageSceneFragment();

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(mHomePageDeviceFragment);
        list.add(mHomePageSceneFragment);
        return list;
    }

    public void showNewHomeGuideDialog() {
        // The guide appears at most once per stored preference: the flag defaults to true and is
        // cleared just before the overlay is added. A fragment that is not visible returns early
        // without clearing isShowFamilyGuide, so the guide stays pending.
        boolean userFirstChooseRoom = ApplicationUtils.getInstance().readPreferencesBoolean("userFirstChooseRoom", true);
        if (!userFirstChooseRoom) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        isShowFamilyGuide = false;
        ApplicationUtils.getInstance().savePreferencesBoolean("userFirstChooseRoom", false);
        // The overlay goes straight into the activity's WindowManager, outside this fragment's
        // view tree. It is removed by the close_area click below or when the fragment is destroyed.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.home_new_guide, null);
        final View viewHome = inflate;
        View view = inflate.findViewById(R.id.transparent_area);
        // 透明区域的width和当前家庭区域的长度一样
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        linearParams.width = getCurrentFamilyTextViewWidth();
        linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(linearParams);
        // Tapping close_area detaches the overlay and forgets it; if mActivity is null the view is
        // left in place.
        inflate.findViewById(R.id.close_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.getWindowManager().removeView(viewHome);
                    mGuideView = null;
                }
            }
        });
        mActivity.getWindowManager().addView(viewHome,
                getParams());
        mGuideView = viewHome;
    }

    private WindowManager.LayoutParams getParams() {
        // A full-screen, translucent pixel format; the window type keeps the LayoutParams
        // constructor default, an application window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    private void showEnvironment() {
        // YUNJI_UPLOAD_PRD equal to 1 hides the label. Otherwise PRD, SIT, PRE and XZPRE each show
        // their own tag, and any other environment leaves the label as the layout set it.
        if (DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            tvEnvironment.setVisibility(View.GONE);
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
            tvEnvironment.setVisibility(View.VISIBLE);
            tvEnvironment.setText("[PRD环境]");
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            tvEnvironment.setVisibility(View.VISIBLE);
            tvEnvironment.setText("[SIT环境]");
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
            tvEnvironment.setVisibility(View.VISIBLE);
            tvEnvironment.setText("[PRE环境]");
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.XZPRE) {
            tvEnvironment.setVisibility(View.VISIBLE);
            tvEnvironment.setText("[XZPRE环境]");
        }
        // The tap handler is attached in every case, even when the label is hidden. It registers a
        // callback and then shows the environment popup. When the popup reports a change, a dialog
        // appears, and confirming it logs out with cookies cleared and closes the app.
        tvEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNetWorkManager.getInstance().setCallBack(new ChangeNetWorkManager.CallBack() {
                    @Override
                    public void changeNetWork() {
                        if (getActivity() != null) {
                            CommonDialog.showDialog(mActivity, "温馨提示：切换网络环境需要关闭应用，清除后台程序，请手动清除程序后再次打开APP。",
                                    "", "", "确定", new DialogInterface() {
                                        @Override
                                        public void invoke(Object... params) {
                                            ApplicationUtils.getInstance().logonOutWithClearCookie();
                                            if (mActivity != null) {
                                                mActivity.closeApp();
                                            }
                                        }
                                    });
                        }
                    }
                });
                ChangeNetWorkManager.getInstance().showPop(mActivity, tvEnvironment);
            }
        });
    }

    /**
     * 点击展开家庭列表的PopupWindow，
     */
    private void showFamilyPop() {
        // No popup is shown without a MyBaseActivity host. Each call builds a new popup from the
        // current familyList and anchors it to the window's decor view. The dismiss listener is
        // set after the popup is shown, and its onDismiss posts the family switch.
        if (mActivity == null) {
            return;
        }
        /**
         * 统计家庭选择
         */
        StaticUtils.click("000100040001", "", "");
        mPopMenu = new FamilyListPopMenu(getContext(), familyList);
        mPopMenu.showAsDropDown(mActivity.getWindow().getDecorView());
        mPopMenu.setOnShowDismissListener(this);
    }

}
