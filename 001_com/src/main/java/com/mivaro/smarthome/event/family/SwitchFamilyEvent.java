package com.mivaro.smarthome.event.family;

/** Posted when the user picks another home from the home list: its position in that list. */
public class SwitchFamilyEvent {

    private final int position;

    public SwitchFamilyEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
