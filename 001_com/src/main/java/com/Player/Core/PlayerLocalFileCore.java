/*
 * Plays one video path on a SurfaceView through an Android MediaPlayer, and uses a
 * MediaMetadataRetriever on the same path for duration and frame capture. InitParam stores the
 * path and registers the surface callback. Play resets and synchronously prepares the player
 * before starting it, while Resume only restarts after Pause. When the surface is destroyed the
 * position is saved and playback stopped; when it is created again the player is re-prepared,
 * started and sought back. Speed is shared state: it is reapplied after each start and, when
 * isCalculateSpeedBySec is set, scales positions, duration and seek targets.
 */
package com.Player.Core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.Player.Source.TMp4FileInfo;
import com.Player.Source.Utility;
import com.stream.Mp4StreamParser;

import java.io.IOException;

public class PlayerLocalFileCore {
	private MediaMetadataRetriever metadataRetriever;

	private MediaPlayer mediaPlayer;
	private Activity activity;
	public boolean IsPausing = false;
	public boolean isLoop = false;
	private int currentPlayTime = 0;
	/**
	 * Raw player position in ms, saved in surfaceDestroyed and sought back in surfaceCreated.
	 */
	private int savedPosition;
	/**
	 * Set in surfaceCreated; in landscape the measured height and width are stored swapped.
	 */
	private int viewWidth, viewHeight;// surfaceview宽高
	private String dataSourcePath = "";
	public boolean isFullScreen = true;
	private SurfaceView surfaceView;
	private int lastErrorCode;

	// 用作设置视频播放的速度
	public float Speed = 1f;
	/**
	 * Set by applyFrameRate; ControlMp4PlaySpeed divides by it, so while it is 0 that division
	 * gives a non-finite Speed.
	 */
	public int OriginFrameRate;

	/**
	 * With Speed 2, a player position of 10000 ms is reported as 5000, and SeekFilePos(5000) seeks
	 * the player to 10000.
	 */
	public boolean isCalculateSpeedBySec = true;

	// 用作判断页面切换后是否需要重新初始化播放器
	private boolean pendingResume = false;

	public PlayerLocalFileCore(Activity activity) {
		this.metadataRetriever = new MediaMetadataRetriever();
		this.mediaPlayer = new MediaPlayer();
		this.activity = activity;
	}

	/**
	 * 设置播放速度
	 * 
	 * @param setVideoSpeed
	 * @return
	 */
	public int ControlMp4PlayMultipleSpeed(float setVideoSpeed) {
		// Speed is stored before the check, so a non-positive value is kept and reused by later
		// Play or Resume calls even though 0 is returned now.
		Speed = setVideoSpeed;
		if (setVideoSpeed <= 0)
			return 0;
		int ret = 0;
		// PlaybackParams needs API 23; on older versions this returns 0 and Speed only affects the
		// position scaling.
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				if (mediaPlayer != null) {
					// Speed is applied only while playing; otherwise the method still returns 1,
					// and Play and Resume call it again after start.
					if (mediaPlayer.isPlaying()) {
						PlaybackParams pp = mediaPlayer.getPlaybackParams();
						pp.setSpeed(Speed);
						mediaPlayer.setPlaybackParams(pp);
						// Pauses again after the speed change so the player matches the IsPausing
						// flag.
						if (this.IsPausing) {
							mediaPlayer.pause();
						}
					}
				}
				ret = 1;
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 * 设置视频播放速度，返回值为1表示设置成功，返回值为0表示设置失败。
	 * 
	 * @param setVideoFrameRate
	 *            设置的帧率
	 * @return 1 表示设置成功，0 表示设置失败
	 */
	public int ControlMp4PlaySpeed(int setVideoFrameRate) {
		// With OriginFrameRate 25 and a requested rate of 50, Speed becomes 2.0.
		Speed = (float) setVideoFrameRate / this.OriginFrameRate;
		return ControlMp4PlayMultipleSpeed(Speed);

	}

	/**
	 * 获取当前播放时间
	 * 
	 * @return
	 */
	public String GetCurrentPlayTime() {
		String sRet = "";
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// The cached time is refreshed only while playing; a paused player reports a
				// formatted 0, not its paused position.
				this.currentPlayTime = mediaPlayer.getCurrentPosition();
				sRet = Utility.FormateTime(this.currentPlayTime);
				return sRet;
			} else {
				return Utility.FormateTime(0);
			}
		}
		sRet = Utility.FormateTime(0);
		return sRet;
	}

	/**
	 * 获取最后的错误码
	 * 
	 * @return
	 */
	public int GetLastErrorCode() {
		return this.lastErrorCode;
	}


	/**
	 * 解析MP4 文件获得相关信息，包括视频的帧率、视频总时长等， 返回表示该
	 * MP4 文件的静态类 TMp4FileInfo 。
	 * 
	 * @return 若成功返回MP4文件的信息类，若失败返回null
	 */
	public TMp4FileInfo GetMp4FileInfo(String channelName) {
		if (TextUtils.isEmpty(channelName))
			return null;
		TMp4FileInfo mp4FileInfo = null;
		String fileName;
		Mp4StreamParser mp4StreamParser = new Mp4StreamParser();
		fileName = channelName;
		mp4FileInfo = mp4StreamParser.GetMp4FileInfo(fileName);
		if (mp4FileInfo != null) {
			// Also sets OriginFrameRate and resets Speed through applyFrameRate.
			applyFrameRate(mp4FileInfo, mp4FileInfo.fps);
		}
		return mp4FileInfo;
	}

	public TMp4FileInfo GetMp4FileInfoEx() {
		TMp4FileInfo tMp4FileInfo = null;
		MediaExtractor media = new MediaExtractor();
		try {
			// Reads the path stored by InitParam; an IOException leaves the result null.
			media.setDataSource(this.dataSourcePath);
			int trackCount = media.getTrackCount();
			for (int i = 0; i < trackCount; i++) {
				MediaFormat mediaFormat = media.getTrackFormat(i);
				String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
				if (mime == null)
					continue;
				if (mime.startsWith("video/")) {
					// Only the first video track that declares a frame rate is used; if none does,
					// null is returned.
					if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
						tMp4FileInfo = new TMp4FileInfo();
						tMp4FileInfo.fps = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
						long timeUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
						// Duration is in microseconds and is rounded up to ms: 1500500 us gives
						// 1501 ms.
						tMp4FileInfo.totaltime = (int) Math.ceil(timeUs / 1000.0);
						tMp4FileInfo.width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
						tMp4FileInfo.height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
						// applyFrameRate recomputes totaltime from totalframenum, so the value
						// taken from KEY_DURATION is set again afterwards.
						applyFrameRate(tMp4FileInfo, tMp4FileInfo.fps);
						tMp4FileInfo.totaltime = (int) Math.ceil(timeUs / 1000.0);
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after an IOException.
			media.release();
		}
		return tMp4FileInfo;
	}

	/**
	 * 获取播放状态 没有播放：0 播放中：1 暂停：6
	 * 返回值为1时是正在播放的状态，返回值为6时是暂停的状态。
	 * 
	 * @return
	 */
	public int GetPlayerState() {
		int iState = 0;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// playing is 1
				return 1;
			}
			// A player stopped by surfaceDestroyed reports 0 unless the pause flag is still set.
			if (this.IsPausing) {
				// pause is 6
				return 6;
			}
		}
		return iState;
	}

	/**
	 * 初始化控件
	 * uri	http://www.baidu.com		file:///sdcard/aa.mp4
	 * @param dataSourcePath
	 *            播放的视频路径
	 * @param surfaceView
	 *            显示视频控件
	 */
	public void InitParam(String dataSourcePath, SurfaceView surfaceView) {
		this.dataSourcePath = dataSourcePath;
		this.surfaceView = surfaceView;
		// Puts the surface above the window and makes it transparent.
		this.surfaceView.setZOrderOnTop(true);
		this.surfaceView.setZOrderMediaOverlay(true);
		this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		// Binds the retriever to the same path so getDuration and getBitmap describe the file
		// being played.
		metadataRetriever.setDataSource(dataSourcePath);
		// Removing first keeps a repeated InitParam from registering the callback twice.
		this.surfaceView.getHolder().removeCallback(surfaceCallback);
		this.surfaceView.getHolder().addCallback(surfaceCallback);
	}

	/**
	 * 暂停播放
	 */
	public void Pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			this.IsPausing = true;
		}
	}

	/**
	 * 播放
	 */
	public void Play() {
		if (mediaPlayer != null) {
			// Reset and prepare happen on every call, so Play starts the file from the beginning;
			// Resume continues a paused one.
			preparePlayer();
			this.IsPausing = false;
			mediaPlayer.start();
			// Reapplied after start because ControlMp4PlayMultipleSpeed only acts while playing.
			ControlMp4PlayMultipleSpeed(Speed);
		}
	}

	/**
	 * 停止播放并释放资源
	 */
	public void Release() {
		if (mediaPlayer != null) {
			Stop();
			mediaPlayer.release();
			// Set to null so the null-guarded methods do nothing after release.
			mediaPlayer = null;
			try {
				metadataRetriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复播放
	 */
	public void Resume() {
		if (mediaPlayer != null) {
			// Only a paused player is restarted; a stopped one needs Play.
			if (this.IsPausing) {
				mediaPlayer.start();
				this.IsPausing = false;
				ControlMp4PlayMultipleSpeed(Speed);
			}
		}
	}

	/**
	 * 快进 方法,把播放进度放在指定的时间进行播放
	 */
	public void SeekFilePos(int ms) {
		if (ms < 0 || mediaPlayer == null)
			return;
		if (this.isCalculateSpeedBySec) {
			mediaPlayer.seekTo((int) (ms * this.Speed));
		} else {
			mediaPlayer.seekTo(ms);
		}

	}

	/**
	 * 设置当前播放时间.
	 */
	public void SetCurrentPlayTime(int currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	/**
	 * 停止播放但不释放资源
	 */
	public void Stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 根据屏幕方向调整视频显示大小
	public void changeVideoSize() {
		// Both are 0 until surfaceCreated measures the view, so nothing is resized before that.
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		// 获取视频的宽和高
		int videoWidth = this.mediaPlayer.getVideoWidth();
		int videoHeight = this.mediaPlayer.getVideoHeight();
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The larger ratio fits both sides: a 1920x1080 video in a 1080x1500 view gives ratios
			// 1.78 and 0.72, so it is scaled to 1080 by 608.
			float max = Math.max((float) videoWidth / (float) viewWidth, (float) videoHeight / (float) viewHeight);
			videoWidth = (int) Math.ceil((float) videoWidth / max);
			videoHeight = (int) Math.ceil((float) videoHeight / max);
			// 设置surfaceView的布局参数
			ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
			layoutParams.width = videoWidth;
			layoutParams.height = videoHeight;
			this.surfaceView.setLayoutParams(layoutParams);
		} else {
			if (isFullScreen) {
				this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// Landscape fills the whole display without keeping the video's aspect ratio.
			int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
			int heightPixels = this.activity.getResources().getDisplayMetrics().heightPixels;
			ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
			layoutParams.width = screenWidth;
			layoutParams.height = heightPixels;
			this.surfaceView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 获取当前播放位置的所截取的视频帧
	 */
	public Bitmap getBitmap() {
		// Converts ms to microseconds; OPTION_CLOSEST asks for the frame nearest that time rather
		// than a sync frame.
		return metadataRetriever.getFrameAtTime((mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
	}

	/**
	 * 获取当前播放的位置
	 */
	public int getCurrentPosition() {
		int iRet = 0;
		if (mediaPlayer != null) {
			iRet = mediaPlayer.getCurrentPosition();
			if (this.isCalculateSpeedBySec) {
				iRet = (int) (iRet / Speed);
			}
		}
		return iRet;
	}

	// Get视频总时长
	public int getDuration() {
		int iRet = 0;
		if (mediaPlayer != null) {
			// Duration comes from the retriever metadata, not from the player; the player is only
			// checked for null.
			iRet = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			if (this.isCalculateSpeedBySec) {
				iRet = (int) (iRet / Speed);
			}
		}
		return iRet;
	}

	public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(surfaceView.getHolder());
			}
			// 按屏幕方向初始化宽高
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				viewWidth = surfaceView.getWidth();
				viewHeight = surfaceView.getHeight();
			} else {
				viewWidth = surfaceView.getHeight();
				viewHeight = surfaceView.getWidth();
			}
			if (mediaPlayer != null) {
				changeVideoSize();
			}

			if (mediaPlayer != null) {
				// Set by surfaceDestroyed, so this runs only when the surface comes back after
				// being torn down.
				if (pendingResume) {
					preparePlayer();
					// After the reset in preparePlayer this is 0 unless IsPausing is set, so a
					// paused player stays prepared but not started.
					if (GetPlayerState() == 0) {
						mediaPlayer.start();
						ControlMp4PlayMultipleSpeed(Speed);
					}
					// The saved value is a raw player position, so it is not scaled by Speed.
					if (savedPosition >= 0) {
						mediaPlayer.seekTo(savedPosition);
					}
					pendingResume = false;
				}
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				// 停止播放
				savedPosition = mediaPlayer.getCurrentPosition();
				Stop();
				pendingResume = true;
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};

	/**
	 * 准备要播放的视频
	 */
	private void preparePlayer() {
		try {
			// Reset returns the player to its idle state so setDataSource is accepted whatever
			// state it was in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(dataSourcePath);
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
				}
			});

			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The code is chosen from extra: IO error gives -9, timeout gives -11,
					// anything else gives 3; returning false lets MediaPlayer go on to its
					// completion listener.
					switch (extra) {
					case MediaPlayer.MEDIA_ERROR_IO:
						lastErrorCode = -9;
						break;

					case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						lastErrorCode = -11;
						break;
					default:
						lastErrorCode = 3;
					}
					return false;
				}
			});

			mediaPlayer.setLooping(isLoop);

			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
				}
			});

			mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
				}

			});

			mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					// Compares the new video size with the stored view size and refits the surface
					// when they differ.
					if (width != viewWidth || height != viewHeight) {
						changeVideoSize();
					}
				}
			});
			// 大多数是STREAM_MUSIC，来电为STREAM_VOICE_CALL
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Synchronous prepare blocks the calling thread; an IOException is only printed,
			// leaving the player unprepared.
			mediaPlayer.prepare();


		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void applyFrameRate(TMp4FileInfo mp4FileInfo, int frameRate) {
		try {
			this.OriginFrameRate = frameRate;
			// Passing the same rate that was just stored sets Speed to 1, so reading file info
			// resets playback to normal speed.
			this.ControlMp4PlaySpeed(frameRate);
			// 250 frames at 25 fps give 10000 ms; results under 1000 ms are raised to 1000.
			mp4FileInfo.totaltime = (int) ((double) mp4FileInfo.totalframenum * 1.0 / (double) frameRate * 1000);
			if (mp4FileInfo.totaltime < 1000) {
				mp4FileInfo.totaltime = 1000;
			}
			mp4FileInfo.fps = frameRate;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
