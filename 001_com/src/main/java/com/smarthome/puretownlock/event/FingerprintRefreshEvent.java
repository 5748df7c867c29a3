/*
 * Wraps one PuretownPasswordInfo from the db model package. It is stored and returned by reference
 * with no checks, and it is null until set.
 */
package com.smarthome.puretownlock.event;

import com.mivaro.smarthome.db.model.PuretownPasswordInfo;

public class FingerprintRefreshEvent {
    private PuretownPasswordInfo puretownPasswordInfo;

    public PuretownPasswordInfo getPuretownPasswordInfo() {
        return puretownPasswordInfo;
    }

    public void setPuretownPasswordInfo(PuretownPasswordInfo puretownPasswordInfo) {
        this.puretownPasswordInfo = puretownPasswordInfo;
    }
}
