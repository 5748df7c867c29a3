/*
 * Shows the scene screen as one of several panels inside a single root LinearLayout: a two-page
 * guide pager, the scene list, a loading view, a no-network view and a no-data view. Each panel is
 * created and added on first use, and each show method hides the others. Control runs through one
 * Handler whose callback is this fragment. Clicks and lifecycle hooks post message codes to it,
 * and the Scene singleton posts its results back under the codes given with each request (1792
 * list, 1795 delete, 1796 execute, 1800/1801 timer on/off). handleMessage then updates mList and
 * the adapter and picks the next panel. The host activity must be a SmartHomeBaseActivity, and a
 * SceneActivity host also drives refreshes through OnSceneFragmenCallBack.
 */
package com.mivaro.smarthome.ui.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneDeleteRes;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 场景fragment
 */
@SuppressLint("NewApi")
public class SceneFragment extends Fragment implements
		Handler.Callback, ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener

{

    private static final String LOG_TAG = SceneFragment.class.getSimpleName();

    /**
     * Codes this fragment posts to its own handler to switch panels. They are kept apart from the
     * numeric result codes that are handed to Scene requests and matched in handleMessage.
     */
    private static final int MSG_SHOW_SCENE_GUIDE_VIEW = 2015;
    private static final int MSG_SHOW_SCENE_LIST_VIEW = 2016;
    private static final int MSG_SHOW_SCENE_LOADING_VIEW = 2017;

    /**
     * MSG_GET_SCENE_LIST checks login before it queries. MSG_SCENE_GET_DATA_FROM_SERVER performs
     * the query itself, and mGetDataIng lets only one query be outstanding at a time.
     */
    private static final int MSG_GET_SCENE_LIST = 2018;
    private static final int MSG_SHOW_SCENE_NONET_VIEW = 2019;
    private static final int MSG_SHOW_SCENE_NODATA_VIEW = 2020;
    private static final int MSG_SCENE_GET_DATA_FROM_SERVER = 2021;

    /**
     * Number of guide pages and of indicator dots. It bounds both loops in initGuideImg and is the
     * modulus in onPageSelected.
     */
    private static final int GUIDE_NUM = 2;
    
    /**
     * Preference key that onClick sets to true when the guide's launch button is tapped. While it
     * is false, onCreateView and onResume show the guide instead of the list.
     */
    private static final String SCENE_ENTERED_FLAG = "scene_entered_flag";
    
    /**
     * Preference key holding an int. isNoteOprated reads it once, and a stored value of 1 hides
     * the note banner in showListView.
     */
    private static final String NOTE_NOTIFIED_FLAG = "note_notified_flag";

    private TextView mAddNewSceneTv;
    private View mSceneGuideView;
    private View mSceneListRootView;
    private View mLoadingView;

    private ListView mScenesListView;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The same list object is handed to SceneListAdapter. This fragment changes it in place with
     * clear, addAll and remove, then calls notifyDataSetChanged.
     */
    private List<SceneBean> mList = new ArrayList<SceneBean>();

    private ViewPager mViewPager;
    private ViewGroup mDotViewGroup;

    /**
     * Filled by initGuideImg. setImageBackground loops over it, so the guide view must be built
     * before any dot is highlighted.
     */
    private ImageView[] dotViews;

    private SceneGuideImgPagerAdapter mAdapter;
    private SceneListAdapter mSceneAdapter;
    /**
     * Row picked by a long press. The delete dialog and the 1795 delete result both act on this
     * index, and -1 means no row.
     */
    private int mCheckPosition = -1;
    private static final String SCENE_GUIDE_PREFIX = "file:///android_asset/scene_guide/";
    private static final String SCENE_GUIDE_SUFFIX = ".png";
    private List<View> mListViews;
    private TextView mLaunchTv;
    private boolean mSceneEnteredFlag;
    private boolean mNeedGetSceneDeviceList = false;
    private boolean mNeedGetSceneDeviceListByReserve = false;
    private View mNoNetView;
    private View mNoDataView;

    private RelativeLayout mListFooterlayout;
    private View mNoteCloseIv;
    /**
     * Set to true when a list query is sent and cleared when its 1792 result arrives, so that
     * repeated refresh requests while one is pending are dropped.
     */
    private boolean mGetDataIng;
    private View mNoteLayout;

    /**
     * Uses this fragment as its Callback, so every posted code and every Scene result ends up in
     * handleMessage on this handler's looper thread.
     */
    private Handler mHandler = new Handler(this);

    SmartHomeBaseActivity mSmartHomeBaseActivity;

    /**
     * Returns a new fragment with no arguments; all of its state is built in onCreate and
     * onCreateView.
     */
    public static SceneFragment newInstance() {
        SceneFragment sceneFragment = new SceneFragment();

        return sceneFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The casts require the host activity to be a SmartHomeBaseActivity; any other host throws
     * ClassCastException. mDisplayMetrics is filled here before the list adapter and the guide
     * layout use it. The device list is loaded once here so that getModelId can map device ids
     * without a later database read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSmartHomeBaseActivity = (SmartHomeBaseActivity) getActivity();
        mSmartHomeBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        if(mSmartHomeBaseActivity instanceof SceneActivity){
            ((SceneActivity)mSmartHomeBaseActivity).setSceneFragmenCallBack(mOnSceneFragmenCallBack);
        }
        mDevices = getDevices();
    }

    /**
     * Reads the stored "usrId" preference, with "" as the default, and returns the database's
     * device records for that user id.
     */
    private List<SmartDeviceInfo> getDevices() {
        String usrId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        List<SmartDeviceInfo> smartDeviceInfos = DbSingleton.getSingleton()
                .getSmartDeviceInfoByUserId(usrId);
        return smartDeviceInfos;
    }

    /**
     * Builds the guide page images and the indicator dots. It relies on mListViews, mAdapter and
     * mDotViewGroup already being set by showGuideView. Windows wider than 720 px load images 2
     * and 3 instead of 0 and 1, so page i=0 on a wide screen loads ".../scene_guide/2.png".
     */
    private void initGuideImg() {

        StringBuilder builder = new StringBuilder(32);

        for (int i = 0; i < GUIDE_NUM; i++) {
            ImageView iv = new ImageView(mContext);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(layoutParams);

            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mContext.getResources().getDrawable(R.drawable.icon_defualt_load);
            // One builder is reused across pages, so it is emptied before each URL is appended.
            if(builder.length() > 0){
                builder.delete(0, builder.length());
            }
            if(mSmartHomeBaseActivity.mWinWidth > 720){

                builder.append(SCENE_GUIDE_PREFIX).append(i+2).append(SCENE_GUIDE_SUFFIX);

            }else{
                builder.append(SCENE_GUIDE_PREFIX).append(i).append(SCENE_GUIDE_SUFFIX);
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, builder.toString(), iv);

            mListViews.add(iv);
        }
        // The pager's getCount reads mListViews, so the adapter must be told that the pages now
        // exist.
        mAdapter.notifyDataSetChanged();

        // Each dot is a square of 10 raw pixels, not dp, and has 10 px margins on its left and
        // right sides.
        int len = 10;
        dotViews = new ImageView[GUIDE_NUM];
        for (int j = 0; j < dotViews.length; j++) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(len, len));

            dotViews[j] = iv;
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(-2, -2));
            l.setMargins(len, 0, len, 0);
            l.leftMargin = l.rightMargin = len;
            mDotViewGroup.addView(iv, l);
        }
    }

    /**
     * 是否是默认状态的场景列表
     * 
     * @return
     */
    private boolean isDefaultSceneList() {
        // True only when the list holds exactly DEFAULT_SCENE_NUM (3) scenes and none of them has
        // any content. For example, three scenes where the second has two devices gives false, and
        // four empty scenes also gives false.
        if (mList == null || DEFAULT_SCENE_NUM != mList.size()) {
            return false;
        }
        if (DEFAULT_SCENE_NUM == mList.size()) {
            for (int i = 0; i < DEFAULT_SCENE_NUM; i++) {
                SceneBean sceneBean = mList.get(i);
                List<SceneAddedDevBean> sceneContentList = sceneBean.getSceneContentList();
                // A null content list counts as empty.
                int size = sceneContentList != null ? sceneContentList.size() : 0;
                if (sceneBean != null && size > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Cached copy of the NOTE_NOTIFIED_FLAG preference; -1 means it has not been read yet.
     */
    private int mNoteOperated = -1;
    
    
    /**
     * Reads the preference once and caches it in mNoteOperated. Later calls answer from the cache.
     */
    private boolean isNoteOprated(){
        if(-1 == mNoteOperated){
            mNoteOperated = ApplicationUtils.getInstance().readPreferencesInt(NOTE_NOTIFIED_FLAG, 0);
        }
        return 1 == mNoteOperated;
    }
    /**
     * Being logged in means ApplicationUtils holds a user bean.
     */
    private boolean isLogIn() {
        return ApplicationUtils.getInstance().getUserBean() != null;
    }

    /**
     * The guide is offered again when the server list still looks like the untouched default set.
     */
    private boolean isToShowGuide() {
        if (isDefaultSceneList()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the first panel. The guide is shown if the user is logged out or has never launched
     * from the guide. Otherwise the no-network panel is shown when offline, or the list request is
     * queued and the loading panel shown. Here the guide is posted with isStatisticGuideView set
     * to false, so this first display logs no statistics event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = (LinearLayout) inflater.inflate(R.layout.fragment_scene_layout, null);
        this.mInflater = inflater;

        mSceneEnteredFlag = ApplicationUtils.getInstance().readPreferencesBoolean(
                SCENE_ENTERED_FLAG, false);

        if(!isLogIn() || !mSceneEnteredFlag){
            isStatisticGuideView = false;
            mHandler.sendEmptyMessage(MSG_SHOW_SCENE_GUIDE_VIEW);
        }else{
            if(!UIHelper.isNetworkConnected(mContext)){
                showNoNetView();
            }else{
                StaticUtils.statistics(getActivity(), "场景-场景列表");
                mHandler.sendEmptyMessage(MSG_GET_SCENE_LIST);
                // The loading panel is shown at once, while the queued list message runs only
                // after onCreateView returns.
                showLoadingView();
            }
        }
        return mRootView;
    }

    /**
     * Sets the view to VISIBLE or GONE, and touches it only when its state actually differs. A
     * null view is ignored, so panels that have not been created yet can be passed in freely.
     */
    private void showWidget(View view, boolean show) {
        if(view == null){
            return;
        }
        boolean changeStatus = false;
        int status;
        if (show) {
            status = View.VISIBLE;
            if (view.getVisibility() != View.VISIBLE) {
                changeStatus = true;
            }
        } else {
            status = View.GONE;
            if (view.getVisibility() == View.VISIBLE) {
                changeStatus = true;
            }
        }
        if (changeStatus) {
            view.setVisibility(status);
        }
    }
    /**
     * The first call inflates the guide, wires up the pager, dots and launch button, and adds the
     * guide to mRootView. Every call resets the indicator and texts to page 0 and then makes the
     * guide the only visible panel.
     */
    private void showGuideView() {

        if (mRootView == null) {
            return;
        }
        if (mSceneGuideView == null) {
            mSceneGuideView = mInflater.inflate(R.layout.scene_guide_layout, null);
            mRootView.addView(mSceneGuideView);
            mAdapter = new SceneGuideImgPagerAdapter();
            mListViews = new ArrayList<>();
            mViewPager = (ViewPager) mSceneGuideView.findViewById(R.id.scene_guide_vp);
            mViewPager.setOnPageChangeListener(this);

            mViewPager.setAdapter(mAdapter);

            mDotViewGroup = (ViewGroup) mSceneGuideView.findViewById(R.id.dot_viewgroup_layout);
            mLaunchTv = (TextView) mSceneGuideView.findViewById(R.id.launch_my_scene_tv);
            mLaunchTv.setOnClickListener(this);

            mSceneNameLayout = mSceneGuideView.findViewById(R.id.scene_guide_note_layout);
            mSceneNameTv = (TextView) mSceneGuideView.findViewById(R.id.scene_name_tv);
            mSceneNameNoteTv = (TextView) mSceneGuideView.findViewById(R.id.scene_name_note_tv);
            mSceneInfoTv = (TextView) mSceneGuideView.findViewById(R.id.scene_guide_info_tv);

            initGuideImg();

            // The pager height can only be computed after layout. The listener waits until the dot
            // row has a height, then removes itself and gives the pager the height left over after
            // the other parts.
            mSceneGuideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 获取指示灯的高度
                    int indictorHeight = mDotViewGroup.getHeight();
                    // Returning without removing the listener lets it run again on the next layout
                    // pass, until the dots are measured.
                    if(indictorHeight <= 0){
                        return;
                    }
                    // 获取底部按钮的高度
                    int launchBtnHeight = mLaunchTv.getHeight();

                    // 移除listener
                    mSceneGuideView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 获取根布局的高度
                    int wholeHeight = mRootView.getHeight();
                    int wholeHeight2 = mSceneNameLayout.getHeight();
                    int wholeHeight3 = mSceneInfoTv.getHeight();

                    // These fixed dp gaps are converted to pixels with the screen density read in
                    // onCreate.
                    int toPx = SceneConstants.dip2px(50, mDisplayMetrics.density);
                    int toPx2 = SceneConstants.dip2px(140.5f, mDisplayMetrics.density);
                    // 获取该viewpager参数
                    ViewGroup.LayoutParams viewPagerParams = mViewPager.getLayoutParams();
                    // With root 1200, button 100, dots 20, name block 80, info 60 and gaps of 281
                    // and 100 px, the pager gets 1200-100-20-80-60-281-100 = 559 px.
                    if (viewPagerParams == null) {
                        return;
                    }
                    // 设置viewpager样式
                    viewPagerParams.height = wholeHeight - launchBtnHeight - indictorHeight
                            - wholeHeight2 - wholeHeight3 - toPx2 - toPx ;
                    mViewPager.setLayoutParams(viewPagerParams);
                }
            });

        }
        // dotViews exists at this point because initGuideImg ran during first creation.
        setImageBackground(0);
        showWidget(mSceneListRootView, false);
        showWidget(mNoNetView, false);
        showWidget(mLoadingView, false);
        showWidget(mNoDataView, false);
        showWidget(mSceneGuideView, true);

    }

    /**
     * Row buttons carry their row index as a String tag. Any other tag leaves position at -1, and
     * any index outside mList ends the handler. Integer.parseInt throws on a tag that is not a
     * number.
     */
    private View.OnClickListener mAdapterBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            int position = -1;
            if(tag instanceof String){
                position = Integer.parseInt((String)tag);
            }
            if(position < 0 || position >= mList.size()){
                return;
            }
            
            SceneBean bean = mList.get(position);
            switch (view.getId()) {
            // The add-device button in a row takes the same path as tapping that row.
            case R.id.add_new_device_tv:
            	onItemClick(null, null, position, 0);
                break;
            // Execution needs the network. The row index is stored in mClickPostion, a progress
            // dialog is shown, and the 1796 result hides it again and shows a success or failure
            // toast.
            case R.id.execute_layout:
            	StaticUtils.setElementNo("007004007");
            	if (!UIHelper.isNetworkConnected(mContext)) {
                    SceneConstants.sceneShowToast(mContext, 0);
                    return;
                }
                mClickPostion = position;
                mSmartHomeBaseActivity.displayProgressDialog(R.string.launching_scene_txt);
                Scene.getInstance().executeScene(bean, mHandler, 1796);
                break;
            // Records the row and opens either the time-setting screen or the reservation popup,
            // chosen by gotoReserveEdit.
            case R.id.reserve_layout:
            	StaticUtils.setElementNo("007004008");
                mClickPostion = position;
                if(null == bean){
                    break;
                }
                gotoReserveEdit(bean);
                break;
            default:
                break;
            }
            
        }
    };

    /**
     * Callbacks from the reservation popup. Opening or closing a timer changes the flag characters
     * in the expression, stores it in mClickTimeString for updateListItem, fills in each content
     * item's model id from mDevices, and sends the whole scene as an update request.
     */
    private ReservationEditPopupWindow.onReservationCallBackInterface monReservationCallBackInterface = new ReservationEditPopupWindow.onReservationCallBackInterface() {
        
        @Override
        public void openReservation(SceneBean bean, ArrayList<OperationBean> operationList) {
            // replace swaps every 'F' in the expression, not just the first. The other fields are
            // numbers, so for example "F,8,30,1,0" becomes "T,8,30,1,0". The 1800 result either
            // keeps this change or turns the row back.
            String timerExpression = bean.getTimerExpression().replace('F', 'T');
            bean.setTimerExpression(timerExpression);
            mClickTimeString = timerExpression;
            mSmartHomeBaseActivity.displayProgressDialog(getResources().getString(R.string.timer_starting_txt));
            SceneUpdateReq sceneUpdateReq = new SceneUpdateReq();
            sceneUpdateReq.setSceneId(bean.getSceneId());
            
            // Model ids are looked up through getModelId. A content item whose mcId matches no
            // cached device gets "".
            List<SceneAddedDevBean> sceneContentList = bean.getSceneContentList();
            if(null != sceneContentList && sceneContentList.size() > 0){
                for (SceneAddedDevBean sceneAddedDevBean : sceneContentList) {
                    sceneAddedDevBean.setModelId(getModelId(sceneAddedDevBean.getMcId()));
                }
            }
            
            sceneUpdateReq.setSceneContentList(sceneContentList);
            sceneUpdateReq.setSceneIconUrl(bean.getSceneIconUrl());
            sceneUpdateReq.setSceneName(bean.getSceneName());
            sceneUpdateReq.setTimerExpression(bean.getTimerExpression());
            Scene.getInstance().updateScene(sceneUpdateReq, mHandler, 1800);
            
        }
        
        @Override
        public void deleteReservation(SceneBean bean, ArrayList<OperationBean> changeAndAddedDatas) {
            
            
        }
        
        // Mirror of openReservation: 'T' becomes 'F', and the result comes back under 1801.
        @Override
        public void closeReservation(SceneBean bean, ArrayList<OperationBean> operationList) {
            String timerExpression = bean.getTimerExpression().replace('T', 'F');
            bean.setTimerExpression(timerExpression);
            mClickTimeString = timerExpression;
            mSmartHomeBaseActivity.displayProgressDialog(getResources().getString(R.string.timer_canceling_txt));
            SceneUpdateReq sceneUpdateReq = new SceneUpdateReq();
            sceneUpdateReq.setSceneId(bean.getSceneId());
            List<SceneAddedDevBean> sceneContentList = bean.getSceneContentList();
            if(null != sceneContentList && sceneContentList.size() > 0){
                for (SceneAddedDevBean sceneAddedDevBean : sceneContentList) {
                    sceneAddedDevBean.setModelId(getModelId(sceneAddedDevBean.getMcId()));
                }
            }
            
            sceneUpdateReq.setSceneContentList(sceneContentList);
            sceneUpdateReq.setSceneIconUrl(bean.getSceneIconUrl());
            sceneUpdateReq.setSceneName(bean.getSceneName());
            sceneUpdateReq.setTimerExpression(bean.getTimerExpression());
            Scene.getInstance().updateScene(sceneUpdateReq, mHandler, 1801);
            
        }
    };

    /**
     * Hooks that a SceneActivity host calls through the reference registered in onCreate.
     */
    private OnSceneFragmenCallBack mOnSceneFragmenCallBack = new OnSceneFragmenCallBack() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        // Refreshes silently, only when the user is logged in, has launched from the guide and has
        // a network connection. Otherwise it does nothing.
        @Override
        public void onChangeNotify() {


            if (isLogIn() && mSceneEnteredFlag) {
                if (!UIHelper.isNetworkConnected(mContext)) {
                    return;
                }
                
            } else {
                return;
            }

            sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);

        }

        // Shows the guide, and logs it, when the user is logged out or has not launched from the
        // guide. A logged-in user who is offline gets a toast and no refresh. Otherwise it queues
        // a list query.
        @Override
        public void onResume() {

            if (isLogIn() && mSceneEnteredFlag) {
                if (!UIHelper.isNetworkConnected(mContext)) {
                    SceneConstants.sceneShowToast(mContext, 0);
                    return;
                }
                
            } else {
                isStatisticGuideView = true;
                sendMsg(MSG_SHOW_SCENE_GUIDE_VIEW);
                return;
            }

            sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);
            
        }

        @Override
        public void setCurItem(int item) {
            // Stores the item index passed in by the host.
            mCurItem = item;
            
        }
    };
    
    private int mCurItem = -1;
    /**
     * Filled with the window's metrics in onCreate, then used for dp conversion in the guide
     * layout and passed to the list adapter.
     */
    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    /**
     * When true, showing the guide logs the statistics event in handleMessage. It starts false so
     * that the guide shown from onCreateView is not counted.
     */
    private boolean isStatisticGuideView = false;

    

    /**
     * The first call inflates the list layout, the add-new-scene footer row and the note banner,
     * and creates the adapter over mList. Every call then shows the no-data panel when mList is
     * empty and the list panel when it is not, and hides the other panels.
     */
    private void showListView() {
        if (mRootView == null) {
            return;
        }
        if (mSceneListRootView == null) {
            mSceneListRootView = mInflater.inflate(R.layout.scene_home_list_layout, null);
            
            mListFooterlayout = (RelativeLayout)mInflater.inflate(R.layout.add_new_scene_layout, null);
            mRootView.addView(mSceneListRootView);
            mNoteLayout = mSceneListRootView.findViewById(R.id.note_layout);
            mNoteCloseIv = mSceneListRootView.findViewById(R.id.note_del_iv);
            
            mAddNewSceneTv = (TextView) mListFooterlayout.findViewById(R.id.add_new_scene_tv);
            mAddNewSceneTv.setOnClickListener(this);
            
            mNoteCloseIv.setOnClickListener(this);
            // The banner appears unless the user has closed it before. It is also hidden further
            // down when the NOTE_NOTIFIED_FLAG preference is 1.
            boolean  noteClose = ApplicationUtils.getInstance().readPreferencesBoolean("default_scene_note_close_flag", false);
            if(!noteClose){
                SceneConstants.showWidget(mNoteLayout, true);
            }
            mScenesListView = (ListView) mSceneListRootView.findViewById(R.id.scene_listview);
            mScenesListView
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                int position,
                                long id) {
                            // Returning true consumes the press, so no item click follows it.
                            // Offline presses only show a toast.
                            if(!UIHelper.isNetworkConnected(mContext)){
                                SceneConstants.sceneShowToast(mContext, 0);
                                return true;
                            }
                            mCheckPosition = position;
                            // The footer row sits at position mList.size(), so a long press on it
                            // is not consumed.
                            if(position >= mList.size()){
                                return false;
                            }
                            SceneBean bean = mList.get(position);
                            // Only scenes of type 0 offer deletion. Other types consume the press
                            // without showing a dialog.
                            if(bean.getSceneType() == 0){
                                showCustomDialog(bean.getSceneName(), R.string.delete_scene_txt, R.string.exit_sure_txt, R.string.txt_cancel, R.drawable.icon_dialog_del);
                            }
                            return true;
                        }
                    });
            mScenesListView.setOnItemClickListener(this);
            if(null == mSceneAdapter){
                mSceneAdapter = new SceneListAdapter(mContext,mDisplayMetrics,mList,mAdapterBtnClickListener);
            }
            // A fully transparent selector, so tapped rows get no highlight.
            mScenesListView.setSelector(new ColorDrawable(0));
            // The footer is added before setAdapter, because older ListView versions only accept
            // footers added before the adapter is set.
            mScenesListView.addFooterView(mListFooterlayout);
            mScenesListView.setAdapter(mSceneAdapter);
        }
        if(isNoteOprated() && mNoteLayout.getVisibility() == View.VISIBLE){
            mNoteLayout.setVisibility(View.GONE);
        }
        
        showWidget(mNoNetView, false);
        showWidget(mLoadingView, false);
        showWidget(mNoDataView,mList.size() == 0);
        showWidget(mSceneGuideView, false);
        showWidget(mSceneListRootView, mList.size() <= 0 ? false : true);
    }

    private LinearLayout mRootView;
    private TextView mSceneNameTv;
    private TextView mSceneInfoTv;
    private View mSceneNameLayout;
    private TextView mSceneNameNoteTv;

    /**
     * Also reached from a row's add-device button with a null parent. A tap on the footer row
     * falls outside mList and is ignored here, while the footer's own button handles adding.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(null == mList || position >= mList.size()){
            return;
        } 
        mClickPostion = position;
        gotoAddSceneActivity(mList.get(position));
        
        
    }

    /**
     * Any pending message with the same code is dropped before sending, so a burst of identical
     * requests runs once.
     */
    private void sendMsg(int msg) {
        if(null == mHandler){
            return;
        }
        if(mHandler.hasMessages(msg)){
            mHandler.removeMessages(msg);
        }
        mHandler.sendEmptyMessage(msg);
    }

    /**
     * Handles both this fragment's own panel codes and the result codes handed to Scene requests.
     * Returning false lets Handler go on to its own handleMessage, which does nothing in the base
     * class.
     */
    @Override
    public boolean handleMessage(Message msg) {

        ArrayList<SceneBean> list = null;
        String code = null;
        String desc = null;
        switch (msg.what) {
            // List result. It clears the busy flag first so that later refreshes can run. A null
            // payload goes straight to the no-data panel.
            case 1792:
                mGetDataIng = false;
                if(null == msg.obj){
                    mHandler.sendEmptyMessage(MSG_SHOW_SCENE_NODATA_VIEW);
                    break;
                }
                if (msg.getData() != null) {
                    list = (ArrayList<SceneBean>) msg.obj;
                }
                
                // mList is replaced only when the new list differs by List.equals, which compares
                // elements in order, so an identical reply does not redraw the rows.
                if (list != null && !list.equals(mList)) {

                    mList.clear();
                    mList.addAll(list);
                    if ( mSceneAdapter != null) {
                        mSceneAdapter.notifyDataSetChanged();
                    }
                }
                
                // An empty list leads to the no-data panel. The untouched default set, seen before
                // the user has launched from the guide, leads to the guide. Anything else leads to
                // the list panel.
                int sceneList;
                if (mList.size() == 0) {
                    sceneList = MSG_SHOW_SCENE_NODATA_VIEW;
                } else {
                    if (isToShowGuide() && !mSceneEnteredFlag) {
                        sceneList = MSG_SHOW_SCENE_GUIDE_VIEW;
                    } else {
                        sceneList = MSG_SHOW_SCENE_LIST_VIEW;
                    }
                }
                
                if (sceneList == MSG_SHOW_SCENE_GUIDE_VIEW) {
                    isStatisticGuideView = true;
                }
                // Any pending copy of the chosen panel message is removed so that the panel is
                // switched once.
                if (mHandler.hasMessages(sceneList)) {
                    mHandler.removeMessages(sceneList);
                }
                mHandler.sendEmptyMessage(sceneList);
                break;
            // Delete result. Code "0" removes the row at mCheckPosition locally instead of
            // fetching the list again. Any other outcome shows the server's desc, or a no-network
            // string when desc is empty.
            case 1795:
                mSmartHomeBaseActivity.hideProgressDialog();
                if(null != msg.obj 
                        && msg.obj instanceof SceneDeleteRes){
                    SceneDeleteRes sceneDeleteRes = (SceneDeleteRes)msg.obj;
                    if(null != sceneDeleteRes){
                        code = sceneDeleteRes.getCode();
                        desc = sceneDeleteRes.getDesc();
                    }
                }
                if ("0".equals(code)) {
                    Toast.makeText(mContext, R.string.scene_delete_txt, Toast.LENGTH_SHORT).show();
                    if(mList != null && mList.size() > mCheckPosition && mCheckPosition >= 0){
                        mList.remove(mCheckPosition);
                        mSceneAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (TextUtils.isEmpty(desc)) {
                        desc = getResources().getString(R.string.no_net_conntect_txt);
                    }
                    Toast.makeText(mSmartHomeBaseActivity, desc, Toast.LENGTH_SHORT).show();
                }

                break;
            // Counts as success only for a non-null result whose code is "0". Both outcomes log a
            // statistics event and show the icon toast.
            case 1796:
                mSmartHomeBaseActivity.hideProgressDialog();
                int iconResId  = R.drawable.icon_success;
                int txtResId = R.string.launch_success_txt;
                SceneExecuteRes sceneExecuteRes = (SceneExecuteRes)msg.obj;
                boolean success = sceneExecuteRes != null && "0".equals(sceneExecuteRes.getCode());
                if(success){
                    StaticUtils.statistics(getActivity(), "场景-执行成功");
                    
                    txtResId = R.string.launch_success_txt;
                }else{
                    StaticUtils.statistics(getActivity(), "场景-执行失败");
                    iconResId = R.drawable.icon_fail;
                    txtResId = R.string.launch_fail_txt;
                }
                showToast(iconResId, txtResId);
                break;
            // Timer-on result. Success writes mClickTimeString into the clicked row. Failure
            // changes every 'T' in that row's expression back to 'F' and redraws the list.
            case 1800:
                mSmartHomeBaseActivity.hideProgressDialog();
                SceneUpdateRes sceneRes = (SceneUpdateRes)msg.obj;
                if(sceneRes != null && "0".equals(sceneRes.getCode())){
                    updateListItem(mClickPostion);
                    showToast(R.drawable.icon_success, R.string.launch_ontime_success_txt);
                }else{
                    if(mClickPostion < mList.size()){
                        SceneBean sceneBean = mList.get(mClickPostion);
                        if(sceneBean != null && sceneBean.getTimerExpression() != null){
                            String replace = sceneBean.getTimerExpression().replace('T', 'F');
                            sceneBean.setTimerExpression(replace);
                            mSceneAdapter.notifyDataSetChanged();
                        }
                    }
                    Toast.makeText(mContext, R.string.reserve_open_fail_txt, Toast.LENGTH_SHORT).show();
                }
                break;
            // Timer-off result, mirroring 1800: failure changes 'F' back to 'T'.
            case 1801:
                mSmartHomeBaseActivity.hideProgressDialog();
                SceneUpdateRes sceneUpdateRes = (SceneUpdateRes)msg.obj;
                if(sceneUpdateRes != null && "0".equals(sceneUpdateRes.getCode())){
                    updateListItem(mClickPostion);
                    Toast.makeText(mContext, R.string.launch_cancel_success_txt, Toast.LENGTH_SHORT).show();
                }else{
                    if(mClickPostion < mList.size()){
                        SceneBean sceneBean = mList.get(mClickPostion);
                        if(sceneBean != null && sceneBean.getTimerExpression() != null){
                            String replace = sceneBean.getTimerExpression().replace('F', 'T');
                            sceneBean.setTimerExpression(replace);
                            mSceneAdapter.notifyDataSetChanged();
                        }
                    }
                    Toast.makeText(mContext, R.string.reserve_close_fail_txt, Toast.LENGTH_SHORT).show();
                }
                break;
            case MSG_SHOW_SCENE_GUIDE_VIEW:
                if(isStatisticGuideView){
                    StaticUtils.statistics(getActivity(), "场景-场景介绍");
                }
                showGuideView();
                break;
            case MSG_SHOW_SCENE_LIST_VIEW:
                showListView();
            	break;
            case MSG_SHOW_SCENE_LOADING_VIEW:
                showLoadingView();
                break;
            // A logged-out user who is offline gets the no-network panel, and one who is online is
            // sent to login. A logged-in user gets a queued list query.
            case MSG_GET_SCENE_LIST:
                if (!isLogIn()) {
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        mHandler.sendEmptyMessage(MSG_SHOW_SCENE_NONET_VIEW);
                    } else {
                        mSmartHomeBaseActivity.toLoginActivity(0);
                    }
                } else {
                    
                    sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);
                    
                }
                break;
            case MSG_SHOW_SCENE_NONET_VIEW:
                showNoNetView();
                break;
            case MSG_SHOW_SCENE_NODATA_VIEW:
                showNodataView();
                break;
            // Single-flight guard: while a query is outstanding, further requests are dropped
            // until the 1792 result clears the flag.
            case MSG_SCENE_GET_DATA_FROM_SERVER:
                if(!mGetDataIng){
                    mGetDataIng = true;
                    Scene.getInstance().querySceneList(mHandler, 1792);
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Handles the guide's launch button, the footer's add-scene button and the note banner's close
     * icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.launch_my_scene_tv:
            	StaticUtils.setElementNo("007004002");
            	// The entered flag is saved the first time only. From then on onCreateView and
            	// onResume skip the guide.
            	if(!mSceneEnteredFlag){
            		ApplicationUtils.getInstance().savePreferencesBoolean(SCENE_ENTERED_FLAG, true);
            		mSceneEnteredFlag = true;
            	}
        		if(isLogIn()){
        			if(!UIHelper.isNetworkConnected(mContext)){
        				mHandler.sendEmptyMessage(MSG_SHOW_SCENE_NONET_VIEW);
        			}else{
        				StaticUtils.statistics(getActivity(), "场景-场景列表");
        				// The list panel is shown before the query returns. With mList still empty
        				// it shows the no-data panel until the 1792 result arrives.
        				sendMsg(MSG_SHOW_SCENE_LIST_VIEW);
        				sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);
					}
        		}else{
        			if(UIHelper.isNetworkConnected(mContext)){
                        mSmartHomeBaseActivity.toLoginActivity(0);
        			}else{
                        mSmartHomeBaseActivity.toLoginActivity(0);
        			}
        		}
                break;

            case R.id.add_new_scene_tv:
            	StaticUtils.setElementNo("007004006");
            	// A new scene opens SceneAddActivity with no extras, whereas editing passes the
            	// sceneBean and FamilyId.
            	startActivity(new Intent(mContext, SceneAddActivity.class));
                break; 
            case R.id.note_del_iv:
                // Saves the closed state so that showListView does not show the banner again.
                ApplicationUtils.getInstance().savePreferencesBoolean("default_scene_note_close_flag", true);
                SceneConstants.showWidget(mNoteLayout, false);
                break;

            default:
                break;
        }

    }

    /**
     * Listener for the delete dialog. Only the positive button acts: it deletes the scene at
     * mCheckPosition, and the answer comes back under 1795.
     */
    private class SceneListDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

        public SceneListDialogListener() {

        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE: // 取消
                    break;
                case DialogInterface.BUTTON_POSITIVE:// 确定删除
                    
                	// Deletion needs the network, so an offline tap shows a toast and stops here.
                	if(!UIHelper.isNetworkConnected(mContext)){
                        SceneConstants.sceneShowToast(mContext, 0);
                        return;
                    }
                    // Guards against an unset or stale index, for example after the list shrank
                    // while the dialog was open.
                    if (-1 == mCheckPosition
                            || mCheckPosition >= mList.size()) {
                        break;
                    }
                    SceneBean sceneBean = mList.get(mCheckPosition);
                    mSmartHomeBaseActivity
                            .displayProgressDialog(getResources().getString(R.string.deleting_txt));
                    // deleteScene takes a list, and this path always sends one scene.
                    ArrayList<SceneBean> deleteList = new ArrayList<SceneBean>();
                    deleteList.add(sceneBean);
                    Scene.getInstance().deleteScene(deleteList, mHandler,
                            1795);
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Pages are the ImageViews kept in mListViews. instantiateItem returns the view itself as the
     * page key, which is why isViewFromObject compares by identity.
     */
    private class SceneGuideImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return null != mListViews ? mListViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Ignores positions that no longer exist in mListViews.
            if (position < mListViews.size()) {

                ((ViewPager) container).removeView(mListViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

    }

    /**
     * Highlights the dot at selectItems and greys the rest. Page 0 shows one set of name, note and
     * info strings, and any other page shows the second set. The text views are null until
     * showGuideView has built the guide, so the texts are skipped before that.
     */
    private void setImageBackground(int selectItems) {
        for (int j = 0; j < dotViews.length; j++) {
            if (j == selectItems) {
                dotViews[j]
                        .setBackgroundResource(R.drawable.yuandian_scene_sel);
            } else {
                dotViews[j]
                        .setBackgroundResource(R.drawable.yuandian_scene_unsel);
            }
        }
        int nameResId = R.string.go_home_model;
        int infoResId = R.string.txt_warm_home;
        int noteResId = R.string.txt_warm_home_info;
        
        if(selectItems != 0){
            nameResId = R.string.sleep_model;
            infoResId = R.string.txt_night_note;
            noteResId = R.string.txt_night_info;
        }
        
        if(mSceneNameTv != null){
            mSceneNameTv.setText(nameResId);
            mSceneNameNoteTv.setText(infoResId);
            mSceneInfoTv.setText(noteResId);
        }
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * With GUIDE_NUM 2, position 1 gives dot 1 and position 0 gives dot 0.
     */
    @Override
    public void onPageSelected(int position) {
        setImageBackground((position) % GUIDE_NUM);
    }

    /**
     * Shows a centred toast with an icon. Results can arrive after the fragment is detached, so it
     * returns when there is no activity or the fragment is not added.
     */
    private void showToast(int iconResId, int textResId) {
        if(getActivity() == null || !isAdded()){
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_icon_iv);
        imageView.setImageResource(iconResId);
        TextView textView = (TextView) view.findViewById(R.id.toast_txt_tv);
        textView.setText(textResId);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }
    
    /**
     * Row of the last execute, reserve or item click. The 1800 and 1801 handlers read it.
     */
    private int  mClickPostion;
    private List<SmartDeviceInfo> mDevices;
    /**
     * Expression sent in the last timer update, written into the row when that update succeeds.
     */
    private String mClickTimeString;
    
    /**
     * Does nothing for an out-of-range row or when no expression has been saved.
     */
    private void updateListItem(int position){
        if(position < mList.size() && !TextUtils.isEmpty(mClickTimeString)){
            mList.get(position).setTimerExpression(mClickTimeString);
            mSceneAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Logs a statistics event named after the scene, using a fixed element number for each of the
     * three built-in names and appending the name for any other scene. It then opens
     * SceneAddActivity for editing with request code UPDATE_OPERATION_REQUEST_CODE.
     */
    private void gotoAddSceneActivity(SceneBean sceneBean){
    	String sceneName = sceneBean.getSceneName();
    	
    	if("回家模式".equals(sceneName)){
    		StaticUtils.setElementNo("007004003");
    		StaticUtils.statistics(getActivity(), "场景-回家模式");
    	}else if("离家模式".equals(sceneName)){
    		StaticUtils.setElementNo("007004004");
    		StaticUtils.statistics(getActivity(), "场景-离家模式");
    	}else if("睡眠模式".equals(sceneName)){
    		StaticUtils.setElementNo("007004005");
    		StaticUtils.statistics(getActivity(), "场景-睡眠模式");
    	}else {
    		StaticUtils.statistics(getActivity(), "场景-自定义场景"+sceneName);
    	}
    	
    	
        Intent intent =new Intent(mContext, SceneAddActivity.class);
        intent.putExtra("sceneBean", sceneBean);
        intent.putExtra("FamilyId", sceneBean.getFamilyId());
        startActivityForResult(intent, SceneFragment.UPDATE_OPERATION_REQUEST_CODE);
    }
    
    /**
     * A missing or expired timer goes to TimeSettingActivity, with the expression reset to the
     * current hour and minute. A live timer opens the reservation popup on top of mRootView. Field
     * 0 holds the T/F flag and fields 1 and 2 the hour and minute.
     */
    private void gotoReserveEdit(SceneBean bean) {
        if(null == bean){
            return;
        }
        
        String timerExpression = bean.getTimerExpression();
        boolean timeExpired = isTimeExpired(timerExpression);
       
        if(TextUtils.isEmpty(timerExpression) || timeExpired){
            Intent intent = new Intent(mContext, TimeSettingActivity.class);
            Date date = new Date(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            // An expired timer keeps its flag and fields 3 and 4. For example, "T,8,30,0,X" at
            // 14:05 becomes "T,14,5,0,X".
            if (timeExpired) {
                String[] threeParts;
                if(null != timerExpression){
                    threeParts = timerExpression.split(",");
                }else{
                    threeParts = new String[]{};
                }
                if(threeParts.length >= 5){
                    sb.append(threeParts[0]+",").append(date.getHours()+",").append(date.getMinutes()+",")
                    .append(threeParts[3]+","+threeParts[4]);
                    bean.setTimerExpression(sb.toString());
                }else{
                    // A timer with fewer than five fields starts over as "F,hour,minute,0,0".
                    sb.append("F,").append(date.getHours()+",").append(date.getMinutes()+",")
                        .append("0,0");
                    bean.setTimerExpression(sb.toString());
                }
            } else {
                // With no expression at 14:05, the scene gets "F,14,5,0,0".
                sb.append("F,").append(date.getHours()+",").append(date.getMinutes()+",")
                .append("0,0");
                bean.setTimerExpression(sb.toString());
            }
            intent.putExtra("sceneBean", bean);
            startActivityForResult(intent, SET_TIME_REQUEST_CODE);
            
        }else{
            
            ReservationEditPopupWindow reservationEditPopupWindow = new ReservationEditPopupWindow(mSmartHomeBaseActivity, bean, null);
            reservationEditPopupWindow.setReservationCallBackInterface(monReservationCallBackInterface);
        
            reservationEditPopupWindow.showPop(mRootView);
        }
        
    }
    
    /**
     * 
     * @param timerExpression
     * @return 返回true表示过期，反之则反
     */
    private boolean isTimeExpired(String timerExpression) {
        // A null expression counts as expired. Fewer than four fields, or a nonzero field 3,
        // counts as not expired. When field 3 is 0 and a fifth field exists, field 4 is read as
        // epoch milliseconds giving the timer's date. Fields that are not numbers throw
        // NumberFormatException here.
        if(null == timerExpression){
            return true;
        }
        String[] split = timerExpression.split(",");
        if(null == split || split.length < 4){
            return false;
        }else{
            int parseInt = Integer.parseInt(split[3]);
            if(parseInt == 0 && split.length >= 5){
                Long time  = Long.valueOf(split[4]);
                Date timerDate = new Date(time);
                Date nowDate = new Date(System.currentTimeMillis());
                // On the same day, the timer is expired once the current hour passes the set hour,
                // or once the set minute is reached within the same hour. For a set time of 8:30,
                // a current time of 8:29 is not expired, while 8:30 and 9:00 are.
                if(timerDate.getYear() == nowDate.getYear() 
                        && timerDate.getMonth() == nowDate.getMonth() 
                        && timerDate.getDate() == nowDate.getDate()){
                    if(nowDate.getHours() >= Integer.parseInt(split[1])){
                        if(nowDate.getMinutes() >= Integer.parseInt(split[2]) 
                                || nowDate.getHours() != Integer.parseInt(split[1])){
                            return true;
                        }
                    }
                }else{
                    // On another date, year, month and day of month are compared in that
                    // order. A later year, or else a later month, or else a later day means not
                    // expired. Everything else is expired.
                    if(timerDate.getYear() > nowDate.getYear()){
                        return false;
                    }else if(timerDate.getYear() == nowDate.getYear()){
                        if(timerDate.getMonth() > nowDate.getMonth()){
                            return false;
                        }else if(timerDate.getMonth() == nowDate.getMonth()){
                            if(timerDate.getDate() > nowDate.getDate()){
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
           
        }
        return false;
        
    }
    

    /**
     * Builds the loading panel (type 0), the no-data panel (type 1) or the no-network panel (type
     * 2), caching each one in its field. Any other type returns null.
     */
    private View getNoticeView(final int type, String text) {
        View noticeView = null;
        switch (type) {
            case 0:
                if (mLoadingView == null)
                {
                    mLoadingView = NoDateViewUtils.initLoadView(mContext);
                }
                noticeView = mLoadingView;
                break;
            case 1:
                if (mNoDataView == null)
                {
                    // Retry: when offline it toasts and stops. Otherwise it queues the query and
                    // then the loading panel, so the query message is handled first.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isToNoticeNoNet()) {
                                return;
                            }
                            sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);
                            sendMsg(MSG_SHOW_SCENE_LOADING_VIEW);
                        }
                    };
                    mNoDataView = NoDateViewUtils.initNoData(mContext, onClickListener);
                }
                noticeView = mNoDataView;
                break;
            case 2:
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isToNoticeNoNet()) {
                            return;
                        }
                        sendMsg(MSG_SCENE_GET_DATA_FROM_SERVER);
                        sendMsg(MSG_SHOW_SCENE_LOADING_VIEW);
                    }
                };
                if (mNoNetView == null)
                {
                    mNoNetView = NoDateViewUtils.initNoNetView(mContext, onClickListener);
                }
                noticeView = mNoNetView;
                break;
            default:
                return null;
        }
	    return noticeView;
	}

    /**
     * Returns true, after showing a toast, when there is no network, so callers can simply return.
     */
    private boolean isToNoticeNoNet() {
        if (!UIHelper.isNetworkConnected(mContext)) {
            DeviceAddConstants.showToast(mContext, -1);
            return true;
        }
        return false;
    }

    /**
     * The dialog's title is the scene name and its body shows the given icon. Both buttons share
     * one SceneListDialogListener, which reads mCheckPosition set just before this call.
     */
    private void showCustomDialog(String deviceName, int messageTxtResId, int sureTxtResId,
            int cancelTxtResId, int iconResId) {
        ImageView infoImageView = new ImageView(mContext);
        infoImageView.setImageResource(iconResId);
        SceneListDialogListener deviceSettingsDialogListener = new SceneListDialogListener();
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext)
                .setTitle(deviceName)
                .setMessage(messageTxtResId)
                .setContentViewExItem(infoImageView)
                .setPositiveButton(sureTxtResId, deviceSettingsDialogListener)
                .setNegativeButton(cancelTxtResId, deviceSettingsDialogListener);
        builder.create().show();

    }

    /**
     * Converts dp to whole pixels with the screen density. For example, 10 dp at density 2.0 gives
     * 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    

    /**
     * Adds the no-network panel to the root on first use, then hides every other panel. Because
     * the root is a LinearLayout, the hidden GONE panels take no space.
     */
    private void showNoNetView() {
        if (mRootView == null) {
            return;
        }
        if (null == mNoNetView) {
            mNoNetView = getNoticeView(2, null);
            mRootView.addView(mNoNetView);
        }
        showWidget(mLoadingView, false);
        showWidget(mNoDataView, false);
        showWidget(mSceneGuideView, false);
        showWidget(mSceneListRootView, false);
        showWidget(mNoNetView, true);

    }

    /**
     * Same pattern as showNoNetView, for the no-data panel with its retry action.
     */
    private void showNodataView() {
        if (mRootView == null) {
            return;
        }
        if (null == mNoDataView) {
            mNoDataView = getNoticeView(1,mContext.getResources().getString(R.string.txt_no_data));
            mRootView.addView(mNoDataView);
        }
        showWidget(mLoadingView, false);
        showWidget(mNoNetView, false);
        showWidget(mSceneGuideView, false);
        showWidget(mSceneListRootView, false);
        showWidget(mNoDataView, true);

    }

    /**
     * Same pattern, for the loading panel. It is shown while a list query is pending.
     */
    private void showLoadingView() {
        if (mRootView == null) {
            return;
        }
        if (null == mLoadingView) {
            mLoadingView = getNoticeView(0, mContext.getResources().getString(R.string.loading_state));
            mRootView.addView(mLoadingView);
        }
        showWidget(mNoNetView, false);
        showWidget(mNoDataView, false);
        showWidget(mSceneGuideView, false);
        showWidget(mSceneListRootView, false);
        showWidget(mLoadingView, true);
    }
    /**
     * Request codes passed to startActivityForResult for editing a scene and for setting its time.
     */
    public final static int UPDATE_OPERATION_REQUEST_CODE = 1020;
    
    public final static int SET_TIME_REQUEST_CODE = 1030;

    /**
     * Number of scenes in the default server set that isDefaultSceneList checks for.
     */
    private static final int DEFAULT_SCENE_NUM = 3;
    
    public OnSceneFragmenCallBack getSceneFragmenCallBack() {
        return mOnSceneFragmenCallBack;
    }
    
    /**
     * Contract a host uses to forward activity results, change notices, resumes and the current
     * item index to this fragment.
     */
    public interface OnSceneFragmenCallBack{

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onChangeNotify();

        void onResume();

        void setCurItem(int item);

    }
    
    /**
     * Makes the next guide display log its statistics event.
     */
    public void setStatisticGuideViewEnable(){
        isStatisticGuideView = true;
        
    }

    /**
     * Returns the device category of the first cached device whose id equals mcId. It returns ""
     * for an empty mcId, an empty device cache or no match. The cache is loaded in onCreate, so
     * devices added afterwards are not found.
     */
    private String getModelId(String mcId){
        String modelId = "";
        if(TextUtils.isEmpty(mcId)){
            return "";
        }
        if(null == mDevices ||mDevices.size() <= 0){
            return modelId;
        }
        for (SmartDeviceInfo smartDeviceInfo : mDevices) {
            if(null != smartDeviceInfo 
                    && mcId.equals(smartDeviceInfo.getDeviceId())){
                return smartDeviceInfo.getDeviceCategory();
            }
        }
        
        return modelId;
    }
    
}
