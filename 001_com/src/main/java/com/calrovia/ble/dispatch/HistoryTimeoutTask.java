/*
 * Runs on the manager's Handler when no history packet arrives for a device within the timeout,
 * removes its entry and forces the sync to END at 100.
 */
package com.calrovia.ble.dispatch;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.constant.DataSyncingState;

public class HistoryTimeoutTask implements Runnable {
    public String broadcastId;
    public ReceiveDataCallback callback;
    public final HistoryDataManager owner;

    public HistoryTimeoutTask(HistoryDataManager owner, String broadcastId, ReceiveDataCallback callback) {
        this.owner = owner;
        this.broadcastId = broadcastId;
        this.callback = callback;
    }

    @Override
    public void run() {
        HistoryTimeoutTask oldTask = (HistoryTimeoutTask)this.owner.timeouts.get(this.broadcastId);
        if (oldTask != null) {
            this.owner.timeouts.remove(this.broadcastId);
        }

        // END is delivered only if the device is still in START or SYNCING.
        this.owner.updateSyncState(this.callback, this.broadcastId, DataSyncingState.END, 100);
    }
}
