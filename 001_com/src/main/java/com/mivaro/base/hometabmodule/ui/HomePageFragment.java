/*
 * Runs the home tab of the app: a title bar with avatar, nickname, environment label and weather
 * line, above a device list whose header holds room tabs, a message marquee and hot keys and whose
 * footer holds smart services and recommended topics. Loading is a chain: requestFamilyList picks
 * the current family, dealFamilyDateView calls requestDeviceList, which fills deviceList and calls
 * requestDeviceProduct, and the product reply loads panel scripts through JsUtil before
 * showAllView draws everything. The shared lists deviceList, deviceProductList, otherList and
 * flowTypeDevices are reused and refilled in place. EventBus subscribers rerun parts of this
 * chain, and lifecycle callbacks post start, pause, resume, stop and destroy events.
 */
package com.mivaro.base.hometabmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.HomeHotKeyAdapter;
import com.mivaro.base.hometabmodule.adapter.RecommendContentAdapter;
import com.mivaro.base.hometabmodule.adapter.RoomTabAdapter;
import com.mivaro.base.hometabmodule.adapter.SmartServiceAdapter;
import com.mivaro.base.hometabmodule.adapter.holder.HomeHeaderBannerHolder;
import com.mivaro.base.hometabmodule.adapter.holder.RCBannerHolder;
import com.mivaro.base.hometabmodule.bean.DeviceProductData;
import com.mivaro.base.hometabmodule.bean.DevicesListData;
import com.mivaro.base.hometabmodule.bean.FamilyListData;
import com.mivaro.base.hometabmodule.bean.RecommendResp;
import com.mivaro.base.hometabmodule.event.RefreshDeviceEvent;
import com.mivaro.base.hometabmodule.event.RefreshMiniPanelCmdTipEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnDestoryEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnPauseEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnResumeEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnStartEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnStopEvent;
import com.mivaro.base.hometabmodule.request.GetFamilyListTask;
import com.mivaro.base.hometabmodule.request.QueryProductProTask;
import com.mivaro.base.hometabmodule.request.RecommendTask;
import com.mivaro.base.hometabmodule.request.SwitchFamilyTask;
import com.mivaro.base.hometabmodule.service.SaveDeviceToDBService;
import com.mivaro.base.hometabmodule.utils.HomeHeadGradientUtil;
import com.mivaro.base.hometabmodule.utils.HomeHotKeyManager;
import com.mivaro.base.hometabmodule.utils.HomeRvManager;
import com.mivaro.base.hometabmodule.utils.JsUtil;
import com.mivaro.base.hometabmodule.view.DeviceListPopMenu;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Group;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.bean.HomeAdResponseBean;
import com.mivaro.smarthome.bean.PushDeviceJumpEvent;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.bean.devicemodel.QuickApplicationBean;
import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfo;
import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfoValue;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.suningopen.GetDeviceListV4ReqBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProReqBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageBeanDBChangeEvent;
import com.mivaro.smarthome.db.model.MessageDictBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.event.deviceState.DeviceOnlineEvent;
import com.mivaro.smarthome.event.deviceState.HomeDeviceChangeEvent;
import com.mivaro.smarthome.event.family.CreateFamilyEvent;
import com.mivaro.smarthome.event.family.DeleteFamilyEvent;
import com.mivaro.smarthome.event.family.ExitFamilyEvent;
import com.mivaro.smarthome.event.family.SwitchFamilyEvent;
import com.mivaro.smarthome.event.family.UpdateFamilyEvent;
import com.mivaro.smarthome.event.group.CreateGroupEvent;
import com.mivaro.smarthome.event.group.DeleteGroupEvent;
import com.mivaro.smarthome.event.group.MoveGroupEvent;
import com.mivaro.smarthome.event.group.UpdateGroupEvent;
import com.mivaro.smarthome.event.hometab.HomeAdEvent;
import com.mivaro.smarthome.event.hometab.JumpFragmentToHomeEvent;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.event.hometab.SimplePanelOpenEvent;
import com.mivaro.smarthome.manager.ChangeNetWorkManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.TopicModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IRNCoreBundleService;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.shpushbusinessmodule.manager.PushJumpManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.CircleImageView;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the home tab that also handles clicks on header and title bar views through
 * onClick. Views are found in initView and its helpers after onViewCreated, so data callbacks that
 * touch views rely on that setup having run first.
 */
@Deprecated
public class HomePageFragment extends SuningBaseFragment implements View.OnClickListener {

    private static final String TAG = "HomePageFragment";
    /**
     * Id of the synthetic "全部" room tab. showRoomDevices treats this id as "no filter", and
     * initMyDevicesRoom gives the synthetic group the same literal value.
     */
    public static final String ALL_DEVICES_ROOM_ID = "-10001";
    public static final int delayedTime_ = 5000;
    /**
     * Model id checked in doWithReactNativeBase; the matching product's version number and panel
     * redirect URL are stored in preferences under the two keys built from it below.
     */
    public static final String PID = "0000999900000000";
    /**
     * Preference key for the panel URL, formed as PID followed by ":url".
     */
    public static final String URL_KEY = PID + ":url";
    /**
     * Preference key for the version number, formed as PID followed by ":version_num"; the number
     * is saved as a string.
     */
    public static final String VERSION_NUM_KEY = PID + ":version_num";
    /**
     * Static flag read in onResume: when true it is reset to false and the device list is
     * reloaded, so setting it before returning to this tab forces one refresh.
     */
    public static boolean isEnterControl = false;
    /**
     * Model id whose product version and RN file URL are handed to the core bundle service in
     * doWithReactNativeBase.
     */
    public static final String RN_PID = "0000999900010000";
    public static final int READ_EXTERNAL_STORAGE_CODE = 18;

    //banner
    private MZBannerView headBannerView, footerBannerView;

    //recommend
    private RelativeLayout mRecommendView;
    /**
     * Recommendation request, built once by initWonderfulRecommendTask and reused;
     * WonderfulRecommendRecycle cancels it and sets it to null.
     */
    private RecommendTask mTask;
    private RecyclerView mRvRecommend;
    private RecommendContentAdapter mRCAdapter;
    private RCBannerHolder mRBHolder;
    private HomeHeaderBannerHolder mHomeHeaderBannerHolder;
    /**
     * Value of a family's admin flag that marks the user as admin in refreshCurrentFamily.
     */
    private final String adminFlagStr = "1";
    /**
     * Autoplay interval passed to the head banner through setDelayedTime each time banner data is
     * set.
     */
    public int delayedTime = 5000;

    /**
     * Value of Family.getCurrentFlag that marks the family chosen as current in requestFamilyList.
     */
    private final int familyFlag = 1;
    private ConstraintLayout clFamily, clSmartService;
    private TextView tvEnvironment, tvMoreService;
    /**
     * Number of families in the last successful family list reply.
     */
    private int familyNum = 0;
    /**
     * Family whose devices are shown; requestDeviceList does nothing while it is null, and a new
     * family list that flags none as current leaves the old value in place.
     */
    private Family currentFamily;
    private ArrayList<Family> familyList;
    /**
     * Devices of the current family; requestDeviceList clears and refills the same list object,
     * and getDeviceWithQuickOperationTemplate writes product template data onto its entries.
     */
    public List<Device> deviceList;
    // deviceProduct 所有的设备
    public List<DeviceProduct> deviceProductList;
    // 有 flow 模板的设备
    private List<Device> flowTypeDevices = new ArrayList<>();
    /**
     * Devices currently handed to the list: showAllView replaces it with a copy of deviceList,
     * while showRoomDevices refills it with one room's devices.
     */
    private ArrayList<Device> otherList = new ArrayList<>();
    /**
     * Hot key item last tapped; the pop menu dismiss listener reads it, so it must be set before
     * the menu is shown.
     */
    private QuickApplicationBean bean;
    /**
     * Marquee loop body; non-null while a loop is scheduled, cleared by removeMqrqueenRunable.
     */
    private Runnable mMarqueeRunnable;
    /**
     * Counts marquee ticks; 0 means the next tick fills the current view without switching.
     */
    private int mMarqueeIndex = 0;
    //未阅读信息列表
    private List<MessageBean> unReadMessageList = new ArrayList<>();

    /**
     * Weather line in the title bar, filled by parseWeatherData.
     */
    private TextView tvWeather;
    //下拉刷新时是否先请求头部 banner 广告
    private boolean isNeedRequestAdData = true;
    //应用是否处于前台
    private boolean isActive = true;
    /**
     * Lets the first onResume skip restarting the marquee; later resumes restart it.
     */
    private boolean firstResume = true;
    /**
     * True only between onResume and onPause or onStop; gates the control-revoked toast in
     * onDeleteDeviceEvent.
     */
    private boolean isShowUnBindTrip;
    //当前app是否处于夜间模式
    private boolean isNightMode;

    /**
     * Milliseconds between marquee items.
     */
    private static final int MESSAGE_SWITCH_DURATION = 5000;

    private HomeHotKeyAdapter mHotKetAdapter;

    public AppBarLayout mAppBarLayout;
    private CircleImageView civHead;
    private TextView tvNickName;
    private ImageView ivScan;
    private ImageView ivAddDevice;
    private ImageView ivBgTitleBar;
    private ImageView ivBgBanner;
    private ImageView imageNoTv;
    /**
     * Current collapse distance of the app bar in pixels (0 when expanded); also reused by
     * switchNightMode to redraw the header background.
     */
    private int totalDy = 0;
    private RoomTabAdapter mRoomTabAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    private int layoutId;//热键条目的布局

    /**
     * Topic list shared with mRCAdapter; cleared and refilled in place by
     * setWonderfulRecommendData.
     */
    private List<RecommendResp.QzTopicData> mRecommendRvData = new ArrayList<>();
    /**
     * Service list shared with mSmartServiceAdapter; cleared and refilled in place by
     * requestSmartService.
     */
    private List<HomeAdBean> mSmartServiceRvData = new ArrayList<>();
    private SmartServiceAdapter mSmartServiceAdapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View headView;
    private View footView;

    /**
     * Singleton that holds whether the user is admin of the current family; set in
     * refreshCurrentFamily and read by the no-devices button.
     */
    private HomeAdminManager mManager;


    /**
     * 消息轮播的布局
     */
    private ImageSwitcher marqueeImageSwitcher;
    private LinearLayout noDevicesLinearLayout;
    private TextView noDevicesBtnTextView;
    private RecyclerView room_rv;
    private RecyclerView rvService;

    private TextView tvGoFamily;
    private RecyclerView hotKeyRv;
    private RelativeLayout noConnectLayout;



    /**
     * Popup ad request, built once on first use and executed again on each later call.
     */
    private MyNetWorkWithJsonParamsTask mHomeAdTask;
    /**
     * Head banner request, built once on first use and executed again on each later call.
     */
    private MyNetWorkWithJsonParamsTask mBannerAdTask;

    /**
     * Root view from onCreateView; the init methods look up title bar, app bar and banner views in
     * it.
     */
    private View mView;

    private DeviceListPopMenu mPopMenu;

    /**
     * When the device pop menu closes with a chosen mac id, jumps to the hot key target for the
     * stored bean and that device.
     */
    private DeviceListPopMenu.OnShowDismissListener onShowDismissListener = new DeviceListPopMenu.OnShowDismissListener() {
        @Override
        public void onDismiss(String macId) {
            HomeHotKeyManager.getInstance().skip(getActivity(), bean, macId);
        }

        @Override
        public void onShow() {

        }
    };

    /**
     * Cancels any running recommendation request and drops the footer recommendation views and
     * holders; called from release.
     */
    private void WonderfulRecommendRecycle() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mRecommendView = null;
        footerBannerView = null;
        mRvRecommend = null;
        mRCAdapter = null;
        mRBHolder = null;

    }

    /**
     * 信息流 添加消息刷新线程
     */
    private void addMarqueenRunable() {
        // Starts the message marquee. It first removes any scheduled loop, which also resets
        // mMarqueeIndex to 0, so only one loop runs at a time. With messages, tick 0 fills the
        // visible view; every later tick fills the hidden view and switches to it. Example with 3
        // messages: ticks show messages 0, 1, 2, then 0 again (tick 3 % 3). With 1 message only
        // tick 0 runs. Any exception here is swallowed.
        try {
            removeMqrqueenRunable();
            if (ListUtils.getSize(unReadMessageList) > 0) {
                mMarqueeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View itemView = null;
                            // Tick 0 writes into the view on screen; later ticks write into the
                            // off-screen view, which showNext below then brings in.
                            if (mMarqueeIndex == 0) {
                                itemView = (View) marqueeImageSwitcher.getCurrentView();
                            } else {
                                itemView = (View) marqueeImageSwitcher.getNextView();
                            }
                            //取未阅读消息列表中的消息
                            int index = mMarqueeIndex % unReadMessageList.size();
                            // A null message ends this tick before anything is reposted, so the
                            // loop stops there.
                            MessageBean messageBean = unReadMessageList.get(index);
                            if (messageBean == null) {
                                return;
                            }
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.device_image);
                            // The icon comes from the message's custom dictionary JSON; without
                            // one the image view keeps what it showed before.
                            if (!TextUtils.isEmpty(messageBean.getCustomDict())) {
                                MessageDictBean customDict = GsonUtils.fromJson(messageBean.getCustomDict(), MessageDictBean.class);
                                ImageLoaderUtil.getInstance().displayImage(getActivity(), R.drawable.hometabmodule_default_icon, customDict.getIcon(), imageView);
                            }
                            TextView contetTextView = (TextView) itemView.findViewById(R.id.tv_message_title);
                            contetTextView.setText(StringUtil.getNotNullStr(messageBean.getContent()));
                            // Only ticks after the first switch views, so the first message
                            // appears without an animation step.
                            if (mMarqueeIndex >= 1) {
                                marqueeImageSwitcher.showNext();
                            }

                            //单条消息，不轮播
                            if (unReadMessageList.size() > 1) {
                                // The loop reposts itself only for two or more messages, advancing
                                // the index each time.
                                mMarqueeIndex++;
                                marqueeImageSwitcher.postDelayed(this, MESSAGE_SWITCH_DURATION);
                            }

                            // The listener is set on each tick on the view now showing this
                            // message, so a tap opens the message displayed at that moment.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PushJumpManager.gotoWhichModule(getContext(), messageBean);
                                }
                            });


                        } catch (Exception e) {
                            // An exception before the repost above stops the loop until
                            // addMarqueenRunable is called again.
                            LogX.e(TAG, String.valueOf(e));
                        }
                    }
                };
                // The first tick runs through the switcher's message queue, not synchronously.
                marqueeImageSwitcher.post(mMarqueeRunnable);
                // The layout is shown whenever there are unread home messages and hidden
                // otherwise, switched on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noConnectLayout.setVisibility(View.VISIBLE);
                    }
                });


            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noConnectLayout.setVisibility(View.GONE);
                    }
                });

            }
        } catch (Exception e) {

        }
    }

    /**
     * 全屏广告弹框
     */
    private void advertisementDialog(HomeAdBean homeAdBean) {
        // Shows the full-screen ad in a dialog that cannot be closed by touching outside it; only
        // the close button or a tap on the image, which opens the ad's href in a web view,
        // dismisses it. Returns when the ad or activity is missing.
        if (homeAdBean == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        final Dialog advertisementDialog = new Dialog(getActivity(), R.style.versionDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.hometabmodule_home_advertisement, null);
        final ImageView mAdImage = (ImageView) dialogView
                .findViewById(R.id.ad_image);

        final String href = StringUtil.getNotNullStr(homeAdBean.getHref());
        final String imageUrl = StringUtil.getNotNullStr(homeAdBean.getImageUrl());
        String imageUrlLog = "imageurl = " + homeAdBean.getImageUrl();
        mAdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ModuleManager.goToWebviewCommonActivity(getContext(), href, Boolean.FALSE);
                if (advertisementDialog != null) {
                    advertisementDialog.dismiss();
                }
            }
        });
        final ImageView mCloseImageView = (ImageView) dialogView
                .findViewById(R.id.closed_ad);

        // Glide loads the image as a bitmap and the image view is resized to the bitmap's pixel
        // width and height before showing it.
        Glide.with(getActivity()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                LogX.i(TAG, "width = " + width);
                LogX.i(TAG, "height = " + height);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                mAdImage.setLayoutParams(layoutParams);
                mAdImage.setImageBitmap(resource);
            }
        });

        mCloseImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (advertisementDialog != null) {
                    advertisementDialog.dismiss();
                }
            }
        });

        advertisementDialog.setContentView(dialogView);
        advertisementDialog.setCanceledOnTouchOutside(false);
        advertisementDialog.show();
    }

    /**
     * Host activity, set in onCreate only when it is a MyBaseActivity; requestDeviceList tries
     * again when it is still null.
     */
    private MyBaseActivity mActivity;

    /**
     * 清空消息轮播
     */
    private void clearMarqueeView() {
        // Empties the unread list and stops the marquee loop.
        unReadMessageList.clear();
        removeMqrqueenRunable();

    }


    /**
     * Runs after a current family has been chosen: publishes its name, updates admin-dependent
     * buttons and broadcasts the family, resubscribes push, then loads that family's devices.
     * Expects currentFamily to be set.
     */
    private void dealFamilyDateView() {
        LogX.e("SceneNewModifyActivity", "needShowPricacy-01");
        ApplicationUtils.getInstance().mCurrentFamilyName = this.currentFamily.getFamilyName();
        refreshCurrentFamily();
        ApplicationUtils.getInstance().newPushSubOrUnSub(true);
        requestDeviceList();
    }

    /**
     * Scans products for the two special model ids; all other products are skipped. The service is
     * looked up through ARouter and may come back null, in which case nothing is handed over.
     */
    private void doWithReactNativeBase(List<DeviceProduct> data) {
        for (DeviceProduct deviceProduct : data) {
            String modelId = deviceProduct.getModelId();
            if (PID.equals(modelId)) {
                ApplicationUtils.getInstance().savePreferencesString(VERSION_NUM_KEY
                        , "" + deviceProduct.getVersionNum());
                ApplicationUtils.getInstance().savePreferencesString(URL_KEY
                        , deviceProduct.getPanelRedirectUrl());
            } else if (RN_PID.equals(modelId)) {
                IRNCoreBundleService service = (IRNCoreBundleService) ARouter.getInstance().build("/reactnativeService/CoreBundleService").navigation();
                if (service != null) {
                    String versionNum = "" + deviceProduct.getVersionNum();
                    String rnFileUrl = deviceProduct.getRnFileUrl();
                    service.getVersionAndDownUrl(versionNum, rnFileUrl);
                }
                continue;
            }
        }
    }


    /**
     * Rebuilds the marquee from the message database. The list is cleared first, so stale messages
     * disappear even when the database is empty. Only unread messages whose custom dictionary has
     * homeDisplay "1" are kept; for example, of a read message, an unread one with homeDisplay "0"
     * and an unread one with "1", only the last is shown.
     */
    private void getNewMessages() {
        clearMarqueeView();
        // Asks for up to Integer.MAX_VALUE messages, in effect all stored ones.
        List<MessageBean> messageBeanlist = MessageBeanManager.getSingleton().getMessageListByCount(Integer.MAX_VALUE, 0);
        if (ListUtils.getSize(messageBeanlist) <= 0) {
            return;
        }
        for (MessageBean item : messageBeanlist) {
            if (item != null && !item.isRead() && !TextUtils.isEmpty(item.getCustomDict())) {
                MessageDictBean customDict = GsonUtils.fromJson(item.getCustomDict(), MessageDictBean.class);
                if (customDict != null && "1".equals(customDict.getHomeDisplay())) {
                    unReadMessageList.add(item);
                }
            }
        }
        LogX.e(TAG, "UnRead Home Message List size:" + ListUtils.getSize(unReadMessageList));
        addMarqueenRunable();
    }

    /**
     * Returns the raw status value for the key, or null when the device or status map is missing
     * or the key is blank.
     */
    private String getWeatherValueByDeviceStatus(Device device, String key) {
        LogX.e(TAG, "getWeatherValue : " + key + " device : " + device);
        String value = null;
        if (device == null || StringUtil.isBlank(key)) {
            return value;
        }
        Map<String, String> status = device.getStatus();
        if (status != null) {
            value = status.get(key);
        }
        return value;
    }

    /**
     * Maps a device's raw status value to a display name through the values list, matching on v
     * and returning n. Example: status value "2" with values [{v:"1",n:"Good"},{v:"2",n:"Fair"}]
     * gives "Fair". Returns "" rather than null when anything is missing or nothing matches.
     */
    private String getWeatherValueByWeatherDeviceInfo(Device device, String key, List<WeatherDeviceInfoValue> values) {
        LogX.e(TAG, "getWeatherValue : " + key + " device : " + device);
        if (device == null || StringUtil.isBlank(key) || ListUtils.isEmpty(values)) {
            return "";
        }
        Map<String, String> status = device.getStatus();
        if (status != null && !StringUtil.isBlank(status.get(key))) {
            String value = status.get(key);
            for (int i = 0; i < ListUtils.getSize(values); i++) {
                WeatherDeviceInfoValue weatherValue = values.get(i);
                if (weatherValue != null) {
                    if (value.equals(weatherValue.getV())) {
                        return weatherValue.getN();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Starts the independent loads for the tab: head banner, family list (which chains on to
     * devices and products), smart services, popup ad, recommendations and messages.
     */
    private void initData() {
        ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
        requestBannerAd();
        requestFamilyList();
        requestSmartService();
        showHomeAd();

        //请求 推荐 逻辑
        requestWonderfulRecommend();

        ApplicationUtils.getInstance().getMessageList();

    }

    /**
     * “全部”设备分组
     */
    private Group allDeviceRoom;

    /**
     * Builds the room tabs. Groups with a flag other than "1" that hold at least one device in
     * deviceList are kept; the "全部" tab is put first and selected only when at least one room
     * remains. Example: rooms A (flag "0", 2 devices), B (flag "1") and C (flag "0", no devices)
     * give tabs [全部, A]. Needs deviceList filled first; returns without touching the adapter when
     * there is no current family.
     */
    private void initMyDevicesRoom() {

        allDeviceRoom = new Group();
        allDeviceRoom.setName("全部");
        allDeviceRoom.setFlag("0");
        allDeviceRoom.setId("-10001");
        allDeviceRoom.setSn(-1);
        List<Group> list = new ArrayList<>();
        if (currentFamily == null) {
            return;
        }
        for (int i = 0; i < ListUtils.getSize(currentFamily.getGroups()); i++) {

            Group group = currentFamily.getGroups().get(i);
            if (!StringUtil.equals(group.getFlag(), "1")) {

                // 只放入有设备的分组
                if (hasDevice(group)) {
                    list.add(group);
                }
            }
        }
        if (!ListUtils.isEmpty(list)) {
            list.add(0, allDeviceRoom);
            mRoomTabAdapter.setSelectedId(ALL_DEVICES_ROOM_ID);
        }
        mRoomTabAdapter.setNewData(list);
    }

    /**
     * Wires the footer: the smart service grid with its "more" link and the recommendation banner
     * and topic list.
     */
    private void initRvFootView() {
        clSmartService = footView.findViewById(R.id.cl_smart_service);
        tvMoreService = footView.findViewById(R.id.tv_more_service);
        rvService = footView.findViewById(R.id.rv_service);
        tvMoreService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check drops repeated taps before any network work starts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    mActivity.displayToast(R.string.network_withoutnet);
                    return;
                }
                // The "more" link target comes from remote config, so it is fetched on each tap;
                // an empty link shows a config-failure tip.
                GetConfigManager.getConfig(new GetConfigManager.CallBack() {
                    @Override
                    public void fail(String message) {
                        TipToast.tip(message);
                    }

                    @Override
                    public void success(int version, HomeAdvData homeAdvData) {
                        if (homeAdvData == null) {
                            return;
                        }
                        String smartServiceMoreLink = homeAdvData.getSMART_SERVICE_MORELINK();
                        if (!TextUtils.isEmpty(smartServiceMoreLink)) {
                            ModuleManager.goToWebviewCommonActivity(mActivity, smartServiceMoreLink, Boolean.TRUE);
                        } else {
                            TipToast.tip("配置获取失败");
                        }
                    }
                });
            }
        });
        // Smart services show four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvService.setLayoutManager(layoutManager);
        mSmartServiceAdapter = new SmartServiceAdapter(mSmartServiceRvData);
        rvService.setAdapter(mSmartServiceAdapter);
        rvService.setNestedScrollingEnabled(false);


        mRecommendView = footView.findViewById(R.id.recommend_content_view);
        footerBannerView = footView.findViewById(R.id.mzbanner_view);
        mRvRecommend = footView.findViewById(R.id.recycler_recommend);

        TextView textMore = footView.findViewById(R.id.text_more);
        textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                TopicModuleManager.gotoDiscoveryActivity();
            }
        });

        mRvRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRCAdapter = new RecommendContentAdapter(mRecommendRvData);
        mRvRecommend.setAdapter(mRCAdapter);
        mRvRecommend.setHasFixedSize(true);
        mRvRecommend.setNestedScrollingEnabled(false);
        // Logs the tapped topic's slot as position + 1, so the first row is slot 1.
        mRCAdapter.setOnItemClickListener(new RecommendContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendResp.QzTopicData view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view != null) {
                    String productId = view.getTopicId();
                    // 跳转到话题详情
                    ModuleManager.gotoTopicDetailActivity(mActivity, productId);
                    StaticUtils.click("000100020002", "slot_number", (position + 1) + "");
                }


            }
        });
    }

    /**
     * Finds the header views and wires room tabs and the marquee. The head banner is looked up in
     * the fragment root, not in the header, and stays hidden until setHeadBannerData receives
     * data.
     */
    private void initRvHeadView() {
        headBannerView = (MZBannerView) mView.findViewById(R.id.mzbanner_view);
        headBannerView.setVisibility(View.GONE);
        noDevicesLinearLayout = headView.findViewById(R.id.hometabmodule_no_devices_ll);
        noDevicesBtnTextView = headView.findViewById(R.id.hometabmodule_no_devices_btn_tv);
        room_rv = headView.findViewById(R.id.room_rv);
        noConnectLayout = headView.findViewById(R.id.no_connect_layout);
        marqueeImageSwitcher = headView.findViewById(R.id.hometabmodule_message_flipper);
        hotKeyRv = headView.findViewById(R.id.hotkey_rv);
        imageNoTv = headView.findViewById(R.id.image_no_tv);
        clFamily = headView.findViewById(R.id.cl_family);
        tvGoFamily = headView.findViewById(R.id.tv_go_family);

        noDevicesBtnTextView.setOnClickListener(this);
        imageNoTv.setOnClickListener(this);
        tvGoFamily.setOnClickListener(this);

        // The switcher asks the factory for its two child views; the marquee writes into the
        // current or the next one.
        marqueeImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(mActivity).inflate(R.layout.hometabmodule_push_message, null, false);
            }
        });
        mRoomTabAdapter = new RoomTabAdapter();
        room_rv.setAdapter(mRoomTabAdapter);
        room_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A tap on a room name selects that group's id and refilters the list by it; taps on other
        // child views are ignored.
        mRoomTabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.room_name_tv) {
                    String mGroupId = mRoomTabAdapter.getData().get(position).getId();
                    mRoomTabAdapter.setSelectedId(mGroupId);
                    showRoomDevices(mGroupId);
                }
            }
        });
        room_rv.setNestedScrollingEnabled(false);
    }

    /**
     * Sets up the title bar and its header gradient. It adds a scroll listener to recyclerView, so
     * it must run after initView has assigned recyclerView and read isNightMode.
     */
    private void initTitleBar() {
        civHead = (CircleImageView) mView.findViewById(R.id.hometabmodule_civ_head);
        tvNickName = (TextView) mView.findViewById(R.id.hometabmodule_tv_nick);
        tvWeather = (TextView) mView.findViewById(R.id.hometabmodule_tv_weather);
        tvEnvironment = (TextView) mView.findViewById(R.id.hometabmodule_tv_environment);
        ivScan = (ImageView) mView.findViewById(R.id.hometabmodule_iv_scan);
        ivAddDevice = (ImageView) mView.findViewById(R.id.hometabmodule_iv_add_device);
        ivBgTitleBar = (ImageView) mView.findViewById(R.id.hometabmodule_iv_bg_title_bar);
        ivBgBanner = (ImageView) mView.findViewById(R.id.hometabmodule_iv_bg_banner);
        ivBgBanner.setVisibility(View.GONE);
        ivAddDevice.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        showAvatarAndNick();
        showEnvironment();
        HomeHeadGradientUtil.getInstance().initHeadBg(isNightMode, ivBgTitleBar, ivBgBanner);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the scroll state is passed on; the gradient follows the app bar offset, not
                // list scrolling.
                HomeHeadGradientUtil.getInstance().setYScrollState(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Builds the page in a fixed order: HomeRvManager is initialised before the header and footer
     * are added, each header or footer is wired after it is inflated, and the title bar comes last
     * because it needs recyclerView and the night mode flag.
     */
    private void initView() {
        mAppBarLayout = mView.findViewById(R.id.app_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is expanded and negative as it collapses, so
                // totalDy is the collapsed distance. The gradient updates only up to 90 dp; at
                // density 3 that is 270 px, so an offset of -120 updates it and -300 does not.
                totalDy = -verticalOffset;
                int maxDy = ViewUtils.Dp2Px(90);
                if (totalDy >= 0 && totalDy <= maxDy) {
                    HomeHeadGradientUtil.getInstance().updateTitleBarBgByDy(isNightMode, ivBgTitleBar, totalDy);
                }
            }
        });
        recyclerView = (RecyclerView) mView.findViewById(R.id.hometabmodule_rv);
        headView = LayoutInflater.from(mActivity).inflate(R.layout.hometabmodule_home_rv_head, null, false);
        footView = LayoutInflater.from(mActivity).inflate(R.layout.hometabmodule_home_rv_foot, null, false);
        refreshLayout = mView.findViewById(R.id.hometabmodule_refreshLayout);
        // Night mode is read before the list manager and title bar are set up, since both are
        // drawn with it.
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
        HomeRvManager.getInstance().init(mActivity, null, recyclerView, isNightMode);
        HomeRvManager.getInstance().addHeader(headView);
        initRvHeadView();
        HomeRvManager.getInstance().addFooter(footView);
        initRvFootView();
        initTitleBar();
        SmartHomeRefreshHeader header = new SmartHomeRefreshHeader(mActivity);
        header.setWhiteIcon(true);
        refreshLayout.j(header);
        // A pull-to-refresh reloads the head banner while isNeedRequestAdData is true, then runs
        // refresh.
        refreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (isNeedRequestAdData) {
                    requestBannerAd();
                }
                refresh();
            }
        });
    }

    /**
     * Builds the recommendation request with the JSON body {"appVersion":1} and header type 6.
     * Replies are dropped once the activity is gone or finishing; data is shown only for a success
     * result whose parsed code is "0", and parse errors are logged.
     */
    private void initWonderfulRecommendTask() {
        mTask = new RecommendTask();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appVersion",
                    1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTask.setHeadersTypeAndParamBody(6, jsonObject.toString());
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                //3. 解析请求数据
                if (result != null && result.isSuccess()) {
                    Object data = result.getData();
                    String str = data.toString();


                    try {
                        RecommendResp recommendResp = GsonUtils.fromJson(str, RecommendResp.class);
                        if (recommendResp != null && recommendResp.getCode().equals("0")) {
                            setWonderfulRecommendData(recommendResp.getData());
                        }

                    } catch (Exception e) {
                        LogX.e("XXX", e.getMessage());
                    }

                }
            }
        });

    }


    /**
     * Opens the privacy screen when the preference agreementInfoIsPrompt is true and the fragment
     * is still added; called 300 ms after the activity is created and on each refresh.
     */
    private void needShowPricacy() {
        LogX.e("SceneNewModifyActivity", "needShowPricacy-0");
        if (ApplicationUtils.getInstance().readPreferencesBoolean("agreementInfoIsPrompt", false)) {
            LogX.e("SceneNewModifyActivity", "needShowPricacy-1");
            if (isAdded()) { // 操作fragment 之前 检查他是否活着
                LogX.e("SceneNewModifyActivity", "needShowPricacy-2");
                ARouter.getInstance().build("/privacymodule/LoginPricacyActivity").navigation();
            }
        }
    }

    /**
     * Shows at most one popup ad per day. The date stored under HOME_AD_TIME is compared with
     * today's date string; only when they differ is the first ad shown and today saved. Example: a
     * stored date equal to today skips the dialog, so a second launch that day shows nothing.
     */
    private void parseHomeAdData(String data) {
        if (data == null) {
            return;
        }
        try {
            HomeAdResponseBean homeAdResponseBean = GsonUtils.fromJson(data, HomeAdResponseBean.class);
            if (homeAdResponseBean != null) {
                List<HomeAdBean> list = homeAdResponseBean.getData();
                if (!ListUtils.isEmpty(list)) {
                    String time = ApplicationUtils.getInstance().readPreferencesString("HOME_AD_TIME", "");
                    String current = DateUtil.toYearMonthDay(new Date());
                    if (current == null) {
                        return;
                    }
                    if (!time.equals(current)) {
                        advertisementDialog(list.get(0));
                        ApplicationUtils.getInstance().savePreferencesString("HOME_AD_TIME", current);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the weather line from at most one temperature entry ("温度") and one air quality entry
     * ("空气质量"); the contains checks skip later entries of a kind already appended. The value after
     * each 4-character label is made bold white. Example: "室内温度26℃  室内空气Good" finds the two spaces
     * at index 7, styles 4..7 ("26℃") and 13 to the end. With one segment only, everything from
     * index 4 is styled. Exceptions are swallowed.
     */
    private void parseWeatherData(List<WeatherDeviceInfo> weatherDeviceInfos) {
        try {
            LogX.e("WeatherDeviceInfo", weatherDeviceInfos.toString());
            if (ListUtils.isEmpty(weatherDeviceInfos)) {
                tvWeather.setVisibility(View.GONE);
                return;
            }
            StringBuilder weatherTemperatureBuffer = new StringBuilder();
            for (int i = 0; i < ListUtils.getSize(weatherDeviceInfos); i++) {
                WeatherDeviceInfo info = weatherDeviceInfos.get(i);
                if (info != null) {
                    //现在只有“空气质量”和“温度”，这两项
                    if ("温度".equals(info.getName()) && !weatherTemperatureBuffer.toString().contains("室内温度")) {
                        appendWeatherData(info, weatherTemperatureBuffer);
                    } else if ("空气质量".equals(info.getName()) && !weatherTemperatureBuffer.toString().contains("室内空气")) {
                        appendWeatherData(info, weatherTemperatureBuffer);
                    }
                }
            }
            // An empty buffer, for example when every matching device is offline, hides the line
            // instead of showing empty text.
            if (StringUtil.isBlank(weatherTemperatureBuffer)) {
                tvWeather.setVisibility(View.GONE);
            } else {
                tvWeather.setVisibility(View.VISIBLE);
                String str = weatherTemperatureBuffer.toString();
                int index = str.indexOf("  ");
                SpannableString spannableString = new SpannableString(weatherTemperatureBuffer.toString());
                if (index > 0) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 4, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), index + 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), index + 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tvWeather.setText(spannableString);
            }
        } catch (Exception cce) {
        }
    }

    /**
     * Appends one entry for the device matching both the entry's device id and device name. An
     * offline device adds nothing. A leading two-space separator is added when the buffer already
     * has text, which parseWeatherData relies on to split segments. Temperature appends the raw
     * status value; air quality maps it through the entry's JSON value list. The unit follows, and
     * only the first matching device is used.
     */
    private void appendWeatherData(WeatherDeviceInfo info, StringBuilder weatherTemperatureBuffer) {
        if (info == null || weatherTemperatureBuffer == null) {
            return;
        }
        for (int j = 0; j < ListUtils.getSize(deviceList); j++) {
            String deviceId = info.getDeviceId();
            String deviceName = info.getDeviceName();
            Device device = deviceList.get(j);
            if (device != null) {
                String mineDeviceId = device.getId();
                String mineDeviceName = device.getName();
                if (!StringUtil.isBlank(deviceId) && !StringUtil.isBlank(deviceName)
                        && deviceId.equals(mineDeviceId) && deviceName.equals(mineDeviceName)) {
                    //设备离线时不显示
                    if (!device.isOnline()) {
                        return;
                    }
                    if ("温度".equals(info.getName())) {
                        weatherTemperatureBuffer.append(weatherTemperatureBuffer.length() > 0 ? "  室内温度" : "室内温度");
                        weatherTemperatureBuffer.append(StringUtil.getNotNullStr(getWeatherValueByDeviceStatus(device, info.getKey())));
                    } else if ("空气质量".equals(info.getName())) {
                        weatherTemperatureBuffer.append(weatherTemperatureBuffer.length() > 0 ? "  室内空气" : "室内空气");
                        if (!StringUtil.isBlank(info.getValues())) {
                            List<WeatherDeviceInfoValue> values = (List<WeatherDeviceInfoValue>) GsonUtils.fromJson(info.getValues(), new TypeToken<List<WeatherDeviceInfoValue>>() {
                            }.getType());
                            weatherTemperatureBuffer.append(getWeatherValueByWeatherDeviceInfo(device, info.getKey(), values));
                        }
                    }
                    weatherTemperatureBuffer.append(info.getUnit());
                    return;
                }
            }
        }
    }

    /**
     * Applies the current family: the admin flag "1" marks the user as admin, and add and scan
     * buttons are hidden only for a logged-in non-admin. The family id and city are then published
     * for global use, and a broadcast carries the family list and the current family.
     */
    private void refreshCurrentFamily() {
        if (currentFamily != null) {
            String adminFlag = currentFamily.getAdminFlag();
            boolean adminFlagCurr = StringUtil.equals(adminFlagStr, adminFlag);
            mManager.setHomeAdminFlag(adminFlagCurr);
            if (!adminFlagCurr && ApplicationUtils.getInstance().getUserBean() != null) {
                ivAddDevice.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
            } else {
                ivAddDevice.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.VISIBLE);
            }
        }
        //提供全局使用。
        String family_id = String.valueOf(currentFamily.getId());
        String city = currentFamily.getFamilyCity();
        ApplicationUtils.getInstance().setmCurrentFamilyId(family_id);
        // 设置当前城市，给天气。
        ApplicationUtils.getInstance().mCityName = city;
        Intent intent = new Intent("com.mivaro.smarthome.switchfamily");
        intent.putParcelableArrayListExtra("familyList", familyList);
        intent.putExtra("currentFamily", currentFamily);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Stops the marquee and resets the index so the next start fills the visible view first; does
     * nothing while the switcher is not yet created.
     */
    private void removeMqrqueenRunable() {
        if (mMarqueeRunnable != null) {
            if (marqueeImageSwitcher != null) {
                marqueeImageSwitcher.removeCallbacks(mMarqueeRunnable);
                mMarqueeRunnable = null;
                mMarqueeIndex = 0;
            }
        }
    }

    /**
     * Loads the head banner list (query type 7) with a task built on first use and re-executed
     * afterwards; failures are ignored, so the banner keeps its previous state.
     */
    private void requestBannerAd() {
        if (mBannerAdTask == null) {
            mBannerAdTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=7", null
                    , 7, "", true, new DoNetInterFace() {
                @Override
                public void getSuccess(String data) {
                    LogX.d("HomePageFragment", "HomeAdResponseData:" + data);
                    try {
                        HomeAdResponseBean homeAdResponseBean = GsonUtils.fromJson(data, HomeAdResponseBean.class);
                        if (homeAdResponseBean != null && homeAdResponseBean.getData() != null) {
                            setHeadBannerData(homeAdResponseBean.getData());
                        }
                    } catch (Exception e) {
                        LogX.e("HomePageFragment", e.toString());
                    }
                }

                @Override
                public void getFail(int statusCode, String error) {

                }
            }) {
                @Override
                public int getMethod() {
                    return 0;
                }
            };


        }
        executeTask(mBannerAdTask);
    }

    /**
     * 查询设备的详细信息
     */
    private void requestDeviceProduct() {
        // Requests product details for the distinct model ids in deviceList, for example [m1, m2,
        // m1] sends [m1, m2]. On a success result the product list is cleared and, when the parsed
        // code is "0", refilled and saved to the database. Panel scripts are then appended from
        // whatever the list holds and loaded, and showAllView runs only after that page has
        // finished loading. Returns without a request when no user is logged in.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        UserAndProductProReqBean reqBody = new UserAndProductProReqBean();
        reqBody.setUserId(ApplicationUtils.getInstance().getUserBean().userId);
        reqBody.setClientType(1);
        reqBody.setBitType(1);

        reqBody.setVersionCode(String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext())));
        List<String> model;
        model = new ArrayList<>();
        for (Device device : deviceList) {
            String modelId = device.getModel();
            if (!TextUtils.isEmpty(modelId) && !model.contains(modelId)) {
                model.add(modelId);
            }
        }

        reqBody.setModelIdList(model);
        String body = GsonUtils.toJson(reqBody);
        QueryProductProTask mTaskProduct = new QueryProductProTask();
        mTaskProduct.setHeadersTypeAndParamBody(2, body);
        mTaskProduct.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    DeviceProductData deviceProductData = null;
                    try {
                        deviceProductData = GsonUtils.fromJson((String) result.getData(), DeviceProductData.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "queryUserAndProductPro:e=" + e);
                    }

                    // The list object is reused, so other holders of it see the new contents.
                    if (deviceProductList == null) {
                        deviceProductList = new ArrayList<>();
                    } else {
                        deviceProductList.clear();
                    }
                    if (deviceProductData != null && "0".equals(deviceProductData.getCode())) {
                        doWithReactNativeBase(deviceProductData.getData());
                        deviceProductList.addAll(deviceProductData.getData());
                        if (ListUtils.getSize(deviceProductList) > 0) {
                            saveDevicesInfoToDatabase();
                        }
                    } else {
                        LogX.e("deviceProductData", "deviceProductData is null");
                    }
                }

                for (int i = 0; i < ListUtils.getSize(deviceProductList); i++) {
                    DeviceProduct info = deviceProductList.get(i);
                    if (info == null) {
                        continue;
                    }
                    String id = info.getModelId();

                    MinipanelTemplate template = info.getMinorPanelData();
                    String html = "";
                    if (template != null) {
                        html = template.getScript();
                    }

                    // Each product's mini panel script is registered under its list index and
                    // model id; products without a template register an empty script.
                    JsUtil.getInstance().appendJs(i, html, id);
                }
                JsUtil.getInstance().loadHtml(new JsUtil.WebviewLoadStatus() {
                    @Override
                    public void onPageFinished() {
                        showAllView();
                    }
                });
            }
        });
        executeTask(mTaskProduct);
    }

    private void requestFamilyList() {
        // Returns silently without network or login, so this path does not end a running
        // pull-to-refresh.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            return;
        }
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        GetFamilyListTask mTask = new GetFamilyListTask();
        mTask.setHeadersTypeAndParamBody(10, "");
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Every failure path ends the pull-to-refresh, and an empty or unparsed family
                // list sends the user to the new-home guide screen.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    stopRefresh();
                    return;
                }
                String str = result.getData().toString();
                FamilyListData familyListData = null;
                try {
                    familyListData = GsonUtils.fromJson(str, FamilyListData.class);
                    if (familyListData == null) {
                        stopRefresh();
                        ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/NewGuideHomeActivity").navigation();
                        return;
                    }
                    familyList = familyListData.getResponseData();
                    if (familyList == null || familyList.size() <= 0) {
                        stopRefresh();
                        ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/NewGuideHomeActivity").navigation();
                        return;
                    } else {
                        familyNum = familyList.size();
                    }
                    // The first family with the current flag wins; if none has it, currentFamily
                    // keeps its earlier value.
                    for (Family family : familyList) {
                        if (family != null) {
                            if (familyFlag == family.getCurrentFlag()) {
                                currentFamily = family;
                                break;
                            }
                        }
                    }
                    dealFamilyDateView();
                } catch (Exception e) {
                    stopRefresh();
                    LogX.e(TAG, "e=" + e);
                }

            }
        });
        executeTask(mTask);
    }

    /**
     * Loads the popup ad list (query type 3) with a task built on first use; parseHomeAdData
     * decides whether to show it.
     */
    private void requestPopupAd() {
        if (mHomeAdTask == null) {
            mHomeAdTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=3", null
                    , 7, "", true, new DoNetInterFace() {
                @Override
                public void getSuccess(String data) {
                    parseHomeAdData(data);
                }

                @Override
                public void getFail(int statusCode, String error) {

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

    /**
     * Loads smart services (query type 9) with a new task each call; an empty reply hides the
     * whole section, otherwise the shared list is refilled and shown.
     */
    private void requestSmartService() {
        executeTask(new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=9", null
                , 7, null, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                LogX.e("HomePageFragment-SmartService", data);
                try {
                    HomeAdResponseBean homeAdResponseBean = GsonUtils.fromJson(data, HomeAdResponseBean.class);
                    if (homeAdResponseBean == null || ListUtils.isEmpty(homeAdResponseBean.getData())) {
                        clSmartService.setVisibility(View.GONE);
                        return;
                    }
                    List<HomeAdBean> list = homeAdResponseBean.getData();
                    if (ListUtils.isEmpty(list)) {
                        mSmartServiceRvData.clear();
                        clSmartService.setVisibility(View.GONE);
                    } else {
                        mSmartServiceRvData.clear();
                        clSmartService.setVisibility(View.VISIBLE);
                        mSmartServiceRvData.addAll(list);
                        if (mSmartServiceAdapter != null) {
                            mSmartServiceAdapter.setNewData(mSmartServiceRvData);
                        }
                    }

                } catch (Exception e) {
                    LogX.e("HomePageFragment-SmartService", e.toString());
                }
            }

            @Override
            public void getFail(int statusCode, String error) {
                LogX.e("HomePageFragment-SmartService", statusCode + " " + error);
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        });
    }

    /**
     * 精彩推荐
     */
    private void requestWonderfulRecommend() {
        // Without network nothing is requested; the single task is built lazily and not started
        // again while still running, so repeated refreshes do not stack requests.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            return;
        }
        if (mTask == null) {
            initWonderfulRecommendTask();
        }

        if (!mTask.isRunning()) {
            executeTask(mTask);
        }
    }

    /**
     * Runs the panel scripts of the devices in list one at a time: each call starts device index
     * and recurses with index + 1 when its script reports finished. Once index passes the end, or
     * the list is empty, otherList and the products go to the list manager. Example: two flow
     * devices run 0, then 1, then index 2 calls setNewData.
     */
    private void runJsMethod(final List<Device> list, final ArrayList<Device> otherList, final int index) {
        LogX.e(TAG, "runJsMethod : index = " + index);
        if (ListUtils.isEmpty(list) || index >= ListUtils.getSize(list)) {
            HomeRvManager.getInstance().setNewData(otherList, deviceProductList);
            return;
        }
        LogX.e(TAG, "runJsMethod : device = " + list.get(index).getName());
        JsUtil.getInstance().runJsMethod(list.get(index), new JsUtil.RunJsMethodStatus() {
            @Override
            public void onRunJsFinished(String result) {
                LogX.e(TAG, "onRunJsFinished : " + result);
                runJsMethod(list, otherList, index + 1);
            }
        });
    }

    /**
     * Starts SaveDeviceToDBService with the application context; skipped when that context is
     * null.
     */
    private void saveDevicesInfoToDatabase() {
        if (ApplicationUtils.getInstance().getContext() == null) {
            return;
        }
        Intent intent = new Intent(ApplicationUtils.getInstance().getContext(), SaveDeviceToDBService.class);
        ApplicationUtils.getInstance().getContext().startService(intent);
    }

    /**
     * Stores the device count as a string under userDevicesNumber, "0" for null or empty, then
     * posts RefreshDeviceEvent.
     */
    private void saveDevicesNum(List<Device> deviceList) {
        if (!ListUtils.isEmpty(deviceList)) {
            ApplicationUtils.getInstance().savePreferencesString("userDevicesNumber", deviceList.size() + "");
        } else {
            ApplicationUtils.getInstance().savePreferencesString("userDevicesNumber", "0");
        }
        EventBus.getDefault().post(new RefreshDeviceEvent());
    }

    /**
     * Shows the head banner, or hides it and its background for an empty list. The first item's
     * colour sets the starting background. The page listener keeps the selected page as the pager
     * position modulo the item count. While dragging, the background blends toward the page being
     * revealed: moving back (position below the selected page, or wrapping from 0 to the last)
     * uses 1 - offset and that page's colour; moving forward uses the next page's colour with the
     * offset as is.
     */
    private void setHeadBannerData(List<HomeAdBean> datas) {
        if (ListUtils.getSize(datas) > 0) {
            if (datas.get(0) != null && !StringUtil.isBlank(datas.get(0).getBgColor())) {
                HomeHeadGradientUtil.getInstance().initFirstBg(isNightMode, ivBgBanner, ivBgTitleBar, datas.get(0).getBgColor());
            }
            if (headBannerView != null) {
                headBannerView.setVisibility(View.VISIBLE);
                ivBgBanner.setVisibility(View.VISIBLE);
                if (mHomeHeaderBannerHolder == null) {
                    mHomeHeaderBannerHolder = new HomeHeaderBannerHolder();
                }
                headBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                    int nowSeletedPage = 0;

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        HomeHeadGradientUtil.getInstance().setXScrollState(state);
                        // State 0 is the pager's idle state; once a swipe settles, the selected
                        // page is recalculated and its colour applied in full.
                        if (state == 0 && headBannerView != null && headBannerView.getViewPager() != null) {
                            nowSeletedPage = headBannerView.getViewPager().getCurrentItem() % ListUtils.getSize(datas);
                            HomeAdBean homeAdBean = datas.get(nowSeletedPage);
                            if (homeAdBean != null && !StringUtil.isBlank(homeAdBean.getBgColor())) {
                                HomeHeadGradientUtil.getInstance().updateHeadBgByDx(isNightMode, ivBgBanner, ivBgTitleBar, 1.0f, homeAdBean.getBgColor());
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (getContext() == null) {
                            return;
                        }
                        // Blending happens only while the page is partly moved, between 0 and
                        // screen width minus 25 dp.
                        if (positionOffsetPixels > 0 && positionOffsetPixels < (ScreenUtils.getScreenWidth(getContext()) - ViewUtils.Dp2Px(25))) {
                            float dx = positionOffset;
                            int currentBgIndex = position;
                            // Example with 3 pages and page 0 selected: a forward drag reports
                            // position 0, offset 0.4, giving colour of page 1 at 0.4; a backward
                            // drag reports position 2, offset 0.7, giving colour of page 2 at 0.3.
                            if (position < nowSeletedPage || (nowSeletedPage == 0 && position == (ListUtils.getSize(datas) - 1))) {
                                dx = 1 - dx;
                            } else if (position == nowSeletedPage) {
                                currentBgIndex = (nowSeletedPage + 1) % ListUtils.getSize(datas);
                            } else {
                                dx = 0f;
                            }
                            HomeAdBean homeAdBean = datas.get(currentBgIndex);
                            if (homeAdBean != null && !StringUtil.isBlank(homeAdBean.getBgColor())) {
                                HomeHeadGradientUtil.getInstance().updateHeadBgByDx(isNightMode, ivBgBanner, ivBgTitleBar, dx, homeAdBean.getBgColor());
                            }

                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }
                });
                headBannerView.setPages(datas, new MZHolderCreator<HomeHeaderBannerHolder>() {
                    @Override
                    public HomeHeaderBannerHolder createViewHolder() {
                        return mHomeHeaderBannerHolder;
                    }
                });
                // Indicators appear only for more than one item.
                headBannerView.setIndicatorVisible(ListUtils.getSize(datas) > 1);
                headBannerView.setIndicatorRes(R.drawable.hometabmodule_indicator_normal, R.drawable.hometabmodule_indicator_selected);
                headBannerView.setIndicatorPadding(4, 0, 4, 0);
                headBannerView.setDelayedTime(delayedTime);
                headBannerView.start();
            }
        } else {
            headBannerView.setVisibility(View.GONE);
            ivBgBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 精彩推荐 banner
     */
    private void setWonderfulRecommendBannerData(final List<RecommendResp.QzBannerData> datas) {
        // Shows the footer recommendation banner, or hides it for an empty list. Looping,
        // indicators and autoplay are enabled only for more than one item. A tap on an item with a
        // link opens topic detail for inner links and a web view otherwise, and logs the item's
        // pit number.
        int size = ListUtils.getSize(datas);
        if (size > 0) {
            if (footerBannerView == null) {
                return;
            }
            footerBannerView.setVisibility(View.VISIBLE);
            if (mRBHolder == null) {
                mRBHolder = new RCBannerHolder();
            }
            footerBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    RecommendResp.QzBannerData data = datas.get(position);
                    if (data != null && !StringUtil.isBlank(data.getLinkUrl())) {
                        String link = data.getLinkUrl();
                        if (data.innerHref()) {
                            ModuleManager.gotoTopicDetailActivity(mActivity, link);
                        } else {
                            ModuleManager.gotoWebViewCommonActivity(mActivity, link, true, false, false);
                        }

                        StaticUtils.click("000100020001", "slot_number", StringUtil.getNotNullStr(data.getPitNumber()));
                    }
                }
            });
            footerBannerView.setPages(datas, new MZHolderCreator<RCBannerHolder>() {
                @Override
                public RCBannerHolder createViewHolder() {
                    return mRBHolder;
                }
            });
            footerBannerView.setCanLoop(size > 1);
            footerBannerView.setIndicatorVisible(size > 1);

            if (size > 1) {
                footerBannerView.start();
            }
        } else {
            if (footerBannerView != null) {
                footerBannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 精彩推荐
     */
    private void setWonderfulRecommendData(RecommendResp.DataBean data) {
        // Hides the whole recommendation section when data is null or has neither banners nor
        // topics; otherwise shows banners first, then refills the topic list or hides it when
        // there are no topics.
        if (data == null) {
            mRecommendView.setVisibility(View.GONE);
            return;
        }

        if (ListUtils.getSize(data.getQzBannerList()) <= 0
                && ListUtils.getSize(data.getQzTopicList()) <= 0) {
            mRecommendView.setVisibility(View.GONE);
            return;
        }
        mRecommendView.setVisibility(View.VISIBLE);
        setWonderfulRecommendBannerData(data.getQzBannerList());

        if (mRvRecommend == null) {
            return;
        }

        if (ListUtils.isEmpty(data.getQzTopicList())) {
            mRecommendRvData.clear();
            mRvRecommend.setVisibility(View.GONE);
        } else {
            mRecommendRvData.clear();
            mRecommendRvData.addAll(data.getQzTopicList());
            mRCAdapter.setNewData(mRecommendRvData);
            mRvRecommend.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Draws the device area from deviceList: TV devices, found by DevicesUtil, decide the hot key
     * area, and otherList is replaced by a copy of all devices, which resets any room filter in
     * the list.
     */
    private void showAllView() {
        //获取电视设备
        List<Device> hotKeyDevices = new ArrayList<>();
        for (int j = 0; j < ListUtils.getSize(deviceList); j++) {
            if (DevicesUtil.isTVByModuleId(deviceList.get(j))) {
                hotKeyDevices.add(deviceList.get(j));
            }
        }
        otherList = new ArrayList<>();
        if (deviceList != null) {
            otherList.addAll(deviceList);
        }
        showDeviceLayout(otherList);
        showQuickApplicationView(hotKeyDevices);

    }

    //title bar
    private void showAvatarAndNick() {
        // A logged-in user gets the avatar and the nickname saved in preferences, falling back to
        // the logon id, passed through nickNameFormat with 20; a logged-out user gets the default
        // icon and the login prompt text.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.mytab_user_head_icon, userBean.userImageURL, civHead);
            String str = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
            String nickName = StringUtil.nickNameFormat(20, TextUtils.isEmpty(str) ? userBean.logonId : str);
            tvNickName.setText(nickName);
        } else {
            civHead.setImageResource(R.drawable.mytab_user_head_icon);
            tvNickName.setText("欢迎登录");
        }
        tvNickName.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * Both branches end in showNoDeviceView, which reads the otherList field. Product data is then
     * copied onto devices and the flow script chain runs, ending with otherList shown in the list.
     */
    private void showDeviceLayout(ArrayList<Device> otherList) {
        if (ListUtils.getSize(otherList) > 0) {
            noDevicesLinearLayout.setVisibility(View.GONE);
            showNoDeviceView();
        } else {
            noDevicesLinearLayout.setVisibility(View.VISIBLE);
            showNoDeviceView();
        }
        getDeviceWithQuickOperationTemplate();
        runJsMethod(flowTypeDevices, otherList, 0);
    }

    /**
     * Labels the build environment in the title bar and hides it when YUNJI_UPLOAD_PRD is 1.
     * Tapping the label opens the network switch popup; choosing a switch shows an alert whose
     * button logs out with cookies cleared and closes the app.
     */
    private void showEnvironment() {
        if (DebugOrRelease.YUNJI_UPLOAD_PRD == 1) {
            //生产云集上报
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

        tvEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNetWorkManager.getInstance().setCallBack(new ChangeNetWorkManager.CallBack() {
                    @Override
                    public void changeNetWork() {
                        if (getActivity() != null) {
                            mActivity.displayAlertDialog("温馨提示：切换网络环境需要关闭应用，清除后台程序，请手动清除程序后再次打开APP。"
                                    , "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
     * The popup ad is requested only while the preference isShowHomeAd is true, which is also its
     * default.
     */
    private void showHomeAd() {
        boolean isShowResult = ApplicationUtils.getInstance().readPreferencesBoolean("isShowHomeAd", true);
        if (isShowResult) {
            requestPopupAd();
        }
    }

    /**
     * Shows room tabs when otherList has devices and the no-device hint otherwise; exceptions are
     * swallowed.
     */
    private void showNoDeviceView() {
        try {
            if (otherList != null && otherList.size() > 0) {
                noDevicesLinearLayout.setVisibility(View.GONE);
                room_rv.setVisibility(View.VISIBLE);
            } else {
                noDevicesLinearLayout.setVisibility(View.VISIBLE);
                room_rv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the hot key bar from the quick applications of all devices in deviceList, with
     * duplicates removed, while the parameter only decides whether the bar or the no-TV image is
     * shown. Layout by count: 5 or more use the default item with one column per item; 0 to 2 use
     * the side-by-side item in 2 columns; 3 or 4 use the large item with one column per item.
     * Example: 3 items give the large layout in 3 columns. A new adapter is created each call.
     */
    private void showQuickApplicationView(List<Device> deviceLists) {
        List<QuickApplicationBean> quickApplicationBeans = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            if (deviceList.get(i) != null) {
                if (deviceList.get(i).getQuickApplicationList() != null) {
                    quickApplicationBeans.addAll(deviceList.get(i).getQuickApplicationList());
                }
            }
        }
        //去重
        List<QuickApplicationBean> quickApplicationBeanList = new ArrayList<>();
        quickApplicationBeanList.addAll(HomeHotKeyManager.getInstance().removeDuplicate(quickApplicationBeans));

        if (quickApplicationBeanList.size() >= 5) {
            layoutId = R.layout.hometabmodule_item_hot_key;
            mLayoutManager = new GridLayoutManager(getContext(), quickApplicationBeanList.size());
        } else if (quickApplicationBeanList.size() <= 2) {
            //只显示 左右结构的布局
            layoutId = R.layout.hometabmodule_item_hot_key_horizon;
            mLayoutManager = new GridLayoutManager(getContext(), 2);
        } else {
            //显示上下结构的布局
            layoutId = R.layout.hometabmodule_item_hot_key_large;
            mLayoutManager = new GridLayoutManager(getContext(), quickApplicationBeanList.size());
        }

        mHotKetAdapter = new HomeHotKeyAdapter(layoutId);
        hotKeyRv.setLayoutManager(mLayoutManager);
        hotKeyRv.setAdapter(mHotKetAdapter);
        // 设置 hot key 的适配器
        hotKeyRv.setHasFixedSize(true);
        hotKeyRv.setNestedScrollingEnabled(false);
        mHotKetAdapter.setNewData(quickApplicationBeanList);
        if (ListUtils.getSize(deviceLists) > 0) {
            imageNoTv.setVisibility(View.GONE);
            hotKeyRv.setVisibility(View.VISIBLE);
        } else {
            imageNoTv.setVisibility(View.VISIBLE);
            hotKeyRv.setVisibility(View.GONE);
        }

        mHotKetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only link type "1" is acted on. Device flag "0" jumps straight to the target
                // with a mac id picked from deviceList; flag "1" lists the matching devices in a
                // pop menu, and the jump waits for its dismiss listener.
                bean = mHotKetAdapter.getData().get(position);
                if (!TextUtils.isEmpty(bean.getLinkType())) {
                    if (bean.getLinkType().equals("1")) {
                        if (bean.getDeviceFlag().equals("0")) {
                            String macId = HomeHotKeyManager.getInstance().getMacId(deviceList, bean);
                            HomeHotKeyManager.getInstance().skip(getActivity(), bean, macId);
                        } else if (bean.getDeviceFlag().equals("1")) {
                            ArrayList<Device> deviceLists = new ArrayList<>();
                            deviceLists.addAll(HomeHotKeyManager.getInstance().getDeviceList(deviceList, bean));
                            mPopMenu = new DeviceListPopMenu(getContext(), deviceLists, bean.getLinkUrl());
                            mPopMenu.showAsDropDown(getActivity().getWindow().getDecorView());
                            mPopMenu.setOnShowDismissListener(onShowDismissListener);
                        }
                    } else {
                        TipToast.shortTip("当前版本暂不支持，请更新应用");
                    }
                }
            }
        });
    }


    /**
     * Refills otherList in place with the devices whose group id equals mGroupId, or all devices
     * for the "全部" id, then redraws the device area.
     */
    private void showRoomDevices(String mGroupId) {
        ArrayList<Device> devices = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            if (StringUtil.equals(ALL_DEVICES_ROOM_ID, mGroupId)) {
                devices.add(deviceList.get(i));
            } else {
                if (StringUtil.equals(deviceList.get(i).getGId(), mGroupId)) {
                    devices.add(deviceList.get(i));
                }
            }
        }
        otherList.clear();
        otherList.addAll(devices);
        showDeviceLayout(otherList);
    }

    /**
     * Acts only while the refresh layout reports that it is refreshing.
     */
    private void stopRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.p();
        }
    }

    //创建家庭的时候刷新 家庭信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void creatFamilyEvent(CreateFamilyEvent event) {
        requestFamilyList();
        // Also posts JumpFragmentToHomeEvent after starting the reload.
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());
    }

    /**
     * Reloads families after a family is deleted and posts JumpFragmentToHomeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFamilyEvent(DeleteFamilyEvent event) {
        requestFamilyList();
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());
    }

    /**
     * Reloads families after the user leaves a family and posts JumpFragmentToHomeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitFamilyEvent(ExitFamilyEvent event) {
        requestFamilyList();
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());
    }

    /**
     * Copies monitor support, quick operation template, mini panel data and quick applications
     * from the first product with the same model id onto each device. Devices whose mini panel has
     * a non-blank script and template id "flow" go into flowTypeDevices. The enriched list is then
     * passed to the TV module service when ARouter finds it.
     */
    public void getDeviceWithQuickOperationTemplate() {
        flowTypeDevices.clear();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            Device device = deviceList.get(i);
            if (device == null) {
                continue;
            }
            for (int j = 0; j < ListUtils.getSize(deviceProductList); j++) {
                DeviceProduct tempDevice = deviceProductList.get(j);
                if (tempDevice != null && tempDevice.getModelId().equals(device.getModel())) {
                    device.setSupportMonitor(tempDevice.getSupportMonitor());
                    device.setQuickOperationTemplate(tempDevice.getQuickOperationTemplate());
                    device.setMinorPanelData(tempDevice.getMinorPanelData());
                    device.setQuickApplicationList(tempDevice.getQuickApplicationList());
                    break;
                }
            }
            MinipanelTemplate template1 = device.getMinorPanelData();
            if (template1 != null && !StringUtil.isBlank(template1.getScript())) {
                if ("flow".equals(template1.getTid())) {
                    flowTypeDevices.add(device);
                }
            }
            deviceList.set(i, device);
        }
        //将设备最新状态传入插件
        ISnTvModuleService service = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        if (service != null) {
            service.setDeviceList(deviceList);
        }
    }


    /**
     * MyTab 在我的家庭中，如果发现 分组下全部没有设备 那么就不显示这个分组了。
     *
     * @param group 分组
     * @return 分组下是否有设备
     */
    public boolean hasDevice(Group group) {
        // Linear scan comparing each device's group id with the group's id; initMyDevicesRoom
        // calls it once per group.
        for (int j = 0; j < ListUtils.getSize(deviceList); j++) {
            if (StringUtil.equals(deviceList.get(j).getGId(), group.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * The privacy check waits 300 ms on a new Handler before running.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.e(TAG, "onActivityCreated");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                needShowPricacy();
            }
        }, 300);
    }

    /**
     * A new device reloads the whole chain from the family list so rooms, counts and products
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(AddDeviceEvent addDeviceEvent) {
        requestFamilyList();
    }

    /**
     * Recycles the shared list manager on attach, so the setup in initView starts from a clean
     * manager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogX.e(TAG, "onAttach");
        HomeRvManager.getInstance().recycle();
    }

    /**
     * Add device and scan both open the capture screen; the no-devices button opens it only for a
     * family admin and otherwise shows a no-permission toast. Avatar and nickname taps fall
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.hometabmodule_tv_nick || i == R.id.hometabmodule_civ_head) {
            // 头像和昵称点击不做处理
        } else if (i == R.id.hometabmodule_iv_add_device) {
            ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
        } else if (i == R.id.hometabmodule_iv_scan) {
            ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
        } else if (i == R.id.hometabmodule_no_devices_btn_tv) {
            if (mManager.isHomeAdmin()) {
                ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
            } else {
                ToastUtil.showToast(mActivity, getString(R.string.hometabmodule_no_premission_add_device), Toast.LENGTH_SHORT);
            }
        } else if (i == R.id.image_no_tv) {
            ModuleManager.gotoTVIntroduce();
        }
    }

    /**
     * Takes the admin manager singleton and keeps the host as mActivity only when it is a
     * MyBaseActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.e(TAG, "onCreate");
        mManager = HomeAdminManager.getInstance();
        if (getActivity() instanceof MyBaseActivity) {
            mActivity = (MyBaseActivity) getActivity();
        }
    }

    /**
     * Inflates the root layout without attaching it; onViewCreated builds on the stored mView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.e(TAG, "onCreateView");
        mView = inflater.inflate(R.layout.hometabmodule_fragment_home_page, container, false);
        return mView;
    }

    /**
     * Shows the control-revoked toast only when the content JSON has unBindFlag "3", the device is
     * in the local database with a name, and the fragment is resumed. Parse errors are logged, and
     * families are reloaded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent deleteDeviceEvent) {
        try {
            //控制权收回的异常处理
            String content = deleteDeviceEvent.getContent();
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                String deviceid = deleteDeviceEvent.getDeviceid();
                if (!TextUtils.isEmpty(deviceid)) {
                    SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(deviceid);
                    if (deviceInfo != null) {
                        String deviceName = deviceInfo.getName();
                        String unBindFlag = jsonObject.optString("unBindFlag");
                        if (!TextUtils.isEmpty(deviceName) && isShowUnBindTrip && "3".equals(unBindFlag)) {
                            ToastUtil.showToast(mActivity, deviceName + "的控制权被收回", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogX.e(TAG, "onDeleteDeviceEvent Exception ===" + e.toString());
        }
        requestFamilyList();
    }

    /**
     * Frees resources through release after the base class handles destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.e(TAG, "onDestroy");
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设备修改名称后更新首页列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        // Renames the device in place in the list manager without a network reload.
        HomeRvManager.getInstance().updateDeviceName(event.getDeviceId(), event.getName());
    }

    /**
     * Marks one device online in the list manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineEvent(DeviceOnlineEvent event) {
        HomeRvManager.getInstance().deviceOnline(event.getDeviceId());
    }

    /**
     * Type 1 refreshes one device's status, type 2 reloads the whole device list, and every other
     * type is handled like type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusEvent(HomeDeviceChangeEvent event) {
        switch (event.getType()) {
            case 1:
                HomeRvManager.getInstance().updateDeviceStatus(event.getDeviceId());
                break;
            case 2:
                //刷新设备列表
                requestDeviceList();
                break;
            default:
                // 做了一个兼容。
                HomeRvManager.getInstance().updateDeviceStatus(event.getDeviceId());
        }
    }

    /**
     * Requests the popup ad and sets isShowHomeAd back to true; parseHomeAdData still limits the
     * dialog to once a day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeAdEvent adEvent) {
        requestPopupAd();
        ApplicationUtils.getInstance().savePreferencesBoolean("isShowHomeAd", true);
    }

    /**
     * 分组变化时重新请求家庭列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreateEvent(CreateGroupEvent groupCreateEvent) {
        // Reloads families so room tabs follow the new group.
        requestFamilyList();
    }

    /**
     * Reloads families so the deleted group leaves the room tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDeleteEvent(DeleteGroupEvent deleteGroupEvent) {
        requestFamilyList();
    }

    /**
     * Reloads families so moved devices appear under their new room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMoveEvent(MoveGroupEvent movegroupEvent) {
        requestFamilyList();
    }

    /**
     * Hiding the tab stops the marquee and posts OnPauseEvent; showing it restarts the marquee and
     * posts OnResumeEvent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogX.d(TAG, "OnPauseEvent");
            removeMqrqueenRunable();
            EventBus.getDefault().post(new OnPauseEvent());
        } else {
            LogX.d(TAG, "OnResumeEvent");
            addMarqueenRunable();
            EventBus.getDefault().post(new OnResumeEvent());
        }
    }

    /**
     * Disables the control-revoked toast, pauses both banners, stops the marquee and posts
     * OnPauseEvent.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShowUnBindTrip = false;

        if (footerBannerView != null) {
            footerBannerView.pause();
        }

        if (headBannerView != null) {
            headBannerView.pause();
        }

        LogX.d(TAG, "onPause");
        removeMqrqueenRunable();
        EventBus.getDefault().post(new OnPauseEvent());
    }

    /**
     * Rebuilds the marquee whenever the message database reports a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecevieMessageUpdate(MessageBeanDBChangeEvent messageBeanEvent) {
        LogX.e(TAG, "onRecevieMessageUpdate");
        getNewMessages();
    }

    /**
     * Enables the control-revoked toast and restarts both banners. The marquee restarts on every
     * resume except the first, and OnResumeEvent is posted. Devices are reloaded after returning
     * from the background or when isEnterControl is set; both flags are reset first so the reload
     * runs once. The avatar and nickname are always redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "onResume");
        isShowUnBindTrip = true;
        if (footerBannerView != null) {
            footerBannerView.start();
        }
        if (headBannerView != null) {
            headBannerView.start();
        }
        LogX.d(TAG, "onResume");
        if (!firstResume) {
            addMarqueenRunable();
        }
        firstResume = false;
        EventBus.getDefault().post(new OnResumeEvent());

        if (!isActive) {
            isActive = true;
            LogX.d(TAG, "onResumeRefresh");
            requestDeviceList();
        }
        if (isEnterControl) {
            isEnterControl = false;
            requestDeviceList();
        }
        showAvatarAndNick();

    }

    /**
     * Posts OnStartEvent after the base class starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogX.e(TAG, "onStart");
        EventBus.getDefault().post(new OnStartEvent());
    }

    /**
     * Posts OnStopEvent, marks the fragment inactive when the app is no longer in the foreground,
     * and disables the control-revoked toast.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new OnStopEvent());
        boolean isAppOnForeground = ApplicationUtils.isAppOnForeground();
        LogX.d(TAG, "onStop:isAppOnForeground=" + isAppOnForeground);
        if (!isAppOnForeground) {
            isActive = false;
        }
        isShowUnBindTrip = false;
    }

    /**
     * Views are built before the data loads start so that callbacks find their views, then the TV
     * module service, when found, registers its broadcast receiver with the host activity.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.e(TAG, "onViewCreated");
        initView();
        initData();
        ISnTvModuleService service = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        if (service != null) {
            service.initBroadcastReceiver(mActivity);
        }
    }

    /**
     * Opens the device named by the push event when it is in deviceList and marks the message read
     * when it has an id. When the device is not found, a tip asks the user to look in the matching
     * family and the message is still marked read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void panelVerifySuccess(PushDeviceJumpEvent event) {
        if (event == null) {
            return;
        }
        String deviceId = event.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Device device = null;
        boolean exit = false;
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            device = deviceList.get(i);
            if (device.getId().equals(deviceId)) {
                exit = true;
                break;
            }
        }
        final String id = event.getMsgId();
        if (exit && device != null) {
            HomeRvManager.getInstance().clickDeviceItem(device);
            if (!TextUtils.isEmpty(id)) {
                MessageBeanManager.getSingleton().setSingleMessageIsRead(id);
            }
        } else {
            TipToast.tip("请至对应家庭中查看!");
            MessageBeanManager.getSingleton().setSingleMessageIsRead(id);
        }
    }

    /**
     * Runs the pull-to-refresh reload: without network it only ends the refresh; otherwise it
     * rechecks privacy and reloads families and recommendations.
     */
    public void refresh() {
        LogX.d(TAG, "refresh");
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            stopRefresh();
            return;
        }
        needShowPricacy();
        requestFamilyList();
        requestWonderfulRecommend();
    }

    /**
     * Posts OnDestoryEvent for the mini panels, drops the recommendation task and views, recycles
     * the list manager, and unregisters the TV module receiver when both service and activity
     * exist, swallowing errors.
     */
    public void release() {
        //通知小面板释放资源
        EventBus.getDefault().post(new OnDestoryEvent());
        WonderfulRecommendRecycle();
        HomeRvManager.getInstance().recycle();
        ISnTvModuleService service = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        if (service != null && mActivity != null) {
            try {
                service.unregisterBroadcastReceiver(mActivity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the current family's devices with the body {"familyId": id, "gId": ""}. On a reply
     * with response code "0" and device data, deviceList is refilled in place and the weather
     * line, device count, room tabs and product request follow in that order; other replies show a
     * failure toast. On a network failure the existing data is redrawn. Returns without a request
     * while no family is chosen.
     */
    public void requestDeviceList() {
        if (mActivity == null && getActivity() instanceof MyBaseActivity) {
            mActivity = (MyBaseActivity) getActivity();
        }
        GetDeviceListV4ReqBean reqBody = new GetDeviceListV4ReqBean();
        if (currentFamily == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("familyId", currentFamily.getId() + "");
        map.put("gId", "");
        String body = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.all, null
                , 10, body, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String deviceData) {
                // The refresh ends as soon as a reply arrives, before parsing.
                stopRefresh();
                if (deviceData != null) {
                    HttpItapigBaseBean deviceList = null;
                    try {
                        deviceList = GsonUtils.fromJsonObject(deviceData, DevicesListData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (deviceList != null && "0".equals(deviceList.getResponseCode())) {
                        DevicesListData data = (DevicesListData) deviceList.getResponseData();
                        if (data != null) {
                            if (HomePageFragment.this.deviceList == null) {
                                HomePageFragment.this.deviceList = new ArrayList<>();
                            } else {
                                HomePageFragment.this.deviceList.clear();
                            }
                            if (data.getDevices() != null) {
                                HomePageFragment.this.deviceList.addAll(data.getDevices());
                                // Weather is reparsed only when the reply has weather entries, so
                                // an empty list leaves the earlier text on screen.
                                if (ListUtils.getSize(data.getWeatherDeviceInfo()) > 0) {
                                    parseWeatherData(data.getWeatherDeviceInfo());
                                }
                                saveDevicesNum(HomePageFragment.this.deviceList);
                                initMyDevicesRoom();
                                requestDeviceProduct();
                            } else {
                                ToastUtil.showToast("设备信息获取失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showToast("设备信息获取失败", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast("设备信息获取失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast("设备信息获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int errorCode, String errorMessage) {
                stopRefresh();
                showAllView();
            }
        });
        task.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMiniPanelCmdTip(RefreshMiniPanelCmdTipEvent event) {
        if (event == null) {
            return;
        }
        // Passes the command tip for one mini panel to the list manager.
        HomeRvManager.getInstance().updateMiniPanelCmdTip(event.getDeviceId(), event.getType(), event.getMsg(), event.getCmd());
    }

    /**
     * Switches the server-side current family to the one at position in familyList; out-of-range
     * positions are ignored. On response code "0" families are reloaded, and the new current flag
     * then selects the family through requestFamilyList.
     */
    public void switchFamilyReqByList(int position) {
        if (position >= ListUtils.getSize(familyList) || position < 0) {
            return;
        }
        String familyIdStr = String.valueOf(familyList.get(position).getId());
        if (!TextUtils.isEmpty(familyIdStr)) {
            SwitchFamilyTask mTask = new SwitchFamilyTask();
            mTask.setHeadersTypeAndParamBody(10, "{\"familyId\":\"" + familyIdStr + "\"}");
            mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        HttpItapigBaseBean responseBeans = null;
                        try {
                            responseBeans = GsonUtils.fromJson((String) result.getData(), HttpItapigBaseBean.class);
                        } catch (Exception e) {
                            LogX.e(TAG, "onSuccessNew:e=" + e);
                        }
                        if (responseBeans == null) {
                            return;
                        }
                        if ("0".equals(responseBeans.getResponseCode())) {
                            requestFamilyList();
                        }
                    }
                }
            });
            mTask.execute();
        }
    }

    /**
     * Applies night mode to the hot keys, the device list and the header gradient, reusing totalDy
     * so the title bar keeps its scroll state. It uses mHotKetAdapter, which
     * showQuickApplicationView creates.
     */
    public void switchNightMode(NightModeEvent onCallBack) {
        if (onCallBack.isOpenNightMode) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }
        HomeHotKeyManager.getInstance().updateBg(getActivity(), hotKeyRv, isNightMode);
        mHotKetAdapter.setNightMode(isNightMode);
        mHotKetAdapter.notifyDataSetChanged();
        HomeRvManager.getInstance().changeTheme(isNightMode);
        HomeHeadGradientUtil.getInstance().updateHeadBg(isNightMode, ivBgBanner, ivBgTitleBar, totalDy);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFamilyEvent(UpdateFamilyEvent updateFamilyEvent) {
        // Reloads families after a family is edited so name, city and admin flag are applied
        // again.
        requestFamilyList();
    }

    /**
     * 分组更新时重新请求家庭列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMoveEvent(UpdateGroupEvent updatePqroupEvent) {
        // Overload chosen by the UpdateGroupEvent parameter type; reloads families so room names
        // follow.
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFamilyEvent(SwitchFamilyEvent mSwitchFamilyEvent) {
        // The event's position indexes familyList as last loaded.
        switchFamilyReqByList(mSwitchFamilyEvent.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimplePanelOpenEvent simplePanelOpenEvent) {
        LogX.e("SmartHomeTabActivity", "SimplePanelOpenEvent:" + simplePanelOpenEvent.isClose);
        // Toggles the list manager's panel mode; the logged isClose value is not used in the
        // decision.
        HomeRvManager.getInstance().changePanel();
    }


}
