/*
 * Drives a cloud playback screen for one camera. It asks for the camera's service status and the
 * selected day's recorded time ranges, and draws those ranges on a time ruler. When the ruler
 * stops on a second inside a range, it builds a play URL and hands it to the BiuSdkManager cloud
 * player, which draws into an ImageView. Player status comes back through onGetCloudPlayerStatus
 * and switches the loading, retry and success overlays; the screenshot button works only after a
 * success report. The day's midnight, earliest recording, ranges, play code, matched clip and
 * visibility flags are fields shared by these paths. initData must run before initView, the player
 * is set up at the end of initView and released in onDestroy, and each hide, pause or view
 * teardown stops playback and shows the background overlay.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Player.Source.SetSnapListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.bean.BiuCameraPlayDisplayEvent;
import com.mivaro.biucamera.main.bean.TimeRulerAreaBean;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.biucamera.main.services.bean.CloudPlayBackGetListBean;
import com.mivaro.biucamera.main.services.playback.BiuCloudVideoServices;
import com.mivaro.biucamera.main.ui.cloud.task.IsExpiringResultCallback;
import com.mivaro.biucamera.main.ui.cloud.task.IsExpiringTask;
import com.mivaro.biucamera.main.ui.cloud.url.BiuCameraUrl;
import com.mivaro.biucamera.main.ui.cloud.utils.GoIntentCloudUtils;
import com.mivaro.biucamera.main.ui.config.BiuCamera;
import com.mivaro.biucamera.main.ui.localalbum.WjaLocalAlbumBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiuCameraCloudCalendarActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiucameraPlayBackActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.biucamera.main.ui.seereplay.utils.GoIntentUtils;
import com.mivaro.biucamera.main.ui.seereplay.utils.SecondsUtil;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.biucamera.main.util.WjaLocalInfo;
import com.mivaro.biucamera.main.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.biucamera.main.view.BiuCameraCheckTextButton;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.mivaro.biucamera.main.view.BiuCameraTimeRuler;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.garlaza.BiuSdkManager;
import com.garlaza.callback.IGetCloudPlayerStatusCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiuCameraBaseCloudPlayBackFragment extends Fragment implements View.OnClickListener,
        BiuCameraTimeRuler.OnRulerListener, BiuCloudVideoServices.CloudVideoMainCallback, IGetCloudPlayerStatusCallBack {
    private static final String TAG = "BiuCameraBaseCloudPlayBackFragment";
    private View mView;
    public BiucameraPlayBackActivity mActivity;
    /**
     * Static, so one value is shared by every instance of this class; the shown code reads it for
     * the product query, the calendar, purchase and album screens but never assigns it.
     */
    public static String mMacId;
    public BiuCameraTimeRuler mRuler;
    public ImageView mVideoView;
    public TextView mSelectedDateTv, mTimeShowTv;
    public MaterialCalendarView mCalendar;
    public LinearLayout mRoot, mCalendarGroup, mControlRoot, mLlStorageNot;
    private ImageView mRealPlayCaptureIv, delbiu;
    private RelativeLayout mRealPlayCaptureRl;
    private RelativeLayout mRetryRl;
    private RelativeLayout mRealPlayLoadingRl;
    private LinearLayout mLloverdueContainer;
    public RelativeLayout mScreenShot;
    public BiuCameraCheckTextButton mFullscreenButton;
    private TextView mTvOverdue;
    private TextView mTvByCloud;
    private TextView mTvGoByCloud;
    private TextView mTvGobuy;
    private LinearLayout mLlTypeContainer;
    private LinearLayout mLlEmptyContainer;
    private LoadingTextView mRealPlayPlayLoading;
    private View biucameraViewPlaybackBg;
    /**
     * One day in milliseconds, 86,400,000; used to find local midnight and the last second of the
     * selected day.
     */
    public static final Long TIME_WHOLE_DAY_MILL_SECOND = 24 * 60 * 60 * 1000L;
    private CommonHandler commonHandler;

    /**
     * Epoch milliseconds of the earliest recording start from the last query, capped at 23:59:59
     * of the selected day; 0 means none found yet and is the sentinel tested by the query loop and
     * onRulerJump.
     */
    public long mFirstMillSecond = 0;
    /**
     * Ruler seconds are offsets from this midnight, so it must hold the new day before that day's
     * query results are handled.
     */
    public long mSelectedZeroMillTime/*当前选中的天的zero时间戳*/;
    public CalendarDay mSelectedDay;
    /**
     * Ranges from the last query; isContainVideo searches them in list order, and null means
     * nothing can be played.
     */
    private List<CloudPlayBackGetListBean.ResponseDataBean.TimeRangesBean> mTimeRangesBeansList;
    private WjaLocalInfo mLocalInfo;
    /**
     * Play code from the last query; it goes into every play URL, so a URL built after a new query
     * uses the new day's code.
     */
    private String mPlayCode;

    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Volatile because playScreenShot writes it on the activity's worker thread while
     * captureResult and the thumbnail click read it elsewhere.
     */
    private volatile String mCaptureFilePath;
    private SimpleDateFormat mSaveImageDateFormat;

    /**
     * Set true only when the player reports state 1; onRulerStop, state 3 and later states clear
     * it, and the screenshot gate reads it.
     */
    private boolean mPlayBackSuccess = false;
    /**
     * Lets hideOperateBar run only on the first successful playback in this fragment's life, so
     * later plays leave the control bar as the user set it.
     */
    private boolean mIsFirstPlayerHideLoading = true;

    private IsExpiringTask mIsExpiringTask;
    private FullScreenUtils fullScreenUtils;
    private boolean isfull = false;
    /**
     * Milliseconds after a successful capture at which the thumbnail is hidden again.
     */
    private int DURATION_SHOW = 5800;
    private AudioPlayUtil mAudioPlayUtil;
    /**
     * Gates every start of playback and the extra stops; onHiddenChanged and
     * BiuCameraPlayDisplayEvent both write it.
     */
    private boolean isCurrentDisplay = true;

    private final int E_EVENT_CODE_PLAY_CAPTURE_SUCCEED = 4117;//画面抓拍成功
    private final int E_EVENT_CODE_PLAY_CAPTURE_FAILED = 4118;//画面抓拍失败
    /**
     * The clip matched by the last successful isContainVideo call; getWholePlayUrl reads it, so a
     * stale match stays until the next hit replaces it.
     */
    public WjaVideoInfo mPlayFile;
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Holds the activity only weakly so queued work does not keep it alive; this class only posts
     * delayed runnables on it, and onDestroy removes them all.
     */
    public static class CommonHandler extends Handler {
        public WeakReference<BiucameraPlayBackActivity> mActivity;

        public CommonHandler(BiucameraPlayBackActivity activity) {
            mActivity = new WeakReference<BiucameraPlayBackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            BiucameraPlayBackActivity theActivity = mActivity.get();
        }

    }


    /**
     * Builds the handler, screen metrics and capture sound helper only when the host activity is
     * known, and creates the product-query task once.
     */
    public void initData() {
        LogX.e(TAG, "mMacId====" + mMacId);
        if (mActivity != null) {
            // Handler() binds to the calling thread's looper; initData runs from onViewCreated on
            // the main thread, so the delayed capture runnables run on the UI thread.
            commonHandler = new CommonHandler(mActivity);
            mLocalInfo = WjaCameraUtils.getRealScrean(mActivity);
            mAudioPlayUtil = AudioPlayUtil.getInstance(mActivity.getApplication());
        }
        // Guarded so a recreated view reuses the existing task; doQueryProduct needs it non-null.
        if (mIsExpiringTask == null) {
            mIsExpiringTask = new IsExpiringTask();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to BiucameraPlayBackActivity; any other host throws
        // ClassCastException here.
        mActivity = (BiucameraPlayBackActivity) getActivity();
        // The guard avoids EventBus's error on registering the same subscriber twice; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // resolved against the container.
        return inflater.inflate(R.layout.biucamera_fragment_play_back, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // initData must come first because initView reads mLocalInfo and mIsExpiringTask, which it
        // creates.
        initData();
        initView(mView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //hidden true 代表隐藏   false代表显示
        if (hidden) {//当前界面不可见
            LogX.e(TAG, "isCurrentDisplay false");
            isCurrentDisplay = false;//当前页面是否可见变量 可见为true
            if (mVideoView != null) {
                LogX.e(TAG, "执行onRulerStop | mVideoView.playVideoStop函数");
                BiuSdkManager.getInstance().cloudPlayerStopPlay();
                biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
            }

        } else {//当前界面可见
            LogX.e(TAG, "isCurrentDisplay true");
            isCurrentDisplay = true;//当前页面是否可见变量 可见为true

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogX.e(TAG, "执行onConfigurationChanged函数:" + newConfig.orientation);
        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Resizes the video area, shows or hides the date picker, then forwards the orientation to the
     * activity, in that order.
     */
    private final void onOrientationChanged(int orientation) {
        mOrientation = orientation;
        setRealPlaySvLayout();
        setCalendarVisibility();//根据竖屏显示控件

        if (null != mActivity) {
            mActivity.setScreenOrientation(mOrientation);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.e(TAG, "执行onPause | mVideoView:" + mVideoView);
        if (mVideoView != null) {
            BiuSdkManager.getInstance().cloudPlayerStopPlay();
            biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
            LogX.e(TAG, "执行onPause | mVideoView.playVideoStop函数");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        BiuSdkManager.getInstance().cloudPlayerUnInit();
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            LogX.e(TAG, "执行onRulerStop | mVideoView.playVideoStop函数");
            BiuSdkManager.getInstance().cloudPlayerStopPlay();
            biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
        }
        super.onDestroyView();
    }

    /**
     * Binds views and listeners, sizes the video area, sets today as the selected day, then starts
     * the service and recording queries and sets up the cloud player last.
     */
    private void initView(View view) {

        biucameraViewPlaybackBg = view.findViewById(R.id.biucamera_view_playback_bg);
        mLlStorageNot = (LinearLayout) view.findViewById(R.id.llStorageNot);
        mRoot = (LinearLayout) view.findViewById(R.id.llPlayBackRoot);
        mVideoView = (ImageView) view.findViewById(R.id.biucamera_play_layout);//播放界面
        mControlRoot = (LinearLayout) view.findViewById(R.id.llControlRoot);//最外层布局的容器
        mRealPlayCaptureRl = (RelativeLayout) view.findViewById(R.id.rlLeftBottomImage);
        mRealPlayCaptureIv = (ImageView) view.findViewById(R.id.ivLeftBottomCover);
        mCalendarGroup = (LinearLayout) view.findViewById(R.id.llCalendar);
        mSelectedDateTv = (TextView) view.findViewById(R.id.tvCalendar);
        mScreenShot = (RelativeLayout) view.findViewById(R.id.rlScreenShot);//截屏
        mFullscreenButton = (BiuCameraCheckTextButton) view.findViewById(R.id.ctbControlFullScreen);
        mLloverdueContainer = (LinearLayout) view.findViewById(R.id.biucamera_ll_overdue_container);
        mTvOverdue = (TextView) view.findViewById(R.id.biucamera_tv_overdue);
        //隐藏
        delbiu = (ImageView) view.findViewById(R.id.delbiu);
        delbiu.setOnClickListener(this);
        mTvGoByCloud = (TextView) view.findViewById(R.id.biucamera_tv_goByCloud);
        mLlTypeContainer = (LinearLayout) view.findViewById(R.id.biucamera_ll_type_contanier);
        mLlEmptyContainer = (LinearLayout) view.findViewById(R.id.biucamera_ll_empty_container);

        mTvByCloud = (TextView) view.findViewById(R.id.biucamera_tv_buy_cloud);
        TextView mTvGoBuyCloud = (TextView) view.findViewById(R.id.biucamera_tv_buyed_cloud);
        mTvGoBuyCloud.setVisibility(View.GONE);
        mTvGobuy = (TextView) view.findViewById(R.id.biucamera_tv_gobuy_cloud);
        mRuler = (BiuCameraTimeRuler) view.findViewById(R.id.ruler);//回放时间线
        mRuler.setOnRulerListener(this);
        mTimeShowTv = (TextView) view.findViewById(R.id.tvShowTime);

        // Label and midnight both start at the current day, matching the date getCurrentVideos
        // queries.
        mSelectedDateTv.setText(formatSelectedDate(new Date(System.currentTimeMillis())));
//        初始化当前选择时间
        mSelectedZeroMillTime = getDayZero(System.currentTimeMillis());

        // These three views and the retry view share onClick, which tells them apart by identity.
        setOnclickListeners(mRealPlayCaptureRl, mCalendarGroup, mScreenShot);//设置点击监听

        mVideoView.setOnTouchListener(mOnTouchListener);//点击隐藏下面控制栏

        mRealPlayLoadingRl = (RelativeLayout) view.findViewById(R.id.rlLoadingRoot);//加载圈布局
        mRetryRl = (RelativeLayout) view.findViewById(R.id.rlRetry);//重试
        mRealPlayPlayLoading = (LoadingTextView) view.findViewById(R.id.ltvCoverPercent);//加载圈
        mRetryRl.setOnClickListener(this);//设置重试界面的点击事件
        //设置播放界面动态宽高
        setRealPlaySvLayout();
        fullScreenUtils = new FullScreenUtils(mActivity);
        fullScreenUtils.initScreenHelper(mActivity);
        //定义全屏方法
        mFullscreenButton.setOnClickListener(screenClick);
        //设置云回放的套餐
        mTvGoByCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoIntentCloudUtils.goIntent(mActivity, mMacId);
            }
        });
        mTvGobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoIntentCloudUtils.goIntent(mActivity, mMacId);
            }
        });
        //查询是否激活回访
        doQueryProduct();
        BiuSdkManager.getInstance().cloudPlayerInit(mActivity);
    }

    //点击后将一些页面隐藏
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mControlRoot.setVisibility(mControlRoot.getVisibility()
                            == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return true;
                default:
                    return false;
            }
        }
    };

    //用来判断选中的时间点是否存在回放视频
    private boolean isContainVideo(long secondSize) {
        long selectWholeTime = mSelectedZeroMillTime + secondSize * 1000;
        LogX.e("所选时间点", "secondSize=" + secondSize + "::selectWholeTime=" + selectWholeTime + "::" + mSelectedZeroMillTime);
        if (mTimeRangesBeansList != null) {
            for (CloudPlayBackGetListBean.ResponseDataBean.TimeRangesBean timeData : mTimeRangesBeansList) {
                if (timeData != null) {
                    // The start test is widened by one ruler pixel of seconds minus 1 ms. With
                    // mSecondPerPx 10 and a stop at 3,600 s, the selected time is midnight plus
                    // 3,600,000 ms and a range starting up to 3,609,999 ms past midnight still
                    // matches; the selected time, not the range start, goes into mPlayFile.
                    if ((selectWholeTime + (mRuler.mSecondPerPx * 1000L) - 1 >= timeData.getStartTime())
                            && selectWholeTime <= timeData.getEndTime()) {
                        //如媒在一个片段的范围内
                        mPlayFile = new WjaVideoInfo();
                        mPlayFile.setSelectedTime(selectWholeTime);
                        mPlayFile.setEndTime(timeData.getEndTime());
                        mPlayFile.setFileURL(mPlayCode);
                        mPlayFile.setEventType(timeData.getEventType());
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Portrait reserves the navigation bar height; the helper's width and height are copied into
     * fresh params so the centring rule applies to both views.
     */
    private void setRealPlaySvLayout() {
        int containerWidth = mLocalInfo.getScreenWidth();
        int containerHeight = mOrientation == Configuration.ORIENTATION_PORTRAIT ?
                mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();
        // 0.5625 is 9/16, so a 1080-pixel-wide screen gives 607.5, truncated to 607.
        int parentHeight = (int) (mLocalInfo.getScreenWidth() * 0.5625f);
        android.widget.RelativeLayout.LayoutParams params = WjaCameraUtils.getPlayViewLp(0.5625,
                mOrientation, mLocalInfo.getScreenWidth(), parentHeight, containerWidth, containerHeight);

        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                params.width, params.height);
        // -1 is RelativeLayout.TRUE, centring the view in its parent.
        pp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mVideoView.setLayoutParams(pp);//回放显示效果
        // Same params as the video, so the background covers exactly the video area when shown.
        biucameraViewPlaybackBg.setLayoutParams(pp);//背景界面
    }

    /**
     * Skips a null array and null entries, so a view missing from the layout is ignored here.
     */
    public final void setOnclickListeners(View... views) {
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    //格式化当前天数
    public final String formatSelectedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    //获取当前时间的0点时间戳
    public long getDayZero(long millSecond) {
        // The raw offset shifts the epoch time into local time, the remainder is the time past
        // local midnight, and subtracting it leaves local midnight as epoch milliseconds. Example
        // in UTC+8 (offset 28,800,000): 100,000,000 + 28,800,000 = 128,800,000; modulo 86,400,000
        // gives 42,400,000; 100,000,000 − 42,400,000 = 57,600,000, which is 00:00 local. The
        // offset in effect at that instant is used, so daylight-saving shifts are counted.
        return millSecond - (millSecond + TimeZone.getDefault().getOffset(millSecond)) % TIME_WHOLE_DAY_MILL_SECOND;
    }

    @Override
    public void onClick(View v) {
        if (v == mCalendarGroup) {//选择日历
            if (mActivity == null) {
                return;
            }
            // The activity starts the calendar, so the result goes to the activity's
            // onActivityResult, not to this fragment.
            Intent intent = new Intent(mActivity, BiuCameraCloudCalendarActivity.class);
            intent.putExtra("deviceMac", mMacId);
            intent.putExtra("currentDate", mSelectedDateTv.getText().toString().trim());
            mActivity.startActivityForResult(intent, 100);
        } else if (v == mScreenShot) {// 截屏按钮
            // A snapshot is attempted only after the player has reported success; otherwise a
            // loading tip is shown.
            if (isPlaySuccessTip()) {
                playScreenShot();
            }


        } else if (v == mRetryRl) {
            onClickRetry();
        } else if (v == mRealPlayCaptureRl) {//刚截屏完之后出现的显示截屏的界面
            //此处点击出现跳到相册界面
            if (mRealPlayCaptureRl.getVisibility() == View.VISIBLE) {
                if (WjaCacheSession.getInstance().albumInfoList == null) {
                    WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
                } else {
                    WjaCacheSession.getInstance().albumInfoList.clear();
                }
                WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
                bean.setPath(mCaptureFilePath);
                bean.setVideo(false);
                WjaCacheSession.getInstance().albumInfoList.add(bean);
                GoIntentUtils.goLocalAibum(mActivity, mMacId);
            }
        } else if (v == delbiu) {
            // The static flag outlives this fragment, so doQueryProduct keeps the expiry banner
            // hidden for later instances in the same process.
            BiuCamera.tipplayFlag = true;
            mLloverdueContainer.setVisibility(View.GONE);
        }
    }

    public void onClickRetry() {
    }

    /**
     * Shows the loading tip and returns false until state 1 has been reported for the current
     * play.
     */
    public boolean isPlaySuccessTip() {
        if (mPlayBackSuccess) {
            return true;
        }
        if (mActivity != null) {
            TipToast.shortTip(R.string.wja_live_loading);
        }
        return false;
    }

    /**
     * Called from the snapshot listener; on success it schedules the thumbnail and saved-path tip,
     * asks the media scanner to index the file, then schedules the thumbnail's removal.
     */
    private void captureResult(int type) {
        if (null == mActivity) {
            return;
        }

        LogX.e("AA", "--------->>" + type);
        try {
            if (E_EVENT_CODE_PLAY_CAPTURE_SUCCEED == type) {
                // Reads the volatile path once so the thumbnail, tip and scan all use the same
                // file even if another capture overwrites the field before the delayed runnable
                // runs.
                final String captureFilePath = mCaptureFilePath;
                if (commonHandler != null) {
                    // Both delays count from posting, so the thumbnail is shown at 500 ms and
                    // hidden at 5,800 ms, about 5.3 seconds on screen.
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getInstance().displayImage(mActivity,
                                    R.drawable.grey_drawable, R.drawable.grey_drawable,
                                    DiskCacheStrategy.NONE, captureFilePath, mRealPlayCaptureIv);
                            TipToast.shortTip(getResources().getString(R.string.already_saved_to_volume) + captureFilePath);
                        }
                    }, 500);
                }

                LogX.e("AA", "--------->>-----------mCaptureFilePath=" + mCaptureFilePath);
                // The scan broadcast lets the gallery index the new image without waiting for a
                // full media scan.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(captureFilePath);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);//广播更新图库
                LogX.e("AA", "--------->>" + mCaptureFilePath);
                if (commonHandler != null) {
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.GONE);
                        }
                    }, DURATION_SHOW);
                }


            } else if (E_EVENT_CODE_PLAY_CAPTURE_FAILED == type) {
                // On failure any earlier thumbnail is hidden at once and a loading tip is shown.
                mRealPlayCaptureRl.setVisibility(View.GONE);
                TipToast.shortTip("视频正在加载中，请稍后操作");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isfull is the only record of the current mode and only this toggle changes it;
     * onOrientationChanged leaves it unchanged, so it tracks presses of the fullscreen button.
     */
    public void changeSreen() {
        if (isfull) {
            LogX.e(TAG, "fullScreenUtils.setActivityPortrait();");
            fullScreenUtils.setActivityPortrait();//竖屏
            mActivity.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
            isfull = false;
        } else {
            LogX.e(TAG, " fullScreenUtils.setActivityLandscape();");
            fullScreenUtils.setActivityLandscape();//横屏
            mActivity.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
            isfull = true;
        }
    }

    //全屏按钮的点击事件，切换横竖屏
    public View.OnClickListener screenClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeSreen();
        }
    };

    //***************************播放界面设置显示***********************
    public void setLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRetryRl.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Retry state: overlay and retry shown, spinner hidden, so a tap reaches onClickRetry through
     * the retry view.
     */
    public void setLoadingRetry() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRetryRl.setVisibility(View.VISIBLE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout while nothing is drawn.
     */
    public void setLoadingSuccess() {
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRetryRl.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    public void setRetry() {

    }

    /**
     * Null-checked because status callbacks can arrive before initView has bound the control bar.
     */
    private void hideOperateBar() {
        if (mControlRoot != null) {
            mControlRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public synchronized void onQueryCloudVideoSuccess(CloudPlayBackGetListBean.ResponseDataBean data) {
        LogX.e(TAG, "==onQueryCloudVideoSuccess==");
        mFirstMillSecond = 0;
        mPlayCode = data.getPlayCode();
        List<TimeRulerAreaBean> timeRulerAreaBeans = new ArrayList<TimeRulerAreaBean>();
        mTimeRangesBeansList = data.getTimeRanges();
        // For midnight M this is M + 86,399,000, the selected day's 23:59:59.
        long endDayTime = mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000;//选中一天的23:59:59
        if (mTimeRangesBeansList != null) {
            long startTime;
            for (CloudPlayBackGetListBean.ResponseDataBean.TimeRangesBean timeData : mTimeRangesBeansList) {
                if (timeData != null) {
                    TimeRulerAreaBean timeRulerAreaBean = new TimeRulerAreaBean();
                    timeRulerAreaBean.setType(timeData.getEventType());

                    startTime = timeData.getStartTime();

                    // Keeps the smallest start seen, capped at the day's end. Starts at M +
                    // 7,200,000 then M + 3,600,000 leave M + 3,600,000; a lone start at M +
                    // 90,000,000 becomes M + 86,399,000.
                    if (mFirstMillSecond <= 0 || mFirstMillSecond > startTime) {
                        mFirstMillSecond = startTime;
                        if (mFirstMillSecond > endDayTime) {
                            mFirstMillSecond = endDayTime;
                        }
                    }
                    timeRulerAreaBean.setStart(startTime);
                    // Only ends are clipped to the day; a start before midnight is drawn as given.
                    if (timeData.getEndTime() > endDayTime) {
                        timeRulerAreaBean.setEnd(endDayTime);
                    } else {
                        timeRulerAreaBean.setEnd(timeData.getEndTime());
                    }
                    timeRulerAreaBeans.add(timeRulerAreaBean);
                }
            }
            mRuler.setTypeArea(timeRulerAreaBeans);//设置显示区域
            // Jumps with epoch milliseconds; an empty non-null list reaches here with no areas and
            // mFirstMillSecond still 0.
            mRuler.jump(mFirstMillSecond);//将时间线拖至第一个点 参数单位为毫秒
        } else {
            ToastUtil.showToast(mActivity, "无回放视频", Toast.LENGTH_SHORT);
            //去除加载圈
            setLoadingSuccess();
            if (mVideoView != null && isCurrentDisplay) {
                BiuSdkManager.getInstance().cloudPlayerStopPlay();
                biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRulerMove(long second) {
        //在拖动下表的时候的事件处理
        mTimeShowTv.setText(formatRuler(second));
    }

    @Override
    public void onRulerStop(long second) {
        //关闭视频播放
        BiuSdkManager.getInstance().cloudPlayerStopPlay();
        mPlayBackSuccess = false;
        mTimeShowTv.setText(formatRuler(second));
        LogX.e(TAG, "second===" + second);
        boolean isPlayVideo = isContainVideo(second);
        LogX.e("所选时间点=", isPlayVideo + "");
        if (isPlayVideo) {//选中的时间点有回放视频
            LogX.e(TAG, "==startPlay===");
            // A hit while the page is hidden records the clip in mPlayFile but does not play it.
            if (isCurrentDisplay) {
                startPlay();
            }
        } else {
            ToastUtil.showToast(mActivity, "无回放视频", Toast.LENGTH_SHORT);
            //去除加载圈
            setLoadingSuccess();
            if (mVideoView != null && isCurrentDisplay) {
                BiuSdkManager.getInstance().cloudPlayerStopPlay();
                biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null when ApplicationUtils holds no UserBean.
     */
    public String getUserId() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String userId = null;
        if (userBean != null) {
            userId = userBean.userId;
        }
        return userId;
    }

    @Override
    public void onRulerJump() {
        // Converts the first recording's epoch time into seconds from the selected day's midnight,
        // the unit onRulerStop expects. For mFirstMillSecond = midnight + 3,723,000 this gives 3,723
        // (01:02:03). With no recording, or one starting before that midnight, it gives 0.
        long second = mFirstMillSecond <= 0 ? 0 : Math.max(0, (mFirstMillSecond - mSelectedZeroMillTime) / 1000);
        LogX.e(TAG, "onRulerJump | second:" + second + ",mFirstMillSecond:" + mFirstMillSecond);
        onRulerStop(second);
    }

    /**
     * Joins the play code with the matched clip's selected time, end time and event type as query
     * parameters, unencoded; with no match yet it returns an empty string.
     */
    private String getWholePlayUrl() {
        if (mPlayFile != null) {
            return BiuCameraUrl.GET_CLOUD_BACK_FILE_PLAY + "playCode=" + mPlayCode +
                    "&startTime=" + mPlayFile.getSelectedTime()
                    + "&endTime=" + mPlayFile.getEndTime()
                    + "&eventType=" + mPlayFile.getEventType();
        }

        return "";
    }


    /**
     * Below API 23 (Android 6.0) only a tip is shown; otherwise it plays the clip matched by the
     * preceding isContainVideo call.
     */
    private void startPlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TipToast.tip("安卓系统6.0及以上版本支持云回放");
            setLoadingSuccess();
        } else {
            String wholeUrl = getWholePlayUrl();
            LogX.e(TAG, "startPlay | wholeUrl:" + wholeUrl);
            if (mVideoView != null && isCurrentDisplay) {
                // This fragment is the status callback, so the player's reports reach
                // onGetCloudPlayerStatus; the loader shows and the background hides right after
                // the start call.
                BiuSdkManager.getInstance().cloudPlayerStartPlay(wholeUrl, mVideoView, this);
                setLoading();  //设置直播开始前的样式
                biucameraViewPlaybackBg.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onGetCloudPlayerStatus(int state) {
        if (mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogX.d(TAG, "state: " + state);
                // State 1, logged as playing, acts only on the first report per play: it hides the
                // control bar on the fragment's first success, clears the loader and marks
                // success.
                if (state == 1) {
                    if (!mPlayBackSuccess) {
                        LogX.e(TAG, "播放中");
                        //首次播放成功时隐藏控制栏
                        if (mIsFirstPlayerHideLoading) {
                            mIsFirstPlayerHideLoading = false;
                            hideOperateBar();
                        }
                        setLoadingSuccess();
                        mPlayBackSuccess = true;
                    }
                } else if (state == 3) {
                    LogX.e(TAG, "连接失败");
                    mPlayBackSuccess = false;
                    setLoadingRetry();
                } else if (mPlayBackSuccess) {
                    setLoadingSuccess();
                    mPlayBackSuccess = false;
                }
            }
        });
    }

    @Override
    public void onMainServicesFail() {
    }

    /**
     * Every success callback shows the playback controls, and only the banner differs: hidden if
     * dismissed or not expiring, a time-left text if expiring, and an expired text if no expiry
     * bean came back.
     */
    private void doQueryProduct() {
        mIsExpiringTask.doQueryProduct2(mMacId, new IsExpiringResultCallback() {
            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> productList, CloudExpiringBean cloudExpiringBean) {
                if (BiuCamera.tipplayFlag) {
                    mLloverdueContainer.setVisibility(View.GONE);
                    upDataView(1);
                } else {
                    if (null != cloudExpiringBean) {
                        if (cloudExpiringBean.isExpiring()) {
                            mLloverdueContainer.setVisibility(View.VISIBLE);
                            mTvOverdue.setText("录像服务将于" + cloudExpiringBean.getTimeStr() + "后过期");
                            upDataView(1);

                        } else {
                            mLloverdueContainer.setVisibility(View.GONE);
                            upDataView(1);
                        }
                    } else {
                        mLloverdueContainer.setVisibility(View.VISIBLE);
                        mTvOverdue.setText("录像服务已过期");
                        upDataView(1);

                    }
                }
            }

            @Override
            public void queryProductResult(String tipMsg) {
                // This callback switches to the no-service view, which hides the controls and the
                // loader.
                upDataView(0);
            }

            @Override
            public void onMainServicesFail() {
                TipToast.shortTip("获取套餐失败");
            }
        });
        // The recording query is issued in every case, not only from the success callback.
        getCurrentVideos();
    }


    /**
     * Always queries the current date rather than the day shown in mSelectedDateTv;
     * getSelectedDayVideos queries other days.
     */
    public void getCurrentVideos() {
        LogX.e(TAG, "==getCurrentVideos==");
        BiuCloudVideoServices service = new BiuCloudVideoServices();
        service.addCallBack(this);
        service.queryCloudVideo(formatSelectedDate(new Date(System.currentTimeMillis())));
    }


    //时间轴上时间的转化，传入记录的秒数。
    // 根据时间的秒数+当前的 YYYY-MM-DD 的天数的零点时间 获取具体的小时 HH:mm
    public final String formatRuler(long second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, (int) second);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(calendar.getTime());
    }

    //服务过期的界面显示
    public void upDataView(int type) {
        if (type == 0) {
            //没有服务显示
            mLlEmptyContainer.setVisibility(View.VISIBLE);
            mTvByCloud.setText("请先购买“录像服务”");
            mLlTypeContainer.setVisibility(View.GONE);
            mControlRoot.setVisibility(View.GONE);
            mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        }
        if (type == 1) {
            mLlEmptyContainer.setVisibility(View.GONE);
            mLlTypeContainer.setVisibility(View.VISIBLE);
            mControlRoot.setVisibility(View.VISIBLE);
        }
    }

    //更新当前页面是否可见
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BiuCameraPlayDisplayEvent mEvent) {
        isCurrentDisplay = mEvent.isDisplay;
    }

    /**
     * Landscape uses INVISIBLE, so the picker keeps its space while hidden.
     */
    public void setCalendarVisibility() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时显示时间选择
            mCalendarGroup.setVisibility(View.VISIBLE);
        } else {                                                //横屏时隐藏
            mCalendarGroup.setVisibility(View.INVISIBLE);
        }
    }

    //选择其他日期之后，重新查询该天的回放视频，并设置时间轴
    public void getSelectedDayVideos(String selectedDate, Long zeroMillSecond) {
        if (mVideoView != null) {
            BiuSdkManager.getInstance().cloudPlayerStopPlay();
            biucameraViewPlaybackBg.setVisibility(View.VISIBLE);
        }
        mFirstMillSecond = 0;
        mSelectedZeroMillTime = zeroMillSecond;
        mSelectedDateTv.setText(selectedDate);
        BiuCloudVideoServices service = new BiuCloudVideoServices();
        service.addCallBack(this);
        service.queryCloudVideo(selectedDate);
    }

    /**
     * Checks storage permission, a usable SD card and at least 10 MiB (10,485,760 bytes) free,
     * then snaps on the activity's worker thread, which plays the shutter sound and saves the
     * frame.
     */
    private void playScreenShot() {
        if (!WjaPermissionUtils.getInstance(mActivity).isPermissionStorage()) {
            TipToast.shortTip("截屏失败，请检查存储权限是否打开");
            return;
        }
        if (!WjaSDCardUtil.isSDCardUseable()) {
            TipToast.shortTip(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (WjaSDCardUtil.getSDCardRemainSize() < (10 * 1024 * 1024)) {
            TipToast.shortTip(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        if (null == mActivity) {
            return;
        }

        if (null != mVideoView) {
            mActivity.mFixedThread.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);

                        if (null == mSimpleDateFormat) {
                            mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        }
                        // The name and directory go to the SDK separately; the joined path is
                        // stored first so captureResult can check and show the same file.
                        String captureFileName = SecondsUtil.getYMD();
                        final String captureFilePath = "/sdcard/BiuCamera/"
                                + captureFileName;
                        mCaptureFilePath = captureFilePath;

                        WjaCameraUtils.preCreteMediaDirs(captureFilePath);
                        BiuSdkManager.getInstance().cloudPlayerSnap("/sdcard/BiuCamera/", captureFileName,
                                new SetSnapListener() {
                                    @Override
                                    public void finish(boolean b, String s, Bitmap bitmap) {
                                        try {
                                            LogX.i(TAG, "截屏 boolean b: " + b + " String s: " + s);
                                            File file = new File(captureFilePath);
                                            // Success is judged by a non-empty file at
                                            // this capture's path, not by the flag passed to finish.
                                            if (file.exists() && file.length() != 0) {
                                                captureResult(E_EVENT_CODE_PLAY_CAPTURE_SUCCEED);
                                            } else {
                                                captureResult(E_EVENT_CODE_PLAY_CAPTURE_FAILED);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        // Runs right after the snap request, without waiting for the snapshot
                        // listener.
                        biucameraViewPlaybackBg.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
