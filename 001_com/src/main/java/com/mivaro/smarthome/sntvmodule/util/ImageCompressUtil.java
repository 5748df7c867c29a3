/*
 * Re-encodes an image file as JPEG into the shared SD path folder before upload.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.smarthome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片转为 jpg 后上传
 */
public class ImageCompressUtil {

    /**
     * 把图片转为 SDPATH 下的 jpg 文件，无法解码或写入时返回 null
     */
    public static File convertImageToJpgFile(String filePath) {
        // Decodes the full image into memory at its original size. An unreadable or missing file
        // gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(FileUtils.SDPATH);
        // The return value is ignored, so a folder that can't be made only shows up as a failure
        // to open the output stream.
        dir.mkdirs();
        // Named by the current time in milliseconds, so two calls in the same millisecond write to
        // the same file.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is chosen on both paths, so the bitmap is always freed.
            bitmap.recycle();
        }
    }
}
