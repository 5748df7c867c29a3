/*
 * Shared ARGB colour values, and the broadcast action that RecordHistoryActivity sends after it
 * starts a record deletion request.
 */
package com.mivaro.bluetooth.contecoximeter;

public class Constants {

    public static final int COLOR_ALERT_RED = 0xfff15858;

    public static int COLOR_WHITE = 0xffffffff;
    public static int COLOR_BLACK = 0xff333333;

    public static final String ACTION_UPDATE_RECORDS = "com.mivaro.bluetooth.contecoximeter.activity.OximeterMainActivity.updaterecords.action";
}

/**
 * 常量配置类
 */
