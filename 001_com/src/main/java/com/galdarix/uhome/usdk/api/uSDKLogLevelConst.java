/*
 * Defines log output levels, each with a numeric level id equal to its declaration position and a
 * label, plus two lookups that fall back to USDK_LOG_NONE.
 */
package com.galdarix.uhome.usdk.api;

/**
 * COMMENT:log输出的级别
 */
public enum uSDKLogLevelConst {
    USDK_LOG_DEBUG(0, "DEBUG"),
    USDK_LOG_INFO(1, "INFO"),
    USDK_LOG_WARN(2, "WARNING"),
    USDK_LOG_ERROR(3, "ERROR"),
    USDK_LOG_NONE(4, "NONE");  //不会打印任何信息



    private final int levelId;
    private final String content;

    uSDKLogLevelConst(int levelId, String content) {
        this.levelId = levelId;
        this.content = content;
    }

    /**
     * 日志等级分为 DEBUG, INFO, WARNING, ERROR, NONE,由高到低<br>
     */
    public static uSDKLogLevelConst getInstance(String value) {
        // Needs the constant name such as "USDK_LOG_DEBUG"; the label "DEBUG", null or any other
        // string leaves USDK_LOG_NONE.
        uSDKLogLevelConst result = USDK_LOG_NONE;
        try {
            result = valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }


    public int getLevelId() {
        return levelId;
    }


    public String getValue() {
        return content;
    }

    /**
     * Looks up by position; because the level ids run 0 to 4 in order, this agrees with
     * getLevelId(), and any value outside 0..4 gives USDK_LOG_NONE.
     */
    public static uSDKLogLevelConst getInstance(int value) {
        uSDKLogLevelConst result = USDK_LOG_NONE;
        try {
            result = uSDKLogLevelConst.values()[value];
        } catch (Exception e) {
        }
        return result;
    }
}
