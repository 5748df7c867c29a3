/*
 * Lazily created singleton that delegates image display to whatever VideoChatImageLoader was
 * registered through setImageLoader, normally via VideoChatUIManager. Each display call checks for
 * a loader at that moment and, if none is set, shows a short toast instead of loading anything.
 */
package com.mivaro.smarthome.videochatuilib.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 视频聊天图片加载类
 *
 */

public class VideoChatUIImageLoaderUtil implements VideoChatImageLoader{

    private static VideoChatUIImageLoaderUtil instance;
    private static final String TAG = "ImageLoaderUtil";


    public static VideoChatUIImageLoaderUtil getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (VideoChatUIImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new VideoChatUIImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Null until setImageLoader runs; replacing it changes where every later display call goes.
     */
    private VideoChatImageLoader imageLoader;


    @Override
    public void displayCircleImage(Context mContext, int defaultResId, String url, ImageView circleImageView) {
        if (imageLoader != null){
            imageLoader.displayCircleImage(mContext,defaultResId,url,circleImageView);
        }else {
            // Without a loader the view keeps whatever it showed before; even the default resource
            // is not applied.
            Toast.makeText(mContext,"VideoChatImageLoader is null",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayImage(Context mContext, int defaultResId, String url, ImageView roundedImageView) {
        if (imageLoader != null){
            imageLoader.displayImage(mContext,defaultResId,url,roundedImageView);
        }else {
            Toast.makeText(mContext,"VideoChatImageLoader is null",Toast.LENGTH_SHORT).show();
        }
    }

    public VideoChatImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(VideoChatImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

}
