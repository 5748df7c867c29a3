/*
 * Holds FROM_NOTICE, a shared String constant whose value is "notice".
 */
package com.mivaro.smarthome.commonlib.base;

/**
 * 通用的常量类
 */
public class Constants {

    public static final String FROM_NOTICE = "notice";

}
