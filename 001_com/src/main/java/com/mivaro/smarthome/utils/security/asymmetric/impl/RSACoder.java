/*
 * Supplies only the three RSA algorithm names; key parsing, encryption, signing and key making all
 * run in KeyPairCoder.
 */
package com.mivaro.smarthome.utils.security.asymmetric.impl;

/** RSA: PKCS#1 padding for encryption, SHA1withRSA signatures. */
public class RSACoder extends KeyPairCoder {
    @Override
    String keyAlgorithm() {
        return "RSA";
    }

    @Override
    String signatureAlgorithm() {
        return "SHA1withRSA";
    }

    @Override
    String cipherTransformation() {
        return "RSA/ECB/PKCS1Padding";
    }
}
