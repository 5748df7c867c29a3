/*
 * Holds no fields, so an instance conveys nothing beyond its type.
 */
package com.mivaro.smarthome.linkage.eventmodel;

public class RefreshEvent {

    public RefreshEvent() {

    }
}
