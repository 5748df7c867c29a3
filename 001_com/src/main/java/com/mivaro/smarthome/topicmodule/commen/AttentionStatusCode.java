package com.mivaro.smarthome.topicmodule.commen;

/**
 * Circle attention status code
 */
public interface AttentionStatusCode {

    /**
     * The constant NO_FOCUS 未关注
     */
    int NO_FOCUS = 1;

    /**
     * The constant HAS_FOCUS 已关注
     */
    int HAS_FOCUS = 2;

    /**
     * The constant FOCUS_BOTH 互相关注
     */
    int FOCUS_BOTH = 3;
}
