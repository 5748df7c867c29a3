package com.mivaro.smarthome.utils.security.asymmetric.impl;

/** DSA: SHA1withDSA signatures. DSA does not encrypt, so the encrypt/decrypt calls throw. */
public class DSACoder extends KeyPairCoder {
    @Override
    String keyAlgorithm() {
        return "DSA";
    }

    @Override
    String signatureAlgorithm() {
        return "SHA1withDSA";
    }

    @Override
    String cipherTransformation() {
        return "DSA";
    }
}
