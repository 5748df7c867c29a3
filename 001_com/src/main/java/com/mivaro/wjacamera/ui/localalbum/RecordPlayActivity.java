/*
 * Plays one local video file, with a portrait layout and a full-screen landscape layout. The video
 * comes from a parcelable "albumBean" or, if there is none, a "filePath" string. Rotation changes
 * come through onConfigurationChanged. That handler stores the orientation, then resizes the video
 * view and toggles the title bars and window flags. Sensor rotation is turned on only once the
 * video is prepared. Deleting either returns the bean to the caller or removes the file directly.
 */
package com.mivaro.wjacamera.ui.localalbum;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaLocalInfo;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.videoview.MediaController;
import com.mivaro.wjacamera.view.videoview.VideoView;

/**
 * 本地录像播放页面
 *
 */

public class RecordPlayActivity extends RootActivity {

    /**
     * Starts as portrait and changes only in onConfigurationChanged; the layout, controller
     * callbacks and title bars all read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    private ScreenOrientationHelper mScreenOrientationHelper;

    private View mLoadingView;
    private View mTitleBar;
    private View mLandscapeTitleBar; // 横屏标题栏
    private View mStartPlayView;
    private View mDeleteView;

    private VideoView mVideoView;
    private MediaController mMediaController;

    private WjaLocalAlbumBean mAlbumBean;
    private WjaLocalInfo mLocalInfo;
    private String mLocalRecordFile;

    /**
     * In landscape, Back first rotates back to portrait; only a Back press in portrait closes the
     * page.
     */
    @Override
    public void onBackPressed() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            mScreenOrientationHelper.portrait();
        } else {
            // Turns off sensor rotation before finishing, so the page is not rotated while it
            // closes.
            mScreenOrientationHelper.disableSensorOrientation();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stored before the re-layout, because setRemotePlayBackSvLayout and updateOperatorUI read
        // mOrientation.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_localalbum_video_play);
        // Keeps the screen awake while the page plays video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the navigation bar again, which undoes the hiding done for portrait in
        // updateOperatorUI.
        WjaCameraUtils.setNavigationBarVisibility(this, true);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((mVideoView != null) && !mVideoView.isPlaying()) {
            mVideoView.resume();
        }
    }

    /**
     * true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false clears both.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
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

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing; initView prefers the bean's path, and the delete
            // handler picks its branch in the same way.
            mAlbumBean = intent.getParcelableExtra("albumBean");
            mLocalRecordFile = intent.getStringExtra("filePath");
        }

        // Screen size and navigation bar height, used later to size the video view.
        mLocalInfo = WjaCameraUtils.getRealScrean(this);
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mLoadingView = findViewById(R.id.play_loading_iv);
        mStartPlayView = findViewById(R.id.record_play_loading_play_btn);
        mDeleteView = findViewById(R.id.delete_tv);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLandscapeTitleBar = findViewById(R.id.pb_notlist_title_bar_landscape);
        mLandscapeTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The bean takes precedence; mLocalRecordFile is used only when no bean was passed.
        if (mAlbumBean != null) {
            mVideoView.setVideoPath(mAlbumBean.getPath());//视频文件
        } else {
            mVideoView.setVideoPath(mLocalRecordFile);//视频文件
        }
        mMediaController = (MediaController) findViewById(R.id.mediaController);
        mVideoView.setMediaController(mMediaController);
        // The helper is given the controller's full-screen button; rotation stays off until
        // enableSensorOrientation runs in onPrepared.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mMediaController.getFullScreenButton(), null, false);
    }

    /**
     * 在监听器中调用进行布局的改变及控件摆放位置的改变
     */
    private void onOrientationChanged() {
        // 调整布局
        setRemotePlayBackSvLayout();
        // 调整UI
        updateOperatorUI();
    }

    /**
     * 播放器监听
     */
    private void setListener() {

        //视频播放完成的监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, rewinds to the start and shows the play button, so one tap
                // replays the video.
                mVideoView.seekTo(0);
                mStartPlayView.setVisibility(View.VISIBLE);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() { //错误监听

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returns false, reporting the error as not handled here.
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
                mLoadingView.setVisibility(View.GONE);
                mStartPlayView.setVisibility(View.GONE);
                // Rotation is allowed only once playback has begun, so the page cannot switch to
                // landscape while the video is still loading.
                mScreenOrientationHelper.enableSensorOrientation();
                mMediaController.show();
            }
        });
        mMediaController.setOnControlListener(new MediaController.OnControlListener() {
            @Override
            public void onPauseResume() {
                // Checked after the controller toggles play or pause: the big play button appears
                // only while paused.
                if (mVideoView.isPlaying()) {
                    mStartPlayView.setVisibility(View.GONE);
                } else {
                    mStartPlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideController() {
                // In landscape, the landscape title bar hides and shows together with the
                // controller; in portrait, the normal title bar stays visible.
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
            public void onClick(View v) {
                mStartPlayView.setVisibility(View.GONE);
                mVideoView.start();
                mMediaController.show();
            }
        });

        /**
         * 删除视频
         */
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first callback (cancel) does nothing; only the second, delete, acts.
                CommonDialog.showDialog(getActivity(), getResources().getString(R.string.wja_confirm_delete_video), "", "", "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                        // For a bean, nothing is deleted here: the bean goes back under
                        // "delete_album" with RESULT_OK, and the page closes.
                        if (mAlbumBean != null) {
                            Intent intent = new Intent();
                            intent.putExtra("delete_album", mAlbumBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Without a bean, the file is deleted directly; if that fails, a toast
                            // is shown and the page stays open.
                            if (FileHelper.deleteFile(mLocalRecordFile)) {
                                WjaToastUtil.showToastShort("删除成功");
                                finish();
                            } else {
                                WjaToastUtil.showToastShort("删除失败,请稍后重试");
                            }
                        }
                    }

                });


            }
        });
    }


    /**
     * 设置remoteplayback view的宽高
     * 根据屏幕宽高和固定的16:9比例计算
     */
    private void setRemotePlayBackSvLayout() {

        // 0.5625 is 9/16, the height-to-width ratio of a 16:9 frame.
        double ratio = 0.5625;
        int SurfaceViewContainerWidth = mLocalInfo.getScreenWidth();
        // In portrait, the navigation bar height is taken off the usable height; in landscape, the
        // full screen height is used.
        int SurfaceViewContainerHeight = mOrientation == Configuration.ORIENTATION_PORTRAIT ? mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight() : mLocalInfo.getScreenHeight();

        int maxWidth = mLocalInfo.getScreenWidth();
        // The cap is the full screen width with a 16:9 height; for example, a width of 1080 gives
        // (int) 607.5 = 607.
        int maxHeight = (int) (mLocalInfo.getScreenWidth() * 0.5625F);
        RelativeLayout.LayoutParams lp = WjaCameraUtils.getPlayViewLp(ratio, mOrientation, maxWidth,
                maxHeight, SurfaceViewContainerWidth, SurfaceViewContainerHeight);
        // Only the computed width and height are kept, placed in new params that center the view
        // in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp.width, lp.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(params);
    }


    /**
     * 调整UI
     * 1.全屏模式下隐藏navigationbar
     * 2.隐藏标题栏
     */
    private void updateOperatorUI() {
        // Portrait leaves full screen and shows the normal title bar; landscape enters full screen
        // and shows the landscape title bar.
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
        // Shows the controller after each switch, which in landscape also makes showController
        // show the landscape title bar.
        mMediaController.show();
    }


}
