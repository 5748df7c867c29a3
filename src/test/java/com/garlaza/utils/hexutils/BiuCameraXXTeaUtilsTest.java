/*
 * Checks a round trip through BiuCameraXXTeaUtils. Encrypting a URL with a 16-character key gives
 * lowercase hex that differs from the input and decrypts back to it. Empty or non-hex input
 * decrypts to an empty string.
 */
package com.garlaza.utils.hexutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event video URLs and voice file names travel XXTEA-encrypted as hex text. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraXXTeaUtilsTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void hexTextDecryptsBackToTheText() {
        String url = "http://127.0.0.1/event/clip-20240501.mp4";
        String hex = BiuCameraXXTeaUtils.biuCameraEncryptXXTea(url, KEY);
        // The pattern admits only lowercase hex digits, so uppercase output would fail here.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertNotEquals(url, hex);
        assertEquals(url, BiuCameraXXTeaUtils.biuCameraDecryptXXTea(hex, KEY));
    }

    @Test
    public void emptyOrBrokenTextGivesEmpty() {
        assertEquals("", BiuCameraXXTeaUtils.biuCameraDecryptXXTea("", KEY));
        assertEquals("", BiuCameraXXTeaUtils.biuCameraDecryptXXTea("xyz", KEY));
    }
}
