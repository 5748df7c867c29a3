/*
 * Plays one recorded warning video from the stream URL in the launching intent, with a play/pause
 * button, a seek bar the user cannot drag, mm:ss elapsed and total labels, and a delete action for
 * the event. The VideoPlayView callbacks drive playback: the first onHideLoading after each start
 * launches a one-second Timer, whose ticks go to TimerHandler on the main thread and advance the
 * seek bar until it reaches the duration in seconds. onResume resets progress and restarts
 * playback, and onStop stops it. A successful delete removes the item from the shared
 * WjaCacheSession alarm list, loads the next item's URL, id and duration into the fields,
 * broadcasts the deleted id locally, then plays that item or finishes once the list is empty.
 * Orientation changes resize the player to 16:9 and switch between the portrait title bar and a
 * landscape overlay bar.
 */
package com.mivaro.wjacamera.ui.warning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.wjacamera.services.discovery.DeleteEventServices;
import com.mivaro.wjacamera.services.discovery.MarkReadEventServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaLocalInfo;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.CheckTextButton;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.widget.VideoPlayView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The launching intent's extras VIDEO_PLAY_URL, VIDEO_ID and VIDEO_DURATION are read in initData,
 * which must run before initView because the layout and seek bar use the duration and screen size
 * it sets.
 */
public class WarningMessagePlayBackActivity extends RootActivity {

    private static final String TAG = "WarningMessagePlayBackActivity";

    /**
     * The intent extra keys that a launcher must use; the duration extra is given in milliseconds.
     */
    public static final String VIDEO_PLAY_URL = "video_play_url";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_DURATION = "video_duration";

    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private String mPlayUrl;
    private String mPlayId;
    private int mDuration;
    private WjaLocalInfo mLocalInfo;

    private View mTitleBar = null;
    private View mLandscapeTitleBar;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private VideoPlayView mVideoPlayView;
    private LinearLayout mRemotePlayBackLoadingLy;
    private TextView mRemotePlayBackTipTv;
    private ImageButton mRemotePlayBackReplayBtn;
    private ImageButton mRemotePlayBackLoadingPlayBtn;
    private LinearLayout mRemotePlayBackControlLl;
    private ImageButton mRemotePlayBackBtn;
    private LinearLayout mRemotePlayBackProgressLy;
    private TextView mRemotePlayBackBeginTimeTv;
    private TextView mRemotePlayBackEndTimeTv;
    private SeekBar mRemotePlayBackSeekBar;
    /**
     * True between onHideLoading and the next onLoading; the play button ignores taps while it is
     * false.
     */
    private boolean mIsLoadComplete;
    /**
     * Set by onPlayComplete, so the next play-button tap restarts from zero instead of pausing or
     * resuming.
     */
    private boolean mIsPlayComplete;
    /**
     * Makes only the first onHideLoading after a (re)start launch the progress timer; onResume,
     * showNext and onPlayComplete set it back to true.
     */
    private boolean mIsFirstHideLoading = true;
    private ScreenBroadcastReceiver mScreenBroadcastReceiver;

    public class ScreenBroadcastReceiver extends BroadcastReceiver {

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private static final int TAG_PROGRESS = 1;

    /**
     * Receives the once-a-second progress ticks posted from the Timer thread and applies them to
     * the views on the handler's thread; the weak reference keeps a pending message from holding
     * the activity alive.
     */
    public static class TimerHandler extends Handler {
        private WeakReference<WarningMessagePlayBackActivity> weakReference;

        private TimerHandler(WarningMessagePlayBackActivity activity) {
            this.weakReference = new WeakReference<WarningMessagePlayBackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected, in which case the tick is dropped.
            WarningMessagePlayBackActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case TAG_PROGRESS:
                        if(msg.obj != null){
                            int progress = (int)msg.obj;
                            // The progress is in whole seconds against mDuration; with a 30 second
                            // clip the tick that carries 30 cancels the task and still shows
                            // "00:30", while any later value above 30 is ignored.
                            if(progress == activity.mDuration){
                                activity.mProgressTask.cancel();
                            }else if(progress > activity.mDuration){
                                return;
                            }

                            activity.mRemotePlayBackBeginTimeTv.setText(activity.formatCurrentTime(progress));
                            activity.mRemotePlayBackSeekBar.setProgress(progress);
                        }

                        break;
                }
            }
        }
    }

    /**
     * Created once in initData; both the timer task and stopTimer check it for null.
     */
    private Handler mHandler;
    private Rect mRemotePlayBackRect = null;
    /**
     * mProgressTask and mUpdateTimer are replaced together by startTimer and cleared together by
     * stopTimer, so at most one ticking timer exists.
     */
    private TimerTask mProgressTask;
    private Timer mUpdateTimer;

    /**
     * Landscape turns on FLAG_FULLSCREEN and lets the layout extend past the window limits;
     * portrait clears both flags.
     */
    private void fullScreen(boolean bEnable) {
        if (bEnable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Playback state callbacks from VideoPlayView that keep the loading overlay, the play/pause
     * icon and the timer in step.
     */
    private OnVideoViewListener mVideoViewListener = new OnVideoViewListener() {

        @Override
        public void onLoading() {
            LogX.d(TAG, "onLoading | ");
            mIsLoadComplete = false;
            mRemotePlayBackLoadingLy.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideLoading() {
            LogX.d(TAG, "onHideLoading | ");
            mIsLoadComplete = true;

            // After completion the view may still report a hide-loading, which must not restart
            // the timer or change the icon.
            if (mIsPlayComplete) {
                return;
            }

            if (mIsFirstHideLoading) {
                startTimer();
                mIsFirstHideLoading = false;
            }

            mRemotePlayBackLoadingLy.setVisibility(View.GONE);
            if (null != mVideoPlayView && mVideoPlayView.isPlaying() && !mVideoPlayView.isPaused()) {
                mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
            }
        }

        // Resetting mIsFirstHideLoading here lets the next restart from onClick start a fresh
        // timer on its first onHideLoading.
        @Override
        public void onPlayComplete() {
            LogX.d(TAG, "onPlayComplete | ");
            mIsFirstHideLoading = true;
            mIsPlayComplete = true;
            mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        }

        @Override
        public void onVideoMessage(EventMessage message) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first, because initView reads mDuration and mLocalInfo.
        initData();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mScreenOrientationHelper.postOnStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mScreenOrientationHelper.enableSensorOrientation();
        // Each resume plays from the start, so the old timer is stopped, pending ticks are dropped
        // and the progress shown is reset to zero before playRtmp is called.
        stopTimer();
        mIsFirstHideLoading = true;
        mRemotePlayBackBeginTimeTv.setText(formatCurrentTime(0));
        mRemotePlayBackSeekBar.setProgress(0);
        startPlayVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScreenOrientationHelper.postOnStop();
        // Playback stops whenever the activity leaves the screen; onResume starts it again from
        // the beginning.
        mVideoPlayView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in initData, so it is unregistered here together with
        // stopping the timer.
        if(null != mScreenBroadcastReceiver){
            unregisterReceiver(mScreenBroadcastReceiver);
        }
        stopTimer();
    }

    /**
     * Always starts at position 0 of mPlayUrl in replay mode; a null view does nothing.
     */
    private void startPlayVideo() {
        if (mVideoPlayView != null) {
            mVideoPlayView.setVisibility(View.VISIBLE);
            mVideoPlayView.playRtmp(mPlayUrl, 0, MediaControl.PlayType.REPLAY_TYPE, null);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mPlayUrl = intent.getStringExtra(VIDEO_PLAY_URL);
            mPlayId = intent.getStringExtra(VIDEO_ID);
            // Turns milliseconds into whole seconds with truncation, for example 15500 becomes 15;
            // a missing extra gives 0, so the seek bar max is 0 and the end label shows "00:00".
            mDuration = intent.getIntExtra(VIDEO_DURATION, 0)/1000;
        }
        // The screen size and navigation bar height captured here are used by
        // setRemotePlayBackSvLayout.
        mLocalInfo = WjaCameraUtils.getRealScrean(this);

        mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenBroadcastReceiver, filter);

        if(mHandler == null){
            mHandler = new TimerHandler(this);
        }
    }

    private void initView() {
        setContentView(R.layout.wja_remote_playback_page);
        // Keeps the display on while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRemotePlayBack();
                finish();
            }
        });
        // The delete button asks for confirmation first; the cancel handler does nothing.
        mTitleBar.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog(R.string.wja_confirm_delete_warning_video,
                        R.string.wja_determine,
                        R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> ids = new ArrayList<>();
                                ids.add(mPlayId);
                                // The id is kept because removeCurrentPlayId overwrites mPlayId
                                // with the next item's id before the broadcast is built.
                                final String deletePlayId = mPlayId;
                                DeleteEventServices deleteEventServices = new DeleteEventServices();
                                deleteEventServices.addCallBack(new DeleteEventServices.AlarmEventDeleteCallback() {
                                    @Override
                                    public void onAlarmEventDeleteSuccess() {
                                        hideProgressDialog();
                                        // The order matters: the cache entry is removed and the
                                        // fields switch to the next item first, then the deleted
                                        // id is broadcast, and showNext plays the new mPlayUrl or
                                        // finishes if the list is now empty.
                                        removeCurrentPlayId();

                                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
                                        Intent intent = new Intent("com.mivaro.wjacamera.ui.warning.WarningAlbumActivity.DELETE_WARNING_ALBUM_ACTION");
                                        intent.putExtra("delete_album", deletePlayId);
                                        manager.sendBroadcast(intent);

                                        WjaToastUtil.showToastShort(R.string.alarm_message_del_success_txt);

                                        showNext();
                                    }

                                    // On failure only the progress dialog and a short toast are
                                    // shown; the current video keeps playing.
                                    @Override
                                    public void onMainServicesFail() {
                                        hideProgressDialog();
                                        WjaToastUtil.showToastShort("删除失败，请稍候重试");
                                    }
                                });
                                deleteEventServices.deleteEvent(ids);
                                showProgressDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
        mLandscapeTitleBar = findViewById(R.id.pb_notlist_title_bar_landscape);

        mLandscapeTitleBar.setBackground(getResources().getDrawable(R.color.dark_bg_70p));
        // The landscape back button goes through onBackPressed, so it returns to portrait instead
        // of closing.
        mLandscapeTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout remotePlayBackBgLy = findViewById(R.id.remoteplayback_page_ly);
        // Records the visible display frame once, on the first layout pass only, because of the
        // null check.
        remotePlayBackBgLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == mRemotePlayBackRect) {
                    mRemotePlayBackRect = new Rect();
                    Window window = getWindow();
                    View decorView = window.getDecorView();
                    decorView.getWindowVisibleDisplayFrame(mRemotePlayBackRect);
                }
            }
        });

        mVideoPlayView = findViewById(R.id.remoteplayback_sv);

        // Any press on the video toggles the controls; returning false lets the video view still
        // get the event.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onRemotePlayBackSvClick();
                }
                return false;
            }
        };
        mVideoPlayView.setOnTouchListener(onTouchListener);
        mVideoPlayView.setOnVideoPlayViewListener(mVideoViewListener);
        mVideoPlayView.requestFocus();

        mRemotePlayBackLoadingLy = findViewById(R.id.remoteplayback_loading_ly);
        mRemotePlayBackTipTv = findViewById(R.id.remoteplayback_tip_tv);
        mRemotePlayBackReplayBtn = findViewById(R.id.remoteplayback_replay_btn);
        mRemotePlayBackLoadingPlayBtn = findViewById(R.id.remoteplayback_loading_play_btn);

        mRemotePlayBackControlLl = findViewById(R.id.remoteplayback_control_ll);
        mRemotePlayBackBtn = findViewById(R.id.remoteplayback_play_btn);
        mRemotePlayBackProgressLy = findViewById(R.id.remoteplayback_progress_ly);
        mRemotePlayBackBeginTimeTv = findViewById(R.id.remoteplayback_begin_time_tv);
        mRemotePlayBackEndTimeTv = findViewById(R.id.remoteplayback_end_time_tv);
        mRemotePlayBackEndTimeTv.setText(formatCurrentTime(mDuration));
        mRemotePlayBackSeekBar = findViewById(R.id.remoteplayback_progress_seekbar);
        // Consuming every touch makes the seek bar display-only; only the timer ticks move it.
        View.OnTouchListener onSeekBarTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        mRemotePlayBackSeekBar.setOnTouchListener(onSeekBarTouchListener);
        // The seek bar counts whole seconds, one step per timer tick.
        mRemotePlayBackSeekBar.setMax(mDuration);

        CheckTextButton checkTextButton = (CheckTextButton) findViewById(R.id.fullscreen_button);
        setRemotePlayBackSvLayout();
        // Created after the layout is set up; onStart and onResume use it, so it must exist before
        // them.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, checkTextButton, null, false);

    }

    /**
     * Writes minutes and seconds as "mm:ss". For example, 7 gives "00:07" and 65 gives "01:05".
     * Zero or negative gives "00:00".
     */
    private String formatCurrentTime(long duration){
        if(duration <= 0){
            return "00:00";
        }

        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }

    /**
     * In portrait the landscape bar is always hidden, in landscape it toggles, and in both cases
     * the control strip toggles.
     */
    private void onRemotePlayBackSvClick() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mLandscapeTitleBar.setVisibility(View.GONE);
        } else {
            if (mLandscapeTitleBar.getVisibility() == View.GONE) {
                mLandscapeTitleBar.setVisibility(View.VISIBLE);
            } else {
                mLandscapeTitleBar.setVisibility(View.GONE);
            }
        }
        if (mRemotePlayBackControlLl.getVisibility() == View.VISIBLE) {
            mRemotePlayBackControlLl.setVisibility(View.GONE);
        } else {
            mRemotePlayBackControlLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after mOrientation has been updated, so the size and bars follow the new orientation.
     */
    private void onOrientationChanged() {
        setRemotePlayBackSvLayout();
        updateOperatorUI();
    }

    /**
     * Portrait leaves fullscreen and shows the normal title bar; landscape enters fullscreen and
     * shows the overlay bar. The control strip is made visible in both cases.
     */
    private void updateOperatorUI() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            mTitleBar.setVisibility(View.VISIBLE);
            mLandscapeTitleBar.setVisibility(View.GONE);
            mRemotePlayBackControlLl.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, false);
        } else {
            fullScreen(true);
            mTitleBar.setVisibility(View.GONE);
            mLandscapeTitleBar.setVisibility(View.VISIBLE);
            mRemotePlayBackControlLl.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In landscape, back only switches to portrait; from portrait it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            mScreenOrientationHelper.portrait();
        } else {
            finish();
        }
    }

    /**
     * mOrientation is set before the relayout, because setRemotePlayBackSvLayout and
     * updateOperatorUI read it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.remoteplayback_play_btn_rl) {
            // Taps are ignored until loading has finished, so the first tap cannot act while no
            // stream is ready.
            if (!mIsLoadComplete) {
                return;
            }
            LogX.e(TAG, "isPlaying | "+mVideoPlayView.isPlaying()+",isPause | "+mVideoPlayView.isPaused()+", isCallPlay |"+mVideoPlayView.isLoading());

            // While a clip is running the button toggles pause and resume; after completion it
            // resets the progress and replays from the start.
            if (!mIsPlayComplete) {
                if (!mVideoPlayView.isPaused()) {
                    mVideoPlayView.pause();
                    mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                } else {
                    mVideoPlayView.resume();
                    mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
                }
            } else {
                mRemotePlayBackBeginTimeTv.setText(formatCurrentTime(0));
                mRemotePlayBackSeekBar.setProgress(0);
                startPlayVideo();
                mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                mIsPlayComplete = false;
            }
        }
    }

    /**
     * Sends the mark-read request for the given event id; its result is not handled here.
     */
    private void markSingleRead(String playId){
        MarkReadEventServices markReadEventServices = new MarkReadEventServices();
        markReadEventServices.markRead(playId);
    }

    /**
     * Finds mPlayId in the shared alarm list and, before removing that entry, moves the fields to
     * the entry after it, wrapping to the start. For example, in a list of 3 with the current item
     * at index 2, nextIndex becomes 3 and wraps to 0. The next entry is read through the index
     * before the removal, while the list still has its old size.
     */
    private void removeCurrentPlayId(){
        if(null == WjaCacheSession.getInstance().alarmInfoList || WjaCacheSession.getInstance().alarmInfoList.isEmpty()){
            return;
        }
        if(TextUtils.isEmpty(mPlayId)){
            return;
        }

        int listSize = WjaCacheSession.getInstance().alarmInfoList.size();
        int nextIndex = -1;
        DiscoveryEventResponse.DataBean.PlayListBean removedAlarmInfo = null;
        for(int i = 0; i < listSize; i++){
            DiscoveryEventResponse.DataBean.PlayListBean alarmInfo = WjaCacheSession.getInstance().alarmInfoList.get(i);
            // A null entry ends the whole method, so nothing is removed and the fields stay as
            // they were.
            if(alarmInfo == null){
                return;
            }

            if(mPlayId.equals(alarmInfo.getId())){
                nextIndex = i + 1;
                removedAlarmInfo = alarmInfo;
                break;
            }
        }

        // When the deleted item is the only one, it is removed and no next item is loaded;
        // showNext then sees an empty list and finishes.
        if(listSize == 1){
            WjaCacheSession.getInstance().alarmInfoList.remove(removedAlarmInfo);
            return;
        }else{
            if(nextIndex < listSize){

            }else{
                // the removed item was the last one, so continue from the start
                nextIndex = 0;
            }
        }

        if(nextIndex > listSize - 1){
            return;
        }

        DiscoveryEventResponse.DataBean.PlayListBean nextPlayItem = WjaCacheSession.getInstance().alarmInfoList.get(nextIndex);
        if(nextPlayItem != null){
            mPlayUrl = nextPlayItem.getPlayUrl();
            mPlayId = nextPlayItem.getId();
            // Converted to seconds in the same way as in initData; showNext copies it into the end
            // label and the seek bar max.
            mDuration = nextPlayItem.getDuration()/1000;
            markSingleRead(nextPlayItem.getId());
        }

        // The next item is marked read locally as well as through the service, so the cached list
        // matches.
        WjaCacheSession.getInstance().alarmInfoList.get(nextIndex).setReadFlag(1);

        WjaCacheSession.getInstance().alarmInfoList.remove(removedAlarmInfo);
    }

    /**
     * Sizes the player to a 16:9 box from the screen width, for example 1080 px wide gives a
     * height of 607 (607.5 truncated), and centres it; the portrait area leaves out the navigation
     * bar height.
     */
    private void setRemotePlayBackSvLayout() {
        int videoWidth = mLocalInfo.getScreenWidth();
        int videoHeight = (int) (mLocalInfo.getScreenWidth() * 0.5625F);
        int width = mLocalInfo.getScreenWidth();
        int height;

        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            height = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight();
        } else {
            height = mLocalInfo.getScreenHeight();
        }

        RelativeLayout.LayoutParams layoutParams = WjaCameraUtils.getPlayViewLp(9 / 16D, mOrientation, videoWidth, videoHeight, width, height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        // -1 is RelativeLayout.TRUE, so the rule is switched on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mVideoPlayView.setLayoutParams(params);
    }

    /**
     * Called after a successful delete; it relies on removeCurrentPlayId having already loaded the
     * next item's URL and duration.
     */
    private void showNext(){
        if(null == WjaCacheSession.getInstance().alarmInfoList
                ||  WjaCacheSession.getInstance().alarmInfoList.isEmpty()){
            finish();
        }else{
            mRemotePlayBackBeginTimeTv.setText("00:00");
            mRemotePlayBackEndTimeTv.setText(formatCurrentTime(mDuration));
            mRemotePlayBackSeekBar.setMax(mDuration);
            stopTimer();
            mIsFirstHideLoading = true;
            mRemotePlayBackSeekBar.setProgress(0);
            startPlayVideo();
        }
    }

    private void stopRemotePlayBack() {
        if (mVideoPlayView != null) {
            mVideoPlayView.stopPlayback();
        }
    }

    /**
     * stopTimer runs first, so a second call never leaves two timers running. The first tick comes
     * after one second, then one follows each second.
     */
    private void startTimer(){
        stopTimer();
        mUpdateTimer = new Timer();
        mProgressTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks are skipped while the stream is paused or not playing, so the seconds
                // shown stop counting then.
                if (mVideoPlayView.isPlaying() && !mVideoPlayView.isPaused()) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = TAG_PROGRESS;
                        // The next value is the bar's current value plus one second, so the count
                        // follows how long playback has run rather than the stream position.
                        msg.obj = mRemotePlayBackSeekBar.getProgress()+1;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        };
        mUpdateTimer.schedule(mProgressTask, 1000, 1000);
    }


    /**
     * Cancels both the timer and the task and removes any progress messages still queued on the
     * handler, so no stale tick arrives after a restart.
     */
    private void stopTimer(){
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }

        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
