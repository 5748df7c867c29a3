package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;

/** A room name the server recommends for a new device. */
public class RecommendRoom implements Serializable {
    private String roomName;

    public String getRoomName() {
        return roomName;
    }
}
