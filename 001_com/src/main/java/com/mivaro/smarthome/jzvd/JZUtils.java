package com.mivaro.smarthome.jzvd;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The player library's utilities (cn.jzvd.JZUtils) plus the video thumbnail the help screens show.
 */
public class JZUtils extends cn.jzvd.JZUtils {

    /** Shows the frame of the video at {@code url} taken at {@code frameTimeMicros}, the default image until then. */
    public static void loadVideoImage(Context context, int defaultImage, String url, ImageView imageView, long frameTimeMicros) {
        Glide.with(context).load(url)
                .apply(RequestOptions.frameOf(frameTimeMicros).placeholder(defaultImage).error(defaultImage))
                .into(imageView);
    }
}
