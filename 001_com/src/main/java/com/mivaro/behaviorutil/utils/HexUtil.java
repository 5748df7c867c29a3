/*
 * Converts text to and from AES ciphertext carried as hex strings. encryptAES encodes the text as
 * UTF-8, encrypts it with a key built from the UTF-8 bytes of the key string, and hex-encodes the
 * result. decryptAES reverses this: hex2byte parses the hex and the same key string decrypts it.
 * Every cryptographic failure in either direction is rethrown as an IllegalStateException, so
 * callers see one unchecked exception type.
 */
package com.mivaro.behaviorutil.utils;

import org.apache.commons.codec.binary.Hex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 将某些字符进行加密和解密
 * 
 */
public class HexUtil {

    /**
     * 算法
     */
    private static final String ALGORITHM_AES = "AES";

    /**
     * 字符集
     */
    private static final String CHARSET_NAME = "utf-8";

    private HexUtil() {
    }

    /**
     * 解密算法，返回字节数组，默认使用AES算法
     * 
     * @param cipherText
     *            密文
     * @param key
     *            密钥
     * @return byte[]
     * @throws NoSuchPaddingException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws UnsupportedEncodingException 
     */
    private static byte[] decrypt(byte[] cipherText, String key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        // "AES" names only the algorithm, so mode and padding are the provider's default for that
        // name; encrypt uses the same string, which keeps the two directions compatible.
        Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
        // The key bytes are used as they are, so the key string must encode to 16, 24 or 32 UTF-8
        // bytes; a 16-character ASCII key gives AES-128, and any other length makes init throw
        // InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET_NAME), ALGORITHM_AES);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(cipherText);
    }

    /**
     * AES解密
     * @param content
     * @param key
     * @return
     */
    public static String decryptAES(String content,String key){
        byte[] bytes;
        String ciphertext = "";
        try {
            // A non-hex pair makes Integer.decode in hex2byte throw NumberFormatException, which
            // is caught below and wrapped like the cipher errors.
            bytes = decrypt(hex2byte(content), key);
            ciphertext = new String(bytes);
        } catch (Exception e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
        return ciphertext;
    }
    
    /**
     * 默认使用AES加密算法
     * 
     * @param content
     *            要加密的文本
     * @param key
     *            密钥
     * @return byte[]
     */
    private static byte[] encrypt(String content, String key) {
        byte[] result = null;
        try {
            // 获得AES对象
            Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
            byte[] byteContent = content.getBytes(CHARSET_NAME);
            // 初始化为加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET_NAME), ALGORITHM_AES));
            // 加密
            result = cipher.doFinal(byteContent);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
        return result;
    }

    /**
     * AES加密为16进制
     * 
     * @param normalTxt
     *            加密的文本
     * @param seed
     *            密钥
     */
    public static String encryptAES(String normalTxt, String seed) {
        byte[] rawKey = encrypt(normalTxt, seed);
        // Each ciphertext byte becomes two lowercase hex characters, e.g. byte -1 becomes "ff",
        // which is the form hex2byte reads back.
        char[] result = Hex.encodeHex(rawKey);
        return new String(result);
    }
    
    /**
     * 将hex字符串转换成字节数组
     * 
     * @param inHex
     *            待转换的Hex字符串
     * @return 转换后的byte数组结果
     */
    private static byte[] hex2byte(String inHex) {
        if(inHex==null){
            return new byte[0];
        }
        inHex=inHex.trim();
        int len=inHex.length();
        // Null, blank or odd-length input yields an empty array instead of an exception, so a
        // dangling half-pair such as "abc" rejects the whole string.
        if(len<=0||len%2!=0){
            return new byte[0];
        }
        byte[] result = new byte[(len / 2 )];
        for (int i = 0; i < inHex.length(); i += 2) {
            // Each pair is parsed as a hex literal, so "ff" gives 255 and the byte cast turns it
            // into -1.
            result[(int) i / 2] = (byte) Integer.decode("0x" + inHex.substring(i, i + 2)).intValue();
        }
        return result;
    }
}
