/*
 * Runs the home screen's device list. It loads the signed-in user's devices from the local
 * database and refreshes them from the server. When a device is tapped, it opens that device's
 * control-panel plugin through ProxyPanelActivity if the panel is stored locally, and requests a
 * download otherwise. Download and connection broadcasts, database observer callbacks, server
 * responses and a background unread-message count all arrive as Handler messages on the main
 * thread, which rebuild the adapter and switch between the list and the empty "add device" page.
 * mCheckedDevicePosition carries the chosen device from a click or long-press into the popup,
 * rename, share, delete and download handling.
 */
package com.mivaro.smarthome.ui.fragment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.barcode.ui.CaptureActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.remote.RemoteDataResponseHandler;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.exception.DBException;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.device.DeleteDeviceRequest;
import com.mivaro.smarthome.request.device.GetDeviceRequest;
import com.mivaro.smarthome.request.device.ModifyDeviceNameRequest;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.AccountInfo;
import com.mivaro.smarthome.sqlite.dao.AdInfo;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.afterserver.OrderInputManager;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.deviceinfo.GenerateBarcodeTask;
import com.mivaro.smarthome.ui.listDevices.ListDevicesAdapter;
import com.mivaro.smarthome.ui.logon.LoginActivity;
import com.mivaro.smarthome.utils.CheckUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.PBECoder;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.ADVGallery;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 首页我的设备fragment
 */
@SuppressLint("NewApi")
public class MyDevicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for every LogX call that is not given its own literal tag.
     */
    private static final String LOG_TAG = MyDevicesFragment.class.getSimpleName();

    /**
     * 跳转到登录界面
     */
    private static final int LOGIN_REQUEST = 1001;
    /**
     * 刷新广告栏
     */
    public static final int ADV_MSG = 1280;
    /**
     * 广告栏消息下载成功
     */
    public static final int ADV_GETIMG_SUCCESS = 1281;
    /**
     * 广告栏消息下载失败
     */
    public static final int ADV_GETIMG_FALL = 1282;
    /**
     * 广告栏刷新定时器
     */
    public static final int ADV_REFRESH_TIMER = 1283;
    /**
     * 广告栏消息下载成功-- 无设备
     */
    public static final int ADV_GETIMG_SUCCESS_NODEVICE = 1284;

    /**
     * Pull-to-refresh wrapper. Its refreshable view is mActualListView, which holds the device
     * adapter and the virtual-experience footer row.
     */
    private PullToRefreshListView mDevicesListView;
    private SwipeMenuListView mActualListView;
    /**
     * Replaced by a new instance each time the list is reloaded (messages 1024 and 987, and after
     * a delete) rather than updated in place, so anything holding the old adapter becomes stale.
     */
    private ListDevicesAdapter mDevicesAdapter;
    /**
     * Backs the list rows, with device index equal to row position minus one. It can become null
     * because getDeviceList returns null when no usrId preference is stored.
     */
    private List<SmartDeviceInfo> mDeviceList;

    private View mView;
    /**
     * Assigned in onCreateView. The host must be a SlidingFragmentActivity, and the
     * progress-dialog, toast and login helpers used throughout are called on it.
     */
    private SlidingFragmentActivity mActivity;

    /**
     * Looked up in the fragment layout by setUpMenu and wired to onClick. getVirtulView looks up
     * views with the same ids inside the footer and gives them their own listeners.
     */
    private TextView mVirtulBtn;
    private ImageView mVirtulArrow;
    private LinearLayout mVirtulLayout;

    private TextView mVirtulAir;
    private TextView mVirtulOven;

    private LinearLayout mUserInfoLayout;
    private TextView mAddDeviceView;
    private ImageView mAddDeviceIcon;

    private ImageView mUserIcon;

    private TextView mUserWelcomeTv;

    /**
     * The footer row built by getVirtulView. It is added to the list before the adapter is set.
     */
    private View mVirtulView;

    /**
     * Kept as a field because the 1540 handler reads the entered name again after the rename
     * request succeeds.
     */
    private EditText mRenameEditText;
    /**
     * Base of the avatar URL. initData appends the customer number and a size suffix.
     */
    private static final String USER_ICON_URL = "http://image.shop.example/uimg/cmf/cust_headpic/";

    /**
     * Only the most recently shown popup is tracked, and dismissPopup closes that one.
     */
    private PopupWindow mPopWindow;

    /**
     * Index into mDeviceList of the device last clicked or long-pressed. switchToControl resets it
     * to -1, and the download receiver does nothing while it is negative.
     */
    private int mCheckedDevicePosition;

    /**
     * Virtual-experience block on the empty page. It is shown together with mAddDeviceView
     * whenever the device list is hidden.
     */
    private LinearLayout mVirtulFirstLayout;

    /**
     * 广告轮播图
     **/
    private ADVGallery mFootAdvGallery;
    /**
     * 广告轮播图底部容器
     **/
    private LinearLayout mFootPointContainer;
    /**
     * 底部容器
     **/

    private LinearLayout mNoDevicePointContainer;
    /**
     * 无广告图片布局
     **/
    private LinearLayout mNoADVLayout;

    /**
     * 广告栏信息
     **/
    private List<AdInfo> mAdvBeans = DbSingleton.getSingleton().getAllAdInfo();

    /**
     * 广告图片无设备
     **/
    private ADVGallery mNoDeviceAdvGallery;

    /**
     * 底部广告页适配器
     **/
    private FootAdvAdapter mAdvAdapter;
    /**
     * Time of the last accepted list click, used by the 2000 ms repeat-click guard in the item
     * click listener.
     */
    private long mClickTime;
    /**
     * Advert count shared by both galleries. It is the modulus that maps gallery positions to
     * advert indexes, and it stops the timer from scrolling when it is zero.
     */
    private int mAdvNum;
    /**
     * Indicator dots shared by both galleries. Whichever of handleADVImg or handleNoDeviceADVImg
     * ran last owns the array, and the selection listeners recolour its entries.
     */
    private ImageView[] pointBitmpas; // 小圆点图片
    /**
     * Static and set by newInstance before the fragment is constructed, so all instances share the
     * last menu passed in.
     */
    private static SlidingMenu mSlidingMenu;
    /**
     * 未读消息数据
     */
    private List<PushInfo> mMsgList = new ArrayList<>();
    /**
     * Unread count last delivered in arg1 to mMsgHandler.
     */
    private int mUnreadNum;

    /**
     * 广告栏定时时间 - ms
     **/
    private int mRefreshTime = 3000;

    /**
     * Stores the menu in the static field and returns a new fragment with no arguments bundle.
     */
    public static MyDevicesFragment newInstance(SlidingMenu slidingMenu) {
        mSlidingMenu = slidingMenu;
        MyDevicesFragment myDevicesFragment = new MyDevicesFragment();
        return myDevicesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached before onActivityCreated runs, because setUpMenu and the receivers use mActivity
        // straight away.
        mActivity = (SlidingFragmentActivity) getActivity();
        mView = inflater.inflate(R.layout.my_device_fragment, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. setUpMenu binds the views, the adapter and the footer that initData, the
        // receivers and the observer handlers then use.
        setUpMenu();
        initData();
        registerRecerver();
        // The push-table observer is registered here and removed in onDestroyView, so unread
        // updates last for the whole view. The device-table observer is paired with onResume and
        // onPause instead.
        DbSingleton.getSingleton().regObserver(this, mMsgHandler, DbSingleton.TableName.PUSH_INFO);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes only the device-table observer registered in onResume. The push-table observer
        // stays until onDestroyView.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.SMART_DEVICE_INFO);
    }

    /**
     * 创建列表底部的虚拟体验视图
     *
     * @return View 底部视图
     */
    private View getVirtulView() {
        // Inflated with no parent so it can serve as a list footer. Its gallery and
        // point_container ids repeat the fragment layout's ids, so mFootAdvGallery and
        // mFootPointContainer point at the footer's copies.
        mVirtulView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_devices_last_row, null);
        final TextView virtulTextView = (TextView)mVirtulView.findViewById(R.id.virtul_experience_btn);
        final ImageView hideArrow = (ImageView)mVirtulView.findViewById(R.id.virtul_experience_hide_img);
        final LinearLayout showLayout = (LinearLayout)mVirtulView.findViewById(R.id.virtul_experience_show_layout);
        TextView airTextView = (TextView)mVirtulView.findViewById(R.id.virtul_smartair_btn);
        TextView ovenTextView = (TextView)mVirtulView.findViewById(R.id.virtul_oven_btn);
        mFootAdvGallery = (ADVGallery) mVirtulView.findViewById(R.id.gallery);
        mFootPointContainer = (LinearLayout) mVirtulView.findViewById(R.id.point_container);

        virtulTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the footer's options. Expanding also records a statistics event and
                // scrolls the list to its end so the revealed options come into view.
                if (showLayout.getVisibility() == View.VISIBLE) {
                    showLayout.setVisibility(View.GONE);
                    hideArrow.setVisibility(View.VISIBLE);
                } else {
                    StaticUtils.statistics(getActivity(), "首页-虚拟体验页");
                    // getCount includes header and footer rows, so selecting that index moves the
                    // list to its last row.
                    mActualListView.setSelection(mActualListView.getAdapter().getCount());
                    hideArrow.setVisibility(View.GONE);
                    showLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        airTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticUtils.statistics(getActivity(), "虚拟体验页-空调");
                // Each virtual plugin is read from assets and copied under getFilesDir before
                // launch. The third argument must be the files-directory path that
                // copyAssetsFileToSD writes and ProxyPanelActivity loads.
                showVirtualAir("virtual/air/config.dat", "virtual/air/plugin.jar", mActivity.getFilesDir().getAbsolutePath() + "/virtual/air/plugin.jar");
            }
        });

        ovenTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticUtils.statistics(getActivity(), "虚拟体验页-智能烤箱");
                showVirtualAir("virtual/oven/config.dat", "virtual/oven/plugin.jar", mActivity.getFilesDir().getAbsolutePath() + "/virtual/oven/plugin.jar");
            }
        });
        return mVirtulView;
    }
    /**
     * 广告栏轮播图片
     */
    private void handleADVImg() {
        // Builds one 10x10 dot per advert, marks the first as selected, binds the footer gallery
        // to the adapter and starts its rotation timer.
        mAdvNum = mAdvBeans.size();
        pointBitmpas = new ImageView[mAdvNum];
        for (int i = 0; i < mAdvNum; i++) { // 遍历所有小圆点
            ImageView pointImg = new ImageView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.gravity = Gravity.CENTER_VERTICAL;
            pointImg.setLayoutParams(lp);
            // Still takes effect after setLayoutParams, because the view keeps this same params
            // object and reads the margins at layout time.
            lp.setMargins(5, 0, 5, 0);
            if (i == 0) { // 选中第一个点
            	pointImg.setBackgroundResource(R.drawable.yuandian2);
            } else {
            	pointImg.setBackgroundResource(R.drawable.yuandian);
            }
            pointBitmpas[i] = pointImg;
            mFootPointContainer.addView(pointImg);
        }
        // The adapter gets a fresh read of the advert table, while the dot count comes from
        // mAdvBeans.
        mAdvAdapter.setList(DbSingleton.getSingleton().getAllAdInfo());
        mFootAdvGallery.setAdapter(mAdvAdapter);
        beginTimeCount();
    }

    /**
     * 无设备页设置广告栏图片
     */
    private void handleNoDeviceADVImg() {
        // Cleared first because this runs again on every advert refresh (message 772). Without it
        // the dots would accumulate.
        mNoDevicePointContainer.removeAllViews();
        mAdvNum = mAdvBeans.size();
        pointBitmpas = new ImageView[mAdvNum];
        for (int i = 0; i < mAdvNum; i++) { // 遍历所有小圆点
            ImageView pointImg = new ImageView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.gravity = Gravity.CENTER_VERTICAL;
            pointImg.setLayoutParams(lp);
            lp.setMargins(5, 0, 5, 0);
            if (i == 0) { // 选中第一个点
            	pointImg.setBackgroundResource(R.drawable.yuandian2);
            } else {
            	pointImg.setBackgroundResource(R.drawable.yuandian);
            }
            pointBitmpas[i] = pointImg;
            mNoDevicePointContainer.addView(pointImg);
        }
        // Uses the same list that mAdvNum counts, so adapter items and dots line up one to one.
        mAdvAdapter.setList(mAdvBeans);
        mNoDeviceAdvGallery.setAdapter(mAdvAdapter);
        beginTimeCountNoDevice();
    }

    /**
     * 底部广告轮播时间控制
     */
    private void beginTimeCount() {
    	// Removing any pending tick first keeps at most one in the queue, so repeated calls reset
    	// the delay instead of speeding up rotation.
    	mFootAdvHandler.removeCallbacks(mFootAdvRefreshRun);
    	mFootAdvHandler.postDelayed(mFootAdvRefreshRun, mRefreshTime);
    }
    /**
     * 无设备页面广告时间控制
     */
    private void beginTimeCountNoDevice() {
    	// Same rule as the footer timer: remove any pending tick, then schedule one after
    	// mRefreshTime ms.
    	mNoDeviceAdvHandler.removeCallbacks(mNoDeviceAdvRefreshRun);
    	mNoDeviceAdvHandler.postDelayed(mNoDeviceAdvRefreshRun, mRefreshTime);
    }

    /** 底部广告栏刷新 **/
    private Runnable mFootAdvRefreshRun = new Runnable() {

        @Override
        public void run() {
            // Only sends a message. The handler does the scroll and re-posts this runnable, which
            // forms a loop every mRefreshTime ms that onDestroy ends.
            if (null != mFootAdvHandler) {
            	mFootAdvHandler.sendEmptyMessage(ADV_REFRESH_TIMER);
            }
        }
    };

    /** 无设备页广告栏刷新 **/
    private Runnable mNoDeviceAdvRefreshRun = new Runnable() {

        @Override
        public void run() {
            // Sends the tick message, and the empty-page handler scrolls and reschedules.
            if (null != mNoDeviceAdvHandler) {
            	mNoDeviceAdvHandler.sendEmptyMessage(ADV_REFRESH_TIMER);
            }
        }
    };

    /**
     * 广告栏handler
     */
    private Handler mNoDeviceAdvHandler = new Handler() {

        // Each ADV_REFRESH_TIMER tick advances the empty-page gallery by one item and schedules
        // the next tick.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADV_REFRESH_TIMER:
                    if(mAdvNum > 0) {
                        // A simulated right D-pad key moves the gallery to its next item. With no
                        // adverts the scroll is skipped, but the loop still reschedules.
                        mNoDeviceAdvGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    // Re-posting here is what keeps the rotation going. Removing it would stop the
                    // gallery after one step.
                    mNoDeviceAdvHandler.postDelayed(mNoDeviceAdvRefreshRun, mRefreshTime);
                    break;
            }
        }
    };

    /**
     * 广告栏handler
     */
    private Handler mFootAdvHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The footer counterpart of the empty-page handler: it steps mFootAdvGallery and
            // reschedules mFootAdvRefreshRun.
            switch (msg.what) {
                case ADV_REFRESH_TIMER:
                    if(mAdvNum > 0) {
                        mFootAdvGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    mFootAdvHandler.postDelayed(mFootAdvRefreshRun, mRefreshTime);
                    break;
            }
        }
    };

    /**
     * Handles two kinds of message. What 987 re-runs initUnreadNum. Any other message, such as the
     * what-0 message that initUnreadNum sends, carries the unread count in arg1.
     */
    private Handler mMsgHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 987) {
                initUnreadNum();
            } else {
                mUnreadNum = msg.arg1;
                // 根据消息数量和消息列表数据更新状态
                if (mUnreadNum > 0) {
                    for (int i = 0; i < mMsgList.size(); i++) {
                        // Type-4 push entries are parsed as PushType4ContentBean, and a preference
                        // keyed by its mod id is set to 1. The detail action in onClick resets a
                        // MAC-keyed preference to 0, and the adapter is refreshed after the loop.
                        final int MESSAGE_TYPE_BIND = 4;

                        if (mMsgList.get(i).getType() == MESSAGE_TYPE_BIND) {
                            // 解析消息内容
                            Gson gson = new Gson();
                            PushType4ContentBean bean4 = gson.fromJson(mMsgList.get(i).getContent(),
                                    PushType4ContentBean.class);
                            ApplicationUtils.getInstance().savePreferencesInt(bean4.getModId(), 1);
                        }
                    }
                    mDevicesAdapter.notifyDataSetChanged();
                    // 设置消息提示图标为显示
                    mActivity.findViewById(R.id.side_menu_new_msg_iv).setVisibility(View.VISIBLE);
                } else {
                    mActivity.findViewById(R.id.side_menu_new_msg_iv).setVisibility(View.GONE);
                }
                // After 500 ms the badge is laid out and redrawn again. The null checks cover an
                // activity or view that has gone away during the delay.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mActivity != null) {
                            ImageView iv = (ImageView) mActivity.findViewById(R.id.side_menu_new_msg_iv);
                            if (iv != null) {
                                iv.requestLayout();
                                iv.invalidate();
                            }
                        }
                    }
                }, 500);

            }
        };
    };
    /**
     * Device-table observer handler registered in onResume. On 987 it re-reads the stored usrId's
     * devices from the database and rebuilds the list the same way message 1024 does.
     */
    private Handler mDeviceUpdateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int observerCode = msg.what;
            // Any observer code other than 987 is ignored.
            if (observerCode == 987) {
                mDeviceList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString(
                        "usrId", null));
                if ((null != mDeviceList) && (mDeviceList.size() > 0)) {
                    mAddDeviceView.setVisibility(View.GONE);
                    mVirtulFirstLayout.setVisibility(View.GONE);
                    mDevicesListView.setVisibility(View.VISIBLE);
                } else {
                	mDevicesListView.setVisibility(View.GONE);
                	mAddDeviceView.setVisibility(View.VISIBLE);
                    mVirtulFirstLayout.setVisibility(View.VISIBLE);
                }
                mDevicesAdapter = new ListDevicesAdapter(mActivity, mDeviceList);
                mActualListView.setAdapter(mDevicesAdapter);
                mDevicesAdapter.notifyDataSetChanged();
                // -1 means the scroll listener has not yet recorded a position, so the list is
                // left at the top.
                if(mListPosition != -1){
                    mActualListView.setSelection(mListPosition);
                }
            }
        }

    };

    /**
     * 状态广播接收
     */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The smartDeviceId extra is compared with each device's MAC. A missing isConnected
            // extra counts as connected.
            String deviceId = intent.getStringExtra("smartDeviceId");
            boolean connectFlag = intent.getBooleanExtra("isConnected", true);
            LogX.i(LOG_TAG, "deviceId---=" + deviceId + " and ----connectFlag= " + connectFlag);
            if (mDeviceList != null && mDeviceList.size() > 0) {
                for (int i = 0; i < mDeviceList.size(); i++) {
                    // Every matching entry is updated, and the adapter is refreshed after each
                    // match so its row shows the new connection state.
                    if (mDeviceList.get(i).getDeviceMac().equals(deviceId)) {
                        mDeviceList.get(i).setIsConnected(connectFlag);
                        mDevicesAdapter.notifyDataSetChanged();
                    }
                }
                // setSelection restores the last recorded scroll position after the refresh.
                if(mListPosition != -1){
                    mActualListView.setSelection(mListPosition);
                }

            }
        }
    };

    /**
     * Unregisters both receivers that registerRecerver registered in onActivityCreated. It is
     * called from onDestroy.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
        if (statusReceiver != null) {
            mActivity.unregisterReceiver(statusReceiver);
        }

    }

    /**
     * Registers two receivers. mReceiver handles plugin download results and statusReceiver
     * handles device connection changes. Both stay registered until onDestroy.
     */
    private void registerRecerver() {
        // 注册下载监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.download");
        mActivity.registerReceiver(mReceiver, filter);
        // 注册硬件连接状态广播
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.mivaro.smarthome.isconnected");
        mActivity.registerReceiver(statusReceiver, filter2);
    }

    /**
     * 下载监听广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Acts only while a device is selected. Every such download broadcast hides the
            // progress dialog, whatever its status.
            if (mCheckedDevicePosition >= 0 && intent.getAction().equals("com.mivaro.smarthome.download")) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("download_status");// 反馈的下载状态

                String typeId = bundle.getString("typeId");
                String configPath = bundle.getString("config_path");
                int versionId = bundle.getInt("versionId");
                mActivity.hideProgressDialog();

                // The remote map holds a panel version per device type. The panel opens only if no
                // version is recorded for typeId and status is 2, after recording versionId, so
                // later broadcasts for that type skip this branch.
                String mapVerId = (String) ApplicationUtils.getInstance().getRemoteMap().get(typeId);
                LogX.i(LOG_TAG, "mReceiver--->configPath=====" + configPath + ", status==" + status
                        + ", typeId==" + typeId + ", versionId===" + versionId + ", mapVerId===" + mapVerId);
                if (TextUtils.isEmpty(mapVerId)) {
                    if (status == 2) {
                        // 加载远程控制面板
                        ApplicationUtils.getInstance().putRemoteMap(typeId, String.valueOf(versionId));
                        // switchToControl resets mCheckedDevicePosition to -1, so a repeated
                        // broadcast fails the first check and opens nothing.
                        switchToControl(mCheckedDevicePosition,
                                mDeviceList.get((mCheckedDevicePosition < 0) ? 0 : mCheckedDevicePosition), configPath);

                    }
                }
            }
        }
    };

    /**
     * 页面消息处理
     */
    private Handler mHandler = new Handler() {

        // Main-thread dispatcher for this fragment. It handles panel-request results (1003), the
        // device fetch (1024), rename results (1540 and 1541), and advert updates (ADV_* and 772).
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 远程控制面板请求结果
                case 1003:
                    // RemoteDataResponseHandler reports through arg1. Codes 1008, 1009 and 1010
                    // each hide the dialog and show a different tip, and other codes change
                    // nothing here.
                    if (msg.arg1 == 1008) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(getResources().getString(R.string.no_remote_tips_txt));
                    } else if (msg.arg1 == 1009) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(getResources().getString(R.string.no_remote_jsonerror_txt));
                    } else if (msg.arg1 == 1010) {
                        mActivity.hideProgressDialog();
                        mActivity.displayToast(getResources().getString(R.string.no_remote_data_txt));
                    }
                    break;
                // 设备列表刷新
                case 1024:
                    // Stops the pull-to-refresh spinner, then reloads from the database that
                    // sendGetDeviceRequest has just written, instead of using the parsed response
                    // list.
                    mDevicesListView.onRefreshComplete();
                    mDeviceList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString(
                            "usrId", null));
                    if ((null != mDeviceList) && (mDeviceList.size() > 0)) {
                        mAddDeviceView.setVisibility(View.GONE);
                        mVirtulFirstLayout.setVisibility(View.GONE);
                        mDevicesListView.setVisibility(View.VISIBLE);
                    } else {
                    	mDevicesListView.setVisibility(View.GONE);
                    	mAddDeviceView.setVisibility(View.VISIBLE);
                        mVirtulFirstLayout.setVisibility(View.VISIBLE);
                    }
                    mDevicesAdapter = new ListDevicesAdapter(mActivity, mDeviceList);
                    mActualListView.setAdapter(mDevicesAdapter);
                    mDevicesAdapter.notifyDataSetChanged();
                    // Restores the saved scroll position after the new adapter resets the list to
                    // the top.
                    if(mListPosition != -1){
                        mActualListView.setSelection(mListPosition);
                    }
                    LogX.i("setSelection", "setSelection=mListPosition=" + mListPosition);
                    break;
                // 重命名成功
                case 1540:
                    // The database nickname is updated by device id. The in-memory entry and
                    // adapter change only if that write returns true, and the success toast shows
                    // either way.
                    DbSingleton db = DbSingleton.getSingleton();
                    mActivity.hideProgressDialog();
                    // Reads the rename field's text as it is when the message arrives, so it
                    // matches what was sent only if the dialog text is unchanged.
                    if(db.updateNickNameByMac(mDeviceList.get(mCheckedDevicePosition).getDeviceId(),
                            mRenameEditText.getText().toString())){
                        mDeviceList.get(mCheckedDevicePosition).setNickName(mRenameEditText.getText().toString());
                        mDevicesAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(mActivity, "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    break;
                // 重命名失败
                case 1541:
                    mActivity.hideProgressDialog();
                    // Shows the server's msg when present and a default failure text otherwise.
                    Toast.makeText(mActivity, TextUtils.isEmpty((String) msg.obj) ? "设备名称修改失败，请重新修改"
                            : (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Not sent by any code in this class. When it arrives, it rebuilds the footer
                // gallery's dots and adapter.
                case ADV_GETIMG_SUCCESS:
                    handleADVImg();
                    break;
                case ADV_GETIMG_SUCCESS_NODEVICE:
                    handleNoDeviceADVImg();
                    break;
                // Sent by getADVList after the advert table is replaced. It re-reads the table and
                // shows either the empty-page gallery or the no-advert layout.
                case 772:
                    // 广告下载
                    // 广告栏消息
                    mAdvBeans = DbSingleton.getSingleton().getAllAdInfo();
                    if (null != mAdvBeans && mAdvBeans.size() > 0) {
                    	mNoADVLayout.setVisibility(View.GONE);
                    	mNoDeviceAdvGallery.setVisibility(View.VISIBLE);
                        // A new adapter each time. Listeners are reattached, and dot building is
                        // deferred to ADV_GETIMG_SUCCESS_NODEVICE on a later pass of the queue.
                        mAdvAdapter = new FootAdvAdapter(mActivity);
                        setNoDeviceGallery();
                        mHandler.sendEmptyMessage(ADV_GETIMG_SUCCESS_NODEVICE);
                    }else{
                    	// Dots are cleared in the empty case too, so no stale indicators remain
                    	// under the hidden gallery.
                    	mNoDevicePointContainer.removeAllViews();
                    	mNoADVLayout.setVisibility(View.VISIBLE);
                    	mNoDeviceAdvGallery.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        };
    };


    /**
     * 无设备页广告栏设置
     */
    private void setNoDeviceGallery() {

        // Gallery positions can exceed the advert count, so they are reduced modulo mAdvNum. With
        // 3 adverts, position 7 lights dot 1 and dims dots 0 and 2.
        AdapterView.OnItemSelectedListener gallerySelect = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also prevents a modulo by zero before any adverts are counted.
                if(mAdvNum > 0) {
                    position = position % mAdvNum;
                    for (int i = 0; i < mAdvNum; i++) { // 遍历所有小圆点
                        if (i == position) { // 判断是否选中
                        	pointBitmpas[i].setBackgroundResource(R.drawable.yuandian2);
                        } else {
                        	pointBitmpas[i].setBackgroundResource(R.drawable.yuandian);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        
    	AdapterView.OnItemClickListener galleryClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdvNum > 0) {
					position = position % mAdvNum;
					// Opens ADVDetailActivity only for adverts with a non-empty href, passing the
					// AdInfo as a Serializable extra.
					if (!TextUtils.isEmpty(mAdvBeans.get(position).getHref())) {

						Intent intent = new Intent(mActivity, ADVDetailActivity.class);
						intent.putExtra("advBeans", (Serializable) mAdvBeans.get(position));
						startActivity(intent);
					}
				}

			}
		};
		mNoDeviceAdvGallery.setOnItemClickListener(galleryClick);
        mNoDeviceAdvGallery.setOnItemSelectedListener(gallerySelect);

    }

    /**
     * 底部适配器设置
     */
    private void setGallery() {

        // Same dot-selection logic for the footer gallery. Its click listener only reduces the
        // position and opens nothing.
        AdapterView.OnItemSelectedListener gallerySelect = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(mAdvNum > 0) {
                    position = position % mAdvNum;
                    for (int i = 0; i < mAdvNum; i++) {
                        if (i == position) {
                        	pointBitmpas[i].setBackgroundResource(R.drawable.yuandian2);
                        } else {
                        	pointBitmpas[i].setBackgroundResource(R.drawable.yuandian);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        
    	AdapterView.OnItemClickListener galleryClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdvNum > 0) {
					position = position % mAdvNum;
				}

			}
		};
		mFootAdvGallery.setOnItemClickListener(galleryClick);
        mFootAdvGallery.setOnItemSelectedListener(gallerySelect);

    }
    /**
     * First visible row, recorded by the scroll listener and restored after each reload. It stays
     * -1 until the list first changes scroll state.
     */
    private int mListPosition = -1;

    /**
     * Binds the fragment's views, the pull-to-refresh and list listeners, the initial device list,
     * the footer and the empty-page gallery. Later callbacks need it to run exactly once, before
     * anything else.
     */
    private void setUpMenu() {
        // These lookups run before getVirtulView inflates the footer, so ids shared with the
        // footer (gallery, point_container) resolve to the fragment layout's own views.
        mVirtulFirstLayout = (LinearLayout) mView.findViewById(R.id.first_page_virtul_experience_layout);
		// 广告轮播图底部容器
		mNoDevicePointContainer = (LinearLayout) mView.findViewById(R.id.point_container);
		// 无广告页面
		mNoADVLayout = (LinearLayout) mView.findViewById(R.id.no_adv_layout);
		//  无设备页面广告栏
		mNoDeviceAdvGallery = (ADVGallery) mView.findViewById(R.id.gallery);

        // The same ids exist in the footer, but it is a separate view tree, so these lookups reach
        // only the fragment layout.
        mVirtulBtn = (TextView) mView.findViewById(R.id.virtul_experience_btn);
        mVirtulArrow = (ImageView) mView.findViewById(R.id.virtul_experience_hide_img);
        mVirtulLayout = (LinearLayout) mView.findViewById(R.id.virtul_experience_show_layout);
        mVirtulAir = (TextView) mView.findViewById(R.id.virtul_smartair_btn);
        mVirtulOven = (TextView) mView.findViewById(R.id.virtul_oven_btn);
        mUserInfoLayout = (LinearLayout) mView.findViewById(R.id.to_login_layout);
        mUserWelcomeTv = (TextView) mView.findViewById(R.id.user_name_tv);

        mUserIcon = (ImageView) mView.findViewById(R.id.user_icon_iv);
        mAddDeviceView = (TextView) mView.findViewById(R.id.add_device_layout);
        mAddDeviceIcon = (ImageView) mView.findViewById(R.id.add_device_icon);

        mDevicesListView = (PullToRefreshListView) mView.findViewById(R.id.device_list_view);
        mDevicesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull only fetches when a user is signed in. The fetch's handlers are what end
                // the refresh.
                if(ApplicationUtils.getInstance().getUserBean() != null) {
                    sendGetDeviceRequest();
                }
            }
        });
        mDevicesListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }
        });
        // Centred text that the list shows when its adapter has no rows.
        TextView tv = new TextView(mActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无设备");
        mDevicesListView.setEmptyView(tv);

        // The inner ListView where the rows live. The click handlers treat one row as coming
        // before the devices and the footer as coming after them.
        mActualListView = (SwipeMenuListView) mDevicesListView.getRefreshableView();

        mActivity.findViewById(R.id.side_menu_btn).setOnClickListener(this);
        // Starts empty so the adapter has a list for signed-out users. For signed-in users
        // getDeviceList replaces it, and the result is null when no usrId is stored.
        mDeviceList = new ArrayList<SmartDeviceInfo>();
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            mDeviceList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString(
                    "usrId", null));
        }
        mDevicesAdapter = new ListDevicesAdapter(mActivity, mDeviceList);
        getVirtulView();

        // Added before setAdapter because older ListView versions accept footers only before an
        // adapter is set.
        mActualListView.addFooterView(mVirtulView);
        mActualListView.setAdapter(mDevicesAdapter);
        mActualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row mDeviceList.size() + 1 is the footer, and any other row maps to device index
                // position - 1. With 2 devices, row 3 is the footer and row 1 is device 0.
                if (position != mDeviceList.size() + 1) {
                    mCheckedDevicePosition = position - 1;
                    showPopMenu();
                }
                // Returning true consumes the long press so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        mActualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        /*
		         * 主要是为了防止连击
		         */
                long currentTime = System.currentTimeMillis();
                // Clicks within 2000 ms of the last accepted click are dropped. Only accepted
                // clicks move mClickTime forward.
                if (currentTime - mClickTime < 2000) {
                    return;
                } else {
                    mClickTime = currentTime;
                }
                if (position != mDeviceList.size() + 1) {// 不是点击的虚拟体验
                    StaticUtils.statistics(getActivity(), "首页-控制面板");
                    mCheckedDevicePosition = position - 1;
                    SmartDeviceInfo smart = mDeviceList.get(mCheckedDevicePosition);
                    // Re-read by device id so that connection state, version and download fields
                    // are current. Null means the device is no longer stored.
                    smart = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(
                            smart.getDeviceId());
                    if (smart == null) {
                        Toast.makeText(mActivity, "智能设备不存在", Toast.LENGTH_SHORT).show();
                    } else if (smart.getIsConnected() == false) {
                        Toast.makeText(mActivity, "设备已离线", Toast.LENGTH_SHORT).show();
                    } else {
                        // 优先使用本地记录的控制面板版本，版本较旧时重新请求控制面板
                        String remoteVersion = CheckUtil.getRemoteVersion(smart.getDeviceCategory());

                        LogX.i(LOG_TAG, "deviceType===" + smart.getDeviceCategory() + ", mapRemoteVersion=="
                                + remoteVersion + ", smartRemoteVersion===" + smart.getRemoteVersion());
                        String remotePath = null;
                        if (TextUtils.isEmpty(remoteVersion) || !TextUtils.isDigitsOnly(remoteVersion)) {
                            // 没有以deviceType为key的mapversion，使用设备记录的版本
                            remotePath = CheckUtil.getRemotePath(mActivity, smart.getDeviceCategory(), smart.getRemoteVersion());
                        } else {// 有以deviceType为key的版本
                            // The path uses the mapped version. If it is lower than the device's
                            // version, a newer panel is requested while the older path is still
                            // used. Mapped "3" with device 5 gives the version-3 path and a
                            // request, and mapped "5" with device 5 gives no request.
                            remotePath = CheckUtil.getRemotePath(mActivity, smart.getDeviceCategory(),
                                    Integer.valueOf(remoteVersion));
                            if (Integer.valueOf(remoteVersion) >= smart.getRemoteVersion()) {
                            } else {
                                requestControllertHttp(smart);

                            }
                        }
                        LogX.i(LOG_TAG, "remotePath1=====" + remotePath);
                        int downStatus = 0;
                        // A missing or non-numeric download flag counts as 0, meaning not
                        // downloaded.
                        if (TextUtils.isEmpty(smart.getIsDownloaded()) || !TextUtils.isDigitsOnly(smart.getIsDownloaded())) {
                            downStatus = 0;// 未下载
                        } else {// 有下载记录
                            downStatus = Integer.valueOf(smart.getIsDownloaded());
                        }
                        LogX.i(LOG_TAG, "downStatus=====" + downStatus);
                        // If CheckUtil finds the panel, it opens at once. Otherwise a loading
                        // dialog shows, and a download is requested unless the flag is 1. In that
                        // case only the dialog shows until a download broadcast hides it.
                        if (CheckUtil.checkRemote(remotePath)) {
                            LogX.i(LOG_TAG, "remotePath2=====" + remotePath);

                            switchToControl(mCheckedDevicePosition, smart, remotePath);
                        } else {
                            if (downStatus == 1) {
                                mActivity.displayProgressDialog("加载中...");
                            } else {
                                mActivity.displayProgressDialog("加载中...");
                                requestControllertHttp(smart);
                            }
                        }
                    }
                }
            }
        });
        mActualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records the first visible row on every scroll-state change, through the default
                // branch. Nothing is recorded while the list is empty.
                if(mDeviceList.size() != 0){
                    switch (scrollState){
                        default:{
                            mListPosition = mActualListView.getFirstVisiblePosition();
                            LogX.i("OnScrollListener", "OnScrollListener=mListPosition==" + mListPosition);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Initial choice between the list and the empty page. The same four-line block is repeated
        // wherever the list is reloaded.
        if ((null != mDeviceList) && (mDeviceList.size() > 0)) {
            mAddDeviceView.setVisibility(View.GONE);
            mVirtulFirstLayout.setVisibility(View.GONE);
            mDevicesListView.setVisibility(View.VISIBLE);
        } else {
        	mDevicesListView.setVisibility(View.GONE);
        	mAddDeviceView.setVisibility(View.VISIBLE);
            mVirtulFirstLayout.setVisibility(View.VISIBLE);
        }

        // Uses the adverts cached in the database when the fragment was constructed. Posting the
        // message lets the handler build the dots after this setup returns.
        if (null != mAdvBeans && mAdvBeans.size() > 0) {
            mAdvAdapter = new FootAdvAdapter(mActivity);
            setNoDeviceGallery();
            mHandler.sendEmptyMessage(ADV_GETIMG_SUCCESS_NODEVICE);
        }

        // These clicks go to this fragment's onClick. The footer's copies of the virtual buttons
        // have their own listeners.
        mUserInfoLayout.setOnClickListener(this);
        mAddDeviceView.setOnClickListener(this);
        mAddDeviceIcon.setOnClickListener(this);
        mVirtulBtn.setOnClickListener(this);
        mVirtulAir.setOnClickListener(this);
        mVirtulOven.setOnClickListener(this);
        OrderInputManager.setLongClick(getActivity(), mView.findViewById(R.id.add_device_layout));
    }

    /**
     * Records a statistics label for three fixed category strings. Any other category records
     * nothing.
     */
    private void statistics(String deviceCategory) {
        if ("0001000100010000".equals(deviceCategory)) {
            StaticUtils.statistics(getActivity(), "控制面板-惠而浦烤箱");
        } else if ("0006000200010000".equals(deviceCategory)) {
            StaticUtils.statistics(getActivity(), "控制面板-美的空调");
        } else if ("0002000200010000".equals(deviceCategory)) {
            StaticUtils.statistics(getActivity(), "控制面板-扬子空调");
        }
    }

    /**
     * 获取广告栏信息
     */
    private void getADVList() {
        // The advert query sends no parameters, and the response alone drives the update.
        RequestParams requestParams = new RequestParams();

        String url = SmartHomeConfig.getInstance().httpBase + "advert/queryClientAdvert";
        LogX.d("InitialActivity", "url===" + url);
        HttpUtil.post(url, requestParams, new BaseJsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,
                                          Object errorObject) {
                        LogX.i("InitialActivity---onFailure", "" + errorResponse);
                    }

                    @Override
                    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // Returning null leaves the response object null, so onSuccess works only
                        // from the raw JSON string.
                        return null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                        LogX.i("InitialActivity---onSuccess", "" + rawJsonResponse);
                        // json data map
                        Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                        try {
                            // If parsing throws, the map stays empty, so there is no "ret" key and
                            // the stored adverts are left as they are.
                            jsonParcelData = JsonUtil.buildJSONMap(rawJsonResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonParcelData.containsKey("ret")) {
                            String str = jsonParcelData.get("ret").getString();
                            // 成功请求
                            if (str.equals("0")) {
                                // On ret "0" the table is cleared before inserting. An empty data
                                // list therefore leaves no adverts, and message 772 then shows the
                                // no-advert layout.
                                DbSingleton.getSingleton().deleteAllAdInfo();
                                List<Map<String, DefaultJSONParser.JSONDataHolder>> mapList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
                                mapList = jsonParcelData.get("data").getList();
                                List<AdInfo> adInfoList = new ArrayList<AdInfo>();
                                if (mapList != null && mapList.size() > 0) {
                                    for (int i = 0; i < mapList.size(); i++) {
                                        AdInfo adInfo = new AdInfo();
                                        // Each advert's four fields are read directly by key from
                                        // the data entry.
                                        adInfo.setInstruction(mapList.get(i).get("instruction").getString());
                                        adInfo.setResourceId(mapList.get(i).get("resourceId").getString());
                                        adInfo.setImageUrl(mapList.get(i).get("imageUrl").getString());
                                        adInfo.setHref(mapList.get(i).get("href").getString());
                                        adInfoList.add(adInfo);

                                    }
                                    DbSingleton.getSingleton().addAdInfo(adInfoList);

                                }
                                // Sent whenever ret is "0", including when no adverts came back,
                                // so the page always reflects the new table.
                                mHandler.sendEmptyMessage(772);
                            }
                        }
                    }
                }

        );

    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the fragment layout's buttons, the host activity's side-menu
        // button and the long-press popup's items. The popup actions act on
        // mCheckedDevicePosition.
        switch (v.getId()) {
            case R.id.side_menu_btn:
                if (mActivity.getSlidingMenu() != null) {
                    mActivity.getSlidingMenu().showMenu();
                }
                break;
            case R.id.to_login_layout:
            case R.id.menu_to_login_layout:
                // The login screen opens only when signed out. It is started for a result with
                // LOGIN_REQUEST.
                if(ApplicationUtils.getInstance().getUserBean() == null) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_REQUEST);
                }
                break;
            case R.id.add_device_icon:
            case R.id.add_device_layout:
                // Signed-out users go to the activity's login flow. Signed-in users get the
                // barcode capture screen for adding a device.
                if(ApplicationUtils.getInstance().getUserBean() == null){
                    mActivity.toLoginActivity(1);
                }else{
                    startActivity(new Intent(mActivity, CaptureActivity.class));
                }
                break;
            case R.id.virtul_experience_btn:
                if (mVirtulLayout.getVisibility() == View.VISIBLE) {
                    mVirtulLayout.setVisibility(View.GONE);
                    mVirtulArrow.setVisibility(View.VISIBLE);
                } else {
                    mVirtulArrow.setVisibility(View.GONE);
                    mVirtulLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.virtul_smartair_btn:
                showVirtualAir("virtual/air/config.dat", "virtual/air/plugin.jar", mActivity.getFilesDir().getAbsolutePath() + "/virtual/air/plugin.jar");
                break;
            case R.id.virtul_oven_btn:
                showVirtualAir("virtual/oven/config.dat", "virtual/oven/plugin.jar", mActivity.getFilesDir().getAbsolutePath() + "/virtual/oven/plugin.jar");
                break;
            case R.id.cancle_pop_menu:
                dismissPopup();
                break;
            case R.id.modify_device_name_tv:
                // The dialog opens first and the popup closes afterwards. They are separate
                // windows, so closing the popup leaves the dialog up.
                showRenameDialog();
                dismissPopup();
                break;
            case R.id.share_device_tv:
                showShareDialog();
                dismissPopup();
                break;
            case R.id.device_detail_info_tv:
                SmartDeviceInfo item = mDeviceList.get(mCheckedDevicePosition);
                // Resets this device's MAC-keyed preference flag to 0 before opening the details.
                ApplicationUtils.getInstance().savePreferencesInt(item.getDeviceMac(), 0);

                Intent detailIntent = new Intent(mActivity, DeviceInfoActivity.class);
                detailIntent.putExtra("name", item.getName());
                detailIntent.putExtra("nickName", item.getNickName());
                detailIntent.putExtra("iconUrl", item.getRemotePic());
                detailIntent.putExtra("mcId", item.getDeviceMac());
                detailIntent.putExtra("deviceCategory", item.getDeviceCategory());
                detailIntent.putExtra("deviceCategoryName", item.getModelName());
                startActivity(detailIntent);
                dismissPopup();
                break;
            case R.id.delete_device_tv:
                // The popup stays open here. Only confirming in the delete dialog closes it.
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示删除提示
     */
    private void showDeleteDialog() {
        // OK closes the dialog and the popup and then sends the delete. Cancel closes only the
        // dialog, which returns the user to the open popup.
        final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.delete_device_dialog_layout, null);
        TextView cancleTextView = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView okTextView = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismissPopup();
                deleteDeviceRequest();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Each resume re-renders the greeting, re-fetches adverts and recounts unread messages. When
     * signed in, it also fetches devices and registers the device-table observer that onPause
     * removes.
     */
    public void onResume() {
        super.onResume();
        initData();
        getADVList();
        initUnreadNum();
        if(ApplicationUtils.getInstance().getUserBean() != null) {
            sendGetDeviceRequest();
            DbSingleton.getSingleton().regObserver(this, mDeviceUpdateHandler, DbSingleton.TableName.SMART_DEVICE_INFO);
        }
    };

    /**
     * 初始化页面数据
     */
    private void initData() {
        // The greeting uses the nickname, or the logon id when the nickname is empty. Names longer
        // than 11 characters are cut, so a 14-character name shows its first 11 characters plus
        // "...,上午好" before noon.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            Calendar c = Calendar.getInstance();
            // 0 为上午
            int hour = c.get(Calendar.AM_PM);
            if (0 == hour) {
                String nickName = null;
                if (TextUtils.isEmpty(ApplicationUtils.getInstance().getUserBean().nickName)) {
                    nickName = ApplicationUtils.getInstance().getUserBean().logonId;
                } else {
                    nickName = ApplicationUtils.getInstance().getUserBean().nickName;
                }

                if (!TextUtils.isEmpty(nickName) && (nickName.length() > 11)) {
                    mUserWelcomeTv.setText(nickName.substring(0, 11) + "...,上午好");
                } else if (TextUtils.isEmpty(nickName)) {
                    mUserWelcomeTv.setText("Hi,上午好");
                } else {
                    mUserWelcomeTv.setText(nickName + ",上午好");
                }
            } else {
                String nickName = null;
                if (TextUtils.isEmpty(ApplicationUtils.getInstance().getUserBean().nickName)) {
                    nickName = ApplicationUtils.getInstance().getUserBean().logonId;
                } else {
                    nickName = ApplicationUtils.getInstance().getUserBean().nickName;
                }
                if (!TextUtils.isEmpty(nickName) && (nickName.length() > 11)) {
                    mUserWelcomeTv.setText(nickName.substring(0, 11) + "...,下午好");
                } else if (TextUtils.isEmpty(nickName)) {
                    mUserWelcomeTv.setText("Hi,下午好");
                } else {
                    mUserWelcomeTv.setText(nickName + ",下午好");
                }
            }
            LogX.i("custNum", ApplicationUtils.getInstance().getUserBean().custNum + "custNum");
            // The placeholder is set first so that a previous user's avatar does not show while
            // the new one loads.
            mUserIcon.setImageResource(R.drawable.no_user_icon);
            // Avatar URL = USER_ICON_URL + custNum + "_00_120x120.jpg", passed through route()
            // before ImageLoader fetches it.
            ImageLoader.getInstance().displayImage(
                    com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().route(USER_ICON_URL + ApplicationUtils.getInstance().getUserBean().custNum + "_00_120x120.jpg"),
                    mUserIcon, ApplicationUtils.getInstance().imageOptions);

            // While signed in, the list shows only if devices are already loaded. Otherwise the
            // empty page stays until a fetch fills the list.
            if ((null != mDeviceList) && (mDeviceList.size() > 0)) {
                mAddDeviceView.setVisibility(View.GONE);
                mVirtulFirstLayout.setVisibility(View.GONE);
                mDevicesListView.setVisibility(View.VISIBLE);
            } else {
            	mDevicesListView.setVisibility(View.GONE);
            	mAddDeviceView.setVisibility(View.VISIBLE);
                mVirtulFirstLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When signed out, the empty page and login prompt always show, whatever mDeviceList
            // holds.
            mUserWelcomeTv.setText("请登录示例商城账号");
            mUserIcon.setImageResource(R.drawable.no_user_icon);
            mDevicesListView.setVisibility(View.GONE);
            mAddDeviceView.setVisibility(View.VISIBLE);
            mVirtulFirstLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除设备信息
     */
    private void deleteDeviceRequest() {
        // Sends the selected device's MAC. mCheckedDevicePosition must still point at that device
        // when the response arrives, because the success branch indexes the list with it again.
        mActivity.displayProgressDialog("删除中...");
        DeleteDeviceRequest deleteDeviceRequest = new DeleteDeviceRequest(mActivity);
        deleteDeviceRequest.setParams(mDeviceList.get(mCheckedDevicePosition).getDeviceMac());
        deleteDeviceRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String exception, Object arg4) {
                LogX.i("onFailure", "exception===" + exception);
                mActivity.hideProgressDialog();
                // A network failure leaves both the list and the database untouched.
                Toast.makeText(mActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                mActivity.hideProgressDialog();
                LogX.i("DeleteDeviceRequest---onSuccess", rawJsonResponse);
                // json data map
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(rawJsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or unparsable ret goes to the failure branch through getJSONValue.
                if (JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) {
                    // Removes only the link between the stored usrId, parsed as a Long, and the
                    // device's MAC from the database.
                    DbSingleton.getSingleton().deleteAccDevRelationByUserIdAndDeviceId(
                            Long.valueOf(ApplicationUtils.getInstance().readPreferencesString("usrId", null)),
                            mDeviceList.get(mCheckedDevicePosition).getDeviceMac());
                    // remove(int) deletes by index. The adapter is then rebuilt over the shortened
                    // list and the visibility is re-evaluated.
                    mDeviceList.remove(mCheckedDevicePosition);
                    mDevicesAdapter = new ListDevicesAdapter(mActivity, mDeviceList);
                    mActualListView.setAdapter(mDevicesAdapter);
                    mDevicesAdapter.notifyDataSetChanged();
                    if ((null != mDeviceList) && (mDeviceList.size() > 0)) {
                        mAddDeviceView.setVisibility(View.GONE);
                        mVirtulFirstLayout.setVisibility(View.GONE);
                        mDevicesListView.setVisibility(View.VISIBLE);
                    } else {
                    	mDevicesListView.setVisibility(View.GONE);
                    	mAddDeviceView.setVisibility(View.VISIBLE);
                        mVirtulFirstLayout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the server's msg if there is one, and a default failure text
                    // otherwise.
                    String str = JsonUtil.getJSONValue(jsonParcelData, "msg");
                    if (TextUtils.isEmpty(str)) {
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, JsonUtil.getJSONValue(jsonParcelData, "msg"), Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            };
        });
        deleteDeviceRequest.sendRequest();

    }

    /**
     * 发送取设备信息请求
     */
    private void sendGetDeviceRequest() {
        // Fetches the user's devices, converts each entry to SmartDeviceInfo, saves them with the
        // account record, and sends message 1024, which re-reads the list from the database.
        GetDeviceRequest getDeviceRequest = new GetDeviceRequest(mActivity);
        getDeviceRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String exception, Object arg4) {
                LogX.i("sendGetDeviceRequest----onFailure", "exception===" + exception);
                mActivity.hideProgressDialog();
                // Ends the pull spinner on network failure too, so the list does not stay in its
                // refreshing state.
                mDevicesListView.onRefreshComplete();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.network_withoutnet),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                LogX.i("sendGetDeviceRequest----onSuccess", rawJsonResponse);
                // json data map
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(rawJsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Stops the spinner before checking ret, so a rejected response still ends the
                // refresh.
                mDevicesListView.onRefreshComplete();
                Message msg = new Message();

                if (jsonParcelData.containsKey("ret")) {
                    String str = jsonParcelData.get("ret").getString();
                    if (str.equals("0")) {// 成功
                        List<Map<String, DefaultJSONParser.JSONDataHolder>> mapList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
                        DbSingleton db = DbSingleton.getSingleton();

                        if (jsonParcelData.containsKey("data")) {
                            mapList = jsonParcelData.get("data").getList();
                            List<SmartDeviceInfo> smartDeviceInfoList = new ArrayList<SmartDeviceInfo>();
                            if (mapList != null && mapList.size() > 0) {
                                for (int i = 0; i < mapList.size(); i++) {
                                    SmartDeviceInfo deviceInfo = new SmartDeviceInfo();
                                    deviceInfo.setDeviceId(JsonUtil.getJSONValue(mapList.get(i), "mcId"));
                                    deviceInfo.setDeviceMac(JsonUtil.getJSONValue(mapList.get(i), "mcMac"));
                                    deviceInfo.setName(JsonUtil.getJSONValue(mapList.get(i), "mcName"));
                                    deviceInfo.setDeviceStateSet(JsonUtil.getJSONValue(mapList.get(i), "status"));
                                    deviceInfo.setDeviceStateSetDate(new Date());
                                    // Only an online value of "0" marks a device offline. Any
                                    // other value counts as online.
                                    deviceInfo.setIsConnected(!JsonUtil.getJSONValue(mapList.get(i), "online").equals("0"));// 是否在线
                                    deviceInfo.setDeviceCategory(JsonUtil.getJSONValue(mapList.get(i), "modelId"));
                                    deviceInfo.setRemoteUri(JsonUtil.getJSONValue(mapList.get(i), "downloadUrl"));
                                    deviceInfo.setModelName(JsonUtil.getJSONValue(mapList.get(i), "modelName"));
                                    deviceInfo.setRemotePic(JsonUtil.getJSONValue(mapList.get(i), "mcIcon"));
                                    // Shows the alias when the server gives one and the device
                                    // name otherwise.
                                    deviceInfo.setNickName(TextUtils.isEmpty(JsonUtil.getJSONValue(mapList.get(i), "mcAlias"))?JsonUtil.getJSONValue(mapList.get(i), "mcName"):JsonUtil.getJSONValue(mapList.get(i), "mcAlias"));
                                    // versionNum defaults to "1" when empty. It goes through
                                    // Integer.valueOf, so it must otherwise be numeric.
                                    deviceInfo.setRemoteVersion(Integer.valueOf(
                                            TextUtils.isEmpty(JsonUtil.getJSONValue(mapList.get(i), "versionNum"))? "1": JsonUtil.getJSONValue(mapList.get(i), "versionNum")));
                                    deviceInfo.setModelType(JsonUtil.getJSONValue(mapList.get(i), "modelType"));

                                    smartDeviceInfoList.add(deviceInfo);

                                }

                            }
                            // Replaced right away, though message 1024 reloads it from the
                            // database shortly after.
                            mDeviceList = smartDeviceInfoList;
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setUserId(ApplicationUtils.getInstance().readPreferencesString(
                                    "usrId", null));
                            accountInfo.setAccountName(ApplicationUtils.getInstance().readPreferencesString(
                                    "usrAccount", null));
                            // The account record gets the stored usrId, the account name and a
                            // fixed account type, and is saved together with the device list.
                            accountInfo.setAccountType("suning");
                            db.saveAccountInfo(accountInfo, smartDeviceInfoList);
                            // Sent only for ret "0" with a data key. Otherwise the list and
                            // database stay as they were.
                            msg.what = 1024;
                            msg.arg1 = 0;
                            mHandler.sendMessage(msg);
                        }

                    }
                }
            }
        });
        getDeviceRequest.sendRequest();
    }

    /**
     * Returns null for a null or empty id without touching the database. Otherwise it returns
     * whatever the database query gives back.
     */
    private List<SmartDeviceInfo> getDeviceList(String userId) {
        List<SmartDeviceInfo> devcieList = null;

        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        devcieList = DbSingleton.getSingleton().getSmartDeviceInfoByUserId(userId);
        return devcieList;
    }

    /**
     * 显示设备长按pop
     */
    protected void showPopMenu() {
        // A full-screen popup for the long-pressed device. Its top area gets a translucent black
        // (alpha 0x55) background and closes the popup when tapped.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.device_longclick_pop_layout, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View layout = view.findViewById(R.id.pop_top_view);
        TextView canclePop = (TextView) view.findViewById(R.id.cancle_pop_menu);

        TextView deviceName = (TextView) view.findViewById(R.id.device_name_tv);
        LinearLayout modifyName = (LinearLayout) view.findViewById(R.id.modify_device_name_tv);
        LinearLayout share = (LinearLayout) view.findViewById(R.id.share_device_tv);
        LinearLayout deviceInfo = (LinearLayout) view.findViewById(R.id.device_detail_info_tv);
        LinearLayout deleteDevice = (LinearLayout) view.findViewById(R.id.delete_device_tv);
        deviceName.setText(mDeviceList.get(mCheckedDevicePosition).getNickName());
        modifyName.setOnClickListener(this);
        share.setOnClickListener(this);
        deviceInfo.setOnClickListener(this);
        deleteDevice.setOnClickListener(this);
        canclePop.setOnClickListener(this);

        ColorDrawable cd = new ColorDrawable(0x55000000);
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(cd);
        } else {
            layout.setBackground(cd);
        }
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        // The popup needs a background drawable for outside touches and the back key to dismiss it
        // on older platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);

        // Focusable so the popup takes key events, including back, while it is shown.
        mPopWindow.setFocusable(true);

        mPopWindow.showAtLocation(mDevicesListView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void dismissPopup() {
        // Does nothing when no popup was created or it is already closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 显示分享 dialog
     */
    private void showShareDialog() {
        // Builds the text "mac-category-timestamp-env", encrypts it with PBECoder, and has
        // GenerateBarcodeTask render a QR code into barcodeView in the background. If encryption
        // throws, the dialog still shows, with no code.
        final Dialog dialog = new Dialog(mActivity, R.style.tips_dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.device_share_layout, null);
        TextView okBtnTextView = (TextView) view.findViewById(R.id.dialog_ok_tv);
        okBtnTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ImageView barcodeView = (ImageView) view.findViewById(R.id.device_info_barcode);
        dialog.setContentView(view);
        // mac-category-timestamp-env
        String codeStr = mDeviceList.get(mCheckedDevicePosition).getDeviceMac()
                + "-"
                + mDeviceList.get(mCheckedDevicePosition).getDeviceCategory()
                + "-" + System.currentTimeMillis() + "-"
                + SmartHomeConfig.getInstance().mAppEnv;
        try {
            // The current time in the string makes each share code different, even for the same
            // device.
            GenerateBarcodeTask task = new GenerateBarcodeTask(mActivity,
                    PBECoder.encrypty("YOUR_QR_PASSWORD", codeStr), "QR_CODE", barcodeView);
            task.execute((Void) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    /**
     * 显示重命名dialog
     */
    private void showRenameDialog() {
        // Pre-fills the device's nickname. The OK button is disabled while the field is empty.
        // mRenameEditText stays as a field because the 1540 handler reads it after the request.
        final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rename_dialog_layout, null);
        TextView cancleTextView = (TextView) view.findViewById(R.id.rename_dialog_cancle);
        final TextView okTextView = (TextView) view.findViewById(R.id.rename_dialog_ok_btn);
        mRenameEditText = (EditText) view.findViewById(R.id.rename_edit);
        LogX.i("showRenameDialog", "showRenameDialog---mCheckedDevicePosition" + mCheckedDevicePosition);
        // Set before the watcher is attached, so OK starts enabled even when the nickname is
        // empty. That is why the click handler checks for empty text again.
        mRenameEditText.setText(mDeviceList.get(mCheckedDevicePosition).getNickName());

        DelImgView imgDel = (DelImgView)view.findViewById(R.id.device_name_img_delete);
        imgDel.setVisibility(View.VISIBLE);
        imgDel.setOperEditText(mRenameEditText);

        mRenameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. An empty field greys out and disables OK, and any text
                // enables it.
                if(TextUtils.isEmpty(s)){
                    okTextView.setTextColor(getResources().getColor(R.color.gray));
                    okTextView.setEnabled(false);
                }else{
                    okTextView.setEnabled(true);
                    okTextView.setTextColor(getResources().getColor(R.color.air_mode_txt_color));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog only for non-empty text and sends the rename for the selected
                // device's MAC.
                if (!TextUtils.isEmpty(mRenameEditText.getText())) {

                    dialog.dismiss();
                    // 发送请求
                    sendModifyDeviceName(mDeviceList.get(mCheckedDevicePosition).getDeviceMac(), mRenameEditText
                            .getText().toString());
                } else {
                    mActivity.displayToast("请输入新的设备名称");
                }

            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Asks for the soft keyboard once the field gains focus. The requestFocus after show()
        // triggers it as the dialog opens.
        mRenameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        });
        mRenameEditText.requestFocus();
    }

    /**
     * 重命名请求
     */
    private void sendModifyDeviceName(String macId, String nickName) {
        // The outcome is posted to mHandler as 1540 or 1541, and those branches hide the progress
        // dialog.
        mActivity.displayProgressDialog("加载中...");
        ModifyDeviceNameRequest modifyDeviceNameRequest = new ModifyDeviceNameRequest(mActivity);
        modifyDeviceNameRequest.setParams(macId, nickName);
        modifyDeviceNameRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String exception, Object arg4) {
                LogX.i("sendModifyDeviceName---onFailure", "exception===" + exception);
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                LogX.i("sendModifyDeviceNameRequest--onSuccess", rawJsonResponse);
                // json data map
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(rawJsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();

                // A missing ret counts as failure, and the server's msg, possibly empty, goes with
                // 1541.
                if (JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) {
                    // 提示重命名成功
                    msg.what = 1540;
                    mHandler.sendMessage(msg);
                } else {
                    // 提示重命名失败
                    msg.what = 1541;
                    msg.obj = JsonUtil.getJSONValue(jsonParcelData, "msg");
                    mHandler.sendMessage(msg);
                }
            };
        });
        modifyDeviceNameRequest.sendRequest();
    }

    /**
     * 显示本地虚拟体验设备
     *
     * @param datPath （本地assets内部config路径）
     * @param jarPath （本地assets内部jar的路径）
     * @param destPath （plugin.jar的本地路径）
     */
    private void showVirtualAir(String datPath, String jarPath, String destPath) {
        // The label is chosen by the config path's prefix. The StartActivity class comes from the
        // asset config, and the plugin jar is copied out of assets before ProxyPanelActivity
        // starts with that class and the jar path.
        Intent intent = new Intent(mActivity, ProxyPanelActivity.class);
        intent.putExtra("mc_name", datPath.startsWith("virtual/oven/") ? "智能烤箱" : "空调");
        intent.putExtra("device_id", "");
        intent.putExtra("msg", "");
        Properties properties = new Properties();
        try {
            InputStream s = mActivity.getAssets().open(datPath);
            try {
                properties.load(s);
            } finally {
                s.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tempKey = (String) properties.get("StartActivity");
        LogX.d("dev", "tempKey===" + tempKey);
        // The property value is trimmed because surrounding whitespace from the config would
        // otherwise be kept in the class name.
        tempKey = tempKey.trim();
        try {
            copyAssetsFileToSD(jarPath, destPath);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "虚拟体验加载失败", Toast.LENGTH_SHORT).show();
            // A copy failure shows a toast and nothing is launched.
            return;
        }
        intent.putExtra("extra.class", tempKey);
        intent.putExtra("extra.dex.path", destPath);
        startActivity(intent);
    }

    /**
     * 拷贝assets到应用内部存储下，目标文件已存在时不再拷贝
     */
    private void copyAssetsFileToSD(String jarAssetpath, String destPath) throws IOException {
        // Skips copying when the target exists. Otherwise it creates the virtual directory and
        // copies in 1024-byte chunks.
        File destinationFile = new File(destPath);
        if (!destinationFile.exists()) {
            CheckUtil.createVirtualDir(mActivity);
            OutputStream output = new FileOutputStream(destPath);
            InputStream input = null;
            boolean copied = false;
            try {
                input = mActivity.getAssets().open(jarAssetpath);
                byte[] buffer = new byte[1024];
                int length = input.read(buffer);
                // read returns -1 at end of stream, so the loop ends on the first non-positive
                // result.
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer);
                }
                output.flush();
                copied = true;
            } finally {
                // Nested finally blocks close the output even if closing the input throws. If the
                // copy did not finish, the partial file is deleted so the existence check does not
                // skip a truncated jar later.
                try {
                    if (input != null) {
                        input.close();
                    }
                } finally {
                    output.close();
                    if (!copied) {
                        destinationFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 切换控制界面
     */
    private void switchToControl(int position, SmartDeviceInfo smart, String remotePath) {

        // Opens the panel and then clears the selection. A later download broadcast or popup
        // action will not reuse this device until it is chosen again.
        sendIntent(position, remotePath);
        // 初始化选中项标志
        mCheckedDevicePosition = -1;
    }

    /**
     * 发送打开控制界面的intent
     */
    private void sendIntent(int position, String remotePath) {

        // Records the opened device id in a static field first, then returns without launching if
        // the path is null or the id is empty.
        ApplicationUtils.openedRemote_device_id = mDeviceList.get(position).getDeviceId();
        if (null == remotePath || null == ApplicationUtils.openedRemote_device_id
                || "".equals(ApplicationUtils.openedRemote_device_id)) {
            return;
        }
        statistics(mDeviceList.get(position).getDeviceCategory());
        String msg = null;
        try {
            // Stored state for the device is passed to the panel as "msg". If the database read
            // throws, msg stays null.
            msg = DbSingleton.getSingleton().getRemoteStateSetByDeviceId(
                    ApplicationUtils.openedRemote_device_id);
        } catch (DBException e) {
            e.printStackTrace();
        }
        SmartHomeTabActivity.smartDeivceId = mDeviceList.get(position).getDeviceId();
        Intent intent = new Intent(mActivity, ProxyPanelActivity.class);
        intent.putExtra("mc_name", mDeviceList.get(position).getNickName());
        intent.putExtra("mac_id", mDeviceList.get(position).getDeviceMac());
        intent.putExtra("device_category", mDeviceList.get(position).getDeviceCategory());
        intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
        intent.putExtra("msg", msg);
        // Vibration preference, false when unset.
        intent.putExtra("vibrate", ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate", false));
        // 加载config文件并从config中取出StartActivity类名
        if (new File(remotePath + File.separator + "config.dat").exists()) {
            Properties properties = loadConfig(remotePath + File.separator + "config.dat");
            String tempKey = (String) properties.get("StartActivity");
            if (tempKey != null) {
                tempKey = tempKey.trim();
            }
            if (null != tempKey && !"".equals(tempKey)) {
                intent.putExtra("extra.class", tempKey);
            } else {
                intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");
            }
        } else {
            intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");
        }

        // plugin.jar is used when present, then plugin.apk. If neither exists, a failure toast
        // shows and nothing is launched.
        if (new File(remotePath + File.separator + "plugin.jar").exists()) {
            intent.putExtra("extra.dex.path", remotePath + File.separator + "plugin.jar");
            startActivityForResult(intent, 0);
        } else if (new File(remotePath + File.separator + "plugin.apk").exists()) {
            intent.putExtra("extra.dex.path", remotePath + File.separator + "plugin.apk");
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(mActivity, "加载遥控器失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求远程控制面板
     */
    public void requestControllertHttp(SmartDeviceInfo smart) {
        // GET to the cloud controller endpoint with the device id and model id.
        // RemoteDataResponseHandler reports back to mHandler under what 1003.
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", smart.getDeviceId());
        requestParams.put("modelId", smart.getDeviceCategory());
        LogX.e(LOG_TAG, "---dev----requestParams:" + requestParams.toString());
        HttpUtil.get(SmartHomeConfig.getInstance().httpToCloudfix + "getController", requestParams,
                new RemoteDataResponseHandler(mActivity, mHandler, 1003));
    }

    /**
     * @param fileName 下载后的config文件路径
     * @return 读取到的配置，读取失败时为空配置
     */
    public static Properties loadConfig(String fileName) {
        // Any failure to open or read the file is printed and yields empty Properties, so callers
        // see a null StartActivity and use their fallback.
        Properties properties = new Properties();
        try {
            FileInputStream s = new FileInputStream(fileName);
            try {
                properties.load(s);
            } finally {
                s.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 初始化红点消息的数量
     */
    private void initUnreadNum() {
        // The unread query runs on a new thread, with a null user id when signed out. Its result
        // is posted to mMsgHandler's thread, so mMsgList is assigned on that thread before the
        // count message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<PushInfo> list;
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    list = DbSingleton.getSingleton().getUnRead(null);
                } else {
                    list = DbSingleton.getSingleton().getUnRead(ApplicationUtils.getInstance().getUserBean().userId);
                }
                mMsgHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A null query result becomes an empty list and a count of 0. The message
                        // keeps what 0, so mMsgHandler takes its count branch.
                        mMsgList = (list == null) ? new ArrayList<PushInfo>() : list;
                        Message msg = new Message();
                        msg.arg1 = (list == null) ? 0 : list.size();
                        mMsgHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both advert loops. Removing only the runnable or only the message could let a
        // pending tick restart the loop, since each one schedules the other.
        unregisterReceiver();
        mFootAdvHandler.removeCallbacks(mFootAdvRefreshRun);
        mFootAdvHandler.removeMessages(ADV_REFRESH_TIMER);
        mNoDeviceAdvHandler.removeCallbacks(mNoDeviceAdvRefreshRun);
        mNoDeviceAdvHandler.removeMessages(ADV_REFRESH_TIMER);
    }
    @Override
    public void onDestroyView() {
        // Removes the push-table observer registered in onActivityCreated before the view is torn
        // down.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.PUSH_INFO);
        super.onDestroyView();
    }
}
