/*
 * Failure reasons handed to the discovery listener's onDiscoveryFail callback.
 */
package com.mivaro.smarthome.apconfigmodule.constants;

public enum SuningApDiscoveryError {
    UNKNOWN,
    LOCATION_NOT_PERMISSION,
    LOCATION_NOT_ENABLED,
    NO_WRITE_SETTINGS_PERMISSION
}
