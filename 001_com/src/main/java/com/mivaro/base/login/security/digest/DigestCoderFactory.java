/*
 * Picks one of two coder instances by algorithm name. The instances are static and created once,
 * so every caller asking for the same algorithm gets the same object.
 */
package com.mivaro.base.login.security.digest;

import com.mivaro.base.login.security.digest.impl.MD5Coder;
import com.mivaro.base.login.security.digest.impl.SHACoder;

public class DigestCoderFactory {

    private static final String MD5 = "MD5";

    private static final String SHA = "SHA";

    private static MD5Coder md5 = new MD5Coder();

    private static SHACoder sha = new SHACoder();

    /**
     * 构造函数
     */
    public DigestCoderFactory() {

    }

    /**
     * @param which
     *            摘要算法名（MD5 或 SHA，不区分大小写）
     *
     * @return DigestCoder 对应的编码组件，无匹配时为 null
     */
    public static DigestCoder getDigestCoder(String which) {
        DigestCoder coder = null;
        if (which == null || which.length() == 0) {
            return coder;
        }
        // Upper-casing makes the match case-insensitive: "sha" becomes "SHA" and selects the SHA
        // coder, while any other name, such as "SHA-256", leaves coder null.
        which = which.toUpperCase();
        if (which.equals(MD5)) {
            coder = md5;
        } else if (which.equals(SHA)) {
            coder = sha;
        }
        return coder;
    }

}
