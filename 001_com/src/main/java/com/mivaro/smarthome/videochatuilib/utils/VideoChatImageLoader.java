/*
 * Image loading contract the app implements; VideoChatUIImageLoaderUtil forwards both calls to the
 * registered implementation.
 */
package com.mivaro.smarthome.videochatuilib.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载接口类
 */
public interface VideoChatImageLoader {

    void displayCircleImage(Context mContext, int defaultResId, String url, ImageView circleImageView);

    void displayImage(Context mContext, int defaultResId, String url, ImageView roundedImageView);

}
