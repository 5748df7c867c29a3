/*
 * Environment endpoints: a socket host and port per environment for the push connection, an HTTP
 * gateway base URL per environment, and relative API paths for subscribing, subscribing without
 * login and querying the message list.
 */
package com.mivaro.shlinepush.manage;

/**
 * <p>Description:线路初始化＋接口地址</p>
 */

public interface DomainConstant {

    //接入shPush网络socket地址
    // ShPush的prd环境LineService
    String DOMAIN_PRD_SH_SOCKET_SERVER_URL = "push-socket.example";
    int DOMAIN_PRD_SH_SOCKET_SERVER_PORT = 6700;

    //接入shPush网络socket地址
    //ShPush的sit环境LineService
    String   DOMAIN_SIT_SH_SOCKET_SERVER_URL ="push-socket-sit.example";
    int DOMAIN_SIT_SH_SOCKET_SERVER_PORT = 6700;


    //接入shPush网络socket地址
    //ShPush的预发环境LineService
    String DOMAIN_PRE_SH_SOCKET_SERVER_URL = "push-socket-pre.example";
    int DOMAIN_PRE_SH_SOCKET_SERVER_PORT =6700;


    //接入shPush网络socket地址
    //ShPush的预发环境xz LineService
    String DOMAIN_PRE_XZ_SOCKET_SERVER_URL = "push-socket-pre.example";
    int DOMAIN_PRE_XZ_SOCKET_SERVER_PORT  = 6700;


    //ShPush的prd环境统计上报地址
    String DOMAIN_PRD_SHPUSH_URL = "https://api-gateway.example";
    //ShPush的预发环境提交上报地址
    String DOMAIN_PRE_SHPUSH_URL = "https://api-gateway-pre.example";
    //ShPush得sit环境提交上报地址
    String DOMAIN_SIT_SHPUSH_URL = "https://api-gateway-sit.example";

    //预发xz Shpush前拼 上报地址
    String DOMAIN_XZ_PRE_SHPUSH_URL = "https://api-gateway-xzpre.example";


    //订阅接口
    String loginPushSub = "/api/trade/shpush/sub";

    //unloginsub
    String unLoginpushSub = "/api/trade/shpush/unLoginSub";

    //拉取消息的列表
    String queryMessageList = "/api/trade/shpush/queryMessageList";


}
