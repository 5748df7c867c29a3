/*
 * Carries the shared work of RSACoder and DSACoder, which only name the key, signature and cipher
 * algorithms. The encrypt, decrypt, sign and verify methods turn their Base64 key text into a Key
 * through KeyFactory, then run a fresh Cipher or Signature. initKey makes a pair and keeps the Key
 * objects in a map under PUBLIC_KEY and PRIVATE_KEY. getPublicKey and getPrivateKey turn them into
 * the Base64 text that the other methods read back.
 */
package com.mivaro.smarthome.utils.security.asymmetric.impl;

import com.mivaro.smarthome.utils.security.asymmetric.AsymmetricCoder;
import com.mivaro.smarthome.utils.security.digest.impl.Base64Coder;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The key handling RSACoder and DSACoder share: keys travel as Base64 text (public keys X.509,
 * private keys PKCS#8), signatures as Base64 text.
 */
abstract class KeyPairCoder implements AsymmetricCoder {
    /**
     * These are the map keys of initKey's result; getPublicKey and getPrivateKey read the same
     * names, so they must match.
     */
    static final String PUBLIC_KEY = "PublicKey";
    static final String PRIVATE_KEY = "PrivateKey";

    abstract String keyAlgorithm();

    abstract String signatureAlgorithm();

    abstract String cipherTransformation();

    /**
     * Reads with this coder's own algorithm, so a key made by initKey under a different algorithm
     * name is not read back here.
     */
    PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance(keyAlgorithm()).generatePublic(new X509EncodedKeySpec(Base64Coder.decryptBase64(key)));
    }

    PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance(keyAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(Base64Coder.decryptBase64(key)));
    }

    /**
     * A new Cipher per call handles the whole input in one doFinal; with RSA/PKCS#1 and a 2048-bit
     * key, encrypting takes at most 245 bytes of data.
     */
    private byte[] cipher(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(cipherTransformation());
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    @Override
    public byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, privateKey(privateKey), data);
    }

    @Override
    public byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, publicKey(publicKey), data);
    }

    @Override
    public byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, publicKey(publicKey), data);
    }

    @Override
    public byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, privateKey(privateKey), data);
    }

    @Override
    public String getPublicKey(Map<String, Object> keyMap) throws Exception {
        return Base64Coder.encryptBase64String(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
    }

    @Override
    public String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        return Base64Coder.encryptBase64String(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
    }

    /** A new key pair of algorithm (this coder's own when null). */
    @Override
    public Map<String, Object> initKey(String algorithm) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm == null ? keyAlgorithm() : algorithm);
        // DSA keys stay 1024 bits: the JDK refuses SHA1withDSA, the DSA signature here, on larger ones.
        generator.initialize("DSA".equalsIgnoreCase(generator.getAlgorithm()) ? 1024 : 2048);
        // Example: RSACoder.initKey(null) yields a 2048-bit RSA pair, and DSACoder.initKey(null) a
        // 1024-bit DSA pair.
        KeyPair pair = generator.generateKeyPair();
        Map<String, Object> map = new HashMap<>();
        map.put(PUBLIC_KEY, pair.getPublic());
        map.put(PRIVATE_KEY, pair.getPrivate());
        return map;
    }

    @Override
    public String sign(byte[] data, String privateKey) throws Exception {
        // initSign must come before update; the signature bytes are returned as Base64 text, which
        // verify decodes again.
        java.security.Signature signature = java.security.Signature.getInstance(signatureAlgorithm());
        signature.initSign(privateKey(privateKey));
        signature.update(data);
        return Base64Coder.encryptBase64String(signature.sign());
    }

    @Override
    public boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        java.security.Signature signature = java.security.Signature.getInstance(signatureAlgorithm());
        signature.initVerify(publicKey(publicKey));
        signature.update(data);
        // A signature that does not match gives false rather than an exception.
        return signature.verify(Base64Coder.decryptBase64(sign));
    }
}
