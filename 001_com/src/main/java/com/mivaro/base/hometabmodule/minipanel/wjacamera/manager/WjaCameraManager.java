/*
 * Runs the live view of one camera inside a mini panel, from the first blurred snapshot through
 * the link handshake, playback, pause and a timeout that leads to retry. initCamera must run
 * before initView, because initView's snapshot and order query read the device id and context that
 * initCamera stores. Playback starts only from a click: querySecret, then setRegisterId, then
 * linkDevice, which plays at once with a cached link code or runs the handshake on a one-thread
 * pool, and WjaLinkListener posts the result back to the main thread. A 2-second Timer counts
 * elapsed seconds and calls updateStatus on timeout unless onHideLoading stops it first. The tag
 * of the play/pause image ("play" while paused, "pause" while live) is state shared by the click
 * handler, delayed runnables and the link callback.
 */
package com.mivaro.base.hometabmodule.minipanel.wjacamera.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelManger;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnDestoryEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnPauseEvent;
import com.mivaro.base.hometabmodule.minipanel.eventbus.OnResumeEvent;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.BlurTransformation;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.helper.VideoQualityHelper;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrder;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudOrderResponse;
import com.mivaro.wjacamera.services.live.RegisterIdServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServices;
import com.mivaro.wjacamera.services.setting.secret.WjaSecretQueryServices;
import com.mivaro.wjacamera.ui.home.WjaAudioViewUtils;
import com.mivaro.wjacamera.ui.home.WjaVersionUtils;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaPermissionUtils;
import com.mivaro.wjacamera.util.WjaSDCardUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.LinkInfo;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.listener.ValueCallBack;
import com.galsania.avlib.widget.VideoPlayView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小面板摄像头管理类，负责打洞、直播播放及暂停
 */
public class WjaCameraManager implements OnVideoViewListener, View.OnClickListener {

    private static final String TAG = "WjaCameraManager";
    private String mDeviceMac;
    private String mDeviceName;
    private Context mContext;

    private VideoPlayView mVideoPlayView;

    /**
     * 超时计时已经过的秒数
     */
    private int mStopSecond;
    /**
     * Timeout in seconds. The task runs at once and then every 2 s, adding 2 each time, so the
     * sixth run (about 10 s after start) reaches 12 and calls updateStatus.
     */
    private static final int SECOND_RETRY_MAX = 12;
    /**
     * 状态管理
     */
    private Timer mLiveStatusTimer;
    /**
     * startLiveStatusTimer sets this and mLiveStatusTimer, and stopLiveStatusTimer clears both;
     * onVideoMessage reads a null timer as "no countdown running".
     */
    private TimerTask mLiveStatusTask;

    /**
     * 加载loading
     */
    private RelativeLayout mRealPlayLoadingRl;
    /**
     * 暂停播放界面
     */
    private ImageView mPlayPauseIv;
    /**
     * 加载失败重试
     */
    private RelativeLayout mWja_rlRetry;

    /**
     * A click opens the cloud service page for this device.
     */
    private TextView mWja_cloud_buy_tv;

    /**
     * 加载中
     */
    private LoadingTextView mRealPlayPlayLoading;

    /**
     * 背景视图
     */
    private RelativeLayout mCameraRootRl;

    /**
     * Built per device in initData; onHideLoading uses it to apply the stored mute setting to the
     * player.
     */
    private WjaAudioViewUtils wjaAudioViewUtils;

    /**
     * A new instance is made on the pool thread for each handshake attempt.
     */
    private WjaLinkListener mWjaLinkListener;

    /**
     * Lets onHideLoading's success handling run once per load; onLoading sets it back to true.
     */
    private boolean mIsFirstPlayerHideLoading = true;
    /**
     * 是否首次设置默认画质
     */
    private boolean mIsFirstDefaultQuality = true;

    /**
     * Set from the privacy query result and read only right after it.
     */
    private boolean mIsSecretOpen;

    /**
     * True after the first onHideLoading of a load, false again on onLoading or a disconnect
     * message; it decides whether a tap pauses and whether onPlayComplete counts as a failure.
     */
    private boolean mLivePlaySuccess = false;

    /**
     * Hidden at the start of every order query.
     */
    private RelativeLayout mWja_cloudservice_rl;
    /**
     * Blurred snapshot overlay; shown while loading or paused, hidden once playback succeeds.
     */
    private ImageView mConvertIv;


    /**
     * Null arguments return before anything is stored. The isRegistered guard keeps repeated calls
     * from registering this object with EventBus twice.
     */
    public void initCamera(Context context, Device data) {
        if (context == null || data == null) {
            return;
        }
        this.mContext = context;
        LogX.easyD(TAG, "initCamera");
        // 初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化线程池
        initThreadPool();
        //设置数据
        initData(data);
    }


    /**
     * Runs on every initCamera, so each init also calls WjaCamera.clearAll and clearWjaLinkcode;
     * neither call takes a device argument.
     */
    private void initData(Device data) {
        mDeviceMac = data.getId();
        mDeviceName = data.getName();
        wjaAudioViewUtils = new WjaAudioViewUtils(mDeviceMac);

        WjaCamera.clearAll();
        SharedPreferencesUtils.clearWjaLinkcode(mContext);
    }

    /**
     * One worker thread, so handshakes run one at a time off the main thread; set to null on
     * destroy, which makes linkDevice return early.
     */
    private ThreadPoolUtils mFixedThread;

    private void initThreadPool() {
        //将加载数据放到单独的线程中执行
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 1);
        LogX.d(TAG, "initThreadPool");
    }


    /**
     * Stores the views, then shows the last snapshot, attaches listeners and starts the order
     * query; it does not start playback, which begins only from onClick.
     */
    public void initView(VideoPlayView wjaCameraVpv, ImageView wja_camera_convert_iv,
                         RelativeLayout wja_real_play_loading_rl, RelativeLayout wja_rlRetry, ImageView wjaCameraPlayPauseIv,
                         LoadingTextView wjaCameraRealPlayPlayLoading, RelativeLayout wja_cloudservice_rl,
                         TextView wja_cloud_buy_tv, RelativeLayout rootWjaCameraRl) {
        LogX.easyD(TAG, "initView");
        this.mVideoPlayView = wjaCameraVpv;
        this.mConvertIv = wja_camera_convert_iv;
        this.mRealPlayLoadingRl = wja_real_play_loading_rl;
        this.mWja_rlRetry = wja_rlRetry;
        this.mPlayPauseIv = wjaCameraPlayPauseIv;
        this.mRealPlayPlayLoading = wjaCameraRealPlayPlayLoading;
        this.mCameraRootRl = rootWjaCameraRl;
        this.mWja_cloudservice_rl = wja_cloudservice_rl;
        this.mWja_cloud_buy_tv = wja_cloud_buy_tv;
        showConvert();
        setListener();
        getOrder();
    }

    /**
     * The callback looks only at the first non-null order whose product type is 2 and returns
     * after it whatever the outcome. An expire time that is null or does not match "yyyy-MM-dd
     * HH:mm:ss" throws inside the try and is only printed.
     */
    private void getOrder() {
        mWja_cloudservice_rl.setVisibility(View.GONE);
        WjaSettingCloudGetOrderServices services = new WjaSettingCloudGetOrderServices();
        services.addCallBack(new WjaSettingCloudGetOrderServices.GetOrderCallback() {
            @Override
            public void noNetWork() {
            }

            @Override
            public void onMainServicesFail() {

            }

            @Override
            public void getOrderMainSuccess(WjaCloudOrderResponse.DataBean result) {

                // With no result the panel stays hidden as set above.
                if (null == result) {
                    return;
                }
                try {
                    List<DataBeanGetOrder> srvList = result.getSrvList();
                    if (null == srvList || srvList.isEmpty()) {
                        return;
                    }

                    // 只处理第一个产品类型为2的订单
                    for (DataBeanGetOrder order : srvList) {
                        if (order == null) {
                            continue;
                        }
                        if (2 != order.getProductType()) {
                            continue;
                        }
                        int productType = order.getProductType();
                        //有效期结束时间
                        String expireTime = order.getExpireTime();
                        // 已过期 / 未过期

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // An expire time earlier than the current clock gives isFuture false, so
                        // isExpire below becomes 1; a later one gives 0.
                        boolean isFuture = sdf.parse(expireTime).getTime() > System.currentTimeMillis();

                        int isExpire = isFuture ? 0 : 1;

                        // 体验标记
                        int tryFlag = order.getTryFlag();
                        if (1 == tryFlag) {
                            if ((0 == isExpire) || (1 == productType)) {
                                return;
                            }
                            mWja_cloudservice_rl.setVisibility(View.GONE);
                        } else {
                            if ((0 == isExpire) || (1 == productType)) {
                                return;
                            }
                            mWja_cloudservice_rl.setVisibility(View.GONE);
                        }
                        // Ends the scan after the first matching order.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The user id is null when no user is held, and the query is still sent.
        services.getOrder(getUserId(), mDeviceMac);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    private String getUserId() {
        // Returns null when ApplicationUtils holds no user.
        UserBean user = ApplicationUtils.getInstance().getUserBean();
        if (user != null) {
            return user.userId;
        }
        return null;
    }

    /**
     * The touch listener set here consumes every touch on the video view, so taps reach
     * mRealPlayTouchListener, not the view itself.
     */
    private void setListener() {
        mVideoPlayView.setOpaque(false);
        mVideoPlayView.setOnVideoPlayViewListener(this);
        mVideoPlayView.setOnTouchListener(mRealPlayTouchListener);
        mWja_rlRetry.setOnClickListener(this);
        mPlayPauseIv.setOnClickListener(this);
        mWja_cloud_buy_tv.setOnClickListener(this);
    }

    /**
     * Loads this device's saved snapshot with a blur radius of 5 and no disk cache, so a file
     * rewritten by capturePic is read again, not taken from an old cache entry. A missing file
     * falls back to the error drawable; any exception hides the overlay.
     */
    private void showConvert() {
        try {
            String WjaCaptureFilePath = WjaCamera.ALBUM_DIR_PANEL + mDeviceMac + "/capturePic.jpg";
            File mCaptureFilePath = new File(WjaCaptureFilePath);
            // File.length is 0 when the snapshot file does not exist.
            LogX.d("XXX", "mCaptureFilePath = " + mCaptureFilePath.length());

            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL).placeholder(R.drawable.hometabmodule_wja_camera_bg)
                    .transform(new BlurTransformation(mContext, 5.0f))
                    .error(R.drawable.hometabmodule_wja_camera_bg);
            mConvertIv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(mContext, options, mCaptureFilePath, mConvertIv);
        } catch (Exception e) {
            e.printStackTrace();
            mConvertIv.setVisibility(View.GONE);
        }
    }

    /**
     * The timer starts before either path, so both the direct play and the handshake fall under
     * the same timeout; only the empty-registerId branch stops it again.
     */
    private void linkDevice() {
        mStopSecond = 0;
        //开启倒计时状态
        startLiveStatusTimer();
        setLoading();

        //优先从内存缓存文件中读取是否存在LinkCode
        long preLinkCode = WjaSPHelper.getPreLinkCode(mDeviceMac);

        // -1 marks "no cached link code"; fail, updateStatus and stopAll write it, and a
        // successful handshake stores a real one.
        if (preLinkCode != -1) {
            //如果从内存缓存文件中读取到LinkCode存在(-1为不存在)，不需要再次打洞，直接调用播放接口进行播放视频
            LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中获取到LinkCode不为-1：" + preLinkCode + "  无需再次打洞  开始直播");
            mVideoPlayView.playLiveStream(mDeviceMac,
                    SPHelper.getNewPwd(mContext, mDeviceMac)  /*处理后的设备密码*/, preLinkCode);
        } else {
            //如果从内存缓存文件中读取到LinkCode不存在(-1为不存在)，需要调用打洞接口再次打洞
            //取得内存缓存文件中的registerId
            LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中获取到LinkCode为-1，然后开始从内存缓存文件中获取registerId");
            String registerId = WjaSPHelper.getRegisterId();

            //如果从内存缓存文件中获取到registerId为空，则无法进行打洞链接,弹出toast提示（初始化失败，请退出重试）
            if (TextUtils.isEmpty(registerId)) {
                LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中获取registerId为空，弹出Toast（初始化失败，请退出重试）");
                WjaToastUtil.showToastShort("初始化失败，请退出重试");
                stopLiveStatusTimer();
                return;
            }

            //如果从内存缓存文件中获取到registerId不为空，开始进行打洞操作
            LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中获取registerId成功：" + registerId + "  进行重新打洞");
            //在线程池中执行
            if (mFixedThread == null) {
                // After destroy the pool is null; this returns with the timer still running, so
                // the timeout later shows the retry view.
                return;
            }
            mFixedThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null) {
                        return;
                    }
                    //打洞监听，结果通过handler回到主线程
                    mWjaLinkListener = new WjaLinkListener();
                    LogX.easyD(TAG, mDeviceName + "---重新打洞开始 [registerId] " + registerId + " [macId] " + mDeviceMac);
                    if (TextUtils.isEmpty(mDeviceMac) || TextUtils.isEmpty(registerId)) {
                        stopLiveStatusTimer();
                        return;
                    }
                    // The link result comes back only through mWjaLinkListener.success or fail.
                    MediaControl.getInstance().getLinkHandler(mDeviceMac,
                            "YOUR_APP_KEY", "YOUR_APP_SECRET", registerId,
                            true, mWjaLinkListener);
                }
            });
        }
    }

    /**
     * Resets both flags so the next onHideLoading is handled as the first one of this load.
     */
    @Override
    public void onLoading() {
        LogX.easyD(TAG, mDeviceName + "---执行音视频加载中回调 onLoading");
        mLivePlaySuccess = false;
        mIsFirstPlayerHideLoading = true;
    }

    /**
     * The quality switch to "3" happens once per manager, since mIsFirstDefaultQuality is never
     * set back to true; the loading-state work below runs once per load.
     */
    @Override
    public void onHideLoading() {
        LogX.easyD(TAG, mDeviceName + "----执行音视频加载成功回调 onHideLoading");
        //设置默认画质
        if (mIsFirstDefaultQuality) {
            mIsFirstDefaultQuality = false;
            VideoQualityHelper.switchVideoQuality("3", mDeviceMac);
        }
        //设置loading状态
        if (mIsFirstPlayerHideLoading) {
            mIsFirstPlayerHideLoading = false;
            mLivePlaySuccess = true;
            mStopSecond = 0;
            // setLoadingSuccess also stops the timeout timer, so a stream that starts within the
            // 12-second window never reaches updateStatus.
            setLoadingSuccess();
            showPauseView();
            //设置声音
            if (SPHelper.getMuteStatus(mContext, mDeviceMac)) {
                wjaAudioViewUtils.setCurrentMute(mContext, mVideoPlayView);
            } else {
                wjaAudioViewUtils.setCurrentNotMute(mContext, mVideoPlayView);
            }
        }
    }

    @Override
    public void onPlayComplete() {
        LogX.easyD(TAG, "onPlayComplete...");
        // A completion before the first frame counts as a failure and leads to retry; a completion
        // after playback succeeded does nothing here.
        if (!mLivePlaySuccess) {
            updateStatus();
        }
    }


    /**
     * Loading over the snapshot: the overlay, spinner and blurred image are shown, and retry and
     * play/pause are hidden.
     */
    private void setLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mWja_rlRetry.setVisibility(View.GONE);
        mPlayPauseIv.setVisibility(View.GONE);
        mConvertIv.setVisibility(View.VISIBLE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every overlay so the live video is visible, and stops the timeout.
     */
    private void setLoadingSuccess() {
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mWja_rlRetry.setVisibility(View.GONE);
        mPlayPauseIv.setVisibility(View.GONE);
        mConvertIv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        //隐藏timer
        stopLiveStatusTimer();
    }


    /**
     * Leaves mConvertIv as it is, so the last snapshot stays behind the retry view.
     */
    private void setLoadingRetry() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mWja_rlRetry.setVisibility(View.VISIBLE);
        mPlayPauseIv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
    }

    /**
     * A message with a null code is ignored. The log prints the code in hex and decimal, e.g.
     * 12310 as "0X3016(12310)".
     */
    @Override
    public void onVideoMessage(EventMessage msg) {
        Integer messageCode = msg.getCode();
        if (messageCode == null) {
            return;
        }

        LogX.easyE(TAG, "onVideoMessage | messageCode:0X" + Integer.toHexString(messageCode) + "(" + messageCode + ")");
        switch (messageCode) {
            case 12310:
                // 连接断开
                mLivePlaySuccess = false;
                // While retry is showing, a disconnect only stops the timer and keeps the retry
                // view. Otherwise the view returns to loading and the timer, started if none is
                // running, decides on timeout.
                if (mWja_rlRetry.getVisibility() == View.VISIBLE) {
                    stopLiveStatusTimer();
                } else {
                    setLoading();
                    // Starts a countdown only when none is running, so an active one keeps its
                    // elapsed seconds.
                    if (mLiveStatusTimer == null) {
                        startLiveStatusTimer();
                    }
                }
                break;
            case 4117:
                // 截屏成功
                LogX.d("XXX", "截屏成功");
                break;
            case 12307:
                // 播放异常
                WjaToastUtil.showToastShort("播放异常,请退出重试");
                break;
            default:
                break;
        }
    }

    /**
     * The private constructor means only this manager creates listeners.
     */
    public class WjaLinkListener implements ValueCallBack<LinkInfo> {

        private WjaLinkListener() {
        }

        @Override
        public void success(LinkInfo linkInfo) {
            LogX.easyD(TAG, mDeviceName + "---打洞监听成功返回：" + linkInfo);

            //linkInfo为空 || VideoPlayView为空 直接return
            if (linkInfo == null || mVideoPlayView == null) {
                return;
            }
            //请求成功，播放视频
            final long linkCode = linkInfo.getTime();
            final int connectType = linkInfo.getCode();

            //将获取到的LinkCode放入内存缓存中
            WjaSPHelper.setPreLinkCode(mDeviceMac, linkCode);

            // Moves to the main thread; the inner Handler() is made there, so the 200 ms delayed
            // play also runs on the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the user paused in the meantime (tag "play"), the stream is not
                            // started even though the link succeeded.
                            if (TextUtils.equals("play", (String) mPlayPauseIv.getTag())) {
                                return;
                            }
                            LogX.easyD(TAG, mDeviceName + "---开始播放直播");
                            mVideoPlayView.playLiveStream(mDeviceMac,
                                    SPHelper.getNewPwd(mContext, mDeviceMac)  /*设备密码*/, linkCode);
                        }
                    }, 200);
                    // The version is fetched once while WjaVersionUtils.mHardVersion is empty;
                    // after that only the event report is sent.
                    if (TextUtils.isEmpty(WjaVersionUtils.mHardVersion)) {
                        WjaVersionUtils.getVersion(connectType, mDeviceMac, getUserId());
                    } else {
                        WjaVersionUtils.setEventReport(connectType, mDeviceMac, getUserId());
                    }
                }
            });
        }

        /**
         * Clears the cached code so the next attempt handshakes again, then stops the timer and
         * shows retry on the main thread.
         */
        @Override
        public void fail(long errNo, final String errString) {
            LogX.easyD(TAG, "打洞监听返回失败 [l] " + errNo + " [s] " + errString + mDeviceName + "mac:" + mDeviceMac);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WjaSPHelper.setPreLinkCode(mDeviceMac, -1);
                    stopLiveStatusTimer();
                    setLoadingRetry();
                }
            });
        }
    }

    /**
     * Shows loading but starts no timer, so the privacy query itself has no timeout; a failure
     * goes straight to retry.
     */
    private void querySecret() {
        setLoading();
        WjaSecretQueryServices services = new WjaSecretQueryServices();
        services.addCallBack(new WjaSecretQueryServices.SecretQueryCallback() {
            @Override
            public void onMainServicesFail() {
                setLoadingRetry();
                LogX.easyE(TAG, mDeviceName + "---查询隐私遮蔽querySecret失败");
            }

            @Override
            public void onSecretQuerySuccess(boolean isSecretOpen) {
                mIsSecretOpen = isSecretOpen;
                if (mIsSecretOpen) {
                    showSecret();
                } else {
                    // Marks the view as live before linking, so the 200 ms check in
                    // WjaLinkListener lets playback start.
                    mPlayPauseIv.setTag("pause");
                    loadCamera();
                }
                LogX.easyE(TAG, mDeviceName + "---查询隐私遮蔽querySecret成功：[isSecretOpen]" + isSecretOpen);
            }
        });
        services.querySecret(mDeviceMac);
    }

    /**
     * With privacy masking on, the paused UI and a toast are shown and no link is made.
     */
    private void showSecret() {
        onPause();
        ToastUtil.showToast(mContext, "已开启一键遮蔽", Toast.LENGTH_SHORT);
    }

    private void loadCamera() {
        setRegisterId();
    }

    /**
     * Uses the stored registerId when present; otherwise it fetches one, stores it and then links.
     * On fetch failure an empty id is stored and a toast shows, with no retry view and the loading
     * view left as is.
     */
    private void setRegisterId() {
        String registerId = WjaSPHelper.getRegisterId();
        if (!TextUtils.isEmpty(registerId)) {
            LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中获取到registerId：" + registerId + "  开始打洞");

            linkDevice();
            return;
        }

        LogX.easyD(TAG, mDeviceName + "---从内存缓存文件中没有获取到registerId，开始查询接口获取");
        RegisterIdServices services = new RegisterIdServices();
        services.addCallBack(new RegisterIdServices.RegisterIdMainCallback() {

            @Override
            public void onMainServicesFail() {
                WjaSPHelper.setRegisterId("");
                LogX.easyD(TAG, mDeviceName + "---接口获取registerId失败");
                WjaToastUtil.showToastShort("初始化失败，请退出重试");
            }


            @Override
            public void onRegisterIdMainSuccess(String registerId) {
                WjaSPHelper.setRegisterId(registerId);
                LogX.easyD(TAG, mDeviceName + "---接口获取到registerId：" + registerId + "  开始打洞");
                linkDevice();
            }
        });
        services.getRegisterId();
    }


    /**
     * setToken only calls tokenSuccess, which only calls querySecret, so an empty token leads to
     * the same privacy query as a present one.
     */
    private void setToken() {
        tokenSuccess();
    }

    private void tokenSuccess() {
        querySecret();
    }

    /**
     * 点击事件处理（暂停播放、重试、购买云服务）
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fast repeat clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (id == R.id.playPauseIv) {
            //暂停播放
            String tag = (String) mPlayPauseIv.getTag();
            // Tag "play" means the view is paused, so this click starts playback.
            if (TextUtils.equals("play", tag)) {
                // stopAll pauses every manager in the shared list, this one included, destroys
                // their links and clears their cached link codes, so starting one camera halts the
                // others and this one handshakes anew.
                stopAll();
                if (TextUtils.isEmpty(WjaCamera.getToken())) {
                    setToken();
                } else {
                    querySecret();
                }
            } else if (TextUtils.equals("pause", tag)) {
                mPlayPauseIv.setTag("play");
                onPause();
            }
        } else if (id == R.id.wja_rlRetry) {
            // Retry uses the same sequence as play: stop all cameras, show loading, then the
            // privacy query.
            stopAll();
            setLoading();
            if (TextUtils.isEmpty(WjaCamera.getToken())) {
                setToken();
            } else {
                querySecret();
            }
        } else if (id == R.id.wja_cloud_buy_tv) {
            // Opens the cloud service purchase page for this device, with empty strings for the
            // remaining arguments.
            WjaCloudServiceActivity.forward(mContext, mDeviceMac, "", "", "", "");
        }
    }

    /**
     * Called by the touch listener, the pause click, OnPauseEvent, showSecret and stopAll. The
     * null check returns before any view is touched when initView has not run, e.g. an
     * OnPauseEvent right after initCamera.
     */
    public void onPause() {
        if (mRealPlayLoadingRl == null) {
            return;
        }
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mWja_rlRetry.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mPlayPauseIv.setVisibility(View.VISIBLE);
        mPlayPauseIv.setTag("play");
        mPlayPauseIv.setImageResource(R.drawable.hometabmodule_wja_camera_play);
        mPlayPauseIv.setContentDescription("播放");
        // The paused UI is shown even when this check returns early, and the timer is stopped.
        // Capture and snapshot refresh happen only past it.
        if (!mVideoPlayView.isPlaying()) {
            stopLiveStatusTimer();
            return;
        }
        //截屏
        capturePic();
        //展示截屏
        showConvert();
        //关闭视频流
        if (mVideoPlayView != null) {
            mVideoPlayView.stopPlayback();
        }
        stopLiveStatusTimer();
    }

    private void stopAll() {
        // Goes over every manager in MiniPanelManger.wjaCameraManagerList and reads each one's
        // private mDeviceMac.
        for (int i = 0; i < ListUtils.getSize(MiniPanelManger.wjaCameraManagerList); i++) {
            MiniPanelManger.wjaCameraManagerList.get(i).onPause();
            MediaControl.getInstance().destroyLink(MiniPanelManger.wjaCameraManagerList.get(i).mDeviceMac);
            WjaSPHelper.setPreLinkCode(MiniPanelManger.wjaCameraManagerList.get(i).mDeviceMac, -1);
        }
    }

    /**
     * Shows the pause button over the live video for 3 seconds, then hides the overlay and
     * switches the tag and icon to the play state.
     */
    private synchronized void showPauseView() {

        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mWja_rlRetry.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mPlayPauseIv.setVisibility(View.VISIBLE);
        mPlayPauseIv.setTag("pause");
        mPlayPauseIv.setImageResource(R.drawable.hometabmodule_wja_camera_pause);
        mPlayPauseIv.setContentDescription("暂停");

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user paused within those 3 seconds, the paused UI stays as it is.
                if (StringUtil.equals((String) mPlayPauseIv.getTag(), "play")) {
                    return;
                }
                mRealPlayLoadingRl.setVisibility(View.GONE);
                mPlayPauseIv.setVisibility(View.GONE);
                mPlayPauseIv.setTag("play");
                mPlayPauseIv.setImageResource(R.drawable.hometabmodule_wja_camera_play);
                mPlayPauseIv.setContentDescription("播放");
            }
        }, 3000);

    }

    /**
     * Stops any earlier timer first, so only one countdown runs. The task runs on the Timer's own
     * thread, not the main thread; updateStatus posts its UI work to the main looper for that
     * reason.
     */
    private void startLiveStatusTimer() {
        stopLiveStatusTimer();
        mStopSecond = 0;
        mLiveStatusTimer = new Timer();
        mLiveStatusTask = new TimerTask() {
            @Override
            public void run() {
                mStopSecond += 2;
                LogX.easyD(TAG, mDeviceName + "---startLiveStatusTimer | mStopSecond:" + mStopSecond);
                if (mStopSecond >= SECOND_RETRY_MAX) {
                    LogX.easyD(TAG, "超时：" + mDeviceName + "mac:" + mDeviceMac);
                    updateStatus();
                }
            }
        };
        mLiveStatusTimer.schedule(mLiveStatusTask, 0, 2 * 1000);
    }

    /**
     * With no timer running this only logs, so callers may call it more than once.
     */
    private void stopLiveStatusTimer() {
        LogX.easyD(TAG, "stopLiveStatusTimer：" + mDeviceName + "mac:" + mDeviceMac);
        if (mLiveStatusTimer != null) {
            mLiveStatusTimer.cancel();
            mLiveStatusTimer = null;
        }
        if (mLiveStatusTask != null) {
            mLiveStatusTask.cancel();
            mLiveStatusTask = null;
        }

    }

    /**
     * Destroying the link, clearing the cached code and showing retry are posted to the main
     * thread; stopping the timer runs directly, which java.util.Timer allows from inside its own
     * task.
     */
    private void updateStatus() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MediaControl.getInstance().destroyLink(mDeviceMac);
                WjaSPHelper.setPreLinkCode(mDeviceMac, -1);
                setLoadingRetry();
            }
        });
        stopLiveStatusTimer();
    }

    /**
     * Every touch is consumed; only ACTION_UP while playback has succeeded pauses the stream.
     */
    public View.OnTouchListener mRealPlayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mLivePlaySuccess)
                    onPause();
            }
            return true;
        }
    };

    /**
     * 截屏并保存到指定路径下
     */
    private void capturePic() {

        try {
            //先删除之前的截图
            String WjaCaptureFilePath = WjaCamera.ALBUM_DIR_PANEL + mDeviceMac + "/capturePic.jpg";
            File captureFile = new File(WjaCaptureFilePath);
            if (captureFile.exists()) {
                captureFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!WjaPermissionUtils.getInstance(mContext).isPermissionStorage()) {
            return;
        }
        boolean isMounted = WjaSDCardUtil.isSDCardUseable();
        if (!isMounted) {
            return;
        }
        long available = WjaSDCardUtil.getSDCardRemainSize();
        // 10 MiB, i.e. 10 × 1024 × 1024 = 10,485,760 bytes of free card space, is required before
        // a screenshot is written.
        long space = 10 * 1024 * 1024;
        if (available < space) {
            return;
        }

        if (mVideoPlayView == null) {
            return;
        }

        try {
            String captureFilePath = WjaCamera.ALBUM_DIR_PANEL + mDeviceMac + "/capturePic.jpg";
            // Creates the device's folder before the player writes the screenshot to it.
            WjaCameraUtils.preCreteMediaDirs(captureFilePath);
            mVideoPlayView.screenshot(captureFilePath);
            LogX.d("XXX", "截屏 -- > " + captureFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resume only logs; playback does not restart until the user clicks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnResumeEvent event) {
        LogX.easyD(TAG, "执行onResume函数");
    }

    /**
     * A host pause event takes the same path as a user pause, with snapshot capture while the
     * stream is still playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPauseEvent event) {
        LogX.easyD(TAG, "执行onPause函数");
        this.onPause();
    }

    /**
     * 界面销毁后，全部释放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDestoryEvent event) {
        // Shuts the pool down, unregisters from EventBus and destroys this device's link; Error is
        // caught too, so a failure here is only printed and does not propagate out of the event
        // delivery.
        try {
            // Nulling the pool makes any later linkDevice return before handing work to it.
            if (mFixedThread != null) {
                mFixedThread.shutDownNow();
                mFixedThread = null;
            }
            // 销毁EventBus
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            //打洞销毁
            MediaControl.getInstance().destroyLink(mDeviceMac);
            LogX.easyD(TAG, "执行onDestroy函数销毁link");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }
}
