/*
 * Plays a camera's cloud recordings one day at a time. onCreate builds the views and shows the
 * offline dialog. Choosing to watch the cloud attaches the touch and video listeners, then asks
 * the date and clip services for data; their callbacks mark days on the popup calendar and load
 * the day's clip ranges into the time ruler. Ruler jumps and stops turn seconds since the selected
 * midnight (mSelectedZeroMillTime) into epoch millis, find the clip that holds that moment, and
 * play it from a URL built with the shared play code. onResume checks the order status to choose
 * between the player and a no-purchase view; screenshots run on a single-thread pool.
 */
package com.mivaro.wjacamera.ui.playback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.wjacamera.services.bean.WjaCloudVideoResponse;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrder;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudOrderResponse;
import com.mivaro.wjacamera.services.playback.WjaCloudDateServices;
import com.mivaro.wjacamera.services.playback.WjaCloudVideoServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumBean;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumPlayActivity;
import com.mivaro.wjacamera.ui.playback.calendar.CurrentDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.DayDisableDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EnableDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EventDecorator;
import com.mivaro.wjacamera.ui.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.ui.warning.WarningAlbumActivity;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaLocalInfo;
import com.mivaro.wjacamera.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.wjacamera.util.WjaUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.CheckTextButton;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.mivaro.wjacamera.view.WjaTimeRuler;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.TFRemoteFile;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.widget.VideoPlayView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @FileName:com.mivaro.wjacamera.ui.playback.WjaCloudPlayBackActivity.java
 */
@Route(path = "/wjacamera/ui/playback/WjaCloudPlayBackActivity")
public class WjaCloudPlayBackActivity extends RootActivity implements WjaCloudDateServices.CloudDateMainCallback,
        WjaCloudVideoServices.CloudVideoMainCallback, View.OnClickListener, WjaTimeRuler.OnRulerListener {
    private static final String TAG = "WjaCloudPlayBackActivity";

    /**
     * Screen size and navigation-bar height read in initData, which onCreate runs before
     * setRealPlaySvLayout, the method that needs them.
     */
    private WjaLocalInfo mLocalInfo;
    /**
     * Taken from the "deviceMac" intent extra and passed to every query, the cloud-service page,
     * the warning album and the screenshot folder path; it stays null if the extra is absent.
     */
    private String mDeviceMac;
    public LinearLayout mRoot;
    public VideoPlayView mVideoView;
    public LinearLayout mControlRoot;
    private RelativeLayout mRealPlayCaptureRl;
    private ImageView mRealPlayCaptureIv;

    private RelativeLayout mRealPlayLoadingRl;
    private LoadingTextView mRealPlayPlayLoading;
    /**
     * Created in initData and nulled in onDestroy after its queue is cleared; every delayed post
     * checks it for null first, so nothing is scheduled after destroy.
     */
    private CommonHandler commonHandler;
    public MaterialCalendarView mCalendar;
    public LinearLayout mCalendarGroup;
    public View mLlNoBuyView;

    private PopupWindow mPopupWindow;
    /**
     * Set when showPopView opens the calendar popup; dismissPop dismisses only while it is true
     * and then clears it.
     */
    private boolean mIsShowing;
    private View mView;
    public TextView mSelectedDateTv;
    /**
     * The day last picked in the calendar; it stays null until a pick, so getSelectedDayVideos
     * does nothing before then.
     */
    private CalendarDay mSelectedDay;
    /**
     * Dates returned by the cloud date query; parseSecondTimeAddDecorate reads them as
     * "yyyy-MM-dd" strings.
     */
    public List<String> mDateList;
    public RelativeLayout mScreenShot;
    /**
     * 全屏
     */
    public CheckTextButton mFullscreenButton;

    private View mTitleBar;
    private ImageButton mBackIB;

    private TextView mTvWarnTip1;
    private TextView mTvWarnTip2;

    private WjaDeviceOfflineDialog deviceOfflineDialog;
    /**
     * 24 × 60 × 60 × 1000 ms; onQueryCloudVideoSuccess subtracts 1000 from it to get the last
     * whole second of the selected day.
     */
    public static final Long TIME_WHOLE_DAY_MILL_SECOND = 86400000L;

    /**
     * Created with one worker in onCreate and used for screenshot work; onDestroy shuts it down
     * and sets it to null.
     */
    public ThreadPoolUtils mFixedThread;
    /**
     * Created on first use on the pool thread and reused there. SimpleDateFormat is not
     * thread-safe, so it must stay confined to that one worker.
     */
    private SimpleDateFormat mSimpleDateFormat;
    private SimpleDateFormat mSaveImageDateFormat;

    /**
     * Volatile because the pool thread writes it while the UI thread reads it in captureResult and
     * in the thumbnail click.
     */
    private volatile String mCaptureFilePath;
    /**
     * The product type that queryStatus looks for in the order list to decide whether to show the
     * buy tip.
     */
    private int TAG_CLOUD_SERVICES = 2;
    /**
     * Epoch millis of local midnight for the day shown. It starts as today in initView and is
     * replaced in dateSelected; ruler seconds are counted from it.
     */
    public long mSelectedZeroMillTime;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private RelativeLayout mHeadView;
    /**
     * Kept in step by onOrientationChanged; it decides the video size, calendar visibility and
     * window chrome.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    public WjaTimeRuler mRuler;
    public TextView mTimeShowTv;
    /**
     * The earliest clip start of the day in epoch millis, capped at the day's last second; 0 means
     * no clip, and onRulerJump then starts from second 0.
     */
    public long mFirstMillSecond = 0;

    /**
     * True from onHideLoading until the next onLoading; isPlaySuccessTip reads it to block
     * screenshots while video is still loading.
     */
    private boolean mPlayBackSuccess = false;
    /**
     * Makes the control bar hide only after the first successful load, not after every later
     * reload.
     */
    private boolean mIsFirstPlayerHideLoading = true;
    /**
     * Delay in milliseconds before the screenshot thumbnail is hidden again.
     */
    private int DURATION_SHOW = 5800;
    private AudioPlayUtil mAudioPlayUtil;
    /**
     * The day's clip ranges as received, with end times not clipped; isContainVideo searches them.
     */
    private List<WjaCloudVideoResponse.DataBean.TimeRangesBean> mTimeRangesBeansList;
    private String mPlayCode;
    /**
     * The clip chosen by the last successful isContainVideo call; getWholePlayUrl reads its start
     * and end times.
     */
    public WjaVideoInfo mPlayFile;
    /**
     * Passed through to showBuyTips along with the matching order entry.
     */
    private int FLAG_TRY = 1;
    /**
     * Whether the buy-tip header should be visible in portrait; setScreenOrientation reads it
     * after a rotation.
     */
    private boolean mIsShowBuyTip = false;
    /**
     * Receives player state: loading events drive the overlay and mPlayBackSuccess, and video
     * messages deliver screenshot results.
     */
    private OnVideoViewListener mVideoViewListener = new OnVideoViewListener() {

        @Override
        public void onPlayComplete() {
            LogX.easyD(TAG, "onPlayComplete...");
        }

        @Override
        public void onLoading() {
            LogX.easyD(TAG, "执行音视频加载中回调 onLoading");
            // Clearing the flag here blocks screenshots until this load finishes.
            mPlayBackSuccess = false;
            setLoading();
        }

        @Override
        public void onHideLoading() {
            LogX.easyD(TAG, "执行音视频加载成功回调 onHideLoading");
            mPlayBackSuccess = true;
            if (mIsFirstPlayerHideLoading) {
                mIsFirstPlayerHideLoading = false;
                hideOperateBar();
            }
            setLoadingSuccess();
        }

        @Override
        public void onVideoMessage(EventMessage message) {
            int what = message.getCode();
            LogX.easyE(TAG, "onVideoMessage | messageCode:0X" + Integer.toHexString(what) + "(" + what + ")");
            // 4117: screenshot saved
            if (what == 4117) {
                captureResult(what);
            }
        }
    };

    /**
     * A tap anywhere on the video toggles the control bar. Returning true for ACTION_DOWN claims
     * the gesture; later events of that gesture return false.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mControlRoot.getVisibility() == View.VISIBLE) {
                        mControlRoot.setVisibility(View.GONE);
                    } else {
                        mControlRoot.setVisibility(View.VISIBLE);
                    }
                    return true;
            }
            return false;
        }
    };
    /**
     * Shows the outcome of a screenshot. Code 4117 comes from the player message, and 4118 from
     * the 1500 ms file check in playScreenShot. On success the thumbnail appears after 500 ms, the
     * file goes to the media scanner, and the thumbnail hides at DURATION_SHOW, so it is visible
     * for about 5.3 s.
     */
    private void captureResult(int what) {
        try {
            // 4117: screenshot saved, 4118: screenshot failed
            if (4117 == what) {
                // The volatile field is read once, so both delayed runnables and the scan use the
                // same path even if another screenshot starts meanwhile.
                final String captureFilePath = mCaptureFilePath;
                if (commonHandler != null) {
                    commonHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getInstance().displayImage(WjaCloudPlayBackActivity.this, R.drawable.grey_drawable,
                                    R.drawable.grey_drawable, DiskCacheStrategy.NONE,
                                    captureFilePath,
                                    mRealPlayCaptureIv);
                            WjaToastUtil.showToastShort(getResources().getString(R.string.already_saved_to_volume)
                                    + captureFilePath);
                        }
                    }, 500);
                }
                // Asks the media scanner to index the new image so gallery apps can see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(captureFilePath));
                intent.setData(uri);
                sendBroadcast(intent);

                if (commonHandler != null) {
                    commonHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.GONE);
                        }
                    }, DURATION_SHOW);
                }
            } else if (4118 == what) {
                mRealPlayCaptureRl.setVisibility(View.GONE);
                WjaToastUtil.showToastShort("视频正在加载中，请稍后操作");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener, which attaches to its views. initData must run
        // before setRealPlaySvLayout, which needs the screen info. No cloud query starts here;
        // queries wait for the offline dialog's watchCloud choice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_offlinecloud_play_back);
        initThreadPool();
        initView();
        setListener();
        initData();
        setRealPlaySvLayout();
        initPopup();
        showDeviceOffline();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutDownNow stops queued screenshot work; clearing the handler drops the pending
        // thumbnail show, hide and check runnables.
        if (mFixedThread != null) {
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }

        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    public void onPause() {
        // Playback stops here and onResume does not restart it; it plays again only after a new
        // ruler jump or stop.
        super.onPause();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    @Override
    public void onQueryCloudDateSuccess(List<String> list) {
        // Keeps the raw list, then marks each parsable date on the calendar.
        mDateList = list;
        parseSecondTimeAddDecorate(list);
    }

    @Override
    public synchronized void onQueryCloudVideoSuccess(WjaCloudVideoResponse.DataBean data) {
        mFirstMillSecond = 0;
        mPlayCode = data.getPlayCode();
        List<TFRemoteFile> remoteVideoList = new ArrayList<>();
        mTimeRangesBeansList = data.getTimeRanges();
        long dayEnd = mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000;
        if (mTimeRangesBeansList != null) {
            for (WjaCloudVideoResponse.DataBean.TimeRangesBean bean : mTimeRangesBeansList) {
                if (bean != null) {
                    TFRemoteFile tmp = new TFRemoteFile();
                    long start = bean.getStartTime();
                    // A value of 0 or below means no start is recorded yet, so the first non-null
                    // range always sets it.
                    if (mFirstMillSecond <= 0 || mFirstMillSecond > start) {
                        mFirstMillSecond = start;
                        if (start > dayEnd) {
                            mFirstMillSecond = dayEnd;
                        }
                    }
                    tmp.setStartTime(start);
                    LogX.easyD(TAG, "onQueryCloudVideoSuccess | mFirstMillSecond:" + mFirstMillSecond);
                    if (bean.getEndTime() > dayEnd) {
                        tmp.setEndTime(dayEnd);
                    } else {
                        tmp.setEndTime(bean.getEndTime());
                    }
                    remoteVideoList.add(tmp);
                }
            }
        }
        // The ruler gets the clipped copies, while isContainVideo still checks
        // mTimeRangesBeansList with the original end times.
        mRuler.setArea(remoteVideoList);
        mRuler.jump(mFirstMillSecond);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the cloud-service purchase page refreshes
        // which view is shown.
        queryStatus();
    }

    @Override
    public void onRulerMove(long currentSecond) {
        // Only updates the time label while dragging; playback changes only on stop or jump.
        mTimeShowTv.setText(formatRuler(currentSecond));
    }

    @Override
    public void onRulerJump() {
        // Turns the first clip's epoch millis into seconds since the selected day's midnight, e.g.
        // a clip at 08:30 local gives 30600. With no clip (0), or a clip starting before that
        // midnight, playback is tried from second 0.
        long ms = mFirstMillSecond;
        long time = 0;
        if (ms > 0) {
            long zero = mSelectedZeroMillTime;
            time = Math.max(0, (ms - zero) / 1000);
        }
        // onRulerStop stops the current playback, then plays only if a clip covers that second.
        onRulerStop(time);
    }

    @Override
    public void onRulerStop(long currentSecond) {
        // Stopping first means a second with no clip leaves the player stopped, with a toast,
        // instead of still playing the previous clip.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mTimeShowTv.setText(formatRuler(currentSecond));
        // isContainVideo also stores the matched clip in mPlayFile, which startPlay reads through
        // getWholePlayUrl.
        if (isContainVideo(currentSecond)) {
            startPlay();
        } else {
            WjaToastUtil.showToastShort("无回放视频");
        }
    }

    @Override
    public void onMainServicesFail() {

    }

    /**
     * Each date is parsed as "yyyy-MM-dd" in the default time zone; unparsable strings are logged
     * and skipped. Every call adds two more decorators on top of those set in initPopup. A null or
     * empty list returns before any decorating.
     */
    private void parseSecondTimeAddDecorate(List<String> remoteDateList) {
        if (remoteDateList == null || remoteDateList.isEmpty()) return;
        LogX.easyD(TAG, "parseSecondTimeAddDecorate | remoteDateList.size: " + remoteDateList.size());
        List<CalendarDay> enableDays = new ArrayList<>();
        for (String date : remoteDateList) {
            if (date != null) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date tmp = simpleDateFormat.parse(date);
                    CalendarDay calendarDay = CalendarDay.from(tmp);
                    enableDays.add(calendarDay);
                } catch (ParseException e) {
                    LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
                }
            }
        }
        mCalendar.addDecorators(new EventDecorator(enableDays), new EnableDayDecorator(enableDays));
    }

    /**
     * Starts both queries together; their results arrive on this activity's callbacks in any
     * order.
     */
    private void initRemoteVideoDate() {
        queryVideoDate();
        getCurrentVideos();
    }

    private void initThreadPool() {
        // One worker, so screenshot jobs run one at a time in the order requested.
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 1);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceMac = intent.getStringExtra("deviceMac");
        }
        // Screen metrics come from WjaCameraUtils and are later used to size the video view.
        mLocalInfo = WjaCameraUtils.getRealScrean(this);
        mAudioPlayUtil = AudioPlayUtil.getInstance(getApplication());
        // The handler is created here, so delayed posts made before initData runs are skipped by
        // the null checks.
        commonHandler = new CommonHandler(this);
    }

    private void initView() {
        setSubPageTitle(getString(R.string.wja_play_back_cloud));
        mView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleBar = findViewById(R.id.title_bar);
        mBackIB = mTitleBar.findViewById(R.id.btn_left);
        mHeadView = findViewById(R.id.buyTipRl);
        mTvWarnTip1 = findViewById(R.id.tvPlayBackTip1);
        mTvWarnTip2 = findViewById(R.id.tvPlayBackTip2);
        mLlNoBuyView = findViewById(R.id.llNoBuyView);
        mRoot = findViewById(R.id.llPlayBackRoot);
        mVideoView = findViewById(R.id.vpvVideo);
        mControlRoot = findViewById(R.id.llControlRoot);
        mRealPlayCaptureRl = findViewById(R.id.rlLeftBottomImage);
        mRealPlayCaptureIv = findViewById(R.id.ivLeftBottomCover);
        mCalendarGroup = findViewById(R.id.llCalendar);
        mSelectedDateTv = findViewById(R.id.tvCalendar);
        mScreenShot = findViewById(R.id.rlScreenShot);
        mFullscreenButton = findViewById(R.id.ctbControlFullScreen);
        mRuler = findViewById(R.id.ruler);
        mTimeShowTv = findViewById(R.id.tvShowTime);

        // The label and mSelectedZeroMillTime both start at today, so the first clip query and the
        // ruler use the same day.
        mSelectedDateTv.setText(formatSelectedDate(new Date(System.currentTimeMillis())));
        mSelectedZeroMillTime = getDayZero(System.currentTimeMillis());

        mRealPlayLoadingRl = findViewById(R.id.rlLoadingRoot);
        mRealPlayPlayLoading = findViewById(R.id.ltvCoverPercent);
        // The percentage text stays hidden until onLoading calls setLoading.
        mRealPlayPlayLoading.setVisibility(View.GONE);
        // The helper drives rotation from the fullscreen button and the device sensor;
        // setOrientation and onPause call into it.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mFullscreenButton, null, false);
        mScreenOrientationHelper.enableSensorOrientation();
    }

    private void setListener() {
        mBackIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        mTvWarnTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cloud-service page for this device, with the other arguments left
                // empty.
                WjaCloudServiceActivity.forward(WjaCloudPlayBackActivity.this, mDeviceMac, "", "", "", "");
            }
        });
        mRuler.setOnRulerListener(this);
        // Routes the thumbnail, the calendar row and the screenshot button to this activity's
        // onClick.
        setOnclickListeners(mRealPlayCaptureRl, mCalendarGroup, mScreenShot);
    }

    /**
     * In portrait the navigation bar height is subtracted from the available height; in landscape
     * the full height is used. The requested height is width × 0.5625 (9:16), e.g. 1080 px wide
     * gives 607 px. The result is centred, since -1 equals RelativeLayout.TRUE.
     */
    private void setRealPlaySvLayout() {
        int screenWidth = mLocalInfo.getScreenWidth();
        int screenHeight;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight();
        } else {
            screenHeight = mLocalInfo.getScreenHeight();
        }
        double ratio = 0.5625f;
        RelativeLayout.LayoutParams realPlaySurfaceLp = WjaCameraUtils.getPlayViewLp(ratio, mOrientation, mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * ratio), screenWidth, screenHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realPlaySurfaceLp.width, realPlaySurfaceLp.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mVideoView.setLayoutParams(params);
    }

    /**
     * A new service instance is made for each query, with this activity as its callback.
     */
    private void queryVideoDate() {
        WjaCloudDateServices dateServices = new WjaCloudDateServices();
        dateServices.addCallBack(this);
        dateServices.queryCloudDate(mDeviceMac);
    }

    /**
     * Always asks for today's date, whatever day is selected; initRemoteVideoDate uses it for the
     * first load, which matches the today value set in initView.
     */
    public void getCurrentVideos() {
        WjaCloudVideoServices videoServices = new WjaCloudVideoServices();
        videoServices.addCallBack(this);
        videoServices.queryCloudVideo(mDeviceMac, formatSelectedDate(new Date(System.currentTimeMillis())));
    }

    /**
     * Asks for clips of the picked day; the result comes back through onQueryCloudVideoSuccess
     * like the first load.
     */
    public void getSelectedDayVideos() {
        if (mSelectedDay != null) {
            WjaCloudVideoServices videoServices = new WjaCloudVideoServices();
            videoServices.addCallBack(this);
            videoServices.queryCloudVideo(mDeviceMac, formatSelectedDate(mSelectedDay.getDate()));
        }
    }

    /**
     * Builds a full-screen calendar popup. The base decorators go on first, and
     * parseSecondTimeAddDecorate adds date marks later. Picking a day stores it, reloads that day
     * and closes the popup. The cancel button and the dismiss listener both end in dismissal.
     */
    private void initPopup() {
        View v = View.inflate(this, R.layout.wja_pop_calendar, null);
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.tvCalendarCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
        mCalendar = v.findViewById(R.id.calendar);
        mCalendar.setEnabled(false);
        mCalendar.addDecorators(new DayDisableDecorator(), new CurrentDayDecorator(this));
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only a selection counts; a deselect event changes nothing.
                if (selected) {
                    mSelectedDay = date;
                    dateSelected();
                    dismissPop();
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop();
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // A non-null background drawable is set along with focusable so the popup can take key and
        // touch input.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setAnimationStyle(R.style.anim_calendar_bottombar);

        // The flag starts false because the popup is only built here, not shown.
        mIsShowing = false;
    }

    /**
     * INVISIBLE in landscape hides the calendar row but keeps its space in the layout.
     */
    public void setCalendarVisibility() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mCalendarGroup.setVisibility(View.VISIBLE);
        } else {
            mCalendarGroup.setVisibility(View.INVISIBLE);
        }
    }

    public void setLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    public void setLoadingSuccess() {
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    private void showCalendar() {
        showPopView();
    }

    /**
     * Resets the first-clip marker and stops playback before loading the new day. Midnight is
     * taken from the CalendarDay's Date directly, not through getDayZero, and that day's clip
     * query then runs.
     */
    private void dateSelected() {
        if (mSelectedDay != null) {
            mFirstMillSecond = 0;
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
            Date mSelectedDate = mSelectedDay.getDate();
            mSelectedZeroMillTime = mSelectedDate.getTime();
            mSelectedDateTv.setText(formatSelectedDate(mSelectedDate));
            getSelectedDayVideos();
        }
    }

    /**
     * A new formatter is made on each call, in the default time zone; the same pattern also labels
     * dates for the clip queries.
     */
    public final String formatSelectedDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Used only for the starting day in initView; picked days take midnight from the calendar
     * instead.
     */
    public long getDayZero(long time) {
        TimeZone tz = TimeZone.getDefault();
        // Drops the time of day using the zone offset in effect at that instant, daylight saving
        // included. In UTC+8 (28800000 ms) an instant
        // at 16:00 UTC gives (28800000 + 57600000) % 86400000 = 0, so it is already local midnight
        // and is returned unchanged.
        time -= (tz.getOffset(time) + time) % (86400000L);
        return time;
    }

    /**
     * Checks run in order: storage permission, a usable SD card, then at least 10 MB free
     * (10485760 bytes). The capture itself runs on the pool thread. Success is reported by the
     * player's 4117 message; if the file is missing or empty 1500 ms later, captureResult(4118)
     * runs instead.
     */
    private void playScreenShot() {
        if (!WjaPermissionUtils.getInstance(this).isPermissionStorage()) {
            WjaToastUtil.showToastShort("截屏失败，请检查存储权限是否打开");
            return;
        }
        if (!WjaSDCardUtil.isSDCardUseable()) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        long sdcardSize = WjaSDCardUtil.getSDCardRemainSize();
        if (sdcardSize < 1024 * 1024 * 10) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_capture_fail_for_memory);
            return;
        } else {
            if (mVideoView != null) {
                mFixedThread.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The capture sound plays on the pool thread before the screenshot is
                            // requested.
                            mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                            if (null == mSimpleDateFormat) {
                                mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            }

                            // The file name is a 17-digit local timestamp, e.g.
                            // 20240101093015123.jpg, inside a folder named after the device.
                            final String captureFilePath = WjaCamera.ALBUM_DIR + mDeviceMac + "/"
                                    + mSimpleDateFormat.format(new Date()) + ".jpg";
                            mCaptureFilePath = captureFilePath;
                            WjaCameraUtils.preCreteMediaDirs(captureFilePath);
                            // EXIF is written right after this request. If the file cannot be
                            // opened yet, the inner catch only prints the error, and the capture
                            // continues.
                            mVideoView.screenshot(captureFilePath);
                            try {
                                if (null == mSaveImageDateFormat) {
                                    mSaveImageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                }
                                ExifInterface exifInterface = new ExifInterface(captureFilePath);
                                exifInterface.setAttribute(ExifInterface.TAG_DATETIME,
                                        mSaveImageDateFormat.format(new Date()));
                                String nickName = WjaCamera.getCameraName();
                                // The camera name is URL-encoded before it is stored as the EXIF
                                // make, so a space becomes "+".
                                exifInterface.setAttribute(ExifInterface.TAG_MAKE, URLEncoder.encode(nickName, "UTF-8"));
                                exifInterface.saveAttributes();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The check is scheduled from the UI thread, and the handler null
                            // check keeps it from running after destroy.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (commonHandler != null) {
                                        commonHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                File file = new File(captureFilePath);
                                                // Covers the case where the player never wrote the
                                                // image: a missing or empty file is treated as a
                                                // failed capture.
                                                if (!file.exists() || file.length() == 0) {
                                                    captureResult(4118);
                                                }
                                            }
                                        }, 1500);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCalendarGroup) {
            showCalendar();
        } else if (view == mScreenShot) {
            if (isPlaySuccessTip()) {
                playScreenShot();
            }
        } else if (view == mRealPlayCaptureRl) {
            if (mRealPlayCaptureRl.getVisibility() == View.VISIBLE) {
                // The shared list is reused and cleared, so the viewer sees only this capture.
                if (WjaCacheSession.getInstance().albumInfoList == null) {
                    WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
                } else {
                    WjaCacheSession.getInstance().albumInfoList.clear();
                }
                WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
                bean.setPath(mCaptureFilePath);
                bean.setVideo(false);
                WjaCacheSession.getInstance().albumInfoList.add(bean);
                Intent intent = new Intent(this, WjaLocalAlbumPlayActivity.class);
                intent.putExtra("currentIndex", 0);
                startActivity(intent);
            }
        }
    }

    private void hideOperateBar() {
        if (null != mControlRoot) {
            mControlRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused. If it is already showing, it is dismissed and shown
     * again. Its watchCloud choice is the only place in this class that attaches the video
     * listeners and starts the cloud queries; watchEvent opens the warning album for this device.
     */
    private void showDeviceOffline() {
        if (!this.isFinishing()) {
            if (deviceOfflineDialog == null) {
                deviceOfflineDialog = new WjaDeviceOfflineDialog(this, this, new WjaDeviceOfflineDialog.WatchCloudPlayListener() {
                    @Override
                    public void watchCloud() {
                        mVideoView.setOnTouchListener(mOnTouchListener);
                        mVideoView.setOnVideoPlayViewListener(mVideoViewListener);
                        initRemoteVideoDate();
                    }

                    @Override
                    public void watchEvent() {
                        Intent intent = new Intent(WjaCloudPlayBackActivity.this, WarningAlbumActivity.class);
                        intent.putExtra("deviceMac", mDeviceMac);
                        startActivity(intent);
                    }
                }, R.style.versionDialog);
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
    }

    /**
     * Sets the seconds field of today's local midnight and lets the lenient Calendar carry the
     * overflow into hours and minutes. For example, 30600 becomes 08:30 and 3725 becomes 01:02.
     */
    public final String formatRuler(long currentSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, (int) currentSecond);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * Converts ruler seconds to epoch millis, e.g. second 30600 becomes midnight + 30600000. The
     * first range that holds that moment, both ends included, wins. Its end time and the play code
     * go into mPlayFile, with the selected moment as the start.
     */
    private boolean isContainVideo(long second) {
        long milli = mSelectedZeroMillTime + second * 1000;
        if (mTimeRangesBeansList != null) {
            for (WjaCloudVideoResponse.DataBean.TimeRangesBean bean : mTimeRangesBeansList) {
                if (bean != null) {
                    if (milli >= bean.getStartTime() && milli <= bean.getEndTime()) {
                        mPlayFile = new WjaVideoInfo();
                        mPlayFile.setSelectedTime(milli);
                        mPlayFile.setEndTime(bean.getEndTime());
                        mPlayFile.setFileURL(mPlayCode);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Appends the play code and the selected and end epoch millis to the base address without
     * URL-encoding. It returns an empty string when no clip has been matched.
     */
    private String getWholePlayUrl() {
        String wholeUrl = "";
        if (mPlayFile != null) {
            wholeUrl = WJACameraUrl.GET_CLOUD_BACK_FILE_PLAY + "playCode=" + mPlayCode + "&startTime=" + mPlayFile.getSelectedTime() + "&endTime=" + mPlayFile.getEndTime();
        }
        return wholeUrl;
    }

    /**
     * Shows a loading toast as a side effect whenever it returns false.
     */
    public boolean isPlaySuccessTip() {
        if (mPlayBackSuccess) {
            return true;
        } else {
            WjaToastUtil.showToastShort(R.string.wja_live_loading);
        }
        return false;
    }
    private void startPlay() {
        String wholeUrl = getWholePlayUrl();
        LogX.d(TAG, "startPlay | wholeUrl:" + wholeUrl);
        // Starts a replay-type stream at offset 0; the seek position is carried in the URL's
        // startTime instead.
        mVideoView.playRtmp(wholeUrl, 0, MediaControl.PlayType.REPLAY_TYPE, null);
    }
    @Override
    public void onBackPressed() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is handled in place here, so the layout is adjusted by onOrientationChanged.
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }
    private final void onOrientationChanged(int orientation) {
        // The field is updated first because setRealPlaySvLayout, setCalendarVisibility and
        // updateOperatorUI all read mOrientation.
        mOrientation = orientation;
        //设置播放窗口的大小
        setRealPlaySvLayout();
        //设置日历是否显示
        setCalendarVisibility();
        //设置操作界面的显示隐藏以及全屏信息
        setScreenOrientation(orientation);
    }
    /**
     * Rebuilds the popup if it is missing and shows it at the bottom of the content view, only if
     * it is not already showing.
     */
    private void showPopView() {
        if (mPopupWindow == null) {
            initPopup();
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            mIsShowing = true;
        }
    }

    public void dismissPop() {
        if (mPopupWindow != null) {
            if (mIsShowing) {
                mPopupWindow.dismiss();
                mIsShowing = false;
            }
        }
    }

    /**
     * Adds or clears FLAG_FULLSCREEN in the window attributes and FLAG_LAYOUT_NO_LIMITS as a flag;
     * landscape enables both and portrait disables both.
     */
    private void fullScreen(boolean enable) {
        Window window = getWindow();
        if (enable) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);

            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    /**
     * Callers pass Configuration constants. Portrait is 1 there, the same value as
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so it picks portrait(); any other value picks
     * landscape().
     */
    public void setOrientation(int orientation) {
        if (mScreenOrientationHelper != null) {
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
                mScreenOrientationHelper.portrait();
            } else {
                mScreenOrientationHelper.landscape();

            }
        }
    }

    /**
     * 操作竖向时显示界面，横向时隐藏界面和全屏
     */
    public final void setScreenOrientation(final int newOrientation) {
        // The buy-tip header appears only in portrait and only when queryStatus found a visible
        // tip; landscape always hides it.
        mOrientation = newOrientation;
        if (Configuration.ORIENTATION_PORTRAIT == newOrientation) {
            if (mIsShowBuyTip) {
                mHeadView.setVisibility(View.VISIBLE);
            } else {
                mHeadView.setVisibility(View.GONE);
            }
        } else {
            mHeadView.setVisibility(View.GONE);
        }
        updateOperatorUI();
    }

    /**
     * An order list with entries shows the player and hides the no-purchase view. The first entry
     * of product type 2 then shows the buy tip, and the flag stays set only if the header ended up
     * visible. An empty or null list shows the no-purchase view instead. Null data changes
     * nothing.
     */
    private void queryStatus() {
        WjaSettingCloudGetOrderServices services = new WjaSettingCloudGetOrderServices();
        services.addCallBack(new WjaSettingCloudGetOrderServices.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(WjaCloudOrderResponse.DataBean data) {
                if (data != null) {
                    List<DataBeanGetOrder> dataBeans = data.getSrvList();
                    if (dataBeans != null && !dataBeans.isEmpty()) {
                        mRoot.setVisibility(View.VISIBLE);
                        mIsShowBuyTip = false;
                        mLlNoBuyView.setVisibility(View.GONE);
                        for (DataBeanGetOrder bean : dataBeans) {
                            if (bean != null) {
                                if (TAG_CLOUD_SERVICES == bean.getProductType()) {
                                    mIsShowBuyTip = true;
                                    WjaUtil.getInstance().showBuyTips(WjaCloudPlayBackActivity.this, bean, FLAG_TRY, mTvWarnTip1, mHeadView);
                                    if (mHeadView.getVisibility() == View.GONE) {
                                        mIsShowBuyTip = false;
                                    }
                                    // The return stops the loop at the first type-2 entry, so any
                                    // later entries are ignored.
                                    return;
                                }
                            }
                        }
                    } else {
                        mIsShowBuyTip = false;
                        mLlNoBuyView.setVisibility(View.VISIBLE);
                        mRoot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void noNetWork() {

            }

            @Override
            public void onMainServicesFail() {

            }
        });
        // The user id comes from RootActivity; both the id and the device identifier go to the
        // order query.
        services.getOrder(getUserId_2(), mDeviceMac);
    }

    /**
     * Portrait leaves fullscreen and shows the title bar; landscape does the reverse. The boolean
     * passed to setNavigationBarVisibility flips along with it.
     */
    private void updateOperatorUI() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            mTitleBar.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, false);
        } else {
            fullScreen(true);
            mTitleBar.setVisibility(View.GONE);
            WjaCameraUtils.setNavigationBarVisibility(this, true);
        }
    }

    /**
     * Null views are skipped, so a missing layout id does not stop the other listeners from being
     * set.
     */
    public final void setOnclickListeners(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null)
                    view.setOnClickListener(this);
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference; this class uses it solely for postDelayed
     * runnables.
     */
    public static class CommonHandler extends Handler {
        public WeakReference<WjaCloudPlayBackActivity> mActivity;

        public CommonHandler(WjaCloudPlayBackActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WjaCloudPlayBackActivity activity = mActivity.get();
        }
    }

}
