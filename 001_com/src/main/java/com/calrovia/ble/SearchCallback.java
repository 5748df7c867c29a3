package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/** Told of each device a search finds. */
public abstract class SearchCallback {
    public abstract void onSearchResults(LsDeviceInfo deviceInfo);
}
