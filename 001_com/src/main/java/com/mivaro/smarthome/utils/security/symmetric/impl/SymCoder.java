/*
 * Holds the cipher logic shared by the AES and DES coders; subclasses supply only the algorithm
 * name and how raw bytes become a key object. Keys travel as Base64 text: initKey returns one, and
 * encrypt and decrypt decode it back to bytes before asking the subclass for the key. Each call
 * builds a fresh Cipher, so instances keep no state between calls.
 */
package com.mivaro.smarthome.utils.security.symmetric.impl;

import com.mivaro.smarthome.utils.security.digest.impl.Base64Coder;
import com.mivaro.smarthome.utils.security.symmetric.SymmetricCoder;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public abstract  class SymCoder implements SymmetricCoder {
    @Override
    public byte[] decrypt(final  byte[] data, final String key) throws Exception{
        Key k = toKey(Base64Coder.decryptBase64(key));
        // Only the algorithm name is given, so the provider's default mode and padding apply on
        // both sides of the round trip.
        Cipher cipher = Cipher.getInstance(getAlgorithmal());
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(data);
    }
    @Override
    public byte[]  encrypt(final  byte[] data, final  String key)throws Exception{
        Key k = toKey(Base64Coder.decryptBase64(key));
        Cipher cipher = Cipher.getInstance(getAlgorithmal());
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(data);
    }
    @Override
    public String initKey(final String seed) throws Exception{
        SecureRandom secureRandom = null;
        if (seed != null){
            // The seed is Base64-decoded and fed to SecureRandom, while a null seed uses the
            // default self-seeded source.
            secureRandom = new SecureRandom(Base64Coder.decryptBase64(seed));
        }else{
            secureRandom = new SecureRandom();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(getAlgorithmal());
        keyGenerator.init(secureRandom);
        SecretKey secretKey = keyGenerator.generateKey();
        // Returned as Base64 text, the same form encrypt and decrypt expect for their key
        // argument.
        return Base64Coder.encryptBase64String(secretKey.getEncoded());
    }

    public abstract String  getAlgorithmal();
    public abstract Key toKey(final byte[] key) throws Exception;
}
