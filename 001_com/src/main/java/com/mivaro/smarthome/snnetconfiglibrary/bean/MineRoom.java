/*
 * One of the user's rooms: its id, its name and a flag string that nothing here interprets. It is
 * Serializable with no explicit serialVersionUID, so its stream id comes from the class shape.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;

public class MineRoom implements Serializable {
    private String flag;
    private String roomId;
    private String roomName;

    public String getFlag() {
        return flag;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
