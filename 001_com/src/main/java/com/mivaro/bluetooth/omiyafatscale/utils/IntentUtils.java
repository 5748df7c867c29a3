/*
 * Sends a bitmap to the in-app share screen by saving it as an image file and passing that file's
 * path inside a ShareBean.
 */
package com.mivaro.bluetooth.omiyafatscale.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.smarthome.ui.community.share.ShareUtil;

/**
 * Utils for intent 去分享
 *
 */
public class IntentUtils {

    /**
     * 去分享
     *
     * @param activity
     * @param bitmap
     */
    public static void intentShare(Activity activity, Bitmap bitmap) {
        // The file name is the current time in milliseconds plus .jpg, so two calls in the same
        // millisecond pass the same name.
        String imgPath = ShareUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
        ShareBean shareBean = new ShareBean();
        shareBean.setShareImgUrl(imgPath);
        Intent intent = new Intent();
        intent.putExtra("shareContent", shareBean);
        // ShareActivity gets the bean under shareContent and the marker other under isFrom.
        intent.putExtra("isFrom", "other");
        intent.setClass(activity, ShareActivity.class);
        activity.startActivity(intent);
    }
}
