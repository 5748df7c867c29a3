/*
 * Turns image sources into Bitmaps. loadBitmap reads a content Uri in two passes, first only the
 * dimensions and then a downsampled decode; decodeBytes decodes an encoded image held in memory.
 */
package com.mivaro.hps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static Bitmap loadBitmap(Context context, Uri data) {
        InputStream input;
        try {
            input = context.getContentResolver().openInputStream(data);
        } catch (FileNotFoundException e) {
            return null;
        }
        Bitmap bmp;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeStream(input, null, options);
        try {
            if (input != null) input.close();
            // The bounds-only pass consumed the stream, so a second stream is opened for the real
            // decode; an I/O failure here yields null.
            input = context.getContentResolver().openInputStream(data);
        } catch (IOException e) {
            return null;
        }
        // Example: a 4000 by 3000 image gives rounded ratios of 3 and 3, so sample size 3. A 1300
        // by 500 image gives a width ratio of 1 and a height ratio of 0; the smaller, 0, is raised
        // to 1 by the next line.
        if (options.outHeight > 1080 || options.outWidth > 1280) {
            final int heightRatio = Math.round((float) options.outHeight / (float) 1080);
            final int widthRatio = Math.round((float) options.outWidth / (float) 1280);
            options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        if (options.inSampleSize <= 0) options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        try {
            bmp = BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // A failure to close the stream discards the decoded bitmap and returns null.
                    bmp = null;
                }
            }
        }
        return bmp;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
