/*
 * Three rule choices that MdnsDiscovery stores and reads by ordinal.
 */
package com.mivaro.smarthome.utils.mdns;

public enum HandleRouterShow {
    SHOWWITHCHILDDEVICERULE,
    SHOWWITHOUTBUIND,
    SHOWNORULE;
}
