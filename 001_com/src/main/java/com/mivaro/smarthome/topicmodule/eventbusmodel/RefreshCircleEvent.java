package com.mivaro.smarthome.topicmodule.eventbusmodel;

/**
 * Event bus model of refresh topic main fragment
 */
public class RefreshCircleEvent {

    /**
     * Carries no data; the event type alone is the signal.
     */
    public RefreshCircleEvent() {
    }
}
