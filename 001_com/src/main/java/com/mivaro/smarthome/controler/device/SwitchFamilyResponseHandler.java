/*
 * Keeps a Context and Handler together with the same result codes as the home family-switch
 * handler, but starts no request. Its only behaviour is a private helper that posts a message.
 */
package com.mivaro.smarthome.controler.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 类说明：SwitchFamilyResponseHandler 设备管理主页切换家庭任务
 */
@Deprecated
public class SwitchFamilyResponseHandler {
    private Context mContext;
    private Handler mHandler;
    private static final String TAG = "SwitchFamilyResponseHandler";
    public static final int SUCCESS_WHAT = 100;//成功返回码
    public static final int FAIL_WHAT = -100;//失败返回码

    public SwitchFamilyResponseHandler(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * A null handler drops the message. Otherwise a pooled Message gets the code and payload and
     * is sent to that handler.
     */
    private void sendMsg(Handler handler, Object obj, int whatCode) {
        if (handler == null) {
            return;
        }
        Message messageFromBekant = handler.obtainMessage();
        messageFromBekant.what = whatCode;
        messageFromBekant.obj = obj;
        handler.sendMessage(messageFromBekant);
    }

}
