/*
 * Holds no fields, so only its type tells it apart from other event objects.
 */
package com.mivaro.smarthome.linkage.eventmodel;

public class FinishEvent {

    public FinishEvent() {
        super();
    }
}
