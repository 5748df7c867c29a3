/*
 * Drives the device screen of the home tab. It loads the signed-in user's families and takes the
 * one whose currentFlag is 1. It then fetches that family's devices, followed by product metadata
 * for their model ids, and hands the result to the HomeRvManager singleton, which owns the
 * RecyclerView that carries this fragment's header (room tabs, panel toggle, hot keys) and footer
 * (smart-service grid). Data moves through one chain of callbacks: requestFamilyList,
 * dealFamilyDateView, requestDeviceList, requestDeviceProduct, the JsUtil HTML load, showAllView
 * and runJsMethod; devices reach the screen only at the end of it. The public static deviceList,
 * deviceProductList and familyList hold the latest responses beyond this instance, family, room
 * and device add/delete events restart the chain, and edit mode adds rename, move-room and
 * select-all actions over the selected items.
 */
package com.mivaro.base.hometabmodule.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.HomeHotKeyAdapter;
import com.mivaro.base.hometabmodule.adapter.RoomTabAdapter;
import com.mivaro.base.hometabmodule.adapter.SmartServiceAdapter;
import com.mivaro.base.hometabmodule.bean.DeviceProductData;
import com.mivaro.base.hometabmodule.bean.DevicesListData;
import com.mivaro.base.hometabmodule.bean.FamilyListData;
import com.mivaro.base.hometabmodule.event.RefreshDeviceEvent;
import com.mivaro.base.hometabmodule.event.RefreshMiniPanelCmdTipEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnDestoryEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnPauseEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnResumeEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnStartEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnStopEvent;
import com.mivaro.base.hometabmodule.request.GetFamilyListTask;
import com.mivaro.base.hometabmodule.request.QueryProductProTask;
import com.mivaro.base.hometabmodule.request.SwitchFamilyTask;
import com.mivaro.base.hometabmodule.service.SaveDeviceToDBService;
import com.mivaro.base.hometabmodule.utils.HomeHotKeyManager;
import com.mivaro.base.hometabmodule.utils.HomeRvManager;
import com.mivaro.base.hometabmodule.utils.HomeWeatherManager;
import com.mivaro.base.hometabmodule.utils.JsUtil;
import com.mivaro.base.hometabmodule.view.DeviceEditPopView;
import com.mivaro.base.hometabmodule.view.DeviceListPopMenu;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Group;
import com.mivaro.homemanagermodule.ui.homemaneger.event.RefreshFamilyEvent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.bean.HomeAdResponseBean;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.PushDeviceJumpEvent;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.bean.devicemodel.QuickApplicationBean;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.suningopen.UserAndProductProReqBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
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
import com.mivaro.smarthome.event.hometab.HomeEditDeviceEvent;
import com.mivaro.smarthome.event.hometab.JumpFragmentToHomeEvent;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.event.hometab.SimplePanelOpenEvent;
import com.mivaro.smarthome.manager.DeviceManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.HomeSwitchManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IRNCoreBundleService;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.dialog.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页设备Tab
 * <p>包含修改名称、批量操作、刷新、切换房间、切换家庭、设备状态刷新
 * <p>接收的事件：设备添加、解绑、名称修改，家庭的创建、修改、删除、退出、切换，房间的创建、修改、移动、删除还有在线状态刷新事件
 */
public class HomePageDeviceFragment extends SuningBaseFragment
        implements View.OnClickListener {
    /**
     * 特殊产品模型id，其版本号和面板地址保存在本地
     */
    public static final String PID = "0000999900000000";
    /**
     * RN核心包的产品id
     */
    public static final String RN_PID = "0000999900010000";
    /**
     * PID对应版本号的缓存key
     */
    public static final String VERSION_NUM_KEY = PID + ":" + "version_num";
    /**
     * PID对应面板地址的缓存key
     */
    public static final String URL_KEY = PID + ":" + "url";
    private static final String TAG = "HomePageFragment";
    /**
     * Request code passed to DeviceMoveActivity.actionStart; onActivityResult matches on it to
     * dismiss the edit pop view and reload.
     */
    private static final int GOTO_MOVE_ROOM_ACTIVITY_CODE = 0;
    public static final int READ_EXTERNAL_STORAGE_CODE = 18;
    /**
     * Consumed in onResume: when true it is reset to false and the device list is fetched again.
     */
    public static boolean isEnterControl = false;
    /**
     * Product metadata from requestDeviceProduct, cleared and refilled in place on each successful
     * query; getDeviceWithQuickOperationTemplate copies its fields onto devices by model id.
     */
    public static List<DeviceProduct> deviceProductList;
    /**
     * Devices of the current family, cleared and refilled in place by requestDeviceList, so a
     * reference taken earlier keeps pointing at the same list object; hot-key handling reads it
     * through the class name.
     */
    public static List<Device> deviceList;
    /**
     * Replaced wholesale by each family-list response; switchFamilyReqByList indexes into it with
     * the position carried by SwitchFamilyEvent.
     */
    public static ArrayList<Family> familyList;
    /**
     * Id of the synthetic "全部" tab; showRoomDevices treats it as matching every device regardless
     * of its gId.
     */
    public static final String ALL_DEVICES_ROOM_ID = "-10001";
    /**
     * “全部”房间
     */
    private Group allDeviceRoom;
    private MyBaseActivity mActivity;
    private View mView;
    /**
     * 当前点击的热门应用
     */
    private QuickApplicationBean bean;
    private RecyclerView rvService, recyclerView, room_rv, hotKeyRv;
    private ConstraintLayout clSmartService;
    private TextView tvMoreService;
    private ImageView change_panel_iv;
    /**
     * The same list object is handed to SmartServiceAdapter at construction, and
     * requestSmartService clears and refills it before calling setNewData.
     */
    private List<HomeAdBean> mSmartServiceRvData = new ArrayList<>();

    /**
     * Rebuilt on every showQuickApplicationView call, since the span count depends on how many hot
     * keys there are.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeAdminManager mManager;
    private MyNetWorkWithJsonParamsTask mHomeAdTask;
    private EditTextDialog mEditNameDialog;
    private DeviceEditPopView mPopView;
    /**
     * Set from outside through setmRefreshNoticeListener; while it is null, stopRefresh does
     * nothing.
     */
    private RefreshNoticeListener mRefreshNoticeListener;

    private SmartServiceAdapter mSmartServiceAdapter;
    private RoomTabAdapter mRoomTabAdapter;
    private HomeHotKeyAdapter mHotKetAdapter;
    private View headView;
    private View footView;
    private int layoutId;
    /**
     * The family whose currentFlag is 1 in the latest response; it stays null until the first
     * successful load and is cleared again when the response holds no families.
     */
    private Family currentFamily;
    /**
     * True only between onResume and the next onPause or onStop; the revoked-control toast in
     * onDeleteDeviceEvent checks it so the message appears only while the tab is in front.
     */
    private boolean isShowUnBindTrip;
    /**
     * A family's adminFlag equal to this string marks the user as its administrator in
     * refreshCurrentFamily.
     */
    private final String adminFlagStr = "1";
    private final int familyFlag = 1;
    /**
     * The footer and header covers are made visible only during edit mode by changeViewStatus.
     */
    private View mFootCover;
    private View mHeadCover;
    //夜间模式标志
    private boolean isNightMode;
    private DeviceListPopMenu mPopMenu;
    //小面板为flow类型的设备
    private List<Device> flowTypeDevices = new ArrayList<>();
    //当前展示的设备列表
    private ArrayList<Device> otherList = new ArrayList<Device>();
    //在onStop方法中应用退到后台时置为false
    private boolean isActive = true;


    /**
     * 初始化页面
     */
    private void initView() {
        // The header and footer are attached only after init has bound the manager to this
        // RecyclerView; both are inflated without a parent, so their root layout params are not
        // applied here.
        recyclerView = mView.findViewById(R.id.hometabmodule_rv);
        headView = LayoutInflater.from(mActivity).inflate(R.layout.hometabmodule_home_device_rv_head, null, false);
        footView = LayoutInflater.from(mActivity).inflate(R.layout.hometabmodule_home_device_rv_foot, null, false);
        // Read once here; after that only switchNightMode changes it.
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
        HomeRvManager.getInstance().init(mActivity, this, recyclerView, isNightMode);

        HomeRvManager.getInstance().addHeader(headView);
        initRvHeadView();

        HomeRvManager.getInstance().addFooter(footView);
        initRvFootView();

    }

    /**
     * 初始化foot
     */
    private void initRvFootView() {
        clSmartService = footView.findViewById(R.id.cl_smart_service);
        tvMoreService = footView.findViewById(R.id.tv_more_service);
        rvService = footView.findViewById(R.id.rv_service);
        mFootCover = footView.findViewById(R.id.footer_view_cover);
        // The "more" link is guarded against double taps and no network, then read from the remote
        // config on every tap, so a changed link takes effect without restarting the screen.
        tvMoreService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    mActivity.displayToast(R.string.network_withoutnet);
                    return;
                }
                GetConfigManager.getConfig(new GetConfigManager.CallBack() {
                    @Override
                    public void fail(String message) {
                        TipToast.tip(message);
                    }

                    @Override
                    public void success(int code, HomeAdvData data) {
                        if (data == null) {
                            return;
                        }
                        String smart_SERVICE_MORELINK = data.getSMART_SERVICE_MORELINK();
                        if (!TextUtils.isEmpty(smart_SERVICE_MORELINK)) {
                            // Records a click statistic before opening the configured page in the
                            // common WebView activity.
                            StaticUtils.click("000100080001", "", "");
                            ModuleManager.goToWebviewCommonActivity(mActivity, smart_SERVICE_MORELINK, true);
                        } else {
                            // Reached when the config arrives without a link; a null config
                            // returns silently instead.
                            TipToast.tip("配置获取失败");
                        }
                    }
                });
            }
        });
        // Fixed four-column grid for the smart-service cards.
        GridLayoutManager smartServiceLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvService.setLayoutManager(smartServiceLayoutManager);
        mSmartServiceAdapter = new SmartServiceAdapter(mSmartServiceRvData);
        rvService.setAdapter(mSmartServiceAdapter);
        // This grid sits inside the outer list's footer, so nested scrolling is turned off and the
        // outer RecyclerView does the scrolling.
        rvService.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化head
     */
    private void initRvHeadView() {
        room_rv = headView.findViewById(R.id.room_rv);
        change_panel_iv = headView.findViewById(R.id.change_panel_iv);
        hotKeyRv = headView.findViewById(R.id.hotkey_rv);
        mHeadCover = headView.findViewById(R.id.header_view_cover);
        mRoomTabAdapter = new RoomTabAdapter();
        room_rv.setAdapter(mRoomTabAdapter);
        room_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRoomTabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the room name changes the tab. The selected id is stored in the
                // adapter before the device list is filtered to that room.
                if (view.getId() == R.id.room_name_tv) {
                    String selectedId = ((Group) mRoomTabAdapter.getData().get(position)).getId();
                    mRoomTabAdapter.setSelectedId(selectedId);
                    showRoomDevices(selectedId);
                }
            }

        });
        room_rv.setNestedScrollingEnabled(false);
        change_panel_iv.setOnClickListener(this);
        // Sets the initial toggle icon; onClick and switchNightMode call it again after each
        // change.
        changePanleIvBG();
    }

    /**
     * 改变极简面板图标和背景
     */
    private void changePanleIvBG() {
        // Chooses one of four icons from night mode and the simple-panel flag: with the flag on,
        // the minipanel icon is shown, otherwise the simplepanel icon, each in its day or night
        // variant.
        if (NightModeSwitch.getInstance().isInNightMode()) {
            if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                change_panel_iv.setImageResource(R.drawable.hometabmodule_panel_change_icon_minipanel_night);
            } else {
                change_panel_iv.setImageResource(R.drawable.hometabmodule_panel_change_icon_simplepanel_night);
            }
        } else {
            if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                change_panel_iv.setImageResource(R.drawable.hometabmodule_panel_change_icon_minipanel);
            } else {
                change_panel_iv.setImageResource(R.drawable.hometabmodule_panel_change_icon_simplepanel);
            }
        }
    }


    /**
     * Starts four independent loads: the service timestamp, the family list (which chains on to
     * devices and products), the smart-service ads and the message list.
     */
    private void initData() {
        ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
        requestFamilyList();
        requestSmartService();
        ApplicationUtils.getInstance().getMessageList();
    }

    /**
     * 隐私协议提示
     */
    private void needShowPricacy() {
        // Called from refresh through a 500 ms delayed post, so isAdded guards against the
        // fragment having been detached in the meantime; logged-out users are never sent to the
        // privacy screen.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        boolean agreementInfoIsPrompt = ApplicationUtils.getInstance().readPreferencesBoolean("agreementInfoIsPrompt", false);
        if (agreementInfoIsPrompt && isAdded()) {
            LogX.e("SceneNewModifyActivity", "needShowPricacy-2");
            ARouter.getInstance().build("/privacymodule/LoginPricacyActivity").navigation();
        }
    }

    /**
     * 请求家庭列表数据
     */
    private void requestFamilyList() {
        // When offline it returns without calling stopRefresh; refresh() checks the network itself
        // first and stops the indicator there.
        boolean isNetworkConnected = ApplicationUtils.getInstance().isNetworkConnected();
        if (!isNetworkConnected) {
            return;
        }
        // With no user, the list is emptied so that only the add-device item shows, and no request
        // is made.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            HomeRvManager.getInstance().setNeedShowAddDeviceItem(true);
            HomeRvManager.getInstance().setNewData(null, null);
            return;
        }
        GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
        getFamilyListTask.setHeadersTypeAndParamBody(10, "");
        getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                // Each failure branch below calls stopRefresh so the pull-to-refresh indicator
                // ends; on success, stopping is left to the requestDeviceList callbacks further
                // down the chain.
                if (result != null) {
                    if (result.isSuccess() && result.getData() != null) {
                        String data = result.getData().toString();
                        FamilyListData resultBean = null;
                        try {
                            resultBean = GsonUtils.fromJson(data, FamilyListData.class);
                            if (resultBean == null) {
                                stopRefresh();
                                return;
                            }
                            if (resultBean.getResponseData() == null) {
                                stopRefresh();
                                return;
                            }
                            familyList = resultBean.getResponseData();
                            if (familyList == null || familyList.size() <= 0) {
                                //家庭数量为空
                                stopRefresh();
                                // On a first load with zero families nothing is shown and no
                                // navigation happens; the guide opens only when a family had
                                // already been displayed.
                                if (currentFamily != null) { // the family shown is gone: the guide to a new one
                                    currentFamily = null;
                                    HomeRvManager.getInstance().setNewData(null, null);
                                    ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/NewGuideHomeActivity").navigation();
                                }
                                return;
                            }
                            // The first family flagged 1 wins. If none is flagged, currentFamily
                            // keeps the value it held before this response.
                            for (Family tempFamily : familyList) {
                                if (tempFamily != null && tempFamily.getCurrentFlag() == 1) {
                                    currentFamily = tempFamily;
                                    break;
                                }
                            }
                            // Any exception thrown here or further down the synchronous part of
                            // the chain is caught below and ends the refresh.
                            dealFamilyDateView();
                        } catch (Exception e) {
                            stopRefresh();
                            LogX.e(TAG, "e=" + e);
                        }
                    } else {
                        stopRefresh();
                    }
                } else {
                    stopRefresh();
                }
            }
        });
        executeTask(getFamilyListTask);
    }

    /**
     * 处理家庭数据，更新界面
     */
    private void dealFamilyDateView() {
        // Order matters for readers of the global state: the family name, id, city and admin flag
        // are published before push subscription and the device request start.
        ApplicationUtils.getInstance().mCurrentFamilyName = currentFamily.getFamilyName();
        refreshCurrentFamily();
        ApplicationUtils.getInstance().newPushSubOrUnSub(true);
        requestDeviceList();
    }

    /** The devices of one room (all of them for ALL_DEVICES_ROOM_ID), as the home page's room tabs show them. */
    private void showRoomDevices(String mGroupId) {
        // Example: deviceList gIds [A, B, A] with mGroupId "A" yields devices 0 and 2; with
        // "-10001" all three are kept.
        ArrayList<Device> devices = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            if (StringUtil.equals(ALL_DEVICES_ROOM_ID, mGroupId) || StringUtil.equals(deviceList.get(i).getGId(), mGroupId)) {
                devices.add(deviceList.get(i));
            }
        }
        // otherList is refilled in place here, whereas showAllView assigns a new list instead.
        otherList.clear();
        otherList.addAll(devices);
        showDeviceLayout(otherList);
    }

    private void stopRefresh() {
        if (mRefreshNoticeListener != null) {
            mRefreshNoticeListener.onFinishRefresh();
        }
    }


    private void initMyDevicesRoom() {
        // The "全部" tab is rebuilt on every call with sn -1 and the synthetic id, and is always
        // inserted first.
        allDeviceRoom = new Group();
        allDeviceRoom.setName("全部");
        allDeviceRoom.setFlag("0");
        allDeviceRoom.setId(ALL_DEVICES_ROOM_ID);
        allDeviceRoom.setSn(-1);
        List<Group> groups = new ArrayList<>();
        // With no current family it returns before touching the adapter, so the previous tabs stay
        // on screen.
        if (currentFamily == null) {
            return;
        }
        //筛选有设备的房间
        for (int i = 0; i < ListUtils.getSize(currentFamily.getGroups()); i++) {
            Group tempGroup = currentFamily.getGroups().get(i);
            // A room appears only when its flag is not "1" and at least one device in deviceList
            // carries its id, so this must run after deviceList has been refilled. Example: R1
            // (flag 0, two devices), R2 (flag "1"), R3 (no devices) gives the tabs [全部, R1].
            if (!StringUtil.equals(tempGroup.getFlag(), "1") && hasDevice(tempGroup)) {
                groups.add(tempGroup);
            }
        }
        groups.add(0, allDeviceRoom);
        // The selection resets to "全部" on every reload, so a room tab chosen earlier is dropped.
        mRoomTabAdapter.setSelectedId(ALL_DEVICES_ROOM_ID);
        mRoomTabAdapter.setNewData(groups);
    }


    /**
     * 是否有设备
     *
     * @return 房间内是否有设备
     */
    public boolean hasDevice(Group group) {
        // Linear scan that returns true at the first device whose gId equals the group's id; an
        // empty deviceList gives false.
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            Device tempDevice = deviceList.get(i);
            boolean groupIsSame = StringUtil.equals(tempDevice.getGId(), group.getId());
            if (groupIsSame) {
                return true;
            }
        }
        return false;
    }


    /**
     * 请求设备列表
     */
    public void requestDeviceList() {
        // Public and reachable from events and lifecycle callbacks, so mActivity is recovered from
        // getActivity when onCreate has not yet set it.
        if (mActivity == null) {
            if (getActivity() instanceof MyBaseActivity) {
                mActivity = (MyBaseActivity) getActivity();
            }
        }
        // Without a current family no request is sent and the refresh indicator is not stopped
        // here.
        if (currentFamily == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        //家庭编号
        map.put("familyId", currentFamily.getId() + "");
        //组编号
        map.put("gId", "");
        String bodyParams = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.all
                , null, 10, bodyParams, true, new DoNetInterFace() {
            @Override
            public void getFail(int retrunCode, String errorMsg) {
                // On a network failure the screen is still rendered from whatever deviceList
                // already holds.
                stopRefresh();
                showAllView();
            }

            @Override
            public void getSuccess(String resultDate) {
                // The indicator is stopped first, so every outcome below ends it whether or not
                // the data is usable.
                stopRefresh();
                if (null == resultDate) {
                    ToastUtil.showToast("获取设备列表失败", Toast.LENGTH_SHORT);
                    return;
                }
                HttpItapigBaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.fromJsonObject(resultDate, DevicesListData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == baseBean) {
                    ToastUtil.showToast("获取设备列表失败", Toast.LENGTH_SHORT);
                    return;
                }

                String responseCode = baseBean.getResponseCode();
                // Only response code "0" is accepted; any other code shows a toast and leaves
                // deviceList and the screen unchanged.
                if (!"0".equals(responseCode)) {
                    ToastUtil.showToast("获取设备列表失败", Toast.LENGTH_SHORT);
                    return;
                }
                DevicesListData devicesListData = (DevicesListData) baseBean.getResponseData();
                if (devicesListData == null) {
                    ToastUtil.showToast("获取设备列表失败", Toast.LENGTH_SHORT);
                    return;
                }
                // The list object is created once and afterwards cleared in place, keeping the
                // same reference for other readers.
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                } else {
                    deviceList.clear();
                }
                if (devicesListData.getDevices() != null) {
                    deviceList.addAll(devicesListData.getDevices());
                    // Order: the device count is saved, room tabs are rebuilt from the new list,
                    // then the product query starts, and that query is what finally renders;
                    // weather is handled last.
                    saveDevicesNum(deviceList);
                    initMyDevicesRoom();
                    requestDeviceProduct();
                    //处理天气相关的逻辑
                    HomeWeatherManager.getInstance().dealWithWeather(deviceList, devicesListData.getWeatherDeviceInfo());
                } else {
                    ToastUtil.showToast("获取设备列表失败", Toast.LENGTH_SHORT);
                }
            }
        });
        myNetWorkWithJsonParamsTask.execute();

    }

    /**
     * 查询产品信息
     */
    private void requestDeviceProduct() {
        // Logged-out users get no product query, and so none of the rendering that hangs off it.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        UserAndProductProReqBean userAndProductProReqBean = new UserAndProductProReqBean();
        userAndProductProReqBean.setUserId(ApplicationUtils.getInstance().getUserBean().userId);
        userAndProductProReqBean.setClientType(1);
        userAndProductProReqBean.setBitType(1);
        userAndProductProReqBean.setVersionCode(String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext())));
        List<String> tempList = new ArrayList<>();
        // Collects distinct, non-empty model ids in first-seen order. Example: models [A, B, A,
        // ""] give [A, B].
        for (Device temp : deviceList) {
            String modeId = temp.getModel();

            if (!TextUtils.isEmpty(modeId) && !tempList.contains(modeId)) {
                tempList.add(modeId);
            }
        }
        userAndProductProReqBean.setModelIdList(tempList);
        String bodyParams = GsonUtils.toJson(userAndProductProReqBean);

        QueryProductProTask queryProductProTask = new QueryProductProTask();
        queryProductProTask.setHeadersTypeAndParamBody(2, bodyParams);
        queryProductProTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                // A null result ends here without rebuilding scripts or rendering.
                if (null == result) {
                    return;
                }
                // On a non-success result the previous deviceProductList is kept, and the scripts
                // below are rebuilt from it.
                if (result.isSuccess()) {
                    DeviceProductData deviceProductData = null;
                    try {
                        deviceProductData = GsonUtils.fromJson((String) result.getData(), DeviceProductData.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "queryUserAndProductPro:e=" + e);
                    }
                    // Cleared before the response is checked, so a parse failure or a code other
                    // than "0" leaves the product list empty for this round.
                    if (deviceProductList == null) {
                        deviceProductList = new ArrayList<>();
                    } else {
                        deviceProductList.clear();
                    }
                    //保存deviceProduct的数据
                    if (deviceProductData == null || !"0".equals(deviceProductData.getCode())) {
                        LogX.e("deviceProductData", "deviceProductData is null");
                    } else {
                        //RN核心包数据也在其中一起下发
                        doWithReactNativeBase(deviceProductData.getData());
                        deviceProductList.addAll(deviceProductData.getData());
                        // The database service is started only when the query returned at least
                        // one product.
                        if (ListUtils.getSize(deviceProductList) > 0) {
                            saveDevicesInfoToDatabase();
                        }

                    }
                }


                // Null products are skipped, but i still advances, so the index passed to appendJs
                // stays equal to the product's position in deviceProductList; products without a
                // minor panel contribute an empty script.
                for (int i = 0; i < ListUtils.getSize(deviceProductList); i++) {
                    DeviceProduct temp = deviceProductList.get(i);
                    if (temp != null) {
                        String modelId = temp.getModelId();
                        MinipanelTemplate tempM = temp.getMinorPanelData();
                        String jsCode = "";
                        if (tempM != null) {
                            jsCode = tempM.getScript();
                        }
                        JsUtil.getInstance().appendJs(i, jsCode, modelId);
                    }
                }
                //刷新，加载html
                JsUtil.getInstance().loadHtml(new JsUtil.WebviewLoadStatus() {
                    @Override
                    public void onPageFinished() {
                        showAllView();
                    }
                });
            }
        });
        executeTask(queryProductProTask);
    }

    /**
     * RN核心包的数据处理
     *
     * @param productList
     */
    private void doWithReactNativeBase(List<DeviceProduct> productList) {
        // Only two model ids are acted on. The PID entry stores its version and panel URL in
        // preferences under VERSION_NUM_KEY and URL_KEY; the RN_PID entry passes its version and
        // file URL to the core-bundle service when that route resolves. Any other product is
        // ignored.
        for (DeviceProduct temp : productList) {
            if (PID.equals(temp.getModelId())) {
                // String concatenation turns the numeric version into the stored preference
                // string.
                String versionNum = "" + temp.getVersionNum();
                ApplicationUtils.getInstance().savePreferencesString(VERSION_NUM_KEY, versionNum);
                ApplicationUtils.getInstance().savePreferencesString(URL_KEY, temp.getPanelRedirectUrl());
            } else if (RN_PID.equals(temp.getModelId())) {
                IRNCoreBundleService temp2 = (IRNCoreBundleService) ARouter.getInstance().build("/reactnativeService/CoreBundleService").navigation();
                if (temp2 != null) {
                    temp2.getVersionAndDownUrl("" + temp.getVersionNum(), temp.getRnFileUrl());
                }
            }
        }
    }

    /**
     * 展示新数据
     */
    private void showAllView() {
        //筛选电视设备
        List<Device> tvDevices = new ArrayList<>();
        // TV devices are collected only to decide whether the hot-key row is visible.
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            if (DevicesUtil.isTVByModuleId(deviceList.get(i))) {
                tvDevices.add(deviceList.get(i));
            }
        }
        // A new list is assigned here instead of clearing the old one, so a list already handed to
        // an earlier runJsMethod chain is left untouched.
        otherList = new ArrayList<>();
        if (deviceList != null) {
            otherList.addAll(deviceList);
        }
        HomeRvManager.getInstance().setNeedShowAddDeviceItem(true);
        showDeviceLayout(otherList);

        showQuickApplicationView(tvDevices);
    }


    /**
     * 显示设备列表信息
     */
    private void showDeviceLayout(ArrayList<Device> list) {
        // Devices must be enriched first so that flowTypeDevices is current. The list passed in
        // may be a single room, but scripts run for every flow-type device of the family, and the
        // final setNewData happens inside runJsMethod.
        getDeviceWithQuickOperationTemplate();
        runJsMethod(flowTypeDevices, list, 0);
    }

    /**
     * 显示热门应用的界面
     */
    private void showQuickApplicationView(List<Device> tvDevices) {
        List<QuickApplicationBean> tempQuickAppList = new ArrayList<>();
        //quickApplication列表赋值
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            if (deviceList.get(i) != null) {
                if (deviceList.get(i).getQuickApplicationList() != null) {
                    tempQuickAppList.addAll(deviceList.get(i).getQuickApplicationList());
                }
            }
        }
        List<QuickApplicationBean> list = new ArrayList<>();
        list.addAll(HomeHotKeyManager.getInstance().removeDuplicate(tempQuickAppList));

        // The layout follows the count after de-duplication: 0 or 1 gives a linear list, 2 a
        // two-column divided grid, 3 or 4 the large item with one column each, and 5 or more one
        // column per item. For example, 6 hot keys make 6 columns in one row. A count of 0 never
        // reaches a GridLayoutManager, which rejects a span count below 1.
        if (list.size() >= 5) {
            //当贴纸数量大于等于5的时候，按数量分列
            layoutId = R.layout.hometabmodule_item_hot_key;
            mLayoutManager = new GridLayoutManager(getContext(), list.size());
        } else if (list.size() == 2) {
            //当贴纸数量为2的时候，分栏显示
            layoutId = R.layout.hometabmodule_item_hot_key_devided;
            mLayoutManager = new GridLayoutManager(getContext(), 2);
        } else if (list.size() <= 1) {
            //当贴纸数量小于等于1的时候，纵向显示
            layoutId = R.layout.hometabmodule_item_hot_key_horizon;
            mLayoutManager = new LinearLayoutManager(getContext());
        } else {
            //当贴纸数量为3或4的时候，按数量分列
            layoutId = R.layout.hometabmodule_item_hot_key_large;
            mLayoutManager = new GridLayoutManager(getContext(), list.size());
        }
        // A fresh adapter is created on every call, so the click listener below is attached again
        // each time.
        mHotKetAdapter = new HomeHotKeyAdapter(layoutId);
        hotKeyRv.setLayoutManager(mLayoutManager);
        hotKeyRv.setAdapter(mHotKetAdapter);
        hotKeyRv.setHasFixedSize(true);
        hotKeyRv.setNestedScrollingEnabled(false);
        mHotKetAdapter.setNewData(list);
        // Visibility depends on whether any TV device exists, not on how many hot keys there are,
        // and it overrides the visibility doLoginBusiness set.
        if (ListUtils.getSize(tvDevices) > 0) {
            hotKeyRv.setVisibility(View.VISIBLE);
        } else {
            hotKeyRv.setVisibility(View.GONE);
        }
        mHotKetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in a field because onShowDismissListener reads it after the device popup
                // closes.
                bean = (QuickApplicationBean) mHotKetAdapter.getData().get(position);
                // Only link type "1" is handled: deviceFlag "0" jumps straight to the page for the
                // single matching device, and "1" first lets the user pick from a popup of
                // matching devices. An empty link type is ignored, and any other type shows an
                // update prompt.
                if (TextUtils.isEmpty(bean.getLinkType())) {
                    return;
                } else if (bean.getLinkType().equals("1")) {
                    if (bean.getDeviceFlag().equals("0")) {
                        //一个设备类型直接跳页面
                        String macId = HomeHotKeyManager.getInstance().getMacId(HomePageDeviceFragment.deviceList, bean);
                        HomeHotKeyManager.getInstance().skip(HomePageDeviceFragment.this.getActivity(), bean, macId);
                    } else if (bean.getDeviceFlag().equals("1")) {
                        //多个设备类型弹窗
                        ArrayList<Device> tempList = new ArrayList<>();
                        tempList.addAll(HomeHotKeyManager.getInstance().getDeviceList(HomePageDeviceFragment.deviceList, bean));
                        mPopMenu = new DeviceListPopMenu(getContext(), tempList, bean.getLinkUrl());
                        // The popup is anchored to the activity's decor view.
                        mPopMenu.showAsDropDown(getActivity().getWindow().getDecorView());
                        mPopMenu.setOnShowDismissListener(onShowDismissListener);
                    }
                } else {
                    TipToast.shortTip("当前版本暂不支持，请更新应用");
                }
            }
        });

    }

    /**
     * onDismiss receives the mac id the user picked and navigates using the hot key stored in bean
     * by the last click.
     */
    private DeviceListPopMenu.OnShowDismissListener onShowDismissListener = new DeviceListPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String macId) {
            HomeHotKeyManager.getInstance().skip(getActivity(), bean, macId);
        }
    };

    /**
     * 给Device赋值
     */
    public void getDeviceWithQuickOperationTemplate() {
        // For each device, the first product with the same modelId copies five fields onto it; a
        // device with no matching product keeps whatever values it already holds.
        flowTypeDevices.clear();
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            Device tempDevice = deviceList.get(i);
            if (tempDevice == null) {
                continue;
            }
            for (int j = 0; j < ListUtils.getSize(deviceProductList); j++) {
                DeviceProduct tempProductInfo = deviceProductList.get(j);
                if (tempProductInfo == null) {
                    continue;
                }
                if (tempProductInfo.getModelId().equals(tempDevice.getModel())) {
                    tempDevice.setSupportMonitor(tempProductInfo.getSupportMonitor());
                    tempDevice.setQuickOperationTemplate(tempProductInfo.getQuickOperationTemplate());
                    tempDevice.setMinorPanelData(tempProductInfo.getMinorPanelData());
                    tempDevice.setQuickApplicationList(tempProductInfo.getQuickApplicationList());
                    tempDevice.setSimplePanelStatus(tempProductInfo.getSimplePanelStatus());
                    break;
                }
            }
            MinipanelTemplate minorPanelData = tempDevice.getMinorPanelData();
            //小面板为flow类型且带脚本的设备单独处理
            if (minorPanelData != null && (!StringUtil.isBlank(minorPanelData.getScript())) && "flow".equals(minorPanelData.getTid())) {
                flowTypeDevices.add(tempDevice);
            }
            // Writes back the same object at the same index; the list length and order do not
            // change.
            deviceList.set(i, tempDevice);
        }
        // The TV module gets the enriched list through an ARouter service lookup; a null lookup
        // result skips the call.
        ISnTvModuleService tvModuleService = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        if (tvModuleService != null) {
            tvModuleService.setDeviceList(deviceList);
        }
    }

    private void runJsMethod(List<Device> list, ArrayList<Device> otherList, int index) {
        // Scripts run one device at a time: each onRunJsFinished starts the next index, and only
        // after the last device, or right away for an empty list, is the data handed to
        // HomeRvManager. Example: with two flow devices the calls go run(0), run(1), run(2), and
        // the third call renders; a callback that never arrives leaves the list unrendered.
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
     * 启动服务将设备信息保存到数据库
     */
    private void saveDevicesInfoToDatabase() {
        // On API 26 and later startForegroundService is used, which obliges the started service to
        // call startForeground promptly; earlier versions use a plain startService.
        if (ApplicationUtils.getInstance().getContext() == null) {
            return;
        }
        Intent intentService = new Intent(ApplicationUtils.getInstance().getContext(), SaveDeviceToDBService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApplicationUtils.getInstance().getContext().startForegroundService(intentService);
        } else {
            ApplicationUtils.getInstance().getContext().startService(intentService);
        }
    }


    /**
     * 保存设备的数量到本地
     *
     * @param devicesList
     */
    private void saveDevicesNum(List<Device> devicesList) {
        // Stores the count as a string, for example 3 devices give "3" and an empty list gives
        // "0", then posts RefreshDeviceEvent so listeners reread it.
        if (!ListUtils.isEmpty(devicesList)) {
            ApplicationUtils.getInstance().savePreferencesString("userDevicesNumber", String.valueOf(devicesList.size()));
        } else {
            ApplicationUtils.getInstance().savePreferencesString("userDevicesNumber", "0");
        }
        EventBus.getDefault().post(new RefreshDeviceEvent());
    }


    private void requestSmartService() {
        // Loads the smart-service cards for the footer; failures are only logged, and the section
        // keeps its current visibility.
        executeTask(new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsShCssWeb.QUERY_HOME_AD_INFO + "?type=9", null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int retrunCode, String errorMsg) {
                LogX.e(TAG + "-SmartService", retrunCode + " " + errorMsg);
            }

            @Override
            public void getSuccess(String resultDate) {
                LogX.e(TAG + "-SmartService", resultDate);
                try {
                    HomeAdResponseBean bean = GsonUtils.fromJson(resultDate, HomeAdResponseBean.class);
                    // A missing response or an empty card list hides the whole smart-service
                    // section.
                    if (bean == null || ListUtils.isEmpty(bean.getData())) {
                        clSmartService.setVisibility(View.GONE);
                        return;
                    }
                    List<HomeAdBean> data = bean.getData();
                    if (ListUtils.isEmpty(data)) {
                        mSmartServiceRvData.clear();
                        clSmartService.setVisibility(View.GONE);
                    } else {
                        // The section is shown and the shared list is refilled before the adapter
                        // is given it again.
                        mSmartServiceRvData.clear();
                        clSmartService.setVisibility(View.VISIBLE);
                        mSmartServiceRvData.addAll(data);
                        if (mSmartServiceAdapter != null) {
                            mSmartServiceAdapter.setNewData(mSmartServiceRvData);
                        }
                    }

                } catch (Exception e) {
                    LogX.e(TAG + "-SmartService", e.toString());
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        });

    }


    public void refresh() {
        // Needs mActivity from onCreate; before that, refresh is ignored and the indicator is not
        // stopped.
        if (mActivity == null) {
            return;
        }
        boolean isNetworkConnected = ApplicationUtils.getInstance().isNetworkConnected();
        if (!isNetworkConnected) {
            stopRefresh();
            return;
        } else {
            // The privacy check is posted 500 ms later on the calling thread's looper, while the
            // family reload starts immediately and cascades into the device and product requests.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    needShowPricacy();
                }
            }, 500);
            requestFamilyList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.e(TAG, "onViewCreated");
        // Views must exist before initData, because the network callbacks write into the header,
        // footer and list set up in initView.
        initView();
        initData();
        //初始化TVService
        ISnTvModuleService tvModuleService = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        // The TV module's broadcast receiver is registered against mActivity here and unregistered
        // in release.
        if (tvModuleService != null) {
            tvModuleService.initBroadcastReceiver(mActivity);
        }
        doLoginBusiness();
    }

    public void doLoginBusiness() {
        // Logged in, the panel toggle, room tabs and hot keys are shown; logged out, all three are
        // hidden. It is public so it can be applied again after the login state changes.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            change_panel_iv.setVisibility(View.VISIBLE);
            room_rv.setVisibility(View.VISIBLE);
            hotKeyRv.setVisibility(View.VISIBLE);
        } else {
            change_panel_iv.setVisibility(View.GONE);
            room_rv.setVisibility(View.GONE);
            hotKeyRv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        LogX.e(TAG, "onAttach");
        // Clears state that the HomeRvManager singleton may still hold from an earlier fragment
        // before initView binds it to this one.
        HomeRvManager.getInstance().recycle();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.e(TAG, "onCreate");
        // mActivity is set only when the host is a MyBaseActivity; other hosts leave it null, and
        // refresh and activeDeviceEditMode then do nothing.
        mManager = HomeAdminManager.getInstance();
        if (getActivity() instanceof MyBaseActivity) {
            mActivity = (MyBaseActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogX.e(TAG, "onCreateView");
        mView = inflater.inflate(R.layout.hometabmodule_fragment_home_page_device, container, false);
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "onResume");
        // Allows the revoked-control toast while this fragment is in front.
        isShowUnBindTrip = true;
        LogX.d(TAG, "onResume");
        // Lifecycle callbacks are reposted as events for the mini-panel code.
        EventBus.getDefault().post(new OnResumeEvent());
        //应用从后台回来时刷新设备列表
        if (!isActive) {
            isActive = true;
            LogX.d(TAG, "onResumeRefresh");
            requestDeviceList();
        }

        // Independent of the check above: if both flags are set, the device list is requested
        // twice.
        if (isEnterControl) {
            isEnterControl = false;
            requestDeviceList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogX.e(TAG, "onStart");
        EventBus.getDefault().post(new OnStartEvent());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new OnStopEvent());
        // The flag is cleared only when the app as a whole is no longer in the foreground;
        // stopping behind another screen of this app does not trigger a refetch on resume.
        boolean appOnForeground = ApplicationUtils.isAppOnForeground();
        LogX.d(TAG, "onStop:isAppOnForeground=" + appOnForeground);
        if (!appOnForeground) {
            isActive = false;
        }
        isShowUnBindTrip = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowUnBindTrip = false;
        LogX.d(TAG, "onPause");
        EventBus.getDefault().post(new OnPauseEvent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment through a transaction does not call onPause or onResume, so
        // the matching events are posted here instead.
        if (hidden) {
            //不在最前端界面显示
            LogX.d(TAG, "OnPauseEvent");
            EventBus.getDefault().post(new OnPauseEvent());
        } else {

            //重新显示到最前端中
            LogX.d(TAG, "OnResumeEvent");
            EventBus.getDefault().post(new OnResumeEvent());
        }
    }

    /**
     * 销毁view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.e(TAG, "onDestroy");
        // Releases the singleton manager and the TV receiver when the fragment is destroyed, not
        // when only its view is.
        release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void release() {
        // Posts the destroy event, clears the shared list manager, then unregisters the TV
        // receiver; any exception from unregistering is ignored.
        EventBus.getDefault().post(new OnDestoryEvent());
        //界面刷新置空
        HomeRvManager.getInstance().recycle();
        ISnTvModuleService tvModuleService = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        if (tvModuleService != null) {
            if (mActivity != null) {
                try {
                    tvModuleService.unregisterBroadcastReceiver(mActivity);
                } catch (Exception e) {
                }
            }
        }
    }

    public void changeViewStatus(boolean showMenu) {
        // Entering edit mode opens the edit pop view; leaving it switches the manager back to the
        // normal panel. HomeEditDeviceEvent is posted in both cases, and the header and footer
        // covers are visible only while editing.
        if (showMenu) {
            activeDeviceEditMode();
        } else {
            HomeRvManager.getInstance().changeToNormalPanel();
        }
        HomeEditDeviceEvent event = new HomeEditDeviceEvent(showMenu);
        EventBus.getDefault().post(event);
        if (mHeadCover != null) {
            if (showMenu) {
                mHeadCover.setVisibility(View.VISIBLE);
            } else {
                mHeadCover.setVisibility(View.GONE);
            }
        }

        if (mFootCover != null) {
            if (showMenu) {
                mFootCover.setVisibility(View.VISIBLE);
            } else {
                mFootCover.setVisibility(View.GONE);
            }
        }


    }

    public void changeDeviceEditViewState(int selectedCount, int totalCount) {
        // Forwards selection counts to the pop view; before edit mode has been entered it is null
        // and the call is dropped.
        if (mPopView != null) {
            mPopView.onSelectedCountChanged(selectedCount, totalCount);
        }
    }

    private void editNameFail(String msg) {
        // Shows the message inside the dialog, which stays open because its buttons do not dismiss
        // it automatically.
        if (mEditNameDialog != null) {
            mEditNameDialog.setAlertText(msg);
        }
    }


    private void editNameSuccess() {
        ToastUtil.showToast("设备名称修改成功", Toast.LENGTH_SHORT);
        if (mEditNameDialog != null) {
            mEditNameDialog.dismiss();
        }
    }

    /**
     * 修改所选设备的名称
     *
     * @param name
     */
    public void editDeviceName(String name) {
        // Only the first selected item is renamed; the name is sent together with that device's
        // id, made non-null.
        List<MiniPanelItem> selectedDatas = HomeRvManager.getInstance().getSelectedItems();
        if (ListUtils.isEmpty(selectedDatas)) {
            return;
        }
        MiniPanelItem miniPanelItem = selectedDatas.get(0);
        if (miniPanelItem == null || miniPanelItem.getDevice() == null) {
            return;
        }
        String deviceId = StringUtil.getNotNullStr(miniPanelItem.getDevice().getId());
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceName", name);
        String bodyParams = GsonUtils.toJson(map);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, 10, bodyParams, true, new DoNetInterFace() {
            @Override
            public void getFail(int retrunCode, String errorMsg) {
                editNameFail("修改失败");
            }

            @Override
            public void getSuccess(String resultDate) {
                // A blank response body counts as a failure.
                if (!StringUtil.isNotBlank(resultDate)) {
                    editNameFail("修改失败");
                    return;
                }
                HttpItapigBaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.fromJsonObject(resultDate, ModifyNameRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    editNameFail("修改失败");
                }
                if (baseBean == null) {
                    editNameFail("修改失败");
                    return;
                }
                // Code "0" updates the local device store and closes the dialog; any other code
                // shows the server's message, or a default text when the message is blank.
                if ("0".equals(baseBean.getResponseCode())) {
                    DeviceManager.getSingleton().updateNickNameByMac(deviceId, name);
                    editNameSuccess();
                } else {
                    String responseMsg = StringUtil.getNotNullStr(baseBean.getResponseMsg());
                    if (StringUtil.isNotBlank(responseMsg)) {
                        editNameFail(responseMsg);
                    } else {
                        editNameFail("修改失败");
                    }
                }
            }
        }).execute();
    }

    public void showEditNameDialog() {
        // The dialog opens only for a first selected item that has a device with a non-blank name.
        // A first item without a device returns at once, and a null first item leaves the name
        // empty, which the blank check then rejects.
        List<MiniPanelItem> selectedDatas = HomeRvManager.getInstance().getSelectedItems();
        String deviceName = "";
        if (!ListUtils.isEmpty(selectedDatas)) {
            MiniPanelItem miniPanelItem = selectedDatas.get(0);
            if (miniPanelItem != null) {
                if (miniPanelItem.getDevice() != null) {
                    deviceName = miniPanelItem.getDevice().getName();
                } else {
                    return;
                }
            }
        }
        if (StringUtil.isBlank(deviceName)) {
            return;
        }
        mEditNameDialog = new EditTextDialog(mActivity);
        if (mEditNameDialog.isShowing()) {
            return;
        }
        mEditNameDialog.show();
        // Button taps do not dismiss the dialog, so validation and server errors can be shown in
        // it; it closes only through the cancel button or editNameSuccess.
        mEditNameDialog.setDefaultClickDismissDialog(false);
        mEditNameDialog.setEditTextStatus();
        mEditNameDialog.setEtText(deviceName);
        // Closing the dialog also closes the edit pop view.
        mEditNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mPopView != null) {
                    mPopView.dismissPopWindow();
                }
            }
        });
        mEditNameDialog.setCanceledOnTouchOutside(false);
        mEditNameDialog.setTitle("修改名称");
        mEditNameDialog.setTitleColor("#FF333333");
        mEditNameDialog.setTitleSize(17);
        mEditNameDialog.setTitleStyle(Typeface.DEFAULT_BOLD);

        mEditNameDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditNameDialog.dismiss();
            }
        });
        mEditNameDialog.setNegativeButtonTextColor("#FF4678FF");
        mEditNameDialog.setNegativeButtonTextSize(16);
        mEditNameDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input shows an alert in the dialog instead of sending a request.
                if (StringUtil.isNotBlank(mEditNameDialog.getEtText())) {
                    editDeviceName(StringUtil.getNotNullStr(mEditNameDialog.getEtText()));
                } else {
                    mEditNameDialog.setAlertText("设备名称不能为空");
                }
            }
        });
        mEditNameDialog.setPositiveButtonTextColor("#FF4678FF");
        mEditNameDialog.setPositiveButtonTextSize(16);
        mEditNameDialog.setHint("请输入设备名称");

        mEditNameDialog.setEditTextHintColor("#FFCCCCCC");
        mEditNameDialog.setEditTextColor("#FF333333");
        mEditNameDialog.setEditTextSize(15);
        //限制名称长度：ASCII字符计1，其他字符计2，总计不超过32
        mEditNameDialog.setMaxInputLengthFilter(new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each UTF-16 unit below 128 weighs 1 and any other unit 2, so a character outside
                // the basic plane weighs 4. The existing text is weighed first, stopping once the
                // total passes 32.
                int destenationInt = 0;
                int i = 0;
                for (; destenationInt <= 32 && i < dest.length(); i++) {
                    if (((int) dest.charAt(i)) < 128) {
                        destenationInt += 1;
                    } else {
                        destenationInt += 2;
                    }
                }
                if (destenationInt > 32) {
                    return dest.subSequence(0, i - 1);
                } else {
                    int sourceInt = 0;
                    int j = 0;
                    // Source characters are accepted while the running total stays within 32.
                    // Example: existing weight 30 and input "abc" accept a (31) and b (32), then c
                    // makes 33, so j is 3 and "ab" is returned. With weight 31 and input "中a", the
                    // first character makes 33, so the result is empty.
                    for (; destenationInt + sourceInt <= 32 && j < source.length(); j++) {
                        if (((int) source.charAt(j)) < 128) {
                            sourceInt += 1;
                        } else {
                            sourceInt += 2;
                        }
                    }
                    return source.subSequence(0, destenationInt + sourceInt > 32 ? j - 1 : j);
                }
            }
        });
    }

    public void gotoMoveRoomActivity() {
        // Collects the ids of the selected devices and a shared room id: all in R1 gives "R1", a
        // mix of R1 and R2 gives "". A null item at index 0 leaves gId empty, because later items
        // are then compared with "".
        List<MiniPanelItem> miniPanelItems = HomeRvManager.getInstance().getSelectedItems();
        ArrayList<String> deviceIds = new ArrayList<>();
        //存放所选设备的房间id
        String gId = "";
        for (int i = 0; i < ListUtils.getSize(miniPanelItems); i++) {
            if (miniPanelItems.get(i) == null) {
                continue;
            }
            Device device = miniPanelItems.get(i).getDevice();
            if (device == null) {
                continue;
            }
            deviceIds.add(StringUtil.getNotNullStr(device.getId()));
            if (i == 0) {
                gId = StringUtil.getNotNullStr(device.getGId());
            } else {
                if (gId.equals(device.getGId())) {
                    continue;
                } else {
                    //多个房间的话清空房间
                    gId = "";
                }
            }
        }
        // The result comes back to onActivityResult under GOTO_MOVE_ROOM_ACTIVITY_CODE.
        DeviceMoveActivity.actionStart(HomePageDeviceFragment.this, deviceIds, gId, GOTO_MOVE_ROOM_ACTIVITY_CODE);
    }

    public void activeDeviceEditMode() {
        // Needs mActivity for the decor view anchor. A new pop view replaces mPopView on every
        // call, and its select-all button forwards to the manager.
        if (mActivity == null) {
            return;
        }
        mPopView = new DeviceEditPopView(getContext(), this, new DeviceEditPopView.onClickListener() {
            @Override
            public void onClick(boolean isAll) {
                HomeRvManager.getInstance().onSelectAllButtonClick(isAll);
            }
        });
        mPopView.showAsPopWindow(mActivity.getWindow().getDecorView());
    }

    /**
     * Family creation, deletion and exit reload the family list and also post
     * JumpFragmentToHomeEvent; updates and room changes below only reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void creatFamilyEvent(CreateFamilyEvent event) {
        requestFamilyList();
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFamilyEvent(DeleteFamilyEvent event) {
        requestFamilyList();
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitFamilyEvent(ExitFamilyEvent event) {
        requestFamilyList();
        EventBus.getDefault().post(new JumpFragmentToHomeEvent());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFamilyEvent(UpdateFamilyEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDeleteEvent(DeleteGroupEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCreateEvent(CreateGroupEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMoveEvent(MoveGroupEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMoveEvent(UpdateGroupEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(AddDeviceEvent event) {
        requestFamilyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        // The revoked-control toast needs all of these: parseable content, a device id known to
        // the local database with a non-empty name, the fragment in front, and unBindFlag "3". The
        // reload after the try block runs even when parsing throws.
        try {
            if (!TextUtils.isEmpty(event.getContent())) {
                JSONObject mqMsg = new JSONObject(event.getContent());
                String deviceid = event.getDeviceid();
                if (!TextUtils.isEmpty(deviceid)) {
                    String deviceName = "";
                    final SmartDeviceInfo mSmartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(deviceid);
                    if (null != mSmartDeviceInfo) {
                        deviceName = mSmartDeviceInfo.getName();
                        String unBindFlag = mqMsg.optString("unBindFlag");   //被解绑的标志位，3表示控制权被收回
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        // Renames the row in place without any network request.
        HomeRvManager.getInstance().updateDeviceName(event.getDeviceId(), event.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineEvent(DeviceOnlineEvent event) {
        HomeRvManager.getInstance().deviceOnline(event.getDeviceId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusEvent(HomeDeviceChangeEvent event) {
        // Type 2 triggers a full device-list reload; types 0 and 1 and any other value update only
        // the one device's status.
        int status = event.getType();
        switch (status) {
            case 0:
                HomeRvManager.getInstance().updateDeviceStatus(event.getDeviceId());
                break;
            case 1:
                HomeRvManager.getInstance().updateDeviceStatus(event.getDeviceId());
                break;
            case 2:
                requestDeviceList();
                break;
            default:
                HomeRvManager.getInstance().updateDeviceStatus(event.getDeviceId());
                break;
        }
    }


    /**
     * 刷新mini面板的指令提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMiniPanelCmdTip(RefreshMiniPanelCmdTipEvent event) {
        if (event == null) {
            return;
        }
        HomeRvManager.getInstance().updateMiniPanelCmdTip(event.getDeviceId(), event.getType(), event.getMsg(), event.getCmd());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SimplePanelOpenEvent event) {
        LogX.e("SmartHomeTabActivity", "SimplePanelOpenEvent:" + event.isClose);
        // onClick posts this event after toggling the flag; when it arrives here, the manager
        // swaps the panel type.
        HomeRvManager.getInstance().changePanel();
    }

    /**
     * 推送消息跳转到对应设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void panelVerifySuccess(PushDeviceJumpEvent event) {
        if (event == null) {
            return;
        }
        String deviceid = event.getDeviceId();

        if (TextUtils.isEmpty(deviceid)) {
            return;
        }

        Device mdevice = null;
        boolean isInDevicelist = false;
        // After the loop mdevice holds the last device examined even when nothing matched, so
        // isInDevicelist, not mdevice, decides the branch.
        for (int i = 0; i < ListUtils.getSize(deviceList); i++) {
            mdevice = deviceList.get(i);
            if (mdevice.getId().equals(deviceid)) {
                isInDevicelist = true;
                break;
            }
        }

        String messageId = event.getMsgId();
        // The message is marked read in both branches; only a device of the current family is
        // opened, otherwise the user is told to look in the right family.
        if (!isInDevicelist || mdevice == null) {
            TipToast.tip("请至对应家庭中查看!");
            //将该条消息置为已读
            MessageBeanManager.getSingleton().setSingleMessageIsRead(messageId);
        } else {
            HomeRvManager.getInstance().clickDeviceItem(mdevice);
            if (!TextUtils.isEmpty(messageId)) {
                //将该条消息置为已读
                MessageBeanManager.getSingleton().setSingleMessageIsRead(messageId);
            }
        }

    }

    /**
     * 切换家庭
     *
     * @param position
     */
    public void switchFamilyReqByList(int position) {
        // Rejects positions outside the current familyList, including a negative one from the
        // event.
        if (position >= ListUtils.getSize(familyList) || position < 0) {
            return;
        }
        String familyId = String.valueOf(familyList.get(position).getId());
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        SwitchFamilyTask task = new SwitchFamilyTask();
        // Body built by string concatenation; family id 12 gives {"familyId":"12"}.
        String bodyParams = "{\"familyId\":" + "\"" + familyId + "\"" + "}";
        task.setHeadersTypeAndParamBody(10, bodyParams);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    HttpItapigBaseBean resultBean = null;
                    try {
                        resultBean = GsonUtils.fromJson((String) result.getData(), HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "onSuccessNew:e=" + e);
                    }
                    if (resultBean == null) {
                        return;
                    }
                    if (!"0".equals(resultBean.getResponseCode())) {
                        return;
                    }
                    // After a "0" response the family list is reloaded, and requestFamilyList
                    // picks whichever family now carries currentFlag 1.
                    requestFamilyList();
                }
            }
        });
        task.execute();
    }

    /**
     * 切换家庭事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFamilyEvent(SwitchFamilyEvent event) {
        switchFamilyReqByList(event.getPosition());
    }

    /**
     * 保存当前家庭信息并通知家庭列表刷新
     */
    private void refreshCurrentFamily() {
        // Publishes the current family's id, city and admin state (adminFlag "1" means admin),
        // then posts the whole family list in RefreshFamilyEvent.
        if (null != currentFamily) {
            String familyId = String.valueOf(currentFamily.getId());
            String cityName = currentFamily.getFamilyCity();
            ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
            ApplicationUtils.getInstance().mCityName = cityName;
            String adminFlag = currentFamily.getAdminFlag();
            boolean isAdmin = StringUtil.equals(adminFlagStr, adminFlag);
            mManager.setHomeAdminFlag(isAdmin);
            if (familyList != null) {
                RefreshFamilyEvent refreshEventStick = new RefreshFamilyEvent(familyList);
                EventBus.getDefault().post(refreshEventStick);
            }
        }
    }


    /**
     * 其他入口打开扫码界面
     */
    public void gotoScanCodeActivity() {
        // Logged-out users are sent to login; otherwise the scanner opens, guarded against double
        // taps.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            ModuleManager.gotoLoginActivity(mActivity);
        } else {
            boolean isFastClick = ClickUtils.isFastClick();
            if (isFastClick) {
                //防快速点击
                return;
            }
            ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").navigation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_panel_iv) {
            // Flips the simple-panel flag and posts its old value. Example: open becomes false and
            // the event carries true. The icon is then refreshed to match the new state.
            if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                HomeSwitchManager.getInstance().setSimplePanelFlagWitchOpen(false);
                EventBus.getDefault().post(new SimplePanelOpenEvent(true));
            } else {
                HomeSwitchManager.getInstance().setSimplePanelFlagWitchOpen(true);
                EventBus.getDefault().post(new SimplePanelOpenEvent(false));
            }
            StaticUtils.click("000100060001", "", "");
            changePanleIvBG();
        }
    }

    /**
     * 切换模式（日间模式和夜间模式）
     *
     * @param event
     */
    public void switchNightMode(NightModeEvent event) {
        // It carries no @Subscribe annotation, so it runs only when called directly. It pushes the
        // mode to the list manager and the hot-key adapter, then redraws the toggle icon.
        if (event.isOpenNightMode) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }
        HomeRvManager.getInstance().changeTheme(isNightMode);
        if (mHotKetAdapter != null) {
            mHotKetAdapter.setNightMode(isNightMode);
        }
        changePanleIvBG();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The edit pop view is dismissed whatever the result; refresh runs only for result
            // code 0, which is Activity.RESULT_CANCELED and also what arrives when the activity
            // finishes without setting a result.
            case GOTO_MOVE_ROOM_ACTIVITY_CODE:
                //DeviceMoveActivity 关闭时，刷新界面
                if (mPopView != null) {
                    mPopView.dismissPopWindow();
                }
                if (resultCode == 0) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 列表滚动到顶部
     */
    public void viewScrollToTop() {
        // recyclerView is null until initView has run, and the call is then ignored.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The listener receives onFinishRefresh from stopRefresh at the end of each load attempt.
     */
    public void setmRefreshNoticeListener(RefreshNoticeListener mRefreshNoticeListener) {
        this.mRefreshNoticeListener = mRefreshNoticeListener;
    }

    private void uploadShPushDataToXYServer() {
    }

}
