/*
 * Plays one local video in a VideoView, taking its path from a WjaLocalAlbumBean extra or, when
 * that is absent, from a plain file-path extra. Playback starts by itself once the player is
 * prepared; a start button reappears on completion or pause and restarts it. Configuration changes
 * record the new orientation, resize the video view and swap the portrait and landscape title
 * bars. The back key and the fullscreen button switch orientation through FullScreenUtils.
 * Deleting a bean-backed video is handed back to the caller as a result, while a bare file path is
 * deleted here.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.home.FullScreenUtils;
import com.mivaro.wjacamera.view.videoview.MediaController;
import com.mivaro.wjacamera.view.videoview.VideoView;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.biucamera.main.util.WjaLocalInfo;
import com.mivaro.biucamera.main.view.BiuCameraCheckTextButton;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

public class RecordPlayActivity extends BiuCameraBaseActivity implements View.OnClickListener {
    private VideoView mVideoView;
    private View mLoadingView;
    private View mStartPlayView/*记录播放按钮*/, mDeleteView;
    /**
     * Screen and navigation bar sizes, read once in initData and used for every relayout.
     */
    private WjaLocalInfo mLocalInfo;
    private MediaController mMediaController;
    private View mTitleBar;
    private View mLandscapeTitleBar;

    /**
     * When present, this bean takes priority over mLocalRecordFile for playback and also decides
     * how delete works.
     */
    private WjaLocalAlbumBean mAlbumBean;
    private String mLocalRecordFile;
    /**
     * Starts as portrait and changes only in onConfigurationChanged; the landscape title-bar logic
     * and the fullscreen toggle both read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;//屏幕方向
    //全屏按钮
    public View fullscreenButton;
    private FullScreenUtils fullScreenUtils;//屏幕方向切换工具

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_localalbum_video_play);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        initData();
        initView();
        setListener();
    }

    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mAlbumBean = mIntent.getParcelableExtra("albumBean");
            // Either extra may be missing; initView falls back from the bean to this path.
            mLocalRecordFile = mIntent.getStringExtra("filePath");
        }
        mLocalInfo = WjaCameraUtils.getRealScrean(this);

        fullScreenUtils = new FullScreenUtils(this);
        fullScreenUtils.initScreenHelper(this);
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mLoadingView = findViewById(R.id.play_loading_iv);
        mStartPlayView = findViewById(R.id.record_play_loading_play_btn);
        mDeleteView = findViewById(R.id.delete_tv);
        mTitleBar = findViewById(R.id.title_bar);
        // Both title bars hold a back view with the same id, so one id finds each one. Both route
        // to onBackPressed and get its orientation-aware behavior.
        int mAlbumId = R.id.btn_left;
        View backBtn = mTitleBar.findViewById(mAlbumId);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mLandscapeTitleBar = findViewById(R.id.pb_notlist_title_bar_landscape);
        backBtn = mLandscapeTitleBar.findViewById(mAlbumId);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        // The bean's path wins; mLocalRecordFile is used only when there is no bean.
        if (mAlbumBean != null) {
            mVideoView.setVideoPath(mAlbumBean.getPath());
        } else {
            mVideoView.setVideoPath(mLocalRecordFile);
        }
        mMediaController = (MediaController) findViewById(R.id.mediaController);
        mVideoView.setMediaController(mMediaController);
        // The fullscreen button comes from the media controller, so setListener must run after
        // this line or it would touch a null field.
        fullscreenButton = mMediaController.getFullScreenButton();
    }

    private void onOrientationChanged() {
        // The resize comes before updateOperatorUI, which then shows the controller over the new
        // layout.
        setRemotePlayBackSvLayout();
        updateOperatorUI();
    }

    private void setListener() {
        fullscreenButton.setOnClickListener(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start and shows the start button, so a tap replays from the
                // beginning.
                mVideoView.seekTo(0);
                mStartPlayView.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback as soon as the file is ready, then hides the loading and start
                // views.
                mVideoView.start();
                mLoadingView.setVisibility(View.GONE);
                mStartPlayView.setVisibility(View.GONE);
                mMediaController.show();
            }
        });
        mMediaController.setOnControlListener(new MediaController.OnControlListener() {

            @Override
            public void onPauseResume() {
                // After a pause or resume, the start button shows only while the video is not
                // playing.
                if (mVideoView.isPlaying()) {
                    mStartPlayView.setVisibility(View.GONE);
                } else {
                    mStartPlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideController() {
                // Only in landscape does the landscape title bar follow the controller's
                // visibility; in portrait it is left as it is.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLandscapeTitleBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void showController() {
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLandscapeTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mStartPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStartPlayView.setVisibility(View.GONE);
                mVideoView.start();
                mMediaController.show();
            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.showDialog(getActivity(),
                        getResources().getString(R.string.wja_confirm_delete_video),
                        "", "",
                        "取消",
                        "删除",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        },
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                // A bean-backed video is not deleted here. It is returned under
                                // "delete_album" with RESULT_OK so the album screen can delete it
                                // and drop it from its list.
                                if (mAlbumBean != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("delete_album", mAlbumBean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {//本地录像
                                    // Without a bean, the file at mLocalRecordFile is deleted
                                    // directly. The screen closes only on success and stays open
                                    // on failure so the user can try again.
                                    if (FileHelper.deleteFile(mLocalRecordFile)) {
                                        TipToast.tip("删除成功");
                                        finish();
                                    } else {
                                        TipToast.tip("删除失败,请稍后重试");
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void setRemotePlayBackSvLayout() {
        // Portrait height excludes the navigation bar, while landscape uses the full height. The
        // base size is width by width*0.5625, e.g. 1080 by 607.
        int deviceWigth = mLocalInfo.getScreenWidth();
        int deviceHeight = mOrientation == Configuration.ORIENTATION_PORTRAIT ? mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();
        RelativeLayout.LayoutParams mVideoViewLp = WjaCameraUtils.getPlayViewLp(0.5625, mOrientation, mLocalInfo.getScreenWidth(), (int) (mLocalInfo.getScreenWidth() * 0.5625f), deviceWigth, deviceHeight);
        // Only the width and height of the computed params are kept; fresh params center the view
        // in its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mVideoViewLp.width, mVideoViewLp.height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is stored before onOrientationChanged, which reads it for the layout and
        // the choice of bar.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    private void updateOperatorUI() {
        // Portrait leaves fullscreen and shows the normal title bar, while landscape goes
        // fullscreen with the landscape bar. The navigation-bar call takes false in portrait and
        // true in landscape.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            mTitleBar.setVisibility(View.VISIBLE);
            mLandscapeTitleBar.setVisibility(View.GONE);
            WjaCameraUtils.setNavigationBarVisibility(this, false);
        } else {
            fullScreen(true);
            mTitleBar.setVisibility(View.GONE);
            mLandscapeTitleBar.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, true);
        }
        // The controller is shown in both cases, so the new layout starts with its controls
        // visible.
        mMediaController.show();
    }

    @Override
    public void onBackPressed() {
        // 横屏中点击返回键，切换到竖屏；
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Reads the current resource configuration rather than mOrientation.
            fullScreenUtils.setActivityPortrait();
        } else {
            // 竖屏中，点击返回键，关闭界面；
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ctbfullscreenButton) {
            // Toggles relative to mOrientation: landscape goes to portrait, and anything else goes
            // to landscape.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreenUtils.setActivityPortrait();
            } else {
                fullScreenUtils.setActivityLandscape();
            }
        }
    }

    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // FLAG_FULLSCREEN is set through the window attributes and FLAG_LAYOUT_NO_LIMITS is
            // added with it; the else branch clears both, so the two branches undo each other.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WjaCameraUtils.setNavigationBarVisibility(this, true);
        if (mVideoView != null) {
            // Stops playback and nulls the view, so the null checks in onResume and onPause skip
            // it.
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mVideoView) {
            // Resumes only when the video is not already playing.
            if(!mVideoView.isPlaying()) {
                mVideoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mVideoView) {
            // Pauses only when the VideoView reports that it can.
            if(mVideoView.canPause()) {
                mVideoView.pause();
            }
        }
    }
}
