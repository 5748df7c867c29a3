/*
 * The two states a cruise point can hold: empty or normal.
 */
package com.mivaro.biucamera.main.ui.bean;

public enum CruisePointStatus {
    CRUISE_STATUS_EMPTY,
    CRUISE_STATUS_NORMAL
}
