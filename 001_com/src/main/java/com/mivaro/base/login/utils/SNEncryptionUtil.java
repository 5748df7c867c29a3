package com.mivaro.base.login.utils;

import com.mivaro.smarthome.utils.security.asymmetric.impl.RSACoder;
import com.mivaro.base.login.security.digest.impl.Base64Coder;

public class SNEncryptionUtil {

    /**
     * 公钥加密
     *
     * @param content 原文
     * @param pubKey  公钥字符串
     * @return 加密字符串
     */
    public static String encryptRSA(String content, String pubKey) throws Exception {
        RSACoder coder = new RSACoder();
        // 使用公钥字符串作为RSA密钥串进行加密  ，使用Base64编码
        String encryptStr = new String(content.getBytes("UTF-8"), "UTF-8");
        return Base64Coder.encryptBase64String(coder.encryptByPublicKey(encryptStr.getBytes("UTF-8"), pubKey));
    }

    /**
     * 私钥解密
     *
     * @param content    密文
     * @param privateKey 私钥字符串
     * @return 原文
     */
    public static String decryptRSA(String content, String privateKey) throws Exception {
        RSACoder RSA = new RSACoder();
        byte[] rspDecryptByte = RSA
                .decryptByPrivateKey(Base64Coder.decryptBase64(content), privateKey);
        return new String(rspDecryptByte, "UTF-8");
    }

    /**
     * 算签名
     *
     * @param content    原文
     * @param privateKey 私钥字符串
     * @return 签名字符串
     */
    public static String signRSA(String content, String privateKey) throws Exception {
        RSACoder coder = new RSACoder();
        return coder.sign(content.getBytes(), privateKey);
    }
}
