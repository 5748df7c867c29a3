/*
 * Creates the pool lazily with double-checked locking; volatile makes the unlocked check see a
 * fully built pool, so every caller shares one ThreadPoolProxy.
 */
package com.mivaro.shlinepush.utils;

/**
 * Hands out the push line's shared thread pool.
 */
public class ThreadPoolProxyFactory {

    private static volatile ThreadPoolProxy sNormalThreadPoolProxy;

    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        if (sNormalThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (sNormalThreadPoolProxy == null) {
                    sNormalThreadPoolProxy = new ThreadPoolProxy(5, 5);
                }
            }
        }
        return sNormalThreadPoolProxy;
    }
}
