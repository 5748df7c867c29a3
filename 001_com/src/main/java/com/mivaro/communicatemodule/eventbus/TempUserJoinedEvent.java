/*
 * Event carrying the newly joined participants to subscribers; the list reference is kept as
 * given, so later changes to that list remain visible.
 */
package com.mivaro.communicatemodule.eventbus;

import com.mivaro.communicatemodule.bean.Participant;

import java.util.List;

/**
 * Temporary users were added to the running call.
 */
public class TempUserJoinedEvent {
    private final List<Participant> participants;

    public TempUserJoinedEvent(List<Participant> participants) {
        this.participants = participants;
    }

    public List<Participant> getParticipants() {
        return participants;
    }
}
