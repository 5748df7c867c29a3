package com.mivaro.hps.entrance;

/**
 * <p>This enum encapsulates the four error correction levels.</p>
 */
public enum HPSErrorCorrectionLevel {

    L(0x1),
    M(0x0),
    Q(0x3),
    H(0x2);

    /**
     * This array is indexed by the two-bit value, so forBits(getBits()) returns the same constant.
     * For example, forBits(2) is H and forBits(0) is M.
     */
    private static final HPSErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};
    private final int bits;

    HPSErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    /**
     * @param bits int containing the two bits encoding a QR Code's error correction level
     * @return Error Correction HPSErrorCorrectionLevel encoded by these two bits
     */
    public static HPSErrorCorrectionLevel forBits(int bits) {
        // Only 0 to 3 are accepted.
        if (bits < 0 || bits >= FOR_BITS.length) {
            throw new IllegalArgumentException();
        }
        return FOR_BITS[bits];
    }

    /**
     * @return int containing two bits encoding this HPSErrorCorrectionLevel
     */
    public int getBits() {
        return bits;
    }

}
