/*
 * Wraps one PlayerCore in an Android view tile so a single camera feed can be placed, sized,
 * played live or as playback, recorded and snapshotted. The tile is an outer bordered
 * RelativeLayout holding a bottom state label and an inner layout with the video ImageView, a
 * recording-time label and a spinner. Callers construct the canvas, call Prepare with connection
 * parameters, then Play or PlayBack; most player calls are skipped unless isPrepared finds a
 * non-empty player.DeviceNo. Blocking stops run on worker threads guarded by isStoping and post a
 * message to the private handler, which clears the image, replays or resets the device number.
 * Recording is driven by a SetRecodeVideoListener that starts a one-second Timer on the first
 * recorded frame and reports the elapsed seconds when the player finishes the file.
 */
package com.garlaza.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.SetRecodeVideoListener;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevNodeInfor;
import com.Player.web.websocket.MD5Util;
import com.garlaza.R;
import com.garlaza.constants.CommonData;
import com.garlaza.utils.AppUtil;
import com.garlaza.utils.LocalFile;
import com.garlaza.utils.LogUtils;
import com.garlaza.utils.ScreenUtil;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The int constants below are the what codes sent to the private handler; each selects one case of
 * its switch, and SNAP's case does nothing.
 */
public class VideoCanvas {
	/**
	 * 播放器状态
	 */
	public static final int STATE = 0;
	/**
	 * 播放器重连
	 */
	public static final int RECONENT = 1;
	/**
	 * 播放器快照
	 */
	public static final int SNAP = 2;
	/**
	 * 回放播放器重连
	 */
	public static final int PlayBack_RECONENT = 3;
	/**
	 * 重置Canvas
	 */
	public static final int RESET = 4;
	/**
	 * 缩略图文件名中的分割符
	 */
	private static final String SEPERATER = "-";
	
	/**
	 * Shown only while recording; the timer started by startRecord rewrites its text every second.
	 */
	public TextView tvisRecordingStatus;
	/**
	 * Shown by Play and PlayBack; inside this class it is hidden only at construction.
	 */
	public ProgressBar progressBar;

	
	/**
	 * 最大连接次数
	 */
	public static final int MAX_RECONNECT_COUNT = 10;

	/**
	 * Created once in the constructor and kept for the canvas lifetime; its DeviceNo doubles as
	 * the prepared flag.
	 */
	public PlayerCore player;
	/**
	 * Set true by the no-argument PlayBack and initePlayBackTime, false by Play and the listener
	 * form of Stop; setStartTime only moves startTime while it is true.
	 */
	public boolean isPlayBack;
	/**
	 * Range replayed by the no-argument PlayBack; stop() advances startTime to the last played
	 * second, so a playback reconnect resumes near where it stopped.
	 */
	public TDateTime endTime, startTime;
	// 保存状态
	public int beforeStopState = 0;
	// 播放器状态
	public int iPlayFlowState = 0;
	// 是否可见
	public boolean isShow = false;
	// 是否准备完毕
	public boolean hasPrepare = false;
	// 连接ID和密码
	public String ConnParams;
	// 名称
	public String Name;
	private boolean IsAudio;
	/**
	 * Reset to 0 by Prepare; in this class it is only read through getReconnectCount.
	 */
	private int ReconnectCount = 0;
	private boolean isFullScreen = false;
	private boolean isAutoPlay = false;
	// 声音是否开启
	public boolean IsOpenSound = false;

	/**
	 * Eight slots that this class never fills; setImgBtnVisible dereferences each one, so all must
	 * be assigned before it is called.
	 */
	public ImageButton[] imgBtn = new ImageButton[8];
	public CanvasInfo ci = new CanvasInfo();
	private RelativeLayout rlBackground;
	private TextView tvState;
	public ImageView imgVideo;

	/**
	 * Last requested stream type, default 1; getStreamType prefers the type the device reports.
	 */
	public int stream = 1;

	private Context context;
	/**
	 * Makes getState take its automatic thumbnail once per play session; Play and PlayBack reset
	 * it, and failed or unfinished snapshots clear it to allow a retry.
	 */
	public boolean isShot = false;

	// 抓图或录像保存后置为true
	public static boolean isLoadData = false;
	public Handler refreshListhandler;

	public int MediaStreamType;
	public int StreamParserType;
	/**
	 * True while a worker thread is inside stop(); Reconnect, both Stop methods and both PlayBack
	 * methods return early while it is set.
	 */
	public boolean isStoping = false;
	private boolean isScale;
	// 流畅模式
	private boolean isFluent;
	// 设备Id
	private String devId;

	/**
	 * Player data count accumulated over every stop() call; getDatacount falls back to the live
	 * count while it is still 0.
	 */
	public long datacount = 0;
	private String imageDir;
	private String videoDir;
	private String picName;
	private String videoName;
	public long reconnectTime;
	public VideoListResult vediodData;
	/**
	 * Mirrors the last value passed to SetbCleanLastView; the STATE message clears the image only
	 * when it is true.
	 */
	public boolean tempbCleanLastView = true;
	public Imagedeal deal;
	public int tag;

	private RecordVideoCallBack mRecordVideoCallBack;

	// 录制时间
	private Timer timer;

	/**
	 * 录制时间保存值
	 */
	private long countTime;

	/**
	 * 录制视频是否是第一个录制 用于 界面显示执行
	 */
	private boolean setRecodeVideoIsFirstFlag;
	
	/**
	 * Builds the view tree, then creates the player last, so Prepare must follow before any
	 * playback call; width and height become the outer layout's size.
	 */
	public VideoCanvas(int width, int height, Context context, boolean isScale, boolean isFluent) {

		this.context = context;
		this.isScale = isScale;
		this.isFluent = isFluent;
		rlBackground = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(width, height);
		rlBackground.setLayoutParams(params);
		rlBackground.setPadding(2, 2, 2, 2);
		tvState = new TextView(context);
		// The id lets relativeParams anchor the inner layout above this label.
		tvState.setId(R.id.camrea_img);
		tvState.setBackgroundResource(R.color.front_state_n);
		tvState.setTextSize(10);
		tvState.setText(context.getResources().getString(R.string.ready));
		tvState.setSingleLine();
		tvState.setGravity(Gravity.CENTER);
		tvState.setTextColor(context.getResources().getColor(R.color.color_white));
		tvState.setVisibility(View.GONE);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBackground.addView(tvState, params);

		RelativeLayout videoAndLiveingAndLoadingView=new RelativeLayout(context);
		
		imgVideo = new ImageView(context);
		// 平板针对这款手机进行处理
		if (getSDKVersionIsTabalets()) {
			imgVideo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// FIT_CENTER keeps the aspect ratio when isScale is set; FIT_XY stretches to fill.
		imgVideo.setScaleType(isScale ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These params go to the inner container added below, not to imgVideo.
		relativeParams.addRule(RelativeLayout.ABOVE, R.id.camrea_img);
		imgVideo.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Overrides the choice above, so the image stays FIT_CENTER until Prepare or Play calls
		// setScaleType.
		imgVideo.setScaleType(ScaleType.FIT_CENTER);
		//进度条加载消息
		LayoutParams lp_progress = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp_progress.addRule(RelativeLayout.CENTER_IN_PARENT);

		//显示是否正在录像
		LayoutParams lp_recordingStatus = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_recordingStatus.addRule(RelativeLayout.ALIGN_TOP);
		lp_recordingStatus.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the recording label 48 dp below the top edge, horizontally centred.
		lp_recordingStatus.topMargin = ScreenUtil.dp2Px(context,48);
		
		tvisRecordingStatus = new TextView(context);
		tvisRecordingStatus.setTextColor(ColorStateList.valueOf(Color.WHITE));
		tvisRecordingStatus.setPadding(10, 10, 10, 10);
		tvisRecordingStatus.setBackgroundResource(R.drawable.talk_record_time_bg_shape);
		tvisRecordingStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
		tvisRecordingStatus.setText("");
		tvisRecordingStatus.setTextSize(14);
		tvisRecordingStatus.setLayoutParams(lp_recordingStatus);
		// The recording label stays hidden until startRecord shows it.
		setRecordingState(false);
		
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_blue_gray));
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		
		videoAndLiveingAndLoadingView.addView(imgVideo);
		videoAndLiveingAndLoadingView.addView(tvisRecordingStatus);
		videoAndLiveingAndLoadingView.addView(progressBar, progressBarParams);
		rlBackground.addView(videoAndLiveingAndLoadingView,relativeParams);
		// The spinner stays hidden until Play or PlayBack starts.
		setProgressVisible(false);
		
		player = new PlayerCore(this.context);
		player.isQueryDevInfo = true;
		player.SetOpenLog(false);
	}

	/**
	 * Closes audio, points the album and video paths at fixed directories, binds the player to
	 * ConnParams and imgVideo through InitParam, then turns off clearing of the last frame.
	 */
	public void Prepare(String devId, String Name, String ConnParams, String extraInfo, boolean isDateTime,
			boolean hasPlayBack) {
		this.Name = Name;
		player.SetOpenLog(false);
		player.CloseAudio();
		IsAudio = false;
		imageDir = getCurrentImageDir(Name);
		videoDir = getCurrentVideoDir(Name);
		player.SetAlbumPath(imageDir);
		player.SetVideoPath(videoDir);
		this.ConnParams = ConnParams;
		this.devId = devId;
		player.InitParam(ConnParams, -1, imgVideo);
		this.SetbCleanLastView(false);
		LogUtils.e("test: ", player.DeviceNo);
		// Reads DeviceNo right after InitParam; the preview path uses the same MD5-of-DeviceNo
		// name that setSnap(String) writes, so each device keeps one thumbnail file.
		this.player.setPreSnap(CommonData.ThumbDir+ MD5Util.stringToMD5(this.player.DeviceNo)+".jpg");
		hasPrepare = true;
		
		ReconnectCount = 0;

		setScaleType(isScale ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
	}

	/**
	 * 返回图片存储目录
	 */
	public String getCurrentImageDir(String accountName) {
		System.out.println("图片地址：" + "/sdcard/BiuCamera/");
		return "/sdcard/BiuCamera/";
	}

	/**
	 * 返回录像存储目录
	 */
	public String getCurrentVideoDir(String accountName) {
		System.out.println("录像地址：" + "/sdcard/BiuCamera/");
		return "/sdcard/BiuCamera/";
	}
	
	/**
	 * Checks only the SDK level, for example 12 gives true and 14 gives false.
	 */
	public boolean getSDKVersionIsTabalets() {
		boolean isTabalts = false;
		try {
			int iSdkVersion = Build.VERSION.SDK_INT;
			isTabalts = 11 <= iSdkVersion
					&& iSdkVersion <= 13;
			
		} catch (NumberFormatException e) {
			isTabalts = false;
		}
		return isTabalts;
	}

	/**
	 * 重连
	 */
	public void Reconnect() {
		new Thread() {
			@Override
			public void run() {
				if (isStoping) {
					return;
				}
				isStoping = true;
				VideoCanvas.this.stop();
				isStoping = false;
				handler.sendEmptyMessage(RECONENT);
			};
		}.start();
	}

	/**
	 * 回放重连
	 */
	public void PlaybackReconnect() {
		new Thread() {
			@Override
			public void run() {
				if (isStoping) {
					return;
				}
				isStoping = true;
				VideoCanvas.this.stop();
				isStoping = false;
				handler.sendEmptyMessage(PlayBack_RECONENT);
			};
		}.start();
	}

	/**
	 * Stops setMediaStreamType from starting a second switch thread while one is still running.
	 */
	public boolean isSetStream = false;

	/**
	 * Returns -1 when not playing and 0 when already on the requested stream; otherwise it returns
	 * the player's result. Example: the device reports 1 and 0 is requested, so stream becomes 0
	 * before the switch call, whatever that call returns.
	 */
	public int CameraSwitchChannel(int streamType) {
		int result = -1;
		if (isPlayed()) {
			stream = getStreamType();
			if (stream == streamType) {
				return 0;
			}
			stream = streamType;
			String msg = "CameraSwitchChannel:" + stream;

			result = player.CameraSwitchChannel(stream);
		}
		return result;
	}

	/**
	 * 切换码流
	 * @param streamType 清晰度
	 */
	public void setMediaStreamType(int streamType) {
		if (this.isPlayed()) {
			if (isSetStream == false) {
				new Thread() {
					public void run() {
						isSetStream = true;
						CameraSwitchChannel(streamType);
						isSetStream = false;
						super.run();
					}
				}.start();
			}
		} else {
			player.setMediaStreamType(streamType);
			Play();
		}
	}

	/**
	 * 当前码流，优先取设备信息中的码流类型
	 */
	public int getStreamType() {
		int streamType = stream;
		if (player != null) {
			TDevNodeInfor devNodeInfor = player.tDevNodeInfor;
			if (devNodeInfor != null) {
				streamType = devNodeInfor.streamtype;
			}
		}
		return streamType;
	}

	/**
	 * Play model 1 is used in fluent mode and 0 otherwise; clearing isShot lets getState take a
	 * fresh thumbnail.
	 */
	public void Play() {
		isPlayBack = false;
		beforeStopState = 0;
		if (isPrepared()) {
			setProgressVisible(true);
			player.SetPlayModel(isFluent ? 1 : 0);
			player.Play();
			setScaleType(isScale ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
			isShot = false;
		}
	}

	/**
	 * Stores the range for later reconnects; unlike the no-argument overload, it leaves isPlayBack
	 * and beforeStopState unchanged.
	 */
	public void PlayBack(TDateTime startTime, TDateTime endTime) {
		if (isPrepared()) {
			if (isStoping) {
				return;
			}
			setProgressVisible(true);
			this.startTime = startTime;
			this.endTime = endTime;
			String msg = "PlayBack 带参数---------->" + startTime.toString()
					+ "\n" + endTime.toString();

			player.PlayTimeFile(startTime, endTime, 0);
			isShot = false;
		}
	}

	/**
	 * Replays the stored range, so startTime and endTime must already be set by initePlayBackTime
	 * or the ranged overload; their toString calls fail on null.
	 */
	public void PlayBack() {
		isPlayBack = true;
		beforeStopState = 1;
		if (isPrepared()) {
			if (isStoping) {
				return;
			}
			setProgressVisible(true);
			setState(context.getString(R.string.connecting));
			String msg = "PlayBack 不带参数---------->" + startTime.toString()
					+ "\n" + endTime.toString();

			player.PlayTimeFile(startTime, endTime, 0);
			isShot = false;
		}
	}

	/**
	 * Synchronized so concurrent stop threads run one at a time; the playback position and data
	 * count are read before player.Stop is called.
	 */
	public synchronized void stop() {
		setStartTime();
		datacount += player.getDataCount();
		//关闭设备
		player.Stop();
			
	}

	/**
	 * 在停止设备成功后进行调用的监听器
	 * @param handler
	 */
	public void Stop(final StopLisenter handler) {
		setRecordingState(false);
		new Thread() {
			public void run() {
				if (isStoping) {
					return;
				}
				isStoping = true;
				if (player.GetIsSnapVideo()) {
					isLoadData = true;
					player.SetSnapVideo(false);

				}
				if (player.GetIsPPT()) {
					player.StopPPTAudio();
				}
				if (!player.GetIsVoicePause()) {
					player.CloseAudio();
				}
				VideoCanvas.this.stop();
				isStoping = false;
				isPlayBack = false;
				handler.complete(VideoCanvas.this);
			};
		}.start();
	}

	/**
	 * 停止设备，完成后发送STATE消息
	 */
	public void Stop() throws Exception {
		setRecordingState(false);
		new Thread() {
			public void run() {
				if (isStoping) {
					return;
				}
				isStoping = true;
				if (player.GetIsSnapVideo()) {
					isLoadData = true;
					player.SetSnapVideo(false);
				}
				if (player.GetIsPPT()) {
					player.StopPPTAudio();
				}
				if (!player.GetIsVoicePause()) {
					player.CloseAudio();
				}
				VideoCanvas.this.stop();
				isStoping = false;
				handler.sendEmptyMessage(STATE);
			};
		}.start();
	}

	/**
	 * Pauses only while playing (state 2); Pause below behaves the same way.
	 */
	public void pause() {
		if (isPrepared() && isPlayed()) {
			player.Pause();
		}
	}

	public void Pause() {
		if (isPrepared() && isPlayed()) {
			player.Pause();
		}
	}

	/**
	 * Needs only a prepared player, not state 2.
	 */
	public void Resume() {
		if (isPrepared() ) {
			player.Resume();
		}
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	/**
	 * 获取设备Id
	 * @return
	 */
	public String getDevId() {
		return devId;
	}

	/**
	 * Casts to RelativeLayout.LayoutParams, which holds while the params set by the constructor,
	 * setPosition or setSize are in place.
	 */
	public int getLeft() {
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		return params.leftMargin;
	}

	public int getTop() {
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * The right and bottom margins are set to minus twice the size. Example: width 300 and height
	 * 200 at (50, 40) give margins (50, 40, -600, -400), so the tile is not shrunk when it reaches
	 * past the parent's right or bottom edge.
	 */
	public void setPosition(int left, int top) {
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.setMargins(left, top, -params.width * 2, -params.height * 2);
		rlBackground.setLayoutParams(params);
	}

	public int getWidth() {
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		return params.width;
	}

	public int getHeight() {
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		return params.height;
	}

	/**
	 * Rebuilds deal from imgVideo, then applies the same negative-margin rule as setPosition for
	 * the new size, keeping left and top.
	 */
	public void setSize(int width, int height) {
		deal = Imagedeal.getdeal(imgVideo);
		RelativeLayout.LayoutParams params = (LayoutParams) rlBackground
				.getLayoutParams();
		params.width = width;
		params.height = height;
		params.rightMargin = -width * 2;
		params.bottomMargin = -height * 2;
		rlBackground.setLayoutParams(params);
	}

	/**
	 * 设置是否高亮显示
	 * @param isHightLight
	 */
	public void setHightLight(boolean isHightLight) {
		if (isHightLight) {
			rlBackground.setBackgroundResource(R.drawable.video_gray_red_bg);
			tvState.setBackgroundResource(R.color.front_state_h);
		} else {
			rlBackground.setBackgroundResource(R.drawable.video_gray_bg);
			tvState.setBackgroundResource(R.color.front_state_n);
		}
	}

	/**
	 * 设置按钮的可见性
	 * @param visibility
	 */
	public void setImgBtnVisible(int visibility) {
		for (int i = 0; i < imgBtn.length; i++) {
			imgBtn[i].setVisibility(visibility);
		}
	}

	/**
	 * Besides returning the player's recording flag, it syncs the recording label's visibility
	 * with that flag.
	 */
	public boolean getVideoRecordState() {
		if (isPrepared()) {
			boolean isRecording = player.GetIsSnapVideo();
			setRecordingState(isRecording);
			return isRecording;
		} else {
			return false;
		}
	}

	public boolean GetIsSnapPicture() {
		return player.GetIsSnapPicture();
	}

	/**
	 * Readiness depends only on DeviceNo; the RESET message and release set it to null, and
	 * Prepare sets it again.
	 */
	public boolean isPrepared() {
		return player != null && !TextUtils.isEmpty(player.DeviceNo);
	}

	public RelativeLayout getView() {
		return rlBackground;
	}

	/**
	 * Returns 0 when unprepared. The first time state 2 is seen in a session, a check runs 500 ms
	 * later: if rates are unavailable or both zero, isShot is cleared to retry on a later poll;
	 * otherwise a thumbnail is requested, and if the player is still snapping 100 ms later, isShot
	 * is cleared too. Retries therefore depend on callers polling getState repeatedly.
	 */
	public int getState() {
		int retState = 0;
		if (isPrepared()) {
			retState = player.PlayCoreGetCameraPlayerState();
			if (isShot==false) {
				if (retState == 2) {//播放成功
					isShot = true;
					handler.postDelayed(new Runnable() {
						public void run() {
							int[] frameRates = getPlayRate();
							if (frameRates == null) {
								isShot = false;
								return;
							}
							if (frameRates[0] == 0 && frameRates[1] == 0) {
								isShot = false;
								return;
							} else {
								try {
									setSnap(CommonData.ThumbDir);
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											boolean snaping = GetIsSnapPicture();
											Log.e("snapingThumb", "This issnaping thumb is "+snaping);
											if(snaping)
											{
												isShot = false;
											}
										}
									}, 100);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, 500);
				}
			}
		}
		return retState;
	}

	public boolean isPlayed() {
		return isPrepared() && player.PlayCoreGetCameraPlayerState() == 2;
	}

	/**
	 * State code 10 is the one this method treats as buffering.
	 */
	public boolean isBuffing() {
		return isPrepared() && player.PlayCoreGetCameraPlayerState() == 10;
	}

	public boolean isSnapVideo() {
		if (isPrepared())
			return player.GetIsSnapVideo();
		else
			return false;
	}

	public void setOnTouchListener(OnTouchListener l) {
		rlBackground.setOnTouchListener(l);
	}

	public void setState(final String state) {
		tvState.setText(state);
	}

	public String getStateStr() {
		return tvState.getText().toString();
	}

	public void setClickListenser(OnClickListener l) {
		rlBackground.setOnClickListener(l);
	}

	public void setVisibility(int visibility) {
		rlBackground.setVisibility(visibility);
		imgVideo.setVisibility(visibility);
	}
	
	public void setBtnAddVisible(boolean band) {
	}

	// 设置图片截取
	public void setSnap(String Folder) throws Exception {
		if (!AppUtil.isSDCardAvaible()) {
			return;
		}
		if (!LocalFile.CreateDirectory(Folder)) {
			return;
		}
		isLoadData = true;
		player.SetAlbumPath(Folder,MD5Util.stringToMD5(player.DeviceNo) + ".jpg");
		player.SetSnapPicture(true);
	}

	// 抓图到相册目录
	public void setSnap(MediaCreateSucceedListener listener) throws Exception {
		if (!AppUtil.isSDCardAvaible()) {
			Toast.makeText(context, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!LocalFile.CreateDirectory(imageDir)) {
			Toast.makeText(context, R.string.snap_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		isLoadData = true;
		player.SetSnapPicture(true);
		if (listener != null) {
			listener.onSucceed(imageDir + picName, 0);
		}
	}

	/**
	 * Copies the six date and time fields into new objects, so later setStartTime edits do not
	 * change the caller's instances.
	 */
	public void initePlayBackTime(TDateTime startTime, TDateTime endTime) {
		isPlayBack = true;
		TDateTime startTime1 = new TDateTime();
		startTime1.iDay = startTime.iDay;
		startTime1.iYear = startTime.iYear;
		startTime1.iHour = startTime.iHour;
		startTime1.iMonth = startTime.iMonth;
		startTime1.iMinute = startTime.iMinute;
		startTime1.iSecond = startTime.iSecond;
		TDateTime endTime1 = new TDateTime();
        endTime1.iDay = endTime.iDay;
        endTime1.iYear = endTime.iYear;
        endTime1.iHour = endTime.iHour;
        endTime1.iMonth = endTime.iMonth;
        endTime1.iMinute = endTime.iMinute;
        endTime1.iSecond = endTime.iSecond;
        this.startTime = startTime1;
        this.endTime = endTime1;
	}

	/**
	 * Acts only in playback with a start time. GetCurrentTime_Int is taken as seconds since the
	 * epoch, multiplied by 1000 for Date, and only hour, minute and second are copied in the
	 * default time zone, keeping the date. A value of 0 leaves startTime unchanged.
	 */
	public void setStartTime() {

		if (isPlayBack) {
			if (!isPrepared()) {
				return;
			}
			if (startTime == null) {
				return;
			}

			long time = player.GetCurrentTime_Int();

			if (time != 0) {
				Date d = new Date(time * 1000);
				String msg = "GetCurrentTime_Int" + time;

				startTime.iHour = d.getHours();
				startTime.iMinute = d.getMinutes();
				startTime.iSecond = d.getSeconds();

				String msg1 = "startTime.iHour :" + startTime.iHour;
			}
		}
	}

	public String getString(int id) {
		return context.getString(id);
	}

	/** 设置 录像 */
	public boolean setVideo(RecordVideoCallBack listener) throws Exception {
		if (!AppUtil.isSDCardAvaible()) {
			Toast.makeText(context, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onRecordVideoFail();
			}
			return false;
		}
		if (!LocalFile.CreateDirectory(videoDir)) {
			Toast.makeText(context, R.string.snap_fail, Toast.LENGTH_SHORT).show();
			if (listener != null) {
				listener.onRecordVideoFail();
			}
			return false;
		}
		mRecordVideoCallBack = listener;

		
		 if(player.GetIsSnapVideo()){
			 isLoadData = true;
			 player.SetSnapVideo(false);
		 }
		 else
		 {
			setRecodeVideoIsFirstFlag = false; 
			 player.setRecodeVideoListener(mSetRecodeVideoListener);
			 player.SetSnapVideo(true);

		 }
		
		return true;
	}

	/**
	 * Formats as frame rate, "fps ", bit rate, "kbps " and connection type; the string is empty
	 * unless playing.
	 */
	public String getPlayFrameRate() {
		if (isPrepared()) {
			if (isPlayed()) {
				return player.GetPlayFrameRate() + "fps " + player.GetFrameBitRate() + "kbps "
						+ player.GetConnectedType();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Returns null unless playing; index 0 holds the frame rate and index 1 the bit rate, and
	 * getState relies on this layout.
	 */
	public int[] getPlayRate() {
		int[] RateValues = new int[2];
		if (isPrepared()) {
			if (isPlayed()) {
				RateValues[0] = player.GetPlayFrameRate();
				RateValues[1] = player.GetFrameBitRate();
				return RateValues;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean IsFullScreen() {
		return isFullScreen;
	}

	/**
	 * Full screen removes the border; otherwise padding is 1, not the 2 set in the constructor.
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		if (isFullScreen) {
			rlBackground.setPadding(0, 0, 0, 0);
		} else {
			rlBackground.setPadding(1, 1, 1, 1);
		}
	}

	/**
	 * 设置屏幕缩放类型
	 * @param type
	 */
	public void setScaleType(ScaleType type) {
		imgVideo.setScaleType(type);
		String msg = "isScreenScale : " + type;
	}

	public void setScreenScale(boolean isScale) {
		imgVideo.setScaleType(isScale ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
		String msg = "isScreenScale : " + isScale;
	}

	/**
	 * Reports the player's voice-pause state, not the IsAudio field.
	 */
	public boolean IsAudio() {
		if (isPrepared()) {
			return !player.GetIsVoicePause();
		} else {
			return false;
		}
	}

	/**
	 * Returns GetIsVoicePause after the change, so true means audio is paused; it also returns
	 * true when unprepared.
	 */
	public boolean setIsAudio(boolean isAudio) {
		this.IsAudio = isAudio;
		if (isPrepared()) {
			if (isAudio) {
				player.OpenAudio();
			} else {
				player.CloseAudio();
			}
			return player.GetIsVoicePause();
		}
		return true;
	}

	public boolean IsAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public void setPPT(boolean IsPPT) {
		if (isPrepared()) {
			if (IsPPT) {
				player.SetPPtMode(false);
				player.StartPPTAudio();
			} else {
				player.StopPPTAudio();
			}
		}
	}

	public boolean IsPPt() {
		if (isPrepared()) {
			return player.GetIsPPT();
		} else {
			return false;
		}
	}

	/**
	 * Deletes at most one file: the first whose name contains "-" and whose text before the first
	 * "-" equals sameStr. For example, "abc-1.jpg" is removed for "abc", while "abc.jpg" is
	 * skipped. A missing directory makes listFiles return null, and it returns.
	 */
	public void deleteSameThumb(String string, String sameStr) {
		File dir = new File(string);
		File[] filePaths = dir.listFiles();
		if (filePaths == null) {
			return;
		}

		for (int i = 0; i < filePaths.length; i++) {
			File itemFile = filePaths[i];
			String msg1 = "listFile:" + itemFile.getName();

			if (itemFile.getName().contains(SEPERATER)) {
				String targetStr = sameStr;
				String filName = itemFile.getName().split(SEPERATER)[0];
				if (targetStr.equals(filName)) {
					itemFile.delete();
					return;
				}

			}
		}
	}

	/**
	 * Ends recording, talk and audio on the caller's thread, then stops on a worker thread without
	 * checking isStoping, relying on stop()'s lock. RESET then clears the image and DeviceNo,
	 * leaving the canvas unprepared until Prepare runs again.
	 */
	public void stopAndClearData(){
		Name="";
		if(vediodData!=null)
		{
		    vediodData.multiData=null;
		}
		if(player.GetIsSnapVideo()){
			isLoadData=true;
			player.SetSnapVideo(false);
			//关闭录像
			setRecordingState(false);
		}
		if (player.GetIsPPT()) {
			player.StopPPTAudio();
		}
		if (!player.GetIsVoicePause()) {
			player.CloseAudio();
		}
		new Thread() {
			public void run() {
				isStoping = true;
				VideoCanvas.this.stop();
				isStoping = false;
				handler.sendEmptyMessage(RESET);
			};
		}.start();
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the canvas;
	 * worker threads post here so view updates and Play run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE:
				if (tempbCleanLastView) {
					imgVideo.setImageBitmap(null);

				}
				break;
			case RECONENT:
				Play();
				break;
			case SNAP:
				break;
			case RESET:
				imgVideo.setImageBitmap(null);
				// Reapplies the last clean flag to the player before DeviceNo is dropped.
				SetbCleanLastView(tempbCleanLastView);
				player.DeviceNo=null;
				
				break;
			case PlayBack_RECONENT:
				SetbCleanLastView(tempbCleanLastView);
				PlayBack();
				break;
			}
		};
	};

	/**
	 * Pc sdk 设置对应的对象下 是 否刷新当前的lastview 显示的图像数据flag 为true
	 * 刷新；为false不刷新
	 * @param flag
	 */
	public void SetbCleanLastView(boolean flag) {
		tempbCleanLastView = flag;
		player.SetbCleanLastView(flag);
	}

	// 设置录制视频监听器
	private SetRecodeVideoListener mSetRecodeVideoListener = new SetRecodeVideoListener() {

		// stopRecord runs first, leaving countTime at its last tick for the callback.
		@Override
		public void finish(boolean flag, String name) {
			stopRecord();
			if (mRecordVideoCallBack != null) {
				mRecordVideoCallBack.onRecordVideoSuccess(name, countTime);
			}
		}

		@Override
		public void record(boolean flag, Bitmap imgBitmap) {
			// Only the first frame with flag true starts the timer and fires onRecordStart.
			if (flag) {
				if (!setRecodeVideoIsFirstFlag) {
					setRecodeVideoIsFirstFlag = true;
					startRecord();
					if (mRecordVideoCallBack != null) {
						mRecordVideoCallBack.onRecordStart();
					}
				}
			}
		}
	};
	
	/**
	 * Cancels any earlier timer. Ticks are posted to the handler, so countTime changes only on its
	 * thread. Example: countTime 125 gives minute (125 % 3600) / 60 = 2 and second 5, shown as
	 * "02:05".
	 */
	private void startRecord() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.countTime = -1;
		setRecordingState(true);
		tvisRecordingStatus.setText("" + "  00:00");
		timer = new Timer();
		// 延迟50毫秒执行
		timer.schedule(new TimerTask() {
			public void run() {
				// Once stopRecord nulls the timer, a tick already running posts nothing.
				if (timer != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								countTime += 1;
								VideoCanvas.this.countTime = countTime;
								long oneHour = 3600;
								long oneMinute = 60;
								long hour = countTime / oneHour;
								int minute = (int) ((countTime % oneHour) / oneMinute);
								int second = (int) ((countTime % oneHour) % oneMinute);

								String hh = minute > 9 ? String.valueOf(minute) : "0" + minute;
								hh = hh + ":";
								hh = hh + (second > 9 ? String.valueOf(second) : ("0" + second));
								tvisRecordingStatus.setText("" + "  " +hh);
							} catch (Exception e) {

							}
						}
					});
				}
			}
		}, 50, 1000);

	}
	public void setRecordingState(boolean hasRecord) {
		if(hasRecord){
			tvisRecordingStatus.setVisibility(View.VISIBLE);
		}else{
			tvisRecordingStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves countTime untouched so finish can still report it.
	 */
	private void stopRecord() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		tvisRecordingStatus.setText("");
		tvisRecordingStatus.setVisibility(View.GONE);
	}
	
	// 一直等待，被中断时返回-1
	public int firstLogin() {
		try {
			while (true) {
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public boolean isEnable() {
		return rlBackground.getVisibility()==View.VISIBLE;
	}

	/**
	 * Changes visibility only when it differs from the current value.
	 */
	public void setProgressVisible(boolean isVisble) {
		if (isVisble) {
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (progressBar.getVisibility() != View.GONE) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	public int getReconnectCount() {
		return this.ReconnectCount;
	}

	public void setRefreshListhandler(Handler refreshListhandler) {
		this.refreshListhandler = refreshListhandler;
	}
	public Handler getRefreshListhandler() {
		return refreshListhandler;
	}

	/**
	 * A null path is ignored and keeps the previous directory.
	 */
	public void setAlbumPath(String imgpath)
	{
		if( imgpath!=null)
		 {
			imageDir=imgpath;
		   player.SetAlbumPath(imageDir);
		 }
	}

	public void setVideoPath(String videopath)
	{
		if( videopath!=null)
		 {
			videoDir=videopath;
		   player.SetVideoPath(videoDir);
		 }
	}
	
	/**
	 * 0 means no stop has been counted yet, so the live count is returned; after that, only the
	 * accumulated total is returned, e.g. 500 stays 500 while playing.
	 */
	public long getDatacount() {
		if (datacount==0) {
			return player.getDataCount();
		}
		return datacount;
	}

	public void setDatacount(long datacount) {
		this.datacount = datacount;
	}

	/**
	 * Both values must be non-null; picName is what setSnap(listener) reports.
	 */
	public void setAlbumPath(String dirPath, String imgpwd)
	{
		if( dirPath!=null&&imgpwd!=null)
		 {
			imageDir=dirPath;
			picName=imgpwd;
		   player.SetAlbumPath(imageDir,imgpwd);
		 }
	}
	
	/**
	 * Both values must be non-null; otherwise the previous directory and name are kept.
	 */
	public void setVideoPath(String dirPath, String videoname)
	{
		if( dirPath!=null&&videoname!=null)
		 {
		  videoDir=dirPath;
		  videoName=videoname;
		  player.SetVideoPath(dirPath,videoName);
		 }
	}

	/**
	 * Only drops DeviceNo, making isPrepared false; it does not stop the player.
	 */
	public void release() {
		player.DeviceNo=null;
	}
}
