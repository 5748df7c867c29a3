/*
 * Holds one permission-name constant for the com.mivaro.startapp package.
 */
package com.mivaro.startapp;

public final class Manifest {
    public static final class permission {
        public static final String smarthome="com.mivaro.smarthome";
    }
}
