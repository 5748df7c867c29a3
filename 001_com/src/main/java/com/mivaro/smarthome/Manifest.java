/*
 * Holds one permission name string under a nested permission class.
 */
package com.mivaro.smarthome;

public final class Manifest {
    public static final class permission {
        public static final String smarthome = "com.mivaro.smarthome";
    }
}
