/*
 * Callback that receives raw push message text; CommunicatePushManager implements it.
 */
package com.mivaro.communicatemodule.manager;

/**
 * 接受消息回调
 */
public interface PushMsgReceiver {
    void onMessageReceiver(String message);
}
