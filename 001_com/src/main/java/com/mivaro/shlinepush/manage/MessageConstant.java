/*
 * String codes carried in packets: request/response types, business types and internal status
 * codes, plus integer codes reported to callers.
 */
package com.mivaro.shlinepush.manage;

/**
 * 消息常量
 */

public abstract class MessageConstant {
    /**
     * 请求/响应类型
     */
    public static class DoType {
        /**
         * Values for the header type field; doSendAuth sets TYPE_REQUEST.
         */
        public static final String TYPE_REQUEST			= "1";
        public static final String TYPE_RESPONSE		= "2";
    }

    /**
     * 消息业务类型
     */
    public static class BizType {
        /**
         * TYPE_SEND_MSG and TYPE_REQUEST_CONNECTION share the value "0001", so an equality check
         * against either matches both; ChatManager's resend filter therefore admits auth packets.
         */
        public static final String TYPE_SEND_MSG		    = "0001";
        public static final String TYPE_MSG_HEART           = "0002";
        public static final String TYPE_REQUEST_CONNECTION	= "0001";
        public static final String TYPE_CLOSE_CONNECTION	= "0011";
        public static final String TYPE_FROM_PUSH_MSG       = "0021";//Push接入的消息类型

    }

    /**
     * SDK内部接受到的消息状态码
     */
    public static class MsgInnerCode {
        public static final String CODE_NOT_PERMISSION					= "403";
        public static final String CODE_SEND_MSG_SUCCESS			    = "20001";
        public static final String CODE_SEND_MSG_CHATID_INVALID			= "20003";
        public static final String CODE_CONNECTION_SUCCESS				= "10001";
        public static final String CODE_CONNECTION_CONFLICT			    = "10004";
    }

    /**
     * SDK内部对外回调的状态码
     */
    public static class MsgOuterCode {
        public static final int CODE_MSG_TIMEOUT				= 0x9001;
        public static final int CODE_MSG_UNKNOW				    = 0x9999;
    }
}
