/*
 * Clears what an ImageView shows so its image can be freed: the image resource is reset, a
 * remaining bitmap drawable loses its callback, and while its bitmap is unrecycled the bitmap,
 * drawable and animation are cleared. System.gc() is then requested for any non-null view, whether
 * or not it is an ImageView; a null view returns before that.
 */
package com.mivaro.smarthome.ui.experiencecenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class RecycleUtil {

    public static void recycleImageView(View view) {
        if (null == view) {
            return;
        }
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            image.setImageResource(0);
            Drawable drawable = image.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                Bitmap bmp = bmpDrawable.getBitmap();
                bmpDrawable.setCallback(null);
                if (null != bmp && !bmp.isRecycled()) {
                    image.setImageBitmap(null);
                    image.setImageDrawable(null);
                    image.setAnimation(null);
                }
            }
        }
        System.gc();
    }
}
