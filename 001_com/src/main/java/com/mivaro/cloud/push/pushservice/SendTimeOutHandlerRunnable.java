/*
 * Runs when sending a message times out: it logs the timeout under the connection manager's class
 * name and then passes control to that manager's handleException.
 */
package com.mivaro.cloud.push.pushservice;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

/** 
 * Description: 
 * 消息发送超时时执行，交由连接管理器进行异常处理。
 */
class SendTimeOutHandlerRunnable implements Runnable {
    PushConnManager mPushConnManager;
    
    SendTimeOutHandlerRunnable(PushConnManager pushConnManager) {
        mPushConnManager = pushConnManager;
    }
    
    @Override
    public void run() {
        LogUtil.i(PushConnManager.class.getSimpleName()," Send Msg Timeout");
        mPushConnManager.handleException();
    }
}
