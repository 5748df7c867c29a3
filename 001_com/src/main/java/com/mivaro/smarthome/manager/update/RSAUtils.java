package com.mivaro.smarthome.manager.update;

import com.mivaro.smarthome.utils.security.asymmetric.AsymmetricCoderFactory;

import java.nio.charset.StandardCharsets;

/** Checks the server's RSA signature of an update's download address against the app's public key. */
public class RSAUtils {

    private RSAUtils() {
    }

    /** True only when sign is a valid signature of content under publicKey; any failure is false. */
    public static boolean verify(String content, String publicKey, String sign) {
        if (content == null || publicKey == null || sign == null) {
            return false;
        }
        try {
            return AsymmetricCoderFactory.getAsymmetricCoder("RSA")
                    .verify(content.getBytes(StandardCharsets.UTF_8), publicKey, sign);
        } catch (Exception e) {
            return false;
        }
    }
}
