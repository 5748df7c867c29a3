/*
 * Resizes an ImageView so that its current drawable fills the screen as far as possible without
 * changing the drawable's aspect ratio, then applies the size as RelativeLayout parameters.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageViewUtil {
    public static void matchAll(Context context, ImageView imageView) {
        int widht;
        int height;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获取手机宽高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int hei = dm.heightPixels;
        // A drawable must already be set on the view, and the intrinsic sizes must be positive for
        // the ratios to make sense.
        Drawable pic = imageView.getDrawable();
        int picWidth = pic.getIntrinsicWidth();
        int picHeight = pic.getIntrinsicHeight();
        // If the screen is relatively wider than the picture, the height is set to the screen
        // height. Example: on a 1080×1920 screen, a 400×800 picture gives 0.5625 > 0.5, so the
        // width is 400 × 1920 / 800 = 960.
        if ((float) w / (float) hei > (float) picWidth / (float) picHeight) {
            widht = (int) ((float) picWidth * ((float) hei / (float) picHeight));
            height = hei;
        } else if ((float) w / (float) hei < (float) picWidth / (float) picHeight) {
            widht = w;
            height = (int) ((float) picHeight / ((float) picWidth / (float) w));
        } else {
            widht = w;
            height = hei;
        }
        // New RelativeLayout params replace any rules or margins the view had, and they suit only
        // a RelativeLayout parent.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(widht, height));
    }
}
