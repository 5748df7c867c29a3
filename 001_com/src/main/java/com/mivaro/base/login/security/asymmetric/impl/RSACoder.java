package com.mivaro.base.login.security.asymmetric.impl;

import com.mivaro.base.login.security.digest.impl.Base64Coder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with keys given as Base64 text (X.509 public, PKCS#8 private): PKCS#1 encryption and SHA1withRSA signatures. */
public class RSACoder {
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    public byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Coder.decryptBase64(publicKey)));
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
        return cipher.doFinal(data);
    }

    /** The SHA1withRSA signature of data, as Base64 text. */
    public String sign(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey(privateKey));
        signature.update(data);
        return Base64Coder.encryptBase64String(signature.sign());
    }

    private static PrivateKey privateKey(String privateKey) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Coder.decryptBase64(privateKey)));
    }
}
