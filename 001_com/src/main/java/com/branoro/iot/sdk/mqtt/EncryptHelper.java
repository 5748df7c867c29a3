/*
 * Derives a 16-character key from a Wi-Fi SSID and uses it to encrypt strings for outgoing
 * requests, through one shared instance. setKey must run before encrypt, since encryptKey stays
 * null until a non-empty SSID arrives.
 */
package com.branoro.iot.sdk.mqtt;

import android.text.TextUtils;

import com.branoro.iot.sdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;

public class EncryptHelper {
    public static final String TAG = "b";

    public String encryptKey;
    public volatile static EncryptHelper instance;

    public static EncryptHelper getInstance() {
        synchronized (EncryptHelper.class) {
            if (instance == null) {
                synchronized (EncryptHelper.class) {
                    if (instance == null)
                        instance = new EncryptHelper();
                }
            }
        }
        return instance;
    }

    public String encrypt(String content) {
        String encryptArg = EncodeAndDecodeUtils.getInstance().encrypt(content, encryptKey);

        LogUtils2.debug(TAG, "encryptArg = " + encryptArg);
        return encryptArg;
    }

    public void setKey(String SSID) {
        // A null or empty SSID leaves any key set earlier in place.
        if (TextUtils.isEmpty(SSID)) return;
        String src = "RHcbEfk" + SSID;
        encryptKey = deriveKey(src);
    }

    public boolean isKeyEmpty() {
        return TextUtils.isEmpty(encryptKey);
    }

    public final String deriveKey(String src) {
        String key = EncodeAndDecodeUtils.getInstance().hash(src);
        // The key is the first 16 characters of the hash output, upper-cased; substring throws if
        // the hash is shorter than 16 characters.
        return key.substring(0, 16).toUpperCase();
    }
}
