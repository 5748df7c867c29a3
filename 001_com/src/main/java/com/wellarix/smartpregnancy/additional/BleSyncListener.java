/*
 * Callbacks for history sync: progress percentages, then the final code, JSON data and message.
 */
package com.wellarix.smartpregnancy.additional;

public interface BleSyncListener {
    public void bleSyncChange(float persent);
    public void bleSyncFinish(String code, String data, String message);
}
