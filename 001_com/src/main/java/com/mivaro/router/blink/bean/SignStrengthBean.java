package com.mivaro.router.blink.bean;

/** The router's reply to the signal-strength query (F1501): its transmit-power mode as text ("100", ...). */
public class SignStrengthBean {
    private String txrate;

    public String getTxrate() {
        return txrate;
    }
}
