/*
 * Holds one SnSubRouterDeviceInterface implementation for the whole process, so
 * TitleModule.addGatewayDevice can open the sub-device screen without knowing who implements it.
 * setSnSubRouterDeviceInterface must run first, because the getter returns null until then.
 */
package com.mivaro.smarthome.reactnativelibrary.title;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.title
 */
public class SnSubRouterManager {
    private SnSubRouterDeviceInterface mSnSubRouterDeviceInterface;

    public static SnSubRouterManager getInstance() {
        return SnSubRouterManager.InnerClass.mSnSubRouterManager;
    }

    public SnSubRouterDeviceInterface getSnSubRouterDeviceInterface() {
        return mSnSubRouterDeviceInterface;
    }

    public void setSnSubRouterDeviceInterface(SnSubRouterDeviceInterface snSubRouterDeviceInterface) {
        this.mSnSubRouterDeviceInterface = snSubRouterDeviceInterface;
    }

    private SnSubRouterManager() {
    }

    public static class InnerClass {
        /**
         * Built when InnerClass is first initialized, which happens on the first getInstance call;
         * JVM class initialization makes this happen once.
         */
        private static SnSubRouterManager mSnSubRouterManager = new SnSubRouterManager();

        private InnerClass() {
        }
    }
}
