/*
 * Encrypts text with XXTea under a caller-given key and returns the bytes as Base64 text, and
 * decrypts such Base64 text back through XXTea. The same key string must be passed to both for a
 * round trip.
 */
package com.smarthome.puretownlock.utils;

import com.mivaro.smarthome.utils.XXTea;
import org.apache.commons.codec.binary.Base64;

public class PuretownXXTeaUtils {
    public final static String PURETOWN_XXTEA_KEY = "YOUR_XXTEA_KEY";

    public static String puretownBase64EncryptXXTea(String content,String keyStr) {
        byte[] data = XXTea.encrypt(content, keyStr);
        String base64Str = Base64.encodeBase64String(data);

        return base64Str;
    }

    public static String puretownBase64DecryptXXTea(String content,String keyStr){
        String str = XXTea.decryptBase64Str(content, keyStr);
        return str;
    }
}
