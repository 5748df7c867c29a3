/*
 * The @Route path lets the host find this service through ARouter by path rather than by class.
 * Each callback only delegates. init starts the push manager with the given context, and initToken
 * puts the token into UrlConstans. Sign-in and profile changes start a user-info upload tagged
 * with which case it is. Online and offline pushes both go to the push manager's message handler.
 */
package com.mivaro.communicatemodule.service;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.UpdateSelfInfo;
import com.mivaro.communicatemodule.manager.CommunicatePushManager;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.videochatuilib.manager.VideoChatUIManager;
import com.mivaro.smarthome.videochatuilib.utils.VideoChatImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * The video-call module's service for the host: it takes the call pushes, the device token, the sign-in and
 * user-info changes (uploaded to the call service once the user has consented), and hands the call screens the
 * app's image loader. The call service's host follows the environment by itself (UrlConstans).
 */
@Route(path = "/communicatemodule/HaiXinServiceImpl")
public class HaiXinServiceImpl implements IHaiXinService {

    @Override
    public void init(Context context) {
        CommunicatePushManager.getInstance().initPush(context);
    }

    @Override
    public void initEnv(boolean isT) {
    }

    @Override
    public void initUrl(Context ctx, boolean isSit) {
    }

    @Override
    public void initToken(String token) {
        // A static field, so each call replaces the token for every reader of UrlConstans.
        UrlConstans.TOKEN = token;
    }

    @Override
    public void onLoginIn() {
        // FLAG_LOGINON and FLAG_USERINFO_UPDATE tell the upload which case it serves; sign-out
        // starts no upload.
        UploadUserInfoManager.uploadUserInfo(UploadUserInfoManager.FLAG_LOGINON);
    }

    @Override
    public void onLoginOut() {
    }

    @Override
    public void onMessageReceive(String str) {
        CommunicatePushManager.getInstance().onMessageReceiver(str);
    }

    @Override
    public void onMessageReceiveOffLine(String str) {
        // Offline pushes take the same path as live ones, so the push manager gets only the string
        // and cannot tell them apart.
        CommunicatePushManager.getInstance().onMessageReceiver(str);
    }

    @Override
    public void onUserInfoChange() {
        UploadUserInfoManager.uploadUserInfo(UploadUserInfoManager.FLAG_USERINFO_UPDATE);
        // Posted as soon as uploadUserInfo returns; nothing here waits for an upload answer first.
        EventBus.getDefault().post(new UpdateSelfInfo());
    }

    @Override
    public void initImageLoader() {
        // Forwards both calls unchanged to the app's ImageLoaderUtil, so the call screens load
        // circle and plain images the same way as the rest of the app.
        VideoChatUIManager.getInstance().setVideoChatImageLoader(new VideoChatImageLoader() {
            @Override
            public void displayCircleImage(Context context, int defaultResId, String url, ImageView imageView) {
                ImageLoaderUtil.getInstance().displayCircleImage(context, defaultResId, url, imageView);
            }

            @Override
            public void displayImage(Context context, int defaultResId, String url, ImageView imageView) {
                ImageLoaderUtil.getInstance().displayImage(context, defaultResId, url, imageView);
            }
        });
    }
}
