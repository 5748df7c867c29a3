/*
 * Holds a single mutable status string, which is null until setStatus runs.
 */
package com.smarthome.puretownlock.event;

public class DeleteFingerprintEvent {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
