/*
 * Grabs a frame from a video source with MediaMetadataRetriever and writes it as a JPEG to a fixed
 * file under FileUtils.SDPATH. The finally block releases the retriever, closes the stream and
 * recycles the bitmap on both success and failure.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mivaro.smarthome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class VideoUtil {

    /**
     * 视频第一帧提取
     */
    public static File saveVideoFirstFrameToFile(String url) {
        // Returns null if anything fails.
        MediaMetadataRetriever media = null;
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        File comPressFile = null;
        try {
             media = new MediaMetadataRetriever();
            media.setDataSource(url);
            // The no-argument getFrameAtTime lets the retriever pick the frame. It may return
            // null, and in that case the file below is still created, left empty and returned.
            bitmap = media.getFrameAtTime();
            // comPress
            if (!new File(FileUtils.SDPATH).exists()) {
                new File(FileUtils.SDPATH).mkdirs();
            }
            String ms = FileUtils.SDPATH;
            // The name is appended to SDPATH without a separator, and each call overwrites the
            // same file.
            comPressFile = new File(ms + "compress.jpg");
            fos = new FileOutputStream(comPressFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

        } catch (Exception e) {
            e.printStackTrace();
            comPressFile = null;
        } finally {
            if (media != null) {
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The bitmap is recycled after compression, so callers receive only the file.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return comPressFile;
    }
}
