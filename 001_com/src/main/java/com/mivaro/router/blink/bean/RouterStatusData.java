/*
 * A Serializable holder for one router status message. The opt, fname and function strings go with
 * the numeric fields for speeds, byte counts, on-time and error, plus the list of terminals. The
 * terminals are of the same RouterStatusTerminal type that the speed adapter draws. Every field is
 * a plain getter and setter pair, and the primitive fields default to 0 or false when never set.
 */
package com.mivaro.router.blink.bean;

import java.io.Serializable;
import java.util.List;

public class RouterStatusData implements Serializable {
    /**
     * With an explicit serialVersionUID, Java serialization does not compute one from the class
     * layout. Adding or removing fields then does not by itself make older serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String opt;
    private String fname;
    private String function;
    private long total_speed;
    private boolean connected;
    private long ontime;
    private long cur_speed;
    private long up_speed;
    private long down_bytes;
    private long up_bytes;
    /**
     * Stays null unless setTerminals is called, since no empty list is created by default.
     */
    private List<RouterStatusTerminal> terminals;
    /**
     * Primitive long, so it reads as 0 when no value was ever set.
     */
    private long error;

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public long getTotal_speed() {
        return total_speed;
    }

    public void setTotal_speed(long total_speed) {
        this.total_speed = total_speed;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public long getOntime() {
        return ontime;
    }

    public void setOntime(long ontime) {
        this.ontime = ontime;
    }

    public long getCur_speed() {
        return cur_speed;
    }

    public void setCur_speed(long cur_speed) {
        this.cur_speed = cur_speed;
    }

    public long getUp_speed() {
        return up_speed;
    }

    public void setUp_speed(long up_speed) {
        this.up_speed = up_speed;
    }

    public long getDown_bytes() {
        return down_bytes;
    }

    public void setDown_bytes(long down_bytes) {
        this.down_bytes = down_bytes;
    }

    public long getUp_bytes() {
        return up_bytes;
    }

    public void setUp_bytes(long up_bytes) {
        this.up_bytes = up_bytes;
    }

    public List<RouterStatusTerminal> getTerminals() {
        return terminals;
    }

    public void setTerminals(List<RouterStatusTerminal> terminals) {
        this.terminals = terminals;
    }

    public long getError() {
        return error;
    }

    public void setError(long error) {
        this.error = error;
    }
}
