/*
 * Runs one multi-user video call screen. A subclass sets mToken, mChannelName and mUid, then calls
 * initSDK and join; the join counts only when onJoinChannel reports result 0, which sets
 * mJoinedChannel. That flag steers hanging up: inside a channel the hang-up button and the back
 * key run the cancelCall hook, outside one they close the screen. leave asks SnRtc to leave,
 * onLeaveChannel finishes the screen, and onDestroy releases SnRtc.
 */
package com.mivaro.smarthome.videochatuilib.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.mivaro.smarthome.videochatsdk.SnRtc;
import com.mivaro.smarthome.videochatuilib.R;
import com.mivaro.smarthome.videochatuilib.constant.Config;
import com.mivaro.smarthome.videochatuilib.utils.ScreenUtil;

/**
 * 多人视频聊天页面基类: the calling panel (head, name, waiting time, cancel), the grid the screen lays
 * the video tiles in, the call time, and the buttons (mute, camera, add members, hang up). A screen
 * calls initSDK and join itself; hanging up runs cancelCall, and afterCancelCall leaves the channel.
 */
public class BaseChatVideoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = BaseChatVideoActivity.class.getSimpleName();

    /**
     * join reads mToken, mChannelName and mUid, so they must be set before it; mChannelId is
     * filled in by onJoinChannel.
     */
    public String mToken;
    public long mUid;
    public String mChannelName;
    public String mChannelId;

    public LayoutInflater mInflater;
    public RelativeLayout mGridLayout;
    public View mCallRootView;
    public ImageView mCallHeadView;
    public TextView mCallNameView;
    public Chronometer mCallTimeView;
    public View mCallCancelView;
    public Chronometer mVideoTimeView;
    private View mAddMemberView;
    private ImageView mMuteView;

    /**
     * Sizes in pixels for laying out video tiles, computed once in onCreate from the display
     * metrics.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    public int mSmallVideoWidth;
    public int mSmallVideoHeight;
    public int mSmallVideoMarginTop;
    public int mSmallVideoMarginRight;
    public int mThreeRowVideoWidth;
    public int mThreeRowVideoHeight;

    /**
     * Set only by a successful onJoinChannel and cleared by leave.
     */
    private boolean mJoinedChannel = false;
    private boolean isMute = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.communicate_activity_chat_video);
        mInflater = LayoutInflater.from(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // The own picture in a corner while one other user fills the screen; up to six tiles, two a row.
        mSmallVideoWidth = mScreenWidth / 4;
        // Example: a 1080×1920 screen gives a 270×360 corner picture and 540×640 tiles.
        mSmallVideoHeight = mSmallVideoWidth * 4 / 3;
        // Margins are given in dp and turned into pixels, so the corner picture sits the same on
        // every density.
        mSmallVideoMarginTop = ScreenUtil.dp2px(48);
        mSmallVideoMarginRight = ScreenUtil.dp2px(16);
        mThreeRowVideoWidth = mScreenWidth / 2;
        mThreeRowVideoHeight = mScreenHeight / 3;
        initView();
    }

    private void initView() {
        mGridLayout = (RelativeLayout) findViewById(R.id.grid_layout);
        mCallRootView = findViewById(R.id.call_root_view);
        mCallHeadView = (ImageView) findViewById(R.id.call_head_view);
        mCallNameView = (TextView) findViewById(R.id.call_name_view);
        mCallTimeView = (Chronometer) findViewById(R.id.call_time_view);
        mCallCancelView = findViewById(R.id.call_cancel_view);
        mVideoTimeView = (Chronometer) findViewById(R.id.video_time_view);
        mMuteView = (ImageView) findViewById(R.id.mute_view);
        mMuteView.setOnClickListener(this);
        findViewById(R.id.switch_camera_view).setOnClickListener(this);
        mAddMemberView = findViewById(R.id.add_member_view);
        mAddMemberView.setOnClickListener(this);
        findViewById(R.id.video_cancel_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mute_view) {
            // The flag and the icon flip together, so the icon shows the state last sent to SnRtc.
            isMute = !isMute;
            SnRtc.getInstance().muteLocalAudioStream(isMute);
            mMuteView.setBackgroundResource(isMute ? R.drawable.communicate_icon_chat_mute_on : R.drawable.communicate_icon_chat_mute_off);
        } else if (id == R.id.switch_camera_view) {
            SnRtc.getInstance().switchCamera();
        } else if (id == R.id.add_member_view) {
            addChatMembers();
        } else if (id == R.id.video_cancel_view) {
            hangUp();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through hangUp, so inside a call it cannot close the screen without
        // running cancelCall.
        hangUp();
    }

    private void hangUp() {
        if (mJoinedChannel) {
            cancelCall();
        } else {
            // Outside a channel this is the normal back behaviour, which closes the screen.
            super.onBackPressed();
        }
    }

    /**
     * Must run before join; on any exception the screen shows a toast and closes.
     */
    public void initSDK() {
        try {
            NERtcOption option = new NERtcOption();
            option.logLevel = 6;
            SnRtc.getInstance().init(getApplicationContext(), Config.APP_KEY, getmBaseActivityManager(), option);
            // initParameters runs only after init has succeeded, since an exception from init
            // skips it.
            getmBaseActivityManager().initParameters();
        } catch (Exception e) {
            showToast("SDK初始化失败");
            finish();
        }
    }

    public void join() {
        int code = SnRtc.getInstance().joinChannel(mToken, mChannelName, mUid);
        // A nonzero code means the request was refused at once and the screen closes; a zero code
        // still waits for onJoinChannel.
        if (code != 0) {
            showToast("加入房间失败: " + code);
            finish();
        }
    }

    /** Leaves the channel; without a channel joined, or when leaving fails, the screen closes at once. */
    public void leave() {
        // The || keeps leaveChannel from being called when not joined; after a successful request
        // the screen closes later, in onLeaveChannel.
        if (!mJoinedChannel || SnRtc.getInstance().leaveChannel() != 0) {
            finish();
        }
        // Cleared in every case, so a later hang-up closes the screen instead of running
        // cancelCall again.
        mJoinedChannel = false;
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
        if (result == 0) {
            mJoinedChannel = true;
            mChannelId = String.valueOf(channelId);
        } else {
            // A failed join leaves the screen open and mJoinedChannel false, so the next hang-up
            // just closes it.
            showToast("join room failed code: " + result);
        }
    }

    @Override
    public void onLeaveChannel(int result) {
        super.onLeaveChannel(result);
        finish();
    }

    /** Hook before the hang-up; a screen tells the other side here and then calls afterCancelCall. */
    public void cancelCall() {
    }

    /**
     * Empty here; a screen that overrides it decides what follows the hang-up, such as calling
     * leave.
     */
    public void afterCancelCall(boolean callSuccess) {
    }

    /** Hook of the add-members button. */
    public void addChatMembers() {
    }

    /** Hides the add-members button for the rest of the call. */
    public void unableMemberAdd() {
        // GONE also frees the button's space in the layout.
        mAddMemberView.setVisibility(View.GONE);
    }

    public boolean isAutoSubscribeVideo() {
        return getmBaseActivityManager().isAutoSubscribeVideo();
    }

    public NERtcRemoteVideoStreamType getSubVideoStreamType() {
        return getmBaseActivityManager().getSubVideoStreamType();
    }

    @Override
    public void onDestroy() {
        // Released on every destroy, whether or not the screen joined a channel.
        SnRtc.getInstance().release();
        super.onDestroy();
    }
}
