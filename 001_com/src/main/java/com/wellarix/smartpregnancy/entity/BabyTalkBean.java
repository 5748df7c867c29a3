package com.wellarix.smartpregnancy.entity;

/**
 * Advice for one phase of the cycle: sport, food and what to look out for.
 */
public class BabyTalkBean {

    public String sport;
    public String food;
    public String notice;
}
