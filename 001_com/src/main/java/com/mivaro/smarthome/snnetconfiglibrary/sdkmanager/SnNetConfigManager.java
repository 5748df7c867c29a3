/*
 * Keeps one process-wide SnNetConfigManager that stores a single SnNetConfigCommonInterface
 * implementation. The getter returns null until setSnNetConfigCommonInterface has been called.
 */
package com.mivaro.smarthome.snnetconfiglibrary.sdkmanager;

public class SnNetConfigManager {

    private SnNetConfigCommonInterface mSnNetConfigCommonInterface;

    /**
     * The holder's static field is created when getInstance first touches InnerClass, so the JVM's
     * class initialization makes it lazy and thread-safe.
     */
    public static class InnerClass {
        private static SnNetConfigManager mSnNetConfigManager = new SnNetConfigManager();

        private InnerClass() {

        }
    }

    public static SnNetConfigManager getInstance() {
        return SnNetConfigManager.InnerClass.mSnNetConfigManager;
    }

    private SnNetConfigManager() {

    }

    public SnNetConfigCommonInterface getSnNetConfigCommonInterface() {
        return mSnNetConfigCommonInterface;
    }

    public void setSnNetConfigCommonInterface(SnNetConfigCommonInterface mSnNetConfigCommonInterface) {
        this.mSnNetConfigCommonInterface = mSnNetConfigCommonInterface;
    }
}
