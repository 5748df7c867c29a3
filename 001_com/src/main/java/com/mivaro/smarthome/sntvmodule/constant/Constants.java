/*
 * Shared constant values: bundle keys, contract and switch status numbers, server result codes,
 * channel and bucket type strings, a terminal type tag and a page link.
 */
package com.mivaro.smarthome.sntvmodule.constant;

/**
 * 常量
 */

public interface Constants {
    String BUNDLE_EDIT_ADDRESS_KEY = "BUNDLE_EDIT_ADDRESS_KEY";
    /**
     * The contract statuses 0, 1 and 2 are distinct ints, so a status can be matched with a switch
     * or with ==.
     */
    int CONTRACT_STATUS_OPEN = 0;
    int CONTRACT_STATUS_CLOSE = 1;
    int CONTRACT_STATUS_RELIEVE = 2;
    int SWITCH_STATUS_CLOSE = 0;
    int SWITCH_STATUS_OPEN = 1;
    /**
     * These result codes are Strings, so compare them with equals, not ==.
     */
    String SIGN_ALREADY = "7003";
    String STORAGE_NOT_ENOUGH_CODE = "2102";
    String TERMINAL_TYPE = "SHCSS_ANDROID";
    String CHANNEL_TYPE_SNZN = "SNZN";//苏宁自制
    String CHANNEL_TYPE_SNDS = "SNDS";//苏宁独家
    String PRIVATE_BUCKET = "4";//私有库
    String PUBLIC_BUCKET = "3";//公有库
    String BUNDLE_UE_TYPE_KEY = "BUNDLE_UE_TYPE_KEY";
    int INTO_UE_TYPE_WELCOME = 2730;
    String TV_PARAM_SOURCE = "4";
    // 用户体验计划跳转链接
    String USER_EXPERIENCE_PLAN_URL = "https://smarthome.vendor.example/user_experience.html";
}
