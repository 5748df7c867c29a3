/*
 * Handles business type "0021". An incoming request carries a push message: its body fields are
 * copied into a PushMessageRecevierBean and posted to a Handler, which turns the bean into JSON
 * for the push manager's message listener. An incoming response marks the connection established.
 * Because the Handler is built in the constructor, its messages run on the Looper of the thread
 * that created this object. Any exception while the fields are read or the bean is built is
 * caught, and that message is dropped.
 */
package com.mivaro.shlinepush.service.biz.iml;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.shlinepush.bean.PushMessageRecevierBean;
import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.service.biz.AbstractBusiness;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.utils.GsonUtils;
import com.mivaro.shlinepush.utils.LogX;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 设备状态及推送消息处理
 * 描述 DeviceStatusBusiness.java
 */
public class DeviceStatusBusiness extends AbstractBusiness {
    private static final String TAG = "DeviceStatusBusiness";
    public MyHandler myHandler;
    private Context mContext;

    public DeviceStatusBusiness(Context context) {
        super(context);
        this.mContext = context;
        // Handler's no-argument constructor binds to the current thread's Looper, so this
        // constructor must run on a thread that has one, or construction throws.
        myHandler = new MyHandler(context);
    }

    @Override
    public void request(Packet<Map<String, ?>> packet) {
        LogX.i(TAG, "_fun#request:read a device status message");
        try {
            PushMessageRecevierBean mPushMessageRecevierBean = new PushMessageRecevierBean();
            // Each getValue call casts to the local variable's type, so a field of another type
            // throws ClassCastException, which the catch below handles.
            String msgId = getValue(packet.getBody(), "msgId");
            String type = getValue(packet.getBody(), "type");
            String pushTime = getValue(packet.getBody(), "pushTime");
            String content = getValue(packet.getBody(), "content");
            String msgNotice = getValue(packet.getBody(), "msgNotice");
            Object customDict = getValue(packet.getBody(), "customDict");
            String action = getValue(packet.getBody(), "action");
            String actionType = getValue(packet.getBody(), "actionType");
            String title = getValue(packet.getBody(), "title");

            // Assigning to a primitive boolean unboxes the value, so the body must contain
            // needOfflinePush; without it this line throws and the catch drops the whole message.
            boolean needOfflinePush = getValue(packet.getBody(), "needOfflinePush");
            mPushMessageRecevierBean.setMsgId(msgId);
            mPushMessageRecevierBean.setPushTime(pushTime);
            mPushMessageRecevierBean.setType(type);
            mPushMessageRecevierBean.setNeedOfflinePush(needOfflinePush);
            mPushMessageRecevierBean.setContent(content);
            mPushMessageRecevierBean.setMsgNotice(msgNotice);
            mPushMessageRecevierBean.setCustomDict(customDict);
            mPushMessageRecevierBean.setAction(action);
            mPushMessageRecevierBean.setActionType(actionType);
            mPushMessageRecevierBean.setTitle(title);
            dispatchMessage(mPushMessageRecevierBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 发送消息至handler
    public void dispatchMessage(PushMessageRecevierBean msg) {
        // obtainMessage takes a pooled Message already targeted at myHandler.
        Message message = myHandler.obtainMessage();
        message.obj = msg;
        myHandler.sendMessage(message);
    }

    /**
     * 以软引用持有Context的消息处理器，将推送消息转为JSON交给监听器
     */
    public class MyHandler extends Handler {
        public SoftReference<Context> contextSoftReference;

        public MyHandler(Context activity) {
            contextSoftReference = new SoftReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default handling runs first, but handleMessage is not overridden, so the
            // forwarding below does the real work.
            super.dispatchMessage(msg);
            if (msg != null) {
                try {
                    PushMessageRecevierBean push = (PushMessageRecevierBean) msg.obj;
                    // A failure in the listener lookup, the JSON conversion or the listener itself
                    // is only logged, and the message is lost.
                    ShPushLineManager.getInstance().getShPushMessageListener().onMessageReceive(GsonUtils.toJson(push));
                } catch (Exception e) {
                    LogX.e(TAG, "在线推送消息转换异常");
                }
            }

        }
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        LogX.i(TAG, "_fun#response:read device status message");
        ConnectionManager.getInstance().setConnectionState(Status.ESTABLISHED, false);
    }

    @Override
    public String getBizType() {
        return "0021";
    }

}
