/*
 * Lists the kinds of events a MessageEvent can carry. The constants have no fields or methods, so
 * only their name and ordinal tell them apart.
 */
package com.mivaro.shlinepush.bean;

/**
 * ordinal() follows declaration order, so inserting or reordering constants changes the ordinal of
 * every constant after that point.
 */
public enum MsgAction {
    /**
     * 收到新消息通知
     */
    ACTION_IN_NEW_MSG,
    /**
     * 删除某会话
     **/
    ACTION_DELETE_CONVERSATION,
    /**
     * 连接收到新Push消息通知
     */
    ACTION_IN_NEW_PUSH_MSG,
    /**
     * 发送消息结果
     */
    ACTION_OUT_MSG_STATUS_CHANGED,

    ACTION_IN_QUEUING_MSG,

    ACTION_OUT_IMAGE_PROGRESS,

    ACTION_OUT_IMAGE_UPLOAD_COMPLETE,
    /**
     * 创建会话结果
     */
    ACTION_IN_CONVERSATION_CREATE,

    ACTION_CONVERSATION_AVAIABLE,

    ACTION_EVALUATION_STATUS_CHANGED,
    /**
     * 会话关闭
     */
    ACTION_IN_CONVERSATION_CLOSE,
    /**
     * 群组操作请求
     */
    ACTION_OUT_OP_GROUP,
    /**
     * 用户点击评价
     */
    ACTION_ROBOT_OP_GOOD,
    /**
     * 单品推消息已读
     * isread为1时，可以发送消息已读
     */
    ACTION_IN_MSG_READ,
    /**
     * 主动创建用户信息
     */
    ACTION_OUT_OP_USER,

    ACTION_CONVERSATION_CANCEL_QUEUE,
    /**
     * 访客发送单品消息已读
     */
    ACTION_COMMODITY_PROJECTION_MSG,

    /**
     * 推送消息事件
     */
    ACTION_IN_NEW_SUBSCRIPTION_MSG,

    ACTION_OUT_OP_SUBSCRIPTION,
    /**
     * 会话置为已读
     */
    ACTION_IN_READ_MSG,
    /**
     * 刷新chat界面小D添加为好友和排序按钮

     */
    ACTION_REFRESH_CHAT_LABEL,
    /**
     * 撤回消息，msgId为获取撤消息的id
     */
    ACTION_CANCEL_MESSAGE,

    ACTION_DOWNLOAD_PROGRESS,

    ACTION_DOWNLOAD_COMPLETE,
    /**
     * 消息处理，msgId为当前被处理的消息id
     */
    ACTION_SENSITIVE,
}
