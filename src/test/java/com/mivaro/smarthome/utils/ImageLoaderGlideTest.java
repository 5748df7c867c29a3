/*
 * Writes an 8x8 PNG to the activity's cache directory and hands the file to ImageLoaderUtil with
 * default RequestOptions. It then waits through SignedIn.await until the ImageView, already set as
 * the screen's content, holds a drawable.
 */
package com.mivaro.smarthome.utils;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures load: the app's image loader hands a picture file to Glide, which shows it in the view. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderGlideTest {

    @Test
    public void aPictureFileIsShown() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(screen.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Any valid image file will do; PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(screen);
        screen.setContentView(view);
        ImageLoaderUtil.getInstance().displayImage(screen, new RequestOptions(), picture, view);
        // Glide decodes off the main thread, so the drawable is polled instead of being read
        // straight away.
        SignedIn.await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
