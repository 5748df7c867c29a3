/*
 * Loads images as downsampled bitmaps, from a file path against caller-given bounds or from a
 * content Uri against a fixed 500-pixel bound, and reads EXIF orientation so a bitmap can be
 * rotated upright. Each loader first decodes bounds only to learn the size, then decodes again
 * with an inSampleSize. Failures give null or 0 instead of exceptions, except in getThumbnail,
 * which throws on I/O errors.
 */
package com.mivaro.smarthome.utils.fileupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TopicBitmapUtil {
    private Context context;
    /**
     * Longest-side limit in pixels for getThumbnail.
     */
    private final int size = 500;// 默认压缩大小

    public TopicBitmapUtil(Context ctx) {
        this.context = ctx;
    }

    /**
     * @description 取不大于该数的最大的2的N次方的数，至少为1
     */
    private static int getPowerOfTwoForSampleRatio(double d) {
        // Floors, then keeps the top bit: 3.7 gives 2, 5.0 gives 4, and anything below 1 gives 1.
        int k = Integer.highestOneBit((int) Math.floor(d));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * @description 根据路径采样压缩图片，分别根据宽度和高度计算采样率
     */
    public static Bitmap ratio(String filePath, float pixelW, float pixelH) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // With inJustDecodeBounds set this returns no bitmap, only outWidth and outHeight.
            Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
            opts.inJustDecodeBounds = false;
            int w = opts.outWidth;
            int h = opts.outHeight;
            int stride = 1;
            // Only the longer side is tested: a 4000x3000 file with pixelW 1000 gives stride 4,
            // truncated toward zero, and a side already within bounds keeps stride 1.
            if (w > h && w > pixelW) {
                stride = (int) (w / pixelW);
            } else if (w <= h && h > pixelH) {
                stride = (int) (h / pixelH);
            }
            stride = stride > 0 ? stride : 1;
            opts.inSampleSize = stride;
            bmp = BitmapFactory.decodeFile(filePath, opts);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据图像的路径读取图像角度
     */
    public static int readPictureDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // Flipped or transposed orientations, a missing tag and an unreadable file all give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     *
     * 根据角度值旋转图片
     */
    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            // A null bitmap or a failed allocation is caught and yields null.
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBm;
    }

    // 根据URI压缩
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException,
            IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不获取图片的内容
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        BitmapFactory.decodeStream(input, null, options);
        // The bounds pass consumes the stream, so it is closed and the Uri reopened for the real
        // decode.
        input.close();
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // -1 means the bounds pass could not decode the stream.
        if (originalWidth == -1 || originalHeight == -1)
            return null;
        int originalDimens = originalHeight;
        if (originalWidth > originalHeight) {
            originalDimens = originalWidth;
        }
        double ratio = 1.0d;
        if (originalDimens > size) {
            // Both operands are int, so the quotient is truncated before widening: 1499 / 500
            // gives 2.0 and sample size 2, while 2100 / 500 gives 4.
            ratio = originalDimens / size;
        }
        // Fresh options leave inJustDecodeBounds false for the second decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = getPowerOfTwoForSampleRatio(ratio); // 设置缩放比例
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);// 压缩
        input.close();
        return bitmap;
    }
}
