// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// closes a stream and ignores the error.
package com.galdarix.library.common.io;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
