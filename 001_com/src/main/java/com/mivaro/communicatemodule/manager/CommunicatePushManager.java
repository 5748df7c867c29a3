/*
 * Turns incoming push text into call-flow actions. initPush stores the Context used to open the
 * invite screen and registers this object as its own receiver. onMessageReceiver then parses the
 * JSON into a StatusBody, keeps only two type/action combinations, copies the participant list
 * into RoomManager and branches on the custom action. Depending on RoomManager's in-room and
 * invited flags and on the stored account and accid preferences, it posts EventBus events or opens
 * ChatInviteActivity. initPush has to run before a call message arrives, because that launch uses
 * the stored Context.
 */
package com.mivaro.communicatemodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.communicatemodule.activity.ChatInviteActivity;
import com.mivaro.communicatemodule.bean.CustomDict;
import com.mivaro.communicatemodule.bean.Participant;
import com.mivaro.communicatemodule.bean.StatusBody;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.ActionEvent;
import com.mivaro.communicatemodule.eventbus.TempUserJoinedEvent;
import com.mivaro.communicatemodule.eventbus.TempUserLeaveEvent;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息管理器
 */
public class CommunicatePushManager implements PushMsgReceiver {
    /**
     * Set only by initPush. It stays null until then, and ChatInviteActivity.launch receives it as
     * it is.
     */
    private Context context;
    private PushMsgReceiver pushMsgReceiver;

    public static class InnerClass {
        private static CommunicatePushManager inner = new CommunicatePushManager();

        private InnerClass() {
        }
    }

    public static CommunicatePushManager getInstance() {
        return InnerClass.inner;
    }

    private CommunicatePushManager() {
    }

    /**
     * Treats a message as the user's own when the sender accid is empty or equals the USER_ACCID
     * preference saved after a successful user-info upload. An empty sender therefore counts as
     * self: it suppresses the invite and sets the self flag on ActionEvent.
     */
    private boolean isSelfMsg(String user_accid) {
        String accid = SnSPUtils.getInstance().readPreferencesString("USER_ACCID", "");
        return TextUtils.isEmpty(user_accid) || user_accid.equals(accid);
    }

    private void setPushMsgReceiver(PushMsgReceiver pushMsgReceiver) {
        this.pushMsgReceiver = pushMsgReceiver;
    }

    public PushMsgReceiver getPushMsgReceiver() {
        return pushMsgReceiver;
    }

    /**
     * The Context stays held by the singleton until another initPush call replaces it.
     */
    public void initPush(Context context) {
        this.context = context;
        setPushMsgReceiver(this);
    }

    @Override
    public void onMessageReceiver(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        StatusBody statusBody = null;
        // A parse exception is only printed, so the message is dropped by the null check below,
        // just as a null parse result is.
        try {
            statusBody = GsonUtils.fromJson(message, StatusBody.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBody == null) {
            return;
        }
        // Debug builds append the receive time and the parsed body to the long log; release builds
        // skip both.
        if (!UrlConstans.IS_RELEASE) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date());
            CommonUtils.saveLongLog("push_推送时间:" + time);
            CommonUtils.saveLongLog("push_推送结果：" + statusBody + "\n");
        }
        // A message is handled when type is "9999" with action "3001", or when type alone is
        // "3001". Anything else falls through with no effect and no end-time log.
        boolean isOnLineType = "9999".equals(statusBody.getType()) && "3001".equals(statusBody.getAction())
                ? true : false;
        boolean isOffLineType = "3001".equals(statusBody.getType()) ? true : false;
        if (isOnLineType || isOffLineType) {
            CustomDict customDict = statusBody.getCustomDict();

            if (customDict == null) {
                return;
            }

            String action = customDict.getAction();
            String user_nick = customDict.getUser_nick();
            String face_pic = customDict.getFace_pic();
            String user_account = customDict.getUser_account();
            String device_id = customDict.getDevice_id();
            String channel_id = customDict.getChannel_id();
            String channel_name = customDict.getChannel_name();
            String user_accid = customDict.getUser_accid();
            // 临时用户，判断用户是否在会话中,设置用户列表
            List<Participant> participants = customDict.getParticipants();
            // The participant list is replaced for every handled message, whatever its action, and
            // becomes null when the payload has none.
            RoomManager.getInstance().setParticipants(participants);
            // 获取接收者，被叫方
            List<String> receive_users = customDict.getReceive_users();
            if ("call".equals(action)) {
                // While already in a room, a call only announces the new participant list instead
                // of opening an invite.
                if (RoomManager.getInstance().isInRoom()) {
                    // 临时用户被叫，眼家呼叫
                    EventBus.getDefault().post(new TempUserJoinedEvent(participants));
                } else {
                    String haixin_user_account
                            = SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "");
                    // Otherwise the invite is shown only when the stored HAIXIN_USER_ACCOUNT
                    // appears in receive_users. With receive_users ["a","b"], a stored "b" passes,
                    // while a stored "" or "c" returns here.
                    if (!ListUtils.isEmpty(receive_users) && receive_users.contains(haixin_user_account)) {
                        // 被叫
                        if (isSelfMsg(user_accid) || RoomManager.getInstance().isInvited()) {
                            return;
                        }
                        ChatInviteActivity.launch(context, user_nick, face_pic, user_account,
                                device_id, channel_id, channel_name);
                    } else {
                        return;
                    }
                }
            } else if ("answer".equals(action)) {
                // 被叫人接听 自己不需处理
            } else if ("reject".equals(action)) {
                // The same reject action means a temporary user left when already in a room, and a
                // refused call otherwise.
                if (RoomManager.getInstance().isInRoom()) {
                    // 临时用户拒接挂机
                    EventBus.getDefault().post(new TempUserLeaveEvent(user_account));
                } else {
                    // 被叫人拒接
                    EventBus.getDefault().post(new ActionEvent(action, isSelfMsg(user_accid)));
                }
            } else if ("hang_up".equals(action)) {
                // 被叫人接听后挂机消息 自己不需处理
            } else if ("cancel".equals(action)) {
                // 主叫人取消
                EventBus.getDefault().post(new ActionEvent(action, isSelfMsg(user_accid)));
            } else if ("other_answer".equals(action)) {
                // 其他设备已接听
                EventBus.getDefault().post(new ActionEvent(action, isSelfMsg(user_accid)));
            } else if ("other_reject".equals(action)) {
                // 其他设备已拒绝
                EventBus.getDefault().post(new ActionEvent(action, isSelfMsg(user_accid)));
            } else if ("busy".equals(action) || "other_busy".equals(action) || "timeout".equals(action)) {
                // 通话忙  被叫人其他设备通话中  被叫人无响应
            } else if ("watch".equals(action)) {
                // 围观消息
            }
            // The early returns in the call branch skip this end-time log.
            if (!UrlConstans.IS_RELEASE) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date());
                CommonUtils.saveLongLog("push_推送处理结束时间:" + time);
            }
        }
    }
}
