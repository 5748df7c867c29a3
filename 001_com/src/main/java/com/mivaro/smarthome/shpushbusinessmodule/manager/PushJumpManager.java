/*
 * Turns an opened push message into an in-app action and marks the message read. gotoWhichModule
 * is the entry point: it rejects messages about a device outside the current family, then
 * dispatches on the action type. Type "1" is handed to gotoNativeModule with the message id and
 * the custom JSON. gotoNativeModule dispatches on a numeric action code to routes, an EventBus
 * event, a chat service or a config fetch. Read marking goes through MessageBeanManager by message
 * id and is done per branch, so some paths leave the message unread.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.bean.PushDeviceJumpEvent;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageDictBean;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.modulelibrary.service.IHomeModuleService;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.EventBus;

public class PushJumpManager {
    public static final String tag = "PushJumpManager";
    /**
     * 推送消息跳转,不可以是http,从本地和服务器拿到可以直接跳转的地址
     */
    public static void gotoNativeModule(final Context context, final String adId, String actionUrl, final String customDict) {
        // Parsed once up front for all branches. The branches that need it treat a null result as
        // possible, while code 3001 uses the raw JSON instead.
        MessageDictBean dictBean = GsonUtils.fromJson(customDict, MessageDictBean.class);
        // An empty action, or a code not listed below, does nothing and leaves the message unread.
        if (!TextUtils.isEmpty(actionUrl)) {
            switch (actionUrl) {
                case "3001":
                    if (TextUtils.isEmpty(customDict)) {
                        return;
                    }
                    // The chat service is looked up through ARouter and receives the unparsed
                    // JSON. This branch does not mark the message read.
                    IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
                    if(null != haiXinService){
                        haiXinService.onMessageReceiveOffLine(customDict);
                    }
                    break;
                case "2001":
                    if(dictBean == null){
                        return;
                    }
                    // The device id from the JSON and the message id are posted as an event for a
                    // subscriber elsewhere; no read marking happens here.
                    EventBus.getDefault().post(new PushDeviceJumpEvent(dictBean.getMcId(),adId));
                    break;
                case "2002":// 智能首页
                    ModuleManager.gotoSmartHomeTabActivity(context);
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    break;
                case "2003":// 跳转话题详情页面

                    if (dictBean != null) {
                        ModuleManager.gotoTopicDetailActivity(context, dictBean.getServiceId());
                    }
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    break;
                case "2004":// 意见反馈

                    ModuleManager.gotoFeedBackDetailActivity(dictBean == null ? null : dictBean.getQuestionId());
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    break;
                case "2005": // 系统通知

                    ARouter.getInstance().build("/app/message/MyMessageActivity").navigation();
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    break;
                case "2006":// 摄像头回看
                    // The message is marked read before the admin and device checks, so it counts
                    // as read even when a non-admin is turned away or the device id is missing.
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.tip("\u5b50\u7528\u6237\u65e0\u6cd5\u67e5\u770b\u6444\u50cf\u5934\u56de\u770b\u9875\u9762");
                        return;
                    }

                    String deviceMac = dictBean == null ? null : dictBean.getMcId();
                    if (TextUtils.isEmpty(deviceMac)) {
                        return;
                    }

                    ARouter.getInstance().build("/wjacamera/ui/playback/WjaPlayBackActivity").withString("deviceMac", deviceMac).navigation();
                    break;
                case "2007":// 账号认证成功消息推送
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    // The config fetch is asynchronous: the message is already marked read, and
                    // the web page opens later from the callback using the captured context. A
                    // toast is shown instead if the URL is empty or the fetch fails.
                    GetConfigManager.getConfig(new GetConfigManager.CallBack() {
                        @Override
                        public void success(int tag, HomeAdvData data) {
                            if (null == data) {
                                return;
                            }
                            String bangkeUrl = data.getBANGKE_URL();
                            if (!TextUtils.isEmpty(bangkeUrl)) {
                                ModuleManager.goToWebviewCommonActivity(context, bangkeUrl, true);
                            } else {
                                TipToast.tip("\u914d\u7f6e\u83b7\u53d6\u5931\u8d25");
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            TipToast.tip(msg);
                        }
                    });
                    break;
                case "2008":// 进入新版摄像头云服务引导页面
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(adId);
                    // Non-admins return silently here, without the toast used for code 2006.
                    // Admins are routed even when the device id is null.
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        return;
                    }
                    String macStr = dictBean == null ? null : dictBean.getMcId();
                    ARouter.getInstance().build("/wjacamera/ui/playback/goToWJACameraWjaCloudServiceActivity").withString("deviceMac", macStr).navigation();
                    break;

            }
        }
    }

    /**
     * 跳转
     */
    public static void gotoWhichModule(Context context, MessageBean msgBean) {
        // A null message or a null action type returns before any read marking.
        if (msgBean == null) {
            return;
        }
        if (msgBean.getActionType() == null) {
            return;
        }
        String customDict = msgBean.getCustomDict();
        // If the JSON names a device id that the home module does not find in the current family,
        // a toast is shown, the message is marked read, and no action runs.
        if (customDict != null) {
            MessageDictBean messageDictBean = GsonUtils.fromJson(customDict, MessageDictBean.class);
            if (messageDictBean != null) {
                String dfId = messageDictBean.getMcId();
                if (!TextUtils.isEmpty(dfId) && !((IHomeModuleService) ARouter.getInstance().build("/hometabmodule/hometab/IHomeModuleService").navigation()).hasDeviceInNowFamily(dfId)) {
                    TipToast.tip("\u8bf7\u81f3\u5bf9\u5e94\u5bb6\u5ead\u4e2d\u67e5\u770b!");
                    String msgId = msgBean.getMsgId();
                    MessageBeanManager.getSingleton().setSingleMessageIsRead(msgId);
                    return;
                }
            }
        }
        switch (msgBean.getActionType()) {
            case "0":// 普通推送，无动作
                MessageBeanManager.getSingleton().setSingleMessageIsRead(msgBean.getMsgId());
                break;
            case "1":
                String action = msgBean.getAction();//action字段
                LogX.e(tag, action);
                // The message id is passed as adId, which gotoNativeModule uses for read marking,
                // so read state for this type depends on the branch taken there.
                gotoNativeModule(context, msgBean.getMsgId(), action, customDict);
                break;
            case "2":// 跳转web页面
                // For type "2", the action field itself is the URL to open.
                ModuleManager.goToWebviewCommonActivity(context, msgBean.getAction(), true);
                MessageBeanManager.getSingleton().setSingleMessageIsRead(msgBean.getMsgId());
                break;
            default:
                // Unknown types, like type "0", only mark the message read.
                MessageBeanManager.getSingleton().setSingleMessageIsRead(msgBean.getMsgId());
                break;
        }
    }
}
