/*
 * Carries one status string, which stays null until setStatus is called.
 */
package com.smarthome.puretownlock.event;

public class DeleteAgingPasswordEvent {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
