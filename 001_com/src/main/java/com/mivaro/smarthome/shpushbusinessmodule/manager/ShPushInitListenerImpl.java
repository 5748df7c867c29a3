/*
 * Receives the push SDK's init results. Both success callbacks, the line-only one and the full
 * one, run the same steps. They store the token in ApplicationUtils, send the push subscription
 * only when a user is logged in, and then wire up message handling. A failed init is ignored.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.shlinepush.listener.ShPushInitListener;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.shpushbusinessmodule.utils.ShNewPushUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

public class ShPushInitListenerImpl implements ShPushInitListener{
    public String TAG = "ShPushInitListenerImpl";


    @Override
    public void initOnlyLineSuccess(String token) {
        ApplicationUtils.getInstance().setmNewPushToken(token);
        // Without a logged-in user, the subscription is only logged as skipped; the token is still
        // stored.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            // 用户已登录
            ShNewPushUtils.sendNewShSub();
        } else {
            LogX.e(TAG, "user is null , sub is not call");
        }
        initCommunicate(token);
    }

    @Override
    public void initFail(int code, String msg) {

    }

    @Override
    public void initSuccess(String token) {
        //保存推送token
        ApplicationUtils.getInstance().setmNewPushToken(token);
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            // 用户已登录
            ShNewPushUtils.sendNewShSub();
        } else {
            LogX.e(TAG, "user is null , sub is not call");
        }
        initCommunicate(token);
    }

    /**
     * Each call installs a new ShPushMessageListenerImpl on the line manager and hands the token
     * to the chat service when ARouter finds it.
     */
    private void initCommunicate(String token) {
        //通讯模块初始化
        ShPushLineManager.getInstance().setShPushMessageListener(new ShPushMessageListenerImpl());
        IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
        if(null != haiXinService){
            haiXinService.initToken(token);
        }
    }
}
