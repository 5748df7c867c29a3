/*
 * Process-wide holder for one DelayInitInterface. One piece of code stores it with the setter and
 * other code reads it back, getting null if nothing was stored.
 */
package com.mivaro.smarthome.privacymodule.initialization;

public class DelayInitManager {
    private DelayInitInterface delayInitInterface;

    public static DelayInitManager getInstance() {
        return DelayInitManager.InnerClass.mDelayInitManager;
    }

    public DelayInitInterface getDelayInitInterface() {
        return delayInitInterface;
    }

    public void setDelayInitInterface(DelayInitInterface delayInitInterface) {
        this.delayInitInterface = delayInitInterface;
    }

    private DelayInitManager() {
    }

    public static class InnerClass {
        /**
         * Built when InnerClass is first initialized, which the JVM does once, so getInstance
         * always returns the same object.
         */
        private static DelayInitManager mDelayInitManager = new DelayInitManager();

        private InnerClass() {
        }
    }

}
