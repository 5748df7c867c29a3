/*
 * A Serializable holder whose opt, fname and function strings sit alongside schedule fields typed
 * as Object. It declares no serialVersionUID, so Java serialization derives one from the class
 * layout, and any field change alters it.
 */
package com.mivaro.router.blink.bean;

import java.io.Serializable;

public class TimingBean implements Serializable {

    private String opt;
    private String fname;
    private String function;
    /**
     * Typed as Object, this and the fields below accept any value, whether number, string or
     * boolean. Code reading them must check the runtime type before casting.
     */
    private Object enable;
    private Object time_on;
    private Object sh;
    private Object sm;
    private Object eh;
    private Object em;
    /**
     * Like the other Object fields, it may be null, and nothing here checks its type.
     */
    private Object week;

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

    public Object getEnable() {
        return enable;
    }

    public void setEnable(Object enable) {
        this.enable = enable;
    }

    public Object getTime_on() {
        return time_on;
    }

    public void setTime_on(Object time_on) {
        this.time_on = time_on;
    }

    public Object getSh() {
        return sh;
    }

    public void setSh(Object sh) {
        this.sh = sh;
    }

    public Object getSm() {
        return sm;
    }

    public void setSm(Object sm) {
        this.sm = sm;
    }

    public Object getEh() {
        return eh;
    }

    public void setEh(Object eh) {
        this.eh = eh;
    }

    public Object getEm() {
        return em;
    }

    public void setEm(Object em) {
        this.em = em;
    }

    public Object getWeek() {
        return week;
    }

    public void setWeek(Object week) {
        this.week = week;
    }
}
