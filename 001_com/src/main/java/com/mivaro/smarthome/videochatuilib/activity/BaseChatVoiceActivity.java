/*
 * Runs a voice call screen on top of the SnRtc SDK. onCreate builds the views, initializes the
 * SDK, joins the channel named by mChannelName with mToken and mUid, and starts the call timer.
 * SDK callbacks keep mRemoteUserMap of remote uids, which drives the online count, muting and
 * getAccIds. The mJoinedChannel flag, set on a successful join, decides whether hang-up asks the
 * SDK to leave (the screen then closes in onLeaveChannel) or falls straight back. cancelCall,
 * afterCancelCall and onUserLeave() are empty hooks for subclasses.
 */
package com.mivaro.smarthome.videochatuilib.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcOption;
import com.mivaro.smarthome.videochatsdk.SnRtc;
import com.mivaro.smarthome.videochatuilib.R;
import com.mivaro.smarthome.videochatuilib.constant.Config;
import com.mivaro.smarthome.videochatuilib.utils.VideoChatUIImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音聊天页面基类
 *
 */
public class BaseChatVoiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BaseChatVoiceActivity.class.getSimpleName();

    private ImageView mHeadView;
    private TextView mNameView;
    private Chronometer mTimeView;
    private ImageView mMuteView;
    private ImageView mSpeakerphoneView;

    /**
     * True only after onJoinChannel reports result 0, and cleared by leave(); hangUp reads it to
     * choose between leaving the channel and closing directly.
     */
    private boolean mJoinedChannel = false;

    /**
     * mToken, mUid and mChannelName are read by join() inside onCreate, so they must be assigned
     * before super.onCreate runs that step.
     */
    public String mToken;
    public long mUid;

    public String mChannelName;
    /**
     * Filled with the SDK's numeric channel id as a decimal string once the join succeeds.
     */
    public String mChannelId;

    /**
     * Keyed by remote uid; the local user is never stored, which is why updateRoomInfo adds one to
     * its size.
     */
    private LongSparseArray<MultiChatUser> mRemoteUserMap = new LongSparseArray<>();

    /**
     * Controls whether remote audio is subscribed, both for current users in muteOthers and for
     * streams that start later in onUserAudioStart.
     */
    private boolean isMute = false; // 是否已静音

    @Override
    public void onCreate(Bundle bundle_) {
        super.onCreate(bundle_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.communicate_activity_chat_voice);
        // Views must exist before the SDK starts calling back, and the SDK must be initialized
        // before joinChannel; the timer starts at creation, not when the join is confirmed.
        initView();
        initSDK();
        join();
        timingStart();
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
        String str = "onJoinChannel result: " + result + " channelId: " + channelId + " elapsed: " + elapsed;
        // Result 0 means success; any other code leaves mJoinedChannel false, so hanging up closes
        // the screen without calling leaveChannel.
        if (result == 0) {
            mJoinedChannel = true;
            mChannelId = String.valueOf(channelId);
            updateRoomInfo();
            showToast("join room success");
        } else {
            showToast("join room failed code: " + result);
        }
    }

    @Override
    public void onUserJoined(long uid) {
        String str = "onUserJoined uid: " + uid;
        // A repeated join callback for a known uid keeps the existing entry rather than replacing
        // it.
        if (mRemoteUserMap.get(uid) == null) {
            addUser(uid);
        }
        updateRoomInfo();
    }

    public void afterCancelCall(boolean callSuccess) {
        //   做一些后续必须要进行的操作
    }

    public void cancelCall() {
        // 做一些前置的取消操作
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        String str = "onUserLeave uid: " + uid + " reason: " + reason;
        if (mRemoteUserMap.get(uid) != null) {
            removeUser(uid);
        }
        // The subclass hook runs for every leave callback, even when the uid was not in the map.
        onUserLeave();
        updateRoomInfo();
    }

    public void onUserLeave() {
    }

    @Override
    public void onLeaveChannel(int result) {
        super.onLeaveChannel(result);
        String str = "onLeaveChannel result: " + result;
        showToast("onLeaveChannel: " + result);
        // Closing happens here, so a hang-up whose leaveChannel call returned 0 ends the screen
        // only when this callback arrives.
        finish();
    }

    @Override
    public void onUserAudioStart(long uid) {
        String str = "onUserAudioStart uid: " + uid;
        MultiChatUser user = mRemoteUserMap.get(uid);
        if (user != null) {
            // Subscribes when not muted and unsubscribes when muted, so a stream that starts
            // during mute stays silent.
            SnRtc.getInstance().subscribeRemoteAudioStream(user.userId, !isMute);
        }
    }

    @Override
    public void onUserAudioStop(long uid) {
        String str = "onUserAudioStop uid: " + uid;
        MultiChatUser user = mRemoteUserMap.get(uid);
        if (user != null) {
            SnRtc.getInstance().subscribeRemoteAudioStream(user.userId, false);
        }
    }


    private void initSDK() {
        try {
            NERtcOption option = new NERtcOption();
            option.logLevel = 6;
            // Any exception from building the option or initializing shows a toast and finishes
            // the activity.
            SnRtc.getInstance().init(getApplicationContext(), Config.APP_KEY, getmBaseActivityManager(), option);
        } catch (Exception e) {
            showToast("SDK初始化失败");
            finish();
        }
    }

    private void join() {
        // A nonzero code is an immediate failure; a zero code only means the request went out, and
        // the outcome arrives in onJoinChannel.
        int code = SnRtc.getInstance().joinChannel(mToken, mChannelName, mUid);
        if (code != 0) {
            showToast("加入房间失败: " + code);
            finish();
        }
    }

    private boolean leave() {
        // The flag is cleared before the SDK call, whatever code it returns.
        mJoinedChannel = false;
        int code = SnRtc.getInstance().leaveChannel();
        return code == 0;
    }

    private void addUser(long uid) {
        MultiChatUser user = new MultiChatUser();
        user.userId = uid;
        mRemoteUserMap.put(uid, user);
    }

    private void removeUser(long uid) {
        mRemoteUserMap.remove(uid);
    }

    private void updateRoomInfo() {
        // The count is remote users plus the local one, for example two entries in the map show 3.
        showToast("房间号: " + mChannelName + "   cid: " + mChannelId + "    当前在线人数: " + (mRemoteUserMap.size() + 1));
    }

    /**
     * Returns remote uids in the map's order, which for LongSparseArray is ascending by key.
     */
    public List<Long> getAccIds() {
        List<Long> accIds = new ArrayList<>();
        for (int i = 0; i < mRemoteUserMap.size(); i++) {
            accIds.add(mRemoteUserMap.valueAt(i).userId);
        }
        return accIds;
    }

    private void initView() {
        mHeadView = (ImageView) findViewById(R.id.head_view);
        mNameView = (TextView) findViewById(R.id.name_view);
        mTimeView = (Chronometer) findViewById(R.id.time_view);
        mMuteView = (ImageView) findViewById(R.id.mute_view);
        mMuteView.setOnClickListener(this);
        ImageView cancel = (ImageView) findViewById(R.id.audio_cancel_view);
        cancel.setOnClickListener(this);
        mSpeakerphoneView = (ImageView) findViewById(R.id.speakerphone_view);
        mSpeakerphoneView.setOnClickListener(this);
    }

    public void renderViewData(String headUrl, String name) {
        // The image goes through the shared loader utility with a default head drawable; if no
        // loader was registered, the utility shows a toast instead.
        VideoChatUIImageLoaderUtil.getInstance().displayCircleImage(this,R.drawable.communicate_icon_chat_head,headUrl,mHeadView);
        mNameView.setText(name);
    }

    private void timingStart() {
        mTimeView.start();
    }

    private void timingStop() {
        mTimeView.stop();
        // Resetting the base to the current time makes the displayed elapsed time start from zero
        // again.
        mTimeView.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void onClick(View v) {
        // Muting toggles the subscription to remote audio only; audio that starts later follows
        // the same setting.
        int id = v.getId();
        if (id == R.id.mute_view) {
            if (isMute) {
                isMute = false;
                muteOthers(isMute);
                mMuteView.setBackgroundResource(R.drawable.communicate_icon_chat_mute_off);
            } else {
                isMute = true;
                muteOthers(isMute);
                mMuteView.setBackgroundResource(R.drawable.communicate_icon_chat_mute_on);
            }
        } else if (id == R.id.audio_cancel_view) {
            // 挂断
            hangUp();
        } else if (id == R.id.speakerphone_view) {
            // The new state is the inverse of what the SDK currently reports, not of a local flag.
            boolean isSpeakOn = !SnRtc.getInstance().isSpeakerphoneOn();
            SnRtc.getInstance().setSpeakerphoneOn(isSpeakOn);
            if (isSpeakOn) {
                mSpeakerphoneView.setBackgroundResource(R.drawable.communicate_icon_chat_speakerphone_off);
            } else {
                mSpeakerphoneView.setBackgroundResource(R.drawable.communicate_icon_chat_speakerphone_on);
            }
        }
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    /**
     * cancelCall runs first; if joined and leaveChannel returns 0, closing waits for
     * onLeaveChannel, otherwise super.onBackPressed closes the screen at once.
     */
    private void hangUp() {
        cancelCall();
        if (mJoinedChannel) {
            if (!leave()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the setting to every user currently in the map; users added later take it from
     * onUserAudioStart.
     */
    private void muteOthers(boolean isMuteAll) {
        for (int i = 0; i < mRemoteUserMap.size(); i++) {
            MultiChatUser user = mRemoteUserMap.valueAt(i);
            if (user != null) {
                SnRtc.getInstance().subscribeRemoteAudioStream(user.userId, !isMuteAll);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The SDK is released before the timer is stopped and the activity torn down.
        SnRtc.getInstance().release();
        timingStop();
        super.onDestroy();
    }

    public static class MultiChatUser {
        public long userId;

        /**
         * The private constructor means only this outer class, through addUser, creates entries.
         */
        private MultiChatUser() {
        }
    }

}
