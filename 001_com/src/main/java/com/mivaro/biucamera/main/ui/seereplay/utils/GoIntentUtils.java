/*
 * Opens the local album screen and passes the device MAC as the string extra "deviceMac", the same
 * key text as WjaIntentUtil.DEVICEMAC.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

import android.content.Context;
import android.content.Intent;

import com.mivaro.biucamera.main.ui.localalbum.BiuCameraLocalAibumActivity;

/**
 * 类描述：页面跳转工具类<br>
 */
public class GoIntentUtils {



    // 跳转本地相册
    public static void goLocalAibum(Context context, String deviceMac) {
        Intent intent = new Intent(context, BiuCameraLocalAibumActivity.class);
        intent.putExtra("deviceMac",deviceMac);
        context.startActivity(intent);
    }
}
