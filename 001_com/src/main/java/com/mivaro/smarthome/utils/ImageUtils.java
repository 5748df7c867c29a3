package com.mivaro.smarthome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Images of the online chats: a received picture loaded from its URL into a view, a picture the user
 * sends scaled from its file to the bubble's width.
 */
public class ImageUtils {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoaderUtil.getInstance().displayImage(imageView.getContext(), 0, url, imageView);
    }

    /** The same load, for the after-sales chat's screenshots. */
    public static void loadImageCallback(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /** The picture at path scaled to width (keeping its proportions), or null when it can't be read. */
    public static Bitmap resizeImage(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() <= 0 || width <= 0) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
