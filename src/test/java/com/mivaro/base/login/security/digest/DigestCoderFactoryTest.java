/*
 * Checks that DigestCoderFactory hands out working coders by algorithm name: "MD5" gives a
 * 32-hex-digit digest and "sha" gives a 40-hex-digit (160-bit) one, both of the text "abc", in
 * lowercase hex.
 */
package com.mivaro.base.login.security.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared MD5 and SHA coders, by name. */
@RunWith(RobolectricTestRunner.class)
public class DigestCoderFactoryTest {

    @Test
    public void md5AndShaCodersDigestText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestCoderFactory.getDigestCoder("MD5").digestHex("abc"));
        // The name is given in lowercase here, so the lookup must not depend on case. The 40-digit
        // expected value shows it resolves to a SHA-1 coder.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestCoderFactory.getDigestCoder("sha").digestHex("abc"));
    }
}
