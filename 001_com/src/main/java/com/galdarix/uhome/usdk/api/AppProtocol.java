/*
 * Two-value protocol selector whose lookups by constant name or by ordinal fall back to
 * APP_PROT_STD instead of throwing when the name is unknown or the index is out of range.
 */
package com.galdarix.uhome.usdk.api;

public enum AppProtocol {

    APP_PROT_STD,                      /* 标准的uSDK协议 */
    APP_PROT_SIXID;

    public static AppProtocol fromName(String name) {
        try {
            return valueOf(name);
        }catch (IllegalArgumentException e) {
            return APP_PROT_STD;
        }
    }

    public static AppProtocol fromIndex(int index) {
        try {
            return values()[index];
        } catch (Exception e) {
            return APP_PROT_STD;
        }
    }
}
