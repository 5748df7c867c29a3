// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// decrypts a device's encrypted payload with the key agreed for it (AES, ECB, no padding, the
// first 16 key bytes); null when it cannot.
package com.branoro.iot.sdk.common.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class EncodeAndDecodeUtils {
    private static final EncodeAndDecodeUtils INSTANCE = new EncodeAndDecodeUtils();

    public static EncodeAndDecodeUtils getInstance() {
        return INSTANCE;
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length < 16 || data.length % 16 != 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
