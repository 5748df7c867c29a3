/*
 * Receives incoming push message bodies, and notification clicks as a PushMessageRecevierBean.
 */
package com.mivaro.shlinepush.listener;

import com.mivaro.shlinepush.bean.PushMessageRecevierBean;

public interface ShPushMessageListener {

    void onMessageReceive(String messageBody );

    void onNotificationClicked(PushMessageRecevierBean pushMessageRecevierBean);
}
