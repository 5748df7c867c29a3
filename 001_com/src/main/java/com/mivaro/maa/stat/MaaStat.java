package com.mivaro.maa.stat;

/**
 * The MAA request counts that the stat upload reports: total, success, fail, over 1 s, 404, 4xx,
 * 5xx, DNS fail, connect fail, other fail.
 */
public class MaaStat {
    private static final MaaStat INSTANCE = new MaaStat();
    private final int[] reqCount = new int[10];

    public static MaaStat getInstance() {
        return INSTANCE;
    }

    public synchronized int[] getReqCountData() {
        return reqCount.clone();
    }
}
