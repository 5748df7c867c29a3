package com.mivaro.statistics;

/**
 * Entry of the statistics SDK. Holds the logged-in user's id that the statistics records carry.
 */
public class SolrenorStatisticsProcessor {

    private static volatile String userId = "";

    public static void setUserId(String id) {
        userId = id;
    }
}
