package com.mivaro.router.blink.bean;

/** The router's reply to the signal optimization (C3): its result text. */
public class SignOptimizeBean {
    private String result;

    public String getResult() {
        return result;
    }
}
