package com.mivaro.smarthome.picshowlibrary;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * Load image.
     *
     * @param context      The context of the caller
     * @param imageUrl     The URL of the image to load
     * @param targetView   The view in which to load the image to
     * @param defaultImage The default image resource ID
     */
    public abstract void loadImage(Context context, String imageUrl,
                                   ImageView targetView, int defaultImage);
}
