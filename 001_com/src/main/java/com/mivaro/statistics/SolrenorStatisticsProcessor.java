/*
 * A static hub for the statistics SDK. setAppKey starts a Build, whose chained setters fill its
 * public settings fields, and its start method stores it as the active settings. setUserId and the
 * onResume/onPause pair keep the user id and the shown activity's class name in static volatile
 * fields, so a write on one thread is visible to reads on others.
 */
package com.mivaro.statistics;

import android.app.Activity;
import android.content.Context;

/**
 * Entry of the statistics SDK. Holds the logged-in user's id that the statistics records carry,
 * the settings given at start, and the page now shown.
 */
public class SolrenorStatisticsProcessor {

    /**
     * Starts as an empty string rather than null, so it can be read before any login. setUserId
     * stores whatever it is given, including null.
     */
    private static volatile String userId = "";
    /**
     * Null until Build.start runs; each later start replaces it with that Build.
     */
    private static volatile Build started;
    /**
     * The fully qualified class name of the last resumed activity, or null after that activity
     * pauses.
     */
    private static volatile String currentPage;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Each call returns a new Build that holds only the app key. Nothing is kept statically until
     * start is called on it.
     */
    public static Build setAppKey(String appKey) {
        Build build = new Build();
        build.appKey = appKey;
        return build;
    }

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    public static void onPause(Activity activity) {
        // Clears only when the pausing activity is the one recorded. If the next activity's
        // onResume has already run, its name stays. For example, A resumes, B resumes, then A
        // pauses: currentPage is still B.
        if (activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    /** The settings of the SDK, given through setAppKey(...) and its chain, kept by start. */
    public static class Build {
        public String appKey;
        public String maaKey;
        public String channel;
        public boolean isDebug;
        public int serverEnv;
        public boolean isEnableLocation;
        public boolean isCatchCrash;
        public boolean isCatchNativeCrash;
        public boolean isUpdateRatio;
        public boolean isHttpsAccelerate;
        public boolean isHttpAccelerate;

        public Build setMAAKey(String key) {
            maaKey = key;
            return this;
        }

        public Build setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Build enableDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Build setEnv(int env) {
            serverEnv = env;
            return this;
        }

        public Build enableLocation(boolean enable) {
            isEnableLocation = enable;
            return this;
        }

        public Build enableCrash(boolean enable) {
            isCatchCrash = enable;
            return this;
        }

        public Build enableHttpsAccelerate(boolean enable) {
            isHttpsAccelerate = enable;
            return this;
        }

        public Build enableHttpAccelerate(boolean enable) {
            isHttpAccelerate = enable;
            return this;
        }

        /**
         * Stores this Build as the process-wide settings by reference, so setters called on it
         * afterwards are seen through started too.
         */
        public void start(Context context) {
            started = this;
        }
    }
}
