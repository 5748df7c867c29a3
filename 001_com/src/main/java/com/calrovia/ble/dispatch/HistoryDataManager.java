/*
 * Tracks how far each A5-protocol device has got in sending its history data, and reports START,
 * SYNCING and END states with a progress percentage through the callback. A PedometerInfo packet
 * resets the device's state and records how many items to expect. Each later data packet adds its
 * item count to a running total until that total reaches the expected count. Every packet re-arms
 * a two-second HistoryTimeoutTask on the shared Handler, and if it fires it forces END. All maps
 * are keyed by MAC address, and the timeout task reads and writes them when the Handler runs it.
 */
package com.calrovia.ble.dispatch;

import android.os.Handler;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerInfo;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PedometerSportsCalorieData;
import com.calrovia.ble.bean.PedometerSportsHeartRateData;
import com.calrovia.ble.bean.PedometerSportsPace;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.internal.log.LogWriter;
import com.calrovia.ble.core.log.level.MessageLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HistoryDataManager {
    public Handler handler;
    /**
     * Delay after which a silent sync is forced to END; each counted packet restarts it.
     */
    public final long timeoutMillis = 2000;
    /**
     * Last reported DataSyncingState per MAC; a missing key is the only state from which START is
     * accepted.
     */
    public Map syncStates = new HashMap();
    /**
     * Pending timeout task per MAC, kept so the same Runnable can be removed from the Handler.
     */
    public Map timeouts = new HashMap();
    /**
     * Total items announced by PedometerInfo; data packets are counted only while an entry exists
     * here.
     */
    public Map expectedCounts = new HashMap();
    public Map receivedCounts = new HashMap();

    /**
     * Handles only A5 devices; a null device, object or callback makes the call do nothing, and
     * exceptions are logged rather than thrown.
     */
    public void onHistoryData(LsDeviceInfo deviceInfo, Object object, ReceiveDataCallback callback, byte[] pkgData) {
        try {
            if (deviceInfo != null && object != null && callback != null) {
                if(ProtocolType.A5.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
                    String macAddress = deviceInfo.getMacAddress();
                    if (object instanceof PedometerInfo) {
                        // A new PedometerInfo starts over: clearing the state lets START fire
                        // again and clearing the count restarts progress at zero.
                        if (syncStates.containsKey(macAddress)) {
                            syncStates.remove(macAddress);
                        }
                        receivedCounts.remove(macAddress);
                        Integer totalDataSize =  ((PedometerInfo) object).getMeasurementDataSize();
                        // A null or zero size means nothing to sync, so no START is sent and no
                        // timeout is armed.
                        if (totalDataSize != null && totalDataSize != 0) {
                            updateSyncState(callback, macAddress, DataSyncingState.START, 0);
                            expectedCounts.put(macAddress, totalDataSize);
                            scheduleTimeout(macAddress, callback);
                            return;
                        }
                    } else if (expectedCounts.get(macAddress) !=  null) {
                        // Once END is reached, further packets are ignored until the next
                        // PedometerInfo clears the state.
                        if (!isSyncEnded(macAddress)) {
                            int beforeCount = receivedCounts.get(macAddress) == null ? 0 : (Integer)receivedCounts.get(macAddress);
                            int count = this.getDataCount(object, pkgData);
                            count +=  beforeCount;
                            receivedCounts.put(macAddress, count);
                            // Example: 200 expected and 150 received gives 150 * 100 / 200 = 75.
                            int progress = Math.min(count * 100 / ((Integer)expectedCounts.get(macAddress)).intValue(), 99);
                            // Reaching or passing the expected total ends the sync; the timeout is
                            // cancelled first so it cannot fire later.
                            if (((Integer)expectedCounts.get(macAddress)).intValue() - ((Integer)receivedCounts.get(macAddress)).intValue() <= 0) {
                                this.cancelTimeout(macAddress);
                                updateSyncState(callback, macAddress, DataSyncingState.END, 100);
                                return;
                            }

                            // Cancel before scheduling so that only one task per device stays
                            // posted.
                            this.cancelTimeout(macAddress);
                            this.scheduleTimeout(macAddress, callback);
                            updateSyncState(callback, macAddress, DataSyncingState.SYNCING, progress);
                            return;

                        }
                    } else if ((object instanceof PedometerSleepData || object instanceof PedometerHeartRateData) && this.hasEnoughData(object) && !this.isSyncEnded(macAddress)) {
                        updateSyncState(callback, macAddress, DataSyncingState.START, 0);
                        this.cancelTimeout(macAddress);
                        this.scheduleTimeout(macAddress, callback);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            this.logMessage(deviceInfo.getMacAddress(), "start receive historyData err, " + e.toString(), false);
        }

    }
    /**
     * Calorie and pace lists count two items per entry, so 3 calorie entries give 6; unlisted
     * types count the package bytes minus one.
     */
    public final int getDataCount(Object object, byte[] pkgData) {
        if (object instanceof PedometerSleepData) {
            return ((PedometerSleepData) object).getSleeps().size();
        }else if (object instanceof PedometerHeartRateData) {
            return ((PedometerHeartRateData) object).getHeartRates().size();
        }else if (object instanceof PedometerRunningCalorieData) {
            return ((PedometerRunningCalorieData)object).getCalories().size() * 2;
        }else if (object instanceof PedometerSportsCalorieData) {
            return  ((PedometerSportsCalorieData)object).getCalories().size() * 2;
        }else if (object instanceof PedometerSportsHeartRateData) {
            return ((PedometerSportsHeartRateData)object).getHeartRates().size();
        }else if (object instanceof PedometerSportsPace) {
            return ((PedometerSportsPace)object).getPaces().size() * 2;
        }
        return pkgData.length - 1;
    }
    /**
     * Only sleep and heart-rate packets can qualify, and only with at least five entries.
     */
    public final boolean hasEnoughData(Object object) {
        if (object == null) {
            return false;
        } else if (object instanceof PedometerSleepData) {
            return ((PedometerSleepData)object).getSleeps().size() > 4;
        } else if (object instanceof PedometerHeartRateData) {
            return ((PedometerHeartRateData)object).getHeartRates().size() > 4;
        } else {
            return false;
        }
    }
    /**
     * Converts the broadcast id to colon form so it matches the MAC keys, then removes only the
     * pending timeout; sync state and counts stay as they were.
     */
    public void stopHistoryReceive(String broadcastId) {
        String macAddress = this.formatMacAddress(broadcastId);

        try {
            if (macAddress == null) {
                this.logSyncState(macAddress, "stop receive history data err, broadcastID=" + broadcastId);
                return;
            }

            HistoryTimeoutTask e = (HistoryTimeoutTask)this.timeouts.get(macAddress);
            if (e != null) {
                this.handler.removeCallbacks(e);
                this.timeouts.remove(macAddress);
            }
        } catch (Exception e) {
            this.logMessage(macAddress, "stop receive history data err," + e.toString(), false);
        }

    }
    /**
     * Each task must be removed from the Handler; clearing only the map would leave the tasks
     * posted and still able to report END.
     */
    public void cancelAllTimeouts() {
        Iterator macAddressIterator = this.timeouts.keySet().iterator();

        while(macAddressIterator.hasNext()) {
            String macAddress = (String)macAddressIterator.next();
            HistoryTimeoutTask task = (HistoryTimeoutTask)this.timeouts.get(macAddress);
            if (task != null) {
                this.handler.removeCallbacks(task);
            }
        }

        this.timeouts.clear();
    }
    // Inserts ':' after every two characters of the broadcast id.
    public final String formatMacAddress(String macAddress) {
        if (macAddress != null && !macAddress.equals("")) {
            StringBuilder builder = new StringBuilder(macAddress);

            // Steps by 3 because each insert lengthens the text: "A1B2C3" becomes "A1:B2C3" at
            // i=2, then "A1:B2:C3" at i=5, and stops at i=8. Null or empty input returns null.
            for(int i = 2; i < builder.length(); i += 3) {
                builder.insert(i, ':');
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Does not cancel an earlier task; callers cancel first, or the old task stays posted while
     * its map entry is overwritten.
     */
    public final void scheduleTimeout(String macAddress, ReceiveDataCallback callback) {
        HistoryTimeoutTask task = new HistoryTimeoutTask(this, macAddress, callback);
        this.timeouts.put(macAddress, task);
        this.handler.postDelayed(task, timeoutMillis);
    }

    public final void cancelTimeout(String macAddress) {
        HistoryTimeoutTask task = (HistoryTimeoutTask)this.timeouts.get(macAddress);
        if (task != null) {
            this.handler.removeCallbacks(task);
            this.timeouts.remove(macAddress);
        }

    }

    /**
     * START is accepted only when no state exists, and SYNCING or END only after START or SYNCING;
     * any other transition is dropped without a callback. SYNCING is not logged, to avoid a log
     * line per packet.
     */
    public final void updateSyncState(ReceiveDataCallback callback, String macAddress, DataSyncingState newState, int progress) {
        DataSyncingState currentState = (DataSyncingState)this.syncStates.get(macAddress);
        switch(newState) {
            case START:
                if (currentState == null) {
                    this.syncStates.put(macAddress, newState);
                    callback.onHistoryDataNotify(macAddress, newState, progress);
                    this.logSyncState(macAddress, "callback sync history state " + newState);
                }
                break;
            case SYNCING:
                if (currentState != null && (currentState == DataSyncingState.START || currentState == DataSyncingState.SYNCING)) {
                    this.syncStates.put(macAddress, newState);
                    callback.onHistoryDataNotify(macAddress, newState, progress);
                }
                break;
            case END:
                if (currentState != null && (currentState == DataSyncingState.START || currentState == DataSyncingState.SYNCING)) {
                    this.syncStates.put(macAddress, newState);
                    callback.onHistoryDataNotify(macAddress, newState, progress);
                    this.logSyncState(macAddress, "callback sync history state " + newState);
                }
                break;
            default:
                break;
        }

    }

    public final void logSyncState(String macAddress, String message) {
        this.logMessage(macAddress, message, true);
    }

    public final void logMessage(String macAddress, String message, boolean isInfo) {
        // Every message is written at warning level; isInfo is passed on as a separate flag.
        LogWriter.getInstance().writeMessage(macAddress, MessageLevel.Warning_Message, isInfo, message, null);
    }

    public final boolean isSyncEnded(String macAddress) {
        return this.syncStates.get(macAddress) != null && this.syncStates.get(macAddress) == DataSyncingState.END;
    }

    /**
     * The handler runs every timeout task, so it must be set before any packet is handled.
     */
    public HistoryDataManager(Handler handler) {
        this.handler = handler;
    }
}
