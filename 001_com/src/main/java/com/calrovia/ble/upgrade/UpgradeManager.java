package com.calrovia.ble.upgrade;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.core.log.Logger2;

/**
 * Drives a device's firmware upgrade. What the upgrade scan of ScanManager finds comes here: the
 * device seen advertising in upgrade mode, or that none was seen in time.
 */
public class UpgradeManager {

    private BleScanResults upgradeDevice;

    public synchronized void handleUpgradeResult(BleScanResults results) {
        upgradeDevice = results;
        Logger2.log(this, "upgrade device found: " + results, 2);
    }

    public synchronized void notifyTimeout() {
        upgradeDevice = null;
        Logger2.log(this, "no upgrade device found in time", 3);
    }
}
