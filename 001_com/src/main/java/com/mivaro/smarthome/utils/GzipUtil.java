package com.mivaro.smarthome.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/** The router's C_DATA: gzip-compressed text carried as Base64. */
public class GzipUtil {

    /** The text of a Base64 gzip block, or null when it is none. */
    public static String uncompress(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            LogX.e("GzipUtil", "uncompress: " + e.getMessage());
            return null;
        }
    }
}
