/*
 * Builds a device control panel from a JSON template passed in the launching intent, lays it out
 * as either a controller panel (TOP, MIDDLE and FOOTER containers) or a flow panel, and keeps
 * every widget in step with device state. All widgets share one mutable PushMessage in `message`:
 * host broadcasts replace it, and widget handlers edit it in place, send a command through
 * PanelCmdUtils with before and after JSON snapshots, then call refreshView. refreshView re-parses
 * the template, works out which keys are disabled by other keys' current values, and pushes the
 * state into every BaseView held in listview. onCreate must run initData before initTitle and
 * loadPanelDatas, because those read panelInfo, message and mMacId, which initData fills. When
 * panel_style is non-zero, the starting state is built from each template key's first option or
 * minimum instead of the intent's status JSON.
 */
package com.mivaro.smarthome.panel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppInfo;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.ShowApiResponse;
import com.mivaro.smarthome.panel.bean.panel.ComponentItem;
import com.mivaro.smarthome.panel.bean.panel.ContainersItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.PanelInfo;
import com.mivaro.smarthome.panel.manager.RefreshPanelManager;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.Constants;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.panel.util.IntentUtils;
import com.mivaro.smarthome.panel.util.PanelCmdUtils;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.panel.view.buttonitem.ButtonItem;
import com.mivaro.smarthome.panel.view.buttonitem.CustomItem;
import com.mivaro.smarthome.panel.view.buttonswitch.ButtonItemSwitch;
import com.mivaro.smarthome.panel.view.dialog.PanelDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialogManager;
import com.mivaro.smarthome.panel.view.healthpot.UnpackButtonView;
import com.mivaro.smarthome.panel.view.imageview.ImageShow;
import com.mivaro.smarthome.panel.view.layer.CircularListLayer;
import com.mivaro.smarthome.panel.view.layer.CircularListLayerManager;
import com.mivaro.smarthome.panel.view.layer.SeekbarLayer;
import com.mivaro.smarthome.panel.view.layer.SeekbarLayerManager;
import com.mivaro.smarthome.panel.view.list.ListLayer;
import com.mivaro.smarthome.panel.view.list.ListLayerManager;
import com.mivaro.smarthome.panel.view.more.pop.AirDataUtils;
import com.mivaro.smarthome.panel.view.powerbutton.PowerButton;
import com.mivaro.smarthome.panel.view.precisecontrol.PreciseControl;
import com.mivaro.smarthome.panel.view.scrollshow.ScrollShow;
import com.mivaro.smarthome.panel.view.seekbar.CircularSeekView;
import com.mivaro.smarthome.panel.view.tableview.AddTableItem;
import com.mivaro.smarthome.panel.view.tableview.MyTableView;
import com.mivaro.smarthome.panel.view.tableview.TableViewOnclickListener;
import com.mivaro.smarthome.panel.view.timing.PopLocalTimingView;
import com.mivaro.smarthome.panel.view.timingmode.LocalTimingItem;
import com.mivaro.smarthome.panel.view.timingmode.TimingItem;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.panel.view.washimaintop.WashingMainTop;
import com.mivaro.smarthome.panel.view.whirlpoorcleaner.WhirlpoorCleanerView;
import com.mivaro.smarthome.utils.ChangeBangkeStateUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GetBangkeUrlUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered under this ARouter path, so other modules can open the panel by route string without
 * referring to the class.
 */
@Route(path = "/panelnew/PanelActivity")
public class PanelActivity extends BaseActivity
{
    private static final String TAG = "PanelActivity";


    /**
     * Mutex table rebuilt on every refreshView call: key name of a disabled widget maps to the
     * comma-separated snPropertyIds that currently disable it. It is static, so the most recent
     * refresh from any instance is what every reader sees.
     */
    public static Map<String, String> map;


    /**
     * Minimum gap in milliseconds passed to ClickUtils.isFastClick, so repeated taps on the
     * title's service button within this window are ignored.
     */
    private static final int DELAY_TIME = 300;

    /**
     * Device id read from the "mac_id" extra. It is matched as a substring inside host broadcast
     * payloads and passed with every command. In non-zero panel styles it is replaced by a fixed
     * constant once the template has keys.
     */
    public String mMacId;

    private TitleView mTitleView;
    private String mPreNickName;
    /**
     * Raw template JSON from the "template" extra. refreshView and the COM_TEMP case parse it
     * again each time they run, and the title refresh listener replaces it after a successful
     * reload.
     */
    public String jsonpanel;
    private String mDeviceCategory;
    private String modelDesc;
    private String categoryCode;
    private String mGwId;
    /**
     * Last status JSON for this device: first the "msg" extra, then each matching host broadcast.
     * It is forwarded to SettingActivity under "msg".
     */
    private String mDeviceStatus;
    private String mTemplateId;

    /**
     * Pixel value of mLineMarginTop. It is used as the top margin of every container and
     * subtracted in the controller panel's height arithmetic.
     */
    private int mLineMarginTopPx;
    /**
     * Full KeyItem objects found by doKey. The power item goes to WhirlpoorCleanerView, and the
     * temperature item's max bounds the precise temperature button.
     */
    private KeyItem mPowerKeyObj;
    private KeyItem mTempKeyObj;

    /**
     * Taken from the "panel_style" extra and 0 when absent. Zero uses the real device status and
     * shows the More menu. Any other value builds a synthetic state and shows a refresh button.
     * The value 1 also clears stored times on destroy and refreshes the cloud timer after the
     * timing page returns OK.
     */
    public int mPanelStyle = 0;

    private Gson gson = new Gson();

    private RelativeLayout mTitleContainerView;

    /**
     * Every BaseView created for the current layout, including ones not attached to the screen.
     * creatViewsByJson clears and refills it. refreshView and both broadcast receivers walk it.
     */
    private List<BaseView> listview = new ArrayList<>();

    /**
     * The same instance is handed out by getMessage and changed in place by click handlers, so
     * local edits show in the next refreshView before the device reports back.
     */
    public PushMessage message; //指令的集合

    /**
     * Theme color passed to widgets, dialogs and child screens. A valid template background
     * replaces it in creatViewsByJson.
     */
    public String bgColor = "#00B4FA";

    //底部控制区域的线距离上一块view的距离
    private int mLineMarginTop = 0;

    /**
     * Key names cached from the template: the power key is set by doKey from SN_POWER, the status
     * key only while building a flow panel (SN_STATUS), and the temperature key by doKey from
     * SN_TEMPERATURE.
     */
    private String mPowerKey = "";

    private String mStatusKey = "";

    private String mTempKey = "";

    public PanelInfo panelInfo;

    private LinearLayout rootview;
    private View bg;

    /**
     * Set just before each receiver is registered, so onDestroy unregisters only receivers that
     * were actually registered.
     */
    private boolean isRegisterStatus = false;

    private boolean isRegisterTimingStatus = false;

    private boolean isRegisterDeviceName = false;

    /**
     * Color handed to ScrollShow widgets. It takes the template background and then, when valid,
     * the TOP container's background, which is set before that container's widgets are built.
     */
    private String scrollShowBgColor = "#00B4FA";

    /**
     * The controller panel's MIDDLE container. The navigation bar observer grows or shrinks its
     * height by the bar height.
     */
    private ViewGroup fixXYview;

    private PopLocalTimingView popLocalTimingView;

    private ArrayList<String> skuCodeList;

    /**
     * 获取后台推送状态
     */
    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {

        // Handles status pushes from the host for any device. The payload is used only when it
        // contains this panel's mMacId as a substring; it then becomes both mDeviceStatus and the
        // shared message.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String msg = intent.getStringExtra("pushContext");
            if (!TextUtils.isEmpty(msg))
            {
                if (msg.contains(mMacId))
                {
                    mDeviceStatus = msg;
                    message = gson.fromJson(mDeviceStatus, PushMessage.class);
                    // Either a command-failure flag or a real-push flag closes the progress
                    // dialog, so a pending command never leaves the spinner showing once any
                    // answer arrives.
                    Boolean fail = intent.getBooleanExtra("cmd_fail", false);
                    if (fail)
                    {
                        hideProgressDialog();
                    }
                    boolean ispush = intent.getBooleanExtra("PUSH_IS_PUSH", false);
                    if (ispush)
                    {
                        hideProgressDialog();
                    }
                    // Refreshes every widget first. The local timer is then refreshed again
                    // separately, because it takes the whole message rather than a mutex entry.
                    refreshView(message);
                    if (listview != null)
                    {
                        // Stops at the first view tagged COM_LOCAL_TIMER, even if it turns out not
                        // to be a LocalTimingItem, so at most one local timer is refreshed per
                        // broadcast.
                        for (View view : listview)
                        {
                            String tag = (String) view.getTag();
                            if ("COM_LOCAL_TIMER".equals(tag))
                            {
                                if (view instanceof LocalTimingItem)
                                {
                                    ((LocalTimingItem) view).refreshView(message);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * 获取后台定时推送
     */
    private BroadcastReceiver mTimingReceiver = new BroadcastReceiver()
    {
        // Handles cloud timer pushes. Unlike the status receiver, it needs a non-empty content
        // extra and an exact match between the MAC_ID extra and mMacId; anything else is only
        // logged.
        @Override
        public void onReceive(final Context context, Intent intent) {
            String msg = intent.getStringExtra("content");
            String mcId = intent.getStringExtra("MAC_ID");
            LogX.e(TAG, "onReceive:msg=" + msg);
            LogX.e(TAG, "onReceive:mcId=" + mcId);
            if (!TextUtils.isEmpty(msg) && TextUtils.equals(mcId, mMacId))
            {
                if (listview != null)
                {
                    for (BaseView view : listview)
                    {
                        String tag = (String) view.getTag();
                        // Only the first view tagged COM_CLOUD_TIMER is refreshed.
                        // TimingItem.refresh reloads its own data, so the broadcast content is not
                        // passed to it.
                        if ("COM_CLOUD_TIMER".equals(tag))
                        {
                            if (view instanceof TimingItem)
                            {
                                ((TimingItem) view).refresh();
                            }
                            break;
                        }
                    }
                }
            }
            else
            {
                LogX.e(TAG, "onReceive:mcId=" + mcId + " mMacId = " + mMacId);
            }
        }
    };

    /**
     * Height in pixels of the virtual navigation bar. It is measured in onCreate and measured
     * again whenever the bar comes back, and it is the amount the middle container grows or
     * shrinks.
     */
    private int barHeight;
    /**
     * Last known state of the global setting. onChange compares against it, so a notification that
     * does not change the state never adds or removes the bar height twice.
     */
    private boolean navigationBarHidden;
    /**
     * Watches the global "navigationbar_is_min" setting, which is registered in onCreate on API 17
     * and later. When it flips, the middle container's height changes by barHeight to fill or free
     * the space the bar used.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            // Stays 0 below API 17, where Settings.Global is not available, so the bar is then
            // treated as shown.
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                navigationBarIsMin = Settings.Global.getInt(that.getContentResolver(),
                        "navigationbar_is_min", 0);
            }

            // Returns when the new value matches the stored flag. For example, two notifications
            // that both report 1 resize the view only once.
            if ((navigationBarIsMin == 1) == navigationBarHidden)
            {
                return;
            }
            navigationBarHidden = navigationBarIsMin == 1;
            LogX.d("00000000000000", "0------------------" + barHeight);
            // params is read only inside the fixXYview null checks below, so a null here is never
            // dereferenced.
            ViewGroup.LayoutParams params = fixXYview != null ? fixXYview.getLayoutParams() : null;
            // Worked example with a middle height of 1200 and barHeight 126: hiding the bar sets
            // 1326, and showing it again measures the bar and sets 1200 back, provided the bar
            // height has not changed.
            if (navigationBarIsMin == 1)
            {
                if (fixXYview != null)
                {
                    params.height = params.height + barHeight;
                    fixXYview.setLayoutParams(params);
                    LogX.d("00000000000000", "1------------------" + fixXYview.getLayoutParams().height + "----" +
                            params.height);

                }
            }
            else
            {
                // The bar height is measured again before shrinking, so the amount removed matches
                // the bar that is actually visible now.
                barHeight = getVirtualBarHeight();
                if (fixXYview != null)
                {
                    params.height = params.height - barHeight;
                    fixXYview.setLayoutParams(params);
                    LogX.d("00000000000000", "2------------------" + fixXYview.getLayoutParams().height + "----" +
                            params.height);

                }
            }
        }
    };


    /**
     * Order matters: the extras and template are parsed first (initData may finish the activity),
     * then the title and root views are created, then the layout is built from panelInfo, and only
     * after that are broadcast receivers attached, so pushes never reach an empty listview.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is set before setContentView, so the layout is inflated under the final
        // window flags.
        fullScreen(PanelActivity.this);
        setContentView(R.layout.activity_panel_main);
        setSwipeBackEnable(ChangeBangkeStateUtil.isSwipeBackEnable());
        initData();
        initTitle();
        initViews();
        loadPanelDatas();
        registerDeviceStatusReceiver();//接收状态通知广播
        registerTimingStatusReceiver();//接收定时通知广播
        // The observer is registered only where Settings.Global exists, matching the API check
        // inside onChange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            that.getContentResolver().registerContentObserver(Settings.Global.getUriFor
                    ("navigationbar_is_min"), true, mNavigationStatusObserver);
        }
        // 记录当前虚拟导航栏高度
        barHeight = getVirtualBarHeight();

        // Checked before registering because EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Releases everything onCreate attached: both receivers, the settings observer and the
     * EventBus subscription. It also clears simulated timer entries and calls
     * ChangeBangkeStateUtil.changeBangkeState.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDeviceStatusReceiver(); //接收状态通知广播
        unregisterTimingStatusReceiver(); //接收定时通知广播
        that.getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        clearTimerFromSimulation();
        ChangeBangkeStateUtil.changeBangkeState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Listens on the host status action. The flag is set before registration, so onDestroy knows
     * to unregister.
     */
    private void registerDeviceStatusReceiver() {
        isRegisterStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.host");
        registerAppReceiver(mReveiverFromHost, filter);
    }

    /**
     * Listens on the timing action, which mTimingReceiver handles with an exact device id check.
     */
    private void registerTimingStatusReceiver() {
        isRegisterTimingStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.timing");
        registerAppReceiver(mTimingReceiver, filter);
    }

    /**
     * From Android 13 (TIRAMISU) a runtime receiver must say whether it is exported.
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions. Older versions use the
     * two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            that.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            that.registerReceiver(receiver, filter);
        }
    }

    private void unregisterDeviceStatusReceiver() {
        if (isRegisterStatus) {
            that.unregisterReceiver(mReveiverFromHost);
        }
    }

    private void unregisterTimingStatusReceiver() {
        if (isRegisterTimingStatus) {
            that.unregisterReceiver(mTimingReceiver);
        }
    }

    /**
     * Only for panel style 1: writes empty strings to the two SharedPreferences entries named from
     * mMacId plus a fixed suffix, so the next simulated session starts without stored on and off
     * times.
     */
    private void clearTimerFromSimulation() {
        if (1 == mPanelStyle) {
            SPUtils.saveString(that, mMacId + ":开启时间", "");
            SPUtils.saveString(that, mMacId + ":关闭时间", "");
        }
    }

    /**
     * Delivered on the main thread, as the title view must be changed there. It updates both the
     * shown title and the name TitleView keeps as the previous nickname, and ignores null events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        if (event == null) {
            return;
        }
        mTitleView.setTitle(event.getName());
        mTitleView.setmPreNickName(event.getName());
    }

    /**
     * Picks special keys out of the template by snPropertyId: SN_POWER sets mPowerKey and
     * mPowerKeyObj, SN_TEMPERATURE sets mTempKey and mTempKeyObj, and SN_CS_CONTACT stores its
     * first K option in mTelPhone. A later key with the same id overwrites an earlier one, and
     * null or empty input changes nothing.
     */
    public void doKey(List<KeyItem> objs){
        if (objs != null && objs.size() > 0){
            for (int i = 0; i < objs.size(); i++){
                KeyItem keyItem = objs.get(i);
                if ("SN_POWER".equals(keyItem.getSnPropertyId())){
                    String powerKey = keyItem.getKey();
                    mPowerKeyObj = keyItem;
                    setmPowerKey(powerKey);
                }
                if ("SN_TEMPERATURE".equals(keyItem.getSnPropertyId())){
                    mTempKey = keyItem.getKey();
                    mTempKeyObj = keyItem;
                }
                if ("SN_CS_CONTACT".equals(keyItem.getSnPropertyId()))
                {
                    if (keyItem.getK() != null && keyItem.getK().size() > 0)
                    {
                        mTelPhone=keyItem.getK().get(0);
                    }
                }
            }
        }
    }


    /**
     * Fills the device fields from the intent and parses the template as
     * ShowApiResponse<PanelInfo>. It finishes the activity unless the parse succeeds, desc equals
     * "SUCCESS" and data is present. The "mOnShow" preference is reset to "0" before anything
     * else.
     */
    private void initData(){
        SPUtils.saveString(that, "mOnShow", "0");
        getExtraData();
        String jsondata=jsonpanel;
        PanelInfo building = null;
        ShowApiResponse<PanelInfo> buildingIndexResult = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(jsondata, new TypeToken<ShowApiResponse<PanelInfo>>() {}.getType());
        if (buildingIndexResult != null)
        {
            if ("SUCCESS".equals(buildingIndexResult.desc))
            {
                building = buildingIndexResult.data;
                if (building != null)
                {
                    panelInfo = building;
                    // Non-zero styles have no live status, so one state item is built per template
                    // key. The value is the first K option; without options it is the min, and
                    // without min it is "0". For example, K ["2","3"] gives "2", no K with min
                    // "16" gives "16", and keys with an empty name are skipped.
                    if (mPanelStyle != 0) {
                        List<KeyItem> kitems = building.getKeys();
                        if (kitems != null && kitems.size() > 0) {
                            // The device id is replaced by a fixed constant, so every later
                            // command and broadcast check uses that id rather than the intent's.
                            mMacId = "0000000000000000";
                            PushMessage temp = new PushMessage();
                            temp.setModId(mMacId);
                            List<PushMessageItem> tempList = new ArrayList<>();
                            for (int i = 0; i < kitems.size(); i++) {
                                String key = kitems.get(i).getKey();
                                String value = "";
                                if ((kitems.get(i).getK() == null || kitems.get(i).getK().size() <= 0)) {
                                    if (!TextUtils.isEmpty(kitems.get(i).getMin())) {
                                        value = kitems.get(i).getMin();
                                    } else {
                                        value = "0";
                                    }
                                } else {
                                    value = kitems.get(i).getK().get(0);
                                }
                                if (!TextUtils.isEmpty(key)) {
                                    tempList.add(new PushMessageItem(key, value));
                                }
                            }
                            temp.setStateSet(tempList);
                            message = temp;
                        }

                    } else {
                        // Style 0 takes its starting state from the status JSON passed as the
                        // "msg" extra.
                        message = gson.fromJson(mDeviceStatus, PushMessage.class);
                    }
                    // Returning here is the success path; falling through to finish is reached
                    // only when parsing fails or data is missing.
                    return;
                }
            }
        }
        that.finish();
    }

    /**
     * Creates the TitleView, sets it up from panelInfo and the panel style, and adds it to the
     * title container last, after all listeners and data are in place.
     */
    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);

        mTitleView.setBangkeServiceVisible();

        if (panelInfo != null) {
            // An empty template background gives a transparent title. Otherwise the color string
            // is passed through to TitleView.
            if (TextUtils.isEmpty(panelInfo.getBackgroud())) {
                mTitleView.setTitleBackgroud(R.color.transparent);
            } else {
                mTitleView.setTitleBackgroud(panelInfo.getBackgroud());
            }
        }

        mTitleView.setTitle(mPreNickName);

        // The service button is debounced by DELAY_TIME, then builds a URL from categoryCode,
        // mDeviceCategory and modelDesc (the "skuCodeList" extra) and opens it in the common web
        // view.
        mTitleView.setOnBangkeListener(new TitleView.OnBangkeListener() {
            @Override
            public void onBankeClick() {
                if (ClickUtils.isFastClick(DELAY_TIME)) {
                    return;
                }

                String mBankeUrl = GetBangkeUrlUtil.getBangkeUrl(categoryCode,mDeviceCategory,modelDesc);
                String temp = "mBankeUrl=" + mBankeUrl;
                ModuleManager.goToWebviewCommonActivity(mContext, mBankeUrl, true);
            }
        });

        mTitleView.setDatas(mMacId, mMacId, mPreNickName, mDeviceCategory, mGwId);
        // The More menu is filled from getMenuConfig(panelInfo) only for real devices (style 0).
        // Other styles hide it just below.
        if (mPanelStyle == 0)
        {
            mTitleView.setMoreDatas(AirDataUtils.getMoreData(that, getMenuConfig(panelInfo)));
        }
        mTitleView.setOnMoreListener(new TitleView.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleView.doMore();
            }
        });
        // Styles other than 0 show a refresh button that asks RefreshPanelManager for the template
        // by device category and template id. A good reply replaces jsonpanel and panelInfo and
        // rebuilds the layout through creatViewsByJson. A reply that does not parse, or whose desc
        // is not SUCCESS, finishes the activity.
        if (mPanelStyle != 0){
            mTitleView.setMoreGone();
            mTitleView.setRefreshVisibility();
            mTitleView.setOnRefreshListener(new TitleView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RefreshPanelManager panelManager=new RefreshPanelManager((MyBaseActivity)that);
                    panelManager.doPanel(mDeviceCategory, mTemplateId);
                    panelManager.setOnUpdateListener(new RefreshPanelManager.OnUpdateListener() {
                        @Override
                        public void onUpdate(String jsondata) {
                            String jsondata1=jsondata;
                            PanelInfo building = null;
                            ShowApiResponse<PanelInfo> buildingIndexResult = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(jsondata1, new TypeToken<ShowApiResponse<PanelInfo>>() {}.getType());
                            if (buildingIndexResult != null)
                            {
                                if ("SUCCESS".equals(buildingIndexResult.desc))
                                {
                                    building = buildingIndexResult.data;
                                    if (building != null)
                                    {
                                        jsonpanel = jsondata;
                                        panelInfo = building;
                                        creatViewsByJson(building);
                                        return;
                                    }
                                }
                            }
                            that.finish();
                        }
                    });
                }
            });
        }
        mTitleContainerView.addView(mTitleView);
    }



    /**
     * Finds the root and background views, converts the line margin to pixels, and sizes the
     * status bar spacer. The local barHeight here is the status bar height and does not touch the
     * navigation bar field.
     */
    private void initViews() {
        rootview = (LinearLayout) findViewById(R.id.rootview);
        bg = findViewById(R.id.bg);
        mLineMarginTopPx = (int) DensityUtils.dip2px(mLineMarginTop);
        View statusBar = findViewById(R.id.status_bar_view);
        int barHeight = ScreenUtils.getStatusBarHeight(that);
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight));
    }

    /**
     * Builds the first layout from the panelInfo that initData parsed.
     */
    private void loadPanelDatas() {
        creatViewsByJson(panelInfo);
    }

    /**
     * Applies the background, records special keys, then builds either a controller or a flow
     * layout into rootview and refreshes it from message. A null panel or empty panel type stops
     * early. Any type other than PANEL_TYPE_MODEL or PANEL_TYPE_FLOW builds nothing.
     */
    private void creatViewsByJson(PanelInfo building){
        if (building == null){
            LogX.e(TAG, "-----返回json面板结构为空-----");
            return;
        }
        String backgroud = building.getBackgroud();
        //如果json中的背景色有值就使用json的颜色值
        try {
            // Color.parseColor throws IllegalArgumentException on a malformed string. The catch
            // then falls back to the current bgColor, so a bad template color never crashes the
            // screen, and bgColor and scrollShowBgColor change only when parsing succeeds.
            if (!TextUtils.isEmpty(backgroud)) {
                bg.setBackgroundColor(Color.parseColor(backgroud));
                bgColor = backgroud;
                scrollShowBgColor = backgroud;
            } else {
                bg.setBackgroundColor(Color.parseColor(bgColor));
            }
        } catch (Exception e) {
            LogX.e(TAG, "---背景颜色错误--");
            bg.setBackgroundColor(Color.parseColor(bgColor));
        }

        // Copies the color finally used into baseBgColor, which the base class keeps.
        baseBgColor=bgColor;

        String type = building.getPanelType();
        if (TextUtils.isEmpty(type)){
            LogX.e(TAG, "-----面板结构类型为空-----");
            return;
        }
        //拿到数据
        List<ContainersItem> containers = building.getContainers();
        List<KeyItem> keys = building.getKeys();
        // doKey runs before any widget is built, because widget creation reads mPowerKey,
        // mPowerKeyObj, mTempKey and mTempKeyObj.
        if (keys != null && keys.size() > 0) {
            doKey(keys);
        }
        if (type.equals("PANEL_TYPE_MODEL")){
            if (containers != null){
                // Old views are removed and listview cleared before rebuilding, so a template
                // refresh does not stack a second layout or keep refreshing detached widgets.
                rootview.removeAllViews();
                listview.clear();
                List<BaseView> views=  creatControllerPanel(that, containers, keys, rootview);
                listview.addAll(views);
                refreshView(message);
            }else {
                LogX.e(TAG, "-----面板结构数据containers为空-----");
                return;
            }
        }else{
            // A flow panel needs the SN_STATUS key. If the device's current status value is
            // anything other than "1", the washing state screen opens and the method returns
            // before refreshing this layout.
            if (type.equals("PANEL_TYPE_FLOW")){
                if (containers != null){
                    rootview.removeAllViews();
                    listview.clear();
                    List<BaseView> views=creatProcessPanel(that, containers, keys, rootview);
                    listview.addAll(views);
                    KeyItem statusKey = null;
                    // The first key with snPropertyId SN_STATUS wins. A getter that throws is
                    // treated the same as a key without an id.
                    for (int i = 0; i < keys.size(); i++) {
                        String snProId = "";
                        try {
                            snProId = keys.get(i).getSnPropertyId();
                        } catch (Exception e) {

                        }
                        if (!TextUtils.isEmpty(snProId) && snProId.equals("SN_STATUS")) {
                            statusKey = keys.get(i);
                            mStatusKey = statusKey.getKey();
                            break;
                        }
                    }
                    // The mode is read from a state item literally named SN_MODE; if there are
                    // several, the last one wins. It is passed along to the washing state screen.
                    String mode = "";
                    for (PushMessageItem item : message.getStateSet())
                    {
                        String k = item.getState();
                        if (k.equals("SN_MODE"))
                        {
                            mode = item.getValue();
                        }
                    }
                    if (statusKey != null) {
                        for (PushMessageItem item : message.getStateSet()) {
                            String k = item.getState();
                            if (k.equals(statusKey.getKey())) {
                                String v = item.getValue();
                                // Example: status value "2" opens WashingStateActivity with
                                // request code 0 and returns; "1" stays on this panel and falls
                                // through to refreshView.
                                if (!v.equals("1"))
                                {
                                    Bundle bundle = IntentUtils.gotoWashingStateActivity(that, getmMacId(), getmPreNickName(), getmDeviceCategory(), mPanelStyle,mode);
                                    if (bundle != null) {
                                        startActivityForResultByProxy(WashingStateActivity.class.getName(), bundle, 0);
                                        return;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    refreshView(message);
                }else{
                    LogX.e(TAG, "-----面板结构数据containers为空-----");
                    return;
                }
            }
        }
    }

    /**
     * Shows the loading dialog only when the template's statusLoadingType is "1" and the caller
     * says this is a refresh. A missing panel does nothing.
     */
    public void showLoadingNeed(boolean isRefresh){
        if (panelInfo == null){
            return;
        }
        String loading = panelInfo.getStatusLoadingType();
        if ("1".equals(loading)){
            if (isRefresh)
            {
                displayProgressDialog("加载中...");
            }
        }
    }

    /**
     * Re-parses jsonpanel on every call, so the key list matches the latest template. It builds
     * the mutex map from the given message, refreshes every widget, opens the washing state screen
     * when the status key's value is not "1", then passes control to the base class. A failed
     * parse finishes the activity.
     */
    public void refreshView(PushMessage message)
    {
        if (TextUtils.isEmpty(jsonpanel))
        {
            LogX.e(TAG, "-----返回json面板结构为空-----");
        }
        ShowApiResponse<PanelInfo> buildingIndexResult = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(jsonpanel, new TypeToken<ShowApiResponse<PanelInfo>>() {}.getType());
        if (buildingIndexResult != null && "SUCCESS".equals(buildingIndexResult.desc))
        {
            PanelInfo building = buildingIndexResult.data;
            if (building != null)
            {
                building.getContainers();
                List<KeyItem> keys = building.getKeys();
                map = new HashMap<>();
                //按互斥属性记录：被互斥的key -> 触发互斥的snPropertyId（逗号分隔）
                for (PushMessageItem item : message.getStateSet())
                {
                    // Each state item is matched to the first template key with the same key name;
                    // the break after a match keeps one key per item.
                    for (int i = 0; i < keys.size(); i++)
                    {
                        KeyItem keyItem = keys.get(i);
                        String key = keyItem.getKey();
                        String snPropertyId = keyItem.getSnPropertyId();
                        if (!item.getState().equals(key))
                        {
                            continue;
                        }
                        String mutexProperty = keyItem.getMutexProperty();
                        if (!TextUtils.isEmpty(mutexProperty))
                        {
                            try
                            {
                                // mutexProperty is a JSON object from a value of this key to
                                // comma-separated target key names. Example: key snPropertyId
                                // SN_MODE, mutexProperty {"3":"K_A,K_B"}, current value "3" gives
                                // map K_A→SN_MODE and K_B→SN_MODE. A second disabling key SN_X on
                                // K_A makes it "SN_MODE,SN_X". Malformed JSON adds nothing.
                                JSONObject mutexObject = new JSONObject(mutexProperty);
                                Iterator<String> mutexKeys = mutexObject.keys();
                                while (mutexKeys.hasNext())
                                {
                                    String mutexKey = mutexKeys.next();
                                    String mutexValue = mutexObject.optString(mutexKey);
                                    if (!item.getValue().equals(mutexKey))
                                    {
                                        continue;
                                    }
                                    String[] targets = mutexValue.split(",");
                                    for (String target : targets)
                                    {
                                        if (TextUtils.isEmpty(map.get(target)))
                                        {
                                            map.put(target, snPropertyId);
                                        }
                                        else
                                        {
                                            map.put(target, map.get(target) + "," + snPropertyId);
                                        }
                                    }
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                        break;
                    }
                }
                // Each widget gets the mutex entry for its first state key, which is null when
                // nothing disables it. Widgets with no state array are not refreshed.
                for (BaseView view : listview)
                {
                    if (view.getState() != null && view.getState().length != 0)
                    {
                        String state = view.getState()[0];
                        view.onRefreshView(message, map.get(state));
                    }
                }
                String mode = "";
                for (PushMessageItem item : message.getStateSet())
                {
                    if (item.getState().equals("SN_MODE"))
                    {
                        mode = item.getValue();
                    }
                }
                // mStatusKey is set only while a flow panel is built, so this redirect only
                // applies to flow panels. It uses the same "1" test as creatViewsByJson, but does
                // not return early, so super.refreshView still runs.
                for (PushMessageItem item : message.getStateSet())
                {
                    if (!item.getState().equals(mStatusKey))
                    {
                        continue;
                    }
                    if (!item.getValue().equals("1"))
                    {
                        Bundle bundle = IntentUtils.gotoWashingStateActivity(that, getmMacId(), getmPreNickName(), getmDeviceCategory(), mPanelStyle, mode);
                        if (bundle != null)
                        {
                            startActivityForResultByProxy(WashingStateActivity.class.getName(), bundle, 0);
                        }
                    }
                    break;
                }
                // The base class gets the nickname, the freshly parsed panel and the message for
                // its own shared handling.
                super.refreshView(mPreNickName, building, message);
                return;
            }
        }
        LogX.e(TAG, "-----数据解析失败-----");
        that.finish();
    }

    /**
     * 控制型面板
     * @param building
     */
    public List<BaseView> creatControllerPanel(Context context, List<ContainersItem> building, List<KeyItem> keys, LinearLayout rootview) {
        //记录创建的view 最终几个构造出几个BaseView
        List<BaseView> views = new ArrayList<>();
        //创建顶部View
        LinearLayout topBackgroud = null;
        //创建中部view
        LinearLayout middleBackgroud = null;
        //创建底部View
        LinearLayout footerBackgroud = null;

        //控制底部列的数量
        int footerLen = 4;
        //底部覆盖的item数量
        int footerViewNum = 0;

        // Containers are handled in template order. Ones without an id or without components are
        // skipped. TOP, MIDDLE and FOOTER each get one LinearLayout that is held until the loop
        // ends, while any other id is added to rootview at once, so those appear above the three
        // fixed sections. A later container with a repeated id replaces the held reference.
        for (int i = 0; i < building.size(); i++){

            ContainersItem containers = building.get(i);

            String cid = containers.getContainerId();
            String bg = containers.getBackgroud();
            String image = containers.getImage();

            //判断CID是否存在
            if (TextUtils.isEmpty(cid))
            {
                continue;
            }

            //判断Component是否存在
            List<ComponentItem> component = containers.getComponent();
            if (component == null || component.size() == 0)
            {
                continue;
            }

            switch (cid){
                case "TOP":
                    String topbg = containers.getBackgroud();
                    // The template's integer alignment is turned into the string code that
                    // getLinearLayout maps to gravity and a tag.
                    topBackgroud = getLinearLayout(context, Integer.toString(containers.getContainerAlign()));
                    //颜色不合法
                    try {
                        if (!TextUtils.isEmpty(topbg)) {
                            topBackgroud.setBackgroundColor(Color.parseColor(topbg));
                            // The TOP color is stored before getViewList runs below, so a
                            // ScrollShow in this container is built with the TOP background.
                            scrollShowBgColor = topbg;
                        }
                    } catch (Exception e) {
                        LogX.e(TAG, "-------------颜色错误");
                    }

                    Object tag = topBackgroud.getTag();

                    List<BaseView> viewsList = getViewList(context, component, keys);
                    if (viewsList == null || viewsList.size() == 0)
                    {
                        // When no widget could be built the container is skipped. The layout has
                        // already been assigned, so an empty TOP strip is still added after the
                        // loop.
                        continue;
                    }

                    views.addAll(viewsList);
                    if (tag != null && !TextUtils.isEmpty(tag.toString()) && tag.toString().equals("centerRL")) {
                        for (int j = 0; j < viewsList.size(); j++) {
                            topBackgroud.addView(viewsList.get(j));
                        }
                    } else {
                        for (View view : viewsList) {
                            topBackgroud.addView(view);
                        }
                    }
                    break;
                case "MIDDLE":
                    String mgBg = containers.getBackgroud();
                    middleBackgroud = getLinearLayout(context, Integer.toString(containers.getContainerAlign()));
                    // The MIDDLE layout is remembered, so the navigation bar observer can later
                    // change its height.
                    fixXYview = middleBackgroud;
                    List<BaseView> mviews = getViewList(context, component, keys);
                    if (mviews == null || mviews.size() == 0)
                    {
                        continue;
                    }
                    views.addAll(mviews);
                    //颜色不合法
                    try {
                        // A missing or invalid color is caught, leaving the transparent background
                        // that getLinearLayout set.
                        middleBackgroud.setBackgroundColor(Color.parseColor(mgBg));
                    } catch (Exception e) {
                        LogX.e(TAG, "-------------颜色错误");
                    }
                    // With the centerRL tag, a weighted empty View is put between neighbouring
                    // widgets so the gaps share the spare width equally. Three widgets become
                    // widget, gap, widget, gap, widget.
                    if (middleBackgroud.getTag() != null && middleBackgroud.getTag().toString().equals("centerRL")) {
                        for (int j = 0; j < mviews.size(); j++) {
                            middleBackgroud.addView(mviews.get(j));
                            if (j != mviews.size() - 1) {
                                View space = new View(context);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                                        .MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                                space.setLayoutParams(params);
                                middleBackgroud.addView(space);
                            }
                        }
                    } else {
                        for (View view : mviews) {
                            middleBackgroud.addView(view);
                        }
                    }
                    break;
                case "FOOTER":
                    String footer = containers.getBackgroud();
                    footerBackgroud = getLinearLayout(context, Integer.toString(containers.getContainerAlign()));

                    List<BaseView> viewsIcon = getViewList(context, component, keys);
                    if (viewsIcon == null || viewsIcon.size() == 0)
                    {
                        continue;
                    }
                    views.addAll(viewsIcon);
                    //颜色不合法
                    try {
                        footerBackgroud.setBackgroundColor(Color.parseColor(footer));
                    } catch (Exception e) {
                        // The footer falls back to -1, the ARGB int for opaque white, when its
                        // color does not parse.
                        footerBackgroud.setBackgroundColor(-1);
                        LogX.e(TAG, "-------------颜色错误");
                    }

                    //如果是自定义view或未在json中设置container_column 就默认显示4列
                    if (viewsIcon.get(0) instanceof CustomItem)
                    {
                        footerLen = 4;
                    }
                    else
                    {
                        if (containers.getContainerColumn() > 0)
                        {
                            footerLen = containers.getContainerColumn();
                        }
                        else
                        {
                            footerLen = 4;
                        }
                    }

                    // The footer item count also drives the row count used in the height and
                    // animation maths below.
                    footerViewNum = viewsIcon.size();

                    // More items than columns become a vertical stack of rows. The total is
                    // rounded up to a multiple of footerLen with blank Views, so every cell keeps
                    // an equal width. Example: 6 items and 4 columns give allCount = 6 + (4 − 2) %
                    // 4 = 8, so row two holds two items and two blanks. 8 items add no blanks.
                    if (footerViewNum > footerLen) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                                .MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);


                        footerBackgroud.setOrientation(LinearLayout.VERTICAL);

                        int allCount = viewsIcon.size() + (footerLen - viewsIcon.size() % footerLen) % footerLen;
                        LinearLayout ll = null;
                        for (int m = 0; m < allCount; m++) {
                            View view;
                            if (m < viewsIcon.size())
                            {
                                view = viewsIcon.get(m);
                            }
                            else
                            {
                                view = new View(context);
                            }
                            // A new row starts at every multiple of footerLen. ll is never null at
                            // addView, because m = 0 always opens the first row.
                            if (m % footerLen == 0) {
                                ll = new LinearLayout(context);
                                ll.setLayoutParams(params);
                                footerBackgroud.addView(ll);
                            }
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                                    .MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            view.setLayoutParams(params2);
                            ll.addView(view);
                        }
                    }
                    else {
                        // Items that fit in one row are added straight into the horizontal footer
                        // with weight 1, so they split the width equally.
                        for (View view : viewsIcon) {
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                                    .MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            view.setLayoutParams(params2);
                            footerBackgroud.addView(view);
                        }
                    }
                    break;
                default:
                    // Containers with other ids get their own aligned strip, added to rootview
                    // right away.
                    LinearLayout defaultBackgroud = getLinearLayout(context, Integer.toString(containers.getContainerAlign()));
                    List<BaseView> defaultViews = getViewList(context, component, keys);
                    if (defaultViews == null || defaultViews.size() == 0)
                    {
                        continue;
                    }
                    else
                    {
                        views.addAll(defaultViews);
                        for (View view : defaultViews){
                            defaultBackgroud.addView(view);
                        }
                        rootview.addView(defaultBackgroud);
                    }
                    break;
            }
        }

        // The first ScrollShow in the top strip gets weight 1, so it takes the width left over by
        // its neighbours.
        if (topBackgroud != null){
            for (int i = 0; i < topBackgroud.getChildCount(); i++){
                View view = topBackgroud.getChildAt(i);
                if (view instanceof ScrollShow){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                    params.weight = 1f;
                    view.setLayoutParams(params);
                    break;
                }
            }
            // The fixed sections are appended in top, middle, footer order, after any strips added
            // during the loop.
            rootview.addView(topBackgroud);
        }

        if (middleBackgroud != null){
            rootview.addView(middleBackgroud);
        }

        if(footerBackgroud != null){
            rootview.addView(footerBackgroud);
        }

        DisplayMetrics dm = new DisplayMetrics();
        that.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        //获取状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        context.getResources().getDimensionPixelSize(resourceId);

        // AppInfo.statusBarHeight is used first. A zero value or any Throwable falls back to the
        // system status_bar_height dimension found through resourceId.
        int statusBarHeight;
        try {
            statusBarHeight = AppInfo.statusBarHeight;
            //没取到状态栏高度 采用系统资源取
            if (statusBarHeight == 0)
            {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        //取toolbar高度
        int actionBarHeight=(int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);

        // actionBarHeight above is 48 dp rounded to pixels; at density 3.0 that is 144.5, which
        // becomes 144 px. These accumulators start at zero, so missing sections count as zero
        // height.
        int bottomHeight = 0;
        int topHeight = 0;
        int contentHeight = 0;
        boolean shouldAm = false;

        if (topBackgroud != null)
        {
            // measure(0, 0) passes UNSPECIFIED for both sides, so this is the natural content
            // height before any real layout pass.
            topBackgroud.measure(0, 0);
            topHeight = topBackgroud.getMeasuredHeight();
        }

        if (middleBackgroud != null)
        {
            middleBackgroud.measure(0, 0);
            contentHeight = middleBackgroud.getMeasuredHeight();

        }

        // The footer layout is given 20 dp more than its measured height, and bottomHeight
        // includes that extra in the sums below.
        if(footerBackgroud != null){
            footerBackgroud.measure(0, 0);
            bottomHeight = footerBackgroud.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)footerBackgroud.getLayoutParams();
            params.height = bottomHeight + DensityUtils.dip2px(20);
            footerBackgroud.setLayoutParams(params);
            bottomHeight += DensityUtils.dip2px(20);
        }
        // Space left = screen − top − middle − footer − three line margins − action bar − status
        // bar. Example: 2000 − 400 − 600 − 500 − 0 − 144 − 72 = 284.
        if (footerViewNum != 0)
        {
            //还剩下多少
            int cpHeight = screenHeight - topHeight - contentHeight - bottomHeight - mLineMarginTopPx * 3 - actionBarHeight - statusBarHeight;
            //算出icon布局有多少行
            int lineNum = footerViewNum / footerLen + (footerViewNum % footerLen == 0 ? 0 : 1);
            // Row count is rounded up, so 6 items in 4 columns is 2 rows. With up to two rows and
            // space left (284 above), the middle grows to 884 so the footer meets the screen
            // bottom. With negative space the footer only gets the slide-in animation.
            if (lineNum <= 2)
            {
                if (cpHeight >= 0)
                {
                    if (middleBackgroud != null)
                    {
                        LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams)middleBackgroud.getLayoutParams();
                        nparams.height = contentHeight + cpHeight;
                        middleBackgroud.setLayoutParams(nparams);
                    }
                }
                else
                {
                    shouldAm = true;
                }
            }
            else
            {
                // With three or more rows, two rows' height plus one margin counts as the footer's
                // visible part. Example: footer 900, margin 0, 3 rows gives onlyHeight 300 and
                // change 600, and any remaining space goes to the middle. The slide animation
                // always runs in this branch.
                int onlyHeight = (bottomHeight - mLineMarginTopPx * 2) / lineNum;
                Float change = new Float(onlyHeight * 2 + mLineMarginTopPx);
                int cphoneHeight = screenHeight - topHeight - contentHeight - change.intValue() - mLineMarginTopPx * 3 - actionBarHeight - statusBarHeight;
                shouldAm = true;
                if (cphoneHeight >= 0)
                {
                    if (middleBackgroud != null)
                    {
                        LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams)middleBackgroud.getLayoutParams();
                        nparams.height = contentHeight + cphoneHeight;
                        middleBackgroud.setLayoutParams(nparams);
                    }
                }
            }
        }
        else
        {
            // Without footer items, the middle takes all the remaining space. A negative remainder
            // reduces its height below the measured content height.
            if(middleBackgroud != null){
                int cpHeight = screenHeight - topHeight - contentHeight - bottomHeight - mLineMarginTopPx * 3 - actionBarHeight - statusBarHeight;
                LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams)middleBackgroud.getLayoutParams();
                nparams.height = contentHeight + cpHeight;
                middleBackgroud.setLayoutParams(nparams);
            }
        }

        // The footer slides up from screenHeight to half a row above its place over 500 ms, then
        // drops back to 0 over 300 ms, giving a small overshoot. Example: footer 600, margin 0, 2
        // rows gives rightHeight 150. lineNum is at least 1, because this flag is only set when
        // there are footer items.
        if (shouldAm)
        {
            int lineNum = footerViewNum / footerLen + (footerViewNum % footerLen == 0 ? 0 : 1);

            int baidHeight = (bottomHeight - mLineMarginTopPx * 2);
            final int rightHeight = baidHeight / lineNum / 2;
            //初始化动画0会收起来 向上动画
            TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, (float)screenHeight, (float)(-rightHeight));
            translate.setDuration(500L);
            translate.setFillAfter(true);
            translate.setInterpolator(new DecelerateInterpolator());
            footerBackgroud.setAnimation(translate);
            footerBackgroud.startAnimation(translate);
            final LinearLayout finalLayout = footerBackgroud;

            // Posted with the same 500 ms delay as the first animation's length, so the
            // settle-back starts as the rise ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, (float)(-rightHeight), 0.0F);
                    translate.setDuration(300L);
                    translate.setFillAfter(true);
                    translate.setInterpolator(new AccelerateInterpolator());
                    finalLayout.setAnimation(translate);
                    finalLayout.startAnimation(translate);
                }
            }, 500L);
        }


        return views;
    }

    /**
     * 流程型面板的布局
     * @param context
     * @param building
     * @param keys
     * @param rootview
     */
    public List<BaseView> creatProcessPanel(Context context, List<ContainersItem> building, List<KeyItem> keys, LinearLayout rootview) {

        // The flow panel is a FrameLayout on top and a horizontal LinearLayout below. Only TOP and
        // MIDDLE containers are used, and any other id is passed over.
        List<BaseView> views = new ArrayList<>();

        FrameLayout topBackgroud = new FrameLayout(context);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(0, mLineMarginTopPx, 0, 0);
        topBackgroud.setLayoutParams(topParams);

        LinearLayout footerBackgroud = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mLineMarginTopPx, 0, 0);
        footerBackgroud.setBackgroundColor(0x0000);
        footerBackgroud.setLayoutParams(params);

        footerBackgroud.setOrientation(LinearLayout.HORIZONTAL);
        String alignState = "";
        for (int i = 0; i < building.size(); i++){

            ContainersItem containers = building.get(i);

            String topbg = containers.getBackgroud();
            String image = containers.getImage();
            String cid = containers.getContainerId();

            if (TextUtils.isEmpty(cid))
            {
                continue;
            }
            List<ComponentItem> component = containers.getComponent();
            switch (cid){
                case "TOP":
                    try {
                        if (!TextUtils.isEmpty(topbg)) {
                            topBackgroud.setBackgroundColor(Color.parseColor(topbg));
                        }
                    } catch (Exception e) {
                        LogX.e(TAG, "-------------颜色错误");
                    }

                    List<BaseView> ps = new ArrayList<>();
                    // alignState is the first state key of the first TOP widget and tells
                    // WashingMainTop what to line up with. If it cannot be read, the rest of this
                    // container is skipped: its widgets are already in views, but no
                    // WashingMainTop is built and nothing is attached.
                    if (component != null && component.size() > 0)
                    {
                        ps = getViewList(context, component, keys);
                        views.addAll(ps);
                        try
                        {
                            alignState = ps.get(0).getState()[0];
                        }
                        catch (Exception e)
                        {
                            LogX.e(TAG, "没有配置电源选项或电源位置配置不正确");
                            continue;
                        }
                    }

                    // WashingMainTop is added before the widgets. FrameLayout draws later children
                    // on top, so the widgets appear above it.
                    WashingMainTop washingMainTop = new WashingMainTop(context, alignState, image);
                    FrameLayout.LayoutParams backupParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    washingMainTop.setLayoutParams(backupParams);
                    topBackgroud.addView(washingMainTop);
                    views.add(washingMainTop);

                    // TOP widgets keep their own size and sit vertically centred at the right edge
                    // over the WashingMainTop.
                    for (View view : ps)
                    {
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        view.setLayoutParams(params2);
                        topBackgroud.addView(view);
                    }
                    break;
                case "MIDDLE":
                    try
                    {
                        if (!TextUtils.isEmpty(topbg))
                        {
                            footerBackgroud.setBackgroundColor(Color.parseColor(topbg));
                        }
                    }
                    catch (Exception e)
                    {
                        LogX.e(TAG, "-------------颜色错误");
                    }
                    // If MIDDLE contains a MyTableView, the first AddTableItem is handed to it and
                    // only the table is attached. The other widgets stay in views, so they are
                    // still refreshed, but are not on screen. Without a table, all widgets are
                    // added in order.
                    List<BaseView> viewsList = getViewList(context, component, keys);
                    views.addAll(viewsList);
                    MyTableView tempView = null;
                    for (BaseView view : viewsList)
                    {
                        if (view instanceof MyTableView)
                        {
                            tempView = (MyTableView) view;
                            break;
                        }
                    }
                    if (tempView != null)
                    {
                        for (View view : viewsList)
                        {
                            if (view instanceof AddTableItem)
                            {
                                tempView.addItem((AddTableItem) view);
                                break;
                            }
                        }
                        footerBackgroud.addView(tempView);
                    }
                    else
                    {
                        for (View view : viewsList){
                            footerBackgroud.addView(view);
                        }
                    }
                    break;
            }
        }
        // Top strip first, then the footer, below any views already in rootview.
        rootview.addView(topBackgroud);
        rootview.addView(footerBackgroud);

        // The first footer child decides the click wiring. A MyTableView item opens
        // SettingActivity with request code 100. The bundle carries the tapped item name as value,
        // the table's key, the raw status JSON, panel style, template and color, so that screen
        // can rebuild the same context.
        if (footerBackgroud.getChildAt(0) != null && footerBackgroud.getChildAt(0) instanceof MyTableView){
            final MyTableView tableView = (MyTableView)footerBackgroud.getChildAt(0);
            tableView.setTableViewOnclickListener(new TableViewOnclickListener() {
                @Override
                public void onItemOnclick(String itemName) {
                    LogX.e("------", "-------普通按钮------k="+itemName);
                    KeyItem keyItem = tableView.getKey();
                    String key = "";
                    String value = "";
                    if (keyItem != null)
                    {
                        key = keyItem.getKey();
                        value = itemName;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("mac_id", getmMacId());
                    bundle.putString("mc_name", getmPreNickName());
                    bundle.putString("device_category", getmDeviceCategory());
                    bundle.putString("key", key);
                    bundle.putString("value", value);
                    bundle.putString("msg", mDeviceStatus);
                    bundle.putInt("panel_style", mPanelStyle);
                    bundle.putString("jsonpanel", jsonpanel);
                    bundle.putString("bgColor", bgColor);
                    startActivityForResultByProxy(SettingActivity.class.getName(), bundle, 100);
                }
            });
        }
        else if (footerBackgroud.getChildAt(0) != null && footerBackgroud.getChildAt(0) instanceof UnpackButtonView)
        {
            // An UnpackButtonView in first position gets the same SettingActivity hand-off as a
            // table view, using its own key.
            final UnpackButtonView view = (UnpackButtonView)footerBackgroud.getChildAt(0);
            view.setUnpackButtonViewListener(new UnpackButtonView.UnpackButtonViewListener()
            {
                @Override
                public void onItemOnclick(String itemName)
                {
                    KeyItem keyItem = view.getKey();
                    String key = "";
                    String value = "";
                    if (keyItem != null)
                    {
                        key = keyItem.getKey();
                        value = itemName;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("mac_id", getmMacId());
                    bundle.putString("mc_name", getmPreNickName());
                    bundle.putString("device_category", getmDeviceCategory());
                    bundle.putString("key", key);
                    bundle.putString("value", value);
                    bundle.putString("msg", mDeviceStatus);
                    bundle.putInt("panel_style", mPanelStyle);
                    bundle.putString("jsonpanel", jsonpanel);
                    bundle.putString("bgColor", bgColor);
                    startActivityForResultByProxy(SettingActivity.class.getName(), bundle, 100);
                }
            });
        }

        // Every AddTableItem sends its first state key with the value "1". The JSON snapshot is
        // taken before the shared message is changed, because PanelCmdUtils.sendCmd gets both the
        // new and the old state. No refreshView follows here.
        for (View itemView : views){
            if (itemView instanceof AddTableItem){
                final AddTableItem addTableItem = (AddTableItem)itemView;
                addTableItem.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = addTableItem.getState()[0];
                        PushMessage currentMessage = getMessage();
                        String oldData = new Gson().toJson(currentMessage);
                        for (PushMessageItem pushItem : currentMessage.getStateSet()){
                            String k = pushItem.getState();
                            if (key.equals(k))
                            {
                                pushItem.setValue("1");
                                break;
                            }
                        }
                        String mcId = getmMacId();
                        String cmd = PanelCmdUtils.getCmd(key, "1");
                        String newData = new Gson().toJson(currentMessage);
                        PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newData, oldData);
                    }
                });
            }
        }

        // The first footer child is forced to a fixed 10000 px height at full width. The cast
        // below needs rootview's parent to be a ScrollView; its touch listener returns true, which
        // consumes the events and stops that ScrollView from scrolling on its own.
        LinearLayout.LayoutParams chirldParams  = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, 10000);
        footerBackgroud.getChildAt(0).setLayoutParams(chirldParams);

        ((ScrollView) rootview.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return views;
    }

    /**
     * Builds a horizontal, full-width, transparent strip (0x0000 has zero alpha) with the line
     * margin on top. Codes "1", "2" and "3" set left, right and centre gravity and a matching tag.
     * "4" sets only the centerRL tag that the callers check. Any other code sets no gravity and no
     * tag.
     */
    private LinearLayout getLinearLayout(Context context, String containerAlign) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mLineMarginTopPx, 0, 0);
        linearLayout.setBackgroundColor(0x0000);
        linearLayout.setLayoutParams(params);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(containerAlign)) {
            if (containerAlign.equals("1")) {
                linearLayout.setGravity(Gravity.LEFT);
                linearLayout.setTag("left");
            } else if (containerAlign.equals("3")) {
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setTag("center");
            } else if (containerAlign.equals("2")) {
                linearLayout.setGravity(Gravity.RIGHT);
                linearLayout.setTag("right");
            } else if (containerAlign.equals("4")) {
                linearLayout.setTag("centerRL");
            }
        }
        return linearLayout;
    }

    /**
     * Each component's com list holds string arrays of the form [widget type, comma-separated key
     * names]. Example: ["COM_LIST","K_MODE,K_X"] resolves two KeyItems and a two-entry state
     * array, then calls getView once. A null component list returns an empty list, and getView's
     * results are appended in order.
     */
    public List<BaseView> getViewList(Context context, List<ComponentItem> building, List<KeyItem> key){
        List<BaseView> views = new ArrayList<>();
        if (building == null)
        {
            return views;
        }
        for (int i = 0; i < building.size(); i++){
            ComponentItem componentItem = building.get(i);
            if (componentItem.getCom() != null && componentItem.getCom().size() > 0)
            {
                for (int j = 0; j < componentItem.getCom().size(); j++){
                    String[] keys = componentItem.getCom().get(j)[1].split(",");
                    List<KeyItem> KeyList = new ArrayList<>(keys.length);
                    for (int l = 0; l < keys.length; l++)
                    {
                        String name = keys[l];
                        boolean found = false;
                        // Key names are matched against KeyItem.getKey. add(l, …) puts each item
                        // at position l because the list grows one entry per name, so KeyList
                        // lines up with the names index for index.
                        for (int k = 0; k < ListUtils.getSize(key); k++)
                        {
                            boolean bool = key.get(k).getKey().equals(name) ? true : false;
                            if (bool)
                            {
                                KeyList.add(l, key.get(k));
                                found = true;
                                break;
                            }
                        }
                        if (!found)
                        {
                            LogX.e("CommonUtils", "--------没有找到组件对应的key-------" + name);

                            // A name missing from the template still gets a KeyItem, so widgets
                            // always receive one entry per name.
                            KeyItem defultKey = getDefultKey(name);
                            KeyList.add(l, defultKey);
                        }
                    }

                    String[] state = new String[keys.length];
                    // The state array follows the key names. A name with no state item in the
                    // current message leaves its slot null.
                    PushMessage nMessage = getMessage();
                    for (int l = 0; l < keys.length; l++)
                    {
                        String name = keys[l];
                        List<PushMessageItem> items = nMessage.getStateSet();
                        for (PushMessageItem item : items)
                        {
                            if (item.getState().equals(name))
                            {
                                state[l] = item.getValue();
                                break;
                            }
                        }
                    }

                    List<BaseView> views2 = getView(context, componentItem.getCom().get(j)[0], KeyList, state);
                    if (views2 != null){
                        for (int l = 0; l < views2.size(); l++){
                            views.add(views2.get(l));
                        }
                    }
                }
            }
        }
        return views;
    }

    /**
     * Builds a placeholder KeyItem for a key name the template does not declare. The two timer
     * names get fixed display names, and any other name keeps itself as key with a fixed label.
     */
    public KeyItem getDefultKey(String name)
    {
        KeyItem item = new KeyItem();
        if ("SN_CLOUD_TIMER".equals(name))
        {
            item.setKey("SN_CLOUD_TIMER");
            item.setName("定时");
        }
        else if ("SN_TIMER_OFF".equals(name))
        {
            item.setKey("SN_TIMER_OFF");
            item.setName("定时关机");
        }
        else
        {
            item.setKey(name);
            item.setName("未知");
        }
        return item;
    }

    /**
     * Creates the widget for one component type. Interactive cases share one pattern: take the
     * shared message, snapshot its JSON, set the new value on the matching state item, build the
     * command with PanelCmdUtils.getCmd, send both snapshots, then refresh. Any exception is
     * caught, so the result is empty for single-widget types. Unknown types get a plain BaseView.
     */
    public List<BaseView> getView(Context context, String com, List<KeyItem> key, String[] state)
    {
        List<BaseView> views = new ArrayList<>();
        try
        {
            BaseView view = null;
            switch (com)
            {
                case "COM_STATE":
                    //ScrollShow
                    view = new ScrollShow(context, key, scrollShowBgColor);
                    break;
                case "COM_POWER":
                    // PowerButton sends its own command. Its update callback refreshes the panel
                    // and records in Constants that the last action was power rather than child
                    // lock.
                    view = PowerButton.creator(context, key, getMessage(), getmMacId(), mPanelStyle).setOnUpdateListener(new PowerButton.OnUpdateListener()
                    {
                        @Override
                        public void update(PushMessage message)
                        {
                            refreshView(message);
                            Constants.POWER_CLICK = true;
                            Constants.LOCK_CLICK = false;
                        }
                    });
                    break;
                case "COM_LIST":
                    // Tapping opens a list picker when the item is usable. The current text is the
                    // item's own value, or the state value from build time when that is empty.
                    final ButtonItem item = new ButtonItem(context, key.get(0), bgColor);
                    item.setmOnPanelClickListener(new OnPanelClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (item.isCanuse())
                            {
                                String modeText = item.getValue();
                                if (TextUtils.isEmpty(modeText))
                                {
                                    modeText = state[0];
                                }
                                ListLayerManager manager = new ListLayerManager((Activity) context, getBgColor());
                                manager.show(key.get(0), modeText, getMessage(), new ListLayer.OnListener() {
                                    @Override
                                    public void onItemClick(int position)
                                    {
                                        String k = key.get(0).getKey();
                                        // The chosen position is read straight from the key's K
                                        // options. Example: K ["0","1","2"] and position 2 send
                                        // "2".
                                        String newValue = key.get(0).getK().get(position);
                                        PushMessage nMessage = getMessage();
                                        String oldMessage = new Gson().toJson(nMessage);
                                        for (PushMessageItem item : nMessage.getStateSet())
                                        {
                                            if (k.equals(item.getState()))
                                            {
                                                item.setValue(newValue);
                                                break;
                                            }
                                        }

                                        String mcId = getmMacId();
                                        String cmd = PanelCmdUtils.getCmd(k, newValue);
                                        String newmMessage = new Gson().toJson(nMessage);
                                        PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                        refreshView(nMessage);
                                    }

                                    @Override
                                    public void onCancel()
                                    {

                                    }
                                });
                            }
                        }
                    });
                    view = item;
                    break;

                case "COM_SWITCH":
                    // Tapping flips the value: the first K option different from the current value
                    // is sent. Example: K ["0","1"] with current "0" sends "1", and with current
                    // "1" sends "0".
                    final ButtonItemSwitch item2 = new ButtonItemSwitch(context, key.get(0), bgColor);
                    item2.setmOnPanelClickListener(new OnPanelClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (item2.isCanuse())
                            {
                                if (!TextUtils.isEmpty(key.get(0).getName()))
                                {
                                    // A key whose name is the child-lock label sets the lock flag
                                    // and clears the power flag in Constants before the command
                                    // goes out.
                                    if ("童锁".equals(key.get(0).getName()))
                                    {
                                        Constants.LOCK_CLICK = true;
                                        Constants.POWER_CLICK = false;
                                    }
                                }
                                String curValue = item2.getValue();
                                // Nothing is sent while the switch has no current value or the key
                                // is missing or unnamed.
                                if (TextUtils.isEmpty(curValue))
                                {
                                    return;
                                }

                                if (key == null || key.size() == 0) {
                                    return;
                                }

                                String targetKey = key.get(0).getKey();
                                if (TextUtils.isEmpty(targetKey)) {
                                    return;
                                }

                                String targetValue = null;
                                List<String> kOptions = key.get(0).getK();
                                for (int i = 0; i < kOptions.size(); i++) {
                                    if (!kOptions.get(i).equals(curValue)) {
                                        targetValue = kOptions.get(i);
                                        break;
                                    }
                                }

                                //发送指令，然后刷新界面
                                PushMessage nMessage = getMessage();
                                String oldMessage = new Gson().toJson(nMessage);
                                for (PushMessageItem item : nMessage.getStateSet()) {
                                    if (targetKey.equals(item.getState())) {
                                        item.setValue(targetValue);
                                        break;
                                    }
                                }

                                String mcId = getmMacId();
                                String cmd = PanelCmdUtils.getCmd(targetKey, targetValue);
                                String newmMessage = new Gson().toJson(nMessage);
                                PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                refreshView(nMessage);
                            }
                        }
                    });
                    view = item2;
                    break;
                case "COM_TEMP":
                    // The template is parsed again so CircularSeekView gets the full key list as
                    // well as its own key; the parsed data also replaces panelInfo.
                    String jsondata=jsonpanel;
                    ShowApiResponse<PanelInfo> buildingIndexResult = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(jsondata, new TypeToken<ShowApiResponse<PanelInfo>>() {}.getType());
                    if (buildingIndexResult == null || !"SUCCESS".equals(buildingIndexResult.desc) || buildingIndexResult.data == null)
                    {
                        that.finish();
                    }
                    panelInfo = buildingIndexResult.data;
                    List<KeyItem> keys = panelInfo.getKeys();
                    CircularSeekView seekView = new CircularSeekView(context, key, keys);
                    seekView.setmOnListener(new CircularSeekView.OnListener() {
                        // All three seek callbacks work the same way. A command goes out only when
                        // the serialized state changed, so dragging back to the current value, for
                        // example "26" to "26", sends nothing, but the panel is still refreshed.
                        @Override
                        public void onDown(String value) {
                            String k = key.get(0).getKey();
                            String newValue = value;

                            PushMessage nMessage = getMessage();
                            String oldMessage = new Gson().toJson(nMessage);
                            for (PushMessageItem item : nMessage.getStateSet())
                            {
                                if (k.equals(item.getState()))
                                {
                                    item.setValue(newValue);
                                    break;
                                }
                            }
                            String mcId = getmMacId();
                            String cmd = PanelCmdUtils.getCmd(k, newValue);
                            String newmMessage = new Gson().toJson(nMessage);
                            if (!newmMessage.equals(oldMessage))
                            {
                                PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                            }
                            refreshView(nMessage);
                        }

                        @Override
                        public void onUp(String value) {
                            String k = key.get(0).getKey();
                            String newValue = value;
                            PushMessage nMessage = getMessage();
                            String oldMessage = new Gson().toJson(nMessage);
                            for (PushMessageItem item : nMessage.getStateSet())
                            {
                                if (k.equals(item.getState()))
                                {
                                    item.setValue(newValue);
                                    break;
                                }
                            }

                            String mcId = getmMacId();
                            String cmd = PanelCmdUtils.getCmd(k, newValue);
                            String newmMessage = new Gson().toJson(nMessage);
                            if (!newmMessage.equals(oldMessage))
                            {
                                PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                            }
                            refreshView(nMessage);
                        }

                        @Override
                        public void onStopTrackingTouch(String value) {
                            String k = key.get(0).getKey();
                            String newValue = value;
                            PushMessage nMessage = getMessage();
                            String oldMessage = new Gson().toJson(nMessage);
                            for (PushMessageItem item : nMessage.getStateSet())
                            {
                                if (k.equals(item.getState()))
                                {
                                    item.setValue(newValue);
                                    break;
                                }
                            }

                            String mcId = getmMacId();
                            String cmd = PanelCmdUtils.getCmd(k, newValue);
                            String newmMessage = new Gson().toJson(nMessage);
                            if (!newmMessage.equals(oldMessage))
                            {
                                PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                            }
                            refreshView(nMessage);
                        }
                    });
                    view = seekView;
                    break;
                case "COM_CLOUD_TIMER":

                    String macId = getmMacId();
                    String bgcolor = getBgColor();
                    // The tag lets the timing receiver and onActivityResult find this item in
                    // listview.
                    final TimingItem timingItem = new TimingItem(context, macId, bgcolor, mPanelStyle);
                    timingItem.setTag("COM_CLOUD_TIMER");
                    timingItem.setmOnListener(new TimingItem.OnListener() {
                        @Override
                        public void onStatusResult(String timeKey, String timeValue) {
                            LogX.d("PanelActivity", "key=" + timeKey + ";value=" + timeValue);
                            if (listview.size() >= 0) {
                                for (BaseView view : listview) {
                                    if (view instanceof ScrollShow) {
                                        ((ScrollShow) view).setTimekey(timeKey);
                                        ((ScrollShow) view).setTimevalue(timeValue);
                                        ((ScrollShow) view).onRefreshView(message, null);
                                    }
                                }
                            }
                        }
                    });
                    timingItem.setmOnPanelClickListener(new OnPanelClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击事件
                            if (!HttpUtil.isNetworkConnected()) {
                                //网络连接不可用
                                Toast toast = Toast.makeText(context, "网络连接不可用，请检查您的手机网络！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("power_key", getmPowerKey());
                                    bundle.putString("device_id", getmMacId());
                                    bundle.putString("color_key", getBgColor());
                                    bundle.putString("pid", mDeviceCategory);
                                    bundle.putString("data", timingItem.getmData());
                                    bundle.putInt("panel_style", mPanelStyle);
                                    startActivityForResultByProxy(TimingStepOneActivity.class.getName(), bundle, 300);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    view = timingItem;
                    break;
                case "COM_LOCAL_TIMER":
                    PushMessage tempMessage = getMessage();
                    LocalTimingItem localTimingItem = new LocalTimingItem(context, getBgColor(), tempMessage);
                    // The tag lets the status receiver refresh this item with every host push.
                    localTimingItem.setTag("COM_LOCAL_TIMER");
                    localTimingItem.setOnLocalTimingListener(new LocalTimingItem.OnLocalTimingListener()
                    {
                        @Override
                        public void onClickConfim(String value)
                        {
                            PushMessage nMessage = getMessage();
                            String oldMessage = new Gson().toJson(nMessage);
                            if (nMessage != null)
                            {
                                List<PushMessageItem> vList = nMessage.getStateSet();
                                for (PushMessageItem item : vList)
                                {
                                    if ("SN_TIMER_OFF".equals(item.getState()))
                                    {
                                        item.setValue(value);
                                        break;
                                    }
                                }
                            }

                            String mcId = getmMacId();
                            String cmd = PanelCmdUtils.getCmd("SN_TIMER_OFF", value);
                            String newmMessage = new Gson().toJson(nMessage);
                            if (!newmMessage.equals(oldMessage))
                            {
                                PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                refreshView(nMessage);
                            }
                        }

                        @Override
                        public void leftCancel()
                        {

                        }
                    });
                    view = localTimingItem;
                    break;
                case "COM_AP":

                    // WhirlpoorCleanerView receives all its keys plus the power key and power
                    // KeyItem found by doKey.
                    WhirlpoorCleanerView item3 = new WhirlpoorCleanerView(context, key, mPowerKey, mPowerKeyObj);
                    item3.setmOnPanelClickListener(new OnPanelClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            PanelDialogManager dialogManager = new PanelDialogManager(context, getBgColor());
                            String message = "是否将滤网使用时间清零？";
                            dialogManager.show(false, message, "建议更换滤网后使用", true, "清零", new PanelDialog.OnListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    // Confirming looks up the reset key (SN_RESET_FILTER_MESH) and
                                    // the hours key (SN_FILTER_MESH_HOURS) by snPropertyId.
                                    // Without a reset key nothing is sent.
                                    KeyItem currentKey = null;
                                    KeyItem targetKey = null;
                                    if (key != null && key.size() > 0)
                                    {
                                        for (int i = 0; i < key.size(); i++)
                                        {
                                            if ("SN_RESET_FILTER_MESH".equals(key.get(i).getSnPropertyId()))
                                            {
                                                currentKey = key.get(i);
                                            }
                                            else if ("SN_FILTER_MESH_HOURS".equals(key.get(i).getSnPropertyId()))
                                            {
                                                targetKey = key.get(i);
                                            }
                                        }
                                    }

                                    if (currentKey == null)
                                    {
                                        return;
                                    }

                                    String currentKeyString = currentKey.getKey();
                                    List<String> skeyOptions = currentKey.getSnV();
                                    List<String> keyOptions = currentKey.getK();

                                    // The reset command value is "1" unless the key has exactly
                                    // two snV values and two K options. Then the K option at the
                                    // index where snV is "1" is used. Example: snV ["0","1"] with
                                    // K ["00","01"] sends "01".
                                    String actValue = "1";
                                    if (skeyOptions != null && skeyOptions.size() == 2)
                                    {
                                        for (int i = 0; i < skeyOptions.size(); i++)
                                        {
                                            if ("1".equals(skeyOptions.get(i)))
                                            {
                                                if (keyOptions != null && keyOptions.size() == 2)
                                                {
                                                    actValue = keyOptions.get(i);
                                                }
                                            }
                                        }
                                    }

                                    PushMessage nMessage = getMessage();
                                    String oldMessage = new Gson().toJson(nMessage);

                                    String targetKeyId = "";
                                    if (targetKey != null)
                                    {
                                        targetKeyId = targetKey.getKey();
                                    }
                                    // The hours state is set to "0" locally before sending, so the
                                    // view shows zero hours at once. Only this view is refreshed,
                                    // not the whole panel.
                                    for (PushMessageItem item : nMessage.getStateSet())
                                    {
                                        if (targetKeyId.equals(item.getState()))
                                        {
                                            item.setValue("0");
                                            break;
                                        }
                                    }

                                    String mcId = getmMacId();
                                    String cmd = PanelCmdUtils.getCmd(currentKeyString, actValue);
                                    String newmMessage = new Gson().toJson(nMessage);
                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                    item3.refreshView(nMessage);
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                        }
                    });
                    view = item3;
                    break;
                case "COM_UNPACK_LIST":
                    // Gets click handling only in a flow panel, where creatProcessPanel wires it
                    // to SettingActivity.
                    view = new MyTableView(context, key.get(0), bgColor);
                    break;
                case "COM_SLIDE":
                    final KeyItem keyItem = key.get(0);

                    // The seek layer's confirm callback writes the value into the KeyItem (value,
                    // command value and modified flag) and into the shared state, then sends and
                    // refreshes.
                    final CustomItem singleStringItem = new CustomItem(context, keyItem, bgColor);
                    singleStringItem.setmOnPanelClickListener(new OnPanelClickListener()
                    {

                        // These listener fields remember the last confirmed key and value. They
                        // are passed to the next seek layer before it is shown, so the first tap
                        // passes nulls and later taps pass the previous choice.
                        private String state;
                        private String newValue;

                        @Override
                        public void onClick(View view)
                        {
                            SeekbarLayerManager manager = new SeekbarLayerManager(that);
                            manager.setmColor(bgColor);
                            manager.setKeyItem(key.get(0));
                            manager.setmOnListener(new SeekbarLayer.OnListener()
                            {
                                @Override
                                public void onRight(int value)
                                {
                                    key.get(0).setValue(Integer.toString(value));
                                    key.get(0).setCmdValue(Integer.toString(value));
                                    key.get(0).setModify(true);

                                    PushMessage nMessage = getMessage();
                                    String oldMessage = new Gson().toJson(nMessage);
                                    String k = key.get(0).getKey();
                                    state = k;
                                    newValue = String.valueOf(value);
                                    List<PushMessageItem> vList = nMessage.getStateSet();
                                    for (PushMessageItem item : vList)
                                    {
                                        if (!TextUtils.isEmpty(state) && state.equals(item.getState()))
                                        {
                                            newValue = String.valueOf(value);
                                            item.setValue(newValue);
                                            break;
                                        }
                                    }

                                    String mcId = getmMacId();
                                    String cmd = PanelCmdUtils.getCmd(state, newValue);
                                    String newmMessage = new Gson().toJson(nMessage);
                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                    refreshView(nMessage);
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                            manager.setmModeKey(state);
                            manager.setmModeValue(newValue);
                            manager.show();
                        }
                    });
                    view = singleStringItem;
                    break;
                case "COM_UNPACK_LIST2":
                    // Builds one button per V option and adds them straight to views. view stays
                    // null, so the shared add at the end adds nothing more.
                    if (key == null || key.get(0) == null)
                    {
                        return views;
                    }

                    KeyItem keyItem2 = key.get(0);

                    if (keyItem2 != null)
                    {
                        List<String> vOptions = keyItem2.getV();
                        List<String> kOptions = keyItem2.getK();
                        List<String> iOptions = keyItem2.getIcon();

                        if (kOptions == null || vOptions == null)
                        {
                            return views;
                        }

                        // Before each CustomItem is made, keyItem2's K, V and Icon are set to that
                        // option's single entries, so each button shows one option. The loop reads
                        // options from the lists captured before the loop. The icon is optional
                        // per index.
                        int num = vOptions.size();
                        for (int i = 0; i < num; i++)
                        {
                            List<String> keyList = new ArrayList<>();
                            List<String> valueList = new ArrayList<>();
                            List<String> iconList = new ArrayList<>();
                            keyList.add(kOptions.get(i));
                            valueList.add(vOptions.get(i));
                            if (iOptions != null && iOptions.get(i) != null)
                            {
                                iconList.add(iOptions.get(i));
                            }
                            keyItem2.setK(keyList);
                            keyItem2.setV(valueList);
                            keyItem2.setIcon(iconList);
                            CustomItem imageItem2 = new CustomItem(context, keyItem2, bgColor);
                            imageItem2.setmOnPanelClickListener(new OnPanelClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Every button of this group sends Constants.NEW_VALUE for the
                                    // group's key; which button was tapped does not change the
                                    // value.
                                    PushMessage nMessage = getMessage();
                                    String oldMessage = new Gson().toJson(nMessage);
                                    String k = key.get(0).getKey();
                                    String newValue = Constants.NEW_VALUE;
                                    List<PushMessageItem> vList = nMessage.getStateSet();
                                    for (PushMessageItem item : vList) {
                                        if (!TextUtils.isEmpty(k) && k.equals(item.getState())) {
                                            item.setValue(newValue);
                                            break;
                                        }
                                    }

                                    String mcId = getmMacId();
                                    String cmd = PanelCmdUtils.getCmd(k, newValue);
                                    String newmMessage = new Gson().toJson(nMessage);
                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                    refreshView(nMessage);
                                }
                            });
                            views.add(imageItem2);
                        }
                    }
                    break;
                case "COM_UNPACK_LIST_POPUP":
                    if (key.get(0) != null)
                    {
                        final KeyItem keyItem1 = key.get(0);

                        final CustomItem singleStringItem1 = new CustomItem(context, keyItem1, bgColor);
                        singleStringItem1.setmOnPanelClickListener(new OnPanelClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirmation dialog is shown only for a named key. On
                                // confirm, Constants.NEW_VALUE is sent for the key.
                                if (!TextUtils.isEmpty(key.get(0).getName()))
                                {
                                    PanelDialogManager panelDialogManager = new PanelDialogManager(context, bgColor);
                                    panelDialogManager.show(false, "是否确认执行" + key.get(0).getName() + "？", null, true
                                            , "取消", "确定", new PanelDialog.OnListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PushMessage nMessage = getMessage();
                                                    String oldMessage = new Gson().toJson(nMessage);
                                                    String k = key.get(0).getKey();
                                                    String newValue = Constants.NEW_VALUE;
                                                    List<PushMessageItem> vList = nMessage.getStateSet();
                                                    for (PushMessageItem item : vList) {
                                                        if (!TextUtils.isEmpty(k) && k.equals(item.getState())) {

                                                            item.setValue(newValue);
                                                            break;
                                                        }
                                                    }

                                                    String mcId = getmMacId();
                                                    String cmd = PanelCmdUtils.getCmd(k, newValue);
                                                    String newmMessage = new Gson().toJson(nMessage);
                                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                                    refreshView(nMessage);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                            }
                        });
                        view = singleStringItem1;
                    }
                    break;
                case "COM_BUTTON":
                    // SN_TEMP_SHIFT keys become a precise temperature button. Any other
                    // snPropertyId becomes an AddTableItem, whose click is wired later in
                    // creatProcessPanel.
                    if (key.get(0).getSnPropertyId().equals("SN_TEMP_SHIFT"))
                    {
                        final KeyItem keyItem3 = key.get(0);

                        final PreciseControl twoLineImageTextItem = new PreciseControl(context, keyItem3, bgColor, false);
                        twoLineImageTextItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (twoLineImageTextItem.isCanuse())
                                {
                                    PushMessage nMessage = getMessage();
                                    String oldMessage = new Gson().toJson(nMessage);
                                    float temp = 0;
                                    List<PushMessageItem> vList = nMessage.getStateSet();
                                    for (PushMessageItem item : vList)
                                    {
                                        if (!TextUtils.isEmpty(mTempKey) && mTempKey.equals(item.getState()))
                                        {
                                            // CommonUtils.addFloat gets the current value, a step
                                            // of 0.1 and the temperature key's max, which is "0"
                                            // when missing. If the result equals the current
                                            // value, the handler returns without sending.
                                            float current = CommonUtils.string2Float(item.getValue());
                                            String max = "0";
                                            if (mTempKeyObj != null)
                                            {
                                                max = mTempKeyObj.getMax();
                                                if (max == null)
                                                {
                                                    max = "0";
                                                }
                                            }
                                            temp = CommonUtils.addFloat(current, 0.1F, max);
                                            if (temp == current)
                                            {
                                                return;
                                            }
                                            item.setValue(String.valueOf(temp));
                                            break;
                                        }
                                    }
                                    String mcId = getmMacId();
                                    String cmd = PanelCmdUtils.getCmd(mTempKey, String.valueOf(temp));
                                    String newmMessage = new Gson().toJson(nMessage);
                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                    refreshView(nMessage);
                                }
                            }
                        });
                        view = twoLineImageTextItem;

                    }
                    else
                    {
                        view = new AddTableItem(context, key.get(0), bgColor);
                    }
                    break;
                case "COM_RANGE":
                    final ButtonItem rangeItem = new ButtonItem(context, key.get(0), bgColor);
                    rangeItem.setmOnPanelClickListener(new OnPanelClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The range picker is given the field message directly, and the
                            // confirmed data key becomes the new state value.
                            CircularListLayerManager manager = new CircularListLayerManager((Activity) context);
                            manager.setmColor(getBgColor());
                            manager.setKeyItem(key.get(0));
                            manager.setmPushMessage(message);
                            manager.setmOnListener(new CircularListLayer.OnListener()
                            {
                                @Override
                                public void onConfirm(CircularListLayer.Data data)
                                {
                                    if (data == null)
                                    {
                                        return;
                                    }

                                    String currentKey = key.get(0).getKey();
                                    String newK = data.getKey();

                                    PushMessage nMessage = getMessage();
                                    String oldMessage = new Gson().toJson(nMessage);
                                    for (PushMessageItem item : nMessage.getStateSet())
                                    {
                                        if (currentKey.equals(item.getState()))
                                        {
                                            item.setValue(newK);
                                            break;
                                        }
                                    }

                                    String mcId = getmMacId();
                                    String cmd = PanelCmdUtils.getCmd(currentKey, newK);
                                    String newmMessage = new Gson().toJson(nMessage);
                                    PanelCmdUtils.sendCmd(context, mPanelStyle, mcId, cmd, newmMessage, oldMessage);
                                    refreshView(nMessage);
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                            manager.show();
                        }
                    });
                    view = rangeItem;
                    break;
                case "COM_UNPACK_ICON_LIST":
                    view =  UnpackButtonView.creator(context, key.get(0));

                    break;
                case "COM_IMAGE":
                    // ImageShow is built with the display width in pixels so it can size its
                    // image.
                    DisplayMetrics dm = new DisplayMetrics();
                    that.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int widthPixels = dm.widthPixels;
                    KeyItem keyItem4 = key.get(0);
                    ImageShow imageItem3 = new ImageShow(context, keyItem4, widthPixels);
                    view = imageItem3;
                    break;
                default:
                    view = new BaseView(context);
                    break;
            }
            // view can be null here for COM_UNPACK_LIST_POPUP with a null key and for
            // COM_UNPACK_LIST2, which adds its own buttons.
            if (view != null)
            {
                views.add(view);
            }

        }
        catch (Exception e)
        {

        }
        return views;
    }

    /**
     * Returns the shared instance itself; callers that change its items change what refreshView
     * and later commands see.
     */
    public PushMessage getMessage() {
        return message;
    }

    public String getBgColor(){
        return bgColor;
    }

    /**
     * Version code of this app's own package, or -1 if the lookup throws. getExtraData compares it
     * with 240.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = that.getPackageManager().getPackageInfo(that.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    public String getmDeviceCategory() {
        return mDeviceCategory;
    }

    public String getmMacId() {
        return mMacId;
    }

    public String getmPreNickName() {
        return mPreNickName;
    }

    public String getmPowerKey() {
        return mPowerKey;
    }

    public void setmPowerKey(String key) {
        this.mPowerKey = key;
    }

    /**
     * Copies the launch extras into fields; a null intent leaves them all unset. The gateway id
     * comes from SmartDeviceManager, and a failed lookup leaves mGwId null.
     */
    private void getExtraData() {
        Intent intent = that.getIntent();
        if (intent != null) {
            mMacId = intent.getStringExtra("mac_id");
            mPreNickName = intent.getStringExtra("mc_name");
            mDeviceCategory = intent.getStringExtra("device_category");
            mDeviceStatus = intent.getStringExtra("msg");
            categoryCode=intent.getStringExtra("categoryId");
            modelDesc = intent.getStringExtra("skuCodeList");

            //版本号不低于240时才取网关id
            if (getVersionCode() >= 240)
            {
                try
                {
                    SmartDeviceInfo info = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                    if (info != null)
                    {
                        mGwId = info.getGwId();
                    }
                }
                catch (Exception e)
                {

                }
            }

            // mDeviceId is set to the intent's device id before any change to mMacId, so the base
            // class sees the real id.
            mDeviceId = mMacId;

            // Panel style defaults to 0, the real-device mode, when the extra is absent.
            mPanelStyle = intent.getIntExtra("panel_style", 0);
            mTemplateId = intent.getStringExtra("template_id");
            jsonpanel = intent.getStringExtra("template");
        }
    }

    /**
     * Request 300 is the timing setup screen. With RESULT_OK in style 1, the first cloud timer
     * item reloads. Any other request that returns RESULT_GOTO_DEVICELIST closes the panel as
     * well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                if (1 == mPanelStyle) {
                    //模拟模式下设置定时后，刷新云定时组件
                    if (listview != null) {
                        for (BaseView view : listview) {
                            String tag = (String) view.getTag();
                            if ("COM_CLOUD_TIMER".equals(tag)) {
                                if (view instanceof TimingItem) {
                                    ((TimingItem) view).refresh();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
       else if(resultCode==IntentUtils.RESULT_GOTO_DEVICELIST){
            that.finish();
        }
    }

    /**
     * Computes the navigation bar height as the display's real height, from getRealMetrics called
     * by reflection, minus its usable height. Example: 2340 real and 2214 usable give 126. Any
     * reflection failure returns 0.
     */
    public int getVirtualBarHeight()
    {
        WindowManager windowManager = (WindowManager) that.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int vh = 0;
        try
        {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            int realHeight = outMetrics.heightPixels;
            vh = realHeight - display.getHeight();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vh;
    }
}
