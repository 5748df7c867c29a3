/*
 * Plays a camera's memory-card recordings inside a fragment. It queries the card state, lists the
 * dates that have recordings for a month, fetches one day's files, draws each file as an area on a
 * time ruler and plays the file under the ruler position. Day loading runs getSDDate or
 * getSelectedDayVideos → getSDDate2Data → setFirstVideoAndRule → showVideoInRule. A ruler stop
 * runs onRulerStop → rulerStop → isContainVideo → startPlay, where mCurrentVideoIndex and
 * mLastVideoIndex decide between restarting and seeking. Playback, snapshots and connection checks
 * go through the BiuSdkManager singleton, and SDK callbacks are moved to the UI thread before they
 * touch views.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Player.Source.TVideoFile;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.baseFragment.BaseFragment;
import com.mivaro.biucamera.main.bean.TimeRulerAreaBean;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.biucamera.main.ui.localalbum.WjaLocalAlbumBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.biucamera.main.ui.lookEvent.helper.CardDataHelper;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardDataTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardStateResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardStateTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraDataReslutCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraDateReslutCallback;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiuCameraCardCalendarActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiuCameraCloudCalendarActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.BiucameraPlayBackActivity;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean.SelectCardData;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.biucamera.main.ui.seereplay.utils.GoIntentUtils;
import com.mivaro.biucamera.main.ui.seereplay.utils.SecondsUtil;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.biucamera.main.util.WjaLocalInfo;
import com.mivaro.biucamera.main.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.biucamera.main.view.BiuCameraCheckTextButton;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.mivaro.biucamera.main.view.BiuCameraTimeRuler;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.play.SnapCallBack;
import com.garlaza.playback.PlaybackListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * name: 回放基类
 * des: 回放
 */
public class BiucameraBaseCardPlayBackFragment extends BaseFragment implements View.OnClickListener, BiuCameraTimeRuler.OnRulerListener {
    private final static String TAG = "BiucameraBaseCardPlayBackFragment";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; showVideoInRule adds it to the
     * day's midnight and subtracts 1000 to get the last whole second of the selected day.
     */
    public static final Long TIME_WHOLE_DAY_MILL_SECOND = 24 * 60 * 60 * 1000L;
    public ImageView mVideoView;
    private ScreenOrientationHelper mScreenOrientationHelper;
    public LinearLayout mRoot;
    private LinearLayout mLlTypeContainer;
    public LinearLayout mControlRoot;

    private RelativeLayout mRealPlayLoadingRl;
    private RelativeLayout mRetryRl;
    private LoadingTextView mRealPlayPlayLoading;
    public View mLlNoBuyView;//没有购买手持
    public LinearLayout mLlStorageNot;//没有购买存储
    public long mFirstMillSecond = 0;// 当天第一个视频的毫秒数,(即有视频的情况，直接定位到第一秒)
    private View mView;
    // 截屏
    private RelativeLayout mRealPlayCaptureRl;
    private LinearLayout mLlEmptyContainer;
    private TextView mTvCardText1, mTvmTvCardText2;
    public RelativeLayout mScreenShot;
    /**
     * File chosen by the latest isContainVideo hit or advanced by continuePlayVideo;
     * setFirstVideoAndRule starts index 0 without setting it, and startPlay and continuePlayVideo
     * do nothing while it is null.
     */
    private TVideoFile mTVideoFile;
    /**
     * Orientation last applied by this fragment; changeSreen flips it, onOrientationChanged copies
     * the system value, and setRealPlaySvLayout, setCalendarVisibility and uiUpdata read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set only from the listener's state 5 callback and cleared in onPlayOver; isPlaySuccessTip
     * gates snapshots on it.
     */
    public boolean mPlayBackSuccess = false;
    private WjaLocalInfo mLocalInfo;
    public BiucameraPlayBackActivity mActivity;
    public BiuCameraCheckTextButton mFullscreenButton;
    public WjaVideoInfo mPlayFile;

    private AudioPlayUtil mAudioPlayUtil;

    private ImageView mRealPlayCaptureIv;
    /**
     * Used only for postDelayed UI work; created in initData when mActivity exists or lazily in
     * onRulerStop, and nulled in onDestroy so later posts from setLoadingSuccess and
     * dealSnapSuccess are skipped.
     */
    private CommonHandler commonHandler;
    private FullScreenUtils mFullScreenUtils;
    public BiuCameraTimeRuler mRuler;
    public TextView mTimeShowTv;
    /**
     * Files of the selected day in playback order; index 0 plays first and continuePlayVideo walks
     * forward through it.
     */
    private List<TVideoFile> mOneDayList;
    /**
     * Static, so the value is shared by every instance of this class and the last initData call
     * wins; read by calendar and album navigation.
     */
    public static String mMacId;
    public LinearLayout mCalendarGroup;
    public TextView mSelectedDateTv;
    /**
     * Holds the snapshot directory while a capture runs, then the saved file path after
     * dealSnapSuccess; the thumbnail click hands this value to the local album.
     */
    private String mCaptureFilePath;
    /**
     * Delay in milliseconds after a successful snapshot before the thumbnail is hidden again.
     */
    private int DURATION_SHOW = 5800;
    /**
     * Date text of the last SelectCardData event, passed to the card calendar; empty until such an
     * event arrives.
     */
    private String mCurrentTime = "";
    private BiuCameraCardStateTask mBiuCameraCardStateTask;
    public BiuCameraCardDataTask mBiuCameraCardDataTask;
    public CardDataHelper mCardDataHelper;
    // 在规则尺上展示视频占位
    private List<TimeRulerAreaBean> timeRulerAreaBeans;
    private long mSelectWholeTime;// 用这个时间跟规则尺的视频区域比较，确认选择的位置是否包含在了视频区域内部
    public boolean mIsCardState = false;// 卡是否可用标记,true=可用false=不可用
    /**
     * Index into mOneDayList of the file playing; rulerStop sets it to -1 when a stop lands
     * outside every area, after which continuePlayVideo moves to index 0.
     */
    private int mCurrentVideoIndex = 0;
    /**
     * Previous value of mCurrentVideoIndex, saved by isContainVideo just before it is overwritten;
     * startPlay compares the two to choose between a restart and a seek.
     */
    private int mLastVideoIndex = 0;
    /**
     * Epoch milliseconds of local midnight for the selected day; initView seeds it with today and
     * setFirstVideoAndRule replaces it from the selected date text.
     */
    public long mSelectedZeroMillTime;
    /**
     * Tapping the video toggles the control bar; only ACTION_DOWN is consumed, so other touch
     * actions return false and fall through.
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
     * 显示卡的那一天，得到的数据
     *
     * @param day
     */
    public void currentDayVideo(Day day) {
        // Called from getSDDate when the month listing contains the current day; shows loading and
        // fetches that day's files.
        showLoading();
        getSDDate2Data( day);
    }

    /**
     * 当前日期没有数据回调
     */
    public void currentDayNoVideo() {
        // Reached when the month listing comes back empty; hides the loading overlay and shows the
        // no-video tip.
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        TipToast.shortTip("该时间段无视频");
    }

    /**
     * 判断当前是否在队列中
     *
     * @param days
     * @param another
     * @return
     */
    private boolean isContainerCurrent(List<Day> days, Day another) {
        // Compares year, month and day field by field, so separate Day objects for the same date
        // match; an empty list returns false.
        for (Day day : days) {
            if (day.getYear() == another.getYear()
                    && day.getMonth() == another.getMonth() && day.getDay() == another.getDay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示年月日
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSelectedDayVideos(SelectCardData data) {
        // 某一天卡的数据
        mCurrentTime = data.getTimeStr();
        // Sticky main-thread subscriber: EventBus hands over the last posted SelectCardData when
        // onStart registers, then each new one; the date text becomes a Day and is loaded like a
        // calendar pick.
        Day day = mBiuCameraCardDataTask.getDay(data.getTimeStr());
        selectedDayDeal(day);
    }

    public void setCalendarVisibility() {
        // The calendar row shows only in portrait; INVISIBLE in landscape keeps its space in the
        // layout.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mCalendarGroup.setVisibility(View.VISIBLE);
        } else {
            mCalendarGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择了那一天的时间（不准确）
     * 存在条件
     *
     * @param day
     */
    public void selectedDayDeal(Day day) {
        /** 点击日期联网处理 */
        showLoading();
        getSDDate2Data(day);
    }

    /**
     * 显示卡的日期，
     *
     * @param year
     * @param month
     */
    public void getSDDate(final int year, final int month) {
        // Asks the card task for the dates with recordings in the month; the callback hides the
        // progress dialog, loads the current day only if it is in the result, shows the no-video
        // tip on an empty result, and otherwise starts no load.
        mBiuCameraCardDataTask.getSDDate("AMR", year, month, new BiuCameraDateReslutCallback() {
            @Override
            public void data(List<Day> days) {
                hideProgressDialog();
                if (!days.isEmpty()) {
                // 卡正常，包含有数据
                // 判断卡的数据是不是这一天的
                    String s = mBiuCameraCardDataTask.getNowMonth();
                    Day day = mBiuCameraCardDataTask.getDay(s);
                    if (isContainerCurrent(days, day)) {
                        currentDayVideo(day);
                    }
                } else {
                    currentDayNoVideo();
                }
            }
        });
    }

    /**
     * 根据选择的某一天，获取卡的数据
     *
     * @param day
     */
    public void getSDDate2Data(Day day) {
        mOneDayList.clear();
        // Date text built without zero padding, so month 3 gives "3", not "03"; it goes to the
        // date label and is later parsed by setFirstVideoAndRule as the day's midnight.
        final String selectDay = day.getYear() + "-" + day.getMonth() + "-" + day.getDay();
        mSelectedDateTv.setText(selectDay);
        /** 在做数据上设置
         * 保存需要的*/
        final List<TVideoFile> mCurrentVideoList = new ArrayList<>();
        mCurrentVideoList.clear();
        // Requests the day's entries through the shared CardDataHelper; only entries whose item
        // type is 3 contribute a video file.
        mBiuCameraCardDataTask.byDate2CardData(mCardDataHelper, day, 255, new BiuCameraDataReslutCallback() {
            @Override
            public void data(List<EventListMultipleEntity> eventListMultipleEntities) {
                hideLoading();
                if (!eventListMultipleEntities.isEmpty()) {
                    for (EventListMultipleEntity entity : eventListMultipleEntities) {
                        if (entity.getItemType() == 3) {
                            mCurrentVideoList.add(entity.getCardDataItem().gettVideoFile());
                        }
                    }
                }
                // Reverses the received order; setFirstVideoAndRule starts from index 0 of the
                // reversed list and continuePlayVideo advances in this order.
                Collections.reverse(mCurrentVideoList);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOneDayList.clear();
                        mOneDayList.addAll(mCurrentVideoList);
                        setFirstVideoAndRule(selectDay);
                    }
                });

            }

            @Override
            public void dataError() {
                // On failure the list cleared above stays empty and the ruler is not redrawn.
                TipToast.shortTip("连接失败，获取sd卡失败");
                hideLoading();
            }
        });
    }

    /**
     * @param selectDay
     */
    public void setFirstVideoAndRule(String selectDay) {
        // Starts the first file at once, then derives the day's midnight, draws the ruler areas
        // and jumps to the earliest start; with an empty list nothing plays and the ruler jumps to
        // 0, because showVideoInRule leaves mFirstMillSecond at 0.
        if (!mOneDayList.isEmpty()) {
            // 设置窗口第一个播放
            mCurrentVideoIndex = 0;
            initPlayBackCallback(mOneDayList.get(0));
        }
        mSelectedZeroMillTime = SecondsUtil.getStringToDate(selectDay + " 00:00:00");
        // 规则尺上展示视频占位区域
        showVideoInRule();
        jump2FirstVideo();
    }

    public void getInitPlayBack(TVideoFile videoFile, PlaybackListener playBackListener) {
        // Null files are ignored. Without a connection the tip is posted to the UI thread only
        // while the activity is alive, and nothing starts.
        if (videoFile == null) {
            return;
        }
        if (!isConnected()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipToast.tip(getResources().getString(
                                R.string.biucamera_not_connected));
                    }
                });
            }
            return;
        }
        if (isConnected()) {
            try {
                // Init with mVideoView and the start of the same file run back to back on the UI
                // thread; playBackListener receives the state callbacks.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BiuSdkManager.getInstance().cardPlayBackInit(getActivity(), mVideoView, videoFile, playBackListener);
                        BiuSdkManager.getInstance().cardPlayBackStart2(videoFile);
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * 显示规则尺的时间以及视频占位区域
     */
    private synchronized void showVideoInRule() {
        // Reset first so the minimum search below starts fresh; on an empty day it stays 0.
        mFirstMillSecond = 0;
        if (mOneDayList == null || mOneDayList.isEmpty()) {
            return;
        }
        if (timeRulerAreaBeans == null) {
            timeRulerAreaBeans = new ArrayList<>();
        }
        timeRulerAreaBeans.clear();
        long timeMillSecond = 0;
        // Last whole second of the selected day: for midnight Z it is Z + 86,399,000. Area ends
        // and mFirstMillSecond later than this are clamped to it.
        timeMillSecond = mSelectedZeroMillTime + TIME_WHOLE_DAY_MILL_SECOND - 1000;
        if (mOneDayList != null) {
            for (TVideoFile tVideoFile : mOneDayList) {
                if (tVideoFile != null) {
                    TimeRulerAreaBean tmp = new TimeRulerAreaBean();
                    tmp.setType(tVideoFile.nFileType);
                    // Start and end are rebuilt as unpadded date-time text from the file's fields
                    // and parsed by SecondsUtil into epoch milliseconds.
                    String start = (int) tVideoFile.syear + "-" + (int) tVideoFile.smonth + "-" + (int) tVideoFile.sday + " " + (int) tVideoFile.shour + ":" + (int) tVideoFile.sminute + ":" + (int) tVideoFile.ssecond;
                    String end = (int) tVideoFile.eyear + "-" + (int) tVideoFile.emonth + "-" + (int) tVideoFile.eday + " " + (int) tVideoFile.ehour + ":" + (int) tVideoFile.eminute + ":" + (int) tVideoFile.esecond;

                    long starts = SecondsUtil.getStringToDate(start);
                    // Keeps the earliest start seen, with 0 meaning unset: for starts at
                    // Z+7,200,000 and then Z+3,600,000 the result is Z+3,600,000.
                    if (mFirstMillSecond <= 0 || mFirstMillSecond > starts) {
                        mFirstMillSecond = starts;
                        if (mFirstMillSecond > timeMillSecond) {
                            mFirstMillSecond = timeMillSecond;
                        }
                    }
                    tmp.setStart(starts);
                    // A file running past the day, for example one ending at Z+86,460,000, has its
                    // area end cut to Z+86,399,000 so the area stays on this day's ruler.
                    if (SecondsUtil.getStringToDate(end) > timeMillSecond) {
                        tmp.setEnd(timeMillSecond);
                    } else {
                        tmp.setEnd(SecondsUtil.getStringToDate(end));
                    }
                    timeRulerAreaBeans.add(tmp);
                }
            }
            // One area per non-null file, in list order; isContainVideo relies on this order when
            // it uses an area's index to read mOneDayList.
            mRuler.setTypeArea(timeRulerAreaBeans);
            mRuler.jump(mFirstMillSecond);
        }
    }

    /**
     * 跳到第一个视频对应的时间
     */
    private void jump2FirstVideo() {
        // Also runs when the fragment is shown again, so the ruler returns to the day's earliest
        // recording.
        if (mRuler != null) {
            mRuler.jump(mFirstMillSecond);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.biucamera_fragment_play_back_layout;
    }

    /**
     * 初始化Data
     */
    public void initData() {
        // Reads the bundle key that newInstance writes. mActivity comes from onCreate, which must
        // run first for the handler, screen info and audio helper to be created.
        mMacId = getArguments().getString("deviceId");
        if (mActivity != null) {
            commonHandler = new CommonHandler(mActivity);
            mLocalInfo = WjaCameraUtils.getRealScrean(mActivity);
            mAudioPlayUtil = AudioPlayUtil.getInstance(mActivity.getApplication());
        }
        if (mBiuCameraCardStateTask == null) {
            mBiuCameraCardStateTask = new BiuCameraCardStateTask();
        }
        if (mFullScreenUtils == null) {
            mFullScreenUtils = new FullScreenUtils(getActivity());
        }
        // Created once and reused; getSDDate2Data clears and refills it rather than replacing it.
        if (mOneDayList == null) {
            mOneDayList = new ArrayList<>();
            mOneDayList.clear();
        }
    }

    @Override
    public void initView(View view) {
        mView = view;
        // Runs first because setRealPlaySvLayout below reads mLocalInfo and the card status query
        // needs mBiuCameraCardStateTask.
        initData();
        mLlStorageNot = view.findViewById(R.id.llStorageNot);
        mLlNoBuyView = view.findViewById(R.id.llNoBuyView);
        mRoot = view.findViewById(R.id.llPlayBackRoot);
        mVideoView = view.findViewById(R.id.biucamera_play_layout);
        mControlRoot = view.findViewById(R.id.llControlRoot);
        // 截屏相关
        mRealPlayCaptureRl = view.findViewById(R.id.rlLeftBottomImage);
        mRealPlayCaptureIv = view.findViewById(R.id.ivLeftBottomCover);

        mCalendarGroup = view.findViewById(R.id.llCalendar);
        mSelectedDateTv = view.findViewById(R.id.tvCalendar);
        mScreenShot = view.findViewById(R.id.rlScreenShot);
        mFullscreenButton = view.findViewById(R.id.ctbControlFullScreen);
        mRuler = view.findViewById(R.id.biucamera_ruler);
        mRuler.setOnRulerListener(this);
        mTimeShowTv = view.findViewById(R.id.tvShowTime);
        mLlEmptyContainer = view.findViewById(R.id.biucamera_ll_cardempty_container);
        mTvCardText1 = view.findViewById(R.id.biucamera_tv_cardEmpty_text1);
        mTvmTvCardText2 = view.findViewById(R.id.biucamera_tv_cardEmpty_text2);
        mLlTypeContainer = view.findViewById(R.id.biucamera_ll_type_contanier);
        // The label and midnight default to today until a day is loaded.
        mSelectedDateTv.setText(formatSelectedDate(new Date(System.currentTimeMillis())));
        mSelectedZeroMillTime = getDayZero(System.currentTimeMillis());
        setOnclickListeners(mRealPlayCaptureRl, mCalendarGroup, mScreenShot, mFullscreenButton);
        mVideoView.setOnTouchListener(mOnTouchListener);

        mRealPlayLoadingRl = view.findViewById(R.id.rlLoadingRoot);
        mRetryRl = view.findViewById(R.id.rlRetry);
        mRealPlayPlayLoading = view.findViewById(R.id.ltvCoverPercent);
        mRetryRl.setOnClickListener(this);

        mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, false);
        mScreenOrientationHelper.enableSensorOrientation();
        // Created before the status query so its callback can reach changePageLoadingDate.
        if (mBiuCameraCardDataTask == null) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }
        if (mCardDataHelper == null) {
            mCardDataHelper = new CardDataHelper();
        }
        setRealPlaySvLayout();
        // Only state 2 marks the card usable, shows the controls and loads the current month;
        // state 1 and every other value show the empty placeholder, and values other than 1 also
        // show a tip.
        mBiuCameraCardStateTask.queryCardStatus(new BiuCameraCardStateResultCallback() {
            @Override
            public void use(int state) {
                if (state == 1) {
                    mIsCardState = false;
                    upDataView(0);
                } else if (state == 2) {
                    mIsCardState = true;
                    upDataView(1);
                    showLoading();
                    changePageLoadingDate("");
                } else {
                    mIsCardState = false;
                    TipToast.shortTip("获取不到卡状态或者卡不能用");
                    upDataView(0);

                }
            }
        });

    }

    /**
     * Stores the device id under "deviceId", the key initData reads back.
     */
    public BiucameraBaseCardPlayBackFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        BiucameraBaseCardPlayBackFragment fragment = new BiucameraBaseCardPlayBackFragment();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按日期所在的月份加载卡的日期，日期为空时取当前月份
     * @param date
     */
    public void changePageLoadingDate(String date){
        // An empty date falls back to the month from getNowMonth; when getDay returns null,
        // nothing is loaded.
        if (TextUtils.isEmpty(date)){
            date = mBiuCameraCardDataTask.getNowMonth();
        }
        Day day = mBiuCameraCardDataTask.getDay(date);
        if (day != null){
            getSDDate(day.getYear(), day.getMonth());
        }

    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only views registered through setOnclickListeners, or
        // mRetryRl, reach a branch.
        if (v == mCalendarGroup) {
            if (mActivity == null)return;
            // Position 0 opens the cloud calendar for a result with request code 100, passing the
            // device and the label's date; any other position opens the card calendar with
            // mCurrentTime.
            if (mActivity.mPosition == 0) {
                Intent intent = new Intent(mActivity, BiuCameraCloudCalendarActivity.class);
                intent.putExtra("deviceMac", mMacId);
                intent.putExtra("currentDate", mSelectedDateTv.getText().toString().trim());
                mActivity.startActivityForResult(intent, 100);
            } else {
                // SD 卡逻辑
                Intent intent = new Intent(mActivity, BiuCameraCardCalendarActivity.class);
                intent.putExtra("currentDate", mCurrentTime);
                mActivity.startActivity(intent);
            }
        } else if (v == mScreenShot) {
            // 截屏
            if (isPlaySuccessTip()) {
                playScreenShot();
            }
        } else if (v == mFullscreenButton) {
            // 全屏切换
            changeSreen();
        } else if (v == mRetryRl) {
            onClickRetry();
        } else if (v == mRealPlayCaptureRl) {
            // Acts only while the thumbnail is visible; the shared album list in WjaCacheSession
            // is reset to hold just the last snapshot before the album opens.
            if (mRealPlayCaptureRl.getVisibility() == View.VISIBLE) {
                if (WjaCacheSession.getInstance().albumInfoList == null) {
                    WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
                } else {
                    WjaCacheSession.getInstance().albumInfoList.clear();
                }
                WjaLocalAlbumBean albumBean = new WjaLocalAlbumBean();
                albumBean.setPath(mCaptureFilePath);
                albumBean.setVideo(false);
                WjaCacheSession.getInstance().albumInfoList.add(albumBean);
                GoIntentUtils.goLocalAibum(mActivity, mMacId);
            }
        }
    }

    private void playScreenShot() {
        // Checks run in order: storage permission, a usable card, a remaining size of at least 10
        // × 1024 × 1024 = 10,485,760, then the activity and the video view. The capture itself
        // runs on the activity's fixed thread pool.
        if (!WjaPermissionUtils.getInstance(mActivity).isPermissionStorage()) {
            TipToast.shortTip("截屏失败，请检查存储权限是否打开");
            return;
        }

        if (!WjaSDCardUtil.isSDCardUseable()) {
            TipToast.shortTip(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (WjaSDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024L) {
            TipToast.shortTip(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mActivity == null) return;

        if (mVideoView == null) {
            return;
        }
        mActivity.mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String picName = SecondsUtil.getYMD();
                    // Holds the directory until the snap callback replaces it with the saved
                    // file's path.
                    mCaptureFilePath = "/sdcard" + "/BiuCamera/" ;
                    WjaCameraUtils.preCreteMediaDirs(mCaptureFilePath);
                    snap(mCaptureFilePath, picName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dealSnapSuccess(final String fileName) {
        // Keeps the directory for the toast before the field is overwritten with the file path
        // that the thumbnail click later opens.
        final String captureDir = mCaptureFilePath;
        mCaptureFilePath = fileName;
        /**
         * 截屏之后立即读取可能会读取到老的数据,所以延迟500ms再去读取截屏
         */
        if (commonHandler != null) {
            // Both delays are posted together: the thumbnail appears after 500 ms and is hidden at
            // 5800 ms, so it stays visible for about 5.3 s.
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.grey_drawable,
                            R.drawable.grey_drawable, DiskCacheStrategy.NONE, fileName, mRealPlayCaptureIv);
                    TipToast.shortTip(getResources().getString(R.string.already_saved_to_volume) + captureDir);
                }
            }, 500L);
        }
        // 插入媒体库,此操作将图片生成缩略图
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so gallery
        // apps can list it.
        intent.setData(Uri.fromFile(new File(fileName)));
        mActivity.sendBroadcast(intent);

        //定时器
        if (commonHandler != null) {
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRealPlayCaptureRl.setVisibility(View.GONE);
                }
            }, DURATION_SHOW);
        }
    }

    private void dealSnapFail() {
        // Hides any earlier thumbnail and tells the user the video is still loading.
        mRealPlayCaptureRl.setVisibility(View.GONE);
        TipToast.shortTip("视频正在加载中，请稍后操作");
    }

    public void snap(final String path, final String fileName) {
        // Runs on the worker thread started by playScreenShot; the SDK reports through
        // SnapCallBack, and success passes the saved file name to dealSnapSuccess.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(
                    R.string.biucamera_not_connected));
            return;
        }

        BiuSdkManager.getInstance().cardPlayBackSnap(path, fileName, new SnapCallBack() {
            @Override
            public void onSnapFail() {
                dealSnapFail();
            }

            @Override
            public void onSnapSuccess(String s) {
                dealSnapSuccess(s);
            }
        });
    }

    public boolean isConnected() {
        return BiuSdkManager.getInstance().isConnected();
    }


    public boolean isPlaySuccessTip() {
        // Returns mPlayBackSuccess and shows the loading tip when it is false and an activity is
        // attached.
        if (mPlayBackSuccess) {
            return true;
        } else {
            if (mActivity != null) {
                TipToast.shortTip(R.string.wja_live_loading);
            }
            return false;
        }
    }

    /**
     * {@link Configuration#ORIENTATION_LANDSCAPE}
     * {@link Configuration#ORIENTATION_PORTRAIT}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    private final void onOrientationChanged(final int orientation) {
        // Applies a system orientation change: records it, resizes the video, toggles the calendar
        // row and passes the value to the activity.
        mOrientation = orientation;
        setRealPlaySvLayout();
        setCalendarVisibility();
        if (mActivity != null) {
            mActivity.setScreenOrientation(orientation);
        }
    }


    /**
     * Used for the initial midnight in initView and to turn mFirstMillSecond into seconds of the
     * day in onRulerJump.
     */
    public long getDayZero(long millTime) {
        // This aligns to local midnight using the zone's offset at that instant, daylight saving
        // included. For example, at +8 h
        // (28,800,000 ms), 90,000,000 ms gives (118,800,000 % 86,400,000) = 32,400,000, and
        // 90,000,000 − 32,400,000 = 57,600,000.
        return millTime - (TimeZone.getDefault().getOffset(millTime) + millTime) % (1000 * 60 * 60 * 24);
    }

    public final String formatSelectedDate(Date date) {
        // Zero-padded pattern, unlike the unpadded text that getSDDate2Data later writes to the
        // same label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public final String formatRuler(long second) {
        // Relies on lenient Calendar normalisation: setting SECOND to a count of seconds since
        // midnight rolls into hours and minutes, so 30,600 shows as 08:30, and the HH:mm pattern
        // drops the seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, (int) second);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    public void changeSreen() {
        // Only requests the new orientation and updates the type row; the video size is recomputed
        // by setRealPlaySvLayout from onOrientationChanged.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    public void setLandscape() {
        mFullScreenUtils.setActivityLandscape();
        mOrientation = Configuration.ORIENTATION_LANDSCAPE;
        uiUpdata();
    }

    private void setPortrait() {
        mFullScreenUtils.setActivityPortrait();
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
        uiUpdata();
    }


    private void setRealPlaySvLayout() {
        // Sizes the video for a 16:9 frame, and in portrait the available height excludes the
        // navigation bar; on a 1080 px wide screen the base height passed in is (int)(1080 × 9 /
        // 16) = 607.
        int SVWidth = mLocalInfo.getScreenWidth();
        int SVHeight = (mOrientation == Configuration.ORIENTATION_PORTRAIT) ?
                mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();
        RelativeLayout.LayoutParams params = WjaCameraUtils.getPlayViewLp(9.0 / 16, mOrientation,
                mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 9.0f / 16), SVWidth, SVHeight);
        // Only the computed width and height are kept; fresh params centre the view in its parent.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params.width, params.height);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(relativeParams);
    }

    public final void setOnclickListeners(View... v) {
        // Null or empty arrays and null entries are skipped, so a missing view does not stop the
        // rest from being registered.
        if (v == null || v.length <= 0) {
            return;
        }
        for (View view : v) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness() {

    }


    /**
     * 选择的回调
     */
    @Override
    public void onRulerJump() {
        // Converts the earliest start to seconds since local midnight (a start 30,600,000 ms after
        // midnight gives 30,600) and handles it like a ruler stop; with no recordings it stops at
        // 0.
        onRulerStop(mFirstMillSecond > 0 ? (mFirstMillSecond - getDayZero(mFirstMillSecond)) / 1000 : 0);
    }

    /**
     * 滑动的回调
     *
     * @param time
     */
    @Override
    public void onRulerMove(long time) {
        // Updates the label live while dragging; time is in seconds of the day, as formatRuler
        // expects.
        mTimeShowTv.setText(formatRuler(time));
    }

    /**
     * 滚动停下来的回调
     *
     * @param time
     */
    @Override
    public void onRulerStop(final long time) {
        // The playback decision is made at once and the label update waits 500 ms; the handler is
        // recreated here if it is null.
        rulerStop(time);
        if (commonHandler == null) {
            commonHandler = new CommonHandler(mActivity);
        }
        commonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTimeShowTv.setText(formatRuler(time));
            }
        }, 500);

    }

    /**
     * 从滑动尺上停下来的回调函数
     *
     * @param time
     */
    public void rulerStop(long time) {
        // Ignored while the card is unusable. A stop outside every area stops playback and sets
        // the index to -1, so the next hit differs from mLastVideoIndex and restarts its file.
        if (!mIsCardState) return;
        if (isContainVideo(time)) {
            startPlay();
        } else {
            BiuSdkManager.getInstance().cardPlayBackStop();
            mCurrentVideoIndex = -1;
            mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
            TipToast.shortTip("该时间段无视频");
        }
    }

    /**
     * 这里选择，没有播放成功的时候，也会被调用。
     */
    private void startPlay() {
        // A file other than the last one is stopped and reinitialised. For the same file, the
        // difference between the chosen instant and the area start goes to cardPlayBackForward:
        // chosen Z+3,620,000 with start Z+3,605,000 passes 15,000.
        if (mTVideoFile != null) {
            setLoading();

            if (mLastVideoIndex != mCurrentVideoIndex) {
                BiuSdkManager.getInstance().cardPlayBackStop();
                initPlayBackCallback(mTVideoFile);
            } else {
                if (timeRulerAreaBeans != null) {
                    TimeRulerAreaBean bean = timeRulerAreaBeans.get(mCurrentVideoIndex);
                    int currentSeconds = (int) (mSelectWholeTime - bean.getStart());
                    BiuSdkManager.getInstance().cardPlayBackForward(currentSeconds);
                }
            }
        }
    }

    /**
     * 播放成功
     */
    public void setLoadingSuccess() {
        // Hides the overlay after 500 ms; nothing is posted once onDestroy has released the
        // handler.
        if (commonHandler != null) {
            commonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
                    mRetryRl.setVisibility(View.GONE);
                    mRealPlayPlayLoading.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * 开启loading 动画
     */
    public void setLoading() {
        // Shows the loading overlay with its percentage text and hides the retry view; the retry
        // click reuses it.
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRetryRl.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 根据所选时间计算出是否处于视频区域
     *
     * @param time
     * @return
     */
    private boolean isContainVideo(long time) {
        try {
            // The chosen instant is the day's midnight plus the ruler's seconds of the day times
            // 1000.
            mSelectWholeTime = mSelectedZeroMillTime + time * 1000;
            if (timeRulerAreaBeans == null) {
                return false;
            }
            for (int i = 0; i < timeRulerAreaBeans.size(); i++) {
                TimeRulerAreaBean timeRulerAreaBean = timeRulerAreaBeans.get(i);
                if (timeRulerAreaBean == null) {
                    continue;
                }
                // The hit window is widened by one ruler pixel: with mSecondPerPx 10 and time
                // 3600, the selection Z+3,600,000 reaches Z+3,609,999, so an area starting at
                // Z+3,605,000 still matches. The first matching area in list order wins.
                long temp = mSelectWholeTime + mRuler.mSecondPerPx * 1000 - 1;
                // 在所点击的是在视频范围内
                if (temp >= timeRulerAreaBean.getStart() && mSelectWholeTime <= timeRulerAreaBean.getEnd()) {
                    // Saving the old index before replacing it is what lets startPlay tell a new
                    // file from a seek within the same one.
                    mLastVideoIndex = mCurrentVideoIndex;
                    mCurrentVideoIndex = i;
                    mTVideoFile = mOneDayList.get(i);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public void initPlayBackCallback(TVideoFile file) {
        // Wraps getInitPlayBack with a listener that clears loading on state 5 and moves to the
        // next file when one ends; progress and length callbacks do nothing.
        getInitPlayBack(file, new PlaybackListener() {
            @Override
            public void onState(int state, String message) {
                // Only state 5 is handled, and mPlayBackSuccess is set only while the activity is
                // alive.
                if (state == 5) {
                    // 播放中 （连接 初始化都不在这里处理）
                    try {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLoadingSuccess();
                                }
                            });
                            mPlayBackSuccess = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayOver() {
                // The next file is requested first and the flag is cleared afterwards, so
                // snapshots are refused until that file reports state 5.
                continuePlayVideo();
                /**
                 * 如果播放错误，这个值没有置为true,这里需要置为false
                 */
                mPlayBackSuccess = false;
            }

            @Override
            public void onPlayProgress(int currTime, String stringCurrentPTime, int totalTime, String stringAllPlayTime) {
            }

            @Override
            public void onVideoLen(int i) {
            }
        });
    }

    private void continuePlayVideo() {
        // Advances only when a next file exists: with three files, index 1 moves to 2, while index
        // 2 ends with the no-more-videos tip; from -1 it moves to index 0.
        if (mTVideoFile == null)return;
        if (mOneDayList == null)return;
        if (mOneDayList.size() > mCurrentVideoIndex + 1) {
            mTVideoFile = mOneDayList.get(++mCurrentVideoIndex);
            BiuSdkManager.getInstance().cardPlayBackStop();
            initPlayBackCallback(mTVideoFile);
        }else {
            TipToast.shortTip("没有更多的视频了");
        }
    }

    /**
     * Holds the activity weakly so delayed posts do not keep it alive; handleMessage does nothing
     * past the null check, since the fragment only posts Runnables.
     */
    public static class CommonHandler extends Handler {

        public WeakReference<BiucameraPlayBackActivity> mActivity;

        public CommonHandler(BiucameraPlayBackActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BiucameraPlayBackActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
        }
    }

    public void setOrientation(int orientation) {
        // Any value other than portrait is treated as landscape; nothing happens before initView
        // creates the helper.
        if (mScreenOrientationHelper != null) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                mScreenOrientationHelper.portrait();
            } else {
                mScreenOrientationHelper.landscape();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be BiucameraPlayBackActivity; this cast sets mActivity before initData and
        // initView read it.
        mActivity = (BiucameraPlayBackActivity) getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.easyD(TAG, "执行onPause | mVideoView:" + mVideoView);
        // Playback stops on every pause and the orientation helper is told to stop; onResume does
        // not restart either.
        BiuSdkManager.getInstance().cardPlayBackStop();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stop, then uninit, before the super call, and only when the video view was created.
        if (mVideoView != null) {
            LogX.e(TAG, "执行onRulerStop | mVideoView.playVideoStop函数");
            BiuSdkManager.getInstance().cardPlayBackStop();
            BiuSdkManager.getInstance().cardPlayBackUnInit();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback and the orientation helper; showing only moves the ruler back to
        // the earliest recording and does not restart playback.
        if (hidden) {
            if (mVideoView != null) {
                LogX.easyD(TAG, "执行onRulerStop | mVideoView.playVideoStop函数");
                BiuSdkManager.getInstance().cardPlayBackStop();
            }

            if (mScreenOrientationHelper != null) {
                mScreenOrientationHelper.postOnStop();
            }
        }

        if (hidden) {
            if (mVideoView != null) {
                BiuSdkManager.getInstance().cardPlayBackStop();
            }
        } else {                            // show
            jump2FirstVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the onStart registration and drops pending handler posts so delayed UI work does
        // not run after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what delivers the sticky SelectCardData to getSelectedDayVideos.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * sd卡数据为空，给页面数据占位
     * 0=卡不能用或没有数据，1=卡正常
     */
    public void upDataView(int type) {
        // Values other than 0 and 1 change nothing; type 0 also disables the calendar row so no
        // date can be picked.
        if (type == 0) {
            mLlEmptyContainer.setVisibility(View.VISIBLE);
            mTvCardText1.setText(R.string.biucamera_event_noData_Info);
            mTvmTvCardText2.setVisibility(View.GONE);
            mControlRoot.setVisibility(View.GONE);
            mLlTypeContainer.setVisibility(View.GONE);
            mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
            mCalendarGroup.setEnabled(false);
        }

        if (type == 1) {
            mLlEmptyContainer.setVisibility(View.GONE);
            mCalendarGroup.setEnabled(true);
            mLlTypeContainer.setVisibility(View.VISIBLE);
            mControlRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 由于点击全屏回看小屏，需要判断一下是否显示类型布局
     */
    public void uiUpdata() {
        // Hides the type row in landscape and shows it in portrait, following the orientation
        // changeSreen has just stored.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLlTypeContainer.setVisibility(View.GONE);
        } else {
            mLlTypeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击重试，显示加载动画
     */
    public void onClickRetry() {
        // Puts the loading overlay back up through setLoading, which also hides the retry view.
        setLoading();
    }

}
