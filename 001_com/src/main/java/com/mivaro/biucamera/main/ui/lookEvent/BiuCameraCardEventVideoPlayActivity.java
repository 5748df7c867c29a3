/*
 * Plays one SD card recording, passed in the intent as a serialized TVideoFile, through
 * BiuSdkManager's card playback calls, which draw into mIvPlayback. onCreate reads the file and
 * builds the views, then initialises playback only when a file was given. PlaybackListener
 * callbacks drive the loading view, seek bar, time labels and end-of-play state. mIsPlay tracks
 * whether start or pause was last requested, and mOrientation holds 1 for portrait and 2 for
 * landscape; the back key and the fullscreen toggle both read it. The lifecycle hooks pause
 * playback in onPause, call startPlay in onResume, and stop then uninitialise playback in
 * onDestroy.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Player.Source.TVideoFile;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.biucamera.main.util.WjaLocalInfo;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.garlaza.BiuSdkManager;
import com.garlaza.playback.PlaybackListener;
import com.garlaza.utils.ScreenUtil;

/**
 * <功能详细描述>sd卡录像视频播放
 */

public class BiuCameraCardEventVideoPlayActivity extends BiuCameraBaseActivity implements View.OnClickListener {
    private RelativeLayout mRlContainer;
    private ImageButton mBtBack;
    private TextView mTitleView;
    private ImageView mIvPlayback;
    private ImageButton mIbStartPlay;
    private ImageButton mIbPause;
    private ImageView mIvFullscreen;
    private RelativeLayout mHeaderView;
    private TextView mTvCurrentTime;
    private TextView mTvEndTime;
    private SeekBar mSbControllerProgress;

    private WjaLocalInfo mLocalInfo;
    private FullScreenUtils mFullScreenUtils;
    /**
     * Only setPortrait and setLandscape change this value, and uiUpdata chooses its layout from
     * it.
     */
    private int mOrientation = 1;
    /**
     * 默认为暂停播放状态
     */
    private boolean mIsPlay = false;
    private LinearLayout mLlLoadingView;//缓冲
    private ImageButton mBtReplay;
    private int mTotalTime;
    private static final int UPDATA_UI_TO_SEEKBAR = 101;
    private static final int UPDATA_UI_TO_LOADING = 102;
    private int mCurrentTime;
    private TVideoFile mTVideoFile;
    private String mCurrentTimeStr;
    private String mEndTImeStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_event_card_play);
        // Order matters here. initView uses mTVideoFile for the title, so the intent must be read
        // first, and playback init needs the views that initView finds.
        initIntent();
        initView();
        if (mTVideoFile != null) {
            getInitPlayBack();//初始化播放策略
        }
    }

    private void initIntent() {
        // A missing extra leaves mTVideoFile null. In that case the title stays unset and playback
        // is never initialised.
        mTVideoFile = (TVideoFile) this.getIntent().getSerializableExtra("TVideoFile");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRlContainer = (RelativeLayout) findViewById(R.id.biucamera_rl_container);
        mBtBack = (ImageButton) findViewById(R.id.btn_left);
        mTitleView = (TextView) findViewById(R.id.title);
        mIvPlayback = (ImageView) findViewById(R.id.biucamera_iv_playback);
        mIbStartPlay = (ImageButton) findViewById(R.id.record_play_loading_play_btn);
        mIbPause = (ImageButton) findViewById(R.id.biu_ib_pause);
        mIvFullscreen = (ImageView) findViewById(R.id.biu_iv_fullscreenButton);
        mHeaderView = (RelativeLayout) findViewById(R.id.serviceheader);
        mTvCurrentTime = (TextView) findViewById(R.id.biu_tv_time_current);
        mSbControllerProgress = (SeekBar) findViewById(R.id.biu_sb_mediacontroller_progress);
        mTvEndTime = (TextView) findViewById(R.id.biu_tv_endtime);

        mLlLoadingView = (LinearLayout) findViewById(R.id.cardplayback_loading_ll);
        mBtReplay = (ImageButton) findViewById(R.id.card_replay_btn);

        // The pause button starts unselected with the play drawable, which matches mIsPlay
        // starting as false.
        mIbPause.setSelected(false);
        mIbPause.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        mLocalInfo = WjaCameraUtils.getRealScrean(this);

        mBtBack.setOnClickListener(this);
        // Posting defers this log until the view has been through layout, so the logged value is
        // its measured height.
        mIvPlayback.post(new Runnable() {
            @Override
            public void run() {
                LogX.i("AA","不切换高度"+mIvPlayback.getMeasuredHeight());
            }
        });

        if(mTVideoFile!=null){
            // The (int) cast applies to nFileType alone, before string concatenation. For example,
            // a type of 2 becomes "2" and maps to the alarm event label.
            mTitleView.setText(getFileType((int) mTVideoFile.nFileType+""));
        }

        // The seek bar maximum comes from onVideoLen, so progress is measured in the same units as
        // the length the SDK reports.
        mSbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Nonzero progress from a user drag is sent to cardPlayBackForward while connected.
                // Zero is ignored.
                if(progress != 0 && fromUser) {
                    if (isConnected()) {
                        BiuSdkManager.getInstance().cardPlayBackForward(progress);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (mFullScreenUtils == null) {
            mFullScreenUtils = new FullScreenUtils(this);
        }
    }

    /**
     * Each code is checked separately, and any unmatched code, such as 0 or 5, gives an empty
     * title.
     */
    private String getFileType(String fileType) {
        String fileTypeName = "";
        if (fileType.equals("1")) {
            fileTypeName = "定时录像";
        }
        if (fileType.equals("2")) {
            fileTypeName = "告警事件";
        }
        if (fileType.equals("3")) {
            fileTypeName = "手动录像";
        }
        if (fileType.equals("4")) {
            fileTypeName = "巡航";
        }
        if (fileType.equals("8")) {
            fileTypeName = "巡航录像";
        }
        return fileTypeName;
    }

    /**
     * 视图竖屏
     */
    private void setPortrait() {
        mIvFullscreen.setImageResource(R.drawable.icon_full_screen);
        mFullScreenUtils.setActivityPortrait();
        ToastUtil.showToast(mContext,"设置竖屏",0);
        mHeaderView.setVisibility(View.VISIBLE);
        // The orientation must be set before uiUpdata runs, because uiUpdata picks the portrait
        // layout from it.
        mOrientation = 1;
        uiUpdata();
    }

    /**
     * 初始化播放策略
     */
    public void getInitPlayBack() {
        // Without a connection only a tip is shown and no listener is registered, so the seek bar,
        // time labels and loading view never receive updates.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().cardPlayBackInit(mContext,mIvPlayback, mTVideoFile, new PlaybackListener() {
            @Override
            public void onState(int state, String msg) {
                try {
                    // State 1 only hides the loading view. State 5 hides it and then calls
                    // setStartPlayView, which sends a start and shows the loading view again until
                    // a later state 1 or 5 arrives. UI work is posted with runOnUiThread.
                    if(state==1){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLlLoadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                    if(state==5){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLlLoadingView.setVisibility(View.GONE);
                                setStartPlayView();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoLen(int len) {
                try {
                    mSbControllerProgress.setMax(len);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayProgress(int currentTime, String currentTimeStr, int fileAllTime, String fileAllTimeString) {
                try {
                    // Values are stored in fields first, and the posted runnable reads them when
                    // it runs, so it shows the latest progress received. The animated setProgress
                    // overload exists only from API 24, so older devices move the bar without
                    // animation.
                    mCurrentTimeStr = currentTimeStr;
                    mEndTImeStr = fileAllTimeString;
                    mCurrentTime = currentTime;
                    LogX.e("AAAA","------------------"+"currentTime=" + currentTime + "---currentTimeString="+ currentTimeStr+"fileAllTime="+fileAllTime+"fileAllTimeString="+fileAllTimeString);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvCurrentTime.setText(mCurrentTimeStr);
                            mTvEndTime.setText(mEndTImeStr);
                            if (Build.VERSION.SDK_INT >= 24) {
                                mSbControllerProgress.setProgress(mCurrentTime, true);
                            } else {
                                mSbControllerProgress.setProgress(mCurrentTime);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayOver() {
                // Reaching the end of the file resets the screen to the stopped state;
                // setEndPlayView posts its own UI work.
                setEndPlayView();
            }
        });
    }

    public void onCheckTextClick(View view) {
        if (mOrientation == 1) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    @Override
    public void onClick(View v) {
        // Back stops playback and finishes the activity. Every click, including this one, is then
        // passed on to the base class.
        if (v.getId() == R.id.btn_left) {
            setEndPlayView();
            finish();
        }
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and then uninitialised before the base class teardown runs.
        BiuSdkManager.getInstance().cardPlayBackStop();
        BiuSdkManager.getInstance().cardPlayBackUnInit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only returns to portrait and consumes the key. In portrait it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mOrientation == 2) {
                setPortrait();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Unlike setPausePlayView, this pause does not check the connection and leaves mIsPlay and
        // the buttons unchanged.
        BiuSdkManager.getInstance().cardPlayBackPause();
        super.onPause();
    }

    public void onPauseClick(View v) {
        // This toggles on mIsPlay: while playing it pauses, and otherwise it starts.
        if (mIsPlay) {
            setPausePlayView();
        } else {
            setStartPlayView();
        }
    }

    @Override
    public void onResume() {
        // Resume calls startPlay rather than cardPlayBackStart, and leaves mIsPlay and the buttons
        // as they were.
        BiuSdkManager.getInstance().startPlay();
        super.onResume();
    }

    public void onStartClick(View v) {
        // Nothing happens while already playing, so repeated taps send no extra start.
        if (!mIsPlay) {
            setStartPlayView();
        }
    }

    /**
     * 设置播放结束视图
     */
    public void setEndPlayView() {
        try{
            // The flag and the stop come first. The second block below runs even if stopping
            // throws, so the start overlay, play drawable and play description are always
            // restored.
            mIsPlay = false;
            BiuSdkManager.getInstance().cardPlayBackStop();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIbStartPlay.setVisibility(View.VISIBLE);
                    mIbPause.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        mIsPlay = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIbStartPlay.setVisibility(View.VISIBLE);
                mIbPause.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                mIbPause.setContentDescription(getString(R.string.biucamera_album_play));
            }
        });
    }

    /**
     * 视图横屏
     */
    public void setLandscape() {
        mIvFullscreen.setImageResource(R.drawable.icon_cancel_full_screen);
        // Hiding the header is left to uiUpdata, which reads the orientation set here.
        mFullScreenUtils.setActivityLandscape();
        ToastUtil.showToast(mContext,"设置横屏",0);
        mOrientation = 2;
        uiUpdata();
    }

    /**
     * 设置暂停播放视图
     */
    public void setPausePlayView() {
        // The flag and the buttons change even when disconnected; only the SDK pause needs a
        // connection.
        mIsPlay = false;
        if (isConnected()) {
            BiuSdkManager.getInstance().cardPlayBackPause();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIbPause.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
                mIbStartPlay.setVisibility(View.VISIBLE);
                mIbPause.setContentDescription(getString(R.string.biucamera_album_play));
                mIbPause.setSelected(false);
            }
        });
    }

    /**
     * 设置开始播放视图
     */
    public void setStartPlayView() {
        // The flag and the buttons change even without a connection. The loading view shown here
        // is hidden again by a later state 1 or 5 callback.
        mIsPlay = true;

        if (isConnected()) {
            BiuSdkManager.getInstance().cardPlayBackStart();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIbStartPlay.setVisibility(View.INVISIBLE);
                mIbPause.setSelected(true);
                mIbPause.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
                mIbPause.setContentDescription(getString(R.string.pause));
                mLlLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void startAnim(float moveFrom,float moveTo){
        ObjectAnimator objectAnimator = new ObjectAnimator();
        // Moves the playback view vertically from moveFrom to moveTo over 1 ms with linear timing,
        // which amounts to an immediate jump.
        objectAnimator = ObjectAnimator.ofFloat(mIvPlayback,"translationY",moveFrom,moveTo);
        objectAnimator.setDuration(1);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }


    public void uiUpdata(){
        // Landscape hides the header and makes both the container and the playback view fill their
        // parents.
        if (mOrientation == 2) {
            mHeaderView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlContainer.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mRlContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) mIvPlayback.getLayoutParams();
            imageLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            imageLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIvPlayback.setLayoutParams(imageLayoutParams);

        } else {
            // Portrait shows the header and gives the container a fixed 230 dp height, centred in
            // its parent. The playback view's params are updated in a posted runnable, after this
            // call returns, and the log then records its measured height.
            mHeaderView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlContainer.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtil.dp2Px(this, 230);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlContainer.setLayoutParams(layoutParams);
            mRlContainer.setGravity(Gravity.CENTER);


            mIvPlayback.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvPlayback.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mIvPlayback.setLayoutParams(layoutParams);
                    LogX.i("AA","切换后高度"+mIvPlayback.getMeasuredHeight());
                }
            });
        }
    }
}
