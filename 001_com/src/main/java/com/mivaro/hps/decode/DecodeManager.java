/*
 * Holds one process-wide manager, created lazily with double-checked locking on a volatile field,
 * which hands out a single ScanDecoder strategy built on the first getDecoder call and reused
 * afterwards.
 */
package com.mivaro.hps.decode;

import com.mivaro.hps.decode2.ScanDecoder;

public class DecodeManager {
    private static volatile DecodeManager instance;
    private DecodeStrategy decoder;

    public static DecodeManager getInstance() {
        if (null == instance) {
            synchronized (DecodeManager.class) {
                if (null == instance) {
                    instance = new DecodeManager();
                }
            }
        }
        return instance;
    }

    public DecodeStrategy getDecoder() {
        if (null == decoder) {
            decoder = new ScanDecoder();
        }
        return decoder;
    }

}
