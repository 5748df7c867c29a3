package com.wellarix.smartpregnancy.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ads' images kept on the card: each ad's image is azs/adimg/&lt;show_position&gt;.jpg; it is written under a
 * temporary name and renamed once whole, so a file that exists is complete.
 */
public class Util {

    private static final String AD_DIR = "/azs/adimg/";

    private static File adDir() {
        return new File(CommonUtil.getSDCard() + AD_DIR);
    }

    /** The downloaded image of the ad at show_position, or null when there is none yet. */
    public static File isFlieExist(int showPosition) {
        File file = new File(adDir(), showPosition + ".jpg");
        return file.isFile() ? file : null;
    }

    /** Deletes the files in dir (a path below the card). */
    public static void clearFile(String dir) {
        File[] files = new File(CommonUtil.getSDCard() + dir).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Downloads url as the image of the ad at show_position; true when the image is on the card. */
    public static boolean downLoadAdImage(String url, int showPosition, Context context, String key) {
        if (url == null || url.length() == 0 || !CommonUtil.isSDcardExist()) {
            return false;
        }
        File dir = adDir();
        dir.mkdirs();
        File tmp = new File(dir, showPosition + ".tmp");
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            is = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buff = new byte[4096];
            int len;
            while ((len = is.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            is.close();
            out.close();
            return tmp.renameTo(new File(dir, showPosition + ".jpg"));
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
