/*
 * Connection and authentication outcomes broadcast by EventNotifier.notifyEvent(ConnectAction,
 * String) to every ConnectEventListener. ConnectionManager raises ACTION_CONN_FAILED when the auth
 * packet's send callback reports failure.
 */
package com.mivaro.shlinepush.event;

public enum ConnectAction {
    ACTION_CONN_SUCCESS,           // 连接成功(认证成功)
    ACTION_CONNING,                // 正在进行认证请求

    ACTION_CONN_FAILED,            // 认证返回失败(非认证失败，包括网络异常导致的认证超时等)
    ACTION_CONN_NO_PERMISSION,     // 认证失败
    ACTION_CONN_CONFLICT,          // 认证返回连接冲突

    ACTION_CONN_HEART_TIMEOUT,      // 心跳超时
    ACTION_CONN_RECONNECT,          // 需要重新连接
    ACTION_CONN_NO_LOGIN,           // 未登录

    ACTION_CONN_REPORTED,            // 已经存在其他连接，导致踢人
    ACTION_CONN_DOWNGRADE,           // 认证返回降级指令

    ACTION_CONN_REFRESH_TOKEN_INVALID,  // 认证返回Token刷新
    ACTION_CONN_THIRD_TOKEN_INVALID,    // 认证返回第三方Token失效
}
