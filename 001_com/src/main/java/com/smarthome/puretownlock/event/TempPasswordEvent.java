/*
 * Bundles three mutable strings (a status, a password and a remaining time). Each stays null until
 * its setter runs, and nothing here checks or converts them, so readers must allow for null.
 */
package com.smarthome.puretownlock.event;

public class TempPasswordEvent {

    private String status;
    private String password;
    private String leftTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }
}
