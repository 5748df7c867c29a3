/*
 * Process-wide holder of call-session state: an in-room flag, a pending-invite flag and the last
 * participant list. CommunicatePushManager reads both flags to choose between temporary-user
 * events and the invite screen, and it overwrites the participants on each handled push.
 */
package com.mivaro.communicatemodule.manager;

import com.mivaro.communicatemodule.bean.Participant;

import java.util.List;

/**
 * 设备会话管理
 */
public class RoomManager {
    /**
     * Both flags start false, so until a setter runs, incoming calls take the invite path.
     */
    private boolean isInRoom;
    private boolean isInvited;
    private List<Participant> participants;

    public static class InnerClass {
        private static RoomManager roomManager = new RoomManager();

        private InnerClass() {
        }
    }

    private RoomManager() {
    }

    public static RoomManager getInstance() {
        return InnerClass.roomManager;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInRoom(boolean isInRoom) {
        this.isInRoom = isInRoom;
    }

    public void setInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }
}
