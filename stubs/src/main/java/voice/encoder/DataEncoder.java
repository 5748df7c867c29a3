package voice.encoder;

/**
 * Stand-in for the sound-wave SDK's data encoder (not served by any registry): each byte becomes two of the wave's
 * symbols, its high and its low four bits, as the digits 0-9a-f.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    /** Writes data's symbols into out from index on; the count written. */
    public static int encodeData(byte[] data, byte[] out, int index) {
        for (int i = 0; i < data.length; i++) {
            out[index + 2 * i] = (byte) Character.forDigit((data[i] >> 4) & 0xf, 16);
            out[index + 2 * i + 1] = (byte) Character.forDigit(data[i] & 0xf, 16);
        }
        return data.length * 2;
    }
}
