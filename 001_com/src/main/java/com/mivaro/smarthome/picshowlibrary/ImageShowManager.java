package com.mivaro.smarthome.picshowlibrary;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import java.util.ArrayList;

public class ImageShowManager {
    public static ImageLoader mImageLoader = null;

    /**
     * @param activity     The context of the caller
     * @param urls         The image urls list
     * @param position     The position of the current image url
     * @param defaultImage The default image resource ID
     */
    public static void showImages(Activity activity, ArrayList<String> urls,
                                  int position, int defaultImage) {
        Intent intent = new Intent();
        intent.setClass(activity, ViewPagerActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        intent.putExtra("defaultRes", defaultImage);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * Add callback invoked by the viewpager activity when it need load the image to the ImageView
     */
    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

}
