/*
 * Checks fixed parameters of the SM2, SM3 and SM4 classes by reading their public fields and
 * comparing them with values given here or built by loops. The SM2 test checks the base point
 * against the curve and its order and that the key generator uses the same point. The private-key
 * test checks the fixed-length encoding. The SM3 and SM4 tests compare constant tables with their
 * generating formulas, and the SM3 test also checks that reset restores the start state.
 */
package cn.com.dalrevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.dalrevex.crypto.asymmetric.SM2Algorithm;
import cn.com.dalrevex.crypto.asymmetric.SM2KeyGenerator;
import cn.com.dalrevex.crypto.asymmetric.SM2PrivateKey;
import cn.com.dalrevex.crypto.digests.SM3Digest;
import cn.com.dalrevex.crypto.engines.SM4Engine;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmCryptoRulesTest {

    @Test
    public void sm2BasePointLiesOnTheCurveAndHasTheCurveOrder() {
        assertTrue(SM2Algorithm.basePoint.isValid());
        // Multiplying by the order and landing on the point at infinity shows that the base
        // point's order divides it.
        assertTrue(SM2Algorithm.basePoint.multiply(SM2Algorithm.order).isInfinity());
        assertEquals(32, SM2Algorithm.keyByteLength);
        assertArrayEquals("1234567812345678".getBytes(StandardCharsets.US_ASCII), SM2Algorithm.defaultUserId);

        ECPoint g = new SM2KeyGenerator().domainParameters.getG();
        assertTrue(g.isValid());
        // normalize converts to affine form first, because the raw coordinates of a projective
        // point need not equal the affine values.
        assertEquals(SM2Algorithm.baseX, g.normalize().getAffineXCoord().toBigInteger());
        assertEquals(SM2Algorithm.baseY, g.normalize().getAffineYCoord().toBigInteger());
        // a public key d*G is a point on the same curve
        assertTrue(g.multiply(new BigInteger("123456789abcdef", 16)).isValid());
    }

    @Test
    public void sm2PrivateKeyIsAlways32Bytes() {
        SM2PrivateKey small = new SM2PrivateKey(BigInteger.ONE);
        assertEquals(32, small.getEncoded().length);
        // A small key is padded on the left with zeros to the full 64 hex digits.
        assertEquals("0000000000000000000000000000000000000000000000000000000000000001", small.getPvkHex());
        assertEquals("RAW", small.getFormat());

        // top bit set: toByteArray gives 33 bytes with a 0x00 sign byte, which is dropped
        BigInteger top = BigInteger.ONE.shiftLeft(255).add(BigInteger.TEN);
        byte[] enc = new SM2PrivateKey(top).getEncoded();
        assertEquals(32, enc.length);
        // The first byte keeps the set top bit, and the last byte holds the 10 that was added.
        assertEquals((byte) 0x80, enc[0]);
        assertEquals(10, enc[31]);
    }

    @Test
    public void sm3ConstantsAreRotatedPerRound() {
        assertEquals(0x79cc4519, SM3Digest.tConstants[0]);
        assertEquals(Integer.rotateLeft(0x79cc4519, 15), SM3Digest.tConstants[15]);
        assertEquals(0x9d8a7a87, SM3Digest.tConstants[16]);
        // The 0x9d8a7a87 checked above is 0x7a879d8a rotated left by 16, the j = 16 case of this
        // loop; from j = 32 the rotations repeat.
        for (int j = 16; j < 64; j++) {
            assertEquals(Integer.rotateLeft(0x7a879d8a, j % 32), SM3Digest.tConstants[j]);
        }
        SM3Digest d = new SM3Digest();
        d.state[0] = 0;
        // Changes the state and the buffer offset so that reset has something to undo.
        d.xOff = 3;
        d.reset();
        assertEquals(0x7380166f, d.state[0]);
        assertEquals(0, d.xOff);
    }

    @Test
    public void sm4KeyScheduleConstants() {
        SM4Engine e = new SM4Engine();
        for (int i = 0; i < 32; i++) {
            int ck = 0;
            for (int k = 0; k < 4; k++) {
                // Byte k of word i is (4i + k) * 7 mod 256, packed high byte first. Word 0 is
                // 0x00070e15 and word 1 is 0x1c232a31; for word 31 the mask turns 868 into 100.
                ck = (ck << 8) | (((4 * i + k) * 7) & 0xff);
            }
            assertEquals(ck, e.ckConstants[i]);
        }
        assertEquals(0xa3b1bac6, e.fkConstants[0]);
        // The box holds signed bytes, so & 0xff is needed to compare against an unsigned value.
        assertEquals(0xd6, e.sbox[0] & 0xff);
        assertEquals(0x3d, e.sbox[6] & 0xff);
    }
}
