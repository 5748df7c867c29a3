/*
 * Plays one cloud-stored event video in a full-screen-capable player and lets the user delete that
 * event. onCreate reads the encrypted URL, duration, title and event keys from the Intent and
 * decrypts the URL, then builds the views and initialises the cloud player SDK. onResume starts
 * playback, with this activity as the status listener, and onStop stops it. Each status callback
 * updates mIsPlaying, the loading view and the play button, and posts the current position to
 * TimerHandler, which updates the time label and seek bar on the main thread. Deleting an event
 * posts a sticky EventPageRefrsh and closes the screen.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventPageRefrsh;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCamerEvenClearResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraEventTask;
import com.mivaro.biucamera.main.util.BiuCameraXXTeaUtils;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.biucamera.main.util.WjaLocalInfo;
import com.mivaro.biucamera.main.view.BiuCameraCheckTextButton;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.callback.IGetCloudPlayerStatusCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BiuCameraCloudEventVideoPlayActivity extends BiuCameraBaseActivity implements IGetCloudPlayerStatusCallBack {
    public BiuCameraCheckTextButton mFullscreenButton;
    //定义进度条Seekbar
    private SeekBar mRemotePlayBackSeekBar;
    //定义开始，结束时间数据
    private TextView mRemotePlayBackBeginTimeTv;
    private TextView mRemotePlayBackEndTimeTv;
    private RelativeLayout remoteplaybackPlayBtnRl;
    private ImageButton mRemotePlayBackBtn;//播放暂停按钮
    private LinearLayout mRemotePlayBackLoadingLy;//加载视图
    private LinearLayout mRemotePlayBackProgressLy;//进度视图

    private ImageButton mRemotePlayBackReplayBtn;//重播按钮
    private LinearLayout mRemotePlayBackControlLl;

    private ImageButton mRemotePlayBackLoadingPlayBtn;//加载视图播放按钮
    private TextView mRemotePlayBackTipTv;//提示文字

    private WjaLocalInfo mLocalInfo;
    /**
     * Kept in step with the real orientation by onConfigurationChanged and by changeSreen through
     * setScreenOrientation; onBackPressed and the layout code branch on it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT; //默认竖屏
    /**
     * Filled only on the first global layout pass; later passes keep the first visible frame.
     */
    private Rect mRemotePlayBackRect = null;
    private ImageView mVideoPlayView;//视频显示视图

    private View mTitleBar = null;
    private TextView mTitleTextView;
    private BiuCameraEventTask mBiuCameraEventTask;
    private static final String TAG = BiuCameraCloudEventVideoPlayActivity.class.getSimpleName();
    private String mTitle;
    /**
     * Set only from onGetCloudPlayerStatus, so a play or pause click does not change it until the
     * player reports its new status.
     */
    private boolean mIsPlaying;
    private String mPlayUrl;
    /**
     * Video length in whole seconds; it is both the seek bar maximum and the cap for progress
     * updates.
     */
    private int mDuration;
    private String mEventId;
    private String mRowKey;
    private int videoId;
    /**
     * Sent back inside EventPageRefrsh after a delete; defaults to 1 when the Intent lacks
     * "videoType".
     */
    private int mCurrentVideoTyep;
    private boolean mIsFirstHideLoading = true;
    private Handler mHandler;

    /**
     * Message.what value that TimerHandler treats as a progress update whose obj is the position
     * in seconds.
     */
    private static final int TAG_PROGRESS = 1;
    private FullScreenUtils fullScreenUtils;
    /**
     * True while changeSreen has put the screen in landscape; the title bar back button checks it
     * to decide between leaving full screen and closing.
     */
    private boolean isfull = false;

    public View.OnClickListener screenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeSreen();
        }
    };


    /**
     * <p>将秒数格式化为播放时间文案</p >
     */
    private String formatCurrentTime(long value) {
        // Formats seconds as mm:ss; zero or negative input gives "00:00".
        String progress = "00:00";
        if (value <= 0) {
            progress = "00:00";
        } else if (value < 10) {
            progress = "00:0";
            progress = progress + value;
        } else {
            // Minutes and seconds are each padded to two digits: 75 gives "01:15" and 605 gives
            // "10:05". Minutes are not wrapped into hours, so 3600 gives "60:00".
            progress = (value / 60 < 10 ? "0" : "") + value / 60 + (value % 60 < 10 ? ":0" : ":") + value % 60;
        }
        return progress;
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mPlayUrl = intent.getStringExtra("url");
                Log.e("事件url解密", "未解密url: " + mPlayUrl);
                LogX.e("事件url解密", "未解密url: " + mPlayUrl);
                // The raw URL is logged before decryption, then replaced by the XXTEA-decrypted
                // form that the player SDK receives.
                mPlayUrl = BiuCameraXXTeaUtils.biuCameraDecryptXXTea(mPlayUrl, BiuCameraXXTeaUtils.getBiucameraXxteaForEventVideoUrlPreKey());
                // "videoTime" holds milliseconds as a string, so "65000" becomes 65 seconds. A
                // missing or non-numeric value throws here, the catch prints it, and the fields
                // below stay unset.
                mDuration = (int) Math.ceil(Integer.parseInt(intent.getStringExtra("videoTime")) / 1000);
                mTitle = intent.getStringExtra("title");
                mEventId = intent.getStringExtra("eventId");
                mRowKey = intent.getStringExtra("rowKey");
                videoId = intent.getIntExtra("videoID", 0);
                mCurrentVideoTyep = intent.getIntExtra("videoType", 1);
            }
            // Screen metrics used by setRemotePlayBackSvLayout, so initData has to run before
            // initView.
            mLocalInfo = WjaCameraUtils.getRealScrean(this);

            // The handler runs on the main looper, so progress posted from onGetCloudPlayerStatus
            // is applied to views on the UI thread.
            if(mHandler == null) {
                mHandler = new TimerHandler(this, Looper.getMainLooper());
            }

            if (mBiuCameraEventTask == null) {
                mBiuCameraEventTask = new BiuCameraEventTask(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            setContentView(R.layout.activity_biucamera_event_cloud_play);

            //保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            mTitleBar = findViewById(R.id.title_bar);
            mTitleTextView = (TextView) findViewById(R.id.title);
            mTitleTextView.setText(mTitle);
            //监听回退按钮
            mTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isfull) {
                        onBackPressed();
                    } else {
                        stopRemotePlayBack();
                        finish();
                    }
                }
            });

            //监听删除按钮
            mTitleBar.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelDialog();
                }
            });
            RelativeLayout remoteplayback_page_ly = (RelativeLayout) findViewById(R.id.remoteplayback_page_ly);

            ViewTreeObserver vto = remoteplayback_page_ly.getViewTreeObserver();
            // The listener stays registered, but the null check means the display frame is read
            // only once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mRemotePlayBackRect == null) {
                        mRemotePlayBackRect = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(mRemotePlayBackRect);
                    }
                }
            });
            mVideoPlayView = (ImageView) findViewById(R.id.remoteplayback_sv);
            View.OnTouchListener mOnSvTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Any press on the video toggles the control bar; returning false leaves the
                    // event unconsumed.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        onRemotePlayBackSvClick();
                    }

                    return false;
                }
            };
            mVideoPlayView.setOnTouchListener(mOnSvTouchListener);
            mVideoPlayView.requestFocus();


            remoteplaybackPlayBtnRl = (RelativeLayout) findViewById(R.id.remoteplayback_play_btn_rl);
            // Clicks on the play area go to this activity's onClick, which handles play and pause.
            remoteplaybackPlayBtnRl.setOnClickListener(this);
            mRemotePlayBackLoadingLy = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
            mRemotePlayBackTipTv = (TextView) findViewById(R.id.remoteplayback_tip_tv);

            mRemotePlayBackReplayBtn = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
            mRemotePlayBackLoadingPlayBtn = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);
            mRemotePlayBackControlLl = (LinearLayout) findViewById(R.id.remoteplayback_control_ll);
            mRemotePlayBackBtn = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
            mRemotePlayBackProgressLy = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);

            mRemotePlayBackBeginTimeTv = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);//开始时间
            mRemotePlayBackEndTimeTv = (TextView) findViewById(R.id.remoteplayback_end_time_tv);//结束时间
            // The end label shows the full duration, for example 65 seconds as "01:05".
            mRemotePlayBackEndTimeTv.setText(formatCurrentTime(mDuration));

            //控制快进部分禁止触摸操作
            mRemotePlayBackSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);
            // Consuming every touch makes the seek bar display-only, so the user cannot drag to
            // seek.
            mRemotePlayBackSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The seek bar counts in seconds, matching the values TimerHandler passes to
            // setProgress.
            mRemotePlayBackSeekBar.setMax(mDuration);


            fullScreenUtils = new FullScreenUtils(this);
            fullScreenUtils.initScreenHelper(this);
            mFullscreenButton = (BiuCameraCheckTextButton) findViewById(R.id.fullscreen_button);

            mFullscreenButton.setOnClickListener(screenClick);
            // Needs mLocalInfo from initData and the video view found above.
            setRemotePlayBackSvLayout();

            // Paired with cloudPlayerUnInit in onDestroy; because onCreate runs first, the player
            // is initialised before onResume starts playback.
            BiuSdkManager.getInstance().cloudPlayerInit(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能描述：操作区视图显示、隐藏处理
     */
    private void onRemotePlayBackSvClick() {
        try {

            // Each call flips the control bar between shown and gone.
            if (mRemotePlayBackControlLl.getVisibility() == View.VISIBLE) {
                mRemotePlayBackControlLl.setVisibility(View.GONE);
            } else {
                mRemotePlayBackControlLl.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setPlayBtn(boolean isPlay) {
        // true shows the play icon, used while stopped or paused; false shows the pause icon, used
        // while playing.
        if (isPlay) {
            mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        } else {
            mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        }
    }

    /**
     * 设置远程播放sv布局
     */
    private void setRemotePlayBackSvLayout() {
        try {

            int screenwidth = mLocalInfo.getScreenWidth();
            int screenHeight;
            // In portrait the navigation bar height is taken off the usable height; landscape uses
            // the full screen height.
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                screenHeight = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight(); //竖屏时减去导航栏高度
            } else {
                screenHeight = mLocalInfo.getScreenHeight();
            }

            // 0.5625 is a 9:16 height-to-width ratio, so a 1080-pixel-wide screen passes a height
            // hint of 607 (1080 × 0.5625 = 607.5, truncated by the int cast).
            RelativeLayout.LayoutParams svLp = WjaCameraUtils.getPlayViewLp(0.5625,
                    mOrientation, mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 0.5625F), screenwidth, screenHeight);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(svLp.width, svLp.height);
            // -1 is the value of RelativeLayout.TRUE, so the video view is centred in its parent.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mVideoPlayView.setLayoutParams(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startPlayVideo() {
        try {
            // Skips playback when initView failed before the video view was found.
            if (mVideoPlayView != null) {
                mVideoPlayView.setVisibility(View.VISIBLE);
                // Passing this makes onGetCloudPlayerStatus receive the player's status changes.
                BiuSdkManager.getInstance().cloudPlayerStartPlay(mPlayUrl, mVideoPlayView, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRemotePlayBack() {
        try {
            BiuSdkManager.getInstance().cloudPlayerStopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新操作区
     */
    private void updateOperatorUI() {
        try {
            // The delete button is shown in both orientations; only the title text is hidden in
            // landscape.
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mTitleBar.findViewById(R.id.delete_tv).setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleBar.findViewById(R.id.delete_tv).setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏和半屏的切换
     */
    public void changeSreen() {
        try {
            // Switches orientation through FullScreenUtils and updates mOrientation at once with
            // setScreenOrientation instead of waiting for onConfigurationChanged, then swaps the
            // button icon.
            if (isfull) {
                LogX.e(TAG, "fullScreenUtils.setActivityPortrait();");
                // 竖屏
                fullScreenUtils.setActivityPortrait();
                setScreenOrientation(Configuration.ORIENTATION_PORTRAIT); //手动调用转竖屏所以这里直接设置
                isfull = false;
                mFullscreenButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_full_screen));
            } else {
                // 横屏
                LogX.e(TAG, " fullScreenUtils.setActivityLandscape();");
                fullScreenUtils.setActivityLandscape();
                setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE); //手动调用转横屏所以这里直接设置
                isfull = true;
                mFullscreenButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_cancel_full_screen));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 描述：删除列表
     */
    public void delTask() {
        try {
            // Deletes only when both keys are non-empty; each list carries the single event being
            // viewed.
            if( mRowKey.length() != 0 && mEventId.length() != 0){
                ArrayList<String> playbackTimeText = new ArrayList<>();
                ArrayList<String> rowKeyText = new ArrayList<>();
                playbackTimeText.clear();
                rowKeyText.clear();
                playbackTimeText.add(mEventId);
                rowKeyText.add(mRowKey);
                // The callback decides the outcome: failure only shows a toast, success refreshes
                // the list page and closes this screen.
                mBiuCameraEventTask.clearCameraData(playbackTimeText, rowKeyText, new BiuCamerEvenClearResultCallback() {
                    @Override
                    public void eventClearEorre(Object content) {
                        ToastUtil.showToast(mContext, "删除失败",Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void eventClearSuccess(Object content) {
                        ToastUtil.showToast(mContext, "删除成功",Toast.LENGTH_SHORT);
                        // Posted as sticky so that a subscriber registering after this screen
                        // finishes still receives the refresh for this video type.
                        EventBus.getDefault().postSticky(new EventPageRefrsh(mCurrentVideoTyep));
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void setScreenOrientation(int orientation) {
        // Records the orientation and refreshes the title bar without redoing the video layout.
        mOrientation = orientation;
        updateOperatorUI();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mOrientation is updated before onOrientationChanged so that the layout and title bar use
        // the new value.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 根据屏幕的方向，更新UI
     */
    private void onOrientationChanged() {
        setRemotePlayBackSvLayout();
        updateOperatorUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();

    }

    @Override
    public void onDestroy() {
        // Drops pending progress messages so that none reach the views after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Releases the player initialised in initView.
        BiuSdkManager.getInstance().cloudPlayerUnInit();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen instead of closing the activity.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeSreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {

        // Repeated taps within ClickUtils' fast-click window are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.remoteplayback_play_btn_rl) {
            //播放/暂停切换
            try {
                // Pausing switches to the play icon at once; mIsPlaying stays true until the
                // player reports its new status.
                if (mIsPlaying) {
                    LogX.e(TAG, "调用了暂停");
                    BiuSdkManager.getInstance().cloudPlayerPausePlay();
                    setPlayBtn(true);
                } else {
                    LogX.e(TAG, "state：" + BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus());
                    int currentStatus = BiuSdkManager.getInstance().cloudPlayerGetCurrentPlayerStatus();
                    // When not playing, the next action depends on the player status. -65535 and
                    // any status not listed reset the time label and seek bar and start the URL
                    // again from the beginning. 2 calls start without resetting the UI. 6 resumes
                    // from where playback stopped.
                    switch (currentStatus) {
                        case -65535:
                            LogX.e(TAG, "连接不成功从头播放");
                            mRemotePlayBackBeginTimeTv.setText(formatCurrentTime(0));
                            mRemotePlayBackSeekBar.setProgress(0);
                            startPlayVideo();
                            break;
                        case 2:
                            LogX.e(TAG, "停止了调用播放");
                            BiuSdkManager.getInstance().cloudPlayerStartPlay(mPlayUrl, mVideoPlayView, this);
                            break;
                        case 6:
                            LogX.e(TAG, "暂停了继续播放");
                            BiuSdkManager.getInstance().cloudPlayerResumePlay();
                            break;
                        default:
                            LogX.e(TAG, "其他状态下从头播放了");
                            mRemotePlayBackBeginTimeTv.setText(formatCurrentTime(0));
                            mRemotePlayBackSeekBar.setProgress(0);
                            startPlayVideo();
                            break;
                    }
                    // The pause icon is shown straight away, before the player confirms playback.
                    setPlayBtn(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading() {
        mRemotePlayBackLoadingLy.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mRemotePlayBackLoadingLy.setVisibility(View.GONE);
        // When playback is already running, the pause icon is shown as the loading overlay goes
        // away.
        if (mIsPlaying) {
            mRemotePlayBackBtn.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);	//显示暂停按钮
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first so that repeated onStart calls do not register twice;
        // unregistration happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is started on every resume, including a return after onStop stopped the player.
        startPlayVideo();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the player whenever the activity leaves the screen; onResume starts it again.
        BiuSdkManager.getInstance().cloudPlayerStopPlay();

    }

    @Override
    public void onGetCloudPlayerStatus(int status) {
        // Callbacks that arrive while the activity is finishing are ignored, so the views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        LogX.i(TAG, "播放器状态 state: " + status);
        // -65535 resets to a not-playing state with the play icon and returns before any progress
        // is read.
        if (status == -65535) {
            hideLoading();
            mIsPlaying = false;
            setPlayBtn(true);
            return;
        } else if (status == 5) {
            showLoading();
        } else if (status == 1) {
            LogX.e(TAG, "播放中");
            mIsPlaying = true;
            hideLoading();
            setPlayBtn(false);
        } else if (status == 2) {
            LogX.e(TAG, "播放停止");
            mIsPlaying = false;
        } else if (status == 3) {
            LogX.e(TAG, "连接失败");
            mIsPlaying = false;
        } else if (status == 6) {
            LogX.e(TAG, "播放暂停");
            mIsPlaying = false;
        }

        // The SDK position is in milliseconds and is turned into whole seconds, so 65400 gives 65.
        int progressNum = (int) Math.ceil(BiuSdkManager.getInstance().cloudPlayerGetPlayPosition()/1000);
        // Positions beyond the known duration are dropped so that the seek bar and label never
        // pass the end.
        if(progressNum>mDuration){
            return;
        }
        // Progress is posted only while playing; after status 2, 3 or 6, mIsPlaying is false and
        // the display stays where it was.
        if(mIsPlaying) {
            if(mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = TAG_PROGRESS;
                message.obj = progressNum;
                mHandler.sendMessage(message);
                LogX.i(TAG, "播放进度更新: " + progressNum);
            }
        }

    }

    public static class TimerHandler extends Handler {
        /**
         * The weak reference stops queued messages from keeping a destroyed activity alive;
         * handleMessage returns when it has been cleared.
         */
        private WeakReference<BiuCameraCloudEventVideoPlayActivity> weakReference;

        private TimerHandler(BiuCameraCloudEventVideoPlayActivity activity, Looper looper) {
            super(looper);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                BiuCameraCloudEventVideoPlayActivity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                if (msg.what == TAG_PROGRESS) {
                    if (msg.obj != null) {
                        int currentProgress = (Integer) msg.obj;
                        LogX.e(TAG, "当前： " + currentProgress + " 总： " + activity.mDuration);
                        // A second bound check, matching the one made before posting.
                        if (currentProgress > activity.mDuration) {
                            return;
                        }

                        //显示视频播放进度
                        activity.mRemotePlayBackBeginTimeTv.setText(activity.formatCurrentTime(currentProgress));
                        activity.mRemotePlayBackSeekBar.setProgress(currentProgress);
                        LogX.e(TAG, "设置了进度" + currentProgress);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>提示删除视频dialog</p >
     */
    public void showDelDialog() {
        try {
            // The two callbacks follow the button order: "取消" does nothing and "确定" runs delTask.
            CommonDialog.showDialog(getActivity()
                    , "确定删除录像?", "", ""
                    , "取消", "确定"
                    , new DialogInterface() {
                        // Cancelling only closes the dialog; nothing is deleted.
                        @Override
                        public void invoke(Object... args) {
                        }
                    }
                    , new DialogInterface() {
                        @Override
                        public void invoke(Object... args) {
                            delTask();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
