/*
 * Builds and drives one camera video tile: a padded RelativeLayout holding the video ImageView,
 * recording marker, spinner and add button above a status strip, plus a PlayerCore that draws
 * frames into that ImageView. Prepare has to run before playback, because isPrepared gates Play,
 * PlayBack, Pause, Resume, audio, talk and rate queries on the player having a device number.
 * Stop, Reconnect and clear requests run the synchronized stop() on a new thread, with isStoping
 * marking the stop in progress, and then post a message to the private Handler. That Handler
 * blanks the image or restarts play on its own thread. Size and position are kept as the root
 * layout's width, height and margins, which the getters read back.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.web.request.ConnectInfo;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcNativeSetting;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.json.CanvasInfo;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Imagedeal;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.LocalFile;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.util.Date;

/**
 * @description 视频窗口类
 */
public class VideoCanvas {


    /**
     * deleteSameThumb splits file names on this separator and compares the part before the first
     * "-" with a device number.
     */
    private static final String SEPERATER = "-";

    public boolean isShow = false;//是否显示 无效
    /**
     * Set true at the end of Prepare and read through getHasPrepare; unlike isPrepared it does not
     * ask the player anything.
     */
    public boolean hasPrepare = false;//是否已经prepare预处理
    public int MediaStreamType;
    public String Name, DevId;// 名称和设备连接参数
    public int StreamParserType;
    public ImageButton[] imgBtn = new ImageButton[8];// 周边按钮
    public CanvasInfo ci = new CanvasInfo();// Gson解析  --->view位置、px宽高 等信息
    /**
     * setStream toggles this value and CameraSwitchChannel overwrites it; getStreamType falls back
     * to it when the player has no node info.
     */
    public int stream = 1;// 主子码流 0主1子
    public boolean isShot = false;// 是否正在抓图
    public Imagedeal deal;
    /**
     * handler 消息类型(用于停止后清屏和重连). <br/>
     */
    public static final int STATE = 0, RECONENT = 1, PlayBack_RECONENT = 3, RESET = 4;

    /**
     * 最大重连次数和抓图标志. <br/>
     */
    public static final int MAX_RECONNECT_COUNT = 10, SNAP = 2;
    /**
     * 播放的实体类
     */
    public PlayNode node;
    public boolean IsOpenSound = false;//声音开关
    /**
     * 正在停止播放的标志
     */
    public boolean isStoping = false;
    public boolean isScale = false;//是否等比例显示
    public Handler refreshListhandler;
    public VideoListResult vediodData;
    public TDateTime startTime, endTime;
    public int tag; //控制镜头方向 和 获取镜头转动方向 id值

    public boolean isSetStream = false;
    /**
     * Mirrors the last value passed to SetbCleanLastView so the handler can apply it again after a
     * stop; STATE messages blank the image only while this is true.
     */
    public boolean tempbCleanLastView = true;//清空显示数据
    public ImageView imgVideo;// 视频图层
    private TextView tvState;// 状态图层 -->ready stop playing..
    public ImageButton btnAdd;// 增加按钮
    public ProgressBar progressBar;// 转圈图标
    /**
     * Created once in the constructor and kept for the canvas's life; each Prepare or setStream
     * points it at a device again through InitParam.
     */
    public PlayerCore player;// sdk工具类 --->PlayerCore类
    public TextView tvisRecordingStatus;//正在录像状态
    private RelativeLayout rlBackground;// View的最外層布局
    private Context context;
    /**
     * stop() adds the player's count here before each stop, so it holds traffic from finished
     * sessions; getDatacount reads it.
     */
    public long datacount = 0;// 显示视频累计流量
    /**
     * 图片和视频的默认保持路径
     */
    private String imageDir, videoDir;
    /**
     * 回放模式下才用得着的标志变量
     */
    private boolean isPlayBack;
    /**
     * 网络断开自动重连计数
     */
    private int ReconnectCount = 0;
    /**
     * 是否是全屏状态
     */
    private boolean isFullScreen = false;
    /**
     * 是否是自动播放状态
     */
    private boolean isAutoPlay = false;
    /**
     * 是否音频打开
     */
    private boolean IsAudio;
    /*************** constructor ***************/
    /**
     * 初始化新的播放视图对象.
     * @param width
     * @param height
     * @param context
     * @param isScreenScale 是否等比例
     */
    public VideoCanvas(int width, int height, Context context, boolean isScreenScale) {
        this.context = context;
        this.isScale = isScreenScale;

        // rlBackground
        rlBackground = new RelativeLayout(context);
        // The root is sized to exactly width by height; the 2px padding lets the background drawn
        // by setHightLight show as a border around the video.
        rlBackground.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        rlBackground.setPadding(2, 2, 2, 2);

        // tvState
        tvState = new TextView(context);
        // The status strip needs an id so the video container can be placed ABOVE it by a rule
        // that refers to this id.
        int viewId = R.id.rview_canvas_state_id;
        tvState.setId(viewId);
        tvState.setBackgroundResource(R.color.rview_front_state_n);
        tvState.setTextColor(ContextCompat.getColor(this.context, R.color.rview_white));
        tvState.setTextSize(10);
        tvState.setText(context.getResources().getString(R.string.rview_ready));
        tvState.setSingleLine();
        tvState.setGravity(android.view.Gravity.CENTER);
        RelativeLayout.LayoutParams tvparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBackground.addView(tvState, tvparam);

        // videoContainer
        RelativeLayout videoContainer = new RelativeLayout(context);

        // imgVideo
        imgVideo = new ImageView(context);
        // For API levels 11 through 13 the video view draws in a software layer.
        if (getSDKVersionIsTabalets()) {
            imgVideo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (isScreenScale) {
            imgVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);//FIT_CENTER等比例 FIT_XY全填充
        } else {
            imgVideo.setScaleType(ImageView.ScaleType.FIT_XY);//FIT_XY 拉升填充显示
        }
        RelativeLayout.LayoutParams imgVideoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // These params, with the ABOVE rule, belong to the video container added to the root
        // later, so the video stack ends where the status strip begins; the ImageView gets plain
        // fill-parent params of its own.
        imgVideoParam.addRule(RelativeLayout.ABOVE, viewId);
        imgVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // btnAdd
        btnAdd = new ImageButton(context);
        btnAdd.setBackgroundResource(R.drawable.rview_view_add_btn_dis);
        btnAdd.setContentDescription("添加");
        btnAdd.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams btnAddParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnAddParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // tvisRecordingStatus
        tvisRecordingStatus = new TextView(context);
        tvisRecordingStatus.setTextColor(ColorStateList.valueOf(android.graphics.Color.RED));
        RelativeLayout.LayoutParams tvisRecordingStatusParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvisRecordingStatusParam.addRule(RelativeLayout.ALIGN_TOP);
        tvisRecordingStatusParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvisRecordingStatus.setPadding(0, 2, 7, 0);
        tvisRecordingStatus.setText("●REC");
        tvisRecordingStatus.setTextSize(15.0f);
        tvisRecordingStatus.setLayoutParams(tvisRecordingStatusParam);
        // The REC marker starts hidden and is shown only while recording is on.
        setRecordingState(false);

        // progressBar
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rview_progress_large));
        RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // videoContainer
        videoContainer.addView(imgVideo);
        videoContainer.addView(tvisRecordingStatus);
        videoContainer.addView(progressBar, progressBarParam);
        videoContainer.addView(btnAdd, btnAddParam);
        // Children added later draw on top, so the video image goes in first and the REC marker,
        // spinner and add button are drawn over it.
        rlBackground.addView(videoContainer, imgVideoParam);

        // The spinner stays hidden until Play or PlayBack shows it.
        setProgressVisible(false);

        // player
        player = new PlayerCore(this.context);
        // Set before any Prepare, so the query flag is already on when the player is first
        // initialised.
        player.isQueryDevInfo = true;//开启查询智能配置信息
    }

    /*************** Public ***************/

    public boolean getHasPrepare() {
        return hasPrepare;
    }

    public void SetStreamParserType(int StreamParserType) {
    }

    public void setMediaStreamType(final int streamParserType) {

        // While playing, the stream is switched live on the player; otherwise the type is stored
        // on the player and play is started.
        if (isPlayed()){//如果是播放
            if (!isSetStream) {
                // The switch runs on a new thread with isSetStream raised for its duration; a call
                // that arrives while the flag is set is ignored.
                new Thread() {
                    @Override
                    public void run() {
                        isSetStream = true;
                        CameraSwitchChannel(streamParserType);//切换主子码流 0主1子
                        isSetStream = false;
                    }
                }.start();
            }
        }else {//如果没有播放 设置码流后播放
            // Play does nothing unless isPrepared is true, so before Prepare this only records the
            // stream type on the player.
            player.setMediaStreamType(streamParserType);
            Play();
        }
    }

    /*************** Action 动作 ***************/

    /**
     * 设置窗口大小
     * @param width  宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        // Refreshes the Imagedeal helper for the video view each time the size changes.
        deal = Imagedeal.getdeal(imgVideo);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        params.width = width;
        params.height = height;
        // Negative right and bottom margins, twice the size, keep the RelativeLayout from
        // shrinking the box when large left or top margins push it toward the parent's edge. For
        // example a width of 320 gives a right margin of -640.
        params.rightMargin = -2 * width;
        params.bottomMargin = -2 * height;
        rlBackground.setLayoutParams(params);
    }

    public void setHightLight(boolean isHighLight) {
        if (isHighLight) {
            rlBackground.setBackgroundResource(R.drawable.rview_video_blue_bg);
            tvState.setBackgroundResource(R.color.rview_front_state_h);
        } else {
            rlBackground.setBackgroundResource(R.drawable.rview_video_gray_bg);
            tvState.setBackgroundResource(R.color.rview_front_state_n);
        }
    }

    /**
     * 设置窗口位置
     * @param width  左边距
     * @param height 上边距
     */
    public void setPosition(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        params.leftMargin = width;
        params.topMargin = height;
        // setMargins overwrites all four margins, so the right and bottom values are rebuilt from
        // the stored width and height to keep what setSize set; a box 320x240 placed at (10, 20)
        // gets margins 10, 20, -640, -480.
        params.setMargins(width, height, -2 * params.width, -2 * params.height);
        rlBackground.setLayoutParams(params);
    }

    /**
     * 设置图标图层可见
     * @param visibility 显示Btn
     */
    public void setImgBtnVisible(int visibility) {
        // The array starts as eight nulls, so every slot must hold a button before this is called.
        for (int i = 0; i < imgBtn.length; i++) {
            imgBtn[i].setVisibility(visibility);
        }
    }

    /**
     * 设置播放时图标加载布局可见不可见
     * @param isVisibility 是否显示
     */
    public void setProgressVisible(boolean isVisibility) {
        // The current visibility is checked first so repeated calls do not set the same value
        // again.
        if (isVisibility) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置加号按钮的是否可见
     * @param isVisibility 是否显示
     */
    public void setBtnAddVisible(boolean isVisibility) {
        if (isVisibility) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            if (btnAdd.getVisibility() != View.GONE) {
                btnAdd.setVisibility(View.GONE);
            }
        }
    }

    public void setState(String state) {
        tvState.setText(state);
    }

    /**
     * 设置 音频需要播放
     * @param IsAudio 音频是否需要播放
     */
    public boolean setIsAudio(boolean IsAudio) {
        this.IsAudio = IsAudio;
        // When prepared, audio is opened or closed and the player's voice-pause flag is returned;
        // when not prepared, only the wish is stored and true is returned.
        if (isPrepared()) {
            if (IsAudio) {
                player.OpenAudio();
            } else {
                player.CloseAudio();
            }
            return player.GetIsVoicePause();
        }
        return true;
    }

    /**
     * 是否 需要播放音频
     * @return IsAudio 是否播放音频
     */
    public boolean IsAudio() {
        if (isPrepared()) {
            // Audio counts as on only when prepared and the player's voice is not paused.
            return !player.GetIsVoicePause();
        }
        return false;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        rlBackground.setOnTouchListener(listener);
    }

    public void setClickListenser(View.OnClickListener listenser) {
        rlBackground.setOnClickListener(listenser);
    }

    /**
     * 初始化回放的起始时间
     * @param StartTime 回放开始时间
     * @param enddate   回放结束时间
     */
    public void initePlayBackTime(TDateTime StartTime,
                                  TDateTime enddate) {
        isPlayBack = true;
        // Copies the fields into new TDateTime objects, so later changes made by setStartTime do
        // not reach the caller's objects.
        TDateTime startTime = new TDateTime();
        startTime.iDay = StartTime.iDay;
        startTime.iYear = StartTime.iYear;
        startTime.iHour = StartTime.iHour;
        startTime.iMonth = StartTime.iMonth;
        startTime.iMinute = StartTime.iMinute;
        startTime.iSecond = StartTime.iSecond;

        TDateTime endTime = new TDateTime();
        endTime.iDay = enddate.iDay;
        endTime.iYear = enddate.iYear;
        endTime.iHour = enddate.iHour;
        endTime.iMonth = enddate.iMonth;
        endTime.iMinute = enddate.iMinute;
        endTime.iSecond = enddate.iSecond;

        this.startTime = startTime;//开始时间
        this.endTime = endTime;//结束时间
    }

    public boolean isEnable() {
        return rlBackground.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置该界面是否可见
     * @param visibility 界面是否显示
     */
    public void setVisibility(int visibility) {
        rlBackground.setVisibility(visibility);
        imgVideo.setVisibility(visibility);
    }

    /**
     * 播放准备，设置播放参数. <br/>
     * @param no          名称
     * @param uid         设备连接参数
     * @param toupid      设备名称(未使用)
     * @param channo      码流号，-1 时不修改连接参数
     * @param isNetConfig 未使用
     */
    public void Prepare(final String no, final String uid, final String toupid, int channo,boolean isNetConfig) {
        Name = no;
        //设置SDK播放参数
        player.SetPPtMode(true);
        player.SetOpenLog(false);
        player.CloseAudio();
        IsAudio = false;

        //设置图片和视频的默认保持路径
        imageDir = getCurrentImageDir(toupid);
        videoDir = getCurrentVideoDir(toupid);
        player.SetAlbumPath(imageDir);
        player.SetVideoPath(videoDir);

        String nodeNo = uid;

        // DevId keeps the connection string as given, before any stream change, and setStream
        // later initialises the player from it again.
        this.DevId = nodeNo;
        // With channo -1 the string is used unchanged; otherwise it is parsed, its DevStreamNo set
        // to channo, and the connection string rebuilt with channo as the stream number.
        if (channo != -1) {
            //修改device参数
            ConnectInfo connectinfo = ConnectInfo.changetoConnectInfo(nodeNo);
            connectinfo.DevStreamNo = channo;
            nodeNo = DevItemInfo.toConnectParams(connectinfo.VendorId,
                    connectinfo.DevId, connectinfo.DevIp,
                    connectinfo.DevPort, connectinfo.DevUserName,
                    connectinfo.DevUserPwd, 1, connectinfo.DevChNo, channo);
        }
        // InitParam receives channo even when it is -1.
        player.InitParam(nodeNo, channo, imgVideo);//初始化播放器 赋值通道号和播放控件
        // Tells the player, and the mirror field, not to clear the last frame on stop for this
        // session.
        SetbCleanLastView(false);//清空显示数据

        hasPrepare = true;
        // Each Prepare starts the reconnect counter from zero.
        ReconnectCount = 0;
    }


    /**
     * 播放预览画面. <br/>
     */
    public void Play() {
        if (isPrepared()) {
            setProgressVisible(true);
            btnAdd.setVisibility(View.GONE);
            // The playback mode is read from AcNativeSetting.fluent on every call, so a changed
            // setting takes effect at the next Play.
            player.SetPlayModel(AcNativeSetting.fluent);//流畅和实时切换
            player.Play();
            isShot = false;
        }
    }

    /**
     * 检查同设备的缩略图是否存在，<br/>
     * <p/>
     * 存在则删除找到的第一张
     */
    public void deleteSameThumb(String path, String DeviceNo) {
        File dl = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // method then does nothing.
        File[] listfile = dl.listFiles();
        if (listfile == null) {
            return;
        }
        for (int i = 0; i < listfile.length; i++) {
            String listFile = listfile[i].getName();
            if (listFile.contains("-")) {
                // Only the part before the first "-" is compared: with DeviceNo "CAM01",
                // "CAM01-a.jpg" matches but "CAM011-a.jpg" does not.
                if (DeviceNo.equals(listFile.split(SEPERATER)[0])) {
                    // Stops after the first match, so at most one file is deleted per call, and
                    // the result of delete is not checked.
                    listfile[i].delete();
                    return;
                }
            }
        }
    }

    /**
     * 播放视频. <br/>
     * @param StartTime 开始时间
     * @param EndTime   结束时间
     */
    public void PlayBack(TDateTime StartTime, TDateTime EndTime) {
        if (isPrepared()) {
            // Does nothing while a stop thread has isStoping set, so playback is not started in
            // the middle of a stop.
            if (isStoping) {
                return;
            }
            setProgressVisible(true);
            btnAdd.setVisibility(View.GONE);
            // Keeps the caller's objects themselves, not copies, so a later setStartTime changes
            // those same objects.
            startTime = StartTime;
            endTime = EndTime;
            player.PlayTimeFile(StartTime, EndTime, 0);//播放某段云端录像
            isShot = false;
        }
    }

    public void PlayBack() {
        if (isPrepared()) {
            if (isStoping) {
                return;
            }
            setProgressVisible(true);
            btnAdd.setVisibility(View.GONE);
            // Reuses the stored startTime and endTime; this is the call made when a
            // PlayBack_RECONENT message arrives.
            player.PlayTimeFile(startTime, endTime, 0);//播放某段云端录像
            isShot = false;
        }
    }

    public void Pause() {
        // Pause reaches the player only in the playing state (code 2).
        if (isPrepared() && isPlayed()) {
            player.Pause();
        }
    }

    /**
     * 停止播放. <br/>
     * clear 清空画面
     */
    public void stopAndClearData() {
        // Recording, talk and audio are shut down on the calling thread first, and the REC marker
        // is hidden, before the stop thread starts.
        Name = "";
        if (player.GetIsSnapVideo()) {
            player.SetSnapVideo(false);
            setRecordingState(false);
        }
        if (player.GetIsPPT()) {
            player.StopPPTAudio();
        }
        if (!player.GetIsVoicePause()) {
            player.CloseAudio();
        }

        // The stop runs on a new thread; RESET then blanks the image and applies the clean-view
        // flag again on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                isStoping = true;
                VideoCanvas.this.stop();
                isStoping = false;
                handler.sendEmptyMessage(RESET);
            }
        }.start();
    }

    /**
     * 继续播放. <br/>
     */
    public void Resume() {
        if (isPrepared()) {
            // Resume reaches the player only from state 6, which the existing comment marks as
            // paused.
            if (getState() == 6) {// 暂停状态
                player.Resume();
            }
        }
    }

    public void Stop() {
        // The REC marker is hidden at once on the calling thread, before the background stop has
        // run.
        setRecordingState(false);
        new Thread() {
            @Override
            public void run() {
                // A stop already in progress makes this one return without doing anything, so no
                // STATE message is sent for it.
                if (isStoping) {
                    return;
                }
                isStoping = true;
                if (player.GetIsSnapVideo()) {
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
                // STATE clears the picture only when tempbCleanLastView is true, so the last frame
                // can stay on screen after a stop.
                handler.sendEmptyMessage(STATE);
            }
        }.start();
    }

    /**
     * stop多线程方式 停止播放，并重置播放状态
     * @param Send 重置状态
     */
    public void Stop(final StopLisenter Send) {
        setRecordingState(false);
        new Thread() {
            @Override
            public void run() {
                if (isStoping) {
                    return;
                }
                isStoping = true;
                if (player.GetIsSnapVideo()) {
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
                // The listener is called on the background thread, not the handler's thread, so it
                // must hand any view work to the UI thread itself.
                Send.complete(VideoCanvas.this);// 重置播放状态
            }
        }.start();
    }

    /**
     * stop多线程方式 停止播放，然后重新播放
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
                // RECONENT makes the handler call Play, so the restart happens only after stop()
                // has returned.
                handler.sendEmptyMessage(RECONENT);
            }
        }.start();
    }

    /**
     * stop多线程方式 停止播放，然后重新回放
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
                // PlayBack_RECONENT applies the clean-view flag again and then replays the stored
                // time range.
                handler.sendEmptyMessage(PlayBack_RECONENT);
            }
        }.start();
    }

    /**
     * 截图保存到图片目录
     */
    public void setSnap() {
        // Each failure shows a toast and returns before the snapshot flag is raised.
        if (!Utility.isSDCardAvaible()) {// 没有SDcard时
            Toast.makeText(context, R.string.rview_sdcard_unavaible, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LocalFile.CreateDirectory(imageDir)) {// 创建目录失败
            Toast.makeText(context, R.string.rview_snap_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        player.SetAlbumPath(imageDir);
        // No picture is taken here: the album path is set and the player's snapshot flag raised.
        // The toast naming the folder shows right away, whatever the capture's outcome.
        player.SetSnapPicture(true);
        Toast.makeText(context, getString(R.string.rview_image_save_in) + imageDir, Toast.LENGTH_SHORT).show();
    }

    /**
     * 抓图到指定路径. <br/>
     */
    public void setSnap(String path) {
        if (!Utility.isSDCardAvaible()) {//没有SDcard时
            return;
        }
        if (!LocalFile.CreateDirectory(path)) {//创建目录失败
            return;
        }
        // The file is named after the player's device number plus ".jpg"; unlike setSnap(),
        // failures return silently with no toast.
        player.SetAlbumPath(path, player.DeviceNo + ".jpg");
        player.SetSnapPicture(true);
    }

    /**
     * 开始或结束录像. <br/>
     */
    public boolean setVideo() {
        if (!Utility.isSDCardAvaible()) {//没有SDcard时
            Toast.makeText(context, R.string.rview_sdcard_unavaible, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!LocalFile.CreateDirectory(videoDir)) {//创建目录失败
            Toast.makeText(context, R.string.rview_snap_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Acts as a toggle: when recording it stops and reports whether MP4 data was written;
        // otherwise it starts and shows the REC marker.
        if (player.GetIsSnapVideo()) {
            player.SetSnapVideo(false);
            setRecordingState(false);
            if (player.isWriteMp4Data) {
                Toast.makeText(context, getString(R.string.rview_video_save_in) + videoDir, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.rview_video_save_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            player.SetSnapVideo(true);
            setRecordingState(true);
        }
        // Returns true after either toggle; false only when storage is missing or the folder
        // cannot be created.
        return true;
    }

    /**
     * 是否正在录像.
     */
    public boolean getVideoRecordState() {
        if (isPrepared()) {
            // Also brings the REC marker in line with the player's actual recording state.
            boolean flag = player.GetIsSnapVideo();
            setRecordingState(flag);
            return flag;
        }
        return false;
    }

    /** Whether the talk to the device is on. */
    public boolean IsPPt() {
        // Asks the player directly, without the isPrepared check used by setPPT.
        return player.GetIsPPT();
    }

    /**
     * 开启或关闭PPT音频. <br/>
     */
    public void setPPT(boolean PPT) {
        if (isPrepared()) {
            if (PPT) {
                player.StartPPTAudio();
            } else {
                player.StopPPTAudio();
            }
        }
    }

    /**
     * 回放模式下用当前播放时间更新开始时间. <br/>
     */
    public void setStartTime() {
        // Only in playback mode, once prepared and with a start time stored; a current time of 0
        // leaves the start time unchanged.
        if (isPlayBack && isPrepared()) {
            if (startTime == null) {
                return;
            }
            long time = player.GetCurrentTime_Int();
            if (time == 0) {
                return;
            }
            // The player's time is in seconds, so it is multiplied by 1000 for Date. Only hour,
            // minute and second are copied, read in the default time zone; year, month and day
            // stay as they were.
            Date date = new Date(time * 1000);
            startTime.iHour = date.getHours();
            startTime.iMinute = date.getMinutes();
            startTime.iSecond = date.getSeconds();
        }
    }

    /**
     * 切换主子码流后重新初始化并播放
     * @return 主子码流
     */
    public int setStream() {
        // Flips between 1 and 0: a canvas on stream 1 moves to 0 and the next call returns it to
        // 1.
        if (stream == 1) {
            stream = 0;
        } else {
            stream = 1;
        }
        // Initialises from DevId, the string given to Prepare, with the new stream number, then
        // plays again.
        player.InitParam(DevId, stream, imgVideo);
        SetbCleanLastView(false);
        Play();
        return stream;
    }

    /**
     * 取得设备的帧率和码流. <br/>
     *
     * @return RateArray int[0] 数组是帧率 int[1] 是码率
     */
    public int[] getPlayRate() {
        int[] RateArray = null;
        // Returns null unless prepared and playing, so callers must check for null before reading
        // the two entries.
        if (isPrepared() && isPlayed()) {
            RateArray = new int[2];
            RateArray[0] = player.GetPlayFrameRate();//帧
            RateArray[1] = player.GetFrameBitRate();//码流
        }
        return RateArray;
    }

    /**
     * 获取帧率和码流. <br/>
     */
    public String getPlayFrameRate() {
        StringBuilder sBuffer = new StringBuilder();
        if (isPrepared() && isPlayed()) {
            // Produces text like "25fps 512kbps " followed by the connection type; it is empty
            // when not playing.
            sBuffer.append(player.GetPlayFrameRate()).append("fps ");
            sBuffer.append(player.GetFrameBitRate()).append("kbps ");
            sBuffer.append(player.GetConnectedType());
        }
        return sBuffer.toString();
    }

    /**
     * 注册handler. <br/>
     */
    public void setRefreshListhandler(Handler mHandler) {
        this.refreshListhandler = mHandler;
    }

    public Handler getRefreshListhandler() {
        return refreshListhandler;
    }

    /**
     * 得到播放器的流量. <br/>
     */
    public long getDatacount() {
        // While no stop has added anything the player's live count is returned; after that, only
        // the total collected by stop() is returned.
        if (datacount == 0) {
            return player.getDataCount();
        } else {
            return datacount;
        }
    }

    public void setDatacount(long datacount) {
        this.datacount = datacount;
    }

    public int getTop() {
        // The position and size getters read back the margins and size stored by setPosition and
        // setSize.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        return params.topMargin;
    }

    public int getLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        return params.leftMargin;
    }

    public int getHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        return params.height;
    }

    public int getWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBackground.getLayoutParams();
        return params.width;
    }

    public RelativeLayout getView() {
        return rlBackground;
    }

    /**
     * 是否已设置播放参数.
     * @return true：已设置，false：未设置
     */
    public boolean isPrepared() {
        // Prepared means the player exists and reports a non-empty device number.
        return !(player == null || TextUtils.isEmpty(player.DeviceNo));
    }

    /**
     * 是否在播放状态.
     * @return true:在播放，false：未播放
     */
    public boolean isPlayed() {
        // Playing means the player state code is exactly 2; isBuffing checks for code 10 in the
        // same way.
        return isPrepared() && player.PlayCoreGetCameraPlayerState() == 2;
    }

    public boolean isBuffing() {
        return isPrepared() && player.PlayCoreGetCameraPlayerState() == 10;
    }

    /**
     * 获取播放的状态
     * @return state
     */
    public int getState() {
        // Returns 0 when not prepared, so a caller cannot tell that apart from a player state of
        // 0.
        if (isPrepared()) {
            return player.PlayCoreGetCameraPlayerState();
        } else {
            return 0;
        }
    }

    public int getStreamType() {// 主码流 / 子码流
        int streamType = stream;
        // The player's node info, when present, wins over the locally stored stream field.
        if (player != null && player.tDevNodeInfor != null) {
            streamType = player.tDevNodeInfor.streamtype;
        }
        return streamType;
    }

    public boolean isIsOpenSound() {//音频是否打开
        return IsOpenSound;
    }

    public void setNode(PlayNode node) {
        this.node = node;
    }

    public void setIsOpenSound(boolean IsOpenSound) {
        this.IsOpenSound = IsOpenSound;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    // UserImageDir/设备名称/
    public String getCurrentImageDir(String DeviceNo) {
        StringBuilder build = new StringBuilder();
        // The path is Config.UserImageDir, then the manager's device name, then "/"; the DeviceNo
        // argument does not enter it.
        build.append(Config.UserImageDir).append(RviewCameraManager.getInstance().getDeviceName()).append("/");
        LogX.e("System", "图片地址：" + build.toString());
        return build.toString();
    }

    // UserImageDir/设备名称/
    public String getCurrentVideoDir(String DeviceNo) {
        StringBuilder build = new StringBuilder();
        // Recordings are put under the same folder pattern as pictures.
        build.append(Config.UserImageDir).append(RviewCameraManager.getInstance().getDeviceName()).append("/");
        LogX.e("System", "录像地址：" + build.toString());
        return build.toString();
    }

    /**
     * 设置图片显示模式
     * @param isScreenScale 是否显示一样比例
     */
    public void setScreenScale(boolean isScreenScale) {
        if (isScreenScale) {
            imgVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imgVideo.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public void setRecordingState(boolean recordingflag) {
        if (recordingflag) {
            tvisRecordingStatus.setVisibility(View.VISIBLE);
        } else {
            tvisRecordingStatus.setVisibility(View.GONE);
        }
    }

    public synchronized void stop() {// 获取播放数据量  并停止播放
        // synchronized, so stops from several threads add their counts and stop the player one at
        // a time.
        datacount += player.getDataCount();
        player.Stop();
    }

    public void release() {
    }

    public boolean getSDKVersionIsTabalets() {
        boolean flag = false;
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // True only for API levels 11 to 13 inclusive.
            if (11 <= sdkVersion && sdkVersion <= 13) {
                flag = true;
            }
        } catch (NumberFormatException e) {
        }
        return flag;
    }

    //设置播放全屏
    public void setFullScreen(boolean able) {
        isFullScreen = able;
        if (able) {
            // Full screen drops the padding to 0; leaving it sets 1px, not the 2px the constructor
            // used.
            rlBackground.setPadding(0, 0, 0, 0);
        } else {
            rlBackground.setPadding(1, 1, 1, 1);
        }
    }

    public boolean IsFullScreen() {
        return this.isFullScreen;
    }

    public boolean IsAutoPlay() {
        return this.isAutoPlay;
    }

    public void setAutoPlay(boolean able) {
        this.isAutoPlay = able;

    }

    //主子码流切换
    public int CameraSwitchChannel(int streamtype) {
        // Returns -1 when not playing, 0 when the asked stream is already active, and otherwise
        // the player's switch result.
        if (isPlayed()) {
            // Reads the stream currently in use before comparing: if it is 1 and 0 is asked,
            // stream becomes 0 and the player is told to switch.
            this.stream = getStreamType();//赋值
            if (stream == streamtype) {
                return 0;
            }
            this.stream = streamtype;
            return player.CameraSwitchChannel(this.stream);//0主 1子
        } else {
            return -1;
        }

    }

    public boolean GetIsSnapPicture() {
        return player.GetIsSnapPicture();
    }

    public int firstLogin() {
        try {
            // Blocks the calling thread, waking every second, until it is interrupted; only then
            // does it return -1.
            while (true) {
                Thread.sleep(1000);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /********************************************************************************/
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so messages are handled on the Looper of
        // the thread that created this canvas; the stop threads post here so image and play calls
        // run there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE:
                    // Stop only blanks the picture when the clean-view flag is on.
                    if (tempbCleanLastView) {
                        imgVideo.setImageBitmap(null);
                    }
                    break;
                case RECONENT:
                    Play();
                    break;
                case RESET:
                    // Reset always blanks the picture, then passes the stored flag to the player
                    // again.
                    imgVideo.setImageBitmap(null);// 清空
                    SetbCleanLastView(tempbCleanLastView);
                    break;
                case PlayBack_RECONENT:
                    SetbCleanLastView(tempbCleanLastView);
                    PlayBack();
                    break;
                default:
                    break;
            }
        }
    };

    public void SetbCleanLastView(boolean bCleanLastView) {
        // The field and the player are updated together so the handler can apply the same setting
        // after a stop.
        tempbCleanLastView = bCleanLastView;
        player.SetbCleanLastView(bCleanLastView);
    }

    public PlayNode getNode() {
        return this.node;
    }

    public int getReconnectCount() {
        // Prepare sets this counter back to zero.
        return ReconnectCount;
    }
}
