/*
 * Drives the home tab of the host activity: it shows the current family's name and background, the
 * weather, a service-message marquee, the home-page scenes and a device pager split into room
 * tabs, and keeps them in step with the server and the local database. A refresh first asks for
 * the family list, and its reply on mHandler picks the current family, then starts the scene,
 * device and weather requests. Device and room views are rebuilt from database reads. Receivers
 * and database observers registered in onViewCreated either refresh at once or set flags that
 * onResume consumes. mFamilyId must be set before device or scene requests, which return early
 * while it is empty.
 */
package com.mivaro.smarthome.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;
import com.mivaro.iot.mqttclientlib.utils.MQTTPushSubHandler;
import com.mivaro.iot.mqttclientlib.utils.SmarthomePushUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.GetWeatherReq;
import com.mivaro.smarthome.bean.GetWeatherResp;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.SwitchFamilyResp;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Group;
import com.mivaro.smarthome.bean.scene.SceneExecuteReq;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scene.SetHomePageListReq;
import com.mivaro.smarthome.bean.suningopen.PullStateReq;
import com.mivaro.smarthome.commonlib.db.manager.CircleMessageManager;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.HomeSwitchFamilyResponseHandler;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.controler.scene.SceneExecuteTask;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.http.task.PullStateTask;
import com.mivaro.smarthome.http.task.QueryWeatherTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.sqlite.dao.Family;
import com.mivaro.smarthome.sqlite.dao.ServiceNum;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.ui.device.HomeSoundBoxListAdapter;
import com.mivaro.smarthome.ui.device.HouseDeviceFragment;
import com.mivaro.smarthome.ui.device.HouseDeviceViewPagerAdapter;
import com.mivaro.smarthome.ui.device.HouseSceneAdapter;
import com.mivaro.smarthome.ui.devicemanage.DeviceManageDetialsActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceCanAddActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.homemaneger.NewGuideHomeActivity;
import com.mivaro.smarthome.ui.homemaneger.RoomManagerActivity;
import com.mivaro.smarthome.ui.homemaneger.bean.CreateFamilyBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.smarthome.ui.homemaneger.bean.HomeListBean;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.ui.homemaneger.helper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.smarthome.ui.housescene.SceneAllActivity;
import com.mivaro.smarthome.ui.housescene.SceneExecuteStatus;
import com.mivaro.smarthome.ui.housescene.SceneNewModifyActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.myTab.MyServiceActivity;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.ui.myTab.message.adapter.ServiceItemAdapter;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.dialog.DeviceOfflineDialog;
import com.mivaro.suningopen.RequestUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseTabFragment extends Fragment implements View.OnClickListener, DeviceClickUtils.DeviceCallBack, OnStartDragListener {
    private static final String TAG = "HouseTabFragment";

    /**
     * Request code for opening SceneAllActivity from the last scene tile. onActivityResult reruns
     * refresh only when that activity returns RESULT_OK.
     */
    private static final int CODE_REQUEST_ALL_SCENE = 21862;
    /**
     * The what value passed to setHomePageList in saveHomepageScene. The save result therefore
     * comes back on mHandler and is routed to doSenen, which shows a success or failure toast.
     */
    private static final int CODE_SET_HOMEPAGE_LIST = 152;
    private View mView;
    /**
     * Set in onCreate by casting getActivity(), so this fragment can only be hosted by
     * SmartHomeTabActivity; any other host makes the cast throw. Nearly every method uses it for
     * resources, dialogs, receivers and starting activities.
     */
    private SmartHomeTabActivity mActivity;
    private HouseDeviceViewPagerAdapter mDeviceViewPagerAdapter;
    private HomeAdminManager mManager;
    private HorizontalScrollView mRoomTabHSView;
    private RelativeLayout mRoomTabBgView;
    private LinearLayout mSceneRootView;
    private TextView mTvSceneTitle;
    private NestedScrollView mNoDeviceRootView;
    private AppBarLayout mAppBarLayoutView;
    private AppBarLayout.LayoutParams mCollapsingToolbarLayoutParams;
    private CollapsingToolbarLayout mCollapsingToolbarLayoutView;
    private String mToken;
    private String userId;
    private String mLechangeUserPwd;
    private String mPhoneNo;
    private String mNickName;
    private String mName;
    private String mDeviceMac;
    /**
     * Id of the selected family as a string. refreshCurrentFamily writes it, and logout sets it to
     * an empty string. requestDeviceList and requestScene return early while it is empty, and the
     * database reads in getDeviceList and getRoomList are keyed on it. It must therefore be set
     * before any of them runs.
     */
    private String mFamilyId;
    private String mFamilyName;
    private TextView mFamilyNameView;
    private View mDropdownView;
    /**
     * The entry of mFamilys chosen by refreshFamily. refreshCurrentFamily copies its id, name,
     * background and city into the fields around it, and updateFamily edits it in place when the
     * family is changed on another screen.
     */
    private HomeBean mCurrentFamily;
    private String mFamilyBG;
    private ImageView mFamilyBgView;
    private String mFamilyCity;
    private String mCurrentCity;
    private List<HomeBean> mFamilys;
    /**
     * Devices of the current family, read from the local database by refreshDevice. It is null
     * when logged out or when there is no family id. deleteNoDeviceGroup reads it to decide which
     * rooms to keep, so it has to be reloaded before the room list.
     */
    private ArrayList<SmartDeviceInfo> mDeviceList;
    /**
     * Rooms shown as tabs and pager pages. getRoomList puts a synthetic group at index 0, with id
     * -1 and the name 全部. The list is null when logged out.
     */
    private List<UserDeviceGruop> mRoomList;
    private ListView mSoundListView;
    private ViewPager mDeviceViewPager;
    private LinearLayout mHasDeviceRootView;
    private LinearLayout mTitleRootView;
    private LinearLayout mRoomTabRootView;
    /**
     * Device targeted by the long-press popup actions handled in onClick, by the rename dialog and
     * by the delete request. Each of them reads this field instead of taking the device as an
     * argument.
     */
    private SmartDeviceInfo mLongClickItem;
    private RecyclerView mSceneListView;
    /**
     * mPopWindow is the device action popup that dismissPopup closes. mPopupWindow is the family
     * picker; showSoundBoxListView builds it on first use and reuses it on later taps.
     */
    private PopupWindow mPopWindow;
    private PopupWindow mPopupWindow;
    private String mModelId;
    private String mModelType;
    private String mDeviceCategoryName;
    private RelativeLayout mToolbarView;
    private HomeSoundBoxListAdapter mHomeSoundBoxListAdapter;
    /**
     * Connectivity receiver that only logs. It is registered in onViewCreated and unregistered in
     * onDestroy.
     */
    private NetChangeReceiver mNetChangeReceiver;
    private RefreshLayout mRefreshLayoutView;
    private String mIconUrl;
    private View mAddDeviceView;
    private PopupWindow mAddMorePopupWindow;
    private TextView mTvWeather;
    private TextView mTvOutDoorTemp;
    private ImageView mIvWeather;
    private TextView mTvPM;
    private DeviceOfflineDialog deviceOfflineDialog;
    private MarqueeView mMarqueeView;
    /**
     * Three placeholder scenes with ids 0, 1 and 2, filled by setDefaultScenes. refresh and
     * refreshScene show them instead of the server's scenes while no user is logged in.
     */
    private List<SceneBean> mDefaultSceneBeans = new ArrayList<>();
    /**
     * Marquee lines, built in step with mServiceDateBeanList from mServiceList. The marquee click
     * handler looks up entries in both lists with the clicked position, so clearMarqueeView and
     * setMarQueeView always rebuild them together.
     */
    private List<CharSequence> mMarqueeViewInfos = new ArrayList<>();
    private RelativeLayout mNoConnectLayout;
    private HouseSceneAdapter mHouseSceneAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private Vibrator mVibrator;
    private ImageView ivRedDot;
    private List<ServiceDataBean> mServiceDateBeanList = new ArrayList<>();
    private List<ServiceNum> mServiceList = new ArrayList<>();
    private TextView tvStartAddDesc;
    /**
     * Database observer for the service-message table, registered in onViewCreated. On what 987,
     * the code all four observers here react to, it rebuilds the marquee from the local database.
     */
    private Handler mServiceNumHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 987:
                    getLatestServiceFromLocal();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Start time of the last refreshDevice call, used only to log how long the database read took.
     */
    private long timeStart;
    private TextView sitPrdTv;
    /**
     * 在执行创建、修改场景、删除场景、全场景排序时，值设为true
     */
    private boolean isOperScene = false;
    /**
     * Only raises isOperScene. onResume re-requests the home-page scene list once, however many
     * scene operations were broadcast while the fragment was away.
     */
    private final BroadcastReceiver operSceneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.mivaro.smarthome.scene.oper".equals(action)) {
                isOperScene = true;
            }
        }
    };

    /**
     * Raised by a login broadcast and cleared the first time mHandler handles 1024 after it. The
     * extra sendSub call therefore happens once per login.
     */
    private boolean isUseSubAfterLogin = false;

    /**
     * Reloads the tab for the newly logged-in user. It refreshes userId from the app's user bean,
     * arms the two device-refresh delay flags and starts a refresh.
     */
    private final BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "loginSuccessReceiver:action=" + action);
            if ("com.mivaro.smarthome.login.success".equals(action)) {
                if (ApplicationUtils.getInstance().getUserBean() != null) {
                    userId = ApplicationUtils.getInstance().getUserBean().userId;
                }
                // With both flags set, the first device-table notification after login refreshes
                // at once even with more than ten devices; mDeviceUpdateHandler has the full
                // trace.
                isDelayRefreshDevices = true;
                isFirstReceiveDeviceState = true;
                refresh();

                isUseSubAfterLogin = true;
            }
        }
    };
    /**
     * Returns the tab to its logged-out look. The family is cleared, the name and background go
     * back to defaults and the dropdown is hidden. The marquee is rebuilt with the login prompt,
     * and the device views are reset from a database read that now yields nothing.
     */
    private final BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "logoutSuccessReceiver:action=" + action);
            if ("com.mivaro.Logout".equals(action)) {
                userId = null;
                mDropdownView.setVisibility(View.GONE);
                setFamilyName("我的家");
                // An empty id makes the device and scene requests return early until a new family
                // list has been loaded.
                mFamilyId = "";
                ApplicationUtils.getInstance().setmCurrentFamilyId(mFamilyId);
                // With no user bean, refresh only loads the weather for the saved location and
                // shows the default scenes.
                refresh();
                getLatestServiceFromLocal();
                // With no user, getDeviceList and getRoomList both return null. This call
                // therefore clears the room tabs, hides the pager and shows the empty-state view.
                refreshDevice(true);
                ApplicationUtils.getInstance().savePreferencesString("FamilyBackgroundImg", " ");
                // setFamilyBg falls back to its default image for any name it does not list.
                setFamilyBg("");
                // Emptying the list sends doDropdownView into its first branch. That branch hides
                // the arrow but keeps the title clickable, so a tap opens the login screen.
                if (!ListUtils.isEmpty(mFamilys)) {
                    mFamilys.clear();
                    doDropdownView();
                }
                ivRedDot.setVisibility(View.GONE);
                mAddDeviceView.setVisibility(View.VISIBLE);
                tvStartAddDesc.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Handles an unbound device; the content extra is a JSON object holding mcId and unBindFlag.
     * The family is refreshed and a toast names the device if it is still in the local table. The
     * device's push topic is then dropped and the device list is requested again.
     */
    private final BroadcastReceiver mDeviceUnbindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "deviceUnbindReceiver:action=" + action);
            if ("com.mivaro.smarthome.device.unbind".equals(action)) {
                String content = intent.getStringExtra("content");
                refresh();
                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        String mcId = jsonObject.optString("mcId");
                        if (!TextUtils.isEmpty(mcId)) {
                            SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mcId);
                            if (smartDeviceInfo != null) {
                                String deviceName = smartDeviceInfo.getName();
                                String unBindFlag = jsonObject.optString("unBindFlag");
                                // Flag 3 shows the control-revoked toast only while
                                // isShowUnBindTrip is true, which is between onResume and onStop.
                                // Flag 1 shows the unbound toast in any state, and other flags
                                // show nothing.
                                if (!TextUtils.isEmpty(deviceName) && isShowUnBindTrip && "3".equals(unBindFlag)) {
                                    ToastUtil.showToast(mActivity, deviceName + "的控制权被收回", Toast.LENGTH_SHORT);
                                } else if (!TextUtils.isEmpty(deviceName) && "1".equals(unBindFlag)) {
                                    ToastUtil.showToast(mActivity, deviceName + "设备已被解绑", Toast.LENGTH_SHORT);
                                }
                            }
                            // The topic is dropped whenever mcId is present, even if no local row
                            // was found for it.
                            SmarthomePushUtils.actionUnSubTopic(mActivity, mcId);
                        }
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "deviceUnbindReceiver:设备解绑响应体解析异常：" + e.toString());
                }
                requestRoomList();
            }
        }
    };
    /**
     * Main result dispatcher. The tasks and helpers in this class post to it with a what code, and
     * the switch routes each code. The progress dialog is hidden before any case runs, so every
     * result ends a pending loading state.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mActivity.hideProgressDialog();
            switch (msg.what) {
                // Re-queries the user's bound devices and re-subscribes the push topics. After a
                // login it also repeats the MQTT subscription once, through isUseSubAfterLogin.
                case 1024:
                    stopRefresh();
                    requestUserAndProductPro();
                    subTopicAfterChange();
                    if (isUseSubAfterLogin) {
                        isUseSubAfterLogin = false;
                        sendSub();
                    }
                    break;
                case 1025:
                    stopRefresh();
                    break;
                case -100:
                    stopRefresh();
                    break;
                case 100:
                    stopRefresh();
                    requestDeviceList();
                    break;
                // 1803 is the code requestScene passes to queryHomePageList, so msg.obj here is
                // the home-page scene list that refreshScene receives.
                case 1803:
                    stopRefresh();
                    refreshScene(msg.obj);
                    break;
                // requestFamilyList posts 291 on success and 292 on failure. On failure the
                // weather is still loaded, using whatever city the last selected family left in
                // mFamilyCity.
                case 291:
                    handleMsgGetFamilySuccess(msg);
                    break;
                case 292:
                    stopRefresh();
                    getWeatherInfoFromServer();
                    break;
                // sendModifyDeviceName posts 1540 and 1541. 1541 shows the server's msg text when
                // there is one, and the default rename-failure string otherwise. The isAdded
                // checks keep resources from being read after the fragment is detached.
                case 1540:
                    mActivity.hideProgressDialog();
                    if (isAdded()) {
                        mActivity.displayToast(mActivity.getResources().getString(R.string.device_rename_success));
                    }
                    break;
                case 1541:
                    mActivity.hideProgressDialog();
                    if (isAdded()) {
                        mActivity.displayToast(
                                TextUtils.isEmpty((String) msg.obj) ? mActivity.getResources().getString(R.string.device_rename_fail) :
                                        (String) msg.obj);
                    }
                    break;
                case 1547:
                    mActivity.hideProgressDialog();
                    break;
                // Shows msg.obj as the error text, falling back to the default delete-failure
                // string when it is empty.
                case 1548:
                    mActivity.hideProgressDialog();
                    if (isAdded()) {
                        mActivity.displayToast(
                                TextUtils.isEmpty((String) msg.obj) ? mActivity.getResources().getString(R.string.device_delete_fail) :
                                        (String) msg.obj);
                    }
                    break;
                // getWeatherInfoFromServer posts 1029 and 1030. 1029 carries the data string,
                // which is first parsed into the app-wide weather fields. 1030 only redraws
                // whatever those fields already hold.
                case 1029:
                    if (msg.obj != null) {
                        jsonWeatherData((String) msg.obj);
                    }
                    setWeatherData();
                    break;
                case 1030:
                    setWeatherData();
                    break;
                // The type checks mean a missing or wrong-typed payload stores 0 or an empty
                // string as the next sync point instead of throwing.
                case 1037:
                    ServiceUtils.saveServiceSyncTime(mActivity, msg.obj != null && msg.obj instanceof Long ? (Long) msg.obj : 0L);
                    break;
                case 1061:
                    CircleMessageManager.saveNewSyncTime(mActivity, msg.obj != null && msg.obj instanceof String ? (String) msg.obj : "");
                    break;
                case CODE_SET_HOMEPAGE_LIST:
                    doSenen(msg.obj);
                    break;
                case 1035:
                    refreshDevice(false);
                    break;
                // 1039 is the debounced message posted by mDeviceUpdateHandler. It rebuilds both
                // the rooms and the devices; 1035 rebuilds devices only.
                case 1039:
                    refreshDevice(true);
                    break;
                // Posted ten seconds after a bind-success broadcast; handleMsgPullDeviceState
                // decides whether anything is sent.
                case 1028:
                    handleMsgPullDeviceState();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Toasts the outcome of saving the home-page scene order. Code 0 means success, any other code
     * means failure, and a null result shows nothing.
     */
    void doSenen(Object obj) {
        SceneUpdateRes res = (SceneUpdateRes) obj;
        if (res != null) {
            if ("0".equals(res.getCode())) {
                displayToast("操作成功");
            } else {
                displayToast("操作失败");
            }
        }
    }

    /**
     * 解决延迟刷新设备列表问题
     */
    private boolean isDelayRefreshDevices = false;
    /**
     * 解决延迟刷新设备列表问题
     */
    private boolean isFirstReceiveDeviceState = true;
    /**
     * Observer for the smart-device table. Each notification cancels any pending 1039 and posts a
     * new one, so a burst of notifications collapses into one refresh. With ten or fewer devices
     * the delay is 0. With more, the delay is 4000 ms, except just after login. Then the first
     * notification goes out at once and clears isFirstReceiveDeviceState. The second clears
     * isDelayRefreshDevices and waits 4000 ms, like every later one.
     */
    private final Handler mDeviceUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogX.d(TAG, "mDeviceUpdateHandler");
            switch (msg.what) {
                case 987:
                    // 设备较多时延迟刷新，避免频繁刷新列表
                    int size = mDeviceList == null ? 0 : mDeviceList.size();
                    long delay = 0;
                    if (size > 10) {
                        if (isDelayRefreshDevices) {
                            if (isFirstReceiveDeviceState) {
                                isFirstReceiveDeviceState = false;
                            } else {
                                isDelayRefreshDevices = false;
                                delay = 4000;
                            }
                        } else {
                            delay = 4000;
                        }
                    }
                    // Example with 15 devices and no login flags set: notifications at 0 s and 1 s
                    // produce a single refresh at 5 s, because the one scheduled for 4 s is
                    // removed.
                    mHandler.removeMessages(1039);
                    mHandler.sendEmptyMessageDelayed(1039, delay);
                    break;
            }
        }
    };
    /**
     * 绑定设备成功之后，等待一段时间(10s)再拉取设备数据，避免刚完成绑定，拉不到设备数据
     */
    private boolean isBindDeviceSuccess = false;
    /**
     * Marks a just-finished bind, refreshes the family right away and schedules a one-off device
     * state pull.
     */
    private final BroadcastReceiver mBindDeviceSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "bindDeviceSuccessReceiver:action=" + action);
            if ("com.mivaro.smarthome.bind.device.success".equals(action)) {
                isBindDeviceSuccess = true;
                refresh();
                // handleMsgPullDeviceState acts only if isBindDeviceSuccess is still true, and it
                // clears the flag. Two bind broadcasts within ten seconds therefore lead to one
                // pull; the second delayed message finds the flag cleared and does nothing.
                mHandler.sendEmptyMessageDelayed(1028, 10000);
            }
        }
    };

    /**
     * Builds a state-pull request from the last bind response kept by DeviceBindBaseManager,
     * copying its id and model. If that JSON is absent, the request is serialized without those
     * fields. If parsing throws, the body keeps its initial value. In every case the task still
     * runs.
     */
    private void handleMsgPullDeviceState() {
        if (isBindDeviceSuccess) {
            isBindDeviceSuccess = false;
            String result = "";
            try {
                Gson gson = new Gson();
                PullStateReq pullStateReqAll = new PullStateReq();
                BindRespBean bindRespBean = gson.fromJson(DeviceBindBaseManager.getInstance().getBindDeviceResJson(), BindRespBean.class);
                if (bindRespBean != null) {
                    pullStateReqAll.setDeviceId(bindRespBean.getId());
                    pullStateReqAll.setModelId(bindRespBean.getModel());
                }
                result = gson.toJson(pullStateReqAll);
            } catch (Exception e) {
                LogX.e(TAG + "：绑定结果解析错误：", String.valueOf(e));
            }

            PullStateTask pullStateTask = new PullStateTask();
            pullStateTask.setHeadersTypeAndParamBody(1, result);
            pullStateTask.execute();
        }
    }

    /**
     * Handles a loaded family list. refreshFamily runs first because it sets mFamilyId, which the
     * scene, device and weather calls after it depend on.
     */
    private void handleMsgGetFamilySuccess(Message msg) {
        stopRefresh();
        refreshFamily((HomeListBean) msg.obj);
        if (isSwitchFamily) {
            isSwitchFamily = false;
        }
        requestScene();
        requestRoomList();
        getWeatherInfoFromServer();

        if (ApplicationUtils.getInstance().getUserBean() != null) {
            HomeListBean homeListBean = null;
            try {
                homeListBean = (HomeListBean) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new-family guide opens only for a logged-in user whose has_family preference was
            // never saved and whose list has no family with adminFlag 1. requestFamilyList saves
            // has_family before posting 291 whenever the list is non-empty. So the guide can only
            // follow a family list that parsed but came back empty.
            boolean hasFamily = ApplicationUtils.getInstance().readPreferencesBoolean("has_family", false);
            if (!hasFamily && homeListBean != null) {
                List<HomeBean> familes = homeListBean.getFamilys();
                List<HomeBean> adminFlags = new ArrayList<>();
                for (int i = 0; i < ListUtils.getSize(familes); i++) {
                    if ("1".equals(familes.get(i).getAdminFlag())) {
                        adminFlags.add(familes.get(i));
                    }
                }
                if (adminFlags == null || adminFlags.size() == 0) {
                    Intent intent = new Intent(mActivity, NewGuideHomeActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Applies an edit broadcast to the family on screen; edits to any other family are ignored. A
     * changed name or background is updated locally. A changed city is stored and also reloads the
     * family list, but only when mCurrentFamily is set.
     */
    private void updateFamily(CreateFamilyBean.FamilyBean m) {
        if (m == null) {
            return;
        }
        String familyId = String.valueOf(m.getFamilyID());
        if (TextUtils.isEmpty(familyId) || !familyId.equals(mFamilyId)) {
            return;
        }

        String newFamilyName = m.getFamilyName();
        if (!TextUtils.isEmpty(newFamilyName)) {
            if (!newFamilyName.equals(this.mFamilyName)) {
                setFamilyName(newFamilyName);
                if (mCurrentFamily != null) {
                    mCurrentFamily.setFamilyName(newFamilyName);
                }
            }
        }

        String newFamilyCity = m.getFamilyCity();
        if (!TextUtils.isEmpty(newFamilyCity)) {
            if (!newFamilyCity.equals(this.mFamilyCity)) {
                mFamilyCity = newFamilyCity;
                if (mCurrentFamily != null) {
                    mCurrentFamily.setFamilyCity(newFamilyCity);
                    requestFamilyList();
                }
            }
        }

        String newFamilyBG = m.getFamilyBG();
        if (!TextUtils.isEmpty(newFamilyBG)) {
            if (!newFamilyBG.equals(mFamilyBG)) {
                setFamilyBg(newFamilyBG);
                if (mCurrentFamily != null) {
                    mCurrentFamily.setFamilyBG(newFamilyBG);
                }
            }
        }
    }

    /**
     * isSwitchFamily is set by modifyFamilyReceiver and cleared in handleMsgGetFamilySuccess.
     * mSwitchFamilyId names the family that refreshFamily must select on its next run;
     * refreshFamily clears it after one use.
     */
    private boolean isSwitchFamily;
    private String mSwitchFamilyId;

    /**
     * After a family is created, its id becomes the one to select and the family list is reloaded,
     * so refreshFamily lands on the new family.
     */
    private void addFamily(CreateFamilyBean.FamilyBean m) {
        if (m == null) {
            return;
        }
        mSwitchFamilyId = String.valueOf(m.getFamilyID());
        if (!TextUtils.isEmpty(mSwitchFamilyId)) {
            requestFamilyList();
        }
    }

    /**
     * After a deletion, picks the neighbour to switch to: the next family, or the previous one
     * when the deleted family was last. With A, B, C, deleting either A or C selects B. Deleting
     * the only family leaves mSwitchFamilyId as it was, and nothing is requested if that value is
     * empty.
     */
    private void delFamily(CreateFamilyBean.FamilyBean m) {
        if (m == null) {
            return;
        }
        String familyId = String.valueOf(m.getFamilyID());
        if (mFamilys != null && !mFamilys.isEmpty()) {
            int index = -1;
            for (int i = 0; i < mFamilys.size(); i++) {
                if (!TextUtils.isEmpty(familyId) && familyId.equals(String.valueOf(mFamilys.get(i).getFamilyId()))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                if (index == mFamilys.size() - 1) {
                    index--;
                    if (index >= 0) {
                        mSwitchFamilyId = String.valueOf(mFamilys.get(index).getFamilyId());
                    }
                } else {
                    index++;
                    if (index < mFamilys.size()) {
                        mSwitchFamilyId = String.valueOf(mFamilys.get(index).getFamilyId());
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(mSwitchFamilyId)) {
            requestFamilyList();
        }

    }

    /**
     * Callback from DeviceClickUtils.DeviceCallBack; this fragment does nothing with it.
     */
    @Override
    public void after(int i) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Reads the active network only to log its state; it triggers no refresh.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            boolean isNetworkConnected = false;
            boolean isAvailable = false;
            if (networkInfo != null) {
                isNetworkConnected = networkInfo.isConnected();
                isAvailable = networkInfo.isAvailable();
            }
            LogX.d(TAG, "onReceive:isNetworkConnected=" + isNetworkConnected + ";isAvailable=" + isAvailable);
        }
    }

    private void registerNetReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null) {
            mActivity.unregisterReceiver(mNetChangeReceiver);
        }
    }

    /**
     * Any router device-state broadcast that arrives with an intent refreshes the whole tab. The
     * content extra is read but not used.
     */
    private BroadcastReceiver mReceiverFromRouterDeviceState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                intent.getStringExtra("content");
                refresh();
            }
        }
    };

    public static HouseTabFragment newInstance() {
        HouseTabFragment fragment = new HouseTabFragment();
        return fragment;
    }

    /**
     * Asks for service messages newer than the last saved sync time, and results are delivered to
     * mHandler. Exceptions are only logged, so a failure here does not stop refresh.
     */
    private void getServices() {
        try {
            //获取上次请求成功的时间
            long syncTime = ServiceUtils.getServiceSyncTime(mActivity);
            RequestUtils.getServices(syncTime, mHandler);
        } catch (Exception e) {
            LogX.e(TAG, "getServices:e=" + e);
        }
    }

    /**
     * Same pattern for circle messages, keyed on the sync time that CircleMessageManager keeps.
     */
    private void getCircles() {
        try {
            String syncTime = CircleMessageManager.getNewSyncTime(getContext());
            RequestUtils.queryDynamicList(syncTime, mHandler);
        } catch (Exception e) {
            LogX.e(TAG, "getServices:e=" + e);
        }
    }

    /**
     * Rebuilds the device pages from the local database. The device list is read before the rooms
     * because deleteNoDeviceGroup filters rooms by the devices in mDeviceList. When isRefreshRoom
     * is false, the previous mRoomList is passed to the adapter unchanged.
     */
    private void refreshDevice(boolean isRefreshRoom) {
        timeStart = System.currentTimeMillis();
        LogX.e("耗时测试", "开始获取设备列表");
        mDeviceList = getDeviceList();
        LogX.e("耗时测试", "获取设备列表时间" + (System.currentTimeMillis() - timeStart));
        if (isRefreshRoom) {
            refreshRoom();
        }
        mDeviceViewPagerAdapter.setFragments(mRoomList, mDeviceList);
        mDeviceViewPagerAdapter.notifyDataSetChanged();
        // An empty or null device list shows the empty-state view. The pager and room strip are
        // hidden with INVISIBLE, which keeps their space in the layout.
        if (mDeviceList == null || mDeviceList.isEmpty()) {
            /*
             * 没有设备时，使得AppBarLayout处于展开状态
             */
            mAppBarLayoutView.setExpanded(true, false);
            showNoDeviceView();
            hideHasDeviceView();
        } else {
            showHasDeviceView();
            hideNoDeviceView();
        }
    }

    private void refreshRoom() {
        mRoomList = getRoomList();
        setRoomTab(mRoomList);
    }

    /**
     * Reads the current user and caches the admin manager, the host activity and the vibrator;
     * view work waits for onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogX.d(TAG, "onCreate");
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        mManager = HomeAdminManager.getInstance();
        mActivity = (SmartHomeTabActivity) getActivity();
        mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Stops any vibration started by a drag when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mVibrator.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");
        mView = inflater.inflate(R.layout.fragment_house_tab, container, false);
        initView();
        return mView;
    }

    /**
     * Default scenes are built before refresh, because a logged-out refresh displays them.
     * refreshFromLocal first paints the cached families and devices, and refresh then asks the
     * server. Each observer and receiver registered here is released in onDestroy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.d(TAG, "onViewCreated");
        setDefaultScenes();
        refreshFromLocal();
        refresh();
        DbSingleton.getSingleton().regObserver(this, mModifyDeviceNameDBHandler, DbSingleton.TableName.MODIFIY_DEVICE_NAME);
        DbSingleton.getSingleton().regObserver(this, mDeleteDeviceDBHandler, DbSingleton.TableName.DEL_DEVICE);
        DbSingleton.getSingleton().regObserver(this, mDeviceUpdateHandler, DbSingleton.TableName.SMART_DEVICE_INFO);
        DbSingleton.getSingleton().regObserver(this, mServiceNumHandler, DbSingleton.TableName.SERVICE_NUM);

        IntentFilter intentFilterLoginSuccess = new IntentFilter("com.mivaro.smarthome.login.success");
        mActivity.registerReceiver(loginSuccessReceiver, intentFilterLoginSuccess);
        IntentFilter intentFilterLotout = new IntentFilter("com.mivaro.Logout");
        mActivity.registerReceiver(logoutSuccessReceiver, intentFilterLotout);
        IntentFilter intentFilterDeviceUnbind = new IntentFilter("com.mivaro.smarthome.device.unbind");
        mActivity.registerReceiver(mDeviceUnbindReceiver, intentFilterDeviceUnbind);
        IntentFilter intentFilterBindDevice = new IntentFilter("com.mivaro.smarthome.bind.device.success");
        mActivity.registerReceiver(mBindDeviceSuccessReceiver, intentFilterBindDevice);
        IntentFilter intentFilterContentService = new IntentFilter("com.mivaro.smarthome.content.service");
        mActivity.registerReceiver(contentServiceReceiver, intentFilterContentService);
        IntentFilter intentFilterModifyGroup = new IntentFilter("com.mivaro.smarthome.refresh.device.modify.group");
        mActivity.registerReceiver(modifyGroupReceiver, intentFilterModifyGroup);
        IntentFilter intentFilterModifyName = new IntentFilter("com.mivaro.smarthome.modify.device.name");
        mActivity.registerReceiver(modifyDeviceNameReceiver, intentFilterModifyName);
        IntentFilter intentFilterModifyFamily = new IntentFilter("android.change.home.info");
        mActivity.registerReceiver(modifyFamilyReceiver, intentFilterModifyFamily);
        IntentFilter intentFilterOperScene = new IntentFilter("com.mivaro.smarthome.scene.oper");
        mActivity.registerReceiver(operSceneReceiver, intentFilterOperScene);
        //circle
        IntentFilter intentFilterCircle = new IntentFilter("com.mivaro.smarthome.circle.message");
        mActivity.registerReceiver(contentServiceReceiver, intentFilterCircle);

        registerNetReceiver();

        IntentFilter intentFilterRouterState = new IntentFilter();
        intentFilterRouterState.addAction("com.mivaro.smarthome.router.device.state");
        mActivity.registerReceiver(mReceiverFromRouterDeviceState, intentFilterRouterState);
        ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
        // Subscribes to push topics on every view creation, whether or not a user is logged in.
        sendSub();

        // 获取本地最新几条服务通知消息
        getLatestServiceFromLocal();

        showSitOrPrd();
    }

    /**
     * 显示sit、prd
     */
    private void showSitOrPrd() {
        // Shows an environment label for SIT and PRE builds and hides it for PRD. Any other value
        // leaves the label as the layout defines it.
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
            sitPrdTv.setVisibility(View.GONE);
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            sitPrdTv.setVisibility(View.VISIBLE);
            sitPrdTv.setText("[SIT环境]");
        } else if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE) {
            sitPrdTv.setVisibility(View.VISIBLE);
            sitPrdTv.setText("[PRE环境]");
        }
    }

    /**
     * Adds three scenes with ids 0, 1 and 2 to mDefaultSceneBeans. getString needs the fragment
     * attached, so nothing is added when it is not.
     */
    private void setDefaultScenes() {
        if (isAdded()) {
            addSceneBean(mDefaultSceneBeans, 0, getString(R.string.house_tab_scene_leave_home));
            addSceneBean(mDefaultSceneBeans, 1, getString(R.string.house_tab_scene_go_home));
            addSceneBean(mDefaultSceneBeans, 2, getString(R.string.house_tab_scene_sleep));
        }
    }

    private void addSceneBean(List<SceneBean> mDefaultSceneBeans, long sceneId, String sceneName) {
        SceneBean sceneBean = new SceneBean();
        sceneBean.setSceneId(sceneId);
        sceneBean.setSceneName(sceneName);
        mDefaultSceneBeans.add(sceneBean);
    }

    /**
     * 获取本地取前一条服务消息
     */
    private void getLatestServiceFromLocal() {
        clearMarqueeView();
        if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录
            //添加未登录提示消息
            ServiceNum local = new ServiceNum();
            local.setServiceId("0");
            mServiceList.add(local);
        }
        //只取本地数据库最新一条服务消息
        ServiceNum num = DbSingleton.getSingleton().getLatestService(-1);
        ServiceNum num2 = DbSingleton.getSingleton().getLatestService(-2);
        // Each record is added only if the database returned one, so the list can hold zero to
        // three entries.
        if (num != null) {
            mServiceList.add(num);
        }
        if (num2 != null) {
            mServiceList.add(num2);
        }
        setMarQueeView();
    }

    /**
     * Clears all three parallel lists and the marquee's views, so a rebuild never mixes old and
     * new entries.
     */
    private void clearMarqueeView() {
        mServiceDateBeanList.clear();
        mMarqueeViewInfos.clear();
        mServiceList.clear();
        mMarqueeView.removeAllViews();
    }

    /**
     * Turns each ServiceNum into a ServiceDataBean and one marquee line. For service id -1 the
     * bean is built from the row's own fields; for any other id, the row's content is parsed as
     * JSON. Rows without content, such as the logged-out placeholder, become the login prompt.
     */
    private void setMarQueeView() {
        Gson gson = new Gson();
        for (ServiceNum serviceNum : mServiceList) {
            if (serviceNum.getContent() != null) {
                String responseJson = serviceNum.getContent();
                ServiceDataBean busMsgItem;
                String serviceId = serviceNum.getServiceId();
                switch (serviceId) {
                    case "-1"://设备
                        busMsgItem = new ServiceDataBean();
                        busMsgItem.setId(serviceNum.getId());
                        busMsgItem.setServiceId(serviceNum.getServiceId());
                        busMsgItem.setServiceName("设备状态");
                        busMsgItem.setMessageId(serviceNum.getMessageId());
                        busMsgItem.setMessageTitle(serviceNum.getContent());
                        busMsgItem.setUpdateTime(serviceNum.getUpdateTime());
                        busMsgItem.setModelId(serviceNum.getModelId());
                        break;
                    default:
                        busMsgItem = gson.fromJson(responseJson, ServiceDataBean.class);
                }
                busMsgItem.setId(serviceNum.getId());
                mServiceDateBeanList.add(busMsgItem);

                String busMsg = "";
                // Long titles are cut to 19 characters plus an ellipsis. A 25-character title
                // shows its first 19 characters followed by ...; a blank title gives an empty
                // line.
                if (StringUtil.isNotBlank(busMsgItem.getMessageTitle())) {
                    busMsg = busMsgItem.getMessageTitle();
                    if (busMsg.length() > 19) {
                        busMsg = busMsg.substring(0, 19);
                        busMsg += "...";
                    }
                }
                mMarqueeViewInfos.add(busMsg);
            } else {//未登录
                ServiceDataBean busMsgItem = new ServiceDataBean();
                if (isAdded()) {
                    busMsgItem.setMessageContent(mActivity.getResources().getString(R.string.house_tab_no_login));
                }
                mServiceDateBeanList.add(busMsgItem);
                if (isAdded()) {
                    mMarqueeViewInfos.add(mActivity.getResources().getString(R.string.house_tab_no_login));
                }
            }
        }
        // A single line is shown without flipping; an empty list hides the whole marquee bar.
        if (mMarqueeViewInfos != null && mMarqueeViewInfos.size() > 0) {
            mNoConnectLayout.setVisibility(View.VISIBLE);
            mMarqueeView.a(mMarqueeViewInfos);
            if (1 == mMarqueeViewInfos.size()) {
                //只有一条数据时，不滚动
                mMarqueeView.stopFlipping();
            } else {
                mMarqueeView.startFlipping();
            }
        } else {
            mNoConnectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views and installs every listener. onCreateView runs it before onViewCreated, so
     * the refreshes started there find the widgets and adapters ready.
     */
    private void initView() {
        sitPrdTv = (TextView) mView.findViewById(R.id.sit_prd_tv);
        ivRedDot = (ImageView) mView.findViewById(R.id.iv_red_dot);
        tvStartAddDesc = (TextView) mView.findViewById(R.id.tv_start_add_desc);
        mMarqueeView = (MarqueeView) mView.findViewById(R.id.view_flipper);
        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView view) {
                // The same position indexes mServiceList and mServiceDateBeanList, which
                // setMarQueeView fills in the same order. Id 0 opens login, id -1 opens the
                // message list and any other id opens the service detail.
                ServiceNum serviceNum = mServiceList.get(position);
                final ServiceDataBean busMsgItem = mServiceDateBeanList.get(position);
                String serviceId = serviceNum.getServiceId();//"0"为未登录提示, "-1"为设备消息
                switch (serviceId) {
                    case "0"://登录
                        Intent intent = new Intent(mActivity, LoginManageActivity.class);
                        mActivity.startActivity(intent);
                        break;
                    case "-1"://设备
                        StaticUtils.setElementNo("015001005");
                        intent = new Intent(mActivity, MyMessageActivity.class);
                        startActivity(intent);

                        break;
                    default:
                        ServiceItemAdapter.goServiceDetail(mActivity, busMsgItem);
                }

            }
        });
        mTvOutDoorTemp = (TextView) mView.findViewById(R.id.tv_outdoor_temp);
        mIvWeather = (ImageView) mView.findViewById(R.id.iv_weather);
        mTvWeather = (TextView) mView.findViewById(R.id.tv_weather);
        mTvPM = (TextView) mView.findViewById(R.id.tv_pm);
        // Custom typeface loaded from the app's assets and applied to the outdoor temperature
        // only.
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/firstpagetext.ttf");
        mTvOutDoorTemp.setTypeface(typeface);
        mNoConnectLayout = (RelativeLayout) mView.findViewById(R.id.no_connect_layout);
        mRefreshLayoutView = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
        SmartHomeRefreshHeader refreshHeader = new SmartHomeRefreshHeader(mActivity);
        refreshHeader.setWhiteIcon(true);
        mRefreshLayoutView.setRefreshHeader(refreshHeader);
        // Pull-to-refresh reloads the server data and rebuilds the marquee from the local
        // database. stopRefresh ends the spinner when a result arrives on mHandler.
        mRefreshLayoutView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogX.d(TAG, "onRefresh");
                refresh();
                getLatestServiceFromLocal();
            }
        });

        mToolbarView = (RelativeLayout) mView.findViewById(R.id.toolbar);
        mTitleRootView = (LinearLayout) mView.findViewById(R.id.title_root);
        // When logged out, a title tap opens login; when logged in, it toggles the family picker.
        // doDropdownView turns clicks off when there is exactly one family.
        mTitleRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    showSoundBoxListView();
                }

            }
        });
        mFamilyNameView = (TextView) mView.findViewById(R.id.family_name);
        int width = (int) ScreenUtils.getScreenWidth(getContext());
        // Caps the family name at 440/750 of the screen width. On a 1080 px screen that is 1080 *
        // 440 / 750 = 633 px after integer division. setFamilyName measures the ellipsis against
        // this width.
        mFamilyNameView.setMaxWidth(width * 440 / 750);
        mDropdownView = mView.findViewById(R.id.dropdown);
        mFamilyBgView = (ImageView) mView.findViewById(R.id.family_bg);
        mAddDeviceView = mView.findViewById(R.id.add_device);
        mAddDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMoreView();
            }
        });
        mAppBarLayoutView = (AppBarLayout) mView.findViewById(R.id.abl);
        mCollapsingToolbarLayoutView = (CollapsingToolbarLayout) mView.findViewById(R.id.ctl);
        mCollapsingToolbarLayoutParams = (android.support.design.widget.AppBarLayout.LayoutParams) mCollapsingToolbarLayoutView
                .getLayoutParams();

        mTvSceneTitle = (TextView) mView.findViewById(R.id.scene_title);
        mSceneRootView = (LinearLayout) mView.findViewById(R.id.scene_root);
        mSceneListView = (RecyclerView) mView.findViewById(R.id.scene_list);
        // Scenes are laid out two per row.
        mSceneListView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHouseSceneAdapter = new HouseSceneAdapter(mActivity, this);
        // A tap while logged out opens login. Otherwise each tap creates its own Handler, which
        // drives the tile's progress display and sends the execute request; doSceneExecute decides
        // whether it starts.
        mHouseSceneAdapter.setOnItemClickListener(new HouseSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final SceneBean item, HouseSceneAdapter.ViewHolder viewHolder) {
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    Intent intent = new Intent(mActivity, LoginManageActivity.class);
                    mActivity.startActivity(intent);
                    return;
                }
                Handler handler = new Handler() {

                    // Shared by the request callback and the progress ticks of this one tap. flag
                    // turns true once the reply has arrived, and isSuccess records the reply's
                    // outcome.
                    boolean flag = false;
                    boolean isSuccess = false;

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Sets status 2 on the tile, one second after the success or failure
                            // status was shown; doSceneExecute accepts new taps again from then
                            // on.
                            case 100:
                                SceneExecuteStatus status = new SceneExecuteStatus();
                                status.setStatus("2");
                                mHouseSceneAdapter.setExecuteStatus(position, status);
                                mHouseSceneAdapter.notifyDataSetChanged();
                                break;
                            // Each tick shows status 1 with the current progress, then posts
                            // itself again 100 ms later with 10 more. Starting at 10, progress
                            // reaches 100 after nine ticks, about 0.9 s. If the reply has not come
                            // by then, the value becomes 110, the next tick clamps it back to 100,
                            // and the tile waits at 100 until flag is set. Then status 0 or -1 is
                            // shown.
                            case 200:
                                int progress = (Integer) msg.obj;
                                if (progress > 100) {
                                    progress = 100;
                                }
                                SceneExecuteStatus status1 = new SceneExecuteStatus();
                                status1.setStatus("1");
                                status1.setProgress(progress);
                                mHouseSceneAdapter.setExecuteStatus(position, status1);
                                mHouseSceneAdapter.notifyDataSetChanged();
                                if (progress == 100 && flag) {
                                    if (isSuccess) {
                                        SceneExecuteStatus executeStatus = new SceneExecuteStatus();
                                        executeStatus.setStatus("0");
                                        mHouseSceneAdapter.setExecuteStatus(position, executeStatus);
                                        mHouseSceneAdapter.notifyDataSetChanged();
                                    } else {
                                        SceneExecuteStatus executeStatus = new SceneExecuteStatus();
                                        executeStatus.setStatus("-1");
                                        mHouseSceneAdapter.setExecuteStatus(position, executeStatus);
                                        mHouseSceneAdapter.notifyDataSetChanged();
                                    }
                                    sendEmptyMessageDelayed(100, 1000);
                                    return;
                                }
                                progress += 10;
                                Message progressMessage = obtainMessage();
                                progressMessage.what = 200;
                                progressMessage.obj = progress;
                                sendMessageDelayed(progressMessage, 100);
                                break;
                            // Sends the execute request for this scene. The task id is the tile
                            // position, and the listener only accepts a reply that carries the
                            // same id.
                            case 300:
                                try {
                                    SceneExecuteReq sceneExecute = new SceneExecuteReq();
                                    sceneExecute.setSceneId(item.getSceneId());
                                    String result = (new Gson()).toJson(sceneExecute);
                                    SceneExecuteTask task = new SceneExecuteTask(Scene.URL_IMMEDIATE_EXECUTE);
                                    task.setId(position);
                                    task.setHeadersTypeAndParamBody(2, result);
                                    task.setOnResultListener(new SuningNetTask.OnResultListener() {
                                        @Override
                                        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                                            if (position == suningNetTask.getId()) {
                                                if (suningNetResult.isSuccess()) {
                                                    String data = String.valueOf(suningNetResult.getData());
                                                    SceneExecuteRes result = null;
                                                    try {
                                                        result = (new Gson()).fromJson(data, SceneExecuteRes.class);
                                                    } catch (Exception e) {
                                                        LogX.e(TAG, "e=" + e);
                                                    }
                                                    // Success needs a successful transport result and a
                                                    // parsed body whose code is 0; anything else counts
                                                    // as failure.
                                                    if (result != null && "0".equals(result.getCode())) {
                                                        isSuccess = true;
                                                    } else {
                                                        isSuccess = false;
                                                    }
                                                } else {
                                                    isSuccess = false;
                                                }
                                                flag = true;
                                            }
                                        }
                                    });
                                    task.execute();
                                } catch (Exception e) {
                                    LogX.e(TAG, "e=" + e);
                                }
                                break;
                        }
                    }
                };
                // Admins get extra actions. The last tile, the all-scenes entry that
                // setHouseScenes appends for admins, opens SceneAllActivity for a result. A scene
                // with no content list opens the editor. Other tiles, and every tile for
                // non-admins, run the scene.
                if (mManager.isHomeAdmin() || ApplicationUtils.getInstance().getUserBean() == null) {
                    if (position == mHouseSceneAdapter.getItemCount() - 1) {
                        Intent intent = new Intent();
                        intent.putExtra("familyId", mFamilyId);
                        intent.setClass(mActivity, SceneAllActivity.class);
                        startActivityForResult(intent, CODE_REQUEST_ALL_SCENE);
                    } else {
                        List<?> sceneContentList = item.getSceneContentList();
                        if (sceneContentList == null || sceneContentList.isEmpty()) {
                            //无场景详情，进入场景编辑页
                            Intent intent = new Intent();
                            intent.putExtra("familyId", mFamilyId);
                            intent.putExtra("data", item);
                            intent.putExtra("isModifyMode", true);
                            intent.setClass(mActivity, SceneNewModifyActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            //执行场景
                            doSceneExecute(position, handler);
                        }
                    }
                } else {
                    //执行场景
                    doSceneExecute(position, handler);
                }
            }
        });
        mSceneListView.setAdapter(mHouseSceneAdapter);
        // Scene tiles are reordered by dragging, through SimpleItemTouchHelperCallback wrapped
        // around the scene adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mHouseSceneAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mSceneListView);

        // Pull-to-refresh is turned off while a tile is dragged and a 300 ms vibration marks the
        // start. When the drag ends, the adapter's current order is saved, not the list passed to
        // onDragEnd.
        mHouseSceneAdapter.setOnItemDragListener(new HouseSceneAdapter.OnItemDragListener() {
            @Override
            public void onDragBegin() {
                LogX.d(TAG, "onMoveBegin:");
                mRefreshLayoutView.setEnableRefresh(false);
                mVibrator.vibrate(300);
            }

            @Override
            public void onDragEnd(List<SceneBean> sceneBeen) {
                LogX.d(TAG, "onMoveBegin:");
                mRefreshLayoutView.setEnableRefresh(true);
                sceneSort(mHouseSceneAdapter.getDatas());
            }
        });

        mHasDeviceRootView = (LinearLayout) mView.findViewById(R.id.has_device_root);
        mNoDeviceRootView = (NestedScrollView) mView.findViewById(R.id.no_device_add_root);
        mRoomTabHSView = (HorizontalScrollView) mView.findViewById(R.id.room_tab_hsv);
        mRoomTabBgView = (RelativeLayout) mView.findViewById(R.id.room_tab_bg);
        mRoomTabRootView = (LinearLayout) mView.findViewById(R.id.room_tab_root);
        mDeviceViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        // Swiping the device pager moves the room-tab highlight to the same index.
        mDeviceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                LogX.d(TAG, "onPageSelected:i=" + i);
                setCurrentRoomTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Device pages are fragments managed through the activity's fragment manager.
        mDeviceViewPagerAdapter = new HouseDeviceViewPagerAdapter(mActivity.getSupportFragmentManager());
        // Device drags only toggle pull-to-refresh and vibrate; nothing is saved when they end.
        mDeviceViewPagerAdapter.setOnItemDragListener(new HouseDeviceFragment.OnItemDragListener() {
            @Override
            public void onDragBegin() {
                LogX.d(TAG, "onMoveBegin:");
                mRefreshLayoutView.setEnableRefresh(false);
                mVibrator.vibrate(300);
            }

            @Override
            public void onDragEnd(ArrayList<SmartDeviceInfo> smartDeviceInfos) {
                LogX.d(TAG, "onMoveBegin:");
                mRefreshLayoutView.setEnableRefresh(true);
            }
        });
        // Device tap. With no network a toast is shown and nothing else happens. The item is
        // stored in mItemClickItem before the null check, because progressClick reads it from
        // there.
        mDeviceViewPagerAdapter.setOnItemClickListener(new HouseDeviceViewPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int groupIndex, SmartDeviceInfo item) {
                LogX.d(TAG, "onItemClick:groupPosition=" + groupPosition + ";childPosition=" + groupIndex);
                if (!HttpUtil.isNetworkConnected()) {
                    if (isAdded()) {
                        mActivity.displayToast(getString(R.string.network_withoutnet));
                    }
                    return;
                }
                mItemClickItem = item;
                if (item == null) {
                    return;
                }
                LogX.i("zhsq", "setElementNo: " + item.getDeviceCategory());
                BehaviorReportUtil.behaviourReport("3", item.getDeviceCategory(), item.getDeviceCategory());
                // For an offline device, a push value of 2 shows the initializing toast and stops.
                // Categories whose first four characters are 0035 skip the offline dialog and
                // carry on; all others show the dialog and stop.
                if (!item.getIsConnected()) {
                    String deviceCategory = item.getDeviceCategory();
                    boolean isOfflineExempt = !TextUtils.isEmpty(deviceCategory) && deviceCategory.length() >= 4
                            && "0035".equals(deviceCategory.substring(0, 4)) ? true : false;
                    String deviceStatus = item.getPush();
                    if ("2".equals(deviceStatus)) {
                        ToastUtil.showToast(mActivity, "设备初始化中", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!isOfflineExempt) {
                        showDeviceOffline();
                        return;
                    }
                }

                // Connected devices, and offline ones that skip the dialog, are opened only if
                // isSupport is true; otherwise a not-supported toast appears.
                if (item.isSupport()) {
                    progressClick();
                } else {
                    if (isAdded()) {
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.tip_not_support), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        mDeviceViewPager.setAdapter(mDeviceViewPagerAdapter);
    }

    /**
     * Starts only when the tile's status is none of -1, 0 or 1, so taps are ignored while a run is
     * in progress or its result is showing. Once the handler sets status 2, the next tap starts
     * again. The request is sent at once, and the first progress tick, with value 10, is posted
     * one second later.
     */
    private void doSceneExecute(int position, Handler handler) {
        String status = mHouseSceneAdapter.getStatus(position);
        if (!"-1".equals(status) && !"0".equals(status) && !"1".equals(status)) {
            SceneExecuteStatus executeStatus = new SceneExecuteStatus();
            executeStatus.setStatus("1");
            executeStatus.setProgress(0);
            mHouseSceneAdapter.setExecuteStatus(position, executeStatus);
            mHouseSceneAdapter.notifyDataSetChanged();
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = 10;
            handler.sendMessageDelayed(message, 1000);
            handler.sendEmptyMessage(300);
        }
    }

    /**
     * Joins the ids with commas only for the log, then saves the order. For ids 5, 8 and 2 the log
     * reads ,5,8,2.
     */
    private void sceneSort(List<SceneBean> sceneBeen) {
        String s = "";
        for (int i = 0; i < sceneBeen.size(); i++) {
            s = s + "," + sceneBeen.get(i).getSceneId();
        }
        LogX.d("adaptermove", "sceneSort：" + s);
        saveHomepageScene(sceneBeen);
    }

    /**
     * 保存首页展示的场景
     */
    private void saveHomepageScene(List<SceneBean> beans) {
        if (beans != null) {
            SetHomePageListReq bean = new SetHomePageListReq();
            List<Long> sceneIds = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                sceneIds.add(beans.get(i).getSceneId());
            }
            bean.setSceneIdList(sceneIds);
            bean.setFamilyId(mFamilyId);
            Scene.getInstance().setHomePageList(bean, mHandler, CODE_SET_HOMEPAGE_LIST);
        }
    }

    /**
     * Toggles the family picker below the toolbar, building it the first time. Picking a row calls
     * switchFamilyReqByList, and closing the picker restores the down arrow.
     */
    private void showSoundBoxListView() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.app_view_sound_box, null);
            mPopupWindow = new PopupWindow(view, -1, -2);
            mPopupWindow.setAnimationStyle(R.style.PopupDropAnimation);

            mSoundListView = (ListView) view.findViewById(R.id.list);
            mHomeSoundBoxListAdapter = new HomeSoundBoxListAdapter(mActivity);
            mSoundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switchFamilyReqByList(position);
                }
            });
            mSoundListView.setAdapter(mHomeSoundBoxListAdapter);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDropdownView.setBackgroundResource(R.drawable.common_icon_home_dropdown);
                }
            });
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mDropdownView.setBackgroundResource(R.drawable.common_icon_home_dropup);
            // Centers the list under the toolbar. A toolbar 1080 px wide at left 0 with a 600 px
            // list gives (1080 - 600) / 2 + 0 = 240.
            int xOff = (mToolbarView.getWidth() - mSoundListView.getLayoutParams().width) / 2 + mToolbarView.getLeft();
            mPopupWindow.showAsDropDown(mToolbarView, xOff, 0);
        }
        // The checked row is the index of the current family in mFamilys, or 0 if none matches.
        // With no families the method returns before the adapter is updated.
        int currentPosition = 0;
        if (mCurrentFamily != null) {
            int currentFamilyId = mCurrentFamily.getFamilyId();
            if (mFamilys == null || mFamilys.size() == 0) {
                return;
            }
            for (int i = 0; i < mFamilys.size(); i++) {
                if (currentFamilyId == mFamilys.get(i).getFamilyId()) {
                    currentPosition = i;
                    break;
                }
            }
        }
        mHomeSoundBoxListAdapter.setCheckedPosition(currentPosition);
        mHomeSoundBoxListAdapter.setDatas(mFamilys);
        mHomeSoundBoxListAdapter.notifyDataSetChanged();
    }

    private void showDropdownView() {
        mDropdownView.setVisibility(View.VISIBLE);
    }

    private void hideDropdownView() {
        mDropdownView.setVisibility(View.GONE);
    }

    /**
     * Shows the device pager and room strip; the hide methods below use INVISIBLE, so these views
     * keep their space in the layout.
     */
    private void showHasDeviceView() {
        mHasDeviceRootView.setVisibility(View.VISIBLE);
        mRoomTabHSView.setVisibility(View.VISIBLE);
    }

    private void hideHasDeviceView() {
        mHasDeviceRootView.setVisibility(View.INVISIBLE);
        mRoomTabHSView.setVisibility(View.INVISIBLE);
    }

    private void showNoDeviceView() {
        mNoDeviceRootView.setVisibility(View.VISIBLE);
    }

    private void hideNoDeviceView() {
        mNoDeviceRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设备名称修改成功监听
     */
    private final Handler mModifyDeviceNameDBHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogX.d(TAG, "mModifyDeviceNameHandler");
            switch (msg.what) {
                // A rename does not change grouping, so only the devices are reloaded and the room
                // tabs are kept.
                case 987:
                    refreshDevice(false);
                    break;
            }
        }
    };
    /**
     * 删除设备成功监听
     */
    private final Handler mDeleteDeviceDBHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogX.d(TAG, "mDeleteDeviceDBHandler");
            switch (msg.what) {
                // A deletion can leave a room without devices, so the rooms are rebuilt too and
                // deleteNoDeviceGroup drops any empty one.
                case 987:
                    refreshDevice(true);
                    break;
            }
        }
    };

    /**
     * 是否显示控制权被收回的提示
     */
    private boolean isShowUnBindTrip;

    /**
     * Subscribes to every topic name that SmarthomePushUtils reports. Any exception is swallowed,
     * so a failed subscription cannot break the mHandler case that calls it.
     */
    private void subTopicAfterChange() {
        try {
            ArrayList<String> models = new ArrayList<>();
            models.addAll(Arrays.asList(SmarthomePushUtils.getTopicNames(mActivity)));
            MqttDeviceUtils.actionSubTopic(ApplicationUtils.getInstance().getContext(), models);
        } catch (Exception e) {
        }
    }

    /**
     * Mqtt协议进行订阅
     */
    private void sendSub() {
        // Asks MQTTPushSubHandler to subscribe for the host activity; failures are only logged.
        try {
            MQTTPushSubHandler mqttPushSubHandler = new MQTTPushSubHandler();
            mqttPushSubHandler.subMQTTPush(mActivity);
        } catch (Exception e) {
            LogX.e(TAG, "sendSub:e=");
        }
    }

    /**
     * 服务消息、圈子消息
     */
    private final BroadcastReceiver contentServiceReceiver = new BroadcastReceiver() {
        // Registered in onViewCreated for two actions. The service action fetches service
        // messages, and the circle action fetches circle messages.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "contentServiceReceiver:action=" + action);
            if ("com.mivaro.smarthome.content.service".equals(action)) {
                getServices();
            }
            if ("com.mivaro.smarthome.circle.message".equals(action)) {
                getCircles();
            }
        }
    };

    /**
     * Reuses one offline dialog; if it is already showing, it is dismissed and shown again.
     * Nothing is shown once the activity is finishing.
     */
    private void showDeviceOffline() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (deviceOfflineDialog == null) {
            deviceOfflineDialog = new DeviceOfflineDialog(mActivity, R.style.versionDialog);
            deviceOfflineDialog.show();
        } else {
            if (deviceOfflineDialog.isShowing()) {
                deviceOfflineDialog.dismiss();
                deviceOfflineDialog.show();
            } else {
                deviceOfflineDialog.show();
            }
        }
    }

    /**
     * Offline or logged out, nothing is requested and no message is posted. On success the
     * families are cached in the database, replacing this user's rows, and each family's groups
     * are saved. 291 is then posted with the parsed bean, which may be null. A failed request
     * posts 292.
     */
    private void requestFamilyList() {
        if (ApplicationUtils.getInstance().isNetworkConnected()) {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                return;
            }
            GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
            getFamilyListTask.setHeadersTypeAndParamBody(6, "");
            getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    Message resultMsg = mHandler.obtainMessage();
                    if ((result != null) && (result.isSuccess())) {
                        String responseStr = result.getData().toString();
                        Gson gson = new Gson();
                        HomeListBean familyListBean = null;
                        try {
                            familyListBean = gson.fromJson((String) responseStr, HomeListBean.class);
                        } catch (Exception e) {
                            LogX.e(TAG, "e=" + e);
                        }
                        if (familyListBean != null) {
                            List<HomeBean> familys = familyListBean.getFamilys();
                            if (familys != null && familys.size() > 0) {
                                ApplicationUtils.getInstance().savePreferencesBoolean("has_family", true);
                                List<Family> familyList = new ArrayList<>();
                                for (HomeBean homeBean : familys) {
                                    Family family = new Family();
                                    family.setUserId(userId);
                                    family.setFamilyId(String.valueOf(homeBean.getFamilyId()));
                                    family.setFamilyName(homeBean.getFamilyName());
                                    family.setFamilyBG(homeBean.getFamilyBG());
                                    family.setRomNum(homeBean.getRomNum());
                                    family.setFamilyAdmin(homeBean.getFamilyAdmin());
                                    family.setFamilyMemberNum(homeBean.getFamilyMemberNum());
                                    // The city is URL-decoded and a trailing 市 removed before
                                    // caching; getCurrentCity applies the same last-character
                                    // rule.
                                    String city = homeBean.getFamilyCity() == null ? null : URLDecoder.decode(homeBean.getFamilyCity());
                                    if (city != null && city.endsWith("市")) {
                                        city = city.substring(0, city.length() - 1);
                                    }
                                    family.setFamilyCity(city);
                                    family.setCreateTime(homeBean.getCreateTime());
                                    family.setUpdateTime(homeBean.getUpdateTime());
                                    family.setCurrentFlag(homeBean.getCurrentFlag());
                                    family.setAdminFlag(StringUtil.getNotNullStr(homeBean.getAdminFlag()));
                                    family.setVisitFlag(StringUtil.getNotNullStr(homeBean.getVisitFlag()));
                                    familyList.add(family);
                                    saveGroups(homeBean.getGroups(), family.getFamilyId());
                                }
                                // Delete-then-save replaces the cached list, so families removed
                                // on the server also disappear locally.
                                DbSingleton.getSingleton().deleteFamily(userId);
                                DbSingleton.getSingleton().saveFamily(familyList);
                            }
                        }
                        resultMsg.what = 291;
                        resultMsg.obj = familyListBean;
                        mHandler.sendMessage(resultMsg);
                    } else {
                        resultMsg.what = 292;
                        mHandler.sendMessage(resultMsg);
                    }
                }
            });
            getFamilyListTask.execute();
        }
    }

    /**
     * 保存设备分组
     */
    private void saveGroups(List<Group> groupLists, String familyId) {
        if (groupLists == null || groupLists.isEmpty()) {
            return;
        }
        ArrayList<UserDeviceGruop> deviceGruops = new ArrayList<>();
        for (Group group : groupLists) {
            UserDeviceGruop gruopEntity = group.convert2UserDeviceGruop();
            gruopEntity.setUserId(userId);
            deviceGruops.add(gruopEntity);
        }
        if (!TextUtils.isEmpty(userId)) {
            DbSingleton.getSingleton().deleteUserDeviceGruopsByFamilyId(userId, familyId);
        }
        DbSingleton.getSingleton().insertOrReplaceUserDeviceGruops(deviceGruops);
    }

    /**
     * Chooses the current family: mSwitchFamilyId first (it is consumed here), then the family
     * whose currentFlag is 1, then index 0. Example: families 7, 9 and 12, currentFlag on 9 and a
     * pending switch to 12. Family 12 is selected, and the next load follows the flag again. A
     * null bean or an empty list changes nothing.
     */
    private void refreshFamily(HomeListBean beans) {
        if (beans == null) {
            return;
        }
        mFamilys = beans.getFamilys();
        if (mFamilys != null && mFamilys.size() != 0) {
            doDropdownView();
            String currentAdminFlag = "";
            if (TextUtils.isEmpty(mSwitchFamilyId)) {
                for (int i = 0; i < ListUtils.getSize(mFamilys); i++) {
                    if ("1".equals(mFamilys.get(i).getCurrentFlag())) {
                        currentAdminFlag = String.valueOf(mFamilys.get(i).getFamilyId());
                        break;
                    }
                }
            } else {
                currentAdminFlag = mSwitchFamilyId;
                mSwitchFamilyId = "";
            }
            int selectIndex = 0;
            for (int i = 0; i < ListUtils.getSize(mFamilys); i++) {
                // If no id matches, selectIndex stays 0 and the first family is used.
                if (currentAdminFlag.equals(String.valueOf(mFamilys.get(i).getFamilyId()))) {
                    selectIndex = i;
                    break;
                }
            }
            mCurrentFamily = mFamilys.get(selectIndex);
            refreshCurrentFamily();
        }
    }

    /**
     * Pushes the chosen family into the rest of the tab. The admin flag goes to HomeAdminManager
     * and the add-device button shows for admins. A red dot appears if any family has a non-empty
     * visitFlag other than 0. Then the id, name, background and city are copied, and a
     * switchfamily broadcast is sent.
     */
    private void refreshCurrentFamily() {
        if (mCurrentFamily != null) {
            boolean isHomeAdmin = StringUtil.equals("1", mCurrentFamily.getAdminFlag());
            mManager.setHomeAdminFlag(isHomeAdmin);
            if (isHomeAdmin || ApplicationUtils.getInstance().getUserBean() == null) {
                mAddDeviceView.setVisibility(View.VISIBLE);
                tvStartAddDesc.setVisibility(View.VISIBLE);
            } else {
                mAddDeviceView.setVisibility(View.GONE);
                tvStartAddDesc.setVisibility(View.GONE);
            }
        }
        boolean isShowRedDot = false;
        for (int i = 0; i < ListUtils.getSize(mFamilys); i++) {
            String visitFlag = mFamilys.get(i).getVisitFlag();
            if (!TextUtils.isEmpty(visitFlag) && !"0".equals(visitFlag)) {
                mFamilys.get(i).setRedDotShow(true);
                isShowRedDot = true;
            } else {
                mFamilys.get(i).setRedDotShow(false);
            }
        }

        if (isShowRedDot) {
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.GONE);
        }

        // refreshFamily, its only caller, sets mCurrentFamily just before the call, so these reads
        // have a family to copy from.
        mFamilyId = String.valueOf(mCurrentFamily.getFamilyId());
        ApplicationUtils.getInstance().setmCurrentFamilyId(mFamilyId);
        saveFamilyId(mFamilyId);
        mFamilyName = mCurrentFamily.getFamilyName();
        setFamilyName(mFamilyName);
        mFamilyBG = mCurrentFamily.getFamilyBG();
        setFamilyBg(mFamilyBG);
        mFamilyCity = mCurrentFamily.getFamilyCity();
        // Sent after every selection, even when the same family is chosen again, and carries no
        // extras.
        Intent intent = new Intent("com.mivaro.smarthome.switchfamily");
        if (mActivity != null) {
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * No families: the arrow is hidden and the title stays clickable, so a tap can open login or
     * the picker. One family: the arrow is hidden and clicks are off. Two or more: the arrow shows
     * and clicks are on.
     */
    private void doDropdownView() {
        if (mFamilys == null || mFamilys.size() < 1) {
            hideDropdownView();
            mTitleRootView.setClickable(true);
        } else if (mFamilys.size() == 1) {
            hideDropdownView();
            mTitleRootView.setClickable(false);
        } else {
            showDropdownView();
            mTitleRootView.setClickable(true);
        }
    }

    /**
     * Asks the server to switch to the tapped family. On success (what 100) the tab refreshes and
     * the picker closes. On failure (-100) the server's desc is shown, or a default retry message
     * when desc is empty.
     */
    private void switchFamilyReqByList(int position) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            mActivity.displayToast(R.string.network_withoutnet);
            return;
        }
        String familyId = String.valueOf(mHomeSoundBoxListAdapter.getItem(position).getFamilyId());
        if (ApplicationUtils.getInstance().getUserBean() == null || TextUtils.isEmpty(familyId)) {
            return;
        }
        new HomeSwitchFamilyResponseHandler(mActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -100:
                        SwitchFamilyResp bean = (SwitchFamilyResp) msg.obj;

                        if (bean == null) {
                            return;
                        }
                        String errorCode = bean.getCode();
                        String errorMsg = bean.getDesc();
                        String showMsg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            showMsg = "切换家庭失败，请重试!";
                        } else {
                            showMsg = errorMsg;
                        }
                        mActivity.displayToast(showMsg);

                        break;
                    case 100:
                        refresh();
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).switchFamily(familyId);
    }

    /**
     * Delegates to requestDeviceList; no separate room request is made.
     */
    private void requestRoomList() {
        requestDeviceList();
    }

    /**
     * Offline, it only ends the pull spinner. Logged out, it loads the weather and shows the
     * default scenes. Logged in, it requests the family list, whose reply drives scenes, devices
     * and weather, and it fetches service messages.
     */
    public void refresh() {
        LogX.d(TAG, "refresh");
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            stopRefresh();
        } else {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                //未登录不调用 查询家庭列表、设备列表、设置家庭列表
                getWeatherInfoFromServer();
                refreshScene(mDefaultSceneBeans);
                stopRefresh();
            } else {
                requestFamilyList();
                getServices();
            }
        }
    }

    private void stopRefresh() {
        if (mRefreshLayoutView.isRefreshing()) {
            mRefreshLayoutView.finishRefresh();
        }
    }

    /**
     * Needs a network, a user and a family id; otherwise it returns without a request. The reply
     * goes to mHandler.
     */
    private void requestDeviceList() {
        if (!ApplicationUtils.getInstance().isNetworkConnected() || ApplicationUtils.getInstance().getUserBean() == null || TextUtils
                .isEmpty(mFamilyId)) {
            return;
        } else {
            RequestUtils.getHouseDeviceList(mActivity, mHandler, mFamilyId, "");
        }
    }

    /**
     * 查询用户绑定的设备
     */
    private void requestUserAndProductPro() {
        try {
            if (!ApplicationUtils.getInstance().isNetworkConnected() || ApplicationUtils.getInstance().getUserBean() == null) {
                return;
            }
            //查询用户绑定的设备
            RequestUtils.queryUserAndProductPro(mHandler);
        } catch (Exception e) {
            LogX.e(TAG, "queryUserAndProductPro:e=" + e);
        }
    }

    /**
     * Returns null when logged out or without a family id, which refreshDevice shows as the empty
     * state. The database result is cast to ArrayList, so it must be one.
     */
    private ArrayList<SmartDeviceInfo> getDeviceList() {
        if (ApplicationUtils.getInstance().getUserBean() != null && !TextUtils.isEmpty(mFamilyId)) {
            List<SmartDeviceInfo> devices = DbSingleton.getSingleton().getSmartDeviceInfoByUserIdAndFamilyId(userId, mFamilyId);
            return (ArrayList) devices;
        } else {
            return null;
        }
    }

    /**
     * Puts a group with id -1 named 全部 in front of the rooms that have devices.
     * deleteNoDeviceGroup never returns null, so a logged-in user always gets at least this tab.
     * mDeviceList must be loaded first.
     */
    private List<UserDeviceGruop> getRoomList() {
        if (ApplicationUtils.getInstance().getUserBean() != null && userId != null && mFamilyId != null) {
            List<UserDeviceGruop> userDeviceGruops = DeviceBaseUtils.getDeviceGruopsByFamilyId(userId, mFamilyId);
            List<UserDeviceGruop> tmpUserDeviceGruops = deleteNoDeviceGroup(userDeviceGruops);
            if (tmpUserDeviceGruops != null) {
                UserDeviceGruop gruop = new UserDeviceGruop();
                gruop.setGroupId(-1);
                gruop.setGroupName("全部");
                tmpUserDeviceGruops.add(0, gruop);
            }
            return tmpUserDeviceGruops;
        } else {
            return null;
        }
    }

    /**
     * 移除没有设备的分组
     */
    private List<UserDeviceGruop> deleteNoDeviceGroup(List<UserDeviceGruop> userDeviceGruops) {
        try {
            if (userDeviceGruops == null) {
                return new ArrayList<>();
            }
            List<Integer> devcieGruopIds = new ArrayList<>();
            for (int i = 0; i < ListUtils.getSize(mDeviceList); i++) {
                SmartDeviceInfo deviceInfo = mDeviceList.get(i);
                if (deviceInfo != null) {
                    devcieGruopIds.add(deviceInfo.getGroupId());
                }
            }
            for (Iterator<UserDeviceGruop> it = userDeviceGruops.iterator(); it.hasNext(); ) {
                UserDeviceGruop userDeviceGruop = it.next();
                if (!devcieGruopIds.contains(userDeviceGruop.getGroupId())) {
                    it.remove();
                }
            }
        } catch (Exception e) {
        }
        return userDeviceGruops;
    }

    /**
     * Acts on flags that receivers set while the tab was hidden. isOperScene reloads the scenes,
     * mIsModifyGroup reloads the devices, and isEnterControl also reloads the devices. isActive is
     * false when onStop saw the app go to the background; then the weather and devices are
     * reloaded. The revoked-control toast is re-enabled last.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "onResume");
        if (isOperScene) {
            isOperScene = false;
            //刷新首页场景
            requestScene();
        }
        if (mIsModifyGroup) {
            mIsModifyGroup = false;
            requestRoomList();
        }
        if (!isActive) {
            isActive = true;
            getWeatherInfoFromServer();
            requestRoomList();
        }

        if (isEnterControl) {
            isEnterControl = false;
            requestDeviceList();
        }
        isShowUnBindTrip = true;
    }

    /**
     * Public static switch set outside this class. onResume requests the device list once and
     * clears it.
     */
    public static boolean isEnterControl = false;

    /**
     * 优先从本地加载数据
     */
    private void refreshFromLocal() {
        // Builds a HomeListBean from the cached families so that refreshFamily selects the current
        // one and sets mFamilyId. refreshDevice needs that id for its database reads.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        List<Family> familys = DbSingleton.getSingleton().getFamilyByUserId(userId);
        if (familys == null || familys.size() == 0) {
            return;
        }

        HomeListBean familysBean = new HomeListBean();
        List<HomeBean> families = new ArrayList<>();
        for (Family family : familys) {
            families.add(family.convert());
        }

        familysBean.setFamilys(families);
        refreshFamily(familysBean);
        refreshDevice(true);
    }

    /**
     * False only after onStop found the app in the background; onResume then reloads the weather
     * and devices.
     */
    private boolean isActive = true;
    /**
     * 修改组的状态
     */
    private boolean mIsModifyGroup = false;
    /**
     * 修改分组
     */
    private final BroadcastReceiver modifyGroupReceiver = new BroadcastReceiver() {
        // Only sets mIsModifyGroup; onResume does the reload.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "modifyGroupReceiver:action=" + action);
            if ("com.mivaro.smarthome.refresh.device.modify.group".equals(action)) {
                mIsModifyGroup = true;
            }
        }
    };
    /**
     * 修改设备名称
     */
    private final BroadcastReceiver modifyDeviceNameReceiver = new BroadcastReceiver() {
        // Unlike the group receiver, this one requests the device list at once.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "modifyDeviceNameReceiver:action=" + action);
            if ("com.mivaro.smarthome.modify.device.name".equals(action)) {
                requestDeviceList();
            }
        }
    };

    /**
     * The revoked-control toast is turned off while the fragment is stopped. isActive drops only
     * when the whole app has left the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "onStop");
        boolean isAppOnForeground = AppUtils.isAppOnForeground();
        LogX.d(TAG, "onStop:isAppOnForeground=" + isAppOnForeground);
        if (!isAppOnForeground) {
            isActive = false;
        }
        isShowUnBindTrip = false;
    }

    /**
     * Releases the observers and receivers registered in onViewCreated. The router receiver field
     * is set to null after unregistering, and its null check skips a second unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "onDestroy");
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.MODIFIY_DEVICE_NAME);
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.DEL_DEVICE);
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SMART_DEVICE_INFO);
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SERVICE_NUM);
        mActivity.unregisterReceiver(logoutSuccessReceiver);
        mActivity.unregisterReceiver(mDeviceUnbindReceiver);
        mActivity.unregisterReceiver(mBindDeviceSuccessReceiver);
        mActivity.unregisterReceiver(contentServiceReceiver);
        mActivity.unregisterReceiver(modifyGroupReceiver);
        mActivity.unregisterReceiver(modifyDeviceNameReceiver);
        mActivity.unregisterReceiver(modifyFamilyReceiver);
        mActivity.unregisterReceiver(operSceneReceiver);
        mActivity.unregisterReceiver(loginSuccessReceiver);
        unregisterNetReceiver();
        if (mReceiverFromRouterDeviceState != null) {
            mActivity.unregisterReceiver(mReceiverFromRouterDeviceState);
            mReceiverFromRouterDeviceState = null;
        }
    }

    /**
     * Only stores the id in ApplicationUtils, the same call refreshCurrentFamily makes just before
     * it.
     */
    private void saveFamilyId(String familyId) {
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
    }

    /**
     * mFamilyName is always updated, but the view work is skipped when its tag already holds this
     * name. Otherwise the text is hidden, set and checked after layout. If the last line is
     * ellipsized, the name loses that many characters and gets ..., and then it is shown. A
     * 12-character name with 4 ellipsized characters shows its first 8 plus ...
     */
    private void setFamilyName(final String name) {
        mFamilyName = name;
        String familyNameTag = (String) mFamilyNameView.getTag();
        if (!TextUtils.isEmpty(familyNameTag) && familyNameTag.equals(name)) {
            return;
        }
        mFamilyNameView.setVisibility(View.INVISIBLE);
        mFamilyNameView.setText(name);
        mFamilyNameView.setTag(name);
        mFamilyNameView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = mFamilyNameView.getLineCount();
                if (lineCount > 0) {
                    Layout layout = mFamilyNameView.getLayout();
                    int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                    if (ellipsisCount > 0) {
                        String showName = name.substring(0, name.length() - ellipsisCount) + "...";
                        mFamilyNameView.setText(showName);
                    }
                }
                mFamilyNameView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps bgImage_family_01 to 07 onto home_bg_11 to home_bg_17; any other value, null included,
     * gets home_bg_11.
     */
    private void setFamilyBg(String bg) {
        mFamilyBG = bg;
        int imgId = R.drawable.home_bg_11;
        if ("bgImage_family_01".equals(bg)) {
            imgId = R.drawable.home_bg_11;
        } else if ("bgImage_family_02".equals(bg)) {
            imgId = R.drawable.home_bg_12;
        } else if ("bgImage_family_03".equals(bg)) {
            imgId = R.drawable.home_bg_13;
        } else if ("bgImage_family_04".equals(bg)) {
            imgId = R.drawable.home_bg_14;
        } else if ("bgImage_family_05".equals(bg)) {
            imgId = R.drawable.home_bg_15;
        } else if ("bgImage_family_06".equals(bg)) {
            imgId = R.drawable.home_bg_16;
        } else if ("bgImage_family_07".equals(bg)) {
            imgId = R.drawable.home_bg_17;
        }
        mFamilyBgView.setImageResource(imgId);
    }

    private void goServiceNum() {
        Intent intent = new Intent(mActivity, MyServiceActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * When logged out, the activity's login flow starts. When logged in, a saved existAdd flag
     * opens DeviceCanAddActivity once and is then cleared; otherwise the add-device home page
     * opens.
     */
    private void goAddDevice() {
        if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录
            mActivity.toLoginActivity(2);
        } else {
            boolean existAdd = ApplicationUtils.getInstance().readPreferencesBoolean("existAdd", false);
            LogX.d(TAG, "--------------goAddDevice existAdd = " + existAdd);
            if (existAdd) {
                ApplicationUtils.getInstance().savePreferencesBoolean("existAdd", false);
                Intent intent = new Intent(mActivity, DeviceCanAddActivity.class);
                intent.putExtra("FromWhere", "SmartHomeTabActivity");
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mActivity, DeviceAddHomePageActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Scenes need a family id; the reply arrives on mHandler as 1803.
     */
    private void requestScene() {
        if (TextUtils.isEmpty(mFamilyId)) {
            return;
        }
        Scene.getInstance().queryHomePageList(mHandler, 1803, mFamilyId);
    }

    /**
     * When logged out, the reply is ignored and the default scenes are shown; otherwise obj is
     * taken as the server's scene list.
     */
    private void refreshScene(Object obj) {
        ArrayList<SceneBean> scenes = (ArrayList<SceneBean>) obj;

        if (ApplicationUtils.getInstance().getUserBean() == null) {
            setHouseScenes(mDefaultSceneBeans);
        } else {

            setHouseScenes(scenes);
        }

    }

    /**
     * Copies the scenes and, for admins or logged-out users, appends an entry with id -1 titled
     * all scenes. That entry is last, which is why the scene click handler treats the last
     * position as it. The title is hidden only when the final list is empty.
     */
    private void setHouseScenes(List<SceneBean> scenes) {
        ArrayList<SceneBean> tempScenes = new ArrayList<>();
        if (!ListUtils.isEmpty(scenes)) {
            tempScenes.addAll(scenes);
        }
        String str = "";
        for (int i = 0; i < ListUtils.getSize(scenes); i++) {
            str = str + "," + scenes.get(i).getSceneId() + ":" + scenes.get(i).getSceneName();
        }
        LogX.d("adaptermove", "refreshScene：" + str);
        boolean isHomeAdmin = mManager.isHomeAdmin();

        if (isHomeAdmin || ApplicationUtils.getInstance().getUserBean() == null) {
            SceneBean item = new SceneBean();
            item.setSceneId(-1L);
            if (isAdded()) {
                item.setSceneName(this.getString(R.string.house_tab_all_scene));
            }
            tempScenes.add(item);
        }
        if (tempScenes.size() > 0) {
            mTvSceneTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSceneTitle.setVisibility(View.GONE);
        }
        mHouseSceneAdapter.setData(tempScenes);
        mHouseSceneAdapter.notifyDataSetChanged();
        mSceneListView.scrollToPosition(0);
    }

    private void clearRoomTab() {
        mRoomTabRootView.removeAllViews();
    }

    /**
     * Index of the highlighted room tab, or -1 before any tab has been highlighted.
     * setCurrentRoomTab uses -1 together with position 0 to place the highlight without animating.
     */
    private int mLastRoomTabPosition = -1;

    /**
     * Inflates one tab per room and uses the index as the view id, so a tap selects the matching
     * pager page. A saved index past the end is clamped to the last tab. The pager's current item
     * is clamped the same way before it is highlighted.
     */
    private void setRoomTab(List<UserDeviceGruop> userDeviceGruops) {
        clearRoomTab();
        if (userDeviceGruops == null || userDeviceGruops.size() == 0) {
            return;
        }
        if (mLastRoomTabPosition >= userDeviceGruops.size()) {
            mLastRoomTabPosition = userDeviceGruops.size() - 1;
        }
        for (int i = 0; i < userDeviceGruops.size(); i++) {
            UserDeviceGruop userDeviceGruop = userDeviceGruops.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_room_tab, null);
            view.setId(i);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(userDeviceGruop.getGroupName());
            if (i == mLastRoomTabPosition) {
                nameView.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
                nameView.getPaint().setFakeBoldText(true);
            } else {
                nameView.setTextColor(mActivity.getResources().getColor(R.color.gray));
                nameView.getPaint().setFakeBoldText(false);
            }
            mRoomTabRootView.addView(view);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = DensityUtils.dip2px(0);
            // The last tab gets a 20 dp right margin; the others are 3 dp apart.
            if (i == userDeviceGruops.size() - 1) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = DensityUtils.dip2px(20);
            } else {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = DensityUtils.dip2px(3);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    mDeviceViewPager.setCurrentItem(position, false);
                }
            });
        }
        int curPosition = 0;
        if (mDeviceViewPager != null) {
            curPosition = mDeviceViewPager.getCurrentItem();
        }
        if (curPosition >= mRoomTabRootView.getChildCount()) {
            curPosition = mRoomTabRootView.getChildCount() - 1;
        }
        LogX.d(TAG, "position=" + curPosition + ";count=" + mRoomTabRootView.getChildCount());
        setCurrentRoomTab(curPosition);
    }

    /**
     * Moves the highlight to a tab after layout. The first time, at tab 0, the highlight is sized
     * to the tab with a 20 dp left margin. Later it slides from the last tab to the new one, with
     * the 20 dp margin taken off both positions. The text colors swap when the animation starts.
     */
    public void setCurrentRoomTab(int position) {
        final View currentView = mRoomTabRootView.getChildAt(position);
        if (currentView == null) {
            return;
        }
        categoryAnimate(position);
        if (position == 0 && mLastRoomTabPosition == -1) {
            mRoomTabHSView.post(new Runnable() {
                @Override
                public void run() {
                    TextView nameView = (TextView) currentView.findViewById(R.id.name);
                    nameView.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
                    nameView.getPaint().setFakeBoldText(true);
                    int currentWidth = currentView.getWidth();
                    int currentHeight = currentView.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRoomTabBgView.getLayoutParams();
                    params.width = currentWidth;
                    params.height = currentHeight;
                    params.leftMargin = DensityUtils.dip2px(20);
                    mRoomTabBgView.setLayoutParams(params);
                    mLastRoomTabPosition = position;
                }
            });
        } else {
            mRoomTabHSView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLastRoomTabPosition != -1) {
                        if (mLastRoomTabPosition >= mRoomTabRootView.getChildCount()) {
                            mLastRoomTabPosition = mRoomTabRootView.getChildCount() - 1;
                        }
                        if (mLastRoomTabPosition < 0) {
                            mLastRoomTabPosition = 0;
                        }
                        final View lastView = mRoomTabRootView.getChildAt(mLastRoomTabPosition);
                        if (lastView == null) {
                            return;
                        }
                        final int lastLeft = lastView.getLeft();
                        final int lastWidth = lastView.getWidth();
                        int currentLeft = currentView.getLeft();
                        int currentWidth = currentView.getWidth();
                        int fromLeft = mRoomTabBgView.getLeft();
                        int fromWidth = mRoomTabBgView.getWidth();
                        LogX.d("setCurrentRoomTab",
                                "mLastRoomTabPosition=" + mLastRoomTabPosition + ";lastLeft=" + lastLeft + ";lastWidth=" + lastWidth);
                        LogX.d("setCurrentRoomTab",
                                "position=" + position + ";left=" + currentLeft + ";width=" + currentWidth);
                        LogX.d("setCurrentRoomTab", "position=" + position + ";tabLeft=" + fromLeft + ";tabWidth=" + fromWidth);
                        // A zero width means the tab has no layout yet; returning here leaves
                        // mLastRoomTabPosition unchanged.
                        if (currentWidth == 0) {
                            return;
                        }
                        // When the tab is the same and the highlight already matches its left and
                        // width, only the width is reapplied.
                        if (mLastRoomTabPosition != position || fromLeft != currentLeft || fromWidth != currentWidth) {
                            ObjectAnimator objectAnimator = new ObjectAnimator();
                            objectAnimator = ObjectAnimator
                                    .ofFloat(mRoomTabBgView, "translationX", lastLeft - DensityUtils.dip2px(20), currentLeft - DensityUtils.dip2px(20));
                            final int finalCurrentWidth = currentWidth;
                            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float f = (float) animation.getAnimatedValue();
                                    // The highlight takes the new width once it has covered half
                                    // the distance. Moving from left 100 to left 300, it switches
                                    // after 100 px.
                                    if (Math.abs(f + DensityUtils.dip2px(20) - lastLeft) >= (Math.abs(currentLeft - lastLeft) / 2)) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRoomTabBgView.getLayoutParams();
                                        params.width = finalCurrentWidth;
                                        mRoomTabBgView.setLayoutParams(params);
                                    }
                                }
                            });
                            objectAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    TextView lastNameView = (TextView) lastView.findViewById(R.id.name);
                                    lastNameView.setTextColor(mActivity.getResources().getColor(R.color.gray));
                                    lastNameView.getPaint().setFakeBoldText(false);
                                    TextView currentNameView = (TextView) currentView.findViewById(R.id.name);
                                    currentNameView.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));
                                    currentNameView.getPaint().setFakeBoldText(true);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(objectAnimator);
                            // The slide lasts 100 ms.
                            animatorSet.setDuration(100);
                            animatorSet.start();
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRoomTabBgView.getLayoutParams();
                            params.width = currentWidth;
                            mRoomTabBgView.setLayoutParams(params);
                        }
                    }
                    // Recorded even when no animation ran, so the next slide starts from this tab.
                    mLastRoomTabPosition = position;
                }
            });
        }
    }

    private Runnable mRoomTabSelector;

    /**
     * Scrolls the strip so the tab is centered. A tab at left 600 with width 120 in a 1080-wide
     * strip gives 600 - (1080 - 120) / 2 = 120. Any pending scroll is cancelled first, so only the
     * latest selection scrolls.
     */
    private void categoryAnimate(int position) {
        final View tabView = mRoomTabRootView.getChildAt(position);
        if (mRoomTabSelector != null) {
            mRoomTabHSView.removeCallbacks(mRoomTabSelector);
        }
        mRoomTabSelector = new Runnable() {
            public void run() {
                int scrollPos = tabView.getLeft() - (mRoomTabHSView.getWidth() - tabView.getWidth()) / 2;
                mRoomTabHSView.smoothScrollTo(scrollPos, 0);
                mRoomTabSelector = null;
            }
        };
        mRoomTabHSView.post(mRoomTabSelector);
    }


    /**
     * Actions from the long-press device popup, all working on mLongClickItem; each first records
     * an element number through StaticUtils. Group management parses mFamilyId and passes 0 when
     * it is not a number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_device_name_tv:
                StaticUtils.setElementNo("007007001");
                dismissPopup();
                showRenameDialog();
                break;
            case R.id.share_device_tv:
                StaticUtils.setElementNo("007007002");
                dismissPopup();
                SmartDeviceInfo smartDeviceInfo = mLongClickItem;

                if (smartDeviceInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("macId", smartDeviceInfo.getDeviceMac());
                    bundle.putString("deviceCategory", smartDeviceInfo.getDeviceCategory());
                    bundle.putString("deviceName", smartDeviceInfo.getNickName());
                    bundle.putString("modelType", smartDeviceInfo.getModelType());
                    Intent intent = new Intent(mActivity, ShareControlActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }

                break;
            case R.id.cancle_pop_menu:
                dismissPopup();
                break;
            case R.id.device_detail_info_tv:
                StaticUtils.setElementNo("007007003");
                dismissPopup();
                SmartDeviceInfo smartDeviceInfo1 = mLongClickItem;

                if (smartDeviceInfo1 != null) {
                    ApplicationUtils.getInstance().savePreferencesInt(smartDeviceInfo1.getDeviceMac(), 0);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DeviceManageDetialsActivity.class);
                    intent.putExtra("deviceId", smartDeviceInfo1.getDeviceMac());
                    intent.putExtra("gwId", smartDeviceInfo1.getGwId());
                    mActivity.startActivity(intent);
                }

                break;
            case R.id.delete_device_tv:
                StaticUtils.setElementNo("007007004");
                dismissPopup();
                showDeleteDialog();

                break;

            case R.id.group_manager_tv:
                StaticUtils.setElementNo("007007005");
                Intent intent = new Intent(mActivity, RoomManagerActivity.class);
                int familyId = 0;
                try {
                    familyId = Integer.valueOf(mFamilyId);
                } catch (Exception e) {
                    LogX.e(TAG, "e=" + e);
                }
                intent.putExtra("familyId", familyId);
                mActivity.startActivity(intent);
                dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Rename dialog, prefilled with the nickname, or with the name when there is no nickname.
     * Emptying the field greys out and disables OK.
     */
    private void showRenameDialog() {
        EditText mRenameEditText;
        final SmartDeviceInfo smartDeviceInfo;
        String oldName = "";
        smartDeviceInfo = mLongClickItem;

        if (smartDeviceInfo != null) {
            if (TextUtils.isEmpty(smartDeviceInfo.getNickName())) {
                oldName = smartDeviceInfo.getName();
            } else {
                oldName = smartDeviceInfo.getNickName();
            }
        }

        final Dialog Dialog = new Dialog(mActivity, R.style.selector_dialog);

        View viewContent = LayoutInflater.from(mActivity).inflate(R.layout.rename_dialog_layout, null);
        TextView cancleView = (TextView) viewContent.findViewById(R.id.rename_dialog_cancle);
        final TextView okTextView = (TextView) viewContent.findViewById(R.id.rename_dialog_ok_btn);

        mRenameEditText = (EditText) viewContent.findViewById(R.id.rename_edit);
        mRenameEditText.setText(oldName);
        final DelImgView deleteView = (DelImgView) viewContent.findViewById(R.id.device_name_img_delete);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOperEditText(mRenameEditText);
        mRenameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    okTextView.setTextColor(mActivity.getResources().getColor(R.color.gray));
                    okTextView.setEnabled(false);
                } else {
                    okTextView.setEnabled(true);
                    okTextView.setTextColor(mActivity.getResources().getColor(R.color.air_mode_txt_color));
                }
                LogX.d(TAG, "showRenameDialog:s=" + s + ";start=" + start + ";before=" + before + ";count=" + count);
                // Emoji removal runs before the length count; its failures are only logged.
                try {
                    CommonUtils.delEditTextEmoji(s, mRenameEditText);
                } catch (Exception e) {
                    LogX.e(TAG, "showRenameDialog:e=" + e);
                }
                //限制用户输入长度不超过32，非ASCII字符算2个
                int length = s.length();
                int length2 = 0;
                // Example: 16 non-ASCII characters weigh 32, and a 17th raises the total to 34, so
                // the text is cut to the first 16. setText fires this watcher again on the shorter
                // text, which then passes.
                for (int i = 0; i < length; i++) {
                    if (s.charAt(i) < 128) {
                        length2 += 1;
                    } else {
                        length2 += 2;
                    }
                    if (length2 > 32) {
                        //超出长度时截断
                        CharSequence newSequence = s.subSequence(0, i);
                        mRenameEditText.setText(newSequence);
                        mRenameEditText.setSelection(mRenameEditText.getText().length());
                        break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mRenameEditText.getText())) {
                    Dialog.dismiss();
                    if (smartDeviceInfo != null) {
                        String mcId = smartDeviceInfo.getDeviceMac();
                        sendModifyDeviceName(mcId, mRenameEditText.getText().toString());
                    }
                } else {

                    mActivity.displayToast("请输入新的设备名称");
                }
            }
        });
        Dialog.setContentView(viewContent);
        Dialog.show();
        // Focus on the field opens the soft keyboard; the requestFocus call after show triggers
        // it.
        mRenameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.controlInputMethod(v, true);
                }
            }
        });
        mRenameEditText.requestFocus();
    }

    private void dismissPopup() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Offline, it only shows a toast. Otherwise it shows a progress dialog and sends the rename.
     * If ret is 0, the nickname is written to the local database and 1540 is posted. Any other
     * reply posts 1541 with the server's msg, and a failed request posts 1541 with a generic
     * failure text.
     */
    private void sendModifyDeviceName(final String mcId, final String deviceName) {
        if (!HttpUtil.isNetworkConnected()) {
            if (isAdded()) {
                mActivity.displayToast(getString(R.string.network_withoutnet));
            }
            return;
        }
        mActivity.displayProgressDialog("加载中...");
        ModifyDeviceNameTask modifyDeviceNameTask = new ModifyDeviceNameTask(mcId, deviceName);
        modifyDeviceNameTask.setHeadersTypeAndParamBody(3, "");
        modifyDeviceNameTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null) {
                    return;
                }
                Message resultMsg = mHandler.obtainMessage();
                if (result.isSuccess()) {
                    Map<String, com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder> resultMap = new HashMap<>();
                    try {
                        resultMap = JsonUtil.buildJSONMap((String) result.getData());
                    } catch (JSONException e) {
                        LogX.e(TAG, "sendModifyDeviceName:e=" + e);
                    }
                    //修改设备名称成功
                    if ("0".equals(JsonUtil.getJSONValue(resultMap, "ret"))) {
                        DbSingleton.getSingleton().updateNickNameByMac(mcId, deviceName);
                        resultMsg.what = 1540;
                        resultMsg.obj = deviceName;
                        mHandler.sendMessage(resultMsg);

                    } else {
                        resultMsg.what = 1541;
                        resultMsg.obj = JsonUtil.getJSONValue(resultMap, "msg");
                        mHandler.sendMessage(resultMsg);
                    }
                } else {
                    resultMsg.what = 1541;
                    resultMsg.obj = "操作失败";
                    mHandler.sendMessage(resultMsg);
                }
            }
        });
        modifyDeviceNameTask.execute();
    }


    /**
     * Unbinds mLongClickItem by its device mac. UnbindDeviceHandler reports back to mHandler,
     * where the progress dialog is hidden.
     */
    private void deleteDeviceRequest() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            if (isAdded()) {
                mActivity.displayToast(mActivity.getResources().getString(R.string.network_withoutnet));
            }
            return;
        }
        mActivity.displayProgressDialog("加载中...");
        String uuid = "";
        SmartDeviceInfo smartDeviceInfo = mLongClickItem;
        if (smartDeviceInfo != null) {
            uuid = smartDeviceInfo.getDeviceMac();
        }

        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(uuid);
            new UnbindDeviceHandler(mActivity, mHandler).startRequest(bean);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }

    /**
     * The wording depends on the first four characters of the device category. For 0021 it warns
     * that the device leaves the list but stays bound, which may stop other accounts from binding
     * it. For 0013 it says the device reconnects after the gateway restarts. Others get a plain
     * confirmation. OK closes the dialog and sends the unbind.
     */
    private void showDeleteDialog() {
        final Dialog Dialog = new Dialog(mActivity, R.style.selector_dialog);
        View viewContent = LayoutInflater.from(mActivity).inflate(R.layout.delete_device_dialog_layout, null);
        TextView msgView = (TextView) viewContent.findViewById(R.id.delete_dialog_msg);
        SmartDeviceInfo deviceInfo = mLongClickItem;
        if (deviceInfo != null) {
            if ("0021".equals(deviceInfo.getDeviceCategory().substring(0, 4))) {
                msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                msgView.setText("从列表中删除设备，但不解除绑定关系，可能造成其他账号无法绑定此设备，是否确认删除？");
            } else if ("0013".equals(deviceInfo.getDeviceCategory().substring(0, 4))) {
                msgView.setGravity(Gravity.CENTER);
                msgView.setText("确认删除？\n（网关重启后，设备将自动连接）");
            } else {
                msgView.setGravity(Gravity.CENTER);
                msgView.setText("确认删除设备吗？");
            }
        }
        TextView cancleView = (TextView) viewContent.findViewById(R.id.delete_device_dialog_cancle);
        TextView okView = (TextView) viewContent.findViewById(R.id.delete_device_dialog_ok_btn);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                deleteDeviceRequest();
            }
        });
        Dialog.setContentView(viewContent);
        Dialog.show();
    }

    /**
     * Device from the last tap on a device page; progressClick passes it on.
     */
    private SmartDeviceInfo mItemClickItem;

    /**
     * Hands the device, and this fragment as DeviceCallBack, to DeviceClickUtils.
     */
    private void progressClick() {
        SmartDeviceInfo item = mItemClickItem;
        DeviceClickUtils.getInstance().progressClick(mActivity, item, this);
    }

    /**
     * Builds a new popup on every call and shows it 105 dp to the left of and 10 dp below the add
     * button. Each of its two rows closes the popup, then adds a device or a scene.
     */
    private void showAddMoreView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_home_more, null);
        mAddMorePopupWindow = new PopupWindow(view, -2, -2);
        mAddMorePopupWindow.setAnimationStyle(R.style.PopupAnimation);
        view.findViewById(R.id.add_device_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddMoreView();
                goAddDevice();
            }
        });
        view.findViewById(R.id.add_scene_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddMoreView();
                goAddScene();
            }
        });
        mAddMorePopupWindow.setTouchable(true);
        mAddMorePopupWindow.setOutsideTouchable(true);
        mAddMorePopupWindow.setFocusable(true);
        mAddMorePopupWindow.setBackgroundDrawable(new ColorDrawable());
        mAddMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mAddMorePopupWindow.showAsDropDown(mAddDeviceView, -DensityUtils.dip2px(105), DensityUtils.dip2px(10));
    }

    private void dismissAddMoreView() {
        if (mAddMorePopupWindow != null && mAddMorePopupWindow.isShowing()) {
            mAddMorePopupWindow.dismiss();
        }
    }

    /**
     * When logged out, opens login; when logged in, opens the scene editor in create mode for the
     * current family.
     */
    private void goAddScene() {
        if (ApplicationUtils.getInstance().getUserBean() == null) {//未登录时，登录
            Intent intent = new Intent(mActivity, LoginManageActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("isModifyMode", false);
            intent.putExtra("FamilyId", mFamilyId);
            intent.setClass(mActivity, SceneNewModifyActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Asks for the weather in the city from getCurrentCity, computed once for the body and again
     * for the task. The reply posts 1029 with the data, or 1030 when the request or the parsing
     * fails. A null result posts nothing.
     */
    private void getWeatherInfoFromServer() {
        GetWeatherReq bean = new GetWeatherReq();
        bean.setKey(getCurrentCity());
        bean.setType("1");
        String body = new Gson().toJson(bean);
        QueryWeatherTask task = new QueryWeatherTask(getCurrentCity());
        task.setHeadersTypeAndParamBody(2, body);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                if (result.isSuccess()) {
                    GetWeatherResp resp = null;
                    try {
                        resp = new Gson().fromJson((String) result.getData(), GetWeatherResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getWeatherInfoFromServer():e=" + e);
                    }
                    if (resp == null) {
                        msg.what = 1030;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    msg.obj = resp.getData();
                    msg.what = 1029;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = 1030;
                    mHandler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }

    /**
     * Logged out, it uses the saved location or the default city string; logged in, the decoded
     * family city or that same default. It then drops everything up to and including the first
     * character of the province marker, and a trailing 市. While the fragment is detached, the
     * earlier value can be kept.
     */
    private String getCurrentCity() {
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            if (isAdded()) {
                mCurrentCity = ApplicationUtils.getInstance()
                        .readPreferencesString(AppConstants.LOACTION_INFO, mActivity.getResources().getString(R.string.beijing_city));
            }
        } else {
            if (mFamilyCity == null) {
                if (isAdded()) {
                    mCurrentCity = mActivity.getResources().getString(R.string.beijing_city);
                }
            } else {
                mCurrentCity = URLDecoder.decode(mFamilyCity);
            }
        }
        if (isAdded()) {
            String province = getString(R.string.province);
            if (mCurrentCity != null && mCurrentCity.contains(province)) {
                mCurrentCity = mCurrentCity.substring(mCurrentCity.indexOf(province) + 1);
            }
        }
        if (mCurrentCity != null && mCurrentCity.endsWith("市")) {
            mCurrentCity = mCurrentCity.substring(0, mCurrentCity.length() - 1);
        }
        return mCurrentCity;
    }

    /**
     * Stores temperature, pm25 and skycon from the weather data in app-wide fields, so
     * setWeatherData can still show the last values after a failed request. Missing keys become
     * empty strings, and data that does not parse leaves the fields unchanged.
     */
    private void jsonWeatherData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            LogX.e(TAG, "jsonWeatherData():e=" + e);
        }
        if (jsonObject == null) {
            return;
        }
        ApplicationUtils.getInstance().mTemp = jsonObject.optString("temperature");//温度
        ApplicationUtils.getInstance().mPM = jsonObject.optString("pm25");//PM25
        ApplicationUtils.getInstance().mWeather = jsonObject.optString("skycon");//天气
    }

    /**
     * Empty values show the default text. Each known skycon code picks a label and an icon, and
     * any other code hides the icon.
     */
    private void setWeatherData() {
        if (TextUtils.isEmpty(ApplicationUtils.getInstance().mTemp)) {
            mTvOutDoorTemp.setText(R.string.house_tab_weather_default);
        } else {
            mTvOutDoorTemp.setText(ApplicationUtils.getInstance().mTemp);
        }
        if (TextUtils.isEmpty(ApplicationUtils.getInstance().mPM)) {
            mTvPM.setText(R.string.house_tab_weather_default);
        } else {
            mTvPM.setText(ApplicationUtils.getInstance().mPM);
        }
        String weather = ApplicationUtils.getInstance().mWeather;
        if (TextUtils.isEmpty(weather)) {
            mTvWeather.setText(R.string.house_tab_weather_default);
            mIvWeather.setVisibility(View.GONE);
        } else {
            mIvWeather.setVisibility(View.VISIBLE);
            switch (weather) {
                case "CLEAR_NIGHT":
                    mTvWeather.setText(R.string.house_tab_weather_clear_night);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_clear_night);
                    break;
                case "CLEAR_DAY":
                    mTvWeather.setText(R.string.house_tab_weather_clear_day);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_clear_day);
                    break;
                case "PARTLY_CLOUDY_DAY":
                    mTvWeather.setText(R.string.house_tab_weather_partly_cloudy_day);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_partly_cloudy_day);
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    mTvWeather.setText(R.string.house_tab_weather_partly_cloudy_night);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_partly_cloudy_night);
                    break;
                case "CLOUDY":
                    mTvWeather.setText(R.string.house_tab_weather_cloudy);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_cloudy);
                    break;
                case "RAIN":
                    mTvWeather.setText(R.string.house_tab_weather_rain);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_rain);
                    break;
                case "WINDY":
                    mTvWeather.setText(R.string.house_tab_weather_wind);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_wind);
                    break;
                case "FOG":
                    mTvWeather.setText(R.string.house_tab_weather_fog);
                    mIvWeather.setBackgroundResource(R.drawable.icon_housetab_fog);
                    break;
                default:
                    mTvWeather.setText(R.string.house_tab_weather_default);
                    mIvWeather.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 家庭相关操作
     */
    private final BroadcastReceiver modifyFamilyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            LogX.d(TAG, "modifyFamilyReceiver:action=" + action);
            if ("android.change.home.info".equals(action)) {
                String tag = intent.getStringExtra("tag");
                String familyStr = intent.getStringExtra("homeBean");
                CreateFamilyBean.FamilyBean familyBean = null;
                if (!TextUtils.isEmpty(familyStr)) {
                    try {
                        familyBean = (CreateFamilyBean.FamilyBean) new Gson().fromJson(familyStr, CreateFamilyBean.FamilyBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "e=" + e);
                    }
                } else {
                    return;
                }
                isSwitchFamily = true;
                if ("edit".equals(tag)) {
                    updateFamily(familyBean);
                } else if ("create".equals(tag)) {
                    mActivity.showHouseTab();
                    addFamily(familyBean);
                } else if ("delete".equals(tag)) {
                    delFamily(familyBean);
                } else if ("exit".equals(tag)) {
                    mActivity.showHouseTab();
                    refresh();
                }
            }
        }
    };

    /**
     * Only the all-scenes request is handled; its RESULT_OK reloads the whole tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_REQUEST_ALL_SCENE:
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Short toast centered on screen. It uses getActivity, so it needs the fragment attached.
     */
    public void displayToast(String tip) {
        Toast toast = Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
