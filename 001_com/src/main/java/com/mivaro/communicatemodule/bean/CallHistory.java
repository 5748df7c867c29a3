/*
 * Pairs one CallRecord with a blacklist flag that starts false and changes only through
 * setBlacklist.
 */
package com.mivaro.communicatemodule.bean;

public class CallHistory {
    private CallRecord callRecord;
    private boolean isBlacklist = false;

    public CallRecord getCallRecord() {
        return callRecord;
    }

    public boolean isBlacklist() {
        return isBlacklist;
    }

    public void setBlacklist(boolean blacklist) {
        isBlacklist = blacklist;
    }

    public void setCallRecord(CallRecord callRecord) {
        this.callRecord = callRecord;
    }
}
