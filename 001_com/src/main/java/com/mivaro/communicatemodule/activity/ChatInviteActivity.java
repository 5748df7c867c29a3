/*
 * Shows an incoming video call invitation: launch packs the caller and channel details into the
 * intent, and onCreate reads them and renders the caller's picture and nickname. It also marks
 * RoomManager as invited until onDestroy clears the flag. Declining, pressing back or refusing
 * permissions pushes a reject message through CallManager and finishes once the push reports back.
 * Answering refreshes the token and then opens ChatVideoActivity with the stored account id and
 * token. EventBus action events for a hang-up, or for an answer or rejection on another device,
 * close the screen directly.
 */
package com.mivaro.communicatemodule.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mivaro.communicatemodule.eventbus.ActionEvent;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.CommunicateReportManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.communicatemodule.manager.RoomManager;
import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.communicatemodule.util.PermissionUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.videochatuilib.activity.BaseChatInviteActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatInviteActivity extends BaseChatInviteActivity {

    public static final String USER_NICK = "user_nick";
    public static final String FACE_PIC = "face_pic";
    public static final String RECEIVE_USER_ACCOUNT = "receive_user_account";
    public static final String RECEIVE_DEVICE_ID = "receive_device_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";
    private String mUserNick;
    private String mFacePic;
    private String mReceiveUserAccount;
    private String mReceiveDeviceId;
    private String mChannelId;
    private String mChannelName;
    /**
     * Decline button of the permission dialog: it sends the same reject push as cancelCall and
     * finishes after the result arrives.
     */
    private View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            LoadingUtil.getInstance().showLoading(ChatInviteActivity.this);
            CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, mReceiveDeviceId, 0, "reject", new CallManager.OnResultPushListener() {
                @Override
                public void onResultPush(boolean result) {
                    LoadingUtil.getInstance().hideLoading();
                    afterCancelCall(result);
                }
            });
        }
    };

    /**
     * Grant button: until the saved flag is set it requests camera and microphone at runtime. Once
     * a result sets the flag, later taps open the settings screen through PermissionUtils instead.
     */
    private View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommunicateManager.getInstance().isAuthorizeCameraRecord()) {
                RxPermissions rxPermissions = new RxPermissions(ChatInviteActivity.this);
                rxPermissions.n(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                //拒绝了权限且勾选了"以后不再询问"
                                if (!permission.b && !permission.c) {
                                    CommunicateManager.getInstance().saveAuthorizeCameraRecord(true);
                                }
                            }
                        });
            } else {
                PermissionUtils.GoToSetting(ChatInviteActivity.this);
            }
        }
    };

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserNick = intent.getStringExtra(USER_NICK);
            mFacePic = intent.getStringExtra(FACE_PIC);
            mReceiveUserAccount = intent.getStringExtra(RECEIVE_USER_ACCOUNT);
            mReceiveDeviceId = intent.getStringExtra(RECEIVE_DEVICE_ID);
            mChannelId = intent.getStringExtra(CHANNEL_ID);
            mChannelName = intent.getStringExtra(CHANNEL_NAME);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an activity, such as
     * a service or receiver.
     */
    public static void launch(Context context, String nick, String facePic, String receiveUserAccount, String receiveDeviceId,
                              String channelId, String channelName) {
        Intent intent = new Intent(context, ChatInviteActivity.class);
        intent.putExtra(USER_NICK, nick);
        intent.putExtra(FACE_PIC, facePic);
        intent.putExtra(RECEIVE_USER_ACCOUNT, receiveUserAccount);
        intent.putExtra(RECEIVE_DEVICE_ID, receiveDeviceId);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(CHANNEL_NAME, channelName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void afterCancelCall(boolean result) {
        super.afterCancelCall(result);
        finish();
    }

    @Override
    public void cancelCall() {
        // The parent handler runs before the fast-click guard, so it still runs on a suppressed
        // repeat tap. The report click is sent right after the push is queued, without waiting for
        // its result.
        super.cancelCall();
        if (ClickUtils.isFastClick()) {
            return;
        }
        LoadingUtil.getInstance().showLoading(this);
        CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, mReceiveDeviceId, 0, "reject", new CallManager.OnResultPushListener() {
            @Override
            public void onResultPush(boolean result) {
                LoadingUtil.getInstance().hideLoading();
                afterCancelCall(result);
            }
        });
        CommunicateReportManager.getInstance().click("000500050001");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerActionEvent(ActionEvent event) {
        String action = event.getAction();
        switch (action) {
            case "cancel":
                TipToast.tip("对方已挂断");
                break;
            case "other_answer":
                if (!event.isSelf()) {
                    TipToast.tip("已在其他终端设备接听");
                }
                break;
            case "other_reject":
                if (!event.isSelf()) {
                    TipToast.tip("已在其他终端设备拒接");
                }
                break;
            default:
                break;
        }
        if ("cancel".equals(event.getAction())
                || "other_answer".equals(event.getAction())
                || "other_reject".equals(event.getAction())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close: it rejects the call like the cancel button, and a quick
        // repeat press is ignored rather than sending a second push.
        if (ClickUtils.isFastClick()) {
            return;
        }
        LoadingUtil.getInstance().showLoading(this);
        CallManager.push(mChannelId, mChannelName, mReceiveUserAccount, mReceiveDeviceId, 0, "reject", new CallManager.OnResultPushListener() {
            @Override
            public void onResultPush(boolean result) {
                LoadingUtil.getInstance().hideLoading();
                afterCancelCall(result);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        renderViewData(mFacePic, mUserNick);
        // Set before the permission check, so the flag is on while the dialog shows; in this class
        // only onDestroy clears it.
        RoomManager.getInstance().setInvited(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Either missing permission is enough to show the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            DialogManager.showConfirmDialog(this,
                    "“小Biu智家”需要您的相机、麦克风权限，"
                            + "以便于您使用视频通话功能",
                    "不用了", mOnClickListener1, "去设置", mOnClickListener2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomManager.getInstance().setInvited(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void receiveCall() {
        super.receiveCall();
        if (ClickUtils.isFastClick()) {
            return;
        }
        CommunicateReportManager.getInstance().click("000500050002");
        LoadingUtil.getInstance().showLoading(this);
        CallManager.refreshToken(new CallManager.OnTokenRefreshListener() {
            @Override
            public void onTokenRefresh(boolean result) {
                LoadingUtil.getInstance().hideLoading();
                // The account id is stored as a string and parsed to a long here; the token is
                // read from the same preferences.
                long accId = CommonUtils.parseLongByString(
                        SnSPUtils.getInstance().readPreferencesString(
                                "USER_ACCID", ""));
                String token = SnSPUtils.getInstance().readPreferencesString(
                        "USER_NETEASE_TOKEN", "");
                ChatVideoActivity.launch(ChatInviteActivity.this, false,
                        mReceiveUserAccount, mReceiveDeviceId, mChannelId,
                        mChannelName, accId, token);
                finish();
            }
        });
    }

    @Override
    public void waitTimeout() {
        super.waitTimeout();
        finish();
    }
}
