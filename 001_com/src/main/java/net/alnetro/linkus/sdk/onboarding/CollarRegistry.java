/*
 * Keeps named instances in a static Hashtable, one per tag, created lazily by getInstance; loading
 * the class already registers the "SmartCollar" one. The two log methods have empty bodies, so
 * calling them does nothing.
 */
package net.alnetro.linkus.sdk.onboarding;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;

public final class CollarRegistry {
    private static ExecutorService executor;
    private String name;
    private static boolean loggingEnabled = false;
    private static boolean debugEnabled = false;
    private static int logLevel = 2;
    private static String logTag;
    private static Hashtable<String, CollarRegistry> instances = new Hashtable<>();

    // Registers the default instance.
    static {
        getInstance("SmartCollar");
    }

    private CollarRegistry(String name) {
        this.name = name;
    }

    /**
     * Returns the instance cached under the tag, creating and storing one on first request; a null
     * tag throws because Hashtable rejects null keys.
     */
    public static CollarRegistry getInstance(String tag) {
        Hashtable<String, CollarRegistry> hashtable = instances;
        final CollarRegistry instance = hashtable.get(tag);
        if (instance == null) {
            CollarRegistry instance2 = new CollarRegistry(tag);
            hashtable.put(tag, instance2);
            return instance2;
        }
        return instance;
    }

    public final void logDebug(Object msg) {
    }

    public final void logError(Object msg) {
    }
}
