package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * sh-push-web的地址
 */

public class SmartHomeUrlsShPushWeb {

    // 订阅消息接口地址
    public static String pushSub;
    // 取消订阅消息接口地址
    public static String pushUnSub;
    // 查询消息列表接口地址
    public static String queryMessageListUrl;

    /**
     * 初始化推送相关接口地址
     */
    public static void setSdkUrl() {

        //订阅消息接口地址
        pushSub = SmartHomeConfig.getInstance().mShPushDomainUrl + "api/trade/shpush/sub";
        //取消订阅消息接口地址
        pushUnSub = SmartHomeConfig.getInstance().mShPushDomainUrl + "api/trade/shpush/unLoginSub";
        //查询消息列表接口地址
        queryMessageListUrl = SmartHomeConfig.getInstance().mShPushDomainUrl + "api/trade/shpush/queryMessageList";
    }
}
