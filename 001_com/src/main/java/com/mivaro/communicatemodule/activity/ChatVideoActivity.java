/*
 * Runs a multi-party video call screen on top of BaseChatVideoActivity, for both the calling side
 * and the answering side. onCreate reads the launch extras, builds the ringing or in-call UI,
 * creates the local tile and any known participant placeholders, registers for EventBus, then
 * joins. After joining, a "call" or "answer" push goes out through CallManager. Remote members
 * live in mRemoteUserMap and are drawn as up to six tiles in mGridLayout, with the local tile
 * first. A placeholder (uid 0) is bound to a real uid in onUserVideoStart, or removed by a
 * 60-second countdown that posts TempUserLeaveEvent back to this activity.
 */
package com.mivaro.communicatemodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.MultiChatUser;
import com.mivaro.communicatemodule.bean.Participant;
import com.mivaro.communicatemodule.eventbus.ActionEvent;
import com.mivaro.communicatemodule.eventbus.TempUserJoinedEvent;
import com.mivaro.communicatemodule.eventbus.TempUserLeaveEvent;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.CommunicateReportManager;
import com.mivaro.communicatemodule.manager.RoomManager;
import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.videochatsdk.SnRtc;
import com.mivaro.smarthome.videochatuilib.activity.BaseChatVideoActivity;
import com.mivaro.smarthome.videochatuilib.utils.VideoChatUIImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多人视频聊天页面
 */
public class ChatVideoActivity extends BaseChatVideoActivity {
    /**
     * True for the side that places the call. onUserJoined flips it to false on the first remote
     * join, so later code (including onDestroy) treats a connected caller like a callee.
     */
    private boolean isMainCall;

    private String mUserNick;
    private String mFacePic;
    private String mReceiveUserAccount;
    private String mReceiveDeviceId;

    /**
     * Set only by the second launch overload; when non-empty, onJoinChannel requires the joined
     * mChannelId to equal it.
     */
    private String mChannelIdFromMainCall;//主叫方channelId

    /**
     * Remote members only; the local member is never stored here. Placeholders with uid 0 sit
     * beside members with a real uid. When this list empties after a removal, the call ends
     * through leave().
     */
    private List<MultiChatUser> mRemoteUserMap = new ArrayList<>();

    /**
     * Pending "member never showed up" timers, keyed by MultiChatUser id. Each handler is created
     * once per id by startCountDownTimer and is drained in onDestroy.
     */
    private SparseArray<Handler> mCountDownMap = new SparseArray<>();

    /**
     * Participant snapshot taken from RoomManager in getData. Only the answering side uses it, to
     * pre-create placeholder tiles before anyone's video arrives.
     */
    private List<Participant> mInitParticipants;//好友来电方，保存当前多人通话用户列表

    /**
     * Intent extra keys shared by both launch overloads and getData; renaming one breaks the
     * handoff between launch and getData.
     */
    public static final String IS_MAIN_CALL = "is_main_call";
    public static final String USER_NICK = "user_nick";
    public static final String FACE_PIC = "face_pic";
    public static final String RECEIVE_USER_ACCOUNT = "receive_user_account";
    public static final String RECEIVE_DEVICE_ID = "receive_device_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String UID = "uid";
    public static final String TOKEN = "token";

    /**
     * 发起多人视频聊天
     *
     * @param context
     * @param isMainCall                      是否主叫
     * @param userNick
     * @param facePic
     * @param receiveUserAccount              被叫方AppTokenId
     * @param receiveDeviceId                 被叫方DeviceId，主叫方该参数传递""
     * @param channelName
     * @param uid
     * @param token
     */
    public static void launch(Context context
            , boolean isMainCall
            , String userNick
            , String facePic
            , String receiveUserAccount
            , String receiveDeviceId
            , String channelName
            , long uid
            , String token) {
        // Carries nick and face picture for the ringing screen but no CHANNEL_ID, so
        // mChannelIdFromMainCall stays null and onJoinChannel skips the channel match check.
        Intent intent = new Intent();
        intent.putExtra(IS_MAIN_CALL, isMainCall);
        intent.putExtra(USER_NICK, userNick);
        intent.putExtra(FACE_PIC, facePic);
        intent.putExtra(RECEIVE_USER_ACCOUNT, receiveUserAccount);
        intent.putExtra(RECEIVE_DEVICE_ID, receiveDeviceId);
        intent.putExtra(CHANNEL_NAME, channelName);
        intent.putExtra(UID, uid);
        intent.putExtra(TOKEN, token);
        intent.setClass(context, ChatVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 多人视频聊天，其他会话页面跳入
     *
     * @param context
     * @param isMainCall                      是否主叫
     * @param receiveUserAccount              被叫方AppTokenId
     * @param receiveDeviceId                 被叫方DeviceId，主叫方该参数传递""
     * @param channelId
     * @param channelName
     * @param uid
     * @param token
     */
    public static void launch(Context context
            , boolean isMainCall
            , String receiveUserAccount
            , String receiveDeviceId
            , String channelId
            , String channelName
            , long uid
            , String token) {
        // Used when entering from another conversation screen; it passes CHANNEL_ID instead of
        // nick or picture, so the ringing header has no name or avatar.
        Intent intent = new Intent();
        intent.putExtra(IS_MAIN_CALL, isMainCall);
        intent.putExtra(RECEIVE_USER_ACCOUNT, receiveUserAccount);
        intent.putExtra(RECEIVE_DEVICE_ID, receiveDeviceId);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(CHANNEL_NAME, channelName);
        intent.putExtra(UID, uid);
        intent.putExtra(TOKEN, token);
        intent.setClass(context, ChatVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. getData fills the fields that initData and initDefaultVideoData read.
        // The local tile must be created before join() so it becomes child 0 of the grid.
        super.onCreate(savedInstanceState);
        getData();
        initData();
        initSDK();
        initDefaultVideoData();
        // The guard avoids the exception EventBus throws on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The join outcome arrives later in onJoinChannel, which decides between the "call" and
        // "answer" pushes.
        join();

        //行为上报
        CommunicateManager.getInstance().userBehaviorReportListener("videoCall", "", "");
    }

    @Override
    public void onDestroy() {
        // Hides any loading shown by cancelCall or the cancel button, so the dialog does not
        // outlive the screen.
        LoadingUtil.getInstance().hideLoading();
        // Stops whichever chronometer matches the current role. A caller that got connected has
        // isMainCall false by now, so the video timer started in onUserJoined is the one stopped.
        if (isMainCall) {
            callTimingStop();
        } else {
            videoTimingStop();
        }
        //多人视频中标志
        RoomManager.getInstance().setInRoom(false);
        RoomManager.getInstance().setParticipants(null);
        // Drops every pending 60-second message so no TempUserLeaveEvent is posted after this
        // activity is gone.
        for (int i = 0; i < mCountDownMap.size(); i++) {
            mCountDownMap.valueAt(i).removeCallbacksAndMessages(null);
        }
        mCountDownMap.clear();
        // Unregisters before super.onDestroy so events posted during teardown cannot reach a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void cancelCall() {
        // super runs before the fast-click guard, so the base behaviour happens even on a rapid
        // double tap; only the push is debounced.
        super.cancelCall();
        if (ClickUtils.isFastClick()) {
            return;
        }
        LoadingUtil.getInstance().showLoading(this);

        // The caller sends "cancel" with an empty device id. The callee sends "hang_up" with its
        // own device id. Either way afterCancelCall runs with the push result.
        if (isMainCall) {
            CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, "", 0, "cancel", new CallManager.OnResultPushListener() {

                @Override
                public void onResultPush(boolean success) {
                    afterCancelCall(success);
                }
            });
            //统计
            CommunicateReportManager.getInstance().click("000500040001");
        } else {
            // The callee path carries mReceiveDeviceId, which the caller path always sends as an
            // empty string.
            CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, mReceiveDeviceId, 0, "hang_up", new CallManager.OnResultPushListener() {

                @Override
                public void onResultPush(boolean success) {
                    afterCancelCall(success);
                }
            });
            //统计
            CommunicateReportManager.getInstance().click("000500060003");
        }
    }

    @Override
    public void afterCancelCall(boolean success) {
        // leave() runs whether or not the push succeeded, so a failed cancel still closes the call
        // on this side.
        super.afterCancelCall(success);
        leave();
    }

    @Override
    public void onJoinChannel(int result, long elapsed, long uid) {
        super.onJoinChannel(result, elapsed, uid);
        // The result code is not checked. An empty mChannelId, as set by the base class, is
        // treated as the join failure.
        if (TextUtils.isEmpty(mChannelId)) {
            showToast("加入房间失败:channelId为空");
            leave();
            return;
        }
        // Example: launched with CHANNEL_ID "A" but joined channel "B". The ids differ, so it
        // shows the "caller cancelled" toast and leaves without pushing anything.
        if (!TextUtils.isEmpty(mChannelIdFromMainCall) && !mChannelIdFromMainCall.equals(mChannelId)) {
            showToast("加入房间失败:主叫方已取消");
            leave();
            return;
        }
        // The caller announces the call only after its own join. A failed push ends the call at
        // once, because nobody can be reached.
        if (isMainCall) {
            //作为主叫方加入
            CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, "", 0, "call", new CallManager.OnResultPushListener() {

                @Override
                public void onResultPush(boolean success) {
                    if (!success) {
                        leave();
                    }
                }
            });

        } else {
            // The callee reports "answer". If that push fails, leave() is delayed by 1000 ms
            // instead of being called at once.
            CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, mReceiveDeviceId, 0, "answer", new CallManager.OnResultPushListener() {

                @Override
                public void onResultPush(boolean success) {
                    // The Handler is created inside the callback and posts to the looper of the
                    // thread delivering it.
                    if (!success) {
                        //被叫方push失败，延时挂断
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                leave();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void addChatMembers() {
        super.addChatMembers();
        // Collects the accounts already in the call, placeholders included, so the picker can
        // exclude them. Null users and empty accounts are skipped.
        ArrayList<String> list = new ArrayList<>();
        for (MultiChatUser user : mRemoteUserMap) {
            String userAccount = null;
            if (user != null) {
                userAccount = user.getUserAccount();
            }
            if (!TextUtils.isEmpty(userAccount)) {
                list.add(userAccount);
            }
        }
        // The channel id and name go along so invited members can be pushed into this same
        // channel.
        AddChatMembersActivity.launch(this, list, mChannelId, mChannelName);
    }

    @Override
    public void onUserJoined(long uid) {
        super.onUserJoined(uid);
        // Only the first remote join on the calling side changes the UI. Callees already set up
        // the in-call state in initData.
        if (isMainCall) {
            // Clearing the flag makes this block run once and routes onDestroy to videoTimingStop.
            isMainCall = false;

            //停止计时
            callTimingStop();

            //多人视频中标志
            RoomManager.getInstance().setInRoom(true);

            //窗口布局
            mCallRootView.setVisibility(View.GONE);

            //开始计时
            videoTimingStart();
        }
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        super.onUserLeave(uid, reason);
        // Matching is by uid, so placeholders (uid 0) are never removed here; their own countdown
        // or TempUserLeaveEvent handles them.
        for (MultiChatUser user : mRemoteUserMap) {
            if (user != null) {
                long userId = user.getUid();
                if (userId == uid) {
                    removeUser(user);
                    break;
                }
            }
        }
        // With only the local tile left the call is over, so the activity leaves even if the
        // departing uid was not in the list.
        if (mRemoteUserMap.size() == 0) {
            leave();
        }
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        super.onUserVideoStart(uid, maxProfile);
        // A uid already bound to a member only needs its stream subscribed. subscribeRemoteVideo
        // ignores a repeat request for the same stream type.
        for (MultiChatUser user : mRemoteUserMap) {
            if (user != null) {
                long userId = user.getUid();
                if (userId == uid) {
                    // Subscription depends on the base class's isAutoSubscribeVideo and
                    // getSubVideoStreamType, so a turned-off auto subscribe leaves the tile empty.
                    if (isAutoSubscribeVideo()) {
                        subscribeRemoteVideo(user, getSubVideoStreamType());
                    }
                    return;
                }
            }
        }
        // An unknown uid is resolved to an account asynchronously. All bookkeeping happens in the
        // callback, and a null, empty or blank reply drops the event.
        List<Long> list = new ArrayList<>();
        list.add(uid);
        CallManager.queryUserAccounts(list, new CallManager.OnUserAccountsQueryListener() {
            @Override
            public void onUserAccountsQuery(List<String> list) {
                String userAccount = null;
                // Only the first account is used, since the query is for a single uid.
                if (list != null && list.size() > 0) {
                    userAccount = list.get(0);
                }
                if (userAccount != null && !"".equals(userAccount)) {
                    // When the resolved account is this device's own stored account, member adding
                    // is switched off through unableMemberAdd, and processing continues.
                    if (userAccount.equals(SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", ""))) {
                        unableMemberAdd();
                    }
                    // Scans every entry with the same account. An entry with a real uid decides
                    // isNewUser and the scan goes on; the first placeholder found is bound and the
                    // scan stops.
                    boolean isNewUser = true;
                    //更新/新增
                    for (MultiChatUser user : mRemoteUserMap) {
                        if (user != null && userAccount.equals(user.getUserAccount())) {
                            // Example: account "X" already holds uid 5 and uid 5 starts video
                            // again, so isNewUser is false. If uid 9 starts instead, isNewUser is
                            // true and a second tile for "X" is created.
                            if (0 != user.getUid()) {
                                if (uid == user.getUid()) {
                                    //成员已在列表中
                                    isNewUser = false;
                                } else {
                                    isNewUser = true;
                                }
                                continue;
                            }
                            // Binding a placeholder: it takes the real uid, the waiting overlay is
                            // hidden, video is subscribed and its 60-second countdown is cancelled
                            // so it is not removed.
                            user.setUid(uid);
                            updateUserUI(user, View.GONE);
                            isNewUser = false;
                            if (isAutoSubscribeVideo()) {
                                subscribeRemoteVideo(user, getSubVideoStreamType());
                            }
                            stopCountDownTimer(user);
                            break;
                        }
                    }
                    // No entry for this account, or only entries under a different uid: a full
                    // member is created with its uid set, so createUserUI shows no waiting
                    // overlay.
                    if (isNewUser) {
                        //新成员
                        MultiChatUser user = new MultiChatUser();
                        // The random non-negative id serves as the tile's view id, the key in
                        // mCountDownMap and the countdown message code.
                        user.setId(new Random().nextInt(Integer.MAX_VALUE));
                        user.setUserAccount(userAccount);
                        user.setUid(uid);
                        mRemoteUserMap.add(user);

                        createUserUI(user);
                        if (isAutoSubscribeVideo()) {
                            subscribeRemoteVideo(user, getSubVideoStreamType());
                        }
                    }
                    LogX.e(TAG, "onUserVideoStart remoteUserMap:" + mRemoteUserMap);
                }
            }
        });
    }

    @Override
    public void onUserVideoStop(long uid) {
        // Unsubscribes using the stream type stored at subscribe time, so the same stream that was
        // opened is the one closed.
        super.onUserVideoStop(uid);
        for (MultiChatUser user : mRemoteUserMap) {
            if (user != null) {
                long userId = user.getUid();
                if (userId == uid) {
                    SnRtc.getInstance().subscribeRemoteVideoStream(user.getUid(), user.getSubscribeStreamType(), false);
                    // Resetting the type to null lets the next onUserVideoStart subscribe again
                    // and set up the render canvas anew.
                    user.setSubscribeStreamType(null);
                    user.setVideoSubscribed(false);

                    // Clearing the renderer removes the last frame so a stopped stream does not
                    // leave a frozen picture.
                    SurfaceViewRenderer videoView = user.getRenderView();
                    if (videoView != null) {
                        videoView.clearImage();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onUserVideoMute(long uid, boolean muted) {
        LogX.e(TAG, "onUserVideoMute var1:" + uid + " , var3" + muted);
        for (MultiChatUser user : mRemoteUserMap) {
            if (user == null) {
                continue;
            }
            long userId = user.getUid();
            // muted true shows the waiting overlay over the tile; false hides it again.
            if (uid == userId) {
                //视频流是否停止发送 muted: true - 停止， false - 开始
                updateUserUI(user, muted ? View.VISIBLE : View.GONE);//对方未开启视频采集需蒙层
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerActionEvent(ActionEvent actionEvent) {
        // Only the "reject" action is handled here. It runs on the main thread because of
        // ThreadMode.MAIN, so toasts and leave() are called there.
        if ("reject".equals(actionEvent.getAction())) {
            TipToast.tip("对方拒绝了您的视频通话请求。");
            leave();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempUserJoined(TempUserJoinedEvent tempUserJoinedEvent) {
        List<Participant> participants = tempUserJoinedEvent.getParticipants();
        LogX.e(TAG, "onTempUserJoined participants:" + participants);
        LogX.e(TAG, "onTempUserJoined remoteUserMap:" + mRemoteUserMap);
        // Same filter as initDefaultVideoData: null entries, empty accounts and this device's own
        // account are skipped.
        if (!ListUtils.isEmpty(participants)) {
            String selfAccount = SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "");

            for (Participant participant : participants) {
                // The own account is read once before the loop and compared by equals, so an empty
                // stored account matches only empty participant accounts, which the empty check
                // already excludes.
                if (participant != null && !TextUtils.isEmpty(participant.getUserAccount()) && !participant.getUserAccount().equals(selfAccount)) {
                    //创建时间超过60秒的成员不再添加
                    long currentTimeMillis = System.currentTimeMillis();
                    long createTimeMillis = CommonUtils.parseLongByString(participant.getCreateTime());
                    long diffTimeMillis = currentTimeMillis - createTimeMillis;
                    LogX.e(TAG, "onTempUserJoined " + participant.getUserAccount() + "`s diffTimeMillis:" + diffTimeMillis);
                    // Example: created 75000 ms ago, so the participant is skipped. Created 20000
                    // ms ago, so it is added. A createTime that parses to 0 or less is never
                    // treated as stale.
                    if(createTimeMillis > 0 && diffTimeMillis >= 60000){
                        continue;
                    }

                    String userAccount = participant.getUserAccount();
                    if (!TextUtils.isEmpty(userAccount)) {
                        boolean isNewTempUser = true;
                        // Duplicates are decided by account alone, so an account already present
                        // as a placeholder or a live member is not added twice.
                        for (MultiChatUser user : mRemoteUserMap) {
                            if (user != null && userAccount.equals(user.getUserAccount())) {
                                //成员已在列表中
                                isNewTempUser = false;
                                break;
                            }
                        }
                        LogX.e(TAG, "onTempUserJoined isNewTempUser:" + isNewTempUser + "->userAccount:" + userAccount);
                        // A new temporary member gets a placeholder tile with its face picture and
                        // uid 0. It has 60 seconds to start video before it is removed.
                        if (isNewTempUser) {
                            String facepic = participant.getFacepic();
                            MultiChatUser user = new MultiChatUser();
                            user.setId(new Random().nextInt(Integer.MAX_VALUE));
                            user.setUserAccount(userAccount);
                            user.setFacePic(facepic);
                            mRemoteUserMap.add(user);

                            createUserUI(user);
                            startCountDownTimer(user);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempUserLeave(TempUserLeaveEvent tempUserLeaveEvent) {
        String user_account = tempUserLeaveEvent.getUser_account();
        // The stop runs after removeUser, and both use the same user object, so the id lookup
        // still works after the tile is gone.
        if (!TextUtils.isEmpty(user_account)) {
            for (MultiChatUser user : mRemoteUserMap) {
                if (user != null && user_account.equals(user.getUserAccount())) {
                    removeUser(user);
                    stopCountDownTimer(user);
                    break;
                }
            }
        }

        // Runs even when no account matched, so an empty member list always ends the call here.
        if (mRemoteUserMap.size() == 0) {
            leave();
        }
    }

    /**
     * 初始化相关UI
     */
    private void initData() {
        // The caller sees a ringing panel with the callee's picture and nick, a 60-second timeout
        // and its own cancel button. The callee goes straight to the in-call layout.
        if (isMainCall) {
            //电话图标-显示
            mCallRootView.setVisibility(View.VISIBLE);
            //头像
            VideoChatUIImageLoaderUtil.getInstance().displayCircleImage(this, R.drawable.communicate_icon_chat_head, mFacePic, mCallHeadView);
            //昵称/账号
            mCallNameView.setText(mUserNick);
            //呼叫超过60秒无人接听则挂断
            mCallTimeView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer cArg) {
                    // The elapsed time is measured from the base set in callTimingStart. Example:
                    // base at 10000 ms of uptime and a tick at 70000 ms gives 60000, which
                    // triggers the timeout.
                    long time = SystemClock.elapsedRealtime() - cArg.getBase();
                    if (time >= 60 * 1000) {
                        //切断通话
                        TipToast.tip("对方暂时无人接听");
                        leave();
                    }
                }
            });
            // Mirrors the caller branch of cancelCall, with the same fast-click guard, "cancel"
            // push and report code.
            mCallCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    LoadingUtil.getInstance().showLoading(ChatVideoActivity.this);
                    //取消呼叫
                    CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, "", 0, "cancel", new CallManager.OnResultPushListener() {

                        @Override
                        public void onResultPush(boolean success) {
                            afterCancelCall(success);
                        }
                    });
                    //统计
                    CommunicateReportManager.getInstance().click("000500040001");
                }
            });
            // Started after the tick listener is attached, so the first tick is already watched
            // for the timeout.
            callTimingStart();
        } else {
            //多人视频中标志
            RoomManager.getInstance().setInRoom(true);
            //电话图标-隐藏
            mCallRootView.setVisibility(View.GONE);
            // The call duration starts counting at screen creation on the answering side, before
            // any remote video arrives.
            videoTimingStart();
        }
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, making the screen behave as the answering side.
            isMainCall = intent.getBooleanExtra(IS_MAIN_CALL, false);
            mUserNick = intent.getStringExtra(USER_NICK);
            mFacePic = intent.getStringExtra(FACE_PIC);
            mReceiveUserAccount = intent.getStringExtra(RECEIVE_USER_ACCOUNT);
            mReceiveDeviceId = intent.getStringExtra(RECEIVE_DEVICE_ID);

            // Null unless the second launch overload was used; onJoinChannel checks it with
            // TextUtils.isEmpty.
            mChannelIdFromMainCall = intent.getStringExtra(CHANNEL_ID);
            mChannelName = intent.getStringExtra(CHANNEL_NAME);
            // Written into fields of the base class before join() runs. A missing UID extra gives
            // 0.
            mUid = intent.getLongExtra(UID, 0);
            mToken = intent.getStringExtra(TOKEN);
        }

        // Read even for the caller, but only used when isMainCall is false.
        mInitParticipants = RoomManager.getInstance().getParticipants();
    }

    private void initDefaultVideoData() {
        //本端成员
        MultiChatUser user = new MultiChatUser();
        String userAccount = SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "");
        user.setId(new Random().nextInt(Integer.MAX_VALUE));
        user.setUserAccount(userAccount);
        // The local tile takes the uid from the launch extras, so a non-zero uid hides its waiting
        // overlay in createUserUI.
        user.setUid(mUid);
        createUserUI(user);
        // The list is still empty at this point, so createUserUI placed this tile full screen at
        // grid index 0. Every later layout relies on child 0 being the local view.
        SnRtc.getInstance().setupLocalVideoCanvas(user.getRenderView());
        //多人视频被叫方，生成已加入用户
        if (!isMainCall && !ListUtils.isEmpty(mInitParticipants)) {
            // Only the answering side pre-creates members that already exist in the call. The
            // caller starts with only its own tile.
            for (Participant participant : mInitParticipants) {
                // Participants whose account matches the local account are skipped so the local
                // user does not also appear as a remote tile.
                if (participant != null && !TextUtils.isEmpty(participant.getUserAccount()) && !participant.getUserAccount().equals(userAccount)) {
                    //创建时间超过60秒的成员不再添加
                    long currentTimeMillis = System.currentTimeMillis();
                    long createTimeMillis = CommonUtils.parseLongByString(participant.getCreateTime());
                    long diffTimeMillis = currentTimeMillis - createTimeMillis;
                    LogX.e(TAG, "initDefaultVideoData " + participant.getUserAccount() + "`s diffTimeMillis:" + diffTimeMillis);
                    // A participant created 60000 ms or more ago is not added. Example: created
                    // 30000 ms ago, so a placeholder is made and its countdown started.
                    if(createTimeMillis > 0 && diffTimeMillis >= 60000){
                        continue;
                    }

                    String userAccount1 = participant.getUserAccount();
                    String facePic = participant.getFacepic();
                    // The local user variable is reused for each placeholder. Each one is added to
                    // the list before createUserUI so the tile count includes it.
                    user = new MultiChatUser();
                    user.setId(new Random().nextInt(Integer.MAX_VALUE));
                    user.setUserAccount(userAccount1);
                    user.setFacePic(facePic);
                    mRemoteUserMap.add(user);
                    createUserUI(user);
                    startCountDownTimer(user);
                }
            }
        }

        LogX.e(TAG, "initDefaultVideoData participants:" + mInitParticipants);
        LogX.e(TAG, "initDefaultVideoData remoteUserMap:" + mRemoteUserMap);
    }

    private void createUserUI(MultiChatUser user) {
        // Every member, local or remote, uses the same tile layout: a render view plus a waiting
        // overlay with a face picture.
        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.multi_render_layout, null);
        // The view id equals the member's random id so updateUserUI can find the tile later with
        // findViewById.
        rootView.setId(user.getId());
        user.setRootView(rootView);

        NERtcVideoView renderView = (NERtcVideoView) rootView.findViewById(R.id.multi_render_view);
        renderView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        user.setRenderView(renderView);

        RelativeLayout waitRootView = (RelativeLayout) rootView.findViewById(R.id.multi_wait_root_view);
        // A uid of 0 marks a placeholder that has not sent video yet, so the overlay with the face
        // picture stays visible.
        if (user.getUid() != 0) {
            waitRootView.setVisibility(View.GONE);
        } else {
            waitRootView.setVisibility(View.VISIBLE);
            String pic = user.getFacePic();
            ImageView picView = (ImageView) rootView.findViewById(R.id.multi_wait_head_view);
            VideoChatUIImageLoaderUtil.getInstance().displayCircleImage(this, R.drawable.communicate_icon_chat_head, pic, picView);
        }

        // Callers add the member to mRemoteUserMap before this call, so size counts the new tile.
        // Example: two remote plus local gives 3. Sizes above 6 match no branch and the tile is
        // not added to the grid.
        int size = mRemoteUserMap.size() + 1;//远端成员，再加上本端成员
        // The single-tile case only happens for the local member, created while the list is empty.
        if (size == 1) {
            RelativeLayout.LayoutParams mFirstParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
            //单人霸屏
            mGridLayout.addView(rootView, 0, mFirstParams);
            NERtcVideoView videoView0 = (NERtcVideoView) rootView.findViewById(R.id.multi_render_view);
            videoView0.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
        } else if (size == 2) {
            // Second member: the remote tile fills the screen at index 1, and the local tile
            // becomes a small top-right window.
            RelativeLayout.LayoutParams mFirstParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
            //对方霸屏
            mGridLayout.addView(rootView, 1, mFirstParams);
            NERtcVideoView videoView1 = (NERtcVideoView) rootView.findViewById(R.id.multi_render_view);
            videoView1.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
            //本端小窗口
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            // The small window's size and margins come from base-class fields. setZOrderOnTop
            // keeps the local surface above the full-screen remote surface.
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mSmallVideoWidth, mSmallVideoHeight);
            params0.topMargin = mSmallVideoMarginTop;
            params0.rightMargin = mSmallVideoMarginRight;
            params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView0.setLayoutParams(params0);
            NERtcVideoView videoView0 = (NERtcVideoView) itemView0.findViewById(R.id.multi_render_view);
            videoView0.setZOrderOnTop(true);
        } else if (size == 3) {
            //增加一个成员布局
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            // From three members on, tiles go in a two-column grid. The first two are re-laid left
            // and right, and Z-order is reset since no tile overlaps any more.
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            NERtcVideoView videoView0 = (NERtcVideoView) itemView0.findViewById(R.id.multi_render_view);
            videoView0.setZOrderOnTop(false);
            videoView0.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL);

            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            NERtcVideoView videoView1 = (NERtcVideoView) itemView1.findViewById(R.id.multi_render_view);
            videoView1.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL);

            // The third tile is centred on its own row below the first pair.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mGridLayout.addView(rootView, 2, params2);
        } else if (size == 4) {
            //增加一个成员布局
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            // Four members give two full rows. Earlier tiles get fresh params each time because
            // the previous branch left them centred or full screen.
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            mGridLayout.addView(rootView, 3, params3);
        } else if (size == 5) {
            //增加一个成员布局
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            // Five members: two full rows, and the fifth tile is centred on a third row.
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);

            RelativeLayout itemView3 = (RelativeLayout) mGridLayout.getChildAt(3);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView3.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params4.addRule(RelativeLayout.BELOW, itemView2.getId());
            params4.addRule(RelativeLayout.BELOW, itemView3.getId());
            params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mGridLayout.addView(rootView, 4, params4);
        } else if (size == 6) {
            //增加一个成员布局
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            // Six members: three full rows of two, the largest layout this method places.
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);

            RelativeLayout itemView3 = (RelativeLayout) mGridLayout.getChildAt(3);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView3.setLayoutParams(params3);

            RelativeLayout itemView4 = (RelativeLayout) mGridLayout.getChildAt(4);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params4.addRule(RelativeLayout.BELOW, itemView2.getId());
            params4.addRule(RelativeLayout.BELOW, itemView3.getId());
            itemView4.setLayoutParams(params4);

            // The last tile is inserted at index 5, keeping grid order the same as join order.
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params5.addRule(RelativeLayout.BELOW, itemView2.getId());
            params5.addRule(RelativeLayout.BELOW, itemView3.getId());
            mGridLayout.addView(rootView, 5, params5);
        }
    }

    private void destroyUserUI(MultiChatUser user) {
        // The renderer is released before the view leaves the grid, and both references are nulled
        // so later lookups see the member as torn down.
        if (user != null) {
            SurfaceViewRenderer renderView = user.getRenderView();
            if (renderView != null) {
                renderView.release();//释放视图资源
                user.setRenderView(null);
            }
            View rootView = user.getRootView();
            if (rootView != null) {
                mGridLayout.removeView(rootView);
                user.setRootView(null);
            }
        }
    }

    private void updateUserUI(MultiChatUser user, int visibility) {
        // The tile is found by the member's id. A member whose tile was never added, or was
        // already removed, is silently ignored.
        RelativeLayout itemView = (RelativeLayout) mGridLayout.findViewById(user.getId());
        if (itemView != null) {
            RelativeLayout waitRootView = (RelativeLayout) itemView.findViewById(R.id.multi_wait_root_view);
            if (waitRootView != null) {
                waitRootView.setVisibility(visibility);
            }
        }
    }

    private void removeUser(MultiChatUser user) {
        // The tile is removed first, so the grid child indices below match the shortened member
        // list when the layout is re-applied.
        destroyUserUI(user);
        mRemoteUserMap.remove(user);

        // Counts what is left after removal, including the local tile. Example: from four members
        // down to three gives the centred third-row layout.
        int size = mRemoteUserMap.size() + 1;//远端成员，再加上本端成员
        // Only the local tile remains, so it returns to full screen. onUserLeave and
        // onTempUserLeave then call leave() for this case.
        if (size == 1) {
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
            itemView0.setLayoutParams(params0);
        } else if (size == 2) {
            //对方霸屏
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            // Back to one remote: it fills the screen, and the local tile returns to the small
            // top-right window on top.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
            itemView1.setLayoutParams(params1);
            NERtcVideoView videoView1 = (NERtcVideoView) itemView1.findViewById(R.id.multi_render_view);
            videoView1.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
            //本端小窗口
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mSmallVideoWidth, mSmallVideoHeight);
            params0.topMargin = mSmallVideoMarginTop;
            params0.rightMargin = mSmallVideoMarginRight;
            params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView0.setLayoutParams(params0);
            NERtcVideoView videoView0 = (NERtcVideoView) itemView0.findViewById(R.id.multi_render_view);
            videoView0.setZOrderOnTop(true);
            videoView0.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED);
        } else if (size == 3) {
            // Each branch rebuilds every remaining tile's params because removeView shifted later
            // children into new indices.
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemView2.setLayoutParams(params2);
        } else if (size == 4) {
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);
            RelativeLayout itemView3 = (RelativeLayout) mGridLayout.getChildAt(3);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView3.setLayoutParams(params3);
        } else if (size == 5) {
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);

            RelativeLayout itemView3 = (RelativeLayout) mGridLayout.getChildAt(3);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView3.setLayoutParams(params3);

            RelativeLayout itemView4 = (RelativeLayout) mGridLayout.getChildAt(4);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params4.addRule(RelativeLayout.BELOW, itemView2.getId());
            params4.addRule(RelativeLayout.BELOW, itemView3.getId());
            params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemView4.setLayoutParams(params4);
        } else if (size == 6) {
            RelativeLayout itemView0 = (RelativeLayout) mGridLayout.getChildAt(0);
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView0.setLayoutParams(params0);
            RelativeLayout itemView1 = (RelativeLayout) mGridLayout.getChildAt(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemView1.setLayoutParams(params1);
            RelativeLayout itemView2 = (RelativeLayout) mGridLayout.getChildAt(2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.BELOW, itemView0.getId());
            params2.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView2.setLayoutParams(params2);

            RelativeLayout itemView3 = (RelativeLayout) mGridLayout.getChildAt(3);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, itemView0.getId());
            params3.addRule(RelativeLayout.BELOW, itemView1.getId());
            itemView3.setLayoutParams(params3);

            RelativeLayout itemView4 = (RelativeLayout) mGridLayout.getChildAt(4);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params4.addRule(RelativeLayout.BELOW, itemView2.getId());
            params4.addRule(RelativeLayout.BELOW, itemView3.getId());
            itemView4.setLayoutParams(params4);

            RelativeLayout itemView5 = (RelativeLayout) mGridLayout.getChildAt(5);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(mThreeRowVideoWidth, mThreeRowVideoHeight);
            params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params5.addRule(RelativeLayout.BELOW, itemView2.getId());
            params5.addRule(RelativeLayout.BELOW, itemView3.getId());
            itemView5.setLayoutParams(params5);
        }
    }

    private void startCountDownTimer(MultiChatUser user) {
        // A handler that already exists for this id is kept as is, so a second start for the same
        // member schedules nothing new.
        Handler handler = mCountDownMap.get(user.getId());
        if (handler == null) {
            // When the message fires, it posts TempUserLeaveEvent for the member's account, so
            // expiry runs through onTempUserLeave just like a server-side leave.
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    EventBus.getDefault().post(new TempUserLeaveEvent(user.getUserAccount()));
                    return false;
                }
            });
            //60秒后按成员离开处理
            handler.sendEmptyMessageDelayed(user.getId(), 60 * 1000);
            // The handler stays registered under this id after it fires or is stopped. onDestroy
            // drains it through this map.
            mCountDownMap.put(user.getId(), handler);
        }
    }

    private void stopCountDownTimer(MultiChatUser user) {
        Handler handler = mCountDownMap.get(user.getId());
        if (handler != null) {
            // Only the pending message is removed; the handler itself stays in mCountDownMap.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void videoTimingStart() {
        // Each start resets the base to the current uptime, so the displayed time always counts
        // from zero.
        mVideoTimeView.setBase(SystemClock.elapsedRealtime());
        mVideoTimeView.start();
    }

    private void videoTimingStop() {
        mVideoTimeView.stop();
    }

    private void callTimingStart() {
        mCallTimeView.setBase(SystemClock.elapsedRealtime());
        mCallTimeView.start();
    }

    private void callTimingStop() {
        mCallTimeView.stop();
    }

    /**
     * Records the result on the member: whether the subscription succeeded and which stream type
     * is held. onUserVideoStop reads both back.
     */
    private void subscribeRemoteVideo(MultiChatUser user, NERtcRemoteVideoStreamType streamType) {
        if (user == null) {
            return;
        }
        // Asking again for the type already held is a no-op, which keeps repeat onUserVideoStart
        // events from subscribing twice.
        if (user.getSubscribeStreamType() == streamType) {
            return;
        }
        // A return value of 0 counts as success. On failure the stored type is left unchanged, so
        // the next call tries again.
        user.setVideoSubscribed(SnRtc.getInstance().subscribeRemoteVideoStream(user.getUid(), streamType, true) == 0);
        // A null stored type means the first successful subscribe since creation or since
        // onUserVideoStop, so only then is the render canvas bound to the uid. Later calls just
        // switch the stream type.
        if (user.isVideoSubscribed()) {
            //新用户
            if (user.getSubscribeStreamType() == null) {
                //只有第一次生效
                SnRtc.getInstance().setupRemoteVideoCanvas(user.getRenderView(), user.getUid());
            }
            //旧用户则修改订阅分辨率
            user.setSubscribeStreamType(streamType);
        }
    }
}
