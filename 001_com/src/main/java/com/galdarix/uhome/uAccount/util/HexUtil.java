package com.galdarix.uhome.uAccount.util;

import com.galdarix.library.common.log.Logger2;

/** Hex text of bytes (the account SDK's device ids and file digests), and error logging. */
public class HexUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String encode(byte[] bytes) {
        return toHex(bytes);
    }

    public static void logException(Throwable e) {
        Logger2.error("exception: %s", String.valueOf(e));
    }
}
