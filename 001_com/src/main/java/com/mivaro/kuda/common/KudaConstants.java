package com.mivaro.kuda.common;

/**
 * Configuration type codes. These are Strings, so compare them with equals.
 */
public class KudaConstants {
    /**
     * 配置类型({@value}) 安全围栏
     */
    public static final String	CODE_SAFEAREA			= "safeArea";
    /**
     * 配置类型({@value}) 家庭电话
     */
    public static final String	CODE_FAMILYNUMBER		= "familyNumber";
    /**
     * 配置类型({@value}) 昵称和头像
     */
    public static final String	CODE_PROFILE			= "profile";
    /**
     * 配置类型({@value}) 提醒
     */
    public static final String	CODE_ALERT				= "alert";
}
