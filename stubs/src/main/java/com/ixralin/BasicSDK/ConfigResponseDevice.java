// Stand-in for the Ixralin (idelan) config SDK (vendor jar, not served): a device heard during a link.
package com.ixralin.BasicSDK;

import com.ixralin.bean.SmartDevice;

public interface ConfigResponseDevice {
    void onConfiging(SmartDevice smartDevice);
}
