/*
 * Remote-control screen that plays a video on a DLNA renderer through DmcSdk and steers it from a
 * touch pad. onCreate builds the views, starts the SDK and calls initData, which requests the
 * video's play addresses. mHandler receives the reply under TAG_PLAY_URL, picks one URL by clarity
 * and calls videoControlLisener. That method either runs GetResposeTask, which opens a stream
 * through PPStreamingSDK and returns a playable URL, or calls playMovie directly. Touch-pad
 * gestures build up a pending seek position or volume that touchEnd sends to the device, and two
 * broadcast receivers keep the play/pause icon in step with the renderer.
 */
package com.mivaro.pptv.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.dlna.DmcSdk;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.pptv.bean.VideoPlayAddrBean;
import com.mivaro.pptv.controller.VideoPlayAddrResponseHandler;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.uimanager.DeviceManager;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.pptv.utils.PpStremUtils;
import com.mivaro.pptv.view.TouchPadView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives touchStart, moveDirection and touchEnd from the TouchPadView, because initUI registers
 * it as that view's listener.
 */
public class PlayerControlActivity extends SmartHomeBaseActivity implements TouchPadView.ITouchEventListener {

    private final static String TAG = "PlayerControlActivity";
    private TouchPadView mTouchPadView;

    private Button mBtnDisconnet;
    // 进度条
    private FrameLayout mProgressControlLayout;
    private ImageView mBackOrForwardImg;
    private TextView mDonePart;
    private TextView mAllPart;
    private SeekBar mProgressSeekbar;

    private FrameLayout mVoiceControlLayout;
    private SeekBar mVoiceSeekbar;
    private ImageView backView;
    private TextView titleView;

    private TouchPadView.MoveDirectionType mCurrentMoveDirectionType = TouchPadView.MoveDirectionType.NONE;

    private DmcSdk mDmc;
    private DeviceManager mDevicemanager;
    /**
     * Device id passed to every mDmc call. initData fills it from PlayControlManager, and
     * videoControlLisener falls back to DeviceManager when it is still empty.
     */
    private String UUID = "";

    private ImageView mMediaControlImg;

    /**
     * Decides whether the play/pause button pauses or plays. playMovie, videoControlLisener and
     * the state receiver all write it.
     */
    private boolean isPlay = false;
    /**
     * Stays true until playMovie gets a non-empty URL. After that, later plays only call Play and
     * never set the URI again.
     */
    private boolean isSetUrl = true;

    private long currentPostion = 0;

    /**
     * Stream URL returned by GetResposeTask. While it is empty, videoControlLisener opens the
     * stream before playing, and onDestroy clears it.
     */
    private String mPlayUrl = "";
    /**
     * Pending values for the current gesture: volume, and position and total in the units the
     * renderer returns. touchEnd sends them.
     */
    private long mVolume = 0;
    private long mPosition = 0;
    private long mTotalPosition = 0;

    /**
     * True once a gesture has read the device value, so later steps change the cached value and
     * touchEnd knows there is something to send.
     */
    private boolean mIsSetVol = false;
    private boolean mIsSetPro = false;

    private String VD_TYPE = "vdType";
    private String PARENT_ID = "parentId";
    private String SEQ = "seq";
    private String TITLE = "title";
    private VideoPlayAddrBean bean = null;
    private LinearLayout mShowTipsLayout;

    /**
     * Message code shared by the play-address request in initData and the switch in mHandler.
     */
    private final static int TAG_PLAY_URL = 7;
    private String PLAY_CLARITY_BD = "BD";
    private String PLAY_CLARITY_XD = "XD";
    private String PLAY_CLARITY_HD = "HD";
    private String PLAY_CLARITY_LD = "LD";
    /**
     * Cleared by any move step, so the tips scheduled by an earlier touchEnd do not reappear in
     * the middle of a gesture.
     */
    private boolean mIsShowPannel = false; //是否显示遥控板信息
    private String mOriginalPlayUrl = "";
    private String mLastPlayUrl;
    /**
     * True when the chosen URL equals the last URL stored by DeviceManager. playMovie then keeps
     * the renderer's current media and only syncs the UI.
     */
    private boolean mIsSame = false;
    private String mParentId;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private GetResposeTask responseTask;
	/**
	 * Created lazily on first use and reused by later requests.
	 */
	private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and initUI must come before initData, because initData writes titleView.
        // initSdk must run before getmDmc reads the controller.
        setContentView(R.layout.view_touchpad_control);
        initUI();
        PlayControlManager.initSdk(this);
        mDmc = PlayControlManager.getmDmc();
        mDevicemanager = new DeviceManager(this);

        initData();

    }

    private void initUI() {
        titleView = (TextView)findViewById(R.id.title);
        backView = (ImageView)findViewById(R.id.back);
        mTouchPadView = (TouchPadView) findViewById(R.id.touchpad);
        mTouchPadView.setTouchEventListener(this);

        mBtnDisconnet = (Button) findViewById(R.id.btn_stop_connect);

        mShowTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);

        mProgressControlLayout = (FrameLayout) findViewById(R.id.progress_control_layout);
        mBackOrForwardImg = (ImageView) findViewById(R.id.backward_or_forward);
        mDonePart = (TextView) findViewById(R.id.done_part);
        mAllPart = (TextView) findViewById(R.id.all_part);
        mProgressSeekbar = (SeekBar) findViewById(R.id.progress_seekbar);

        mVoiceControlLayout = (FrameLayout) findViewById(R.id.voice_control_layout);
        mVoiceSeekbar = (SeekBar) findViewById(R.id.voice_seekbar);

        mMediaControlImg = (ImageView)findViewById(R.id.video_control);
        mMediaControlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	videoControlLisener();

            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });

        // Dims the button while it is pressed. On release it stops the renderer and closes the
        // screen. Returning false leaves the event to the button's default handling.
        mBtnDisconnet.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:

                    v.setAlpha(1.0f);
                    mDmc.Stop(UUID);
                    finish();
                    break;
                }

                return false;
            }
        });
  
       
    }
    
    /**
     * Skips show() while the activity is finishing, so the dialog never appears on a window that
     * is closing.
     */
    private void showProgressView() {
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtils.getCommunityDialog(this);
		}
		if (!isFinishing())
			mProgressDialog.show();
	}

	private void hideProgressView() {
		if (mProgressDialog != null && !isFinishing()) {
			mProgressDialog.dismiss();
		}
	}

    /**
     * 初始化数据
     */
    public void initData() {
        // Reads the title, type, parent id and episode seq from the launching intent, then sends
        // the play-address request.
        UUID = PlayControlManager.getDeviceId();

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        String vdType = intent.getStringExtra(VD_TYPE);
        mParentId = intent.getStringExtra(PARENT_ID);
        String seq = intent.getStringExtra(SEQ);
        // For vdType "2" or "6" the seq is appended to the title, so a title "Show" with seq "3"
        // is displayed as "Show3".
        if("2".equals(vdType) || "6".equals(vdType)) {
        	title += seq;
        }
        titleView.setText(title);
        // 获取视频播放地址
        new VideoPlayAddrResponseHandler(mHandler, TAG_PLAY_URL).sendVideoPlayAddrGetRequest(vdType,
                mParentId, seq);

    }

    /******************** TouchPadView回调接口实现 *********************/
    @Override
    public void touchStart() {

        mShowTipsLayout.setVisibility(View.GONE);
        mIsShowPannel = true;
    }

    @Override
    public void moveDirection(TouchPadView.MoveDirectionType moveDirection) {
        // Each call is one step. Horizontal steps show the progress panel and move the seek
        // position, and vertical steps show the volume panel and change the volume. The seekbars
        // move by 1 here, and touchEnd later sets them to the real value.
        if(moveDirection == TouchPadView.MoveDirectionType.LEFT || moveDirection == TouchPadView.MoveDirectionType.RIGHT) {
            mProgressControlLayout.setVisibility(View.VISIBLE);
            mVoiceControlLayout.setVisibility(View.GONE);

            if(moveDirection == TouchPadView.MoveDirectionType.LEFT) {
                mBackOrForwardImg.setImageResource(R.drawable.icon_backward);
                mProgressSeekbar.setProgress(mProgressSeekbar.getProgress() - 1);
                seekPosition(false);
            }else {
                mBackOrForwardImg.setImageResource(R.drawable.icon_forward);
                mProgressSeekbar.setProgress(mProgressSeekbar.getProgress() + 1);
                seekPosition(true);
            }
            mIsShowPannel = false;
        }else if(moveDirection == TouchPadView.MoveDirectionType.UP || moveDirection == TouchPadView.MoveDirectionType.DOWN) {

            mProgressControlLayout.setVisibility(View.GONE);
            mVoiceControlLayout.setVisibility(View.VISIBLE);

            if(moveDirection == TouchPadView.MoveDirectionType.DOWN) {
                mVoiceSeekbar.setProgress(mVoiceSeekbar.getProgress() - 1);
                addOrMiustVolume(false);
            }else {
                mVoiceSeekbar.setProgress(mVoiceSeekbar.getProgress() + 1);
                addOrMiustVolume(true);
            }
            mIsShowPannel = false;
        }
    }

    public void setUiClick(){

        mVoiceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     *增加／减少音量
     */
    public void addOrMiustVolume(boolean isAdd) {
        if(!mIsSetVol)
            mVolume = mDmc.GetVolume(UUID);
        mIsSetVol = true;
        LogX.d("mVolume", "mVolume>>" + mVolume);

        if(isAdd) {
            mVolume = mVolume + 1;
            if(mVolume > 100) {
                mVolume = 100;
            }
        }else {
            mVolume = mVolume - 1;
            if(mVolume < 0) {
                mVolume = 0;
            }
        }

    }

    /**
     *快进快退
     */
    public void seekPosition(boolean isAdd) {
        // Device values are read only on the first step of a gesture. mIsSetPro is set only when
        // the device reports a position of 0 or more. Otherwise every step re-reads the device and
        // touchEnd sends no seek.
        if(!mIsSetPro) {
            mTotalPosition = mDmc.GetTotalTime(UUID);
            mPosition = mDmc.GetPosition(UUID);

            // A total of 0 or less leaves the seekbar's previous max unchanged.
            if(mTotalPosition > 0)
                mProgressSeekbar.setMax((int) mTotalPosition);
            if (mPosition >= 0) {
                mIsSetPro = true;
            }else {
                mIsSetPro = false;
            }
        }

        LogX.d("seekPosition", "totalPosition>>" + mTotalPosition);
        LogX.d("seekPosition", "position>>" + mPosition);
        // Each step moves the position by 10, clamped to the range 0 to the total. For example,
        // position 5 with total 100 and one back step gives -5, which becomes 0. When the total is
        // 0 or less, every step ends at 0.
        if(isAdd) {
            mPosition = mPosition + 10;
        }else {
            mPosition = mPosition - 10;
        }
        if(mPosition > mTotalPosition) {
            mPosition = mTotalPosition;
        }
        if(mPosition < 0) {
            mPosition = 0;
        }
        mDonePart.setText(PlayControlManager.secToTime((int)mPosition));
        mAllPart.setText(PlayControlManager.secToTime((int)mTotalPosition));
    }

    /**
     * Hides both panels and sends the pending volume and then the pending seek. It clears both
     * flags so the next gesture reads fresh values from the device, and records an element number
     * for each kind of change.
     */
    @Override
    public void touchEnd() {
        mProgressControlLayout.setVisibility(View.GONE);
        mVoiceControlLayout.setVisibility(View.GONE);
        if(mIsSetVol) {
            mDmc.SetVolume(UUID, mVolume);
            mVoiceSeekbar.setProgress((int)mVolume);
            mIsSetVol = false;
            StaticUtils.setElementNo("011009002");
        }

        if(mIsSetPro) {
            mDmc.Seek(UUID, mPosition);
            mProgressSeekbar.setProgress((int)mPosition);
            mIsSetPro = false;
            StaticUtils.setElementNo("011009001");
        }
        mIsShowPannel = true;
        delay2SecondShow();
    }

    /**
     * The Handler is bound to the calling thread's looper. After 2000 ms it shows the tips only if
     * no move step has cleared mIsShowPannel in the meantime.
     */
    void delay2SecondShow() {
        Handler   handler   =   new  Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if(mIsShowPannel) {
                    mShowTipsLayout.setVisibility(View.VISIBLE);
                }

            }
        }, 2000);
    }

    /**
     * Works as a toggle. While playing it pauses. Otherwise it needs a device id, then either
     * opens the stream first (GetResposeTask later calls playMovie) or plays the cached mPlayUrl.
     */
    private void  videoControlLisener() {
    	LogX.e("pcm.getDeviceId()", "pcm.getDeviceId()>>>" + UUID);
        if(TextUtils.isEmpty(UUID)) {
        	UUID = mDevicemanager.getDeiviceId();
        }

        if(isPlay) {
            mDmc.Pause(UUID);
            mMediaControlImg.setImageResource(R.drawable.icon_play);
            isPlay = false;
        }else {
            if(TextUtils.isEmpty(UUID)) {
                Toast.makeText(PlayerControlActivity.this, "暂无可连接的设备", Toast.LENGTH_SHORT).show();
            }else {
                if(TextUtils.isEmpty(mPlayUrl)) {
                	responseTask  = new GetResposeTask(PpStremUtils.getRequestInfoUrl());
                    responseTask.execute();
                }else {
                    playMovie(mPlayUrl);
                }
            }


        }
    }

    /**
     * Used when the renderer already holds this URL. It reads the position, total and volume so
     * the labels and seekbars match what is playing. The seekbar max is not changed here.
     */
    void initPlyer() {
        long totalPosition = mDmc.GetTotalTime(UUID);
        mPosition = mDmc.GetPosition(UUID);

        LogX.d("initPlyer", "totalPosition>>" + totalPosition);
        LogX.d("initPlyer", "position>>" + mPosition);

        mDonePart.setText(PlayControlManager.secToTime((int)mPosition));
        mAllPart.setText(PlayControlManager.secToTime((int)totalPosition));

        mProgressSeekbar.setProgress((int)mPosition);

        mVolume = mDmc.GetVolume(UUID);
        mVoiceSeekbar.setProgress((int)mVolume);
    }

    /**
     * 播放点播视频
     */
    void playMovie(String playUrl) {
        if(isSetUrl) {
            if(TextUtils.isEmpty(playUrl)) {
                Toast.makeText(PlayerControlActivity.this, "返回链接为空", Toast.LENGTH_SHORT).show();
                return;
            }
            LogX.e("playMovie", "lastPlayUrl>>" + mLastPlayUrl);
            LogX.e("playMovie", "playUrl>>" + playUrl);
            if (!TextUtils.isEmpty(mLastPlayUrl) && mIsSame) {
                initPlyer();
            }else {
	            resetParam();
	            mDmc.Stop(UUID);
	            // Set before SetURI so the state receiver handles the next STOPPED state once.
	            isManualBoolean = true;
	            mDmc.SetURI(UUID, playUrl);
            }
            isSetUrl = false;
        }
        mDmc.Play(UUID);
        mMediaControlImg.setImageResource(R.drawable.icon_pause);
        isPlay = true;
        StaticUtils.setElementNo("011007004");
    }

    void resetParam() {
        mPosition = 0;
        mTotalPosition = 0;
    }

    /**
     * Runs on the main thread. It maps each entry name to its URL, with later entries overwriting
     * earlier ones that share a name, and then takes XD, else HD, else LD. If none of these names
     * is present, mOriginalPlayUrl keeps its earlier value, which starts out as "".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case TAG_PLAY_URL:

                bean = (VideoPlayAddrBean) msg.obj;
             // 原始Url
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    Map<String, String> urlMap = new HashMap<String, String>();

                    for (int count = 0; count < bean.getData().size(); count++) {
                        VideoPlayAddrBean.Data data = bean.getData().get(count);
                        if (data != null) {  
                            urlMap.put(data.getName(), data.getUrl());
                        }
                    }
                    if (!urlMap.isEmpty()) {
                        if (urlMap.containsKey(PLAY_CLARITY_XD)) {
                            LogX.e(PLAY_CLARITY_XD, "XD URL");
                            mOriginalPlayUrl = urlMap.get(PLAY_CLARITY_XD);
                        } else if (urlMap.containsKey(PLAY_CLARITY_HD)) {
                            LogX.e(PLAY_CLARITY_HD, "HD URL");
                            mOriginalPlayUrl = urlMap.get(PLAY_CLARITY_HD);
                        } else if (urlMap.containsKey(PLAY_CLARITY_LD)) {
                            LogX.e(PLAY_CLARITY_LD, "LD URL");
                            mOriginalPlayUrl = urlMap.get(PLAY_CLARITY_LD);
                        }

                        // The comparison must happen before setLastPlayUrl stores the new URL.
                        // Otherwise it would always find a match.
                        mLastPlayUrl = mDevicemanager.getLastPlayUrl();
                        if (mOriginalPlayUrl.equals(mLastPlayUrl)) {
                            mIsSame = true;
                        }else {
                            mIsSame = false;
                        }
                        if (TextUtils.isEmpty(mOriginalPlayUrl)) {
                            Toast.makeText(PlayerControlActivity.this, R.string.get_url_failed, Toast.LENGTH_SHORT).show();;
                        }else {
                        	 PpStremUtils.initPlayUrl(mContext, mOriginalPlayUrl);
                        	 mDevicemanager.setLastPlayUrl(mOriginalPlayUrl);
                        	 videoControlLisener();
                        }
                    } else {
                        
                        LogX.e("handler is playControlActivity", "url map is null");
                    }
                } else {
                    Toast.makeText(mContext, R.string.food_load_fail, Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
            }
        };
    };

    /**
     * 判断设备是否为PPTV设备
     */
    public boolean isPptvDevice() {
        boolean isPptvDevice = false;

        Map<String, String> deviceMap = PlayControlManager.getmCallback().mDeviceGapMap;

        if (!deviceMap.isEmpty() && deviceMap.size() > 0 && deviceMap.containsKey(UUID)) {
            String caps = deviceMap.get(UUID);
            LogX.e("isPptvDevice", "UUID>>>" + UUID);
            LogX.e("isPptvDevice", "caps>>>" + caps);

            if (!TextUtils.isEmpty(caps) && (caps.contains("PPVOD") || caps.contains("ZALNERA"))) {
                isPptvDevice = true;
            }
        }

        LogX.d("isPptvDevice", "isPptvDevice>>>" + isPptvDevice);

        return isPptvDevice;
    }

    /**
     * Listens for the renderer state and play-URL broadcasts. onDestroy unregisters both.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	IntentFilter mFilter = new IntentFilter("player_state_change");
        IntentFilter mFilter1 = new IntentFilter("player_play_url_is_change");
        registerReceiver(pscb, mFilter);
        registerReceiver(pmcb, mFilter1);
    }
    
    /**
     * Stores the renderer's current position and total in the history for mParentId before that id
     * is cleared. It then closes any open stream and cancels a pending request, so onPostExecute
     * does not run afterward.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mTotalPosition = mDmc.GetTotalTime(UUID);
        mPosition = mDmc.GetPosition(UUID);
        PptvDbSingleton.getSingleton().updateMyHistroyInfo(mParentId, String.valueOf(mTotalPosition), String.valueOf(mPosition));
        mPlayUrl = "";
        mParentId = "";
        unregisterReceiver(pscb);
        unregisterReceiver(pmcb);
        if (mStreamHandle > 0) {
            PpStremUtils.closeStream(mStreamHandle);
        }
        if (responseTask != null && !responseTask.isCancelled()) {
        	responseTask.cancel(true);
        }
    }
    
    PlaerStateChangeBroadCast pscb = new PlaerStateChangeBroadCast();
    PlayerMediaUrlChangeBroadCast pmcb = new PlayerMediaUrlChangeBroadCast();
    /**
     * Only logs the "data" extra of a URL-change broadcast.
     */
    public class PlayerMediaUrlChangeBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 if(intent != null) {
		            String url  = intent.getStringExtra("data");
		            LogX.d("PlaerStateChangeBroadCast", "player url is ===>>>" + url);
		        }
		}
    	
    }
    /**
     * One-shot flag. The STOPPED branch of the state receiver clears it, and playMovie sets it
     * again before each new URI.
     */
    private boolean isManualBoolean  = true;
/**
 * Handle from openStreaming, written on the background thread. A positive value means a stream is
 * open, and it is closed before reopening and in onDestroy.
 */
long	mStreamHandle;
    /**
     * Maps the "data" state string to the button icon and isPlay. Other states change nothing.
     */
    public class PlaerStateChangeBroadCast extends BroadcastReceiver {
    	
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent != null) {
                String state = intent.getStringExtra("data");
                LogX.d("PlaerStateChangeBroadCast", "state===>>>" + state);
                if("STOPPED".equals(state)) {
                    if (isManualBoolean) {
                        mMediaControlImg.setImageResource(R.drawable.icon_play);
                        isPlay = true;
                        isManualBoolean = false;
                    }
                }else if("PLAYING".equals(state)) {
                    mMediaControlImg.setImageResource(R.drawable.icon_pause);
                    isPlay = true;
                }else if("PAUSED_PLAYBACK".equals(state)) {
                    mMediaControlImg.setImageResource(R.drawable.icon_play);
                    isPlay = false;
                }
            }
        }
    }


    
    /**
     * onPreExecute shows the dialog on the main thread. doInBackground opens the stream and asks
     * for the next streaming info. onPostExecute hides the dialog and plays the returned URL.
     */
    private class GetResposeTask extends AsyncTask<String, Integer, PPStreamingSDK.ResponseInfo>{
    	private String url;
    	

    	public GetResposeTask(String url) {
    		this.url = url;
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		showProgressView();
    	}

    	@Override
    	protected PPStreamingSDK.ResponseInfo doInBackground(String... params) {
			LogX.d(TAG, "doInBackground request:" + url);
			PPStreamingSDK.ResponseInfo info = new PPStreamingSDK.ResponseInfo();
			PPStreamingSDK.ResponseInfo nextResponse = new PPStreamingSDK.ResponseInfo();
			try {
				if (mStreamHandle > 0) {
					PpStremUtils.closeStream(mStreamHandle);
				}
				// The ResponseInfo filled here is only logged. The URL that gets played comes from
				// nextResponse.
				mStreamHandle = PPStreamingSDK.openStreaming(url, info);
				PPStreamingSDK.freeMemory();
				LogX.d(TAG, "doInBackground playUrl ="
						+ info.playUrl);
				PPStreamingSDK.freeMemory();
				PPStreamingSDK.NextStreamingInfo streamInfo = new PPStreamingSDK.NextStreamingInfo();
				// reasonType depends on whether the device's capability string contains "PPVOD" or
				// "ZALNERA".
				if (isPptvDevice()) {
					streamInfo.reasonType = 3;
				} else {
					streamInfo.reasonType = 2;
				}
				streamInfo.param = "";

				// getNextStreaming is called only with a positive handle. Otherwise, or after a
				// caught exception, nextResponse comes back unfilled by it.
				if (mStreamHandle > 0) {
					PPStreamingSDK.getNextStreaming(mStreamHandle,
							streamInfo, nextResponse);
				} else {
					LogX.d("GetResposeTask", "n==>" + mStreamHandle);
				}
				PPStreamingSDK.freeMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nextResponse;
		}
    	
    	@Override
    	protected void onPostExecute(PPStreamingSDK.ResponseInfo result) {
    		hideProgressView();
    		// Cached so later play presses skip the stream request.
    		mPlayUrl = result.playUrl;
    		playMovie(mPlayUrl);
    	}
    }
}
