package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.widget.ImageView;

import com.mivaro.smarthome.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers. */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** The bitmap as PNG bytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The drawable drawn into a bitmap of its own size (a bitmap drawable gives its bitmap). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The picture at path, scaled down by powers of two to fit width x height, written as JPEG to
     * outPath; gives outPath, or null when path is no picture.
     */
    public static String getBitmapFromFile(String path, int width, int height, String outPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return outPath;
    }

    /** The bundled icon of default scene n ("{}n" as a scene's icon address): 1 home, 2 leaving, 3 sleep; else the plain one. */
    public static int getDeafultSceneIconResId(int n) {
        switch (n) {
            case 1:
                return R.drawable.scene_go_home;
            case 2:
                return R.drawable.scene_leave_home;
            case 3:
                return R.drawable.scene_sleep;
            default:
                return R.drawable.scene_default_image;
        }
    }

    /** Shows a scene's icon: a default scene's ("{}n") bundled icon, else the picture at url (or else at smallUrl). */
    public static void loadSceneImg(Context context, ImageView view, String url, String smallUrl) {
        String icon = url != null && !url.isEmpty() ? url : smallUrl;
        if (icon != null && icon.matches("\\{\\}\\d+")) {
            view.setImageResource(getDeafultSceneIconResId(Integer.parseInt(icon.substring(2))));
        } else {
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.scene_default_image, icon, view);
        }
    }
}
