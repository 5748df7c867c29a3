/*
 * Plays one local video recording, taking the source from an AlbumBean extra (resolved under
 * Constants.ALBUM_DIR) when present, or otherwise from a raw file path extra. onCreate reads the
 * extras and stores the screen size in the shared LocalInfo, then builds the views and attaches
 * the listeners. Playback starts only when the VideoView reports it is prepared, and sensor-driven
 * rotation is switched on at that point too. Each rotation arrives through onConfigurationChanged,
 * which stores the orientation that the layout code and the controller show/hide callbacks read.
 * Delete either broadcasts the album entry to ShowBigImageActivity or removes the file directly,
 * and then closes the screen.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.wjacamera.helper.ScreenOrientationHelper;
import com.mivaro.smarthome.ezcamera.util.Constants;
import com.mivaro.smarthome.ezcamera.util.EZUtils;
import com.mivaro.wjacamera.view.videoview.MediaController;
import com.mivaro.wjacamera.view.videoview.VideoView;
import com.mivaro.smarthome.utils.FileHelper;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

/**
 * 本地录像播放界面
 */
public class RecordPlayActivity extends RootActivity {
	/** 视频播放控件videoView */
	private VideoView mVideoView;
	/** 视频播放控制器mediaController */
	private MediaController mMediaController;
	/** video文件地址 */
	private String mLocalRecordFile;
	/** 视频长宽比 */
	private float mRealRatio = 0.5625f;
	/** 屏幕方向 */
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	/** 本地信息 */
	private LocalInfo mLocalInfo;
	/** 播放加载界面 */
	private View mLoadingView;
	/** 手机屏幕方向感应帮助类 */
	private ScreenOrientationHelper mScreenOrientationHelper;
	/** 开始播放封面 */
	private View mStartPlayView;
	/** 竖屏和横屏的TitleBar */
	private View mTitleBar, mLandscapeTitleBar;
	/** 相册Bean */
	private AlbumBean mAlbumBean;
	/** 删除按钮 */
	private View mDeleteView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_local_record);
		// Keeps the display awake for the whole time this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

		// initData must run first, because initView chooses the video path from the extras it
		// reads. setListener in turn needs the views that initView finds.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		// Either extra may be missing; when albumBean is present it takes priority over filePath
		// in initView.
		mLocalRecordFile = getIntent().getStringExtra("filePath");
		mAlbumBean = getIntent().getParcelableExtra("albumBean");
		mLocalInfo = LocalInfo.getInstance();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen size is captured once here, in the orientation of that moment.
		// setRemotePlayBackSvLayout reads it back later through LocalInfo.
		mLocalInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
		// The navigation bar height is taken as a fixed 25dp rounded up, e.g. density 3.0 gives 75
		// px. It is subtracted from the available height only in portrait.
		mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));
	}

	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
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
		mLandscapeTitleBar.setBackground(getResources().getDrawable(R.color.dark_bg_70p));
		mLandscapeTitleBar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// An album entry stores a path relative to the album directory, while filePath is passed
		// to the VideoView unchanged.
		if (mAlbumBean != null) {
			mVideoView.setVideoPath(Constants.ALBUM_DIR + mAlbumBean.getPath());
		} else {
			mVideoView.setVideoPath(mLocalRecordFile);
		}
		// 控制栏
		mMediaController = (MediaController) findViewById(R.id.media_controller);
		// 设置控制栏
		mVideoView.setMediaController(mMediaController);

		// Ties the controller's full-screen button to rotation. Sensor rotation is not enabled
		// here but only later, in onPrepared.
		mScreenOrientationHelper = new ScreenOrientationHelper(this, mMediaController.getFullScreenButton(), null);
	}

	private void setListener() {
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the video rewinds to the start and the play cover is shown again,
				// so a later tap on the cover replays from the beginning.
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
				// Playback starts automatically once the media is ready. The loading view is
				// hidden at the same time, and rotation by the sensor begins only from this point.
				mVideoView.start();
				mLoadingView.setVisibility(View.GONE);
				mScreenOrientationHelper.enableSensorOrientation();
				mMediaController.show();
			}
		});
		mMediaController.setOnControlListener(new MediaController.OnControlListener() {
			@Override
			public void hideController() {
				// The landscape title bar follows the controller's visibility only in landscape.
				// The portrait title bar is handled only by updateOperatorUI.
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

			@Override
			public void onPauseResume() {
				// Keeps the play cover in step with the actual play state after the controller
				// toggles pause.
				if (mVideoView.isPlaying()) {
					mStartPlayView.setVisibility(View.GONE);
				} else {
					mStartPlayView.setVisibility(View.VISIBLE);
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
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayAlertDialog(R.string.confirm_delete_image, R.string.confirm, R.string.common_dialog_cancel_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAlbumBean != null) {
							LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
							Intent intent = new Intent(ShowBigImageActivity.DELETE_LOCAL_ALBUM_ACTION);
							intent.putExtra("delete_album", mAlbumBean);
							lbm.sendBroadcast(intent);
						} else {
							FileHelper.deleteFile(mLocalRecordFile);
						}
						displayToast(R.string.delete_success);
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is stored before onOrientationChanged runs, because both the layout code
		// and the UI code read mOrientation.
		mOrientation = newConfig.orientation;
		// 根据情况对方向切换进行一些操作
		onOrientationChanged();
		super.onConfigurationChanged(newConfig);
	}

	private void onOrientationChanged() {
		// 设置播放view的宽高
		setRemotePlayBackSvLayout();
		// 设置按钮的布局显示
		updateOperatorUI();
	}

	/**
	 * 设置本地录像播放窗口大小
	 */
	private void setRemotePlayBackSvLayout() {
		int width = mLocalInfo.getScreenWidth();
		// In portrait the available height excludes the navigation bar; in landscape the full
		// stored height is used. Both values come from the size captured in initData.
		int height = mOrientation == Configuration.ORIENTATION_PORTRAIT ? (mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight()) : mLocalInfo.getScreenHeight();
		// A 16:9 height derived from the stored width, e.g. 1080 * 9 / 16 = 607.5, truncated to
		// 607.
		int videoHeight = (int) (mLocalInfo.getScreenWidth() * 9.0f / 16);
		RelativeLayout.LayoutParams playViewParam = Utils.getPlayViewLp(mRealRatio, mOrientation, mLocalInfo.getScreenWidth(), videoHeight, width, height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playViewParam.width, playViewParam.height);
		// Only the width and height are copied from the computed params, and the view is centred
		// in its parent.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mVideoView.setLayoutParams(layoutParams);
	}

	/**
	 * 更新界面控件UI
	 */
	private void updateOperatorUI() {
		// Portrait leaves full screen, shows the normal title bar and hides the landscape one;
		// landscape does the reverse. In both cases the controller is shown afterwards.
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			fullScreen(false);
			mTitleBar.setVisibility(View.VISIBLE);
			mLandscapeTitleBar.setVisibility(View.GONE);
			EZUtils.setNavigationBarVisibility(this, false);
		} else {
			fullScreen(true);
			mTitleBar.setVisibility(View.GONE);
			mLandscapeTitleBar.setVisibility(View.VISIBLE);
			EZUtils.setNavigationBarVisibility(this, true);
		}
		mMediaController.show();
	}

	// 进入或者退出全屏
	private void fullScreen(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Full screen toggles FLAG_FULLSCREEN on the window attributes together with
			// FLAG_LAYOUT_NO_LIMITS, which lets the layout extend past the screen decorations.
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attr);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public void onBackPressed() {
		// Back pressed in landscape only rotates to portrait. A back press in portrait switches
		// off the sensor and closes the screen.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			mScreenOrientationHelper.portrait();
			return;
		}
		mScreenOrientationHelper.disableSensorOrientation();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only when the video is not already playing, and onPause pauses only when the
		// view reports canPause.
		if (mVideoView != null && !mVideoView.isPlaying()) {
			mVideoView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null && mVideoView.canPause()) {
			mVideoView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reference is cleared after stopping, so the null checks in onResume and onPause skip
		// the released view.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
	}
}
