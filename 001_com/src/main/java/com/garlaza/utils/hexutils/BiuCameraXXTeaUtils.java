/*
 * Converts strings to and from hex-encoded XXTea ciphertext by joining commons-codec Hex with
 * XXTea.
 */
package com.garlaza.utils.hexutils;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Hex;

/**
 * XXTea加解密工具
 */
public class BiuCameraXXTeaUtils {

    public static final String BIUCAMERA_XXTEA_FOR_EVENT_VIDEO_URL_PRE_KEY = "XXTEA_PRE_KEY_PLACEHOLDER";
    public static final String BIUCAMERA_XXTEA_KEY = "XXTEA_KEY_PLACEHOLDER";

   public static String getBiucameraXxteaForEventVideoUrlPreKey(){
        return BIUCAMERA_XXTEA_FOR_EVENT_VIDEO_URL_PRE_KEY;
    }

    /**
     * Reverses biuCameraEncryptXXTea: hex to bytes, XXTea decrypt, UTF-8, then trim, which also
     * strips the zero bytes padded in by encryption; empty input or any failure returns "".
     */
    public static String biuCameraDecryptXXTea(String content, String key) {

        String result = "";
        try {
            if (TextUtils.isEmpty(content)) {
                // 当前内容为空，则为空返回
                return "";
            }
            char[] ss = content.toCharArray();

            byte[] encry = Hex.decodeHex(ss);

            byte[] b = XXTea.decrypt(encry, key);

            result = new String(b, "UTF-8").trim();

        } catch (Exception e) {

        }
        return result;
    }

    public static String biuCameraEncryptXXTea(String content, String key) {
        // Hex.encodeHexString gives lowercase hex, two characters per ciphertext byte.
        return Hex.encodeHexString(XXTea.encrypt(content, key));
    }
}
