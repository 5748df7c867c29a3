/*
 * Hosts the shared playback screen for a device's recorded video: a VideoPlayView sized to 16:9, a
 * time ruler, a date picker, a loading or retry overlay and a screenshot button with a thumbnail
 * preview. onViewCreated runs initData, initView, initPopup and then the abstract
 * initRemoteVideoDate, so subclasses fetch their data once every view and the calendar exist.
 * Player callbacks drive the loading overlay and the mPlayBackSuccess flag, and that flag gates
 * screenshots. Captures are taken on the activity's worker thread. Results come back to the main
 * thread through commonHandler, which onDestroy clears. Subclasses plug in through empty hooks
 * such as onDateSelected, onClickRetry, setRetry and queryStatus.
 */
package com.mivaro.wjacamera.ui.playback.fragment.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumBean;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumPlayActivity;
import com.mivaro.wjacamera.ui.playback.WjaCloudCalendarActivity;
import com.mivaro.wjacamera.ui.playback.WjaPlayBackActivity;
import com.mivaro.wjacamera.ui.playback.calendar.CurrentDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.DayDisableDecorator;
import com.mivaro.wjacamera.ui.playback.fragment.bean.WjaVideoInfo;
import com.mivaro.wjacamera.util.AudioPlayUtil;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaLocalInfo;
import com.mivaro.wjacamera.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.CheckTextButton;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.mivaro.wjacamera.view.WjaTimeRuler;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.widget.VideoPlayView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class WjaBasePlayBackFragment extends Fragment implements View.OnClickListener, WjaTimeRuler.OnRulerListener {
    private static final String TAG = "WjaBasePlayBackFragment";
    /**
     * Length of one day in milliseconds (86,400,000), used by getDayZero to find midnight.
     */
    public static final Long TIME_WHOLE_DAY_MILL_SECOND = 24 * 60 * 60 * 1000L;
    /**
     * Static, so every instance of this fragment shares one device id; it names the capture folder
     * and goes to the cloud calendar screen.
     */
    public static String mMacId;
    public WjaPlayBackActivity mActivity;
    public RelativeLayout mScreenShot;
    public CheckTextButton mFullscreenButton;
    public TextView mTimeShowTv;
    public VideoPlayView mVideoView;

    private RelativeLayout mRealPlayLoadingRl;
    private LoadingTextView mRealPlayPlayLoading;

    public LinearLayout mRoot;
    public LinearLayout mControlRoot;
    public LinearLayout mCalendarGroup;
    public LinearLayout mLlStorageNot;
    public View mLlNoBuyView;
    public WjaTimeRuler mRuler;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private WjaLocalInfo mLocalInfo;

    private RelativeLayout mRealPlayCaptureRl;
    private ImageView mRealPlayCaptureIv;
    private CommonHandler commonHandler;
    private SimpleDateFormat mSimpleDateFormat;
    private SimpleDateFormat mSaveImageDateFormat;
    /**
     * Written on the worker thread in playScreenShot and read on the main thread by captureResult
     * and the thumbnail click, hence volatile.
     */
    private volatile String mCaptureFilePath;

    private RelativeLayout mRetryRl;

    private AudioPlayUtil mAudioPlayUtil;
    /**
     * Epoch milliseconds that onRulerJump converts to a ruler offset; 0 or less means the ruler
     * jumps to the start of the day.
     */
    public long mFirstMillSecond = 0;
    /**媒体日期选中*/
    public TextView mSelectedDateTv;
    public CalendarDay mSelectedDay;
    /**
     * Midnight of the selected day in epoch milliseconds; initView sets it to today's midnight.
     */
    public long mSelectedZeroMillTime;
    public WjaVideoInfo mPlayFile;
    /**
     * Drives both the video size in setRealPlaySvLayout and whether the date picker shows; it
     * changes only through onOrientationChanged.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True only between onHideLoading and the next onLoading; isPlaySuccessTip refuses screenshots
     * while it is false.
     */
    private boolean mPlayBackSuccess = false;

    /**
     * Makes only the first successful load hide the control bar, so later reloads leave the bar as
     * the user set it.
     */
    private boolean mIsFirstPlayerHideLoading = true;
    /**
     * Milliseconds from the capture result until the thumbnail is hidden again.
     */
    private int DURATION_SHOW = 5800;

    public WjaBasePlayBackFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a WjaPlayBackActivity, or this cast throws ClassCastException.
        mActivity = (WjaPlayBackActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wja_fragment_play_back, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // initData must run before initView, because setRealPlaySvLayout at the end of initView
        // reads mLocalInfo.
        initData();
        initView(view);
        initPopup();
        // initRemoteVideoDate runs last, so a subclass can rely on mCalendar, the ruler and the
        // overlays already existing.
        initRemoteVideoDate();
    }

    public void initData() {
        // With no activity, commonHandler, mLocalInfo and mAudioPlayUtil stay null, and initView
        // then depends on mLocalInfo.
        if (mActivity != null) {
            commonHandler = new CommonHandler(mActivity);
            mLocalInfo = WjaCameraUtils.getRealScrean(mActivity);
            mAudioPlayUtil = AudioPlayUtil.getInstance(mActivity.getApplication());
        }
    }

    private PopupWindow mPopupWindow;

    private View mView;

    public MaterialCalendarView mCalendar;

    /**
     * Subclass hook that loads the dates or records to show, called once per created view.
     */
    public abstract void initRemoteVideoDate();

    private void initView(View view) {
        mLlStorageNot = view.findViewById(R.id.llStorageNot);
        mLlNoBuyView = view.findViewById(R.id.llNoBuyView);
        mRoot = (LinearLayout) view.findViewById(R.id.llPlayBackRoot);
        mVideoView = (VideoPlayView) view.findViewById(R.id.vpvVideo);
        mControlRoot = (LinearLayout) view.findViewById(R.id.llControlRoot);
        mRealPlayCaptureRl = (RelativeLayout) view.findViewById(R.id.rlLeftBottomImage);
        mRealPlayCaptureIv = (ImageView) view.findViewById(R.id.ivLeftBottomCover);
        mCalendarGroup = (LinearLayout) view.findViewById(R.id.llCalendar);
        mSelectedDateTv = (TextView) view.findViewById(R.id.tvCalendar);
        mScreenShot = (RelativeLayout) view.findViewById(R.id.rlScreenShot);
        mFullscreenButton = (CheckTextButton) view.findViewById(R.id.ctbControlFullScreen);

        mRuler = (WjaTimeRuler) view.findViewById(R.id.ruler);
        // The fragment receives ruler move, stop and jump events through onRulerMove, onRulerStop
        // and onRulerJump.
        mRuler.setOnRulerListener(this);

        mTimeShowTv = (TextView) view.findViewById(R.id.tvShowTime);

        // The label and mSelectedZeroMillTime both start from the current time, so they show the
        // same day until a date is chosen.
        mSelectedDateTv.setText(formatSelectedDate(new Date(System.currentTimeMillis())));
        mSelectedZeroMillTime = getDayZero(System.currentTimeMillis());

        // These views, plus mRetryRl below, are routed to onClick, which tells them apart by
        // identity.
        setOnclickListeners(mRealPlayCaptureRl, mCalendarGroup, mScreenShot);
        mVideoView.setOnTouchListener(mOnTouchListener);
        mVideoView.setOnVideoPlayViewListener(mVideoViewListener);

        mRealPlayLoadingRl = (RelativeLayout) view.findViewById(R.id.rlLoadingRoot);
        mRetryRl = (RelativeLayout) view.findViewById(R.id.rlRetry);
        mRealPlayPlayLoading = (LoadingTextView) view.findViewById(R.id.ltvCoverPercent);

        mRetryRl.setOnClickListener(this);

        // Sensor rotation is enabled here; the resulting orientation changes reach
        // onConfigurationChanged.
        mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, mFullscreenButton, null, false);
        mScreenOrientationHelper.enableSensorOrientation();
        // The first layout uses the portrait default held in mOrientation.
        setRealPlaySvLayout();
    }

    private void initPopup() {
        View decorView = View.inflate(getActivity(), R.layout.wja_pop_calendar, null);
        // The calendar popup fills the whole window and is shown from the bottom by showPopView.
        mPopupWindow = new PopupWindow(decorView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view = decorView.findViewById(R.id.tvCalendarCancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏PopupWindow
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mCalendar = (MaterialCalendarView) decorView.findViewById(R.id.calendar);
        // The calendar starts disabled; this class never enables it.
        mCalendar.setEnabled(false);
        mCalendar.addDecorators(
                new DayDisableDecorator(),
                new CurrentDayDecorator(mActivity));

        // A selection stores the day, runs the onDateSelected hook and then closes the popup;
        // deselection events are ignored.
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget,
                                       @NonNull CalendarDay date, boolean selected) {
                if (selected) {
                    mSelectedDay = date;
                    WjaBasePlayBackFragment.this.onDateSelected();
                    dismissPop();
                }
            }
        });
        // A dismissal from any source, such as the back key, goes through dismissPop so that
        // mIsShowing is reset to false.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop();
            }
        });
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key input; together with the background drawable this lets
        // the back key close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setAnimationStyle(R.style.anim_calendar_bottombar);
        // The popup is built but not yet shown, so the flag starts false.
        mIsShowing = false;
    }

    /**
     * Empty hook; subclasses read mSelectedDay here to load the chosen day.
     */
    public void onDateSelected() {
    }

    /**
     * Reacts to a rotation in three steps: resize the video, toggle the date picker, then tell the
     * activity.
     */
    private final void onOrientationChanged(int orientation) {
        mOrientation = orientation;
        setRealPlaySvLayout();
        setCalendarVisibility();
        if (null != mActivity) {
            mActivity.setScreenOrientation(orientation);
        }
    }

    /**
     * 1 matches Configuration.ORIENTATION_PORTRAIT; any other value forces landscape.
     */
    public void setOrientation(int orientation) {
        if (null != mScreenOrientationHelper) {
            if (1 == orientation) {
                mScreenOrientationHelper.portrait();
            } else {
                mScreenOrientationHelper.landscape();
            }
        }
    }

    /**
     * Each touch-down on the video toggles the control bar and consumes the gesture; the other
     * events in that gesture return false.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mControlRoot.getVisibility() == View.VISIBLE) {
                        mControlRoot.setVisibility(View.GONE);
                    } else {
                        mControlRoot.setVisibility(View.VISIBLE);
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Sizes the video view from the screen metrics, keeping only the width and height of the
     * computed params and centring the view.
     */
    private void setRealPlaySvLayout() {
        int width = mLocalInfo.getScreenWidth();
        int height;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the navigation bar height is taken off the usable height; in landscape
            // the full height is used.
            height = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight();
        } else {
            height = mLocalInfo.getScreenHeight();
        }
        // A 16:9 frame, so a 1080-pixel-wide screen gives a preferred height of (int)(1080 ×
        // 0.5625) = 607.
        double ratio = 9d / 16d;
        RelativeLayout.LayoutParams rllp = WjaCameraUtils.getPlayViewLp(ratio, mOrientation,
                mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * ratio), width, height);
        // Fresh params copy only the size, so any rules on rllp are dropped before
        // CENTER_IN_PARENT is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rllp.width, rllp.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(layoutParams);
    }

    private OnVideoViewListener mVideoViewListener = new OnVideoViewListener() {
        @Override
        public void onPlayComplete() {
            LogX.easyD(TAG, "onPlayComplete...");
        }

        @Override
        public void onLoading() {
            LogX.easyD(TAG, "执行音视频加载中回调 onLoading");
            // A new load clears the success flag at once, so screenshots are refused until the
            // stream is shown again.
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
            // Hides the overlay after every successful load, not only the first one.
            setLoadingSuccess();
        }

        @Override
        public void onVideoMessage(@NonNull EventMessage event) {
            int code = event.getCode();
            LogX.easyE(TAG, "onVideoMessage | messageCode:0X" + Integer.toHexString(code) + "(" + code + ")");
            switch (code) {
                // Hands this code to the setRetry hook, which is empty here.
                case 12311:
                    setRetry();
                    break;
                case 4117:
                    // 截图保存成功
                    captureResult(code);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles 4117 by showing and then hiding the thumbnail and indexing the file, and 4118 by
     * hiding the thumbnail with a toast.
     */
    private void captureResult(final int code) {
        if (mActivity == null) {
            return;
        }
        try {
            if (4117 == code) {
                // Copies the path into a local, so the delayed tasks keep this file even if
                // another capture overwrites the field.
                final String captureFilePath = mCaptureFilePath;
                if (null != commonHandler) {
                    // After 500 ms the thumbnail is shown, loaded with no disk cache so that it
                    // reflects the new file, and the saved path appears in a toast.
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getInstance().displayImage(mActivity, R.drawable.grey_drawable, R.drawable.grey_drawable,
                                    DiskCacheStrategy.NONE, captureFilePath, mRealPlayCaptureIv);
                            WjaToastUtil.showToastShort(getResources().getString(R.string.already_saved_to_volume) + captureFilePath);
                        }
                    }, 500);
                }
                // Asks the media scanner to index the file right away so other apps can see it;
                // this step is not delayed.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(captureFilePath));
                intent.setData(uri);
                mActivity.sendBroadcast(intent);

                if (null != commonHandler) {
                    // Hides the thumbnail 5800 ms after the result, which is about 5.3 s after the
                    // 500 ms task shows it.
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRealPlayCaptureRl.setVisibility(View.GONE);
                        }
                    }, DURATION_SHOW);
                }
            } else if (4118 == code) {
                mRealPlayCaptureRl.setVisibility(View.GONE);
                WjaToastUtil.showToastShort("视频正在加载中，请稍后操作");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogX.easyD(TAG, "执行onConfigurationChanged函数:" + newConfig.orientation);
        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Set only by showPopView and cleared only by dismissPop.
     */
    private boolean mIsShowing;

    public void dismissPop() {
        // The flag check makes repeated calls harmless: the dismiss listener calls back in, finds
        // the flag already false and does nothing.
        if (mPopupWindow != null && mIsShowing) {
            mPopupWindow.dismiss();
            mIsShowing = false;
        }
    }

    private void showPopView() {
        // Rebuilds the popup if it is missing; the isShowing check keeps a second tap from showing
        // it twice.
        if (mPopupWindow == null) {
            initPopup();
        }
        if (!mPopupWindow.isShowing()) {
            // Anchored to the fragment's root view, so onViewCreated must have run.
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            mIsShowing = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCalendarGroup) {
            if (mActivity == null) {
                return;
            }
            // When the activity's mPosition is 0, a separate calendar screen opens with the device
            // id and the shown date text, using request code 100; any other value uses the popup
            // calendar.
            if (0 == mActivity.mPosition) {
                Intent intent = new Intent(mActivity, WjaCloudCalendarActivity.class);
                intent.putExtra("deviceMac", mMacId);
                intent.putExtra("currentDate", mSelectedDateTv.getText().toString().trim());
                mActivity.startActivityForResult(intent, 100);
            } else {
                showCalendar();
            }
        } else if (v == mScreenShot) {
            // isPlaySuccessTip shows a toast when it refuses, so the user gets feedback.
            if (isPlaySuccessTip()) {
                playScreenShot();
            }
        } else if (v == mRetryRl) {
            onClickRetry();
        } else if (v == mRealPlayCaptureRl) {
            // A tap counts only while the thumbnail is shown; the shared album list is cleared and
            // filled with just this capture, then opened at index 0.
            if (mRealPlayCaptureRl.getVisibility() == View.VISIBLE) {
                if (WjaCacheSession.getInstance().albumInfoList == null) {
                    WjaCacheSession.getInstance().albumInfoList = new ArrayList<WjaLocalAlbumBean>();
                } else {
                    WjaCacheSession.getInstance().albumInfoList.clear();
                }
                WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
                bean.setPath(mCaptureFilePath);
                bean.setVideo(false);
                WjaCacheSession.getInstance().albumInfoList.add(bean);
                Intent intent = new Intent(mActivity, WjaLocalAlbumPlayActivity.class);
                intent.putExtra("currentIndex", 0);
                startActivity(intent);

            }
        }
    }

    /**
     * Returns mPlayBackSuccess; on false it also shows a loading toast if an activity is attached.
     */
    public boolean isPlaySuccessTip() {
        if (mPlayBackSuccess) {
            return true;
        } else {
            if (null != mActivity) {
                WjaToastUtil.showToastShort(R.string.wja_live_loading);
            }
            return false;
        }
    }

    /**
     * Empty hook for the retry overlay; subclasses restart playback here.
     */
    public void onClickRetry() {
    }

    private void hideOperateBar() {
        if (mControlRoot != null) {
            mControlRoot.setVisibility(View.GONE);
        }
    }

    private void showCalendar() {
        showPopView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the queryStatus hook on every resume, including the first one after the view is
        // created.
        queryStatus();
    }

    public void queryStatus() {
    }

    /**
     * The overlay has three states: loading (spinner text shown), success (all hidden) and retry
     * (retry button shown without the spinner).
     */
    public void setLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRetryRl.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    public void setLoadingSuccess() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRetryRl.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    public void setLoadingRetry() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRetryRl.setVisibility(View.VISIBLE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    public void setRetry() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != commonHandler) {
            // Drops every pending thumbnail and file-check task; once the field is null, the null
            // checks stop new tasks from being posted.
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogX.easyD(TAG, "执行onHiddenChanged函数 | hidden:" + hidden);
        // Only hiding the fragment stops the orientation helper; showing it again does not restart
        // it here.
        if (hidden) {
            if (mScreenOrientationHelper != null) {
                mScreenOrientationHelper.postOnStop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.easyD(TAG, "执行onPause | mVideoView:" + mVideoView);
        if (mVideoView != null) {
            // Playback stops on every pause; this class never restarts it, so resuming is left to
            // subclasses.
            mVideoView.stopPlayback();
            LogX.easyD(TAG, "执行onPause | mVideoView.playVideoStop函数");
        }

        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    @Override
    public void onRulerMove(long moveSecond) {
        // Dragging only updates the time label; no playback call is made until the drag stops.
        mTimeShowTv.setText(formatRuler(moveSecond));
    }

    @Override
    public void onRulerStop(long stopSecond) {
        if (mVideoView != null) {
            LogX.easyD(TAG, "执行onRulerStop | mVideoView.playVideoStop函数");
            // The base class only stops the player and sets the label; starting playback at the
            // new second is left to overrides.
            mVideoView.stopPlayback();
        }
        mTimeShowTv.setText(formatRuler(stopSecond));
    }

    /**
     * Jumps the ruler to mFirstMillSecond's offset from the selected day's midnight, in seconds.
     * If mFirstMillSecond is 0 or negative, or before that midnight, it jumps to 0.
     */
    @Override
    public void onRulerJump() {
        long time = 0;
        if (mFirstMillSecond > 0) {
            // Example: mFirstMillSecond equal to mSelectedZeroMillTime + 3,600,500 gives 3600
            // seconds, shown as 01:00.
            time = Math.max(0, (mFirstMillSecond - mSelectedZeroMillTime) / 1000);
        }
        LogX.easyD(TAG, "onRulerJump | second:" + time + ",mFirstMillSecond:" + mFirstMillSecond);
        onRulerStop(time);
    }

    /**
     * Converts seconds since midnight to HH:mm on today's date; the lenient Calendar carries the
     * overflow, so 3725 becomes 01:02:05 and prints 01:02, and 86,400 wraps to 00:00.
     */
    public final String formatRuler(long second) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, (int) second);
        c.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(c.getTime());
    }

    public final String formatSelectedDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Returns local midnight at or before the given instant, using the zone offset in effect at
     * that instant, daylight saving included. Example at UTC+8 (offset 28,800,000): 100,000,000 +
     * 28,800,000 = 128,800,000; modulo 86,400,000 gives 42,400,000, so the result is 57,600,000,
     * which is 00:00 local time on the same day.
     */
    public long getDayZero(long millisecond) {
        int offset = TimeZone.getDefault().getOffset(millisecond);
        return millisecond - (millisecond + offset) % TIME_WHOLE_DAY_MILL_SECOND;
    }

    /**
     * Null-safe varargs: a null array or a null entry is skipped instead of failing.
     */
    public final void setOnclickListeners(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Landscape uses INVISIBLE, so the picker's row keeps its space while hidden.
     */
    public void setCalendarVisibility() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mCalendarGroup.setVisibility(View.VISIBLE);
        } else {
            mCalendarGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Four checks run before any work: storage permission, SD card usable, at least 10 MB
     * (10,485,760 bytes) free, and an attached activity.
     */
    private void playScreenShot() {
        if (!WjaPermissionUtils.getInstance(mActivity).isPermissionStorage()) {
            WjaToastUtil.showToastShort("截屏失败，请检查存储权限是否打开");
            return;
        }
        //检测SD是否可用
        if (!WjaSDCardUtil.isSDCardUseable()) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        //提示SD卡容量小于10MB
        if (WjaSDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            WjaToastUtil.showToastShort(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        if (mActivity == null) {
            return;
        }
        if (mVideoView != null) {
            // The capture runs on the activity's worker executor, keeping the sound, file and EXIF
            // work off the main thread.
            mActivity.mFixedThread.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                        if (null == mSimpleDateFormat) {
                            mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        }
                        //拼接截图文件路径+文件名
                        final String captureFilePath = WjaCamera.ALBUM_DIR + String.format("%s/", mMacId) + mSimpleDateFormat.format(new Date())
                                + ".jpg";
                        // Published before the screenshot call, so captureResult and the thumbnail
                        // click read this capture's path.
                        mCaptureFilePath = captureFilePath;
                        WjaCameraUtils.preCreteMediaDirs(captureFilePath);
                        mVideoView.screenshot(captureFilePath);
                        try {
                            if (null == mSaveImageDateFormat) {
                                mSaveImageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            }
                            // Stamps the capture time and the URL-encoded camera name into EXIF;
                            // any failure here is caught on its own so the capture still goes on.
                            ExifInterface exif = new ExifInterface(captureFilePath);
                            exif.setAttribute(ExifInterface.TAG_DATETIME, mSaveImageDateFormat.format(new Date()));
                            exif.setAttribute(ExifInterface.TAG_MAKE, URLEncoder.encode(WjaCamera.getCameraName(), "UTF-8"));
                            exif.saveAttributes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mActivity == null) {
                            return;
                        }
                        // Back on the main thread, a check after 1500 ms treats a missing or
                        // zero-length file as failure and reports 4118.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != commonHandler) {
                                    commonHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            File file = new File(captureFilePath);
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

    /**
     * Holds the activity only through a WeakReference, so queued tasks do not keep a finished
     * activity alive; the fragment uses it to post delayed runnables.
     */
    public static class CommonHandler extends Handler {
        public WeakReference<WjaPlayBackActivity> mActivity;

        public CommonHandler(WjaPlayBackActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WjaPlayBackActivity activity = mActivity.get();
        }
    }
}
