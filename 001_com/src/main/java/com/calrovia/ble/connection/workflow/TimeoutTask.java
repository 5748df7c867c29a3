/*
 * Runnable fired when pairing runs out of time. With Bluetooth on, it reports TIMEOUT, resets the
 * pairing state and disconnects with CANCEL, in that order. With Bluetooth off, it only reports
 * FAILED_BLUETOOTH_CLOSE and skips both the reset and the disconnect.
 */
package com.calrovia.ble.connection.workflow;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.manager.BluetoothManager2;

public class TimeoutTask implements Runnable {
    public final PairingConnection manager;

    public TimeoutTask(PairingConnection m) {
        this.manager = m;
    }

    @Override
    public void run() {
        if (BluetoothManager2.getInstance().isBluetoothEnabled()) {
            PairingConnection.notifyPairResult(this.manager, PairingConnection.getDeviceInfo(this.manager), WorkflowResult.TIMEOUT);
            PairingConnection.resetPairing(this.manager);
            PairingConnection.disconnectStatic(this.manager, DisconnectStatus.CANCEL);
            return;
        }
        // Reached only when Bluetooth is off; no reset or disconnect is attempted.
        PairingConnection.notifyPairResult(this.manager, PairingConnection.getDeviceInfo(this.manager), WorkflowResult.FAILED_BLUETOOTH_CLOSE);
    }
}
