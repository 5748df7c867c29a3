// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private BaseException baseException;

    public EZProbeDeviceInfoResult(BaseException e) { baseException = e; }

    public BaseException getBaseException() { return baseException; }
}
