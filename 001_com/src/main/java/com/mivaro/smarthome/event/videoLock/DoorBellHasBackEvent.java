package com.mivaro.smarthome.event.videoLock;

/**
 * Posted when another user has answered the video door lock's bell (its mcId): the call screens of
 * that lock close.
 */
public class DoorBellHasBackEvent {
    private final String macId;

    public DoorBellHasBackEvent(String macId) {
        this.macId = macId;
    }

    public String getMacId() {
        return macId;
    }
}
