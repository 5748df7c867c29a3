/*
 * Signs a download address with a freshly generated RSA key pair. It then checks that
 * RSAUtils.verify accepts only that exact address, with that key and that Base64 signature.
 */
package com.mivaro.smarthome.manager.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update prompt only follows a download address whose signature checks out against the app's key. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void onlyTheSignedAddressPasses() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String url = "http://127.0.0.1/app/update.apk";
        // SHA1withRSA is applied over the UTF-8 bytes of the address. verify must check in the
        // same way for the first assertion to pass.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(url.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        // The public key is passed as Base64 of its X.509 encoding, which is what getEncoded
        // returns for an RSA public key.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(RSAUtils.verify(url, publicKey, sign));
        assertFalse(RSAUtils.verify(url + "?x=1", publicKey, sign));
        // A malformed signature and a null key must both yield false rather than throw.
        assertFalse(RSAUtils.verify(url, publicKey, "not a signature"));
        assertFalse(RSAUtils.verify(url, null, sign));
    }
}
